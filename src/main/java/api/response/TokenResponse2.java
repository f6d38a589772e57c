/*
 * Response whose result holds an OAuth token and its secret, a security token under the short key
 * "st", and a user id, all as strings. Code, error fields and the result wrapper come from
 * ApiResponse, and any absent key leaves its getter returning null.
 */
package api.response;

/**
 * Token response object.
 */
public class TokenResponse2 extends ApiResponse<TokenResponse2.TokenData> {

    public static class TokenData {
        @com.google.gson.annotations.SerializedName("oauth_token")
        private String oauthToken;

        @com.google.gson.annotations.SerializedName("oauth_token_secret")
        private String oauthTokenSecret;

        @com.google.gson.annotations.SerializedName("st")
        private String securityToken;

        @com.google.gson.annotations.SerializedName("user_id")
        private String userId;
        
        public String getOauthToken() {
            return oauthToken;
        }

        public String getOauthTokenSecret() {
            return oauthTokenSecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getUserId() {
            return userId;
        }
    }
}
