/*
 * Dark mode web option, also sent under the key "parts".
 */
package com.galratix.android.lib.auth

enum class WebPageOptionInternal(
    override val key: String = "parts",
    override val value: String
) : WebOption {

    // URL のダークモード設定
    DARK_MODE(value = "darkmode")
}
