package com.galratix.games.bridge.opensocial.executor;

import request.ActivityRequest;
import request.ActivityRequestBuilder;
import request.ActivityResponse;
import app.request.Audience;

import app.util.Strings;

import bridge.api.ApiResponse;

import com.google.gson.JsonElement;

import context.BridgeContext;

import sdk.error.SdkCommandException;

import exception.RequestException;

import params.ActivityParams;

import java.util.concurrent.ExecutorService;

/**
 * open_socialのactivityApiのブリッジコマンドを実装します。
 *
 */
public class DmmGamesActivityApiBridgeCommandInterpreter extends BaseCommandInterpreter {

    @Override
    public String execute(BridgeContext context, Boolean isTwoLeggedOAuth,
            String endpoint, JsonElement params,
            ExecutorService executorService) {
        try {
            ActivityRequestBuilder request = new ActivityRequestBuilder();

            bindRequest(request, context, isTwoLeggedOAuth, endpoint);

            ActivityParams p = gson.fromJson(params, ActivityParams.class);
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
            ActivityRequest.ActivityBody data = new ActivityRequest.ActivityBody();
            if (!Strings.isEmptyOrNull(p.getTitle())) {
                data.setTitle(p.getTitle());
            }
            if (!Strings.isEmptyOrNull(p.getUrl())) {
                data.setUrl(p.getUrl());
            }
            if (!Strings.isEmptyOrNull(p.getAppId())) {
                data.setAppId(p.getAppId());
            }
            if (!Strings.isEmptyOrNull(p.getDescription())) {
                data.setDescription(p.getDescription());
            }
            request.setBody(data);

            ActivityResponse response = request.build().execute(executorService).get();
            return gson.toJson(new ApiResponse<>(response));
        } catch (RequestException e) {
            return gson.toJson(new ApiResponse<>(new SdkCommandException(e.getMessage(), e)));
        } catch (Throwable e) {
            return gson.toJson(new ApiResponse<>(e));
        }
    }
}
