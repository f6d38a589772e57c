/*
 * Collects the HTTP method, text data and text id that the InspectionRequest constructor copies.
 * The method starts as GET. build() then checks which values the chosen method needs.
 */
package app.request;

import net.rentarex.HttpMethod2;

/**
 * インスペクションAPIビルダー
 */
public class InspectionBuilder extends ApiClient.ApiRequestBuilder<InspectionRequest, InspectionBuilder> {

    private HttpMethod2 method = HttpMethod2.GET;

    private String textData;
    private String textId;

    @Override
    protected InspectionRequest create() {
        return new InspectionRequest(this);
    }

    public String getTextData() {
        return textData;
    }

    public HttpMethod2 getMethod() {
        return method;
    }

    public String getTextId() {
        return textId;
    }

    /**
     * Makes the protected appId setter public; InspectionRequest.validate rejects a null app id.
     */
    @Override
    public InspectionBuilder setAppId(String appId) {
        return super.setAppId(appId);
    }


    public InspectionBuilder setTextData(String data) {
        this.textData = data;
        return this;
    }

    /**
     * A null method is ignored, so the previous choice, GET by default, stays in effect.
     */
    public InspectionBuilder setMethod(HttpMethod2 method) {
        if (method != null)
            this.method = method;
        return this;
    }

    public InspectionBuilder setTextId(String id) {
        this.textId = id;
        return this;
    }
}
