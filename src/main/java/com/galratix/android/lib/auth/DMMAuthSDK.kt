package com.galratix.android.lib.auth

import android.content.Context
import com.galratix.android.lib.auth.listener.AuthWebViewListener
import com.galratix.android.lib.auth.listener.SessionEventCancelReason
import com.galratix.android.lib.auth.listener.SessionEventListener
import com.galratix.android.lib.auth.listener.TokenEventListener
import com.galratix.android.lib.auth.model.SessionID
import com.galratix.android.lib.auth.service.ConfigService
import com.galratix.android.lib.auth.view.AuthWebView
import com.galratix.android.lib.auth.view.AuthWebViewClient

/**
 * Entry of the auth library: sets up the login web view, and issues sessions and refreshes or
 * revokes the token of the logged-in user. Set ConfigService.config first.
 */
class DMMAuthSDK(context: Context) {

    private val tokenService = ServiceLocator.provideTokenService(context)

    private val sessionService = ServiceLocator.provideSessionService(context)

    /**
     * Routes the page's URLs through the auth client: mail, switching login and register,
     * browser links, and the token exchange at the redirect URI.
     */
    @JvmOverloads
    fun setUpAuthWebView(view: AuthWebView, listener: AuthWebViewListener? = null) {
        view.webViewClient = AuthWebViewClient(view.context, this, ConfigService.config, listener)
    }

    /**
     * Issues a session id for the stored user; cancelled when no user is logged in.
     */
    fun issueSessionID(listener: SessionEventListener) {
        val accessToken = tokenService.accessToken
            ?: return listener.onCancelSessions(SessionEventCancelReason.NO_ACCESS_TOKEN)
        val userId = tokenService.userId
            ?: return listener.onCancelSessions(SessionEventCancelReason.NO_USER_ID)
        sessionService.issueSessionId(userId, accessToken, listener)
    }

    fun setDMMSession(sessionId: SessionID) {
        sessionService.saveSessionId(sessionId)
    }

    /**
     * Replaces the stored access token with one issued for the stored refresh token.
     */
    @JvmOverloads
    fun refreshAccessToken(listener: TokenEventListener? = null) {
        tokenService.refreshAccessToken(listener)
    }

    /**
     * Revokes the stored access token; on success the stored tokens are removed.
     */
    @JvmOverloads
    fun revokeAccessToken(listener: TokenEventListener? = null) {
        tokenService.revokeAccessToken(listener)
    }
}
