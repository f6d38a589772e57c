/*
 * Runs HTTP requests on an executor and reports onStart and then a result to an optional callback.
 * In async mode the result is posted to the main looper and the Future returns at once. With
 * isSync set, the caller's thread waits for the result when a callback is given.
 */
package com.galratix.android.lib.auth.api

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

internal class HttpClient(private val executor: ExecutorService) {

    var isSync: Boolean = false

    /**
     * connectCount picks the pool: 3 gives a fixed pool of three threads, 1 gives a single thread,
     * and 0 or a negative value gives a cached pool.
     */
    constructor(connectCount: Int = 0) : this(
        if (connectCount > 1) Executors.newFixedThreadPool(connectCount)
        else if (connectCount == 1) Executors.newSingleThreadExecutor()
        else Executors.newCachedThreadPool()
    )

    /**
     * HTTPリクエストを実行する（非同期）
     *  - 接続の実行はサブスレッドで行われる
     *
     * @param request：リクエスト
     * @param callback：リクエストの実行状態を通知するコールバック（nullの場合は通知が来ない）
     * @return リクエストの進捗状態（Future）
     */
    private fun connectAsync(
        request: HttpRequest,
        callback: HttpCallback?
    ): Future<HttpResponse?> {
        val future = executor.submit(Callable {
            var e: Exception? = null
            val response = try {
                HttpConnection.connect(request)
            } catch (ex: Exception) { // 例外が発生した場合、レスポンスはnullになる
                e = ex
                null
            }

            // This is read after the connection returns. A Future.cancel(true) during the request
            // interrupts this thread, so the callback gets onCancel even if a response arrived.
            val isCancel = Thread.currentThread().isInterrupted

            // 結果をMainスレッドで処理
            Handler(Looper.getMainLooper()).post {
                if (isCancel) {
                    callback?.onCancel()
                } else {
                    // An exception takes priority over the response; if there is neither, no
                    // result callback is called.
                    if (e != null) {
                        callback?.onError(e)
                    } else if (response != null) {
                        callback?.onResponse(response)
                    }
                }
            }
            return@Callable response
        })
        return future
    }

    /**
     * HTTPリクエストを実行する（同期）
     *  - 接続の実行はサブスレッドで行われる
     *  - コールバックがある場合、完了を待機してから呼び出し元スレッドで通知する
     *
     * @param request：リクエスト
     * @param callback：リクエストの実行状態を通知するコールバック（nullの場合は通知が来ない）
     * @return リクエストの進捗状態（Future）
     */
    private fun connectSync(
        request: HttpRequest,
        callback: HttpCallback?
    ): Future<HttpResponse?> {
        val future = executor.submit(Callable { HttpConnection.connect(request) })
        // リクエストの実行完了を待機（呼び出し元スレッドをブロックする）
        if (callback != null) {
            val response = try {
                future.get()
            } catch (e: Exception) {
                // Both failures and cancellation of get() go to onError, so sync mode never calls
                // onCancel.
                callback.onError(e)
                return future
            }
            callback.onResponse(response)
        }
        return future
    }

    /**
     * HTTPリクエストを実行する
     *
     * @param request：リクエスト
     * @param callback：リクエストの実行状態を通知するコールバック（nullの場合は通知が来ない）
     * @return リクエストの進捗状態（Future）
     */
    fun connect(request: HttpRequest, callback: HttpCallback? = null): Future<HttpResponse?> {
        // onStart runs on the caller's thread before the request is submitted.
        callback?.onStart(request)
        // リクエストの実行を投げ、実行状態を表すFutureのインスタンスを返す
        return if (isSync) connectSync(request, callback) else connectAsync(request, callback)
    }
}
