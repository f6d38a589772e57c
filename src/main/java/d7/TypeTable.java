package d7;

/**
 * The types a serialized descriptor refers to by index.
 */
public interface TypeTable {
}
