package exception;

/**
 * Thrown when a parameter the request needs is not set.
 */
public class MissingParameterException extends RequestException {
    public MissingParameterException(String message) {
        super(message);
    }
}
