/*
 * Unchecked base type for the SDK errors, so command code can throw them without declaring them.
 */
package sdk.error;

public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable t) {
        super(message, t);
    }

    public SdkException(Throwable t) {
        super(t);
    }
}
