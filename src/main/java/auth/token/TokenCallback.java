/*
 * Receives the outcome of a token request: the access token or an integer error code.
 */
package auth.token;

public interface TokenCallback {
    void onSuccess(String accessToken);
    void onError(int error);
}
