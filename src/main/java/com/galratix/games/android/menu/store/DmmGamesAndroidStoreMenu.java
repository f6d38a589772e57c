/*
 * Opens the destination for a store menu item: show logs the chosen item, then hands it to one
 * handler per item. Each handler either builds a store-app intent, opens a URL in an external
 * viewer, or starts the in-app web view with session extras. Config data, settings, SDK version
 * and the user's unique and secure ids arrive through setters and sit in fields that the handlers
 * read at call time, so those setters must run before show for items that need them. Launched
 * intents pass through prepareIntent, which adds a new-task flag for non-Activity contexts, except
 * the product page in openAppUpdate, which sets that flag itself.
 */
package com.galratix.games.android.menu.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galratix.games.android.webview.DmmGamesWebViewActivity;

import api.response.ConfigResponse;
import menu.StoreMenu;
import settings.DevelopmentMode;
import settings.Environment;
import settings.SdkSettings;
import store.StoreInfo;
import menustrings.MenuStrings;
import app.terms.TermsLogEvent;
import app.terms.TermsLogger;
import obvelia.StoreIntents;
import util.thread.ThreadUtils;

/**
 * ストア用のメニューです。
 *
 */
public class DmmGamesAndroidStoreMenu implements StoreMenu {

    /**
     * Config data from setAccountInfo. Most handlers read the site type, page titles or URLs from
     * it, so it must be set before show is called for those items.
     */
    private ConfigResponse.ConfigData accountInfo;

    /**
     * Settings from setSdkSettings. They supply the environment, development mode, web-view
     * timeout and app id.
     */
    private SdkSettings sdkSettings;

    private String sdkVersion;

    /**
     * Sent to the web view as the unique id extra. It is set together with secureId by
     * setUniqueAndSecureIds and is null until then.
     */
    private String uniqueId;

    private String secureId;

    private void openAnnouncement(Context context) {
        // The ADULT site type selects the adult variant of the announcement list. Any other site
        // type gets the general one.
        final boolean isAdult = accountInfo.getSiteType() == ConfigResponse.SiteType.ADULT;
        final Intent intent = StoreIntents.createAnnouncementListIntent(context, isAdult);
        context.startActivity(prepareIntent(context, intent));
    }

    private void openCommunity(Context context) {
        final String url = accountInfo.getPortalApp().getCommunity();
        openUrl(context, url);
    }

    private void openAccountPage(Context context) {
        final boolean isAdult = accountInfo.getSiteType() == ConfigResponse.SiteType.ADULT;
        final boolean isProduction = sdkSettings.getEnvironment() == Environment.PRODUCTION;
        final String url;
        // Picks one of four fixed pages. Site type picks the domain and environment picks
        // production or staging, and any environment other than PRODUCTION counts as staging. For
        // example, an adult config in a staging environment gets the staging settings page of the
        // adult domain.
        if (isAdult) {
            url = isProduction ? "https://accounts.dmm.co.jp/settings" : "https://stg-accounts.dmm.co.jp/settings";
        } else {
            url = isProduction ? "https://accounts.galratix.com/settings" : "https://stg-accounts.galratix.com/settings";
        }
        openUrl(context, url);
    }

    private void openDmmGamesStore(Context context) {
        final boolean isAdult = accountInfo.getSiteType() == ConfigResponse.SiteType.ADULT;
        Intent intent = StoreIntents.createMainIntent(context, isAdult);
        context.startActivity(prepareIntent(context, intent));
    }

    private void openInquiry(Context context) {
        // Both the title and the page come from the config, so the web view shows whatever inquiry
        // page the config names.
        final String title = accountInfo.getTitles().getInquiry();
        final String url = accountInfo.getWebView().getInquiry();
        startWebView(context, title, url);
    }

    private void openMyGame(Context context) {
        final boolean isAdult = accountInfo.getSiteType() == ConfigResponse.SiteType.ADULT;
        Intent intent = StoreIntents.createMyAppIntent(context, isAdult);
        context.startActivity(prepareIntent(context, intent));
    }

    private void openPointCharge(Context context) {
        final String title = accountInfo.getTitles().getPoint();
        final String url = accountInfo.getWebView().getPoint();
        startWebView(context, title, url);
    }

    private void openSettings(Context context) {
        final String title = accountInfo.getTitles().getSetting();
        final String url = accountInfo.getWebView().getSetting();
        startWebView(context, title, url);
    }

    private void openSubscription(final Context context) {
        final boolean isAdult = accountInfo.getSiteType() == ConfigResponse.SiteType.ADULT;
        final boolean isProduction = sdkSettings.getEnvironment() == Environment.PRODUCTION;
        final String url;
        // This uses the same two-way choice as openAccountPage: the site type gives the domain,
        // and PRODUCTION versus any other environment gives the host.
        if (isAdult) {
            url = isProduction ? "https://subscription.games.dmm.co.jp" : "https://subscription.stg.games.dmm.co.jp";
        } else {
            url = isProduction ? "https://subscription.games.galratix.com" : "https://subscription.stg.games.galratix.com";
        }
        openUrl(context, url);
    }

