/*
 * Turns a bridge call into an activity request and returns the outcome as JSON. The params JSON is
 * read into ActivityParams, and each non-empty field is copied onto the request builder or onto
 * the activity body. The request is then executed with the given executor service. The response
 * comes back wrapped in ApiResponse, and failures are returned the same way instead of being
 * thrown.
 */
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

            ActivityParams activityParams = gson.fromJson(params, ActivityParams.class);
            // Null params, such as a JSON null, throw here. The catches below turn this into an
            // error response rather than passing the exception to the caller.
            if (activityParams == null) {
                throw new SdkCommandException("\"params\" parameter must be set.");
            }
            // Empty strings are skipped just like null, so the builder never receives them.
            if (!Strings.isEmptyOrNull(activityParams.getGuid())) {
                request.setGuid(activityParams.getGuid());
            }
            if (!Strings.isEmptyOrNull(activityParams.getSelector())) {
                request.setSelector(activityParams.getSelector());
            }
            // Runs after the selector string, so when both selector and audience are given, the
            // audience's setSelector call is the last one made.
            if (!Strings.isEmptyOrNull(activityParams.getAudience())) {
                request.setSelector(Audience.fromValue(activityParams.getAudience()));
            }
            ActivityRequest.ActivityBody data = new ActivityRequest.ActivityBody();
            if (!Strings.isEmptyOrNull(activityParams.getTitle())) {
                data.setTitle(activityParams.getTitle());
            }
            if (!Strings.isEmptyOrNull(activityParams.getUrl())) {
                data.setUrl(activityParams.getUrl());
            }
            if (!Strings.isEmptyOrNull(activityParams.getAppId())) {
                data.setAppId(activityParams.getAppId());
            }
            if (!Strings.isEmptyOrNull(activityParams.getDescription())) {
                data.setDescription(activityParams.getDescription());
            }
            // The body is always set on the request, even when no body field was given.
            request.setBody(data);

            ActivityResponse response = request.build().execute(executorService).get();
            return gson.toJson(new ApiResponse<>(response));
        } catch (RequestException e) {
            // A RequestException's message is rewrapped as SdkCommandException; any other
            // Throwable is wrapped as it is.
            return gson.toJson(new ApiResponse<>(new SdkCommandException(e.getMessage(), e)));
        } catch (Throwable e) {
            return gson.toJson(new ApiResponse<>(e));
        }
    }
}
