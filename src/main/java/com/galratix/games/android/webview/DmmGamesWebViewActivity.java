/*
 * Shows a full-screen WebView for a game page and lets that page talk back through a JavaScript
 * bridge named "dmm". The launching Intent supplies the URL, title, IDs, development mode, timeout
 * and SDK version. onCreate reads these extras, wires the clients, buttons and bridge commands,
 * and starts a Session. It then records the allowed origins, both before and after an optional URL
 * rewrite, and loads the page with extra headers. Links to those origins stay in the WebView; any
 * other link goes out through an ACTION_VIEW intent. Through the bridge the page can finish the
 * screen with a result, or hand a user ID to a static PendingCallback that was set before launch.
 */
package com.galratix.games.android.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.Strings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import core.Environment;
import core.JsCommand;
import core.Layouts;
import core.PendingCallback;
import core.StringRes;
import converter.UrlConverter;
import core.ViewIds;

import factory.SessionFactory;

import log.Console;

import session.Session;

/**
 * DMM WebViewのWebViewを表示するアクティビティー
 *
 */
public class DmmGamesWebViewActivity extends Activity {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Static because setPendingCallback fills it before any instance exists. deliverResult
     * completes it and then clears it, so each callback that is set is completed at most once.
     */
    private static volatile PendingCallback pendingCallback;
    /**
     * Its command map is filled in onCreate before the page loads. Each call from the page looks
     * up its command by name in this map.
     */
    private JsCommandBridge jsBridge = new JsCommandBridge();
    /**
     * True from onPageStarted until onPageFinished. The timeout check reads this flag to decide
     * whether the page is still loading.
     */
    private boolean pageLoading = false;
    private Handler handler;
    private String title;
    private String uniqueId;
    private String secureId;
    private String pageUrl;
    private String developmentMode;
    /**
     * Read from the Intent with -1 as the default when the extra is absent. Only a positive value
     * turns on the load timeout.
     */
    private Long timeoutMillis;
    private String sdkVersion;
    private Session session;
    /** Origins of the page asked for and of the URL loaded for it; only these keep the JS bridge. */
    private final Set<String> pageOrigins = new HashSet<String>();

