package pkg;

import android.content.Context;

/**
 * Hands out the {@link PackageInfoProvider} of an application context.
 */
public final class PackageManagers {

    private PackageManagers() {
    }

    public static PackageInfoProvider get(Context context) {
        Context appContext = context.getApplicationContext();
        return new PackageInfoProvider(appContext != null ? appContext : context);
    }
}
