/*
 * A WebView that adds app package and version details to its user agent and loads the login or
 * registration page. The page URL comes from generateUrl, given the type, the general flag and the
 * night-mode state. Each constructor rewrites the user agent through overrideUserAgent and sets
 * general to true. loadLogin and loadRegister then overwrite general and viewType before loading,
 * so viewType stays null until one of them runs. AuthWebViewClient reads viewType and isGeneral to
 * decide whether to swap to the other page.
 */
package com.galratix.android.lib.auth.view

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.KeyEvent
import android.webkit.WebView
import com.galratix.android.lib.auth.AuthenticationType
import com.galratix.android.lib.auth.generateUrl
import com.galratix.android.lib.auth.isNightMode

class AuthWebView : WebView {
    /**
     * Exposed read-only through isGeneral, and passed back to generateUrl on every load, including
     * reloads triggered from the client.
     */
    private var general = false
    val isGeneral: Boolean
        get() = general
    var viewType: AuthenticationType? = null
        private set

    companion object {
        private val TAG = AuthWebView::class.java.simpleName
    }

    constructor(context: Context) : super(context) {
        settings.userAgentString = overrideUserAgent(context, settings.userAgentString, TAG)
        this.general = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        settings.userAgentString = overrideUserAgent(context, settings.userAgentString, TAG)
        this.general = true
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        settings.userAgentString = overrideUserAgent(context, settings.userAgentString, TAG)
        this.general = true
    }

    /**
     * The same value goes out under both an underscore and a hyphen spelling of the key, and both
     * are sent with every login and register load.
     */
    private fun getExtraHeaders(): Map<String, String> {
        return mapOf(
            "SMARTPHONE_APP" to "DMM-APP",
                "SMARTPHONE-APP" to "DMM-APP"
        )
    }

    fun loadLogin(isGeneral: Boolean) {
        this.general = isGeneral
        this.viewType = AuthenticationType.LOGIN
        loadUrl(generateUrl(AuthenticationType.LOGIN, isGeneral, context.isNightMode()), getExtraHeaders())
    }

    fun loadRegister(isGeneral: Boolean) {
        this.general = isGeneral
        this.viewType = AuthenticationType.REGISTER
        loadUrl(generateUrl(AuthenticationType.REGISTER, isGeneral, context.isNightMode()), getExtraHeaders())
    }

    /**
     * Back on a view hosted in an Activity finishes that Activity, and the event still goes on to
     * WebView's own handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val context = context
        if (keyCode == KeyEvent.KEYCODE_BACK && context is Activity) {
            context.finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}

// User-Agent の末尾に SDK のバージョンとアプリ名/バージョンを付与する
fun overrideUserAgent(context: Context, baseUserAgent: String, loggingTag: String): String {
    // Both values fall back to "unknown" when the package lookup throws, so the suffix is always
    // two slash-separated parts, e.g. "unknown/unknown".
    var appName = "unknown"
    val packageManager = context.packageManager
    var versionName = "unknown"
    try {
        val packageInfo = packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
        versionName = packageInfo.versionName ?: "unknown"
        val packageName = packageInfo.packageName
        if (packageName != null) {
            // Strips a leading "com.galratix." and any repeated "app." after it. For example,
            // "com.galratix.app.app.foo" becomes "foo". A name not starting with "com.galratix." is kept
            // whole.
            appName = Regex("""^com\.galratix\.(app\.)*""").replace(packageName, "")
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    // The base agent is kept intact, and the SDK tag plus app name and version are appended after
    // a space.
    val userAgent = "$baseUserAgent DMMOpenAuth/6.2.2 $appName/$versionName"
    return userAgent
}
