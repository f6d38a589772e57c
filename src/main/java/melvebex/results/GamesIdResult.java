package melvebex.results;

import com.galratix.games.android.sdk.store.a_2;

import response.BaseResponse;
import json.JsonKey;

/**
 * Response carrying a single games ID, serialized under gamesId.
 */
public class GamesIdResult extends BaseResponse {
    @JsonKey("gamesId")
    private String gamesId;

    public GamesIdResult(String gamesId) {
        super(a_2.P());
        this.gamesId = gamesId;
    }
}
