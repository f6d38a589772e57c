/*
 * Describes a function declaration: its overridden functions, return type, original, modifier
 * flags and default-value copy. Variants are made in two ways. substitute applies a type
 * substitutor. newCopyBuilder returns a Builder that gathers changes and then produces the new
 * descriptor.
 */
package descriptors;

import java.util.Collection;
import java.util.List;

import descriptors.annotations.Annotations;
import names.Name;
import types.TypeSubstitutor;
import types.TypeSubstitution;

public interface FunctionDescriptor extends DeclarationDescriptor {

    /**
     * Narrows the inherited return type so that overridden members come back as function
     * descriptors.
     */
    @Override
    Collection<? extends FunctionDescriptor> getOverriddenDescriptors();

    @Override
    KotlinType getReturnTypeDescriptor();

    FunctionDescriptor copyWithDefaults();

    FunctionDescriptor getOriginal();

    FunctionDescriptor substitute(TypeSubstitutor substitutor);

    Builder<? extends FunctionDescriptor> newCopyBuilder();

    boolean isOperator();

    boolean isSuspend();

    boolean isInline();

    boolean isTailrec();

    boolean hasStableParameterNames();

    boolean isExpect();

    boolean isActual();

    /**
     * Each setter and flag method returns the builder, so calls chain. build ends the chain
     * because it returns the descriptor of type D rather than the builder.
     */
    interface Builder<D extends FunctionDescriptor> {
        Builder<D> setOwner(DeclarationDescriptor owner);

        Builder<D> setModality(Modality modality);

        Builder<D> setVisibility(DescriptorVisibility visibility);

        Builder<D> setKind(DeclarationDescriptor.Kind kind);

        Builder<D> setCopyOverrides(boolean value);

        Builder<D> setTypeParameters(List<TypeParameterDescriptor> typeParameters);

        Builder<D> setValueParameters(List<ValueParameterDescriptor> parameters);

        Builder<D> setExtensionReceiver(ReceiverParameterDescriptor receiverParameter);

        Builder<D> setDispatchReceiver(ReceiverParameterDescriptor receiverParameter);

        Builder<D> setReturnType(KotlinType type);

        Builder<D> setAnnotations(Annotations annotations);

        Builder<D> setName(Name name);

        Builder<D> setSubstitution(TypeSubstitution substitution);

        Builder<D> makeSuspend();

        Builder<D> preserveSource();

        Builder<D> clearSubstitution();

        Builder<D> makeHidden();

        Builder<D> makeFinal();

        <V> Builder<D> putUserData(CallableDescriptor.UserDataKey<V> key, V value);

        Builder<D> setSourceName(Name name);

        D build();
    }
}
