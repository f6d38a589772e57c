/*
 * Gson fills these fields from the JSON keys named in the annotations, and a missing key leaves
 * its field null. Nothing here checks which fields are present. paymentItems is typed Object, so
 * its entries arrive as Gson's untyped maps, lists, strings, numbers or booleans. The getters
 * return the parsed values unchanged.
 */
package params;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

/**
 * Parameters of the payment API; a payment id reads that payment, none creates one.
 */
public class PaymentParams {

    @SerializedName("appId")
    private String appId;

    @SerializedName("guid")
    private String guid;

    @SerializedName("paymentId")
    private String paymentId;

    @SerializedName("audience")
    private String audience;

    @SerializedName("message")
    private String message;

    @SerializedName("callbackUrl")
    private String callbackUrl;

    @SerializedName("paymentItems")
    private Collection<Object> paymentItems;

    public String getAppId() {
        return appId;
    }

    public String getGuid() {
        return guid;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getAudience() {
        return audience;
    }

    public String getMessage() {
        return message;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public Collection<Object> getPaymentItems() {
        return paymentItems;
    }
}
