package com.galratix.android.lib.auth.api.json

import kotlinx.serialization.Serializable

/**
 * An API error answer: a non-zero result code in the header, and the error code and reason in the
 * body.
 */
@Serializable
data class DMMOpenAPIError(
    val header: DMMOpenAPIResponse.Header,
    val body: Body,
) {
    @Serializable
    data class Body(
        val code: Int,
        val reason: String,
    )
}
