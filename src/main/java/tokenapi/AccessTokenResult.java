/*
 * Gson fills the fields through the SerializedName keys; when the answer lacks "token", getToken
 * returns null, and when it lacks "expires_in", getExpiresIn returns 0.
 */
package tokenapi;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target of the access-token answer: {"token":{"access_token","expires_in"}}.
 */
public class AccessTokenResult {
    @SerializedName("token")
    private Token token;

    public Token getToken() {
        return token;
    }

    public static class Token {
        @SerializedName("access_token")
        private String accessToken;
        /**
         * Lifetime in seconds from issue.
         */
        @SerializedName("expires_in")
        private long expiresIn;

        public String getAccessToken() {
            return accessToken;
        }

        public long getExpiresIn() {
            return expiresIn;
        }
    }
}
