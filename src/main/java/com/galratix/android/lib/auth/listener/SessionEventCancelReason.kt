package com.galratix.android.lib.auth.listener

/**
 * Why a session id was not issued. Every name also exists in InactivateCancelReason.
 */
enum class SessionEventCancelReason {

    // アクセストークンがない
    NO_ACCESS_TOKEN,

    // 通信の中断
    NETWORK_INTERRUPT,

    // ユーザIDがない
    NO_USER_ID
}
