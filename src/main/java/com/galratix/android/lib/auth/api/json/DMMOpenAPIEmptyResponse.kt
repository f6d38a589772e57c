package com.galratix.android.lib.auth.api.json

import kotlinx.serialization.Serializable

/**
 * An answer with no body (token revoke).
 */
@Serializable
data class DMMOpenAPIEmptyResponse(
    override val header: DMMOpenAPIResponse.Header,
) : DMMOpenAPIResponse()
