package sdk.error;

/**
 * Thrown for unknown commands or unusable parameters of a known command.
 */
public class SdkCommandException extends SdkException {
    public SdkCommandException(String format, Throwable t) {
        super(format, t);
    }

    public SdkCommandException(String message) {
        super(message);
    }
}
