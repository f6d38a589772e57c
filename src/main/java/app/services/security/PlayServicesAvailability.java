/*
 * Singleton wrapper over the PlayServicesUtil availability checks.
 */
package app.services.security;

import android.content.Context;

public class PlayServicesAvailability {
    public static final int SUCCESS = PlayServicesUtil.SUCCESS;
    private static final PlayServicesAvailability INSTANCE = new PlayServicesAvailability();

    PlayServicesAvailability() {
    }

    public static PlayServicesAvailability getInstance() {
        return INSTANCE;
    }

    public int checkGooglePlayServices(Context context, int version) {
        int status = PlayServicesUtil.checkAvailability(context, version);
        // When PlayServicesUtil reports an update in progress, the status is replaced with 18;
        // otherwise the raw status from checkAvailability is returned.
        return PlayServicesUtil.isUpdating(context, status) ? 18 : status;
    }
}
