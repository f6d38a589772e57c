/*
 * Turns the SDK name from an engine request into a constant and builds that SDK's executor by
 * reflection from the stored class name; fromName gives null for a null or unmatched name, and
 * getExecutor reports any load failure as SdkCommandException.
 */
package executor;

import sdk.error.SdkCommandException;

/**
 * SDKs the engine bridge can address. Each constant names the executor class that getExecutor
 * loads by reflection.
 */
public enum SdkType {

    STORE("store", "com.galratix.games.android.bridge.sdk.store.DmmGamesStoreSdkBridge"),
    STANDALONE_EXTENSION("standaloneExtension", "com.galratix.games.android.bridge.sdk.standalone.extension.DmmGamesStandaloneExtensionSdkBridge"),
    ;

    private final String name;
    private final String className;

    SdkType(String name, String className) {
        this.name = name;
        this.className = className;
    }

    public static SdkType fromName(String name) {

        if (name == null) return null;

        for (SdkType type : values()) {
            // Both the constant name and the wire name match, ignoring case, so
            // "STANDALONE_EXTENSION" and "standaloneextension" both give STANDALONE_EXTENSION.
            if (type.name().equalsIgnoreCase(name) || type.name.equalsIgnoreCase(name)) return type;
        }

        return null;
    }

    public SdkExecutor getExecutor() {
        try {
            return (SdkExecutor) Class.forName(this.className).newInstance();
        } catch (Throwable e) {
            // Catching Throwable turns a missing class, a failing no-argument constructor, or a
            // class that is not an SdkExecutor into this one error.
            throw new SdkCommandException("sdkType : " + this.name + " is not implemented.", e);
        }
    }
}
