package trackers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import app.terms.TermsLogEvent;
import app.terms.TermsLogger;
import settings.SdkSettings;
import tracking.EventTracker;

/**
 * Sends each configured event id as a usage log event: first boot once per install, boot on
 * every start, signup when a web page reports the user id, spend with its amount, and login when
 * login event ids are set.
 */
public class AnalyticsTracker implements EventTracker {

    private static final String PREFERENCES = "analytics_tracker";
    private static final String KEY_FIRST_BOOT_SENT = "firstBootSent";

    private SdkSettings settings;

    @Override
    public void init(Context context, SdkSettings settings) {
        this.settings = settings;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (!preferences.getBoolean(KEY_FIRST_BOOT_SENT, false)) {
            send(TermsLogEvent.FIRST_BOOT, settings.getFirstBootEventIds(), "");
            preferences.edit().putBoolean(KEY_FIRST_BOOT_SENT, true).apply();
        }
    }

    @Override
    public void onStart(Context context) {
        send(TermsLogEvent.BOOT, settings.getBootEventIds(), "");
    }

    @Override
    public void onEvent(String userId) {
        send(TermsLogEvent.SIGNUP, settings.getSignupEventIds(), "");
    }

    @Override
    public void onMenuStart(String accessToken) {
        send(TermsLogEvent.LOGIN, settings.getLoginEventIds(), "");
    }

    @Override
    public void sendTimer(String accessToken, double value) {
        send(TermsLogEvent.SPEND, settings.getSpendEventIds(), ":" + value);
    }

    /**
     * Sends one event per id, named by the id followed by the suffix. Null ids are skipped; a
     * null list sends nothing.
     */
    private static void send(TermsLogEvent event, List<Long> ids, String suffix) {
        if (ids == null) {
            return;
        }
        for (Long id : ids) {
            if (id != null) {
                TermsLogger.logEvent(event, id + suffix);
            }
        }
    }
}
