/*
 * Reads the game engine settings, an engine name plus a raw JSON parameter, from either a
 * JsonElement or a JSON string. Both parse methods wrap any Gson failure, and a null result, in
 * SdkParamException with the same message. The parameter stays unparsed until a helper consumes
 * it.
 */
package app.gameengine;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import sdk.error.SdkParamException;

public class GameEngineConfig {

    @com.google.gson.annotations.SerializedName("gameEngineName")
    private String gameEngineName;

    @com.google.gson.annotations.SerializedName("gameEngineParameter")
    private JsonElement gameEngineParameter;

    private static final Gson gson = new Gson();

    public static GameEngineConfig parseElement(JsonElement params) {

        GameEngineConfig config;

        try {
            config = gson.fromJson(params, GameEngineConfig.class);
        } catch (Throwable e) {
            throw new SdkParamException("Parameter : \"gameEngine\" is invalid.", e);
        }

        // Gson returns null instead of throwing for null or JSON-null input, so that case needs
        // this separate check.
        if (config == null) {
            throw new SdkParamException("Parameter : \"gameEngine\" is invalid.");
        }

        return config;
    }

    public static GameEngineConfig parse(String gameEngineParams) {

        GameEngineConfig config;

        try {
            config = gson.fromJson(gameEngineParams, GameEngineConfig.class);
        } catch (Throwable e) {
            throw new SdkParamException("Parameter : \"gameEngine\" is invalid.", e);
        }

        if (config == null) {
            throw new SdkParamException("Parameter : \"gameEngine\" is invalid.");
        }

        return config;
    }

    public String getGameEngineName() {
        return this.gameEngineName;
    }

    /**
     * The name is resolved on every call, so a bad or missing name fails here rather than during
     * parsing.
     */
    public GameEngine getEngine() {
        return GameEngine.fromName(gameEngineName);
    }

    public JsonElement getGameEngineParameter() {
        return gameEngineParameter;
    }
}
