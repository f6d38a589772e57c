/*
 * Builds an inspection request from the bridge params (app ID, HTTP method, text data and text ID)
 * and executes it. The response and body are serialized with a Gson that writes only @Expose
 * fields. Parsing the params and the error replies use the shared BaseCommandInterpreter.gson
 * instead. Both error branches also print the stack trace to the Console log.
 */
package com.galratix.games.bridge.opensocial.executor;

import app.request.InspectionBuilder;
import app.request.InspectionResponse;

import app.util.Strings;

import bridge.api.ApiResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import context.BridgeContext;

import params.InspectionParams;

import net.rentarex.HttpMethod2;

import sdk.error.SdkCommandException;

import exception.RequestException;

import log.Console;

import java.util.concurrent.ExecutorService;

/**
 * inspectionApiのブリッジコマンドを実装します。
 *
 */
public class DmmGamesInspectionApiBridgeCommandInterpreter extends BaseCommandInterpreter {

    private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Override
    public String execute(BridgeContext context, Boolean isTwoLeggedOAuth, String endpoint, JsonElement params, ExecutorService executorService) {
        try {
            InspectionBuilder inspection = new InspectionBuilder();
            bindRequest(inspection, context, isTwoLeggedOAuth, endpoint);

            InspectionParams inspectionParams = BaseCommandInterpreter.gson.fromJson(params, InspectionParams.class);
            if (inspectionParams == null) {
                // Null params throw here and are turned into an error reply by the catches below.
                throw new SdkCommandException("\"params\" parameter must be set.");
            }
            if (!Strings.isEmptyOrNull(inspectionParams.getAppId())) {
                inspection.setAppId(inspectionParams.getAppId());
            }
            if (!Strings.isEmptyOrNull(inspectionParams.getMethod())) {
                // The method name is mapped through HttpMethod2.fromName. A missing or empty name
                // means setMethod is never called.
                inspection.setMethod(HttpMethod2.fromName(inspectionParams.getMethod()));
            }
            if (!Strings.isEmptyOrNull(inspectionParams.getTextData())) {
                inspection.setTextData(inspectionParams.getTextData());
            }
            if (!Strings.isEmptyOrNull(inspectionParams.getTextId())) {
                inspection.setTextId(inspectionParams.getTextId());
            }

            InspectionResponse response = inspection.build().execute(executorService).get();
            // Uses the @Expose-only Gson, so only annotated fields of the response and body reach
            // the page.
            return gson.toJson(new ApiResponse<>(response, response.getBody()));
        } catch (RequestException e) {
            e.printStackTrace(Console.out());
            return BaseCommandInterpreter.gson.toJson(new ApiResponse<>(new SdkCommandException(e.getMessage(), e)));
        } catch (Throwable e) {
            e.printStackTrace(Console.out());
            return BaseCommandInterpreter.gson.toJson(new ApiResponse<>(e));
        }
    }
}
