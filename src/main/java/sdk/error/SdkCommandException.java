/*
 * Marks a command that is unknown or has bad parameters, raised by the command handling code.
 */
package sdk.error;

public class SdkCommandException extends SdkException {
    public SdkCommandException(String message, Throwable t) {
        super(message, t);
    }

    public SdkCommandException(String message) {
        super(message);
    }
}
