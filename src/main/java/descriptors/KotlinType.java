package descriptors;

/**
 * A type as descriptors refer to it.
 */
public interface KotlinType {
}
