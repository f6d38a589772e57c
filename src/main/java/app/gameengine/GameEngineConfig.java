package app.gameengine;

import com.galratix.games.gson.Gson;
import com.galratix.games.gson.o_2;

import sdk.error.SdkParamException;

/**
 * Holds the engine name and its raw parameter element. The name is not checked while parsing, so
 * an unsupported name only fails in getEngine.
 */
public class GameEngineConfig {

    @l3.c_2("gameEngineName")
    private String gameEngine;

    @l3.c_2("gameEngineParameter")
    private o_2 gameEngineParameter;

    private static final Gson gson = new Gson();

    public static GameEngineConfig parseElement(o_2 params) {

        GameEngineConfig gameEngine;

        try {
            gameEngine = gson.g(params, GameEngineConfig.class);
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
            gameEngine = gson.j(gameEngineParams, GameEngineConfig.class);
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

    public o_2 getGameEngineParameter() {
        return gameEngineParameter;
    }
}
