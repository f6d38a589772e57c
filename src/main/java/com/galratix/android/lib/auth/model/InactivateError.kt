package com.galratix.android.lib.auth.model

/**
 * A failed account inactivation: the API's error code and its reason.
 */
data class InactivateError(val code: Int, val reason: String)
