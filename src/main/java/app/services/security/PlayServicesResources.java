/*
 * Holds a single compiled integer resource id as a constant.
 */
package app.services.security;

public final class PlayServicesResources {
    public static final int resourceId = 2131689515;
}
