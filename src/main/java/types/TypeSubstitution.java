package types;

/**
 * The replacements a TypeSubstitutor makes.
 */
public interface TypeSubstitution {
}
