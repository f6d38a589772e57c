package melvebex.results;

import com.galratix.games.android.sdk.store.a_2;

import response.BaseResponse;
import json.JsonKey;

/**
 * Two independent flags: whether initialization already finished and whether it has been started.
 */
public class InitStatusResult extends BaseResponse {
    @JsonKey("isAlreadyInitialized")
    private boolean isAlreadyInitialized;
    @JsonKey("isInitializeStarted")
    private boolean isInitializeStarted;

    public InitStatusResult(boolean isAlreadyInitialized, boolean isInitializeStarted) {
        super(a_2.P());
        this.isAlreadyInitialized = isAlreadyInitialized;
        this.isInitializeStarted = isInitializeStarted;
    }
}
