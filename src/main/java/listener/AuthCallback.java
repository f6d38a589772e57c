package listener;

/**
 * Receives login events from an {@link auth.AuthHelper} that reports them itself.
 */
public interface AuthCallback {
}
