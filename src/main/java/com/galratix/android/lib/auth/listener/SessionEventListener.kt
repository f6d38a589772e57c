/*
 * Receives session id events; DMMAuthSDK cancels at once, with no start call, when no access token
 * or user id is stored.
 */
package com.galratix.android.lib.auth.listener

import com.galratix.android.lib.auth.model.HttpError
import com.galratix.android.lib.auth.model.SessionID

/**
 * セッションID発行の結果を受け取るリスナー
 */
interface SessionEventListener {
    fun onCancelSessions(reason: SessionEventCancelReason)
    fun onCompleteSession(result: SessionID)
    fun onFailedSession(error: HttpError)
    fun onStartSession()
}
