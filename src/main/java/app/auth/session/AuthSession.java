package app.auth.session;

import auth.RequestorConsumer;

/**
 * The SDK's OAuth session: the app's consumer key and secret, plus the user's token, token secret
 * and id once logged in.
 */
public class AuthSession extends RequestorConsumer {

    public AuthSession(String consumerKey, String consumerSecret) {
        super(consumerKey, consumerSecret);
    }

    @Override
    public AuthSession clone() {
        return copyTo(new AuthSession(getConsumerKey(), getConsumerSecret()));
    }

    /**
     * Sets the user's token, token secret and id; nulls clear them (logout).
     */
    public void update(String token, String tokenSecret, String requestorId) {
        setTokenAndSecret(token, tokenSecret);
        setRequestorId(requestorId);
    }

    /**
     * True when token and token secret are set.
     */
    public boolean isValid() {
        return hasToken();
    }
}
