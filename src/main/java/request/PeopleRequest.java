/*
 * Builds a GET for people from the builder's guid, selector or group id, user ids, fields and sort
 * order. These are copied when the request is made. The package-level join and encode helpers are
 * also used by IgnoreListRequest.
 */
package request;

import app.request.ApiClient;
import app.request.Audience;
import exception.MissingParameterException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import net.rentarex.HttpMethod2;

/**
 * Reads people: GET "/people/{guid}/{group id or selector}[/{user ids}]" with the fields and
 * sort order as query. The selector defaults to @self.
 */
public class PeopleRequest extends ApiClient.ApiRequest<PeopleResponse> {

    private final List<String> fields;
    private final String sortOrder;
    private final String groupId;
    private final List<String> userIds;

    PeopleRequest(PeopleRequestBuilder builder) {
        super(PeopleResponse.class, builder);
        // The lists are copied so later changes to the builder's lists do not alter this request.
        this.fields = builder.fields == null ? null : new ArrayList<String>(builder.fields);
        this.sortOrder = builder.sortOrder;
        this.groupId = builder.groupId;
        this.userIds = builder.userIds == null ? null : new ArrayList<String>(builder.userIds);
    }

    @Override
    protected HttpMethod2 getMethod() {
        return HttpMethod2.GET;
    }

    @Override
    protected String buildPath() {
        Audience selector = getSelector() == null ? Audience.SELF : getSelector();
        StringBuilder builder = new StringBuilder("/people/");
        builder.append(getGuid());
        // A group id replaces the selector. With groupId "friends" and guid "u1" the path is
        // "/people/u1/friends", whatever the selector is.
        builder.append('/').append(groupId != null ? groupId : selector.getValue());
        if (userIds != null && !userIds.isEmpty()) {
            builder.append('/').append(join(userIds));
        }
        return builder.toString();
    }

    @Override
    protected String buildQuery() {
        StringBuilder builder = new StringBuilder();
        if (fields != null && !fields.isEmpty()) {
            builder.append("fields=").append(encode(join(fields)));
        }
        if (sortOrder != null) {
            if (builder.length() > 0) builder.append('&');
            builder.append("sortOrder=").append(encode(sortOrder));
        }
        // Returns an empty string, not null, when nothing is set. fields ["name","id"] with
        // sortOrder "asc" give "fields=name%2Cid&sortOrder=asc".
        return builder.toString();
    }

    @Override
    protected void validate() {
        super.validate();
        if (getGuid() == null)
            throw new MissingParameterException("Guid must be set.");
    }

    /**
     * A comma goes before a value only when the text so far is non-empty, so ["a","b"] gives "a,b"
     * and an empty list gives "".
     */
    static String join(List<String> values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (builder.length() > 0) builder.append(',');
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * Every Java platform supports UTF-8, so the catch only wraps the checked exception.
     */
    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
