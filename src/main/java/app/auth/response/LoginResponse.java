package app.auth.response;

import com.galratix.games.android.sdk.store.GamesStoreSdk;

import f3.BaseResponse;
import l3.JsonKey;

public class LoginResponse extends BaseResponse {

    @JsonKey("success")
    private final boolean success;

    public LoginResponse(boolean success) {
        super(GamesStoreSdk.getVersion());
        this.success = success;
    }
}
