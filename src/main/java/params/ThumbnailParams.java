/*
 * Gson fills these fields from the annotated JSON keys and leaves absent ones null. size and
 * adjustVga are kept as strings, and the getters return them unparsed.
 */
package params;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parameters of the thumbnail API.
 */
public class ThumbnailParams {

    @SerializedName("appId")
    private String appId;

    @SerializedName("ids")
    private List<String> ids;

    @SerializedName("size")
    private String size;

    @SerializedName("adjustVga")
    private String adjustVga;

    public String getAppId() {
        return appId;
    }

    public List<String> getIds() {
        return ids;
    }

    public String getSize() {
        return size;
    }

    public String getAdjustVga() {
        return adjustVga;
    }
}
