package tracking;

import android.content.Context;

import settings.SdkSettings;

/**
 * Sends the game's tracking events (first boot, boot, signup, spend, login) for the event ids in
 * the settings.
 */
public interface EventTracker {

    /**
     * Called once when the SDK is created.
     */
    void init(Context context, SdkSettings settings);

    /**
     * Called when the login screen starts.
     */
    void onStart(Context context);

    /**
     * Called with the user id a web page reported (signup).
     */
    void onEvent(String userId);

    /**
     * Called when login is done and the menu starts.
     */
    void onMenuStart(String accessToken);

    /**
     * Called with the amount the game spent.
     */
    void sendTimer(String accessToken, double value);
}
