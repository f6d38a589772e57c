package app.ui;

import android.content.Context;

import com.galratix.games.android.auth.store.DmmGamesStoreAuthIntentHelper;

import auth.AuthHelper;
import settings.SdkSettings;

/**
 * Creates the auth helper the login flow uses: the store app's.
 */
public class MenuFactory {

    public static AuthHelper create(Context context, SdkSettings settings) {
        return new DmmGamesStoreAuthIntentHelper();
    }
}
