package com.galratix.android.lib.auth.service

internal interface CookieService {

    /**
     * Logs the cookies the web views hold for the accounts pages.
     */
    fun showLog()
}
