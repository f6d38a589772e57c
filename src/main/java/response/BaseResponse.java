package response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The envelope of every bridge reply: the SDK version and the errors, if any. The list is left out
 * of the JSON while there is no error.
 */
public class BaseResponse {

    @Expose
    @SerializedName("version")
    private final String version;

    @Expose
    @SerializedName("errors")
    private List<ResponseError> errors;

    public BaseResponse(String version) {
        this.version = version;
    }

    public BaseResponse(String version, Throwable error) {
        this(version);
        addError(new ResponseError(error));
    }

    protected void addError(ResponseError error) {
        if (errors == null) {
            errors = new ArrayList<>();
        }
        errors.add(error);
    }
}
