/*
 * Content-Type values: code is the media type string written to requests.
 */
package com.galratix.android.lib.auth.api.constant

internal enum class HttpMediaType(val code: String) {
    JSON("application/json"),
    FORM("application/x-www-form-urlencoded")
}
