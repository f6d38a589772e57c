package bridge.api;

import com.galratix.games.gson.o_2;

import json.JsonKey;
import oauth.OAuthModel;

/**
 * Bridge API call parsed from JSON. apiName selects the ApiType, matching either the constant or
 * the wire name, ignoring case.
 */
public class ApiRequest {

    @JsonKey("apiName")
    private String apiName;

    @JsonKey("isTwoLeggedOAuth")
    private Boolean is2Legged;

    @JsonKey("endpoint")
    private String endpoint;

    @JsonKey("oauth")
    private OAuthModel oauthModel;

    @JsonKey("params")
    private o_2 params;

    /**
     * Null when apiName is null or unknown.
     */
    public ApiType getApiType() {
        return ApiType.fromApiName(apiName);
    }

    public String getEndpoint() {
        return endpoint;
    }

    public OAuthModel getOauthModel() {
        return oauthModel;
    }

    public o_2 getParams() {
        return params;
    }

    public String getApiName() {
        return apiName;
    }

    public Boolean getTwoLeggedOAuth() {
        return is2Legged;
    }

}
