/*
 * Collects the headers, method and body for one URL and turns them into an HttpRequest. Every
 * typed helper ends in header(String, String), so a later call for the same header name replaces
 * the earlier value.
 */
package com.galratix.android.lib.auth.api

import com.galratix.android.lib.auth.api.constant.HttpHeader
import com.galratix.android.lib.auth.api.constant.HttpMediaType
import com.galratix.android.lib.auth.api.constant.HttpMethod
import java.net.URL

internal class HttpRequestBuilder(private val url: URL) {

    private val headers = mutableMapOf<String, String>()
    private var method: HttpMethod? = null
    private var body = ""

    companion object {
        const val CONTENT_TYPE_CHARSET = "; charset="
        const val AUTHORIZATION_BASIC = "Basic "
        const val AUTHORIZATION_BEARER = "Bearer "
    }

    fun accept(value: String) = this.header(HttpHeader.Accept, value)
    fun contentType(value: String) = this.header(HttpHeader.ContentType, value)

    fun header(key: String, value: String) {
        headers[key] = value
    }

    fun accept(type: HttpMediaType) = this.accept(type.code)
    /**
     * Example: contentType(type, "UTF-8") gives the type's code followed by "; charset=UTF-8".
     */
    fun contentType(type: HttpMediaType, charset: String? = null) = when (charset) {
        null -> this.contentType(type.code)
        else -> this.contentType("${type.code}${CONTENT_TYPE_CHARSET}$charset")
    }

    fun header(key: HttpHeader, value: String) = this.header(key.code, value)
    fun authorization(value: String) = this.header(HttpHeader.Authorization, value)
    fun authorizationBasic(token: String) = this.authorization("${AUTHORIZATION_BASIC}$token")
    fun authorizationBearer(token: String) = this.authorization("${AUTHORIZATION_BEARER}$token")

    fun host(host: String) = this.header(HttpHeader.Host, host)

    fun body(body: String) {
        this.body = body
    }

    fun method(method: HttpMethod) {
        this.method = method
    }

    fun build(): HttpRequest {
        // Content-Length counts UTF-8 bytes, not characters: a body of "é" sets it to 2, and an
        // empty body sets it to 0.
        val length = body.toByteArray(Charsets.UTF_8).size.toString()
        this.header(HttpHeader.ContentLength, length)

        // Throws IllegalStateException if method was never set. The builder's own headers map is
        // passed in without a copy, so later builder calls change it.
        return HttpRequest(
            url,
            method ?: error("HttpMethod is undefined. Make sure to call HttpRequestBuilder.method(HttpMethod)."),
            headers,
            body
        )
    }
}
