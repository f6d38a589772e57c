/*
 * Maps each bridge apiName to the class name of its command interpreter. fromApiName picks the
 * constant, and createInterpreter loads and instantiates that class by reflection, so the
 * interpreter classes need only be present at run time.
 */
package bridge.api;

import com.galratix.games.bridge.opensocial.executor.BaseCommandInterpreter;

import exceptions.ApiException;

public enum ApiType {

    ACTIVITY("activity", "com.galratix.games.bridge.opensocial.executor.DmmGamesActivityApiBridgeCommandInterpreter"),
    IGNORE_LIST("ignoreList", "com.galratix.games.bridge.opensocial.executor.DmmGamesIgnoreListApiBridgeCommandInterpreter"),
    INSPECTION("inspection", "com.galratix.games.bridge.opensocial.executor.DmmGamesInspectionApiBridgeCommandInterpreter"),
    MAKE_REQUEST("makeRequest", "com.galratix.games.bridge.opensocial.executor.DmmGamesMakeRequestApiBridgeCommandInterpreter"),
    MESSAGE("message", "com.galratix.games.bridge.opensocial.executor.DmmGamesMessageApiBridgeCommandInterpreter"),
    PAYMENT("payment", "com.galratix.games.bridge.opensocial.executor.DmmGamesPaymentApiBridgeCommandInterpreter"),
    PEOPLE("people", "com.galratix.games.bridge.opensocial.executor.DmmGamesPeopleApiBridgeCommandInterpreter"),
    THUMBNAIL("thumbnail", "com.galratix.games.bridge.opensocial.executor.DmmGamesThumbnailApiBridgeCommandInterpreter"),
    ;

    /**
     * This field shadows Enum.name(): below, type.name() is the constant name, while type.name is
     * this camel-case field.
     */
    private final String name;
    private final String className;

    ApiType(String name, String className) {
        this.name = name;
        this.className = className;
    }

    public static ApiType fromApiName(String name) {

        if (name == null) return null;

        for (ApiType type : values()) {
            // Either form matches without regard to case, so "MAKE_REQUEST", "makerequest" and
            // "makeRequest" all give MAKE_REQUEST; the first match in declaration order wins.
            if (type.name().equalsIgnoreCase(name) || type.name.equalsIgnoreCase(name)) return type;
        }

        return null;
    }

    public BaseCommandInterpreter createInterpreter() {
        try {
            // Creates a new instance on every call; any failure to load, create or cast the class
            // becomes an ApiException naming the class.
            return (BaseCommandInterpreter) Class.forName(this.className).newInstance();
        } catch (Exception e) {
            throw new ApiException("apiName : \"" + this.className + "\" is not supported.");
        }
    }

}
