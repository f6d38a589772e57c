package executor;

import com.google.gson.JsonElement;

/**
 * One SDK reachable through the engine bridge: runs a command and reports its version.
 */
public interface SdkExecutor {

    /**
     * Runs the command given by the options with the engine arguments and returns the JSON answer.
     */
    String execute(JsonElement arguments, JsonElement options);

    String getVersion();
}
