/*
 * Holds the process-wide store SDK singleton, created once by init. Construction picks an
 * analytics tracker only outside sandbox and only when all four event id lists are non-empty, and
 * a disabled one otherwise. It initialises the tracker with the application context and registers
 * a callback so web-view completions reach the tracker. The login activity later stores the
 * StoreInfo menu here. The class also launches the payment web view, forwards menu-start and
 * play-time events once an access token exists, and prints the settings in applyConfig.
 */
package com.galratix.games.android.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galratix.games.android.webview.DmmGamesWebViewActivity;

import java.util.List;

import sdk.error.SdkException;
import app.request.PaymentResponse;
import settings.DevelopmentMode;
import settings.SdkSettings;
import store.StoreInfo;
import webstrings.WebViewStrings;
import trackers.AnalyticsTracker;
import trackers.DisabledTracker;
import tracking.EventTracker;
import sdk.login.GamesSdkCore;
import core.PendingCallback;
import log.Console;

public class DmmGamesStoreSdk extends GamesSdkCore {

    /**
     * volatile so that getInstance, which is not synchronized, sees the instance written under
     * init's lock.
     */
    private static volatile DmmGamesStoreSdk instance;

    /**
     * WebViewからのイベントをトラッカーへ渡すリスナーです。
     */
    private PendingCallback webViewListener = new PendingCallback() {
        @Override
        public void complete(String userId) {
            if (tracker == null) {
                return;
            }
            tracker.onEvent(userId);
        }
    };

    /**
     * Store menu set by the login activity after a successful login. It is null before that.
     */
    private StoreInfo storeInfo;

    private EventTracker tracker;

    private DmmGamesStoreSdk(Context context, SdkSettings config, String appKey) {
        super(context, config, appKey);
        tracker = createTracker(config);
        // The tracker is initialised with the application context rather than the context passed
        // to init.
        tracker.init(context.getApplicationContext(), config);
        DmmGamesWebViewActivity.setPendingCallback(webViewListener);
    }

    /**
     * イベントトラッカーを生成します。
     *
     * @param config {@link SdkSettings}
     * @return トラッカー
     */
    private static EventTracker createTracker(SdkSettings config) {
        if (hasAllEventIds(config)) {
            return new AnalyticsTracker();
        }
        return new DisabledTracker();
    }

    /**
     * After a successful init, later calls are ignored even if they pass other settings. If
     * construction throws, the error is wrapped in SdkException and instance stays null, so init
     * can be called again.
     */
    public static synchronized void init(Context context, SdkSettings config, String appKey) {
        if (instance != null) {
            return;
        }
        try {
            instance = new DmmGamesStoreSdk(context, config, appKey);
        } catch (Throwable bad) {
            throw new SdkException(bad);
        }
    }

    /**
     * Renders the ids as a bracketed list, skipping null entries, with a comma and space after
     * each id. For example, [1, null, 2] gives "[ 1, 2, ]", and both an empty list and a null list
     * give "[ ]".
     */
    public static String formatIds(List<Long> ids) {
        if (ids == null) {
            return "[ ]";
        }
        StringBuilder builder = new StringBuilder();
        builder.append('[').append(' ');
        for (Long id : ids) {
            if (id == null) {
                continue;
            }
            builder.append(id).append(',').append(' ');
        }
        return builder.append(']').toString();
    }

    public static DmmGamesStoreSdk getInstance() {
        return instance;
    }

    public static String getVersion() {
        // The fixed string is used until the SDK and its settings exist. After that the value is
        // the SDK version the settings give.
        if (getInstance() == null || getInstance().getConfig() == null) {
            return "1.3.0";
        }
        return getInstance().getConfig().getSdkVersion();
    }

    /**
     * A null list and an empty list both count as missing.
     */
    private static boolean hasEventIds(List<Long> eventIds) {
        return eventIds != null && eventIds.size() > 0;
    }

