/*
 * Builds new service instances from a Context on every call and wires their preferences, JWT and
 * cookie helpers and API clients by hand. Nothing is cached, so two calls give separate objects,
 * each with its own HTTP client and thread pool.
 */
package com.galratix.android.lib.auth

import android.content.Context
import com.galratix.android.lib.auth.api.HttpClient
import com.galratix.android.lib.auth.api.openapi.IssueSessionAPIClient
import com.galratix.android.lib.auth.api.openapi.RevokeTokenAPIClient
import com.galratix.android.lib.auth.api.openapi.TokenAPIClient
import com.galratix.android.lib.auth.pref.SessionIdPreferences
import com.galratix.android.lib.auth.pref.TokenPreferences
import com.galratix.android.lib.auth.service.CookieService
import com.galratix.android.lib.auth.service.CookieServiceImpl
import com.galratix.android.lib.auth.service.JWTServiceImpl
import com.galratix.android.lib.auth.service.SessionService
import com.galratix.android.lib.auth.service.SessionServiceImpl
import com.galratix.android.lib.auth.service.TokenService
import com.galratix.android.lib.auth.service.TokenServiceImpl

/**
 * 各種Serviceの提供クラス
 */
internal object ServiceLocator {

    fun provideCookieService(context: Context): CookieService {
        return CookieServiceImpl(context)
    }

    /**
     * The session service gets its own HttpClient with the default count of 0, which means a
     * cached thread pool.
     */
    fun provideSessionService(context: Context): SessionService {
        val sessionIdPreferences = SessionIdPreferences(context)
        val httpClient = HttpClient()
        val apiClient = IssueSessionAPIClient(httpClient)
        return SessionServiceImpl(sessionIdPreferences, apiClient)
    }

    fun provideTokenService(context: Context): TokenService {
        val tokenPreferences = TokenPreferences(context)
        val jwtService = JWTServiceImpl()
        // This is a new CookieServiceImpl, separate from any instance returned by
        // provideCookieService.
        val cookieService = CookieServiceImpl(context)
        // The token and revoke clients share this one HttpClient, so they share its executor and
        // its isSync flag.
        val httpClient = HttpClient()
        val tokenApiClient = TokenAPIClient(httpClient)
        val revokeTokenApiClient = RevokeTokenAPIClient(httpClient)

        return TokenServiceImpl(
            tokenPreferences = tokenPreferences,
            jwtService = jwtService,
            cookieService = cookieService,
            tokenApiClient = tokenApiClient,
            revokeTokenApiClient = revokeTokenApiClient
        )
    }
}
