package melvebex.results;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;

import response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Response carrying an open ID and access token, each serialized under the key its @SerializedName gives.
 */
public class AuthTokenResult extends BaseResponse {
    @SerializedName("dmmOpenId")
    private final String openId;
    @SerializedName("dmmAccessToken")
    private final String accessToken;

    public AuthTokenResult(String openId, String accessToken) {
        super(DmmGamesStoreSdk.getVersion());
        this.openId = openId;
        this.accessToken = accessToken;
    }

}
