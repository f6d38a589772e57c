package sdk.callback;

import android.app.Activity;

import com.galratix.games.gson.o_2;

/**
 * Hooks a host implements: response and event delivery, session data, current activity.
 */
public interface SdkBridge {

    void onResponse(o_2 res);

    void notifyEvent(Object data, String event);

    Object getSessionData();

    Activity getActivity();
}
