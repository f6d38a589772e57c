/*
 * Response whose result carries a single security token, read from the JSON key "st" inside the
 * ApiResponse envelope.
 */
package api.response;

public class SecurityTokenResponse extends ApiResponse<SecurityTokenResponse.SecurityTokenData> {

    public static class SecurityTokenData {
        @com.google.gson.annotations.SerializedName("st")
        private String securityToken;

        public String getSecurityToken() {
            return securityToken;
        }
    }

}
