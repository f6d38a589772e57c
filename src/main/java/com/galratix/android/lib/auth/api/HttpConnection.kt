package com.galratix.android.lib.auth.api

import com.galratix.android.lib.auth.api.constant.HttpStatus
import java.net.HttpURLConnection

/**
 * Runs one request on HttpURLConnection, blocking until the whole answer is read.
 */
internal object HttpConnection {

    /**
     * The body is read from the error stream when the status is not 2xx; it is null when the
     * answer has none. Network failures are thrown.
     */
    fun connect(request: HttpRequest): HttpResponse {
        val connection = request.url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.method.name
            request.header.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            if (request.body.isNotEmpty()) {
                connection.doOutput = true
                connection.outputStream.use { it.write(request.body.toByteArray(Charsets.UTF_8)) }
            }
            val code = connection.responseCode
            val stream = if (HttpStatus.isSuccess(code)) connection.inputStream else connection.errorStream
            val body = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
            val header = connection.headerFields.mapNotNull { (key, value) -> key?.let { it to value } }.toMap()
            return HttpResponse(request, code, connection.responseMessage ?: "", header, body)
        } finally {
            connection.disconnect()
        }
    }
}
