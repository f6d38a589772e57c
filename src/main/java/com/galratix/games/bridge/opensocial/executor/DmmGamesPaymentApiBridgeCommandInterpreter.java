/*
 * Builds a payment request from the bridge params and executes it with the given executor. The app
 * ID, guid, payment ID and audience go on the request; the message, callback URL and items go into
 * a payment body. The response and its entry are returned as ApiResponse JSON. Every Gson call
 * names BaseCommandInterpreter.gson explicitly, and errors come back as JSON too.
 */
package com.galratix.games.bridge.opensocial.executor;

import app.request.Audience;
import app.request.PaymentRequest;
import app.request.PaymentRequestBuilder;
import app.request.PaymentResponse;

import app.util.Strings;

import bridge.api.ApiResponse;

import com.google.gson.JsonElement;

import context.BridgeContext;

import params.PaymentParams;

import sdk.error.SdkCommandException;

import exception.RequestException;

import java.util.concurrent.ExecutorService;

/**
 * DMM open socialのpaymentApiのブリッジコマンドを実装します。
 *
 */
public class DmmGamesPaymentApiBridgeCommandInterpreter extends BaseCommandInterpreter {

    @Override
    public String execute(BridgeContext context, Boolean isTwoLeggedOAuth, String endpoint,
            JsonElement params, ExecutorService executorService) {
        try {
            PaymentRequestBuilder request = new PaymentRequestBuilder();

            bindRequest(request, context, isTwoLeggedOAuth, endpoint);

            PaymentParams paymentParams = BaseCommandInterpreter.gson.fromJson(params, PaymentParams.class);
            // Null params throw here and become an error response through the catches below.
            if (paymentParams == null) {
                throw new SdkCommandException("\"params\" parameter must be set.");
            }
            if (!Strings.isEmptyOrNull(paymentParams.getAppId())) {
                request.setAppId(paymentParams.getAppId());
            }
            if (!Strings.isEmptyOrNull(paymentParams.getGuid())) {
                request.setGuid(paymentParams.getGuid());
            }
            if (!Strings.isEmptyOrNull(paymentParams.getPaymentId())) {
                request.setPaymentId(paymentParams.getPaymentId());
            }
            // The audience text is mapped through Audience.fromValue before being set as the
            // selector.
            if (!Strings.isEmptyOrNull(paymentParams.getAudience())) {
                request.setSelector(Audience.fromValue(paymentParams.getAudience()));
            }

            PaymentRequest.PaymentBody data = new PaymentRequest.PaymentBody();
            if (!Strings.isEmptyOrNull(paymentParams.getMessage())) {
                data.setMessage(paymentParams.getMessage());
            }
            if (!Strings.isEmptyOrNull(paymentParams.getCallbackUrl())) {
                data.setCallbackUrl(paymentParams.getCallbackUrl());
            }
            // Payment items are checked only for null, so an empty list is still added.
            if (paymentParams.getPaymentItems() != null) {
                data.addPaymentItems(
                        paymentParams.getPaymentItems());
            }
            // The payment body is always attached, even when none of its fields were given.
            request.setPaymentData(data);

            PaymentResponse response = request.build().execute(executorService).get();
            // The response entry becomes the payload next to the response itself.
            return BaseCommandInterpreter.gson.toJson(new ApiResponse<>(response, response.getEntry()));
        } catch (RequestException e) {
            // A RequestException keeps its message inside an SdkCommandException; any other
            // Throwable is wrapped as it is.
            return BaseCommandInterpreter.gson.toJson(new ApiResponse<>(new SdkCommandException(e.getMessage(), e)));
        } catch (Throwable e) {
            return BaseCommandInterpreter.gson.toJson(new ApiResponse<>(e));
        }
    }
}
