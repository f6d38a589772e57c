/*
 * Builds the SdkBridge for a parsed config. It resolves the engine, instantiates its helper, and
 * passes the raw engine parameter through onResponse before returning. Callers therefore receive a
 * helper that has already been given its parameter.
 */
package app.gameengine;

import com.google.gson.Gson;

import sdk.callback.SdkBridge;
import sdk.error.SdkCommandException;

public class GameEngineHelpers {
    private static final Gson gson = new Gson();

    public static SdkBridge createHelper(GameEngineConfig config) {
        if (config == null) {
            throw new SdkCommandException("Game Engine must not be null.");
        }

        SdkBridge helper = config.getEngine().createHelper();
        if (helper == null) {
            throw new SdkCommandException("Game Engine Helper not implemented.");
        }

        helper.onResponse(config.getGameEngineParameter());
        return helper;
    }
}
