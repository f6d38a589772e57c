package com.galratix.android.lib.auth.api.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every answer of the API gateway carries a header; result code 0 means success.
 */
@Serializable
abstract class DMMOpenAPIResponse {
    abstract val header: Header

    @Serializable
    data class Header(
        @SerialName("result_code")
        val resultCode: Int,
        @SerialName("result_message")
        val resultMessage: String,
    )
}
