/*
 * A WebView that asks the SDK for a session ID before each load and loads the page only once the
 * ID arrives. loadUrlWithSession forwards every session callback to the optional listener. On
 * completion it stores the session, builds headers holding the ID's uniqueId and merges
 * customHeaders over them. It then loads the URL after makeSessionRestorableURL has routed it
 * through the fixed redirect path. Nothing is loaded when the session request is cancelled or
 * fails.
 */
package com.galratix.android.lib.auth.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.galratix.android.lib.auth.DMMAuthSDK
import com.galratix.android.lib.auth.ServiceLocator
import com.galratix.android.lib.auth.listener.SessionEventCancelReason
import com.galratix.android.lib.auth.listener.SessionEventListener
import com.galratix.android.lib.auth.model.HttpError
import com.galratix.android.lib.auth.model.SessionID
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * セッション復元にも対応したWebView
 */
class DMMWebView : WebView {
    companion object {
        private val TAG = DMMWebView::class.java.simpleName
    }

    /**
     * Created per view from its context; every session request and setDMMSession call goes through
     * it.
     */
    private val sdk: DMMAuthSDK

    constructor(context: Context) : super(context) {
        settings.userAgentString = overrideUserAgent(context, settings.userAgentString, TAG)
        sdk = DMMAuthSDK(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        settings.userAgentString = overrideUserAgent(context, settings.userAgentString, TAG)
        sdk = DMMAuthSDK(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        settings.userAgentString = overrideUserAgent(context, settings.userAgentString, TAG)
        sdk = DMMAuthSDK(context)
    }

    /**
     * URLを読み込む。セッション復元のURL生成も行う。
     * @param url     読み込みたいURL
     * @param sessionEventListener 結果のイベントを受け取るリスナー
     * @param customHeaders カスタムヘッダー
     */
    @JvmOverloads
    fun loadUrlWithSession(
        url: String,
        sessionEventListener: SessionEventListener? = null,
        customHeaders: Map<String, String> = emptyMap()
    ) {
        sdk.issueSessionID(object : SessionEventListener {
            override fun onCancelSessions(reason: SessionEventCancelReason) {
                sessionEventListener?.onCancelSessions(reason)
            }

            override fun onCompleteSession(result: SessionID) {
                sdk.setDMMSession(result)
                val headers = mutableMapOf(
                    "SMARTPHONE_REQ_INTS" to result.uniqueId,
                    "SMARTPHONE_APP" to "DMM-APP",
                    "SMARTPHONE-APP" to "DMM-APP",
                )
                // Caller headers are merged last, so a custom entry with the same key replaces the
                // built-in value.
                headers.putAll(customHeaders)
                // The load starts before the caller's onCompleteSession runs, so the listener sees
                // the request already under way.
                loadUrl(makeSessionRestorableURL(url), headers)
                sessionEventListener?.onCompleteSession(result)
                ServiceLocator.provideCookieService(context).showLog()
            }

            override fun onFailedSession(error: HttpError) {
                sessionEventListener?.onFailedSession(error)
            }

            override fun onStartSession() {
                sessionEventListener?.onStartSession()
            }
        })
    }
}

internal fun makeSessionRestorableURL(url: String): String {
    val throughRegex = Regex("""^https?://www\.galratix\.com/my/-/through""")
    return try {
        when {
            throughRegex.containsMatchIn(url) -> url

            else -> "https://www.galratix.com/my/-/through/?path=${URLEncoder.encode(url, Charsets.UTF_8.name())}"
        }
    } catch (e: UnsupportedEncodingException) {
        // If UTF-8 is reported unsupported, the URL is returned as given without wrapping.
        url
    }
}
