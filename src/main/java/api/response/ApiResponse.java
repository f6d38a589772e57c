/*
 * Base envelope that Gson fills by reflection from the JSON keys shown: a status code string, an
 * error message and number, and a result whose type each subclass fixes through the generic
 * argument. The status string is turned into OK or NG only when getResultCode is called.
 */
package api.response;

/**
 * Common Response Object.
 *
 * @param <T> result type.
 */
public abstract class ApiResponse<T> {

    @com.google.gson.annotations.SerializedName("code")
    private String code;

    @com.google.gson.annotations.SerializedName("error_message")
    private String errorMessage;

    @com.google.gson.annotations.SerializedName("error_no")
    private int errorNumber;

    @com.google.gson.annotations.SerializedName("result")
    private T result;

    public ResultCode getResultCode() {
        return ResultCode.fromString(code);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorNumber() {
        return errorNumber;
    }

    public T getResult() {
        return result;
    }


    public enum ResultCode {

        OK,
        NG;

        /**
         * Matching ignores case, so "ok" gives OK; null or any unrecognised text falls back to NG.
         */
        public static ResultCode fromString(String value) {
            if (value == null) {
                return NG;
            }

            for (ResultCode v : values()) {
                if (v.name().equalsIgnoreCase(value)) {
                    return v;
                }
            }

            return NG;
        }
    }
}
