/*
 * Holds the activity call's arguments as Gson fills them from JSON. Each private field is set from
 * the key named in its annotation, and a key that is absent leaves the field null. There are no
 * setters, so the getters only read back what was parsed.
 */
package params;

import com.google.gson.annotations.SerializedName;

/**
 * Parameters of the activity API (posts an activity).
 */
public class ActivityParams {

    @SerializedName("guid")
    private String guid;

    @SerializedName("selector")
    private String selector;

    @SerializedName("audience")
    private String audience;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("appId")
    private String appId;

    @SerializedName("description")
    private String description;

    public String getGuid() {
        return guid;
    }

    public String getSelector() {
        return selector;
    }

    public String getAudience() {
        return audience;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }

    public String getDescription() {
        return description;
    }
}
