package com.galratix.android.lib.auth.api.constant

/**
 * The name is the request method sent.
 */
internal enum class HttpMethod {
    POST
}
