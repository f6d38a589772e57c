/*
 * Gson model pairing a payment body with a request code; the boxed requestCode stays null when
 * absent, so callers must check it before unboxing.
 */
package bridge.model;

import app.request.PaymentResponse;
import com.google.gson.annotations.SerializedName;

public class PaymentRequest {

    @SerializedName("payment")
    private PaymentResponse.PaymentResponseBody payment;

    @SerializedName("requestCode")
    private Integer requestCode;

    public PaymentResponse.PaymentResponseBody getPayment() {
        return payment;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

}
