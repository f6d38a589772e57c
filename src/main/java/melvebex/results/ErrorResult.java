/*
 * An error response serialized with Gson under the annotated keys. It carries an int code plus a
 * nullable HTTP status and a nullable API error code.
 */
package melvebex.results;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;

import response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class ErrorResult extends BaseResponse {
    @SerializedName("sdkInitErrorCode")
    private int errorCode;
    @SerializedName("httpStatus")
    private Integer httpStatus;
    @SerializedName("apiErrorCode")
    private Integer apiErrorCode;

    public ErrorResult(int errorCode, Integer httpStatus, Integer apiErrorCode) {
        super(DmmGamesStoreSdk.getVersion());
        this.errorCode = errorCode;
        this.httpStatus = httpStatus;
        this.apiErrorCode = apiErrorCode;
    }

    /**
     * Sets the same fields, and also passes the cause to the base response along with the SDK
     * version.
     */
    public ErrorResult(Throwable cause, int errorCode, Integer httpStatus, Integer apiErrorCode) {
        super(DmmGamesStoreSdk.getVersion(), cause);
        this.errorCode = errorCode;
        this.httpStatus = httpStatus;
        this.apiErrorCode = apiErrorCode;
    }
}
