/*
 * Base for API clients: a subclass builds the request, connect sends it through the HttpClient,
 * and the stored Future is then used by cancel and waiting.
 */
package com.galratix.android.lib.auth.api

import java.util.concurrent.Future

internal abstract class APIClient<T : HttpCallback>(
    private val httpClient: HttpClient
) {
    /**
     * Only the latest connect's Future is kept, so an earlier request can no longer be cancelled
     * or awaited.
     */
    private var pendingRequest: Future<HttpResponse?>? = null

    /**
     * リクエストの実行キャンセル
     *
     */
    fun cancel() {
        pendingRequest?.also {
            if (it.isDone.not()) {
                it.cancel(true)
            }
        }
    }

    /**
     * リクエストの実行
     *
     * @param callback：リクエストの実行状態を通知するコールバック（nullの場合は通知が来ない）
     */
    fun connect(callback: T? = null) {
        val request = createRequest()
        pendingRequest = httpClient.connect(request, callback)
    }

    protected abstract fun createRequest(): HttpRequest

    /**
     * リクエストの実行完了を待機しレスポンスを返す
     *
     */
    fun waiting(): HttpResponse? {
        // Blocks until the request is done and returns null if connect was never called or the
        // request was cancelled or failed.
        return try {
            pendingRequest?.get()
        } catch (e: Exception) {
            null
        }
    }
}
