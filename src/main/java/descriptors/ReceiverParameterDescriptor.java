package descriptors;

/**
 * The receiver a function is called on.
 */
public interface ReceiverParameterDescriptor {
}
