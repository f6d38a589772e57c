package response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One error of a bridge reply: the exception's class and message.
 */
public class ResponseError {

    @Expose
    @SerializedName("type")
    private final String type;

    @Expose
    @SerializedName("message")
    private final String message;

    public ResponseError(Throwable error) {
        this.type = error.getClass().getSimpleName();
        this.message = error.getMessage();
    }
}
