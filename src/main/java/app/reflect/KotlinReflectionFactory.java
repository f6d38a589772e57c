/*
 * Supplies kotlin-reflect implementations for the Kotlin runtime's reflection hooks, turning
 * callable references into full KFunction and KProperty objects. Function and property references
 * share getContainer to find their declaring container, then pass the reference's name, signature
 * and bound receiver to the matching Impl constructor. Class, package and type lookups delegate to
 * CachesKt. Lambda rendering first tries full reflection and uses the base factory's text when
 * that yields nothing.
 */
package app.reflect;

import kotlin.reflect.jvm.internal.CachesKt;
import kotlin.reflect.jvm.internal.EmptyContainerForLocal;
import kotlin.reflect.jvm.internal.ReflectionObjectRenderer;
import kotlin.reflect.jvm.internal.UtilKt;
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl;
import kotlin.reflect.jvm.internal.KFunctionImpl;
import kotlin.reflect.jvm.internal.KMutableProperty1Impl;
import kotlin.reflect.jvm.internal.KProperty1Impl;

import java.util.Collections;
import java.util.List;

public class KotlinReflectionFactory extends kotlin.jvm.internal.ReflectionFactory {

    /**
     * Uses the reference's getOwner() result when it is a KDeclarationContainerImpl; otherwise falls back to the shared EmptyContainerForLocal.
     */
    private static KDeclarationContainerImpl getContainer(kotlin.jvm.internal.CallableReference reference) {
        kotlin.reflect.KDeclarationContainer owner = reference.getOwner();
        if (owner instanceof KDeclarationContainerImpl) {
            return (KDeclarationContainerImpl) owner;
        }
        return EmptyContainerForLocal.INSTANCE;
    }

    @Override
    public kotlin.reflect.KFunction function(kotlin.jvm.internal.FunctionReference reference) {
        // Name, signature and bound receiver are taken from the reference unchanged; a reference
        // whose owner is not a KDeclarationContainerImpl is given the empty local container
        // instead.
        return new KFunctionImpl(getContainer(reference), reference.getName(), reference.getSignature(), reference.getBoundReceiver());
    }

    @Override
    public kotlin.reflect.KClass getOrCreateKotlinClass(Class cls) {
        return CachesKt.getOrCreateKotlinClass(cls);
    }

    @Override
    public kotlin.reflect.KDeclarationContainer getOrCreateKotlinPackage(Class jClass, String name) {
        return CachesKt.getOrCreateKotlinPackage(jClass);
    }

    @Override
    public kotlin.reflect.KMutableProperty1 mutableProperty1(kotlin.jvm.internal.MutablePropertyReference1 reference) {
        // Built the same way as property1; the mutable Impl type is what exposes a setter.
        return new KMutableProperty1Impl<>(getContainer(reference), reference.getName(), reference.getSignature(), reference.getBoundReceiver());
    }

    @Override
    public kotlin.reflect.KProperty1 property1(kotlin.jvm.internal.PropertyReference1 reference) {
        return new KProperty1Impl<>(getContainer(reference), reference.getName(), reference.getSignature(), reference.getBoundReceiver());
    }

    @Override
    public String renderLambdaToString(kotlin.jvm.internal.FunctionBase function) {
        kotlin.reflect.KFunction reflected = kotlin.reflect.jvm.ReflectLambdaKt.reflect(function);
        // Either reflect or asKFunctionImpl can yield null; in that case the base factory's
        // rendering is used instead of a descriptor-based one.
        if (reflected != null) {
            KFunctionImpl impl = UtilKt.asKFunctionImpl(reflected);
            if (impl != null) {
                // The text is rendered from the reflected function's descriptor rather than from
                // the lambda object itself.
                return ReflectionObjectRenderer.INSTANCE.renderLambda(impl.getDescriptor());
            }
        }
        return super.renderLambdaToString(function);
    }

    @Override
    public String renderLambdaToString(kotlin.jvm.internal.Lambda lambda) {
        // Delegates to the FunctionBase overload, so lambdas take the same rendering path as functions.
        return renderLambdaToString((kotlin.jvm.internal.FunctionBase) lambda);
    }

    @Override
    public kotlin.reflect.KType typeOf(kotlin.reflect.KClassifier classifier, List<kotlin.reflect.KTypeProjection> arguments, boolean isMutable) {
        // Class-based classifiers go through getOrCreateKType; all others go through createType with an empty list.
        return classifier instanceof kotlin.jvm.internal.ClassBasedDeclarationContainer ? CachesKt.getOrCreateKType(((kotlin.jvm.internal.ClassBasedDeclarationContainer) classifier).getJClass(), arguments, isMutable)
                : kotlin.reflect.full.KClassifiers.createType(classifier, arguments, isMutable, Collections.emptyList());
    }
}
