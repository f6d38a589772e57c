/*
 * Holds at most one account-inactivation listener, gives it a single cancel, failure or success
 * result and then clears it; observe is ignored while a listener is still registered.
 */
package com.galratix.android.lib.auth

import com.galratix.android.lib.auth.model.InactivateError

object InactivateAccountObserver {

    private var listener: InactivateAccountListener? = null

    val hasObserver get() = listener != null

    fun notifyCancel(reason: InactivateCancelReason) {
        listener?.onCancel(reason)
        listener = null
    }

    fun notifyFailure(inactivateError: InactivateError) {
        listener?.onFailure(inactivateError)
        listener = null
    }

    fun notifySuccess() {
        listener?.onSuccess()
        listener = null
    }

    fun observe(listener: InactivateAccountListener) {
        if (this.listener == null)
            this.listener = listener
    }
}
