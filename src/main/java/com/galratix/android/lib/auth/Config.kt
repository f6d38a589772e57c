package com.galratix.android.lib.auth

/**
 * Client settings of the host app: the OAuth client, its redirect URI and the toolbar colours of
 * the custom tab opened from the auth pages.
 */
data class Config @JvmOverloads constructor(
    val clientID: String,
    val clientSecret: String,
    val redirectUri: String,
    val colorStyle: ColorStyle? = null
) {
    /**
     * Toolbar colours (ARGB) for day and night; null keeps the browser's own colour.
     */
    data class ColorStyle @JvmOverloads constructor(
        val day: Int? = null,
        val night: Int? = null
    )
}
