package melvebex.results;

import com.galratix.games.android.sdk.store.a_2;

import response.BaseResponse;
import json.JsonKey;

/**
 * Init error code always present; HTTP status and API error code are boxed, so either may be null.
 */
public class ErrorResult extends BaseResponse {
    @JsonKey("sdkInitErrorCode")
    private int errorCode;
    @JsonKey("httpStatus")
    private Integer httpStatus;
    @JsonKey("apiErrorCode")
    private Integer apiErrorCode;

    public ErrorResult(int errorCode, Integer httpStatus, Integer apiErrorCode) {
        super(a_2.P());
        this.errorCode = errorCode;
        this.httpStatus = httpStatus;
        this.apiErrorCode = apiErrorCode;
    }

    /**
     * Also passes the cause to the superclass.
     */
    public ErrorResult(Throwable cause, int errorCode, Integer httpStatus, Integer apiErrorCode) {
        super(a_2.P(), cause);
        this.errorCode = errorCode;
        this.httpStatus = httpStatus;
        this.apiErrorCode = apiErrorCode;
    }
}
