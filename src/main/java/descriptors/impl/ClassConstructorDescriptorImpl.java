/*
 * Describes a function owned by a class. create() sets the fixed identity (owner class,
 * annotations, name, kind and source), and initialize() fills in the rest. Until initialize()
 * runs, the return type, modality and parameters are null. Copies are made through CopyBuilder,
 * which starts from the current values, lets its setters change some of them, and builds a fresh
 * descriptor through the same create-then-initialize pair. The descriptor overrides nothing, is
 * its own original, and substitution returns it unchanged.
 */
package descriptors.impl;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import descriptors.CallableDescriptor;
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
import types.TypeSubstitution;
import types.TypeSubstitutor;

/**
 * A function a class is given, made by create() and completed by initialize(). It overrides
 * nothing and is its own original.
 */
public final class ClassConstructorDescriptorImpl implements FunctionDescriptor {

    /**
     * These fields are set once by the constructor. The fields below are set by initialize(),
     * except suspend and hidden, which only CopyBuilder.build() sets.
     */
    private final ClassDescriptor containingClass;
    private final Annotations annotations;
    private final Name name;
    private final DeclarationDescriptor.Kind kind;
    private final SourceElement source;

    /**
     * All of these stay null until initialize() runs, and a second call to initialize() overwrites
     * all eight.
     */
    private ReceiverParameterDescriptor extensionReceiver;
    private KotlinType dispatchReceiverType;
    private List<ReceiverParameterDescriptor> contextReceivers;
    private List<TypeParameterDescriptor> typeParameters;
    private List<ValueParameterDescriptor> valueParameters;
    private KotlinType returnType;
    private Modality modality;
    private DescriptorVisibility visibility;
    /**
     * Both flags start false on every descriptor made by create().
     */
    private boolean suspend;
    private boolean hidden;

