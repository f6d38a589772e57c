package melvebex.results;

import com.galratix.games.android.sdk.store.a_2;

import response.BaseResponse;
import json.JsonKey;

public class InitializedResult extends BaseResponse {
    @JsonKey("isInitialized")
    private boolean isInitialized = false;

    public InitializedResult(boolean isInitialized) {
        super(a_2.P());
        this.isInitialized = isInitialized;
    }
}
