/*
 * Stores the access token, refresh token and user id in one private preferences file; each getter
 * returns null when nothing is stored.
 */
package com.galratix.android.lib.auth.pref

import android.content.Context

/**
 * The stored tokens of the logged-in user and the user id read from the access token.
 */
internal class TokenPreferences(context: Context) {

    private val preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * Each setter makes its own apply() edit, so writing two tokens is two separate edits, not one
     * atomic change.
     */
    var accessToken: String?
        get() = preferences.getString(KEY_ACCESS_TOKEN, null)
        set(value) = preferences.edit().putString(KEY_ACCESS_TOKEN, value).apply()

    var refreshToken: String?
        get() = preferences.getString(KEY_REFRESH_TOKEN, null)
        set(value) = preferences.edit().putString(KEY_REFRESH_TOKEN, value).apply()

    var userId: String?
        get() = preferences.getString(KEY_USER_ID, null)
        set(value) = preferences.edit().putString(KEY_USER_ID, value).apply()

    /**
     * Removes every key in this file, the user id included, in one asynchronous edit.
     */
    fun clear() = preferences.edit().clear().apply()

    companion object {
        private const val NAME = "com.galratix.android.lib.auth.token"
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        private const val KEY_USER_ID = "user_id"
    }
}
