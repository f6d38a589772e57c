package com.galratix.android.lib.auth

/**
 * 認証画面の種類
 */
enum class AuthenticationType {

    // ログイン画面
    LOGIN,

    // 会員登録画面
    REGISTER
}
