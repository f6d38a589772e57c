/*
 * Builds an ignore-list request from the bridge params and executes it with the given executor.
 * The response and its body are returned together as ApiResponse JSON. Errors come back as JSON as
 * well.
 */
package com.galratix.games.bridge.opensocial.executor;

import app.request.Audience;
import request.IgnoreListRequestBuilder;
import request.IgnoreListResponse;

import app.util.Strings;

import bridge.api.ApiResponse;

import com.google.gson.JsonElement;

import context.BridgeContext;

import params.IgnoreListParams;

import sdk.error.SdkCommandException;

import exception.RequestException;

import java.util.concurrent.ExecutorService;

/**
 * open_socialのignorelistApiのブリッジコマンドを実装します。
 *
 */
public class DmmGamesIgnoreListApiBridgeCommandInterpreter extends BaseCommandInterpreter {

    @Override
    public String execute(BridgeContext context, Boolean isTwoLeggedOAuth,
            String endpoint, JsonElement params,
            ExecutorService executorService) {
        try {
            IgnoreListRequestBuilder request = new IgnoreListRequestBuilder();

            bindRequest(request, context, isTwoLeggedOAuth, endpoint);

            IgnoreListParams ignoreListParams = gson.fromJson(params, IgnoreListParams.class);
            if (ignoreListParams == null) {
                // Null params throw here and end up as an error response from the catches below.
                throw new SdkCommandException("\"params\" parameter must be set.");
            }
            if (!Strings.isEmptyOrNull(ignoreListParams.getGuid())) {
                request.setGuid(ignoreListParams.getGuid());
            }
            if (!Strings.isEmptyOrNull(ignoreListParams.getSelector())) {
                request.setSelector(ignoreListParams.getSelector());
            }
            if (!Strings.isEmptyOrNull(ignoreListParams.getAudience())) {
                request.setSelector(Audience.fromValue(ignoreListParams.getAudience()));
            }
            // appId and ignoreIds are checked only for null, not for emptiness as the string
            // fields above are.
            if (ignoreListParams.getAppId() != null) {
                request.setAppId(ignoreListParams.getAppId());
            }
            if (ignoreListParams.getIgnoreIds() != null) {
                request.setIgnoreIds(ignoreListParams.getIgnoreIds());
            }

            IgnoreListResponse response = request.build().execute(executorService).get();
            // apply() runs on the body before the body is serialized into the result.
            response.getBody().apply();

            return gson.toJson(new ApiResponse<>(response, response.getBody()));
        } catch (RequestException e) {
            // A RequestException keeps its message inside an SdkCommandException; any other
            // Throwable is wrapped unchanged.
            return gson.toJson(new ApiResponse<>(new SdkCommandException(e.getMessage(), e)));
        } catch (Throwable e) {
            return gson.toJson(new ApiResponse<>(e));
        }
    }
}
