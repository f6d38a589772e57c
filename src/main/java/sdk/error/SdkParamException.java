/*
 * Marks request params that cannot be parsed or are empty, as opposed to a command that is not
 * supported.
 */
package sdk.error;

public class SdkParamException extends SdkException {
    public SdkParamException(String message) {
        super(message);
    }

    public SdkParamException(String message, Throwable t) {
        super(message, t);
    }

    public SdkParamException(Throwable t) {
        super(t);
    }
}
