package auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import listener.AuthCallback;

/**
 * Logs the user in through another app: builds the login intent and reads the activity result it
 * gives back.
 */
public interface AuthHelper {

    void setCallback(Context context, AuthCallback callback);

    /**
     * @param isGeneral true for the general (not adult) site
     */
    Intent createAuthIntent(Context context, Bundle maskingParams, boolean isGeneral);

    /**
     * The error of a login result that is not OK, or null when the user cancelled.
     */
    AuthActivityResult handleResult(Context context, int resultCode, Intent data);

    AuthResult parseResult(Context context, int resultCode, Intent data) throws AuthException;

    void logout();
}