    /**
     * The constructor is private, so instances come only from create().
     */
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
        // The lists are stored as passed, not copied, so later changes the caller makes to them
        // show through here.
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
        // Always empty, so no override relation is ever reported for this function.
        return Collections.emptyList();
    }

    @Override
    public KotlinType getReturnTypeDescriptor() {
        // This is null until initialize() has run.
        return returnType;
    }

    public Name getName() {
        return name;
    }

    public Modality getModality() {
        return modality;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** A new descriptor made and initialized from the same values. */
    @Override
    public FunctionDescriptor copyWithDefaults() {
        // With no setter called, the copy has the same values, including suspend and hidden, but
        // it is a new object and not this one.
        return newCopyBuilder().build();
    }

    @Override
    public FunctionDescriptor getOriginal() {
        return this;
    }

    /** A substitutor names no types to replace, so the types stay as they are. */
    @Override
    public FunctionDescriptor substitute(TypeSubstitutor substitutor) {
        return this;
    }

    @Override
    public Builder<ClassConstructorDescriptorImpl> newCopyBuilder() {
        // Each call makes a new builder that reads this descriptor's fields at that moment. A
        // builder made before initialize() therefore copies nulls.
        return new CopyBuilder();
    }

    @Override
    public boolean isOperator() {
        // Operator, inline, tailrec, expect and actual are fixed at false, and parameter names are
        // reported as stable. No copy can change any of these.
        return false;
    }

    @Override
    public boolean isSuspend() {
        return suspend;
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

    /**
     * Starts from this descriptor's values; build() makes the copy through create() and
     * initialize(). Setters for what this class does not hold only return the builder.
     */
    private final class CopyBuilder implements Builder<ClassConstructorDescriptorImpl> {
        /**
         * These values are captured when the builder is made. The dispatch receiver type, context
         * receivers and source are not captured and are read from this descriptor at build().
         */
        private ClassDescriptor owner = containingClass;
        private Annotations copyAnnotations = annotations;
        private Name copyName = name;
        private DeclarationDescriptor.Kind copyKind = kind;
        private ReceiverParameterDescriptor copyExtensionReceiver = extensionReceiver;
        private List<TypeParameterDescriptor> copyTypeParameters = typeParameters;
        private List<ValueParameterDescriptor> copyValueParameters = valueParameters;
        private KotlinType copyReturnType = returnType;
        private Modality copyModality = modality;
        private DescriptorVisibility copyVisibility = visibility;
        private boolean copySuspend = suspend;
        private boolean copyHidden = hidden;

        @Override
        public Builder<ClassConstructorDescriptorImpl> setOwner(DeclarationDescriptor owner) {
            // The cast throws ClassCastException for an owner that is not a ClassDescriptor, while
            // null passes through.
            this.owner = (ClassDescriptor) owner;
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> setModality(Modality modality) {
            copyModality = modality;
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> setVisibility(DescriptorVisibility visibility) {
            copyVisibility = visibility;
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> setKind(DeclarationDescriptor.Kind kind) {
            copyKind = kind;
            return this;
        }

        /**
         * Copies override nothing either way, so this flag is accepted and changes nothing.
         */
        @Override
        public Builder<ClassConstructorDescriptorImpl> setCopyOverrides(boolean value) {
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> setTypeParameters(List<TypeParameterDescriptor> typeParameters) {
            copyTypeParameters = typeParameters;
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> setValueParameters(List<ValueParameterDescriptor> parameters) {
            copyValueParameters = parameters;
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> setExtensionReceiver(ReceiverParameterDescriptor receiverParameter) {
            copyExtensionReceiver = receiverParameter;
            return this;
        }

        /** The dispatch receiver is held as its type alone, which a receiver parameter does not give. */
        @Override
        public Builder<ClassConstructorDescriptorImpl> setDispatchReceiver(ReceiverParameterDescriptor receiverParameter) {
            // Only ReceiverParameterDescriptor is given here, so the copy keeps this descriptor's
            // dispatch receiver type.
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> setReturnType(KotlinType type) {
            copyReturnType = type;
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> setAnnotations(Annotations annotations) {
            copyAnnotations = annotations;
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> setName(Name name) {
            copyName = name;
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> setSubstitution(TypeSubstitution substitution) {
            // Like clearSubstitution, preserveSource, putUserData and setSourceName, this is
            // accepted and ignored. The copy keeps its types as given and always takes this
            // descriptor's source.
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> makeSuspend() {
            // This can only switch suspend on, so a builder cannot make a non-suspend copy of a
            // suspend descriptor.
            copySuspend = true;
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> preserveSource() {
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> clearSubstitution() {
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> makeHidden() {
            // Likewise, hidden can only be switched on.
            copyHidden = true;
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> makeFinal() {
            // This replaces any modality set earlier, and a later setModality call replaces it
            // again, so the last call wins.
            copyModality = Modality.FINAL;
            return this;
        }

        @Override
        public <V> Builder<ClassConstructorDescriptorImpl> putUserData(CallableDescriptor.UserDataKey<V> key, V value) {
            return this;
        }

        @Override
        public Builder<ClassConstructorDescriptorImpl> setSourceName(Name name) {
            return this;
        }

        @Override
        public ClassConstructorDescriptorImpl build() {
            // The copy goes through create() and initialize() like any new descriptor.
            ClassConstructorDescriptorImpl copy = create(owner, copyAnnotations, copyName, copyKind, source);
            // dispatchReceiverType and contextReceivers come from this descriptor, because no
            // builder setter changes them.
            copy.initialize(copyExtensionReceiver, dispatchReceiverType, contextReceivers, copyTypeParameters,
                    copyValueParameters, copyReturnType, copyModality, copyVisibility);
            // initialize() does not set suspend and hidden, so they are assigned directly
            // afterward.
            copy.suspend = copySuspend;
            copy.hidden = copyHidden;
            // Each build() makes a new descriptor, so one builder can produce several independent
            // copies.
            return copy;
        }
    }
}
