/*
 * A WebViewClient that steers the auth web view: it intercepts navigations, hands some URLs to
 * outside apps, swaps between login and registration, and trades the authorization code on the
 * redirect URI for an access token. Both shouldOverrideUrlLoading overloads go through handleUrl,
 * and anything it does not claim falls back to the default decision. Two flags carry state across
 * callbacks. tokenIssued limits each client to one token request. loadFailed, set by the newer
 * onReceivedError, mutes the start and success listener calls.
 */
package com.galratix.android.lib.auth.view

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.MailTo
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsIntent
import com.galratix.android.lib.auth.AuthenticationType
import com.galratix.android.lib.auth.Config
import com.galratix.android.lib.auth.CustomTabsResolver
import com.galratix.android.lib.auth.DMMAuthSDK
import com.galratix.android.lib.auth.ServiceLocator
import com.galratix.android.lib.auth.isNightMode
import com.galratix.android.lib.auth.listener.AuthWebViewListener
import com.galratix.android.lib.auth.service.ConfigService

internal class AuthWebViewClient(
    private val context: Context,
    private val dmmAuthSDK: DMMAuthSDK,
    private val config: Config,
    private val webViewListener: AuthWebViewListener? = null
) : WebViewClient() {
    /**
     * Set on the first redirect carrying a code, and nothing here clears it, so later redirects
     * are consumed without a second token request.
     */
    private var tokenIssued = false
    /**
     * Only notifyLoadFailed sets this, and nothing clears it, so after one error onPageStarted and
     * onPageFinished stop reporting for the rest of this client's life.
     */
    private var loadFailed = false

    companion object {
        private val TAG = AuthWebViewClient::class.java.simpleName
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (error == null) {
            return
        }

        if (request == null) {
            return
        }

        val errorCode = error.errorCode
        val description = error.description.toString()
        val failingUrl = request.url.toString()
        notifyLoadFailed(view, errorCode, description, failingUrl)
    }

    @TargetApi(android.os.Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A true result from handleUrl is returned as is; otherwise WebView's default decision
        // applies.
        val handled = handleUrl(view, request?.url.toString())
        return if (!handled) super.shouldOverrideUrlLoading(view, request) else handled
    }

    /**
     * This overload only defers to the base class, so errors reported through it never set
     * loadFailed or reach the listener.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A null URL throws here instead of falling back to the default decision.
        val urlString = url ?: throw IllegalStateException("Can not Handle URL because URL is Null")
        val handled = handleUrl(view, urlString)
        return if (!handled) super.shouldOverrideUrlLoading(view, url) else handled
    }

    private fun parseAuthCode(url: String): String? {
        // Returns null when the URL has no code parameter; handleUrl then consumes the redirect
        // without issuing a token.
        return Uri.parse(url).getQueryParameter("code")
    }

    // 画面切り替え
    // 画面キャッシュなどを無効にして読み込むようにしておく
    private fun switchView(view: AuthWebView, type: AuthenticationType): Boolean {
        // Returns false when the requested page is already shown, so the navigation proceeds in
        // place; otherwise the current general flag is reused for the reload.
        if (view.viewType == type) return false

        view.apply {
            stopLoading()
            clearHistory()
            clearCache(true)
        }

        when (type) {
            (AuthenticationType.LOGIN) -> view.loadLogin(view.isGeneral)
            (AuthenticationType.REGISTER) -> view.loadRegister(view.isGeneral)
            else -> {}
        }

        return true
    }

    private fun handleUrl(view: WebView?, url: String): Boolean {
        val redirectUri = ConfigService.config.redirectUri

        // Only AuthWebView instances are handled, since switchView needs viewType, isGeneral and
        // the load methods.
        if (view !is AuthWebView) return false
        // Stays false unless a branch claims the URL; branches are tried in order, so a URL
        // matching an earlier pattern never reaches the redirectUri check at the end.
        var result = false
        if (url.isBlank()) {
            return result
        }
        when {
            // MailTo の場合はメーラーを起動する
            MailTo.isMailTo(url) -> {
                context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))
                result = true
            }
            ("""^(https?)://(dev-|stg-)*accounts\.dmm\.(com|co\.jp)/app/service/login/password(=/.*|\?.*|$)$""").toRegex()
                .matches(url) -> {
                // Matches the password login path, with or without a dev- or stg- host prefix,
                // ending there or followed by a query or a suffix starting with =/.
                result = switchView(view, AuthenticationType.LOGIN)
            }
            ("""^(https?)://(dev-|stg-)*accounts\.dmm\.(com|co\.jp)/app/welcome/signup/email(=/.*|\?.*|$)$""").toRegex()
                .matches(url) -> {
                // Without client_id the page leaves the app; with it the view swaps to
                // registration, which yields false if registration is already shown.
                result = if (!url.contains("client_id")) {
                    // client_id がない場合はブラウザで開く
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    true
                } else {
                    // client_id が付与されている場合は登録画面に切り替える
                    switchView(view, AuthenticationType.REGISTER)
                }
            }
            ("""^(https?)://.+\.dmm\.(com|co\.jp)/service/login/oauth/app-redirect.*$""").toRegex()
                .matches(url) -> {
                // 対応ブラウザがあれば CustomTabs で開き、なければ通常の Intent で開く
                var customTabsIntent: CustomTabsIntent? = null

                val targetBrowser = CustomTabsResolver.findSupportedCustomTabsBrowser(context.packageManager)

                if (targetBrowser != null) {
                    val customTabsIntentBuilder = CustomTabsIntent.Builder()

                    // The toolbar color follows the day or night entry of the config's color
                    // style; when that entry is absent the default color is kept.
                    if (context.isNightMode()) {
                        config.colorStyle?.night?.let { customTabsIntentBuilder.setToolbarColor(it) }
                    } else {
                        config.colorStyle?.day?.let { customTabsIntentBuilder.setToolbarColor(it) }
                    }

                    val tabsIntent = customTabsIntentBuilder.build()

                    tabsIntent.intent.data = Uri.parse(url)
                    // Pinning the package makes the tab open in the resolved browser rather than
                    // in whichever app handles the URL.
                    tabsIntent.intent.`package` = targetBrowser.activityInfo.packageName
                    tabsIntent.launchUrl(context, Uri.parse(url))

                    customTabsIntent = tabsIntent
                }
                // Reached only when no supporting browser was found; a missing handler is ignored,
                // and result is still true, so the WebView never loads this URL itself.
                if (customTabsIntent == null) {
                    val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // NO_HISTORY keeps the opened activity off the back stack once the user leaves
                    // it.
                    urlIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    try {
                        context.startActivity(urlIntent)
                    } catch (e: ActivityNotFoundException) {
                        // NOOP
                    }
                }
                result = true
            }
            ("""^(https?)://.+\.dmm\.(com|co\.jp)/my/-/social-login/link-list/*$""").toRegex()
                .matches(url) -> {
                val uri = Uri.parse(url)
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                result = true
            }
            // Matching is by substring, so the redirect URI counts anywhere in the URL, including
            // inside a query string.
            url.contains(redirectUri) -> {
                // Redirect
                // This condition is final
                val code = parseAuthCode(url) ?: return true
                // A repeat redirect after the token request has started is consumed without
                // another request.
                if (tokenIssued) {
                    return true
                }
                tokenIssued = true
                // The token result is delivered to webViewListener, which may be null.
                ServiceLocator
                    .provideTokenService(context)
                    .issueAccessToken(code, webViewListener)
                result = true
            }
        }

        return result
    }

    private fun notifyLoadFailed(view: WebView?, errorCode: Int, description: String, failingUrl: String) {
        loadFailed = true

        if (failingUrl.contains(ConfigService.config.redirectUri)) {
            view?.loadUrl("") // リダイレクト中のエラーはblankPageに遷移
        }

        // The listener hears of every failure passed in here, with the code and description taken
        // from WebResourceError.
        webViewListener?.onWebViewLoadFail(errorCode, description, failingUrl)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if(!loadFailed) {
            webViewListener?.onWebViewLoadSuccess(url)
            // Cookie logging runs only for pages finished while no error has been recorded.
            ServiceLocator.provideCookieService(context).showLog()
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if(!loadFailed) {
            webViewListener?.onWebViewLoadStart(url)
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Every SSL error cancels the load; no certificate problem is let through to the page.
        handler?.cancel()
    }
}
