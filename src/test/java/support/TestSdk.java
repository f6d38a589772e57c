package support;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.google.gson.Gson;

import java.lang.reflect.Field;

import settings.SdkSettings;

/** Test helper: settings from JSON, and a fresh SDK singleton (Robolectric keeps statics). */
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
}
