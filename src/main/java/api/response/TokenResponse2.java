package api.response;

/**
 * Token response object.
 */
public class TokenResponse2 extends ApiResponse<TokenResponse2.TokenData> {

    /**
     * Carries the OAuth token pair together with the "st" security token. SecurityTokenResponse
     * holds only that last value.
     */
    public static class TokenData {
        @l3.c_2("oauth_token")
        private String oauthToken;

        @l3.c_2("oauth_token_secret")
        private String oauthTokenSecret;

        @l3.c_2("st")
        private String securityToken;

        @l3.c_2("user_id")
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
