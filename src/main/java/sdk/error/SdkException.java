package sdk.error;

/**
 * Unchecked base for bridge errors, so callers need not declare them.
 */
public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }

    public SdkException(String format, Throwable t) {
        super(format, t);
    }

    public SdkException(Throwable t) {
        super(t);
    }
}
