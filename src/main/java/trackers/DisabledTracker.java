package trackers;

import android.content.Context;

import settings.SdkSettings;
import tracking.EventTracker;

/**
 * The tracker used when tracking is off (sandbox, or event ids missing): it sends nothing.
 */
public class DisabledTracker implements EventTracker {

    @Override
    public void init(Context context, SdkSettings settings) {
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onEvent(String userId) {
    }

    @Override
    public void onMenuStart(String accessToken) {
    }

    @Override
    public void sendTimer(String accessToken, double value) {
    }
}
