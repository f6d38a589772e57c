package descriptors;

/**
 * A declaration that can be called.
 */
public interface CallableDescriptor extends DeclarationDescriptor {

    /** Key of a value a copy of the descriptor carries along. */
    interface UserDataKey<V> {
    }
}
