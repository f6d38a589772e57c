/*
 * Builds a JSON POST that issues a session ID for a user, authorized by a bearer access token.
 * issueSessionId stores the user ID and the token in fields before calling connect, and
 * createRequest throws IllegalStateException if either is still null.
 */
package com.galratix.android.lib.auth.api.openapi

import com.galratix.android.lib.auth.api.HttpClient
import com.galratix.android.lib.auth.api.HttpRequest
import com.galratix.android.lib.auth.api.HttpRequestBuilder
import com.galratix.android.lib.auth.api.constant.HttpMediaType
import com.galratix.android.lib.auth.api.constant.HttpMethod
import com.galratix.android.lib.auth.api.json.IssueSessionIdRequest
import com.galratix.android.lib.auth.api.json.SessionIDResponse
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.net.URL

internal class IssueSessionAPIClient(client: HttpClient) : DMMOpenAPIClient<SessionIDResponse>(client) {

    /**
     * Both fields stay set after a call, so a later request reuses them until issueSessionId
     * replaces them.
     */
    private var issueSessionIdRequest: IssueSessionIdRequest? = null
    private var accessToken: String? = null

    override fun createRequest(): HttpRequest {
        val request = checkNotNull(issueSessionIdRequest) { "must set userId" }
        val authToken = checkNotNull(accessToken) { "must set access_token" }
        return HttpRequestBuilder(URL("${getBaseUrl()}/connect/v1/issueSessionId")).apply {
            method(HttpMethod.POST)
            authorizationBearer(authToken)
            accept(HttpMediaType.JSON)
            contentType(HttpMediaType.JSON)
            // The body holds only the serialized user ID request; the token travels in the header.
            body(Json.encodeToString(request))

        }.build()
    }

    fun issueSessionId(userId: String, accessToken: String, callback: DMMOpenAPICallback<SessionIDResponse>? = null) {
        issueSessionIdRequest = IssueSessionIdRequest(userId)
        this.accessToken = accessToken
        connect(callback)
    }

    companion object
}
