/*
 * Header names used by the HTTP requests; code holds the exact name sent.
 */
package com.galratix.android.lib.auth.api.constant

internal enum class HttpHeader(val code: String) {
    Accept("Accept"),
    ContentType("Content-Type"),
    ContentLength("Content-Length"),
    Authorization("Authorization"),
    Host("Host")
}
