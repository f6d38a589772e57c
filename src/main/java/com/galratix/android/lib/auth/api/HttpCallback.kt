package com.galratix.android.lib.auth.api

/**
 * Progress of one HTTP request (see HttpClient for the thread each call runs on).
 */
internal interface HttpCallback {
    fun onStart(request: HttpRequest) {}
    fun onResponse(response: HttpResponse)
    fun onError(e: Throwable)
    fun onCancel() {}
}
