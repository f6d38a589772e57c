package app.endpoint;

import api.response.TokenResponse2;
import app.request.ApiClient;

/**
 * The answer to a {@link UserCheckRequest}: status, raw body and the parsed {@link TokenResponse2}.
 */
public class UserCheckResult extends ApiClient.ApiResponse<TokenResponse2> {

    public UserCheckResult() {
        super(TokenResponse2.class);
    }
}
