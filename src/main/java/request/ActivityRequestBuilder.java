/*
 * Collects the guid, selector and body for an ActivityRequest. create passes the builder itself to
 * the request constructor, which reads these values.
 */
package request;

import app.request.ApiClient;
import app.request.Audience;

/**
 * Builds an {@link ActivityRequest}. The selector can be given by name or as an Audience.
 */
public class ActivityRequestBuilder extends ApiClient.ApiRequestBuilder<ActivityRequest, ActivityRequestBuilder> {

    /**
     * Read directly by ActivityRequest's constructor. It stays null unless setBody is called, and
     * then validate throws.
     */
    ActivityRequest.ActivityBody body;

    @Override
    protected ActivityRequest create() {
        return new ActivityRequest(this);
    }

    @Override
    public ActivityRequestBuilder setGuid(String guid) {
        return super.setGuid(guid);
    }

    /**
     * Converts the name with Audience.fromValue before storing it.
     */
    public ActivityRequestBuilder setSelector(String selector) {
        return super.setSelector(Audience.fromValue(selector));
    }

    @Override
    public ActivityRequestBuilder setSelector(Audience selector) {
        return super.setSelector(selector);
    }

    public ActivityRequestBuilder setBody(ActivityRequest.ActivityBody body) {
        this.body = body;
        return this;
    }
}
