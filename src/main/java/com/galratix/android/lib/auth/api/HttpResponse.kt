/*
 * Holds the status, message, multi-valued headers and optional body together with the request that
 * produced them.
 */
package com.galratix.android.lib.auth.api

import com.galratix.android.lib.auth.api.constant.HttpStatus

internal data class HttpResponse(
    val request: HttpRequest,
    val responseCode: Int,
    val responseMessage: String,
    val header: Map<String, List<String>>,
    val body: String?
) {
    fun isSuccess() = HttpStatus.isSuccess(this.responseCode)
}
