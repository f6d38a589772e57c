package bridge.model;

import com.galratix.games.gson.o_2;

import config.Settings;
import json.JsonKey;
import settings.SdkSettings;

public class SdkRequest {

    @JsonKey("sdkCommand")
    private String command;

    public String getCommand() {
        return command;
    }

    /**
     * Null when the command string is null or matches no SdkCommand name or alias.
     */
    public SdkCommand getCommandType() {
        return SdkCommand.fromName(command);
    }

    public o_2 getParams() {
        return params;
    }

    @JsonKey("params")
    private o_2 params;

    @JsonKey("setting")
    private Settings settings;

    public SdkSettings getSettings() {
        return settings;
    }

}
