package descriptors;

/**
 * A declaration that is a member of a class or package.
 */
public interface MemberDescriptor {
}
