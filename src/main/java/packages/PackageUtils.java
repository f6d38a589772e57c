package packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Package checks for binding to another package's service.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * True when the package is installed but stopped (force-stopped and not started since), so its
     * services must not be bound.
     */
    public static boolean isBlocked(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
