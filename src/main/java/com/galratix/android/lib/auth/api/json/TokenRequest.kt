/*
 * Models token request bodies as one sealed hierarchy, so kotlinx.serialization can encode any
 * subtype polymorphically and tag it with that subtype's SerialName as the discriminator value.
 */
package com.galratix.android.lib.auth.api.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each subtype's SerialName must stay unique, since decoding picks the subtype from that name
 * alone.
 */
@Serializable
sealed class TokenRequest {
    @Serializable
    @SerialName("administrator")
    data class Administrator(
        @SerialName("user_id")
        val userId: String,
        val scope: String?,
    ) : TokenRequest()

    @Serializable
    @SerialName("authorization_code")
    data class AuthorizationCode(
        val code: String,
        @SerialName("redirect_uri")
        val redirectUri: String,
    ) : TokenRequest()

    /**
     * Here scope is the only field, so with a null scope the discriminator alone identifies the
     * request.
     */
    @Serializable
    @SerialName("client_credential")
    data class ClientCredential(
        val scope: String?,
    ) : TokenRequest()

    @Serializable
    @SerialName("exchange_token")
    data class ExchangeToken(
        @SerialName("access_token")
        val accessToken: String,
    ) : TokenRequest()

    @Serializable
    @SerialName("one_time_code")
    data class OneTimeCode(
        @SerialName("one_time_code")
        val oneTimeCode: String,
        val scope: String?,
    ) : TokenRequest()

    /**
     * Both loginId and email are nullable with no defaults, so a caller must pass each explicitly,
     * even as null.
     */
    @Serializable
    @SerialName("password")
    data class Password(
        @SerialName("login_id")
        val loginId: String?,
        val email: String?,
        val password: String,
        val scope: String?,
    ) : TokenRequest()

    @Serializable
    @SerialName("refresh_token")
    data class RefreshToken(
        @SerialName("refresh_token")
        val refreshToken: String,
        val scope: String?,
    ) : TokenRequest()
}
