package params;

import com.google.gson.annotations.SerializedName;

/**
 * Parameters of the inspection API; method is the HTTP method name (GET, POST, PUT, DELETE).
 */
public class InspectionParams {

    @SerializedName("appId")
    private String appId;

    @SerializedName("method")
    private String method;

    @SerializedName("textData")
    private String textData;

    @SerializedName("textId")
    private String textId;

    public String getAppId() {
        return appId;
    }

    public String getMethod() {
        return method;
    }

    public String getTextData() {
        return textData;
    }

    public String getTextId() {
        return textId;
    }
}
