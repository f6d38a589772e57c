package descriptors.impl;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import descriptors.ClassDescriptor;
import descriptors.DeclarationDescriptor;
import descriptors.DescriptorVisibility;
import descriptors.FunctionDescriptor;
import descriptors.KotlinType;
import descriptors.Modality;
import descriptors.ReceiverParameterDescriptor;
import descriptors.SourceElement;
import descriptors.TypeParameterDescriptor;
import descriptors.ValueParameterDescriptor;
import descriptors.annotations.Annotations;
import names.Name;
import types.TypeSubstitutor;

/**
 * A function a class is given, made by create() and completed by initialize(). It overrides
 * nothing and is its own original.
 */
public final class ClassConstructorDescriptorImpl implements FunctionDescriptor {

    private final ClassDescriptor containingClass;
    private final Annotations annotations;
    private final Name name;
    private final DeclarationDescriptor.Kind kind;
    private final SourceElement source;

    private ReceiverParameterDescriptor extensionReceiver;
    private KotlinType dispatchReceiverType;
    private List<ReceiverParameterDescriptor> contextReceivers;
    private List<TypeParameterDescriptor> typeParameters;
    private List<ValueParameterDescriptor> valueParameters;
    private KotlinType returnType;
    private Modality modality;
    private DescriptorVisibility visibility;

    private ClassConstructorDescriptorImpl(ClassDescriptor containingClass, Annotations annotations, Name name,
            DeclarationDescriptor.Kind kind, SourceElement source) {
        this.containingClass = containingClass;
        this.annotations = annotations;
        this.name = name;
        this.kind = kind;
        this.source = source;
    }

    public static ClassConstructorDescriptorImpl create(ClassDescriptor containingClass, Annotations annotations,
            Name name, DeclarationDescriptor.Kind kind, SourceElement source) {
        return new ClassConstructorDescriptorImpl(containingClass, annotations, name, kind, source);
    }

    /**
     * Sets the receivers, parameters, return type, modality and visibility.
     */
    public void initialize(ReceiverParameterDescriptor extensionReceiver, KotlinType dispatchReceiverType,
            List<ReceiverParameterDescriptor> contextReceivers, List<TypeParameterDescriptor> typeParameters,
            List<ValueParameterDescriptor> valueParameters, KotlinType returnType, Modality modality,
            DescriptorVisibility visibility) {
        this.extensionReceiver = extensionReceiver;
        this.dispatchReceiverType = dispatchReceiverType;
        this.contextReceivers = contextReceivers;
        this.typeParameters = typeParameters;
        this.valueParameters = valueParameters;
        this.returnType = returnType;
        this.modality = modality;
        this.visibility = visibility;
    }

    @Override
    public Collection<? extends FunctionDescriptor> getOverriddenDescriptors() {
        return Collections.emptyList();
    }

    @Override
    public KotlinType getReturnTypeDescriptor() {
        return returnType;
    }

    /** A new descriptor made and initialized from the same values. */
    @Override
    public FunctionDescriptor copyWithDefaults() {
        ClassConstructorDescriptorImpl copy = create(containingClass, annotations, name, kind, source);
        copy.initialize(extensionReceiver, dispatchReceiverType, contextReceivers, typeParameters, valueParameters,
                returnType, modality, visibility);
        return copy;
    }

    @Override
    public FunctionDescriptor getOriginal() {
        return this;
    }

    @Override
    public FunctionDescriptor substitute(TypeSubstitutor substitutor) {
        throw new UnsupportedOperationException("Types of " + name + " are not substituted");
    }

    @Override
    public Builder<? extends FunctionDescriptor> newCopyBuilder() {
        throw new UnsupportedOperationException(name + " has no copy builder; use copyWithDefaults()");
    }

    @Override
    public boolean isOperator() {
        return false;
    }

    @Override
    public boolean isSuspend() {
        return false;
    }

    @Override
    public boolean isInline() {
        return false;
    }

    @Override
    public boolean isTailrec() {
        return false;
    }

    @Override
    public boolean hasStableParameterNames() {
        return true;
    }

    @Override
    public boolean isExpect() {
        return false;
    }

    @Override
    public boolean isActual() {
        return false;
    }
}
