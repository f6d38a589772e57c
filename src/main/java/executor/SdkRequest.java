package executor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import sdk.error.SdkParamException;

/**
 * The envelope an engine hands to the bridge: the SDK to address, the engine arguments and the
 * options naming the function to run.
 */
public class SdkRequest {

    private static final Gson gson = new Gson();

    @SerializedName("sdkType")
    private String sdkName;

    @SerializedName("arguments")
    private JsonElement arguments;

    @SerializedName("options")
    private JsonElement options;

    /**
     * Unparsable and empty JSON both raise SdkParamException, so this never returns null.
     */
    public static SdkRequest parse(String json) {

        SdkRequest request;

        try {
            request = gson.fromJson(json, SdkRequest.class);
        } catch (Throwable e) {
            throw new SdkParamException("Illegal Json format.", e);
        }

        if (request == null) {
            throw new SdkParamException("Illegal Json format.");
        }

        return request;
    }

    /**
     * Null when the SDK name is null or unknown.
     */
    public SdkType findSdkType() {
        return SdkType.fromName(sdkName);
    }

    public String getSdkName() {
        return sdkName;
    }

    public JsonElement getArguments() {
        return arguments;
    }

    public JsonElement getOptions() {
        return options;
    }
}
