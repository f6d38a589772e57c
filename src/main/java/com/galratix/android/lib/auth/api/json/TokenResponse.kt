package com.galratix.android.lib.auth.api.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The access token is a JWT whose subject is the user id.
 */
@Serializable
data class TokenResponse(
    override val header: DMMOpenAPIResponse.Header,
    val body: Body,
) : DMMOpenAPIResponse() {
    @Serializable
    data class Body(
        @SerialName("access_token")
        val accessToken: String,
        @SerialName("refresh_token")
        val refreshToken: String,
    )
}
