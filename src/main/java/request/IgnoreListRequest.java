/*
 * Builds a GET for an ignore list from the builder's guid, selector, app id and ignore ids. The
 * path and query are formed at call time.
 */
package request;

import app.request.ApiClient;
import app.request.Audience;
import exception.MissingParameterException;
import java.util.ArrayList;
import java.util.List;
import net.rentarex.HttpMethod2;

/**
 * Reads the ignore list: GET "/ignorelist/{guid}/{selector}[/{ignore ids}]" with the app id as
 * query. The selector defaults to @self.
 */
public class IgnoreListRequest extends ApiClient.ApiRequest<IgnoreListResponse> {

    private final List<String> ignoreIds;

    IgnoreListRequest(IgnoreListRequestBuilder builder) {
        super(IgnoreListResponse.class, builder);
        // Copies the list so later changes to the builder's list do not reach this request. A null
        // list stays null.
        this.ignoreIds = builder.ignoreIds == null ? null : new ArrayList<String>(builder.ignoreIds);
    }

    @Override
    protected HttpMethod2 getMethod() {
        return HttpMethod2.GET;
    }

    @Override
    protected String buildPath() {
        Audience selector = getSelector() == null ? Audience.SELF : getSelector();
        StringBuilder builder = new StringBuilder("/ignorelist/");
        builder.append(getGuid());
        builder.append('/').append(selector.getValue());
        // A null or empty list drops the last segment. Otherwise the ids are comma-joined as they
        // are, so ["a","b"] ends the path in "/a,b".
        if (ignoreIds != null && !ignoreIds.isEmpty()) {
            builder.append('/').append(PeopleRequest.join(ignoreIds));
        }
        return builder.toString();
    }

    @Override
    protected String buildQuery() {
        // With no app id the query is null, not empty. An app id of "my app" gives "appId=my+app".
        return getAppId() == null ? null : "appId=" + PeopleRequest.encode(getAppId());
    }

    @Override
    protected void validate() {
        super.validate();
        if (getGuid() == null)
            throw new MissingParameterException("Guid must be set.");
    }
}