    /**
     * Synchronized with setPendingCallback, so a callback cannot be swapped out while it is being
     * completed. When no callback is set, the user ID is dropped.
     */
    private static synchronized void deliverResult(String userId) {
        if (pendingCallback == null) {
            return;
        }
        pendingCallback.complete(userId);
        pendingCallback = null;
    }

    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        title = intent.getStringExtra("bundlePageTitle");
        uniqueId = intent.getStringExtra("bundleUniqueId");
        secureId = intent.getStringExtra("bundleSecureId");
        pageUrl = intent.getStringExtra("bundlePageUrl");
        developmentMode = intent.getStringExtra("bundleDevelopmentMode");
        timeoutMillis = intent.getLongExtra("bundleTimeoutMillis", -1L);
        sdkVersion = intent.getStringExtra("bundleSdkVersion");
    }

    /**
     * The NATIVE_APP_TYPE value joins the fixed prefix, the SDK version from the Intent, the
     * Android release and the default locale (for example ja_JP). It is rebuilt on every load, so
     * a locale change is picked up. sdkVersion must already be read, which onCreate ensures by
     * calling readIntentExtras first.
     */
    private Map<String, String> buildExtraHeaders() {
        String platformVersion = Build.VERSION.RELEASE;
        String platformLanguage = Locale.getDefault().toString();
        String type = "MELVEBEX DMM GAMES Android SDK " + sdkVersion + " Android " + platformVersion + " " + platformLanguage;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("NATIVE_APP_TYPE", type);
        headers.put("SMARTPHONE_APP", "DMM-APP");
        return headers;
    }

    private static String origin(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
    }

    private boolean hasTimeout() {
        // Both -1 (extra missing) and 0 mean no timeout check.
        return timeoutMillis > 0;
    }

    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    protected class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Console.out().println("DmmWebViewClient#WebView Finish");
            getProgressBar().setVisibility(View.GONE);
            // Clearing the flag makes any pending timeout check do nothing.
            pageLoading = false;
        }

        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            getProgressBar().setVisibility(View.VISIBLE);
            pageLoading = true;

            if (hasTimeout()) {
                // handler内のmessageをリセットする
                handler.removeCallbacksAndMessages(null);

                // タイムアウトチェック
                handler.postDelayed(new Runnable() {
                    // Runs on the main looper once timeoutMillis has passed, for example 10000 ms.
                    // If onPageFinished has not cleared pageLoading by then, loading is stopped
                    // and the error overlay with its retry button is shown; otherwise nothing
                    // happens.
                    public void run() {
                        synchronized (PageWebViewClient.this) {
                            if (pageLoading) {
                                try {
                                    // Loading is only stopped when the view is the layout's main
                                    // WebView.
                                    if (view.getId() == ViewIds.webView) {
                                        view.stopLoading();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                ((TextView) findViewById(ViewIds.errorMessageText)).setText(getResources().getString(StringRes.errorMessage));
                                ((TextView) findViewById(ViewIds.errorDetailText)).setText(getResources().getString(StringRes.errorDetail));
                                findViewById(ViewIds.errorOverlay).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, timeoutMillis);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only hides the progress bar and logs; pageLoading is left for onPageFinished to
            // clear.
            getProgressBar().setVisibility(View.GONE);
            Console.out().println("WebView ERROR:" + errorCode + " " + description);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Pages of other origins open in the browser, away from the JS bridge.
            if (!pageOrigins.contains(origin(url))) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // Returning true keeps the WebView from also loading the URL itself, because this
                // method has already handled it.
                return true;
            }
            // Same-origin links are loaded here so that they carry the extra headers as well.
            view.loadUrl(url, buildExtraHeaders());
            return true;
        }
    }

    protected WebViewClient createWebViewClient() {
        return new PageWebViewClient();
    }

    protected class ProgressChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Console.out().println(cm.sourceId() + "[" + cm.lineNumber() + "] " + cm.message());
            // Returning true marks the message as handled once it has been written to the Console
            // log.
            return true;
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceId) {
            super.onConsoleMessage(message, lineNumber, sourceId);
            Console.out().println(sourceId + "[" + lineNumber + "] " + message);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // WebView reports progress as 0 to 100.
            getProgressBar().setProgress(newProgress);
        }
    }

    protected WebChromeClient createChromeClient() {
        return new ProgressChromeClient();
    }

    /**
     * Called by the page's "close" command. Every argument is copied into the result Intent as a
     * string. A response_code of ok gives RESULT_OK; error, cancel or ng give RESULT_CANCELED; any
     * other code sets no result. When both keys are present, response_code is used and exit_code
     * is ignored.
     */
    private void finishWithResult(Map<String, Object> arguments) {
        Intent intent = new Intent();
        for (Map.Entry<String, Object> e : arguments.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue().toString());
            Console.out().println(e.getKey() + " -> " + e.getValue() + "[" + e.getValue().getClass() + "]");
        }

        if (arguments.containsKey("response_code")) {
            String responseCode = arguments.get("response_code").toString();
            switch (responseCode) {
                case "ok":
                    setResult(RESULT_OK, intent);
                    break;
                case "error":
                case "cancel":
                case "ng":
                    setResult(RESULT_CANCELED, intent);
                    break;
            }
        } else if (arguments.containsKey("exit_code")) {
            String exitCodeString = arguments.get("exit_code").toString();
            int exitCode = -1;
            try {
                // Gson reads JSON numbers into a Map as Double, so an exit_code of 0 arrives as
                // 0.0. Parsing through double accepts both "0.0" and "0". A value that cannot be
                // parsed keeps -1 and ends as canceled.
                exitCode = (int) Double.parseDouble(exitCodeString);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (exitCode == 0) {
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED, intent);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first, and only leaves the screen when there is no
        // history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトルバーを非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Must run before buildExtraHeaders and the origin setup, since both use these extras.
        readIntentExtras(getIntent());

        setContentView(Layouts.webview_layout);
        setTitleText(title);

        // Main-looper handler for the load timeout. It is created before the first loadUrl because
        // onPageStarted posts to it, and onDestroy clears it.
        handler = new Handler(Looper.getMainLooper());

        // クローズボタンの定義
        findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The close button ends the screen with RESULT_CANCELED and no result data.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        findViewById(ViewIds.retryButton).setOnClickListener(retryListener);

        // WebViewの定義
        webView = (WebView) findViewById(ViewIds.webView);
        // JavaScript must be enabled for the page to reach the "dmm" interface added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createChromeClient());
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the WebView's own long-press handling from
                // running.
                return true;
            }
        });
        webView.setVerticalScrollbarOverlay(true);
        // Exposes executeCommand to page scripts as window.dmm. Any page shown in this WebView can
        // call it, which is why navigation is limited to pageOrigins.
        webView.addJavascriptInterface(jsBridge, "dmm");

        // JavascriptCommandの定義
        jsBridge.getCommands().put("close", new JsCommand() {
            public void run(String command, Map<String, Object> arguments) {
                finishWithResult(arguments);
            }
        });
        jsBridge.getCommands().put("setUserId", new JsCommand() {
            @Override
            public void run(String command, Map<String, Object> arguments) {
                // A missing, null or empty user_id delivers nothing, but history and cache are
                // cleared in every case.
                String userId = null;
                Object userIdValue = arguments.get("user_id");
                if (userIdValue != null && !Strings.isEmptyOrNull(userIdValue.toString())) {
                    userId = userIdValue.toString();
                }
                if (userId != null) {
                    deliverResult(userId);
                }

                // Copied to a final local for the lambda. Bridge commands arrive off the main
                // thread, so the WebView calls are posted to the UI thread.
                final WebView webView = DmmGamesWebViewActivity.this.webView;
                runOnUiThread(() -> {
                    if (webView != null) {
                        try {
                            webView.clearHistory();
                            webView.clearCache(true);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Progressの定義
        progressBar = (ProgressBar) findViewById(ViewIds.progressBarId);

        // リロードボタンの定義
        Button button = (Button) findViewById(ViewIds.retryButton);
        // This listener replaces retryListener on the same button, since a view holds one click
        // listener. It skips the null check because webView is assigned above.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(ViewIds.errorOverlay).setVisibility(View.GONE);
                try {
                    webView.clearView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webView.reload();
            }
        });

        // WebViewの状態を復元します。
        if (savedInstanceState != null) {
            // Restores the saved back/forward history before the page URL is loaded.
            webView.restoreState(savedInstanceState);
        }

        // The development mode from the Intent picks the Session, which is started with the
        // application context rather than the activity.
        session = SessionFactory.create(developmentMode);
        session.start(getApplicationContext(), uniqueId, secureId);

        // 動的URL変換対応
        Environment environment = Environment.of(developmentMode);
        UrlConverter rewriter = environment.getUrlRewriter();

        // Both the requested URL's origin and the rewritten URL's origin are allowed, so links
        // back to either stay in the WebView and keep the bridge.
        pageOrigins.add(origin(pageUrl));
        // A null rewriter leaves pageUrl as it is.
        if (rewriter != null) {
            pageUrl = rewriter.convert(pageUrl);
        }
        pageOrigins.add(origin(pageUrl));
        // WebViewでの処理を開始します
        webView.loadUrl(pageUrl, buildExtraHeaders());
    }

    @Override
    protected void onDestroy() {
        // The pending timeout check must not touch the views of a closed page.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Hides the error overlay that the timeout check showed and reloads the current page.
     */
    private final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // NOTE:retryButtonが押されるとwebViewを再読み込みする
            if (webView == null) {
                return;
            }

            findViewById(ViewIds.errorOverlay).setVisibility(View.GONE);
            try {
                webView.clearView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.reload();
        }
    };

    /**
     * A null title leaves the layout's own title text unchanged.
     */
    private void setTitleText(String title) {
        if (title == null) {
            return;
        }
        ((TextView) findViewById(ViewIds.titleText)).setText(title);
    }

    /**
     * Call this before starting the activity. A later call replaces any callback that has not yet
     * been completed.
     */
    public static synchronized void setPendingCallback(PendingCallback pendingCallback) {
        DmmGamesWebViewActivity.pendingCallback = pendingCallback;
    }
}
