/*
 * Turns an ActivityRequestBuilder's state into a POST call. The builder's body object becomes the
 * request body, and the path is formed from the guid and the selector. validate adds guid and body
 * checks to the base class's own checks.
 */
package request;

import app.request.ApiClient;
import app.request.Audience;
import com.google.gson.annotations.SerializedName;
import exception.MissingParameterException;
import net.rentarex.HttpMethod2;

/**
 * Posts an activity: POST "/activities/{guid}/{selector}". The selector defaults to @self.
 */
public class ActivityRequest extends ApiClient.ApiRequest<ActivityResponse> {

    /**
     * This is the same object the builder held, not a copy. Setter calls made on it later change
     * what this request sends.
     */
    private final ActivityBody body;

    ActivityRequest(ActivityRequestBuilder builder) {
        super(ActivityResponse.class, builder);
        this.body = builder.body;
    }

    @Override
    protected HttpMethod2 getMethod() {
        return HttpMethod2.POST;
    }

    @Override
    protected Object buildBody() {
        return body;
    }

    @Override
    protected String buildPath() {
        // With guid "u1" and no selector, the path is "/activities/u1/" followed by
        // Audience.SELF's value.
        Audience selector = getSelector() == null ? Audience.SELF : getSelector();
        return "/activities/" + getGuid() + "/" + selector.getValue();
    }

    @Override
    protected void validate() {
        // The base checks run first, so their failures come before the two checks below.
        super.validate();
        if (getGuid() == null)
            throw new MissingParameterException("Guid must be set.");
        if (body == null)
            throw new MissingParameterException("Activity must be set.");
    }

    /**
     * Gson writes these four fields under the annotated names. Each setter returns the body so
     * calls can be chained.
     */
    public static class ActivityBody {
        @SerializedName("title")
        private String title;
        @SerializedName("url")
        private String url;
        @SerializedName("appId")
        private String appId;
        @SerializedName("description")
        private String description;

        public ActivityBody setTitle(String title) {
            this.title = title;
            return this;
        }

        public ActivityBody setUrl(String url) {
            this.url = url;
            return this;
        }

        public ActivityBody setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public ActivityBody setDescription(String description) {
            this.description = description;
            return this;
        }
    }
}
