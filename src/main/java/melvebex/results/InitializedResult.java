/*
 * A response with one boolean serialized as isInitialized. The constructor argument always
 * overwrites the false initializer.
 */
package melvebex.results;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;

import response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class InitializedResult extends BaseResponse {
    @SerializedName("isInitialized")
    private boolean isInitialized = false;

    public InitializedResult(boolean isInitialized) {
        super(DmmGamesStoreSdk.getVersion());
        this.isInitialized = isInitialized;
    }
}
