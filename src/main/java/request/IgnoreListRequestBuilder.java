/*
 * Gathers the guid, app id, selector and ignore ids for an IgnoreListRequest. That request reads
 * these package-private fields from the builder passed to create.
 */
package request;

import app.request.ApiClient;
import app.request.Audience;
import java.util.List;

/**
 * Builds an {@link IgnoreListRequest}. The selector can be given by name or as an Audience.
 */
public class IgnoreListRequestBuilder extends ApiClient.ApiRequestBuilder<IgnoreListRequest, IgnoreListRequestBuilder> {

    /**
     * Stored by reference; IgnoreListRequest's constructor takes its own copy.
     */
    List<String> ignoreIds;

    @Override
    protected IgnoreListRequest create() {
        return new IgnoreListRequest(this);
    }

    /**
     * These overrides only narrow the return type so that chained calls keep this builder's type.
     * Each one just delegates to the base.
     */
    @Override
    public IgnoreListRequestBuilder setGuid(String guid) {
        return super.setGuid(guid);
    }

    @Override
    public IgnoreListRequestBuilder setAppId(String appId) {
        return super.setAppId(appId);
    }

    public IgnoreListRequestBuilder setSelector(String selector) {
        return super.setSelector(Audience.fromValue(selector));
    }

    @Override
    public IgnoreListRequestBuilder setSelector(Audience selector) {
        return super.setSelector(selector);
    }

    public IgnoreListRequestBuilder setIgnoreIds(List<String> ignoreIds) {
        this.ignoreIds = ignoreIds;
        return this;
    }
}
