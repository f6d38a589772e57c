package com.galratix.android.lib.auth.listener

import com.galratix.android.lib.auth.model.HttpError

/**
 * Result of refreshing or revoking the stored access token.
 */
interface TokenEventListener {
    fun onSuccess()
    fun onFailure(error: HttpError)
}
