/*
 * Builds a signed proxy request from the bridge params and executes it. The params supply the
 * target URL, public key and headers. The response and its parsed content are returned as
 * ApiResponse JSON, and errors are returned as JSON too.
 */
package com.galratix.games.bridge.opensocial.executor;

import app.request.SignedProxy;

import app.util.Strings;

import bridge.api.ApiResponse;

import com.google.gson.JsonElement;

import context.BridgeContext;

import params.MakeRequestParams;

import sdk.error.SdkCommandException;

import exception.RequestException;

import java.util.concurrent.ExecutorService;

/**
 * open_socialのmakeRequestApiのブリッジコマンドを実装します
 *
 */
public class DmmGamesMakeRequestApiBridgeCommandInterpreter extends BaseCommandInterpreter {

    @Override
    public String execute(BridgeContext context, Boolean isTwoLeggedOAuth, String endpoint,
            JsonElement params, ExecutorService executorService) {

        try {
            SignedProxy.ProxyRequestBuilder proxy = new SignedProxy.ProxyRequestBuilder();
            bindRequest(proxy, context, isTwoLeggedOAuth, endpoint);

            MakeRequestParams makeRequestParams = gson.fromJson(params, MakeRequestParams.class);
            if (makeRequestParams == null) {
                // Null params throw here and are returned as an error response by the catches
                // below.
                throw new SdkCommandException("\"params\" parameter must be set.");
            }
            if (!Strings.isEmptyOrNull(makeRequestParams.getUrl())) {
                proxy.setUrl(makeRequestParams.getUrl());
            }
            if (!Strings.isEmptyOrNull(makeRequestParams.getPublicKey())) {
                proxy.setPublicKey(makeRequestParams.getPublicKey());
            }
            if (makeRequestParams.getHeaders() != null) {
                for (MakeRequestParams.Header header : makeRequestParams.getHeaders()) {
                    // A header needs a non-empty name and a non-null value, but an empty value is
                    // accepted. So {name:"X-A", value:""} is added, while {name:"", value:"1"} is
                    // dropped.
                    if (!Strings.isEmptyOrNull(header.getName()) && header.getValue() != null) {
                        proxy.addHeader(header.getName(), header.getValue());
                    }
                }
            }

            SignedProxy.ProxyResponse response = proxy.build().execute(executorService).get();

            // The parsed form of the proxy response goes in as the payload beside the response
            // itself.
            return gson.toJson(new ApiResponse<>(response, response.getParsed()));
        } catch (RequestException e) {
            // A RequestException keeps its message inside an SdkCommandException; any other
            // Throwable is wrapped as it is.
            return gson.toJson(new ApiResponse<>(new SdkCommandException(e.getMessage(), e)));
        } catch (Throwable e) {
            return gson.toJson(new ApiResponse<>(e));
        }
    }
}
