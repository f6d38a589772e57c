/*
 * Extends the store menu so that the announcement and my-game items open web pages in a browser
 * when the store app is not installed. App update opens an optional update activity, and the base
 * update runs if that fails. All other items, and these two items when the store is installed, go
 * through the base class's handling.
 */
package com.galratix.games.android.menu.store.optional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galratix.games.android.menu.store.DmmGamesAndroidStoreMenu;
import com.galratix.games.android.sdk.store.optional.DmmGamesUpdateGameActivity;

import java.util.Locale;

import api.response.ConfigResponse;
import settings.Environment;
import settings.SdkSettings;
import store.StoreInfo;
import obvelia.StoreIntents;
import log.Console;

public class DmmGamesAndroidOptionalStoreMenu extends DmmGamesAndroidStoreMenu {

    /**
     * A missing config counts as non-adult, so URLs can still be built before setAccountInfo has
     * run.
     */
    private boolean isAdult() {
        final ConfigResponse.ConfigData accountInfo = getAccountInfo();
        if (accountInfo == null) {
            return false;
        }
        return accountInfo.getSiteType() == ConfigResponse.SiteType.ADULT;
    }

    /**
     * Only the two items with web equivalents qualify, and only when the store is not installed on
     * the device.
     */
    private boolean needsBrowserFallback(final Context context, final StoreInfo.MenuItem menuItem) {
        return (menuItem == StoreInfo.MenuItem.ANNOUNCEMENT || menuItem == StoreInfo.MenuItem.MY_GAME)
                && !StoreIntents.isStoreInstalled(context);
    }

    private String buildMessageUrl() {
        return String.format(Locale.ENGLISH, "https://message.games.dmm.%s/list/", getDomainSuffix());
    }

    /**
     * Adult configs get the co.jp suffix and all others get com. That suffix is filled into the
     * host pattern by buildMessageUrl and buildLibraryUrl.
     */
    private String getDomainSuffix() {
        return isAdult() ? "co.jp" : "com";
    }

    private String buildLibraryUrl() {
        SdkSettings sdkSettings = getSdkSettings();
        // The staging host is used only when settings exist and the environment is STAGING. Null
        // settings or any other environment get the production host.
        final String url = sdkSettings != null && sdkSettings.getEnvironment() == Environment.STAGING ? "https://library.stg.games.dmm" +
                ".%s/" : "https://library.games.dmm.%s/";
        return String.format(Locale.ENGLISH, url, getDomainSuffix());
    }

    /**
     * Returns null for every item except the two fallback items, and show then defers to the base
     * class.
     */
    private String buildUrl(final StoreInfo.MenuItem menuItem) {
        if (menuItem == StoreInfo.MenuItem.ANNOUNCEMENT) {
            return buildMessageUrl();

        } else if (menuItem == StoreInfo.MenuItem.MY_GAME) {
            return buildLibraryUrl();
        }
        return null;
    }

    @Override
    public void show(Context context, StoreInfo.MenuItem menuItem) {
        if (!needsBrowserFallback(context, menuItem)) {
            super.show(context, menuItem);
            return;
        }

        final String url = buildUrl(menuItem);
        if (url == null) {
            super.show(context, menuItem);
            return;
        }
        openUrl(context, url);
    }

    @Override
    protected void openAppUpdate(Context context) {
        try {
            // Touches the optional activity class; if it is missing, the base behaviour is used
            final int PRODUCT_DETAIL = DmmGamesUpdateGameActivity.PRODUCT_DETAIL;
            Intent intent = new Intent(context, DmmGamesUpdateGameActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace(Console.err());
            super.openAppUpdate(context);
        }
    }
}
