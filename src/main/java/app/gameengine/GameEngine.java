/*
 * Maps engine names to helper class names and creates the helper bridge by reflection. fromName
 * resolves a name ignoring case, and createHelper loads the matching class and instantiates it as
 * an SdkBridge.
 */
package app.gameengine;

import sdk.callback.SdkBridge;
import sdk.engine.GameEngineException;
import sdk.error.SdkCommandException;

public enum GameEngine {
    /** Unity Engine */
    Unity("com.galratix.games.android.bridge.helper.unity.DmmGamesAndroidBridgeUnityHelper"),

    /** Test Stub */
    TestStub("com.galratix.games.android.bridge.helper.stub.DmmGamesAndroidBridgeStubHelper"),

    /** JavaScript Engine */
    JavaScript("com.galratix.games.android.bridge.helper.javascript.DmmGamesAndroidBridgeJavaScriptHelper"),

    /** Cocos Creator */
    CocosCreator("com.galratix.games.android.bridge.helper.javascript.DmmGamesAndroidBridgeJavaScriptHelper");

    /**
     * JavaScript and CocosCreator both point at the same helper class name.
     */
    private final String engineClassName;

    GameEngine(String className) {
        this.engineClassName = className;
    }

    /**
     * A null name raises SdkCommandException and an unlisted name raises GameEngineException;
     * "unity" resolves to Unity.
     */
    public static GameEngine fromName(String name) {
        if (name == null) {
            throw new SdkCommandException("Game Engine Name is null.");
        }

        for (GameEngine target : values()) {
            if (name.equalsIgnoreCase(target.name())) {
                return target;
            }
        }

        throw new GameEngineException("Game Engine : " + name + " is not supported.");
    }

    SdkBridge createHelper() {
        try {
            // Any failure, such as a missing class, no accessible no-argument constructor or a
            // class that is not an SdkBridge, is wrapped in GameEngineException.
            return (SdkBridge)Class.forName(engineClassName).newInstance();

        } catch (Throwable e) {
            throw new GameEngineException("Game Engine : " + this.name() + " is not implemented.", e);
        }
    }
}
