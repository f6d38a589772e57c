/*
 * A response with two boolean flags, serialized under the keys isAlreadyInitialized and
 * isInitializeStarted. Its base response is built from the SDK version.
 */
package melvebex.results;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;

import response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class InitStatusResult extends BaseResponse {
    @SerializedName("isAlreadyInitialized")
    private boolean isAlreadyInitialized;
    @SerializedName("isInitializeStarted")
    private boolean isInitializeStarted;

    public InitStatusResult(boolean isAlreadyInitialized, boolean isInitializeStarted) {
        super(DmmGamesStoreSdk.getVersion());
        this.isAlreadyInitialized = isAlreadyInitialized;
        this.isInitializeStarted = isInitializeStarted;
    }
}
