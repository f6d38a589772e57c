package com.galratix.android.lib.auth.api.openapi

/**
 * Known reasons for API error codes, used when an error answer leaves its reason blank.
 */
internal enum class DMMOpenAPIErrorMessage(val code: Int, val reason: String) {
    BAD_REQUEST(400, "The request is invalid."),
    UNAUTHORIZED(401, "The credentials are invalid or have expired."),
    FORBIDDEN(403, "The request is not allowed."),
    NOT_FOUND(404, "The requested resource was not found."),
    INTERNAL_SERVER_ERROR(500, "The server failed to process the request."),
    SERVICE_UNAVAILABLE(503, "The service is temporarily unavailable.");

    companion object {
        fun getErrorMessage(code: Int): DMMOpenAPIErrorMessage? = entries.firstOrNull { it.code == code }
    }
}
