package sdk.error;

/**
 * Thrown when the command params cannot be read as a request.
 */
public class SdkParamException extends SdkException {
    public SdkParamException(String message) {
        super(message);
    }

    public SdkParamException(String format, Throwable t) {
        super(format, t);
    }

    public SdkParamException(Throwable t) {
        super(t);
    }
}