    private void openTerm(Context context) {
        final String url = accountInfo.getPortalApp().getRule();
        openUrl(context, url);
    }

    /**
     * Starts the in-app web view with the page, the development mode name, both session ids, the
     * timeout and the SDK version as string-keyed extras. DmmGamesStoreSdk.openWebView uses the
     * same keys, so a renamed key here would differ from that path.
     */
    private void startWebView(Context context, String title, String url) {
        // prepareIntent runs before the extras are added, so a non-Activity context still gets the
        // new-task flag.
        final Intent intent = prepareIntent(context, new Intent(context, DmmGamesWebViewActivity.class));
        intent.putExtra("bundlePageUrl", url);
        intent.putExtra("bundleDevelopmentMode", sdkSettings.getDevelopmentMode().name());
        intent.putExtra("bundleUniqueId", uniqueId);
        intent.putExtra("bundleSecureId", secureId);
        intent.putExtra("bundlePageTitle", title);
        intent.putExtra("bundleTimeoutMillis", sdkSettings.getWebViewTimeoutMillis());
        intent.putExtra("bundleSdkVersion", getSdkVersion());
        context.startActivity(intent);
    }

    /**
     * Returns the same intent object. It adds FLAG_ACTIVITY_NEW_TASK when the context is not an
     * Activity, because Android needs a new task to start an activity from such a context. A null
     * intent comes back as null. setFlags replaces any flags the intent already had.
     */
    private Intent prepareIntent(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAccountInfo(ConfigResponse.ConfigData accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSdkVersion() {
        return this.sdkVersion;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSdkSettings(SdkSettings sdkSettings) {
        this.sdkSettings = sdkSettings;
    }

    @Override
    public void show(Context context, StoreInfo.MenuItem menuItem) {
        // A null context ends the call silently, before the menu event is logged.
        if (context == null) {
            return;
        }
        // The selection is logged under the menu event with the item's enum name before any
        // handler runs.
        TermsLogger.logEvent(TermsLogEvent.MENU, menuItem.name());
        switch (menuItem) {
            case ANNOUNCEMENT:
                openAnnouncement(context);
                break;
            case COMMUNITY:
                openCommunity(context);
                break;
            case DMM_ACCOUNT_PAGE:
                openAccountPage(context);
                break;
            case DMM_GAMES_STORE:
                openDmmGamesStore(context);
                break;
            case APPLICATION_UPDATE:
                openAppUpdate(context);
                break;
            case INQUIRY:
                openInquiry(context);
                break;
            case MY_GAME:
                openMyGame(context);
                break;
            case POINT_CHARGE:
                openPointCharge(context);
                break;
            case SETTINGS:
                openSettings(context);
                break;
            case SUBSCRIPTION_CONTRACT_PAGE:
                openSubscription(context);
                break;
            case TERM:
                openTerm(context);
                break;
            // Items without a case here do nothing beyond the log entry.
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUniqueAndSecureIds(String uniqueId, String secureId) {
        this.uniqueId = uniqueId;
        this.secureId = secureId;
    }

    // CHECKSTYLE:OFF
    protected ConfigResponse.ConfigData getAccountInfo() {
        return accountInfo;
    }

    protected SdkSettings getSdkSettings() {
        return sdkSettings;
    }
    // CHECKSTYLE:ON

    protected void openUrl(Context context, final String url) {
        final Intent intent = prepareIntent(context, new Intent());
        // A null URL shows the no-browser toast instead of starting anything. Otherwise the URL is
        // sent with ACTION_VIEW, and the system chooses the app that opens it.
        if (url == null || Uri.parse(url) == null) {
            Toast.makeText(context, MenuStrings.NO_BROWSER, Toast.LENGTH_LONG).show();
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    // CHECKSTYLE:OFF
    protected void openAppUpdate(final Context context) {
        // In sandbox mode the product page is not opened. A toast reports that the action is
        // unsupported, and the store main screen opens instead.
        if (sdkSettings.getDevelopmentMode() == DevelopmentMode.SANDBOX) {
            // Toasts are shown from the main thread. On any other thread the call re-posts itself
            // to the Activity's UI thread and returns, so the context must be an Activity in that
            // case.
            if (ThreadUtils.isMainThread()) {
                Toast.makeText(context, MenuStrings.SANDBOX_UNSUPPORTED, Toast.LENGTH_LONG).show();
                openDmmGamesStore(context);
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openAppUpdate(context);
                    }
                });
                return;
            }
        } else {
            // Outside sandbox this opens the product detail page for the configured app id. The
            // new-task flag is set even when the context is an Activity.
            final boolean isAdult = accountInfo.getSiteType() == ConfigResponse.SiteType.ADULT;
            final Intent intent = StoreIntents.createProductDetailIntent(context, isAdult, sdkSettings.getAppId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    // CHECKSTYLE:ON
}
