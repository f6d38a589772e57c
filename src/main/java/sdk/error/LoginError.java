/*
 * Each constant pairs a numeric code with a string resource and a retry flag. getCode and getName
 * identify the failure, getMessage resolves the resource text through a Context, and
 * getMessageWithCode appends a number to that text. Many constants share one resource, so the
 * dialog text alone does not tell them apart; only the code or name does.
 */
package sdk.error;

import android.content.Context;

import com.galratix.games.android.sdk.store.R;

/**
 * The SDK's error codes: login flow, registration, and the update-game screen. The code reaches
 * the game as the "errorCode" result extra; the message is shown in the error dialog, and each
 * message ends with a line break, so a detail appended to it stands on its own line.
 */
public enum LoginError implements ErrorInfo {

    /**
     * Codes 1001 to 1006 mark the stage at which the config request failed, yet all six show the
     * same error_config_get text.
     */
    CONFIG_GET_EXECUTION(1001, R.string.error_config_get),
    CONFIG_GET_INTERRUPTED(1002, R.string.error_config_get),
    CONFIG_GET_FATAL(1003, R.string.error_config_get),
    CONFIG_GET_HTTP_STATUS(1004, R.string.error_config_get),
    CONFIG_GET_API_RESULT_NONE(1005, R.string.error_config_get),
    CONFIG_GET_API_FAILED(1006, R.string.error_config_get),

    /**
     * The user check uses the same six stages as the config request, shifted to 1101 to 1106, all
     * with error_user_check.
     */
    USER_CHECK_EXECUTION(1101, R.string.error_user_check),
    USER_CHECK_INTERRUPTED(1102, R.string.error_user_check),
    USER_CHECK_FATAL(1103, R.string.error_user_check),
    USER_CHECK_HTTP_STATUS(1104, R.string.error_user_check),
    USER_CHECK_API_RESULT_NONE(1105, R.string.error_user_check),
    USER_CHECK_API_FAILED(1106, R.string.error_user_check),

    LOGIN_FAILED(1201, R.string.error_login_failed),
    LOGIN_CANCEL(1202, R.string.error_login_cancel),
    MAINTENANCE(1301, R.string.error_maintenance),

    /**
     * Codes 1401 to 1407 share error_profile_auto_register; only 1408, the user's cancel, has its
     * own text.
     */
    PROFILE_AUTH_REGISTER_CONNECTION(1401, R.string.error_profile_auto_register),
    PROFILE_AUTO_REGISTER_API_FAILED(1402, R.string.error_profile_auto_register),
    PROFILE_AUTO_REGISTER_MODEL_NULL(1403, R.string.error_profile_auto_register),
    PROFILE_AUTO_REGISTER_HTTP_STATUS(1404, R.string.error_profile_auto_register),
    PROFILE_AUTO_REGISTER_EXECUTION(1405, R.string.error_profile_auto_register),
    PROFILE_AUTO_REGISTER_INTERRUPTED(1406, R.string.error_profile_auto_register),
    PROFILE_AUTO_REGISTER_FATAL(1407, R.string.error_profile_auto_register),
    PROFILE_REGISTER_CANCEL(1408, R.string.error_profile_register_cancel),

    /**
     * 1999 is the one code in the 1000 range outside the numbered groups above.
     */
    FATAL(1999, R.string.error_fatal),

    /**
     * Only four constants pass true for the retry flag: 2001, 2003, 2101 and 2302; every other
     * constant gets false from the two-argument constructor.
     */
    APK_DOWNLOAD_DISCONNECTED(2001, R.string.error_apk_download_disconnected, true),
    APK_DOWNLOAD_TASK_MAX(2002, R.string.error_apk_download_task_max),
    APK_DOWNLOAD_FAILED(2003, R.string.error_apk_download_failed, true),
    ACCESS_TOKEN_FAILED(2101, R.string.error_access_token, true),
    SDK_NOT_INITIALIZED_AT_FRAGMENT(2201, R.string.error_sdk_not_initialized),
    SETTING_IS_NULL(2202, R.string.error_setting_is_null),

    APK_DETAIL_FUTURE_NULL(2301, R.string.error_apk_detail),
    APK_DETAIL_NETWORK_ERROR(2302, R.string.error_apk_detail_network, true),
    APK_DETAIL_ERROR_API(2303, R.string.error_apk_detail),
    APK_DETAIL_HTTP_STATUS(2304, R.string.error_apk_detail),
    APK_DETAIL_MODEL_NULL(2305, R.string.error_apk_detail),
    APK_DETAIL_BODY_NULL(2306, R.string.error_apk_detail),
    APK_DETAIL_EXCEPTION(2307, R.string.error_apk_detail),

    /**
     * Unlike APK_DETAIL_NETWORK_ERROR, the banner's network error 2402 offers no retry, and all
     * six banner codes share one text.
     */
    FLEXIBLE_BANNER_FUTURE_NULL(2401, R.string.error_flexible_banner),
    FLEXIBLE_BANNER_NETWORK_ERROR(2402, R.string.error_flexible_banner),
    FLEXIBLE_BANNER_ERROR_API(2403, R.string.error_flexible_banner),
    FLEXIBLE_BANNER_HTTP_STATUS(2404, R.string.error_flexible_banner),
    FLEXIBLE_BANNER_MODEL_NULL(2405, R.string.error_flexible_banner),
    FLEXIBLE_BANNER_LIST_NULL(2406, R.string.error_flexible_banner);

    /**
     * Public as well as returned by getCode; nothing checks that codes are unique, though the
     * listed ones are.
     */
    public final int code;
    private final int messageId;
    private final boolean retryAction;

    /**
     * Defaults the retry flag to false, so a dialog for these constants shows only the close
     * button.
     */
    LoginError(int code, int messageId) {
        this(code, messageId, false);
    }

    LoginError(int code, int messageId, boolean retryAction) {
        this.code = code;
        this.messageId = messageId;
        this.retryAction = retryAction;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String getMessage(Context context) {
        // The text is looked up on each call, so it follows the given Context's current language.
        return context.getString(messageId);
    }

    /** The message followed by a code, for example an HTTP status, on the next line. */
    public String getMessageWithCode(Context context, int code) {
        // The parameter shadows the field, so the number passed in is appended, not the constant's
        // own code; with an HTTP status of 503 the result is the message text followed directly by
        // "503".
        return getMessage(context) + code;
    }

    /** True when the dialog offers a retry button besides the close button. */
    public boolean hasRetryAction() {
        return retryAction;
    }
}
