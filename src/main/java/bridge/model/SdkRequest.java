/*
 * Gson model of an SDK call: the "sdkCommand" string, raw params and optional settings;
 * getCommandType resolves the string through SdkCommand.fromName on each call.
 */
package bridge.model;

import com.google.gson.JsonElement;

import com.google.gson.annotations.SerializedName;
import settings.SdkSettings;

public class SdkRequest {

    @SerializedName("sdkCommand")
    private String command;

    public String getCommand() {
        return command;
    }

    /**
     * Null when the command is missing or matches no name or alias.
     */
    public SdkCommand getCommandType() {
        return SdkCommand.fromName(command);
    }

    public JsonElement getParams() {
        return params;
    }

    @SerializedName("params")
    private JsonElement params;

    @SerializedName("setting")
    private SdkSettings settings;

    public SdkSettings getSettings() {
        return settings;
    }

}
