package descriptors;

import builtins.base.AbstractBuiltIns;

/**
 * A class, known by its default type and the built-ins of the module it belongs to.
 */
public interface ClassDescriptor {

    KotlinType getDefaultType();

    AbstractBuiltIns getBuiltIns();
}
