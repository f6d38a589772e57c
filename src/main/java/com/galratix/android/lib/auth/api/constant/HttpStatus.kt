/*
 * Status checks; HttpConnection uses isSuccess to choose the input or error stream.
 */
package com.galratix.android.lib.auth.api.constant

internal object HttpStatus {

    /**
     * 2xx
     */
    fun isSuccess(code: Int): Boolean = code in 200..299
}
