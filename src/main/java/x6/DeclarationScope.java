package x6;

/**
 * The scope a source element was declared in.
 */
public interface DeclarationScope {
}
