/*
 * Builds a message request from the bridge params and executes it with the given executor. The
 * guid and collection ID go on the request; attachments, recipients, title and body go into a
 * message body. The raw response is returned inside ApiResponse JSON, and errors are returned as
 * JSON too.
 */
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

            MessageParams messageParams = gson.fromJson(params, MessageParams.class);
            // Null params throw here and end as an error response through the catches below.
            if (messageParams == null) {
                throw new SdkCommandException("\"params\" parameter must be set.");
            }
            if (!Strings.isEmptyOrNull(messageParams.getGuid())) {
                request.setGuid(messageParams.getGuid());
            }
            if (!Strings.isEmptyOrNull(messageParams.getCollectionId())) {
                request.setCollectionId(messageParams.getCollectionId());
            }

            MessageRequest.MessageBody data = new MessageRequest.MessageBody();
            // Attachments and recipients are checked only for null, so empty lists are still
            // passed to the body.
            if (messageParams.getAttachments() != null) {
                data.addAttachments(
                        messageParams.getAttachments());
            }
            if (messageParams.getRecipients() != null) {
                data.addRecipients(
                        messageParams.getRecipients());
            }
            // Title and body text are skipped when null or empty.
            if (!Strings.isEmptyOrNull(messageParams.getTitle())) {
                data.setTitle(messageParams.getTitle());
            }
            if (!Strings.isEmptyOrNull(messageParams.getBody())) {
                data.setBody(messageParams.getBody());
            }
            // The message body is always attached, even when every field above was skipped.
            request.setBody(data);

            RawResponse response = request.build().execute(executorService).get();
            // Only the raw response is wrapped, with no separate body payload as the other
            // commands use.
            return gson.toJson(new ApiResponse<>(response));
        } catch (RequestException e) {
            // A RequestException keeps its message inside an SdkCommandException; any other
            // Throwable is wrapped unchanged.
            return gson.toJson(new ApiResponse<>(new SdkCommandException(e.getMessage(), e)));
        } catch (Throwable e) {
            return gson.toJson(new ApiResponse<>(e));
        }
    }
}
