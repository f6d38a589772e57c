package app.request;

import java.util.ArrayList;
import java.util.List;
import json.JsonKey;

/**
 * ポイント課金APIレスポンス
 */
public class PaymentResponse extends ApiClient.ApiResponse<PaymentResponse.PaymentResponseBody> {

    /**
     * The payment data sits nested under "entry", which has the same type as the outer body.
     */
    public PaymentResponse() {
        super(PaymentResponseBody.class);
    }

    /**
     * Returns the nested entry. The result is null when parsing failed or the reply has no
     * "entry".
     */
    public PaymentResponseBody getEntry(){
        PaymentResponseBody body = super.getBody();

        return body == null ? null : body.getEntry();
    }

    public static class PaymentResponseBody {
        @JsonKey("paymentItems")
        private List<Object> paymentItems = new ArrayList<Object>();
        @JsonKey("entry")
        private PaymentResponseBody entry;
        @JsonKey("paymentId")
        private String paymentId;
        @JsonKey("userId")
        private String userId;
        @JsonKey("appId")
        private String appId;
        @JsonKey("status")
        private int status;
        @JsonKey("message")
        private String message;
        @JsonKey("orderedTime")
        private String orderedTime;
        @JsonKey("executedTime")
        private String executedTime;
        @JsonKey("transactionUrl")
        private String transactionUrl;

        private PaymentResponseBody getEntry(){
            return entry;
        }

        public String getTransactionUrl() {
            return transactionUrl;
        }
    }
}
