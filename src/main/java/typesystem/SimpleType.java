package typesystem;

/**
 * A type that is neither flexible nor a type parameter's bound.
 */
public interface SimpleType {
}