    /**
     * 全てのトラッキングイベント用のID設定が存在するか調べます。
     */
    private static boolean hasAllEventIds(SdkSettings config) {
        // Sandbox mode turns tracking off whatever ids are configured. Outside sandbox, one
        // missing list among the four is enough to disable it.
        if (config.getDevelopmentMode() == DevelopmentMode.SANDBOX) {
            return false;
        }
        return hasEventIds(config.getFirstBootEventIds())
                && hasEventIds(config.getBootEventIds())
                && hasEventIds(config.getSignupEventIds())
                && hasEventIds(config.getSpendEventIds());
    }

    //CHECKSTYLE:OFF
    EventTracker getTracker() {
        return tracker;
    }
    //CHECKSTYLE:ON

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    /**
     * Opens the payment transaction page using the same extra keys as the store menu's web view,
     * the SDK's user and session ids, and the default title. The result comes back to the activity
     * under reqCode.
     */
    public void openWebView(Activity activity, int reqCode, PaymentResponse.PaymentResponseBody paymentResponse) {
        Intent intent = new Intent(activity, DmmGamesWebViewActivity.class);
        intent.putExtra("bundlePageUrl", paymentResponse.getTransactionUrl());
        intent.putExtra("bundleDevelopmentMode", config.getDevelopmentMode().name());
        intent.putExtra("bundleUniqueId", userId);
        intent.putExtra("bundleSecureId", sessionId);
        intent.putExtra("bundlePageTitle", activity.getString(WebViewStrings.DEFAULT_TITLE));
        intent.putExtra("bundleTimeoutMillis", config.getWebViewTimeoutMillis());
        intent.putExtra("bundleSdkVersion", getVersion());
        activity.startActivityForResult(intent, reqCode);
    }

    void onMenuStart() {
        // Both checks make this a no-op before login has set the access token.
        if (accessToken != null && tracker != null) {
            tracker.onMenuStart(accessToken);
        }
    }

    public void sendTimer(double inGameTime) {
        // The in-game time is passed to the tracker unchanged, and only when a token and a tracker
        // exist.
        if (accessToken != null && tracker != null) {
            tracker.sendTimer(accessToken, inGameTime);
        }
    }

    void setStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    @Override
    protected String getSdkVersion() {
        return "1.3.0";
    }

    @Override
    protected void applyConfig(SdkSettings config) {
        // A null config only prints a notice, and nothing else happens.
        if (config == null) {
            // CHECKSTYLE:OFF
            Console.out().println("##### Setting is null #####");
            // CHECKSTYLE:ON
            return;
        }

        Console.out().println("##############");
        // Prints each setting on its own line. The consumer secret is written as a fixed mask, and
        // every event id list is printed through formatIds.
        Console.out().println("Settings {"
                + "\n\tappId = \"" + config.getAppId() + "\""
                + "\n\tconsumerKey = \"" + config.getConsumerKey() + "\""
                + "\n\tconsumerSecret = \"****\""
                + "\n\tdevelopmentMode = \"" + config.getDevelopmentMode().name() + "\""
                + "\n\tenvironment = \"" + config.getEnvironment().name() + "\""
                + "\n\tgameName = \"" + config.getGameName() + "\""
                + "\n\tmainActivityName = \"" + config.getMainActivityName() + "\""
                + "\n\toauthSignaturePublicKey = \"" + config.getOauthSignaturePublicKey() + "\""
                + "\n\twebViewTimeoutMillis = \"" + config.getWebViewTimeoutMillis() + "\""
                + "\n\tfirstBootEventIds = \"" + formatIds(config.getFirstBootEventIds()) + "\""
                + "\n\tbootEventIds = \"" + formatIds(config.getBootEventIds()) + "\""
                + "\n\tsignupEventIds = \"" + formatIds(config.getSignupEventIds()) + "\""
                + "\n\tspendEventIds = \"" + formatIds(config.getSpendEventIds()) + "\""
                + "\n\tloginEventIds = \"" + formatIds(config.getLoginEventIds()) + "\""
                + "\n}");
        Console.out().println("##############");
    }

}
