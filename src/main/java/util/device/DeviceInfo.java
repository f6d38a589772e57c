package util.device;

import android.content.Context;
import android.provider.Settings;

/**
 * Device facts for the usage log.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * The device's Android id, or null when it has none.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
