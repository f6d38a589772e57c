/*
 * Response for the ignore list call. Its CollectionBody subclass is handed to the base
 * constructor.
 */
package request;

import app.request.ApiClient;

/**
 * Ignore list API response.
 */
public class IgnoreListResponse extends ApiClient.ApiResponse<IgnoreListResponse.IgnoreListBody> {

    public IgnoreListResponse() {
        super(IgnoreListBody.class);
    }

    public static class IgnoreListBody extends CollectionBody {
    }
}
