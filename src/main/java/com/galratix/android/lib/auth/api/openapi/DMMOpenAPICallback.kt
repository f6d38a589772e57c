/*
 * Turns an HTTP response into a typed success or an error for one response type. A failed status,
 * or any exception thrown along the way, goes to onError. An empty-response type succeeds without
 * reading the body. Otherwise the JSON header's result code decides whether the full body is
 * decoded as T or as an error, and a blank error reason is filled from a lookup by error code when
 * one exists.
 */
package com.galratix.android.lib.auth.api.openapi

import com.galratix.android.lib.auth.api.HttpCallback
import com.galratix.android.lib.auth.api.HttpResponse
import com.galratix.android.lib.auth.api.constant.HttpStatus
import com.galratix.android.lib.auth.api.json.DMMOpenAPIEmptyResponse
import com.galratix.android.lib.auth.api.json.DMMOpenAPIError
import com.galratix.android.lib.auth.api.json.DMMOpenAPIResponse
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer

internal abstract class DMMOpenAPICallback<T : DMMOpenAPIResponse>(vararg type: T) :
    HttpCallback {

    /**
     * The vararg array is created at the call site with the concrete element type, so its
     * component type recovers T at runtime even when no arguments are passed.
     */
    private val responseType: Class<T> = type::class.java.componentType as Class<T>

    abstract fun onSuccess(model: T)
    abstract fun onFailure(error: DMMOpenAPIError)

    override fun onResponse(response: HttpResponse) {
        kotlin.runCatching {
            check(response.isSuccess()) { "API Error: Status Code -> ${response.responseCode}" }
            if (HttpStatus.isSuccess(response.responseCode) &&
                responseType.isAssignableFrom(DMMOpenAPIEmptyResponse::class.java)
            ) {
                onSuccess(DMMOpenAPIEmptyResponse(DMMOpenAPIResponse.Header(0, "")) as T)
                return
            }
            val body = checkNotNull(response.body) { "Can not found Response" }

            // Only the header object is decoded first; if it is missing the text becomes null,
            // decoding throws, and the failure reaches onError.
            val headerJson = Json.parseToJsonElement(body).jsonObject[HEADER].toString()
            val header = Json.decodeFromString<DMMOpenAPIResponse.Header>(headerJson)
            if (header.resultCode == 0) {
                val data = Json.decodeFromString(Json.serializersModule.serializer(responseType), body)
                onSuccess(data as T)
            } else {
                val error = Json.decodeFromString<DMMOpenAPIError>(body)
                if (error.body.reason.isNotBlank()) {
                    onFailure(error)
                } else {
                    // A blank reason is replaced by the looked-up message; with no match the error
                    // is passed on unchanged.
                    val existsErrorMessage = DMMOpenAPIErrorMessage.getErrorMessage(error.body.code)
                    if (existsErrorMessage == null) {
                        onFailure(error)
                    } else {
                        onFailure(
                            error.copy(
                                body = error.body.copy(
                                    reason = existsErrorMessage.reason
                                )
                            )
                        )
                    }
                }
            }
        }.onFailure {
            // Exceptions thrown by onSuccess or onFailure land here too, because they run inside
            // runCatching.
            onError(it)
        }
    }

    companion object {
        private const val HEADER = "header"
    }
}
