/*
 * Response for the people call. It passes its CollectionBody subclass to the base constructor.
 */
package request;

import app.request.ApiClient;

/**
 * People API response.
 */
public class PeopleResponse extends ApiClient.ApiResponse<PeopleResponse.PeopleBody> {

    public PeopleResponse() {
        super(PeopleBody.class);
    }

    public static class PeopleBody extends CollectionBody {
    }
}
