package descriptors;

import java.util.Collection;

/**
 * A declaration known by its return type and the declarations it overrides.
 */
public interface DeclarationDescriptor {

    Collection<? extends DeclarationDescriptor> getOverriddenDescriptors();

    KotlinType getReturnTypeDescriptor();

    /** How a declaration came to be. */
    enum Kind {
        DECLARATION
    }
}
