package com.galratix.android.lib.auth.service

import android.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Reads the claims of a JWT (the signature is the gateway's to check, not the app's).
 */
internal class JWTServiceImpl {

    /**
     * The "sub" claim (user id) of the token's payload, or null when the token has none.
     */
    fun getSubject(jwt: String): String? = runCatching {
        val payload = Base64.decode(jwt.split(".")[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        Json.parseToJsonElement(String(payload, Charsets.UTF_8)).jsonObject["sub"]?.jsonPrimitive?.contentOrNull
    }.getOrNull()
}
