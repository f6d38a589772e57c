/*
 * Wraps a Context so callers can read an installed package's ApplicationInfo through that
 * context's package manager.
 */
package pkg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads package information through the context's package manager.
 */
public class PackageInfoProvider {
    private final Context context;

    PackageInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * Throws NameNotFoundException when no package of that name is installed.
     */
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
