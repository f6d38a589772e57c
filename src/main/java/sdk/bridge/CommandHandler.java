/*
 * Contract for a command: it takes the game-engine and params JSON and returns a string result.
 */
package sdk.bridge;

import com.google.gson.JsonElement;

public interface CommandHandler {
    String execute(JsonElement gameEngine, JsonElement params);
}
