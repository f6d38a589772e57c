/*
 * Writes to logcat the cookies that WebView's shared CookieManager holds for both the general and
 * the adult accounts base URLs.
 */
package com.galratix.android.lib.auth.service

import android.content.Context
import android.util.Log
import android.webkit.CookieManager
import com.galratix.android.lib.auth.accountsBaseUrl

internal class CookieServiceImpl(context: Context) : CookieService {

    override fun showLog() {
        val cookieManager = CookieManager.getInstance()
        listOf(accountsBaseUrl(true), accountsBaseUrl(false)).forEach {
            // getCookie returns null when a host has no cookies, and that null is logged as the
            // text "null".
            Log.d(TAG, "$it cookie:${cookieManager.getCookie(it)}")
        }
    }

    companion object {
        private val TAG = CookieServiceImpl::class.java.simpleName
    }
}
