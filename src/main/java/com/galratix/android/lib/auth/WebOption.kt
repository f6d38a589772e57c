package com.galratix.android.lib.auth

/**
 * A query parameter added to the accounts page URL ("parts" options).
 */
interface WebOption {
    val key: String
    val value: String
}
