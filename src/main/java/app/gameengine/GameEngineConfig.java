package app.gameengine;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import sdk.error.SdkParamException;

/**
 * Holds the engine name and its raw parameter element. The name is not checked while parsing, so
 * an unsupported name only fails in getEngine.
 */
public class GameEngineConfig {

    @com.google.gson.annotations.SerializedName("gameEngineName")
    private String gameEngine;

    @com.google.gson.annotations.SerializedName("gameEngineParameter")
    private JsonElement gameEngineParameter;

    private static final Gson gson = new Gson();

    public static GameEngineConfig parseElement(JsonElement params) {

        GameEngineConfig gameEngine;

        try {
            gameEngine = gson.fromJson(params, GameEngineConfig.class);
        } catch (Throwable e) {
            throw new SdkParamException("Parameter : \"gameEngine\" is invalid.", e);
        }

        // A null result is treated like a parse failure, so this method never returns null.
        if (gameEngine == null) {
            throw new SdkParamException("Parameter : \"gameEngine\" is invalid.");
        }

        return gameEngine;
    }

    public static GameEngineConfig parse(String gameEngineParams) {

        GameEngineConfig gameEngine;

        try {
            gameEngine = gson.fromJson(gameEngineParams, GameEngineConfig.class);
        } catch (Throwable e) {
            throw new SdkParamException("Parameter : \"gameEngine\" is invalid.", e);
        }

        if (gameEngine == null) {
            throw new SdkParamException("Parameter : \"gameEngine\" is invalid.");
        }

        return gameEngine;
    }

    public String getGameEngineName() {
        return this.gameEngine;
    }

    /**
     * Throws if the stored name is null or unsupported.
     */
    public GameEngine getEngine() {
        return GameEngine.fromName(gameEngine);
    }

    public JsonElement getGameEngineParameter() {
        return gameEngineParameter;
    }
}
