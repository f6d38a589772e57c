/*
 * Base for the token, session and revoke clients, holding the client credentials and redirect URI
 * read from ConfigService when an instance is created, plus the shared base URL for requests.
 */
package com.galratix.android.lib.auth.api.openapi

import android.util.Base64
import com.galratix.android.lib.auth.Config
import com.galratix.android.lib.auth.api.APIClient
import com.galratix.android.lib.auth.api.HttpClient
import com.galratix.android.lib.auth.api.json.DMMOpenAPIResponse
import com.galratix.android.lib.auth.service.ConfigService

internal abstract class DMMOpenAPIClient<T : DMMOpenAPIResponse>(client: HttpClient) :
    APIClient<DMMOpenAPICallback<T>>(client) {

    private val config: Config = ConfigService.config

    private val clientId: String = config.clientID

    private val clientSecret: String = config.clientSecret

    private val redirectUri: String = config.redirectUri

    protected fun getAuthKey(): String {
        // Joins id and secret with a colon and encodes without line wraps, the form used in a
        // Basic authorization header.
        val encodeSource = "${clientId}:$clientSecret"
        return Base64.encodeToString(encodeSource.toByteArray(), Base64.NO_WRAP)
    }

    protected fun getRedirectUri(): String {
        return redirectUri
    }

    protected fun getBaseUrl(): String {
        return "https://gw.dmmapis.com"
    }
}
