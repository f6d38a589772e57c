/*
 * Builds a form-encoded POST that revokes an access token, which revokeAccessToken stores before
 * calling connect.
 */
package com.galratix.android.lib.auth.api.openapi

import com.galratix.android.lib.auth.api.HttpClient
import com.galratix.android.lib.auth.api.HttpRequest
import com.galratix.android.lib.auth.api.HttpRequestBuilder
import com.galratix.android.lib.auth.api.constant.HttpMediaType
import com.galratix.android.lib.auth.api.constant.HttpMethod
import com.galratix.android.lib.auth.api.json.DMMOpenAPIEmptyResponse
import java.net.URL

internal class RevokeTokenAPIClient(client: HttpClient) : DMMOpenAPIClient<DMMOpenAPIEmptyResponse>(client) {

    /**
     * Being lateinit, this makes createRequest throw UninitializedPropertyAccessException if it
     * runs before revokeAccessToken sets it.
     */
    private lateinit var accessToken: String

    override fun createRequest(): HttpRequest {
        return HttpRequestBuilder(URL("${getBaseUrl()}/authorization/v1/token/revoke")).apply {
            method(HttpMethod.POST)
            accept(HttpMediaType.JSON)
            contentType(HttpMediaType.FORM)
            // The token is sent as a form field, and no authorization header is added here; the
            // empty-response callback type lets a success status complete without a body.
            body("token=$accessToken")
        }.build()
    }

    fun revokeAccessToken(accessToken: String, callback: DMMOpenAPICallback<DMMOpenAPIEmptyResponse>? = null) {
        this.accessToken = accessToken
        connect(callback)
    }

    companion object
}
