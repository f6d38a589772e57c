package app.request;

import java.util.List;
import json.JsonKey;

/**
 * The response body is read from the JSON key "entry" into a plain list.
 */
public class ThumbnailResponse extends ApiClient.ApiResponse<ThumbnailResponse.ThumbnailResponseBody> {

    public ThumbnailResponse() {
        super(ThumbnailResponseBody.class);
    }

    public static class ThumbnailResponseBody {
        @JsonKey("entry")
        private List<Object> items;
    }
}
