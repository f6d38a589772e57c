/*
 * Turns a JSON bridge call into a JSON string reply. processJson binds the element to an
 * ApiRequest. execute then resolves its ApiType to a fresh command interpreter and hands it the
 * OAuth credentials, endpoint, params and the shared executor. Each failure path ends as a
 * serialized ApiResponse carrying the error, so processJson returns a string rather than throwing.
 */
package bridge.api;

import com.galratix.games.bridge.opensocial.executor.BaseCommandInterpreter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.util.Strings;
import context.BridgeContext;
import exceptions.ApiException;
import sdk.error.SdkParamException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiBridgeDispatcher {

    private static final Gson gson = new Gson();
    /**
     * One worker thread is shared by every call, so work the interpreters submit here runs one
     * task at a time, in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static String processJson(JsonElement json) {

        ApiRequest apiParams;

        try {
            apiParams = gson.fromJson(json, ApiRequest.class);
        } catch (Throwable t) {
            return gson.toJson(new ApiResponse<Object>(new SdkParamException("Illegal Json format.")));
        }

        try {
            return execute(apiParams);
        } catch (Throwable t) {
            return gson.toJson(new ApiResponse<Object>(t));
        }
    }

    public static String execute(ApiRequest model) {

        BridgeContext oauthCredentials = null;
        if (model.getOauthModel() != null) {
            oauthCredentials = model.getOauthModel().toCredentials();
        }

        String endpoint = null;
        // A blank endpoint is passed on as null, the same as an absent one.
        if (!Strings.isEmptyOrNull(model.getEndpoint())) {
            endpoint = model.getEndpoint();
        }

        ApiType type = model.getApiType();
        // fromApiName yields null for a missing or unknown apiName, and that case is reported as
        // not implemented.
        if (type == null) {
            return gson.toJson(new ApiResponse<Object>(new ApiException("apiName : \"" + model.getApiName() + "\" is not implemented.")));
        }

        final BaseCommandInterpreter commandInterpreter = type.createInterpreter();

        if (commandInterpreter == null) {
            return gson.toJson(new ApiResponse<Object>(new ApiException("apiName : \"" + model.getApiName() + "\" is not implemented.")));
        }

        return commandInterpreter.execute(
                oauthCredentials,
                model.getTwoLeggedOAuth(),
                endpoint,
                model.getParams(),
                executor);
    }

}
