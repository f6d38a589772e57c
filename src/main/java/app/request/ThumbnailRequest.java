/*
 * Fetches thumbnails with GET from "/thumbnail/<appId>/<id1,id2,...>", with optional size and
 * VGA-adjust query parameters. The ids are cleaned once in the constructor, and the query is built
 * from whichever of the two values is non-null. Only the app id is validated.
 */
package app.request;

import exception.MissingParameterException;
import java.util.ArrayList;
import java.util.List;
import net.rentarex.HttpMethod2;

/**
 * サムネイル画像取得API
 */
public class ThumbnailRequest extends ApiClient.ApiRequest<ThumbnailResponse> {

    private final String size;
    private final String adjustVga;
    private final List<String> ids;

    ThumbnailRequest(ThumbnailRequestBuilder builder) {
        super(ThumbnailResponse.class, builder);
        // Cleaned at construction, so joinIds sees only trimmed, non-empty ids.
        this.ids = cleanIds(builder.ids);
        this.size = builder.size;
        this.adjustVga = builder.adjustVga;
    }

    private String joinIds() {
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(id).append(',');
        }
        // Drops the trailing comma; with no ids the result is "", so the path ends in "/".
        if (builder.length() > 0) builder.setLength(builder.length() - 1);

        return builder.toString();
    }

    private List<String> cleanIds(List<String> ids) {
        List<String> result = new ArrayList<String>();
        // Example: ["a", " b ", null, ""] gives ["a", "b"]; a null list gives an empty list.
        if (ids != null) {
            for (String id : ids) {
                if (id != null) {
                    id = id.trim();
                    if (id.length() > 0) {
                        result.add(id);
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected HttpMethod2 getMethod() {
        return HttpMethod2.GET;
    }

    @Override
    protected String buildQuery() {

        // Each present value adds "<key>=<value>&" and the final '&' is cut. With neither value
        // set the result is "", which buildUrl treats as no query.
        StringBuilder builder = new StringBuilder();

        if (size != null) {
            builder.append(ThumbnailParam.SIZE.key);
            builder.append('=');
            builder.append(size);
            builder.append('&');
        }
        if (adjustVga != null) {
            builder.append(ThumbnailParam.ADJUST_VGA.key);
            builder.append('=');
            builder.append(adjustVga);
            builder.append('&');
        }

        if (builder.length() > 0)
            builder.setLength(builder.length() - 1);

        return builder.toString();
    }

    @Override
    protected String buildPath() {
        StringBuilder path = new StringBuilder();
        path.append("/thumbnail/");
        path.append(getAppId());
        path.append('/');
        // Example: app id "1" and ids ["a", "b"] give "/thumbnail/1/a,b".
        path.append(joinIds());

        return path.toString();
    }

    @Override
    protected void validate() {
        super.validate();
        if (getAppId() == null)
            throw new MissingParameterException("App ID must be set.");
    }
}
