package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import settings.SdkSettings;

/**
 * Test helper: settings from JSON, a fresh SDK singleton (Robolectric keeps statics), and the store
 * app installed.
 */
public final class TestSdk {

    private TestSdk() {
    }

    /** Settings parsed from JSON with the settings keys, e.g. {appId:'a',developmentMode:'SANDBOX'}. */
    public static SdkSettings settings(String json) {
        return new Gson().fromJson(json, SdkSettings.class);
    }

    /** Forgets the SDK instance, so the next DmmGamesStoreSdk.init creates one again. */
    public static void reset() {
        try {
            Field instance = DmmGamesStoreSdk.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Installs the store app in Robolectric's package manager, as on a device that has it. */
    public static void installStoreApp() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.galratix.app.store";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
    }
}
