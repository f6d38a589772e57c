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

            PaymentParams p = BaseCommandInterpreter.gson.fromJson(params, PaymentParams.class);
            if (p == null) {
                throw new SdkCommandException("\"params\" parameter must be set.");
            }
            if (!Strings.isEmptyOrNull(p.getAppId())) {
                request.setAppId3(p.getAppId());
            }
            if (!Strings.isEmptyOrNull(p.getGuid())) {
                request.setGuid3(p.getGuid());
            }
            if (!Strings.isEmptyOrNull(p.getPaymentId())) {
                request.setPaymentId(p.getPaymentId());
            }
            if (!Strings.isEmptyOrNull(p.getAudience())) {
                request.setSelector2(Audience.fromValue(p.getAudience()));
            }

            PaymentRequest.PaymentBody data = new PaymentRequest.PaymentBody();
            if (!Strings.isEmptyOrNull(p.getMessage())) {
                data.setMessage(p.getMessage());
            }
            if (!Strings.isEmptyOrNull(p.getCallbackUrl())) {
                data.setCallbackUrl(p.getCallbackUrl());
            }
            if (p.getPaymentItems() != null) {
                data.addPaymentItems(
                        p.getPaymentItems());
            }
            request.setPaymentData(data);

            PaymentResponse response = request.build().execute(executorService).get();
            return BaseCommandInterpreter.gson.toJson(new ApiResponse<>(response, response.getEntry()));
        } catch (RequestException e) {
            return BaseCommandInterpreter.gson.toJson(new ApiResponse<>(new SdkCommandException(e.getMessage(), e)));
        } catch (Throwable e) {
            return BaseCommandInterpreter.gson.toJson(new ApiResponse<>(e));
        }
    }
}
