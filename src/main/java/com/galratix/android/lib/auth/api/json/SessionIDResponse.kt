/*
 * Answer to a session id request: the gateway header and a body carrying the issued id as
 * unique_id.
 */
package com.galratix.android.lib.auth.api.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SessionIDResponse(
    override val header: DMMOpenAPIResponse.Header,
    val body: Body,
) : DMMOpenAPIResponse() {
    @Serializable
    data class Body(
        @SerialName("unique_id")
        val uniqueId: String,
    )
}
