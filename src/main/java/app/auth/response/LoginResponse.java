/*
 * Response object that serializes a single success flag under "success", tagged with the store
 * SDK's version, which is passed to BaseResponse.
 */
package app.auth.response;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;

import response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {

    @SerializedName("success")
    private final boolean success;

    public LoginResponse(boolean success) {
        super(DmmGamesStoreSdk.getVersion());
        this.success = success;
    }
}
