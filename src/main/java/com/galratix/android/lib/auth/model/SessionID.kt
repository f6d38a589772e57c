package com.galratix.android.lib.auth.model

/**
 * A session id issued for the logged-in user; sent as the SMARTPHONE_REQ_INTS header.
 */
data class SessionID(val uniqueId: String)
