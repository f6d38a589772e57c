package com.galratix.android.lib.auth

/**
 * 退会処理のキャンセル原因
 *
 */
enum class InactivateCancelReason {

    /**
     * アクセストークンが渡されなかった
     *
     */
    NO_ACCESS_TOKEN,

    /**
     * ユーザによる退会処理の取り消し
     *
     */
    USER_OPERATION,

    /**
     * ネットワークエラーによる中断
     *
     */
    NETWORK_INTERRUPT,

    /**
     * ユーザIDが渡されなかった
     *
     */
    NO_USER_ID
}
