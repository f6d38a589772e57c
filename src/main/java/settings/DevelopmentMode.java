package settings;

/**
 * The mode the game runs the SDK in: sandbox (test accounts and endpoints) or production.
 */
public enum DevelopmentMode {
    SANDBOX,
    PRODUCTION
}
