package packages;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks installed packages against the store's version.
 */
public class PackageHelper {

    /**
     * True when the package is installed with a version code lower than the given one, i.e. the
     * store holds an update for it; false when it is not installed or already that new.
     */
    public static boolean isUpdateAvailable(Context context, int versionCode, String packageName) {
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode < versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
