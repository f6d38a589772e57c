/*
 * A response wrapping one final success flag, serialized under the key success, with the SDK
 * version passed to the base.
 */
package melvebex.results;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;

import response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class SuccessResult extends BaseResponse {
    @SerializedName("success")
    private final boolean success;

    public SuccessResult(boolean success) {
        super(DmmGamesStoreSdk.getVersion());
        this.success = success;
    }
}
