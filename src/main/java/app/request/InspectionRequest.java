/*
 * Sends one inspection call whose shape depends on the HTTP method. POST and PUT carry the text
 * data as a JSON record. Every method except POST appends the text id to the path. Validation
 * requires an app id, requires a token for any method other than GET, and requires the values the
 * method needs.
 */
package app.request;

import exception.MissingParameterException;
import exception.TokenRequiredException;
import net.rentarex.HttpMethod2;

/**
 * インスペクションAPIリクエスト
 */
public class InspectionRequest extends ApiClient.ApiRequest<InspectionResponse> {

    private HttpMethod2 method;

    private String textData;
    private String textId;

    InspectionRequest(InspectionBuilder builder) {
        super(InspectionResponse.class, builder);
        this.method = builder.getMethod();
        this.textData = builder.getTextData();
        this.textId = builder.getTextId();
    }

    /**
     * リクエストボディーを持つメソッド実行時にTRUE
     *
     * @return リクエストボディーを持つメソッド実行時にTRUE
     */
    private boolean hasRequestBody() {
        // Decides both whether buildBody returns a record and whether validate requires textData.
        return method == HttpMethod2.POST || method == HttpMethod2.PUT;
    }

    private boolean hasTextId() {
        // Every method except POST addresses an existing text, so the id goes into the path and is
        // required.
        return method != HttpMethod2.POST;
    }

    @Override
    protected HttpMethod2 getMethod() {
        return method;
    }

    @Override
    protected Object buildBody() {
        if (hasRequestBody()) {
            // Only the data field is set; the other TextRecord fields stay null and Gson omits
            // nulls by default, so the body is {"data":...}.
            return new InspectionResponse.InspectionResponseBody.TextRecord().setData(textData);
        } else {
            return null;
        }
    }


    @Override
    protected String buildPath() {
        // Example: app id "100", text id "t1" and GET give "/inspection/100/t1"; POST gives
        // "/inspection/100".
        StringBuilder builder = new StringBuilder();
        builder.append("/inspection/");
        builder.append(getAppId());
        if (hasTextId()) {
            builder.append('/');
            builder.append(textId);
        }
        return builder.toString();
    }

    @Override
    protected void validate() {
        super.validate();
        if (getAppId() == null) throw new MissingParameterException("APP ID must be set.");
        // GET is the only method that may run without a token.
        if (method != HttpMethod2.GET && !consumer.hasToken())
            throw new TokenRequiredException("This Method does not support execution without Token or Token Secret.");
        if (hasTextId() && textId == null)
            throw new MissingParameterException("Text ID must be set.");
        if (hasRequestBody() && textData == null)
            throw new MissingParameterException("Text data must be set.");
    }
}
