package context;

import auth.RequestorConsumer;

/**
 * OAuth credentials the engine passes with a bridge API call; requests are signed with them
 * instead of the SDK's session.
 */
public class BridgeContext extends RequestorConsumer {

    public BridgeContext(String consumerKey, String consumerSecret, String token,
            String tokenSecret, String requestorId) {
        super(consumerKey, consumerSecret);
        setTokenAndSecret(token, tokenSecret);
        setRequestorId(requestorId);
    }
}
