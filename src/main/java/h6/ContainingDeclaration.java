package h6;

/**
 * A declaration that contains others: the owner of a descriptor.
 */
public interface ContainingDeclaration {
}
