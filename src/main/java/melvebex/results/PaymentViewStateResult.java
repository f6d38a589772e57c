/*
 * A response with one boolean, taken from the constructor argument and serialized as
 * isStartedPaymentView, plus the SDK version in the base.
 */
package melvebex.results;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;

import response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class PaymentViewStateResult extends BaseResponse {
    @SerializedName("isStartedPaymentView")
    private boolean isStartedPaymentView;

    public PaymentViewStateResult(boolean value) {
        super(DmmGamesStoreSdk.getVersion());
        this.isStartedPaymentView = value;
    }
}
