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

            PeopleParams p = gson.fromJson(params, PeopleParams.class);
            if (p == null) {
                throw new SdkCommandException("\"params\" parameter must be set.");
            }
            if (!Strings.isEmptyOrNull(p.getGuid())) {
                request.setGuid(p.getGuid());
            }
            if (!Strings.isEmptyOrNull(p.getAudience())) {
                request.setSelector2(Audience.fromValue(p.getAudience()));
            }
            if (p.getFields() != null) {
                request.setFields(p.getFields());
            }
            if (p.getSortOrder() != null) {
                request.setSortOrder(p.getSortOrder());
            }
            if (p.getGroup() != null) {
                request.setGroupId(p.getGroup().getId());
            }
            if (p.getUserIds() != null && p.getUserIds().size() > 0) {
                request.setUserIds(p.getUserIds());
            }

            PeopleResponse response = request.build().execute(executorService).get();
            response.getBody().apply();

            return gson.toJson(new ApiResponse<>(response, response.getBody()));
        } catch (RequestException e) {
            return gson.toJson(new ApiResponse<>(new SdkCommandException(e.getMessage(), e)));
        } catch (Throwable e) {
            return gson.toJson(new ApiResponse<>(e));
        }
    }
}
