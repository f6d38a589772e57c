/*
 * Runs the SDK's web page activity under Robolectric and checks what it loads, shows and returns.
 * Each test builds a launch intent (from the SDK's openWebView, from a StoreMenu, or from the page
 * helper), starts it with start, then inspects the WebView through its shadow. initSdk clears the
 * SDK singleton, initialises it and swaps its tracker for a recording proxy, so tests read every
 * tracker call from the shared tracked list. Tests that wait on timers advance the main looper's
 * clock, since the page's timeout only fires when that clock moves.
 */
package com.galratix.games.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWebView;

import api.response.ConfigResponse;
import app.request.PaymentResponse;
import core.ViewIds;
import menu.StoreMenu;
import settings.SdkSettings;
import store.StoreInfo;
import store.StoreInfoFactory;
import support.TestSdk;

/**
 * The web page screen (J6) opened by its three writers, the payment page (J7), its JS bridge and
 * its timeout overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class DmmGamesWebViewActivityTest {

    /**
     * Each tracker call lands here as the method name, a space and Arrays.toString of its
     * arguments; onEvent called with u-7 becomes "onEvent [u-7]", which is exactly what the
     * setUserId test compares against.
     */
    private final List<String> tracked = new ArrayList<>();
    /**
     * Gson's fromJson on a String reads leniently, which is why the JSON in this class can use
     * unquoted keys and single-quoted values.
     */
    private final Gson gson = new Gson();
    /**
     * Kept after initSdk so the menu test can hand the very same settings to StoreInfoFactory.
     */
    private SdkSettings settings;
    /**
     * A plain, fully set up Activity that acts as the game; its shadow records the intents the SDK
     * and the menu start from it.
     */
    private Activity game;

    @Before
    public void initSdk() throws Exception {
        // Must come before init: Robolectric keeps statics between tests, so without the reset
        // init would meet the previous test's instance.
        TestSdk.reset();
        settings = gson.fromJson("{appId:'app-1',consumerKey:'key-1',consumerSecret:'secret-1',"
                + "developmentMode:'PRODUCTION',environment:'PRODUCTION',gameName:'Game',"
                + "mainActivityName:'android.app.Activity',webViewTimeoutMillis:5000}", SdkSettings.class);
        // Initialisation has to come before the tracker swap below, because getInstance returns
        // the instance init creates.
        DmmGamesStoreSdk.init(RuntimeEnvironment.getApplication(), settings, "unity");
        // The SDK's tracker, replaced by one that records what reaches it.
        Field tracker = DmmGamesStoreSdk.class.getDeclaredField("tracker");
        // getDeclaredField ignores access, so setAccessible is what lets the write succeed.
        tracker.setAccessible(true);
        // Proxy can only implement interfaces, so this relies on the field's declared type being
        // one; every call returns null, which is fine for void or reference returns but would fail
        // for a method returning a primitive.
        tracker.set(DmmGamesStoreSdk.getInstance(), Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {tracker.getType()}, (proxy, method, args) -> {
                    tracked.add(method.getName() + " " + Arrays.toString(args));
                    return null;
                }));
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void paymentPageGoesThroughThePortalWithTheSdkHeadersAndSession() {
        DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
        sdk.setUserId("u-1");
        sdk.setSessionId("s-1");
        sdk.openWebView(game, 7, gson.fromJson("{transactionUrl:'https://pay.portal-domestic.example/tx?id=9'}",
                PaymentResponse.PaymentResponseBody.class));
        // Consumes the recorded launch, so the intent started below is exactly the one the SDK
        // built, with its extras.
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);

        DmmGamesWebViewActivity page = start(started.intent);
        ShadowWebView web = shadowOf(webView(page));
        // The transaction URL is percent-encoded into the path parameter: the colon becomes %3A,
        // each slash %2F, the question mark %3F and the equals sign %3D.
        assertEquals("https://www.portal-domestic.example/my/-/through/?path="
                + "https%3A%2F%2Fpay.portal-domestic.example%2Ftx%3Fid%3D9", web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        // The expected value is built from the SDK version, the device's Android release and the
        // default locale, so the test holds on any Robolectric SDK level.
        assertEquals("MELVEBEX DMM GAMES Android SDK " + DmmGamesStoreSdk.getVersion() + " Android "
                + Build.VERSION.RELEASE + " " + Locale.getDefault(), headers.get("NATIVE_APP_TYPE"));
        assertEquals("DMM-APP", headers.get("SMARTPHONE_APP"));
        assertEquals("Payment", text(page, ViewIds.titleText));
        // Passing the cookie string as the assertion message makes a failure show every cookie
        // that was actually set for the portal host.
        String cookies = CookieManager.getInstance().getCookie("https://portal-domestic.example");
        assertTrue(cookies, cookies.contains("unique_id=u-1") && cookies.contains("secure_id=s-1"));
    }

    @Test
    public void onlyThePagesOriginsStayInThePage() {
        DmmGamesWebViewActivity page = start(page("PRODUCTION", "https://pay.portal-domestic.example/tx?id=9"));
        WebView webView = webView(page);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The portal's through page hands on to the page asked for.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://pay.portal-domestic.example/done"));
        assertEquals("https://pay.portal-domestic.example/done", shadowOf(webView).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/offer"));
        // The last loaded URL is unchanged, which proves the foreign link never reached the
        // WebView.
        assertEquals("https://pay.portal-domestic.example/done", shadowOf(webView).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/offer", browser.getDataString());
    }

    @Test
    public void registerPageIsLoadedAsItIsInSandbox() {
        // The extras LoginActivity.openRegisterProfile sends.
        DmmGamesWebViewActivity page = start(page("SANDBOX", "https://sbx-osapi.store.example/profile?app=key-1")
                .putExtra("bundlePageTitle", "Profile"));
        assertEquals("https://sbx-osapi.store.example/profile?app=key-1", shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals("Profile", text(page, ViewIds.titleText));
    }

    @Test
    public void menuPageOpensWithTheMenuExtras() {
        ConfigResponse.ConfigData config = gson.fromJson("{webview:{point:'https://www.portal-global.example/point'},"
                + "title:{point:'Points'}}", ConfigResponse.ConfigData.class);
        StoreMenu menu = StoreInfoFactory.create(config, settings, DmmGamesStoreSdk.getVersion());
        // Set before show, so the intent the menu builds can carry these ids.
        menu.setUniqueAndSecureIds("u-2", "s-2");
        menu.show(game, StoreInfo.MenuItem.POINT_CHARGE);

        DmmGamesWebViewActivity page = start(shadowOf(game).getNextStartedActivity());
        assertEquals("https://www.portal-global.example/my/-/through/?path="
                + "https%3A%2F%2Fwww.portal-global.example%2Fpoint", shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals("Points", text(page, ViewIds.titleText));
    }

    @Test
    public void closeFinishesWithThePagesResult() {
        DmmGamesWebViewActivity page = close("{response_code:'ok',order_id:'o-1'}");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("o-1", shadowOf(page).getResultIntent().getStringExtra("order_id"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(close("{response_code:'ng'}")).getResultCode());
        assertEquals(Activity.RESULT_OK, shadowOf(close("{exit_code:0}")).getResultCode());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(close("{exit_code:2}")).getResultCode());
    }

    @Test
    public void setUserIdReachesTheTrackerOnce() {
        DmmGamesWebViewActivity page = start(page("PRODUCTION", "https://www.portal-global.example/signup"));
        JsCommandBridge bridge = (JsCommandBridge) shadowOf(webView(page)).getJavascriptInterface("dmm");
        bridge.executeCommand("setUserId", "{user_id:''}");
        bridge.executeCommand("setUserId", "{user_id:'u-7'}");
        bridge.executeCommand("setUserId", "{user_id:'u-8'}");
        // Runs whatever the bridge queued on the main looper before tracked is read; without it
        // the list could still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("onEvent [u-7]"), tracked);
        assertTrue(shadowOf(webView(page)).wasClearHistoryCalled());
    }

    @Test
    public void overlayShowsAfterTheTimeoutAndRetryReloads() {
        DmmGamesWebViewActivity page = start(page("SANDBOX", "https://sbx-osapi.store.example/slow"));
        WebView webView = webView(page);
        View overlay = page.findViewById(ViewIds.errorOverlay);
        // Fires both the start and the finish callbacks, so the timeout started by the load is
        // cancelled before the clock moves.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(View.GONE, overlay.getVisibility());

        // Only onPageStarted is fired here, so the timer runs out when the clock advances 5000 ms.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://sbx-osapi.store.example/slow", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("The page could not be loaded.", text(page, ViewIds.errorMessageText));

        page.findViewById(ViewIds.retryButton).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    /**
     * Starts a fresh sandbox page for every call and sends close with the given JSON through the
     * bridge registered as "dmm". It asserts the page is finishing and returns it so the caller
     * can read the result code and intent.
     */
    private DmmGamesWebViewActivity close(String json) {
        DmmGamesWebViewActivity page = start(page("SANDBOX", "https://sbx-osapi.store.example/pay"));
        ((JsCommandBridge) shadowOf(webView(page)).getJavascriptInterface("dmm")).executeCommand("close", json);
        assertTrue(page.isFinishing());
        return page;
    }

    /**
     * Sets the extras the page reads itself, so tests can start it without going through the SDK;
     * the 5000L timeout matches the overlay test's clock steps.
     */
    private Intent page(String mode, String url) {
        return new Intent(game, DmmGamesWebViewActivity.class).putExtra("bundlePageUrl", url)
                .putExtra("bundleDevelopmentMode", mode).putExtra("bundleUniqueId", "u-3")
                .putExtra("bundleSecureId", "s-3").putExtra("bundleTimeoutMillis", 5000L)
                .putExtra("bundleSdkVersion", "1.3.0");
    }

    private static DmmGamesWebViewActivity start(Intent intent) {
        // setup drives the activity through create, start and resume, so the WebView exists and
        // has loaded before the test looks at it.
        return Robolectric.buildActivity(DmmGamesWebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity page) {
        return page.findViewById(ViewIds.webView);
    }

    /**
     * Casts to TextView, so the id must name a text view in the page's layout.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
