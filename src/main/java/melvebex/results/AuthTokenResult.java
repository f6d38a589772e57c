package melvebex.results;

import com.galratix.games.android.sdk.store.a_2;

import response.BaseResponse;
import json.JsonKey;

/**
 * Response carrying an open ID and access token, each serialized under its JsonKey name.
 */
public class AuthTokenResult extends BaseResponse {
    @JsonKey("dmmOpenId")
    private final String openId;
    @JsonKey("dmmAccessToken")
    private final String accessToken;

    public AuthTokenResult(String openId, String accessToken) {
        super(a_2.P());
        this.openId = openId;
        this.accessToken = accessToken;
    }

}
