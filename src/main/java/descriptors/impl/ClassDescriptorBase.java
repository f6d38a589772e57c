package descriptors.impl;

import java.util.List;

import descriptors.ClassDescriptor;
import descriptors.FunctionDescriptor;
import storage.StorageManager;

/**
 * Base of the functions a class is given from outside its declaration, listed by getConstructors().
 */
public abstract class ClassDescriptorBase {

    private final ClassDescriptor containingClass;

    protected ClassDescriptorBase(StorageManager storageManager, ClassDescriptor containingClass) {
        this.containingClass = containingClass;
    }

    protected final ClassDescriptor getContainingClass() {
        return containingClass;
    }

    protected abstract List<FunctionDescriptor> getConstructors();
}
