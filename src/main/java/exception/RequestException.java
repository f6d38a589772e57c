package exception;

/**
 * Unchecked error of an OpenSocial request that cannot be sent as built.
 */
public class RequestException extends RuntimeException {
    public RequestException(String message) {
        super(message);
    }
}
