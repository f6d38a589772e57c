/*
 * Parses the JSON "entry" array into a list of untyped objects held in ThumbnailResponseBody.
 */
package app.request;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class ThumbnailResponse extends ApiClient.ApiResponse<ThumbnailResponse.ThumbnailResponseBody> {

    public ThumbnailResponse() {
        super(ThumbnailResponseBody.class);
    }

    public static class ThumbnailResponseBody {
        @SerializedName("entry")
        private List<Object> items;
    }
}
