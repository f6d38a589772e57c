/*
 * Keeps the access token, refresh token and user id in TokenPreferences and runs three token
 * requests: exchanging an authorization code, refreshing and revoking. Issue and refresh both
 * store their result through save, which writes both tokens and takes the user id from the subject
 * of the new access token through the JWT service. Revoke clears the preferences. Refresh and
 * revoke first read the stored token and, when none is stored, report a failure to the listener at
 * once without sending a request. Every listener may be null, and then the request runs with no
 * one told.
 */
package com.galratix.android.lib.auth.service

import com.galratix.android.lib.auth.api.json.DMMOpenAPIEmptyResponse
import com.galratix.android.lib.auth.api.json.DMMOpenAPIError
import com.galratix.android.lib.auth.api.json.TokenResponse
import com.galratix.android.lib.auth.api.openapi.DMMOpenAPICallback
import com.galratix.android.lib.auth.api.openapi.RevokeTokenAPIClient
import com.galratix.android.lib.auth.api.openapi.TokenAPIClient
import com.galratix.android.lib.auth.listener.AuthWebViewListener
import com.galratix.android.lib.auth.listener.TokenEventListener
import com.galratix.android.lib.auth.model.HttpError
import com.galratix.android.lib.auth.pref.TokenPreferences

internal class TokenServiceImpl(
    private val tokenPreferences: TokenPreferences,
    private val jwtService: JWTServiceImpl,
    private val cookieService: CookieService,
    private val tokenApiClient: TokenAPIClient,
    private val revokeTokenApiClient: RevokeTokenAPIClient
) : TokenService {

    /**
     * Both getters read the preferences on each access, so they reflect later saves and clear().
     */
    override val accessToken: String?
        get() = tokenPreferences.accessToken

    override val userId: String?
        get() = tokenPreferences.userId

    private fun save(token: TokenResponse.Body) {
        tokenPreferences.accessToken = token.accessToken
        tokenPreferences.refreshToken = token.refreshToken
        // The user id is taken from the access token just stored, so after a save the stored id
        // and token belong together.
        tokenPreferences.userId = jwtService.getSubject(token.accessToken)
    }

    override fun issueAccessToken(code: String, listener: AuthWebViewListener?) {
        // The redirect URI is read once, before the request, and handed back to the listener on
        // both success and failure.
        val redirectUri = ConfigService.config.redirectUri
        tokenApiClient.issueAccessToken(code, object : DMMOpenAPICallback<TokenResponse>() {
            override fun onSuccess(model: TokenResponse) {
                // Tokens are saved before the listener hears of success, so the listener can read
                // accessToken and userId right away.
                save(model.body)
                cookieService.showLog()
                listener?.onWebViewLoadSuccess(redirectUri)
            }

            override fun onFailure(error: DMMOpenAPIError) {
                // API failures keep the server's code and reason, while thrown errors below use
                // HttpError.UNKNOWN and the throwable's text.
                listener?.onWebViewLoadFail(error.body.code, error.body.reason, redirectUri)
            }

            override fun onError(e: Throwable) {
                listener?.onWebViewLoadFail(HttpError.UNKNOWN, e.toString(), redirectUri)
            }
        })
    }

    override fun refreshAccessToken(listener: TokenEventListener?) {
        // With no refresh token stored, notifyNoToken reports the failure and the function returns
        // without a request. Returning that Unit call is allowed because this function also
        // returns Unit.
        val refreshToken = tokenPreferences.refreshToken
            ?: return notifyNoToken(listener)
        tokenApiClient.refreshToken(refreshToken, object : DMMOpenAPICallback<TokenResponse>() {
            override fun onSuccess(model: TokenResponse) {
                // save overwrites the stored tokens and user id with the ones in the response.
                save(model.body)
                listener?.onSuccess()
            }

            override fun onFailure(error: DMMOpenAPIError) {
                listener?.onFailure(HttpError(error.body.code, error.body.reason))
            }

            override fun onError(e: Throwable) {
                listener?.onFailure(HttpError(HttpError.UNKNOWN, e.toString()))
            }
        })
    }

    /**
     * On success the stored tokens are removed.
     */
    override fun revokeAccessToken(listener: TokenEventListener?) {
        // The access token is what gets revoked, and with none stored no request is sent.
        val accessToken = tokenPreferences.accessToken
            ?: return notifyNoToken(listener)
        revokeTokenApiClient.revokeAccessToken(accessToken, object : DMMOpenAPICallback<DMMOpenAPIEmptyResponse>() {
            override fun onSuccess(model: DMMOpenAPIEmptyResponse) {
                // The stored tokens are cleared only on success, so after a failure or an error
                // they remain.
                tokenPreferences.clear()
                listener?.onSuccess()
            }

            override fun onFailure(error: DMMOpenAPIError) {
                listener?.onFailure(HttpError(error.body.code, error.body.reason))
            }

            override fun onError(e: Throwable) {
                listener?.onFailure(HttpError(HttpError.UNKNOWN, e.toString()))
            }
        })
    }

    private fun notifyNoToken(listener: TokenEventListener?) {
        // Uses the same UNKNOWN code as a thrown error, so a listener can tell a missing token
        // apart only by the message.
        listener?.onFailure(HttpError(HttpError.UNKNOWN, "No token is stored"))
    }
}
