package melvebex.results;

import com.galratix.games.android.sdk.store.a_2;

import response.BaseResponse;
import json.JsonKey;

/**
 * Response with one flag: whether the payment view has started.
 */
public class PaymentViewStateResult extends BaseResponse {
    @JsonKey("isStartedPaymentView")
    private boolean isStartedPaymentView;

    public PaymentViewStateResult(boolean value) {
        super(a_2.P());
        this.isStartedPaymentView = value;
    }
}
