/*
 * Runs the thumbnail API for the bridge. It binds the caller's credentials and endpoint, copies
 * the given params into a ThumbnailRequestBuilder, sends the request on the executor and waits for
 * the result. Every outcome, a response or any exception, is returned as ApiResponse JSON, and
 * nothing is thrown to the caller.
 */
package com.galratix.games.bridge.opensocial.executor;

import app.request.ThumbnailRequestBuilder;
import app.request.ThumbnailResponse;

import app.util.Strings;

import bridge.api.ApiResponse;

import com.google.gson.JsonElement;

import context.BridgeContext;

import params.ThumbnailParams;

import sdk.error.SdkCommandException;

import exception.RequestException;

import java.util.concurrent.ExecutorService;

/**
 * Bridge command of the thumbnail API.
 */
public class DmmGamesThumbnailApiBridgeCommandInterpreter extends BaseCommandInterpreter {

    @Override
    public String execute(BridgeContext context, Boolean isTwoLeggedOAuth, String endpoint,
            JsonElement params, ExecutorService executorService) {
        try {
            ThumbnailRequestBuilder request = new ThumbnailRequestBuilder();

            bindRequest(request, context, isTwoLeggedOAuth, endpoint);

            // Gson returns null for a null params element, and that case is turned into an error
            // answer below.
            ThumbnailParams thumbnailParams = gson.fromJson(params, ThumbnailParams.class);
            if (thumbnailParams == null) {
                throw new SdkCommandException("\"params\" parameter must be set.");
            }
            // Each value is passed on only when present, and string values only when not empty.
            // Otherwise the builder is left unset for that value.
            if (!Strings.isEmptyOrNull(thumbnailParams.getAppId())) {
                request.setAppId(thumbnailParams.getAppId());
            }
            if (thumbnailParams.getIds() != null) {
                request.setIds(thumbnailParams.getIds());
            }
            if (!Strings.isEmptyOrNull(thumbnailParams.getSize())) {
                request.setSize(thumbnailParams.getSize());
            }
            if (!Strings.isEmptyOrNull(thumbnailParams.getAdjustVga())) {
                request.setAdjustVga(thumbnailParams.getAdjustVga());
            }

            // get() waits for the result of the request run on executorService before the response
            // is serialized.
            ThumbnailResponse response = request.build().execute(executorService).get();
            return gson.toJson(new ApiResponse<>(response, response.getBody()));
        } catch (RequestException e) {
            // A request failure is wrapped in an SdkCommandException that keeps its message.
            return gson.toJson(new ApiResponse<>(new SdkCommandException(e.getMessage(), e)));
        } catch (Throwable e) {
            // Every other throwable ends up here as it is, including the SdkCommandException
            // thrown for missing params.
            return gson.toJson(new ApiResponse<>(e));
        }
    }
}
