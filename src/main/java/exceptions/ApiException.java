package exceptions;

import sdk.error.SdkException;

/**
 * Thrown for a bridge API name that has no interpreter.
 */
public class ApiException extends SdkException {
    public ApiException(String message) {
        super(message);
    }
}
