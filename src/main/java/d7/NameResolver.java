package d7;

/**
 * Resolves the names a serialized descriptor refers to by index.
 */
public interface NameResolver {
}
