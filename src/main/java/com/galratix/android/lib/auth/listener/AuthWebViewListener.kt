package com.galratix.android.lib.auth.listener

/**
 * Events of the login and register pages. The token exchange at the redirect URI ends with
 * onWebViewLoadSuccess or onWebViewLoadFail for that URI.
 */
interface AuthWebViewListener {
    fun onWebViewLoadFail(errorCode: Int, description: String, failingUrl: String)
    fun onWebViewLoadStart(url: String?)
    fun onWebViewLoadSuccess(url: String?)
}
