package descriptors;

/**
 * A type parameter of a declaration.
 */
public interface TypeParameterDescriptor {
}
