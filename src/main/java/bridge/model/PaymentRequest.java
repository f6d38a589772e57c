package bridge.model;

import app.request.PaymentResponse;
import json.JsonKey;

/**
 * Payment result passed across the bridge, paired with the caller's request code.
 */
public class PaymentRequest {

    @JsonKey("payment")
    private PaymentResponse.PaymentResponseBody payment;

    @JsonKey("requestCode")
    private Integer requestCode;

    public PaymentResponse.PaymentResponseBody getPayment() {
        return payment;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

}
