@file:JvmName("AuthUrlKt")

package com.galratix.android.lib.auth

import android.net.Uri
import com.galratix.android.lib.auth.service.ConfigService

/**
 * Base URL of the accounts pages: ".com" for general, ".co.jp" for adult.
 */
internal fun accountsBaseUrl(isGeneral: Boolean): String =
    if (isGeneral) "https://accounts.dmm.com" else "https://accounts.dmm.co.jp"

/**
 * URL of the login or register page for the configured client, answering with an authorization
 * code at the redirect URI; in night mode the page is asked for its dark style.
 */
fun generateUrl(type: AuthenticationType, isGeneral: Boolean, isNightMode: Boolean): String {
    val config = ConfigService.config
    val path = when (type) {
        AuthenticationType.LOGIN -> "/app/service/login/password"
        AuthenticationType.REGISTER -> "/app/welcome/signup/email"
    }
    val builder = Uri.parse(accountsBaseUrl(isGeneral) + path).buildUpon()
        .appendQueryParameter("client_id", config.clientID)
        .appendQueryParameter("redirect_uri", config.redirectUri)
        .appendQueryParameter("response_type", "code")
    if (isNightMode) {
        builder.appendQueryParameter(WebPageOptionInternal.DARK_MODE.key, WebPageOptionInternal.DARK_MODE.value)
    }
    return builder.build().toString()
}
