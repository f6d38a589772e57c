package i7;

/**
 * A serialized message read from metadata.
 */
public interface MessageLite {
}
