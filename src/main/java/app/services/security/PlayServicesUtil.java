package app.services.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Availability of the services package on this device, for {@link PlayServicesAvailability}.
 */
final class PlayServicesUtil {
    static final int SUCCESS = 0;
    static final int SERVICE_MISSING = 1;
    static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    static final int SERVICE_DISABLED = 3;
    static final int SERVICE_UPDATING = 18;

    static final String PACKAGE_NAME = "com.google.android.gms";

    private PlayServicesUtil() {
    }

    /**
     * SUCCESS when the services package is installed, enabled and at least the given version.
     */
    static int checkAvailability(Context context, int version) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return SERVICE_DISABLED;
        }
        if (info.versionCode < version) {
            return SERVICE_VERSION_UPDATE_REQUIRED;
        }
        return SUCCESS;
    }

    /**
     * True when the status says an update is needed while the package installer is updating it.
     */
    static boolean isUpdating(Context context, int status) {
        if (status == SERVICE_UPDATING) {
            return true;
        }
        if (status != SERVICE_VERSION_UPDATE_REQUIRED) {
            return false;
        }
        for (android.content.pm.PackageInstaller.SessionInfo session
                : context.getPackageManager().getPackageInstaller().getAllSessions()) {
            if (PACKAGE_NAME.equals(session.getAppPackageName())) {
                return true;
            }
        }
        return false;
    }
}
