package descriptors.utils;

import builtins.base.AbstractBuiltIns;
import descriptors.ClassDescriptor;

/**
 * Lookups on descriptors.
 */
public final class DescriptorUtils {

    private DescriptorUtils() {
    }

    /** The built-ins of the module the class belongs to. */
    public static AbstractBuiltIns getBuiltIns(ClassDescriptor descriptor) {
        return descriptor.getBuiltIns();
    }
}
