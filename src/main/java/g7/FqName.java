package g7;

/**
 * A fully qualified name; annotations are looked up by it.
 */
public interface FqName {
}
