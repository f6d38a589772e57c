package app.endpoint;

import api.response.ConfigResponse;
import app.request.ApiClient;

/**
 * The answer to a {@link ConfigRequest}: status, raw body and the parsed {@link ConfigResponse}.
 */
public class ConfigResult extends ApiClient.ApiResponse<ConfigResponse> {

    public ConfigResult() {
        super(ConfigResponse.class);
    }
}
