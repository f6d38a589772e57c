package types;

/**
 * Replaces type parameters in the types of a descriptor.
 */
public interface TypeSubstitutor {
}
