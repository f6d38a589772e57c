package com.galratix.android.lib.auth.service

import com.galratix.android.lib.auth.listener.SessionEventListener
import com.galratix.android.lib.auth.model.SessionID

internal interface SessionService {

    /**
     * Issues a session id for the user; the listener hears the start and the result.
     */
    fun issueSessionId(userId: String, accessToken: String, listener: SessionEventListener)

    fun saveSessionId(sessionId: SessionID)
}
