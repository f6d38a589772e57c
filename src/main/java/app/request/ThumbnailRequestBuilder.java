/*
 * Collects ids, size and adjustVga through setters that return this for chaining; create() passes
 * the builder itself to the ThumbnailRequest constructor, which reads these fields.
 */
package app.request;

import java.util.List;

/**
 * The fields are package-private so that the ThumbnailRequest constructor can read them directly.
 */
public class ThumbnailRequestBuilder extends ApiClient.ApiRequestBuilder<ThumbnailRequest, ThumbnailRequestBuilder> {

    List<String> ids;
    String size;
    String adjustVga;

    @Override
    protected ThumbnailRequest create() {
        return new ThumbnailRequest(this);
    }

    @Override
    public ThumbnailRequestBuilder setAppId(String appId) {
        return super.setAppId(appId);
    }

    public ThumbnailRequestBuilder setIds(List<String> ids) {
        // The list is stored by reference, so changes made to it before create() appear in the
        // request.
        this.ids = ids;
        return this;
    }

    public ThumbnailRequestBuilder setSize(String size) {
        this.size = size;
        return this;
    }

    public ThumbnailRequestBuilder setAdjustVga(String adjustVga) {
        this.adjustVga = adjustVga;
        return this;
    }
}
