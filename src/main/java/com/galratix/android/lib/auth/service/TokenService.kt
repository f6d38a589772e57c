package com.galratix.android.lib.auth.service

import com.galratix.android.lib.auth.listener.AuthWebViewListener
import com.galratix.android.lib.auth.listener.TokenEventListener

internal interface TokenService {

    /** The stored access token, or null when no user is logged in. */
    val accessToken: String?

    /** The user id of the stored access token. */
    val userId: String?

    /**
     * Exchanges the authorization code from the redirect URI for tokens and stores them.
     */
    fun issueAccessToken(code: String, listener: AuthWebViewListener?)

    fun refreshAccessToken(listener: TokenEventListener?)

    fun revokeAccessToken(listener: TokenEventListener?)
}
