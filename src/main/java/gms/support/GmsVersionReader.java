/*
 * Reads an integer version, and an app id, from the calling package's manifest meta-data once per
 * process and caches them in static fields. A static lock serialises the first load, and the
 * initialized flag makes every later call return at once. Missing meta-data or an unknown package
 * leaves the fields at their defaults.
 */
package gms.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import javax.annotation.concurrent.GuardedBy;

import pkg.PackageInfoProvider;
import pkg.PackageManagers;

/**
 * Google Mobile Services のバージョン情報を読み取る
 */
public final class GmsVersionReader {

    private static Object lock = new Object();

    @GuardedBy("lock")
    private static boolean initialized;
    private static String appId;
    private static int version;

    /**
     * Returns 0 when the meta-data is absent, the key is missing or the package lookup failed.
     */
    public static int getVersion(Context context) {
        loadMetaData(context);
        return version;
    }

    private static void loadMetaData(Context context) {
        synchronized (lock) {
            if (initialized) {
                return;
            }
            // Set before the lookup so that a failed or empty read is never retried; the defaults
            // then remain for the life of the process.
            initialized = true;
            String packageName = context.getPackageName();
            PackageInfoProvider packageManager = PackageManagers.get(context);
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                // With no meta-data bundle neither field is assigned.
                if (metaData == null) {
                    return;
                }
                appId = metaData.getString("com.google.app.id");
                version = metaData.getInt("com.google.android.gms.version");
            } catch (PackageManager.NameNotFoundException e) {}
        }
    }
}
