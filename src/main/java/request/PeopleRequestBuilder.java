/*
 * Collects the people query settings for a PeopleRequest. Here the selector can only be set as an
 * Audience. create passes the builder to the request constructor, which copies the lists.
 */
package request;

import app.request.ApiClient;
import app.request.Audience;
import java.util.List;

/**
 * Builds a {@link PeopleRequest}.
 */
public class PeopleRequestBuilder extends ApiClient.ApiRequestBuilder<PeopleRequest, PeopleRequestBuilder> {

    /**
     * Read by PeopleRequest's constructor. The setters store lists by reference, and the copy is
     * taken there.
     */
    List<String> fields;
    String sortOrder;
    String groupId;
    List<String> userIds;

    @Override
    protected PeopleRequest create() {
        return new PeopleRequest(this);
    }

    @Override
    public PeopleRequestBuilder setGuid(String guid) {
        return super.setGuid(guid);
    }

    @Override
    public PeopleRequestBuilder setSelector(Audience selector) {
        return super.setSelector(selector);
    }

    public PeopleRequestBuilder setFields(List<String> fields) {
        this.fields = fields;
        return this;
    }

    public PeopleRequestBuilder setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    /**
     * A group id is used in the path in place of the selector.
     */
    public PeopleRequestBuilder setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * A null or empty list adds no user id segment to the path.
     */
    public PeopleRequestBuilder setUserIds(List<String> userIds) {
        this.userIds = userIds;
        return this;
    }
}
