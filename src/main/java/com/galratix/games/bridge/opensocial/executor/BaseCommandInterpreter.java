package com.galratix.games.bridge.opensocial.executor;

import app.request.ApiClient;
import auth.RequestorConsumer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import context.BridgeContext;

import java.util.concurrent.ExecutorService;

/**
 * Runs one OpenSocial API for the bridge and answers with bridge.api.ApiResponse JSON.
 */
public abstract class BaseCommandInterpreter {

    protected static final Gson gson = new Gson();

    /**
     * @param context          the caller's credentials, or null to sign with the SDK's session
     * @param isTwoLeggedOAuth true to sign without the user's token
     * @param endpoint         base URL of the API, or null for the config's
     * @param params           the API's parameters
     * @param executorService  runs the request
     * @return response JSON
     */
    public abstract String execute(BridgeContext context, Boolean isTwoLeggedOAuth, String endpoint,
            JsonElement params, ExecutorService executorService);

    /**
     * Applies the credentials, two-legged signing and endpoint of the call to the builder.
     */
    protected void bindRequest(ApiClient.ApiRequestBuilder<?, ?> builder, BridgeContext context,
            Boolean isTwoLeggedOAuth, String endpoint) {
        if (context != null) {
            builder.setConsumer(context);
        }
        RequestorConsumer consumer = builder.getConsumer();
        if (Boolean.TRUE.equals(isTwoLeggedOAuth) && consumer != null) {
            consumer.setTokenAndSecret(null, null);
        }
        if (endpoint != null) {
            builder.setBaseUrl(endpoint);
        }
    }
}
