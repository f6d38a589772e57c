package sdk.engine;

import sdk.error.SdkException;

/**
 * Thrown when a game engine is not supported or its helper cannot be created.
 */
public class GameEngineException extends SdkException {
    public GameEngineException(String message) {
        super(message);
    }

    public GameEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
