/*
 * Maps each audience to its path segment such as "@friends", and resolves a string back to a
 * constant.
 */
package app.request;

/**
 * 参照データ種別
 */
public enum Audience {
    SELF("@self"),
    FRIENDS("@friends"),
    ALL("@all");

    private final String value;

    private Audience(String value) {
        this.value = value;
    }

    public static Audience fromValue(String value) {
        if (value == null) {
            return SELF;
        }
        for (Audience audience : Audience.values()) {
            if (audience.name().equalsIgnoreCase(value) ||
                    audience.value.equalsIgnoreCase(value)) {
                return audience;
            }
        }
        return SELF;
    }

    public String getValue() {
        return value;
    }
}
