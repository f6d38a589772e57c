package api.request;

import api.response.SecurityTokenResponse;
import app.request.ApiClient;

/**
 * The answer to a {@link SecurityTokenRequest}: status, raw body and the parsed
 * {@link SecurityTokenResponse}.
 */
public class SecurityTokenResult extends ApiClient.ApiResponse<SecurityTokenResponse> {

    public SecurityTokenResult() {
        super(SecurityTokenResponse.class);
    }
}
