/*
 * Builds the result envelope the bridge serializes. One constructor copies an HTTP client result's
 * error, network failure and status. Another adds the raw body, parsed model and headers on top of
 * that. A third wraps a thrown error. Each passes the shared default message to BaseResponse.
 */
package bridge.api;

import app.request.ApiClient;
import app.util.Strings;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import response.BaseResponse;
import response.ResponseError;

import java.util.List;
import java.util.Map;

public class ApiResponse<T> extends BaseResponse {

    /**
     * Static and shared, so setDefaultMessage changes the message of every response built
     * afterwards; it is "undefined" until then.
     */
    private static String defaultMessage = "undefined";

    @Expose
    @SerializedName("response")
    private T responseModel;

    @Expose
    @SerializedName("isNetworkErrorOccurred")
    private boolean isNetworkErrorOccurred;

    @Expose
    @SerializedName("hasBody")
    private boolean hasBody;

    @Expose
    @SerializedName("rawBody")
    private String rawBody;

    @Expose
    @SerializedName("httpStatus")
    private Integer statusCode;

    @Expose
    @SerializedName("responseHeaders")
    private Map<String, List<String>> headers;

    public static void setDefaultMessage(String message) {
        defaultMessage = message;
    }

    public ApiResponse(final ApiClient.ApiResponse response, final T responseModel) {
        // The one-argument constructor runs first, so errors and status are set before the body
        // fields; a null response leaves body, model and headers unset.
        this(response);

        if (response == null) {
            return;
        }

        this.rawBody = response.getRawBody();
        this.hasBody = !Strings.isEmptyOrNull(this.rawBody);
        this.responseModel = responseModel;
        this.headers = response.getHeaders();
    }

    public ApiResponse(final net.rentarex.ApiClient.ApiResponse response) {
        super(defaultMessage);

        if (response == null) {
            return;
        }

        if (response.getError() != null) {
            addError(new ResponseError(response.getError()));
        }

        // A non-null failure marks a network error and adds it after any error already added,
        // leaving httpStatus null.
        this.isNetworkErrorOccurred = response.getFailure() != null;

        if (this.isNetworkErrorOccurred) {
            addError(new ResponseError(response.getFailure()));
        } else {
            this.statusCode = response.getStatusCode();
        }
    }

    public ApiResponse(final Throwable error) {
        super(defaultMessage, error);
    }

}
