package exception;

/**
 * Thrown when a request needs the user's OAuth token but is signed without one.
 */
public class TokenRequiredException extends RequestException {
    public TokenRequiredException(String message) {
        super(message);
    }
}
