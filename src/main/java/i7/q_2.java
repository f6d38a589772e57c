package i7;

/**
 * A serialized message read from metadata.
 */
public interface q_2 {
}
