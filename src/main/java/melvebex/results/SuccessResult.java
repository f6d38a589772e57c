package melvebex.results;

import com.galratix.games.android.sdk.store.a_2;

import response.BaseResponse;
import json.JsonKey;

/**
 * Response with a single success flag, fixed at construction.
 */
public class SuccessResult extends BaseResponse {
    @JsonKey("success")
    private final boolean success;

    public SuccessResult(boolean success) {
        super(a_2.P());
        this.success = success;
    }
}
