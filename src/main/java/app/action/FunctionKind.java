package app.action;

import sdk.bridge.CommandHandler;
import sdk.bridge.DefaultCommandHandler;
import sdk.bridge.StoreSdkBridge;

/**
 * Function kinds named by the "kind" key of the bridge options, each with the handler that runs
 * its params.
 */
public enum FunctionKind {

    /** SDK commands (INIT, MENU, OPEN_PAYMENT, ...). */
    SDK("sdk", new StoreSdkBridge()),

    /** OpenSocial REST APIs. */
    OPEN_SOCIAL("openSocial", new DefaultCommandHandler()),
    ;

    private final String value;
    private final CommandHandler handler;

    FunctionKind(String value, CommandHandler handler) {
        this.value = value;
        this.handler = handler;
    }

    /**
     * Accepts the constant name or the wire value, ignoring case. Returns null for null or unknown
     * values.
     */
    public static FunctionKind fromValue(String value) {

        if (value == null) return null;

        for (FunctionKind kind : values()) {
            if (kind.name().equalsIgnoreCase(value) || kind.value.equalsIgnoreCase(value)) return kind;
        }

        return null;
    }

    public CommandHandler getHandler() {
        return handler;
    }
}
