/*
 * Builds a people request from the bridge params and executes it with the given executor. The
 * guid, audience, fields, sort order, group and user IDs go on the request when present. The
 * response body goes through apply() and is returned with the response as ApiResponse JSON. Errors
 * come back as JSON too.
 */
package com.galratix.games.bridge.opensocial.executor;

import app.request.Audience;
import request.PeopleRequestBuilder;
import request.PeopleResponse;

import app.util.Strings;

import bridge.api.ApiResponse;

import com.google.gson.JsonElement;

import context.BridgeContext;

import params.PeopleParams;

import sdk.error.SdkCommandException;

import exception.RequestException;

import java.util.concurrent.ExecutorService;

/**
 * open_socialの peopleApi のブリッジコマンドを実装します。
 *
 */
public class DmmGamesPeopleApiBridgeCommandInterpreter extends BaseCommandInterpreter {

    @Override
    public String execute(BridgeContext context, Boolean isTwoLeggedOAuth, String endpoint,
            JsonElement params, ExecutorService executorService) {
        try {
            PeopleRequestBuilder request = new PeopleRequestBuilder();

            bindRequest(request, context, isTwoLeggedOAuth, endpoint);

            PeopleParams peopleParams = gson.fromJson(params, PeopleParams.class);
            // Null params throw here and end as an error response through the catches below.
            if (peopleParams == null) {
                throw new SdkCommandException("\"params\" parameter must be set.");
            }
            if (!Strings.isEmptyOrNull(peopleParams.getGuid())) {
                request.setGuid(peopleParams.getGuid());
            }
            if (!Strings.isEmptyOrNull(peopleParams.getAudience())) {
                request.setSelector(Audience.fromValue(peopleParams.getAudience()));
            }
            // Fields and sort order are checked only for null, so empty values are still passed
            // on.
            if (peopleParams.getFields() != null) {
                request.setFields(peopleParams.getFields());
            }
            if (peopleParams.getSortOrder() != null) {
                request.setSortOrder(peopleParams.getSortOrder());
            }
            if (peopleParams.getGroup() != null) {
                // Only the group's ID is sent, not the group object itself.
                request.setGroupId(peopleParams.getGroup().getId());
            }
            // An empty user ID list is skipped just like null, so setUserIds only ever receives at
            // least one ID.
            if (peopleParams.getUserIds() != null && peopleParams.getUserIds().size() > 0) {
                request.setUserIds(peopleParams.getUserIds());
            }

            PeopleResponse response = request.build().execute(executorService).get();
            // apply() runs on the body before the body is serialized.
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
