/*
 * A response carrying one games ID string, serialized under the key gamesId, with the SDK version
 * passed to the base.
 */
package melvebex.results;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;

import response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GamesIdResult extends BaseResponse {
    @SerializedName("gamesId")
    private String gamesId;

    public GamesIdResult(String gamesId) {
        super(DmmGamesStoreSdk.getVersion());
        this.gamesId = gamesId;
    }
}
