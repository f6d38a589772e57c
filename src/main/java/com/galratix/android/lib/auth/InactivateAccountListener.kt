/*
 * Receives how an account inactivation ended: cancelled with a reason, failed with an error, or
 * succeeded.
 */
package com.galratix.android.lib.auth

import com.galratix.android.lib.auth.model.InactivateError

/**
 * 退会処理の結果を受け取るリスナー
 */
interface InactivateAccountListener {
    fun onCancel(reason: InactivateCancelReason)
    fun onFailure(error: InactivateError)
    fun onSuccess()
}
