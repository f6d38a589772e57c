/*
 * Supplies a class descriptor built on ClassDescriptorBase whose constructor list holds a single
 * open, public descriptor named clone. That descriptor is tied to the containing class passed to
 * the constructor. The clone name is created once as a static value and is exposed both statically
 * and through the companion. getConstructors builds a new descriptor on every call instead of
 * caching one.
 */
package builtins.fallback;

import descriptors.CallableMemberDescriptor;
import descriptors.ClassDescriptor;
import descriptors.FunctionDescriptor;
import descriptors.Modality;
import descriptors.SourceElement;
import descriptors.Visibilities;
import descriptors.annotations.Annotations;
import descriptors.impl.ClassConstructorDescriptorImpl;
import descriptors.impl.ClassDescriptorBase;
import descriptors.utils.DescriptorUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import names.Name;
import storage.StorageManager;

import java.util.List;

/**
 * コンテナを拡張して clone() を持つ
 */
public final class CloneableClassDescriptor extends ClassDescriptorBase {

    /**
     * Built with a null marker so that it goes through the private no-argument constructor.
     */
    public static final Companion companion = new Companion(null);
    private static final Name CLONE_NAME = Name.identifier("clone");

    public CloneableClassDescriptor(StorageManager storageManager, ClassDescriptor containingClass) {
        super(storageManager, containingClass);
    }

    public static final Name getCloneName() {
        return CLONE_NAME;
    }

    @Override
    protected List<FunctionDescriptor> getConstructors() {
        // The descriptor is owned by the containing class, not by this descriptor, and it carries
        // empty annotations and no source element.
        ClassConstructorDescriptorImpl constructor = ClassConstructorDescriptorImpl.create(getContainingClass(),
                Annotations.Companion.getEMPTY(),
                CLONE_NAME,
                CallableMemberDescriptor.Kind.DECLARATION,
                SourceElement.NO_SOURCE);
        // Passes a null first argument, the containing class's default type, three empty lists,
        // the built-ins Any type taken from the containing class, open modality and public
        // visibility.
        constructor.initialize(
            null,
            getContainingClass().getDefaultType(),
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList(),
            DescriptorUtils.getBuiltIns(getContainingClass()).getAnyType(),
            Modality.OPEN,
            Visibilities.PUBLIC);

        // The result always has exactly one element.
        return CollectionsKt.listOf(constructor);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Name getCloneName() {
            return CloneableClassDescriptor.getCloneName();
        }
    }


}
