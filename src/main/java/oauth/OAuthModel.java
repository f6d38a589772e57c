/*
 * Gson fills each field from the JSON key in its annotation, and any key missing from the object
 * leaves its field null.
 */
package oauth;

import com.google.gson.annotations.SerializedName;

import context.BridgeContext;

/**
 * The "oauth" object of a bridge API call.
 */
public class OAuthModel {

    @SerializedName("consumerKey")
    private String consumerKey;

    @SerializedName("consumerSecret")
    private String consumerSecret;

    @SerializedName("token")
    private String token;

    @SerializedName("tokenSecret")
    private String tokenSecret;

    @SerializedName("requestorId")
    private String requestorId;

    /**
     * Builds a new BridgeContext on each call, passing consumer key, consumer secret, token, token
     * secret and requestor id in that order.
     */
    public BridgeContext toCredentials() {
        return new BridgeContext(consumerKey, consumerSecret, token, tokenSecret, requestorId);
    }
}
