/*
 * Holds one request's URL, method, header map and string body.
 */
package com.galratix.android.lib.auth.api

import com.galratix.android.lib.auth.api.constant.HttpMethod
import java.net.URL

internal data class HttpRequest(
    val url: URL,
    val method: HttpMethod,
    val header: Map<String, String>,
    val body: String
)
