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

            IgnoreListParams p = gson.fromJson(params, IgnoreListParams.class);
            if (p == null) {
                throw new SdkCommandException("\"params\" parameter must be set.");
            }
            if (!Strings.isEmptyOrNull(p.getGuid())) {
                request.setGuid(p.getGuid());
            }
            if (!Strings.isEmptyOrNull(p.getSelector())) {
                request.setSelector(p.getSelector());
            }
            if (!Strings.isEmptyOrNull(p.getAudience())) {
                request.setSelector2(Audience.fromValue(p.getAudience()));
            }
            if (p.getAppId() != null) {
                request.setAppId(p.getAppId());
            }
            if (p.getIgnoreIds() != null) {
                request.setIgnoreIds(p.getIgnoreIds());
            }

            IgnoreListResponse response = request.build().execute(executorService).get();
            response.getBody().apply();

            return gson.toJson(new ApiResponse<>(response, response.getBody()));
        } catch (RequestException e) {
            return gson.toJson(new ApiResponse<>(new SdkCommandException(e.getMessage(), e)));
        } catch (Throwable e) {
            return gson.toJson(new ApiResponse<>(e));
        }
    }
}
