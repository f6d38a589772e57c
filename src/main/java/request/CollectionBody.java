package request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * An OpenSocial collection reply: "entry" with paging counts. The server answers a single item as
 * an object; {@link #apply()} turns it into a one-item list, so the engine always reads a list.
 */
public class CollectionBody {

    @SerializedName("entry")
    private JsonElement entry;

    @SerializedName("totalResults")
    private Integer totalResults;

    @SerializedName("startIndex")
    private Integer startIndex;

    @SerializedName("itemsPerPage")
    private Integer itemsPerPage;

    public void apply() {
        if (entry != null && entry.isJsonObject()) {
            JsonArray list = new JsonArray();
            list.add(entry);
            entry = list;
        }
    }
}
