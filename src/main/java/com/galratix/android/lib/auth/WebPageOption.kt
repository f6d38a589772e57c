/*
 * Public web page options, each a value sent under the shared key "parts".
 */
package com.galratix.android.lib.auth

enum class WebPageOption(
    override val key: String = "parts",
    override val value: String
) : WebOption {

    // SNS認証ログインURL
    SNS_AUTH_LINK(value = "snslogin"),

    // 会員登録画面URL
    MEMBER_REGISTRATION_LINK(value = "regist")
}
