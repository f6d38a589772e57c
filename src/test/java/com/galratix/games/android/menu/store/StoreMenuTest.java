/*
 * Checks where each StoreInfo menu item leads by calling show on the game activity and turning
 * what it did into one string through open. That string is any toast, then the data URL of an
 * implicit intent, the web-view page extras, or the target class with its adult flag. fill sets up
 * a DmmGamesAndroidStoreMenu from parsed ConfigData and SdkSettings, varying development mode,
 * environment and site. TestSdk.installStoreApp turns on the store-app branches, and the last test
 * builds the menu through StoreInfoFactory instead.
 */
package com.galratix.games.android.menu.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.response.ConfigResponse;
import menu.StoreMenu;
import settings.SdkSettings;
import store.StoreInfo;
import store.StoreInfo.MenuItem;
import store.StoreInfoFactory;
import support.TestSdk;

/**
 * The store menu (J8): every item with the store app installed and absent, in sandbox and
 * production, and the optional menu built by StoreInfoFactory.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreMenuTest {

    /**
     * Prefix of the store app's activity class names in open's results.
     */
    private static final String STORE = "com.galratix.app.store.activity.";
    /**
     * Prefix open puts before web-view page results. The trailing space separates it from the page
     * title.
     */
    private static final String WEB = "com.galratix.games.android.webview.DmmGamesWebViewActivity ";

    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void everyItemWithTheStoreAppInProduction() {
        TestSdk.installStoreApp();
        StoreMenu menu = fill(new DmmGamesAndroidStoreMenu(), "PRODUCTION", "PRODUCTION", "general");
        assertEquals(STORE + "AnnouncementListActivity adult=false", open(menu, MenuItem.ANNOUNCEMENT));
        assertEquals(STORE + "MainActivity adult=false", open(menu, MenuItem.DMM_GAMES_STORE));
        assertEquals(STORE + "MyAppActivity adult=false", open(menu, MenuItem.MY_GAME));
        // The update page carries appId from the settings as its content id.
        assertEquals("https://www.dmm.com/app/-/appstore/download?action=detail&content_id=app-1&is_digital=0",
                open(menu, MenuItem.APPLICATION_UPDATE));
        assertEquals("https://community.example/c", open(menu, MenuItem.COMMUNITY));
        assertEquals("https://rule.example/r", open(menu, MenuItem.TERM));
        assertEquals("https://accounts.galratix.com/settings", open(menu, MenuItem.DMM_ACCOUNT_PAGE));
        assertEquals("https://subscription.games.galratix.com", open(menu, MenuItem.SUBSCRIPTION_CONTRACT_PAGE));
        // Web pages give title, URL, then development mode, taken from the config's title and
        // webview entries.
        assertEquals(WEB + "Inquiry https://web.example/inquiry PRODUCTION", open(menu, MenuItem.INQUIRY));
        assertEquals(WEB + "Points https://web.example/point PRODUCTION", open(menu, MenuItem.POINT_CHARGE));
        assertEquals(WEB + "Settings https://web.example/setting PRODUCTION", open(menu, MenuItem.SETTINGS));
    }

    @Test
    public void everyItemWithoutTheStoreAppInSandbox() {
        // Without the store app, the store items open the download page; the adult site picks that
        // page's host.
        StoreMenu menu = fill(new DmmGamesAndroidStoreMenu(), "SANDBOX", "STAGING", "adult");
        String download = "https://www.dmm.co.jp/netgame/app/appstore/download.html";
        assertEquals(download, open(menu, MenuItem.ANNOUNCEMENT));
        assertEquals(download, open(menu, MenuItem.DMM_GAMES_STORE));
        assertEquals(download, open(menu, MenuItem.MY_GAME));
        // In sandbox, update shows a toast, then falls back to the store entry, here the download
        // page.
        assertEquals("Updating is not supported in the sandbox. The store opens instead. " + download,
                open(menu, MenuItem.APPLICATION_UPDATE));
        assertEquals("https://community.example/c", open(menu, MenuItem.COMMUNITY));
        assertEquals("https://rule.example/r", open(menu, MenuItem.TERM));
        // The STAGING environment selects the staging account and subscription hosts.
        assertEquals("https://stg-accounts.dmm.co.jp/settings", open(menu, MenuItem.DMM_ACCOUNT_PAGE));
        assertEquals("https://subscription.stg.games.dmm.co.jp", open(menu, MenuItem.SUBSCRIPTION_CONTRACT_PAGE));
        // The mode in the page extras is developmentMode, SANDBOX, not the environment.
        assertEquals(WEB + "Inquiry https://web.example/inquiry SANDBOX", open(menu, MenuItem.INQUIRY));
        assertEquals(WEB + "Points https://web.example/point SANDBOX", open(menu, MenuItem.POINT_CHARGE));
        assertEquals(WEB + "Settings https://web.example/setting SANDBOX", open(menu, MenuItem.SETTINGS));
    }

    @Test
    public void updateItemFollowsModeAndStoreApp() {
        StoreMenu production = fill(new DmmGamesAndroidStoreMenu(), "PRODUCTION", "PRODUCTION", "general");
        // Production without the store app: update opens the general site's download page.
        assertEquals("https://www.dmm.com/netgame/app/appstore/download.html",
                open(production, MenuItem.APPLICATION_UPDATE));
        TestSdk.installStoreApp();
        // Sandbox with the store app: the toast, then the store's main activity.
        StoreMenu sandbox = fill(new DmmGamesAndroidStoreMenu(), "SANDBOX", "PRODUCTION", "general");
        assertEquals("Updating is not supported in the sandbox. The store opens instead. "
                + STORE + "MainActivity adult=false", open(sandbox, MenuItem.APPLICATION_UPDATE));
    }

    @Test
    public void webPagesCarryTheWebViewExtrasAndMissingUrlsShowTheNotice() {
        StoreMenu menu = fill(new DmmGamesAndroidStoreMenu(), "PRODUCTION", "PRODUCTION", "general");
        // Only webview.inquiry is set, so COMMUNITY has no URL and shows the notice instead of
        // starting anything.
        menu.setAccountInfo(new Gson().fromJson("{portalapp:{},title:{},webview:{inquiry:'https://web.example/inquiry'}}",
                ConfigResponse.ConfigData.class));
        menu.setUniqueAndSecureIds("u-1", "s-1");
        Application app = RuntimeEnvironment.getApplication();
        // Shown from the application context, so the page intent needs FLAG_ACTIVITY_NEW_TASK,
        // since Android requires a new task when a non-activity context starts an activity.
        menu.show(app, MenuItem.INQUIRY);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, page.getFlags());
        // The ids come from setUniqueAndSecureIds, the timeout from webViewTimeoutMillis and the
        // version from setSdkVersion.
        assertEquals("u-1 s-1 5000 9.9", page.getStringExtra("bundleUniqueId") + " "
                + page.getStringExtra("bundleSecureId") + " " + page.getLongExtra("bundleTimeoutMillis", -1)
                + " " + page.getStringExtra("bundleSdkVersion"));
        assertEquals("No browser is available to open this page.", open(menu, MenuItem.COMMUNITY));
    }

    @Test
    public void optionalMenuFallsBackToTheBrowserAndOpensTheUpdateScreen() {
        StoreInfo menu = StoreInfoFactory.create(config("general"), settings("SANDBOX", "STAGING"), "9.9");
        // Without the store app, the factory's menu sends store items to browser pages, and update
        // opens the optional update activity.
        assertEquals("https://message.games.dmm.com/list/", open(menu, MenuItem.ANNOUNCEMENT));
        assertEquals("https://library.stg.games.dmm.com/", open(menu, MenuItem.MY_GAME));
        assertEquals("com.galratix.games.android.sdk.store.optional.DmmGamesUpdateGameActivity adult=false",
                open(menu, MenuItem.APPLICATION_UPDATE));
        StoreInfo adult = StoreInfoFactory.create(config("adult"), settings("PRODUCTION", "PRODUCTION"), "9.9");
        assertEquals("https://library.games.dmm.co.jp/", open(adult, MenuItem.MY_GAME));
        TestSdk.installStoreApp();
        // The store app is installed after the menu was created, so the check happens at show
        // time, and the adult site sets adult=true.
        assertEquals(STORE + "MyAppActivity adult=true", open(adult, MenuItem.MY_GAME));
    }

    /** Shows the item and tells what it started: the notice, then the component or the URL. */
    private String open(StoreInfo menu, MenuItem item) {
        // Clears earlier toasts so the count reflects this show call only.
        ShadowToast.reset();
        menu.show(game, item);
        String toast = ShadowToast.shownToastCount() > 0 ? ShadowToast.getTextOfLatestToast() : null;
        Intent intent = shadowOf(game).getNextStartedActivity();
        // No component means an implicit intent, read by its data URL. bundlePageUrl marks the web
        // view page; any other explicit intent gives its class and extrakeyIsAdult, false when
        // absent.
        String started = intent == null ? null : intent.getComponent() == null ? intent.getDataString()
                : intent.hasExtra("bundlePageUrl") ? WEB + intent.getStringExtra("bundlePageTitle") + " "
                + intent.getStringExtra("bundlePageUrl") + " " + intent.getStringExtra("bundleDevelopmentMode")
                : intent.getComponent().getClassName() + " adult=" + intent.getBooleanExtra("extrakeyIsAdult", false);
        // Toast alone, result alone, or both joined by a space; null when show did neither.
        return toast == null ? started : started == null ? toast : toast + " " + started;
    }

    /**
     * Sets account info, settings and version on the menu before any item is shown.
     */
    private static StoreMenu fill(StoreMenu menu, String mode, String environment, String site) {
        menu.setAccountInfo(config(site));
        menu.setSdkSettings(settings(mode, environment));
        menu.setSdkVersion("9.9");
        return menu;
    }

    private static ConfigResponse.ConfigData config(String site) {
        // The site value picks between host variants, as the general and adult tests show.
        return new Gson().fromJson("{site:'" + site + "',portalapp:{community:'https://community.example/c',"
                + "rule:'https://rule.example/r'},webview:{inquiry:'https://web.example/inquiry',"
                + "point:'https://web.example/point',setting:'https://web.example/setting'},"
                + "title:{inquiry:'Inquiry',point:'Points',setting:'Settings'}}", ConfigResponse.ConfigData.class);
    }

    private static SdkSettings settings(String mode, String environment) {
        // Only the fields the menu reads here; the rest stay as Gson leaves them.
        return new Gson().fromJson("{appId:'app-1',developmentMode:'" + mode + "',environment:'" + environment
                + "',webViewTimeoutMillis:5000}", SdkSettings.class);
    }

}
