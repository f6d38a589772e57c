package descriptors;

/**
 * A callable declared as a member; its Kind is DeclarationDescriptor.Kind.
 */
public interface CallableMemberDescriptor extends CallableDescriptor {
}
