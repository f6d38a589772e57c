/*
 * Issues a session id through the session API client and passes each callback of that request on
 * to a SessionEventListener, turning API answers and errors into SessionID and HttpError values.
 * It also stores a session id's unique id in SessionIdPreferences. issueSessionId does not store
 * the id it receives, so a caller that wants it kept passes the SessionID from onCompleteSession
 * to saveSessionId.
 */
package com.galratix.android.lib.auth.service

import com.galratix.android.lib.auth.api.HttpRequest
import com.galratix.android.lib.auth.api.json.DMMOpenAPIError
import com.galratix.android.lib.auth.api.json.SessionIDResponse
import com.galratix.android.lib.auth.api.openapi.DMMOpenAPICallback
import com.galratix.android.lib.auth.api.openapi.IssueSessionAPIClient
import com.galratix.android.lib.auth.listener.SessionEventCancelReason
import com.galratix.android.lib.auth.listener.SessionEventListener
import com.galratix.android.lib.auth.model.HttpError
import com.galratix.android.lib.auth.model.SessionID
import com.galratix.android.lib.auth.pref.SessionIdPreferences

internal class SessionServiceImpl(
    private val sessionIdPreferences: SessionIdPreferences,
    private val apiClient: IssueSessionAPIClient
) : SessionService {

    override fun issueSessionId(userId: String, accessToken: String, listener: SessionEventListener) {
        // The anonymous callback turns five outcomes into listener calls: start, success, API
        // failure, thrown error and cancel.
        apiClient.issueSessionId(userId, accessToken, object : DMMOpenAPICallback<SessionIDResponse>() {
            override fun onStart(request: HttpRequest) = listener.onStartSession()

            // Only the body's uniqueId is kept, and the rest of the response is dropped.
            override fun onSuccess(model: SessionIDResponse) =
                listener.onCompleteSession(SessionID(model.body.uniqueId))

            // An error the API answered with keeps the server's code and reason.
            override fun onFailure(error: DMMOpenAPIError) =
                listener.onFailedSession(HttpError(error.body.code, error.body.reason))

            // A thrown error has no API code, so it is reported under HttpError.UNKNOWN with the
            // throwable's toString() as the reason.
            override fun onError(e: Throwable) =
                listener.onFailedSession(HttpError(HttpError.UNKNOWN, e.toString()))

            // A cancelled request is always reported as a network interruption.
            override fun onCancel() = listener.onCancelSessions(SessionEventCancelReason.NETWORK_INTERRUPT)
        })
    }

    override fun saveSessionId(sessionId: SessionID) {
        // Overwrites whatever id was stored before.
        sessionIdPreferences.sessionId = sessionId.uniqueId
    }
}
