/*
 * Handler that sets the SDK version as the API response's default message and then passes the raw
 * params to the API bridge dispatcher, returning its JSON.
 */
package sdk.bridge;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.google.gson.JsonElement;

import bridge.api.ApiBridgeDispatcher;
import bridge.api.ApiResponse;

public class DefaultCommandHandler implements CommandHandler {

    @Override
    public String execute(JsonElement gameEngine, JsonElement params) {
        ApiResponse.setDefaultMessage(DmmGamesStoreSdk.getVersion());
        return ApiBridgeDispatcher.processJson(params);
    }
}
