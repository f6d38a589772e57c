/*
 * Parses a payment call's JSON into PaymentResponseBody. The payment details sit in the nested
 * "entry" object, which getEntry returns.
 */
package app.request;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * ポイント課金APIレスポンス
 */
public class PaymentResponse extends ApiClient.ApiResponse<PaymentResponse.PaymentResponseBody> {

    public PaymentResponse() {
        super(PaymentResponseBody.class);
    }

    /**
     * Example: {"entry":{"transactionUrl":"u"}} makes getEntry().getTransactionUrl() return "u".
     * Returns null when parsing failed or no entry was present.
     */
    public PaymentResponseBody getEntry(){
        PaymentResponseBody body = super.getBody();

        return body == null ? null : body.getEntry();
    }

    /**
     * The same class describes both the outer object and the nested entry, so one type maps both
     * levels.
     */
    public static class PaymentResponseBody {
        @SerializedName("paymentItems")
        private List<Object> paymentItems = new ArrayList<Object>();
        @SerializedName("entry")
        private PaymentResponseBody entry;
        @SerializedName("paymentId")
        private String paymentId;
        @SerializedName("userId")
        private String userId;
        @SerializedName("appId")
        private String appId;
        /**
         * Parsed as an int, so the JSON status must be numeric.
         */
        @SerializedName("status")
        private int status;
        @SerializedName("message")
        private String message;
        @SerializedName("orderedTime")
        private String orderedTime;
        @SerializedName("executedTime")
        private String executedTime;
        @SerializedName("transactionUrl")
        private String transactionUrl;

        /**
         * Private, yet the outer PaymentResponse can call it because Java allows access to a
         * nested class's private members.
         */
        private PaymentResponseBody getEntry(){
            return entry;
        }

        public String getTransactionUrl() {
            return transactionUrl;
        }
    }
}
