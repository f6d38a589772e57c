/*
 * Declares callbacks for delivering JSON responses and named events, plus access to session data
 * and the hosting activity.
 */
package sdk.callback;

import android.app.Activity;

import com.google.gson.JsonElement;

public interface SdkBridge {

    void onResponse(JsonElement res);

    void notifyEvent(Object data, String event);

    Object getSessionData();

    Activity getActivity();
}
