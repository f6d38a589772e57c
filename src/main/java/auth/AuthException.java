package auth;

/**
 * The login app reported an error, or its result could not be read.
 */
public class AuthException extends Exception {

    public AuthException(String message) {
        super(message);
    }
}
