/*
 * Stores one session id string in private shared preferences; it reads back as null until first
 * set.
 */
package com.galratix.android.lib.auth.pref

import android.content.Context

/**
 * The session id last set for the web views.
 */
internal class SessionIdPreferences(context: Context) {

    private val preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * Writes use apply(), so they reach disk asynchronously; setting null removes the key.
     */
    var sessionId: String?
        get() = preferences.getString(KEY_SESSION_ID, null)
        set(value) = preferences.edit().putString(KEY_SESSION_ID, value).apply()

    companion object {
        private const val NAME = "com.galratix.android.lib.auth.session"
        private const val KEY_SESSION_ID = "session_id"
    }
}
