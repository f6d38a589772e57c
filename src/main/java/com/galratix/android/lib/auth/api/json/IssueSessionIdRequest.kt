/*
 * JSON body of a session id request, serialized with the key user_id.
 */
package com.galratix.android.lib.auth.api.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IssueSessionIdRequest(
    @SerialName("user_id")
    val userId: String,
)
