package settings;

/**
 * The store environment the SDK talks to.
 */
public enum Environment {
    PRODUCTION,
    STAGING,
    DEVELOPMENT
}
