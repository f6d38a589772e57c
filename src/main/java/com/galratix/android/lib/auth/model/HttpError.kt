package com.galratix.android.lib.auth.model

/**
 * A failed API call: the API's error code (or [UNKNOWN] when no answer was read) and its reason.
 */
data class HttpError(val code: Int, val reason: String) {
    companion object {
        const val UNKNOWN = -1
    }
}
