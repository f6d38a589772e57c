package auth;

/**
 * A failed login result: its message, and whether the login may be tried again.
 */
public interface AuthActivityResult {

    boolean isRetryable();

    String getMessage();
}
