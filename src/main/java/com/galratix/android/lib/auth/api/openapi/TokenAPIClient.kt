/*
 * Requests tokens from one endpoint with three grant kinds: exchanging an access token, redeeming
 * an authorization code with the configured redirect URI, or refreshing with a refresh token. Each
 * public method stores its TokenRequest subtype and then calls connect, and every request is
 * authorized with the Basic client credentials.
 */
package com.galratix.android.lib.auth.api.openapi

import com.galratix.android.lib.auth.api.HttpClient
import com.galratix.android.lib.auth.api.HttpRequest
import com.galratix.android.lib.auth.api.HttpRequestBuilder
import com.galratix.android.lib.auth.api.constant.HttpMediaType
import com.galratix.android.lib.auth.api.constant.HttpMethod
import com.galratix.android.lib.auth.api.json.TokenRequest
import com.galratix.android.lib.auth.api.json.TokenResponse
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.net.URL

internal class TokenAPIClient(client: HttpClient) : DMMOpenAPIClient<TokenResponse>(client) {

    /**
     * Holds the last selected grant, which stays set after a call; createRequest throws if no
     * public method has set it yet.
     */
    private var tokenRequest: TokenRequest? = null

    override fun createRequest(): HttpRequest {
        val request: TokenRequest = checkNotNull(tokenRequest) { "must select GrantType" }
        return HttpRequestBuilder(URL("${getBaseUrl()}/connect/v1/token")).apply {
            method(HttpMethod.POST)
            authorizationBasic(getAuthKey())
            accept(HttpMediaType.JSON)
            contentType(HttpMediaType.JSON)
            // A fresh Json instance names the class discriminator grant_type, so the subtype of
            // the polymorphic request is written into that field of the body.
            body(Json { classDiscriminator = "grant_type" }.encodeToString(request))
        }.build()
    }

    fun exchangeToken(accessToken: String, callback: DMMOpenAPICallback<TokenResponse>? = null) {
        tokenRequest = TokenRequest.ExchangeToken(accessToken = accessToken)
        connect(callback)
    }

    fun issueAccessToken(authCode: String, callback: DMMOpenAPICallback<TokenResponse>? = null) {
        tokenRequest = TokenRequest.AuthorizationCode(code = authCode, redirectUri = getRedirectUri())
        connect(callback)
    }

    fun refreshToken(refreshToken: String, callback: DMMOpenAPICallback<TokenResponse>? = null) {
        tokenRequest = TokenRequest.RefreshToken(refreshToken = refreshToken, null)
        connect(callback)
    }

    companion object
}
