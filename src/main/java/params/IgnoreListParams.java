/*
 * A read-only holder that Gson fills from the JSON keys named by the annotations. Keys that are
 * absent stay null, and that includes the ignoreIds list. The getters return the stored values,
 * the list itself rather than a copy.
 */
package params;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parameters of the ignore list API.
 */
public class IgnoreListParams {

    @SerializedName("guid")
    private String guid;

    @SerializedName("selector")
    private String selector;

    @SerializedName("audience")
    private String audience;

    @SerializedName("appId")
    private String appId;

    @SerializedName("ignoreIds")
    private List<String> ignoreIds;

    public String getGuid() {
        return guid;
    }

    public String getSelector() {
        return selector;
    }

    public String getAudience() {
        return audience;
    }

    public String getAppId() {
        return appId;
    }

    public List<String> getIgnoreIds() {
        return ignoreIds;
    }
}
