/*
 * Gson binding of one bridge call. apiName selects the ApiType, while the oauth block,
 * isTwoLeggedOAuth flag, endpoint and raw params are handed on unchanged.
 */
package bridge.api;

import com.google.gson.JsonElement;

import com.google.gson.annotations.SerializedName;
import oauth.OAuthModel;

public class ApiRequest {

    @SerializedName("apiName")
    private String apiName;

    /**
     * Boxed, so it stays null when the key is absent and reaches the interpreter as null.
     */
    @SerializedName("isTwoLeggedOAuth")
    private Boolean is2Legged;

    @SerializedName("endpoint")
    private String endpoint;

    @SerializedName("oauth")
    private OAuthModel oauthModel;

    @SerializedName("params")
    private JsonElement params;

    public ApiType getApiType() {
        return ApiType.fromApiName(apiName);
    }

    public String getEndpoint() {
        return endpoint;
    }

    public OAuthModel getOauthModel() {
        return oauthModel;
    }

    public JsonElement getParams() {
        return params;
    }

    public String getApiName() {
        return apiName;
    }

    public Boolean getTwoLeggedOAuth() {
        return is2Legged;
    }

}
