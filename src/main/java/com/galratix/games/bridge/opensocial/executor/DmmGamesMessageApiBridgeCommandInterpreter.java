package com.galratix.games.bridge.opensocial.executor;

import app.request.MessageRequest;
import app.request.MessageRequestBuilder;
import app.request.RawResponse;

import app.util.Strings;

import bridge.api.ApiResponse;

import com.google.gson.JsonElement;

import context.BridgeContext;

import params.MessageParams;

import sdk.error.SdkCommandException;

import exception.RequestException;

import java.util.concurrent.ExecutorService;

/**
 * open_socialのmessageApiのブリッジコマンドを実装します。
 *
 */
public class DmmGamesMessageApiBridgeCommandInterpreter extends BaseCommandInterpreter {

    @Override
    public String execute(BridgeContext context, Boolean isTwoLeggedOAuth,
            String endpoint, JsonElement params,
            ExecutorService executorService) {
        try {
            MessageRequestBuilder request = new MessageRequestBuilder();

            bindRequest(request, context, isTwoLeggedOAuth, endpoint);

            MessageParams p = gson.fromJson(params, MessageParams.class);
            if (p == null) {
                throw new SdkCommandException("\"params\" parameter must be set.");
            }
            if (!Strings.isEmptyOrNull(p.getGuid())) {
                request.setGuid2(p.getGuid());
            }
            if (!Strings.isEmptyOrNull(p.getCollectionId())) {
                request.setCollectionId(p.getCollectionId());
            }

            MessageRequest.MessageBody data = new MessageRequest.MessageBody();
            if (p.getAttachments() != null) {
                data.addAttachments(
                        p.getAttachments());
            }
            if (p.getRecipients() != null) {
                data.addRecipients(
                        p.getRecipients());
            }
            if (!Strings.isEmptyOrNull(p.getTitle())) {
                data.setTitle(p.getTitle());
            }
            if (!Strings.isEmptyOrNull(p.getBody())) {
                data.setBody(p.getBody());
            }
            request.setBody(data);

            RawResponse response = request.build().execute(executorService).get();
            return gson.toJson(new ApiResponse<>(response));
        } catch (RequestException e) {
            return gson.toJson(new ApiResponse<>(new SdkCommandException(e.getMessage(), e)));
        } catch (Throwable e) {
            return gson.toJson(new ApiResponse<>(e));
        }
    }
}
