/*
 * Either reads an existing payment or creates a new one, depending on whether a payment id was
 * given. The path is "/payment/<guid>/<selector value>/<appId>", with "/<paymentId>" added when
 * reading. Guid, selector and app id are always required. Creating also needs payment data and a
 * token.
 */
package app.request;

import exception.MissingParameterException;
import exception.TokenRequiredException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import com.google.gson.annotations.SerializedName;
import net.rentarex.HttpMethod2;

public class PaymentRequest extends ApiClient.ApiRequest<PaymentResponse> {

    private final HttpMethod2 method;

    private final PaymentBody paymentData;
    private final String paymentId;

    PaymentRequest(PaymentRequestBuilder builder) {
        super(PaymentResponse.class, builder);
        this.paymentId = builder.paymentId;
        // The mode is fixed here. Payment id "p1" gives GET with the payment data dropped even if
        // it was set; no payment id gives POST with the builder's data.
        this.paymentData = paymentId != null ? null : builder.paymentData;
        this.method = paymentId != null ? HttpMethod2.GET : HttpMethod2.POST;
    }

    @Override
    protected HttpMethod2 getMethod() {
        return method;
    }

    @Override
    protected Object buildBody() {
        // Null for GET, so no body is sent when reading a payment.
        return paymentData;
    }

    @Override
    protected String buildPath() {
        StringBuilder builder = new StringBuilder();
        builder.append("/payment/");
        builder.append(getGuid());
        // A null selector never reaches this line through buildUrl, because validate runs first
        // and throws MissingParameterException.
        builder.append('/').append(getSelector().getValue());
        builder.append('/').append(getAppId());
        if (paymentId != null){
            builder.append('/').append(paymentId);
        }
        return builder.toString();
    }

    @Override
    protected void validate() {
        super.validate();

        if (getGuid() == null)
            throw new MissingParameterException("Guid must be set.");
        if (getSelector() == null)
            throw new MissingParameterException("Selector must be set.");
        if (getAppId() == null)
            throw new MissingParameterException("App ID must be set.");
        if (method == HttpMethod2.GET && paymentId == null)
            throw new MissingParameterException("Payment ID must be set.");
        if (method == HttpMethod2.POST && paymentData == null)
            throw new MissingParameterException("Payment Data must be set.");
        // Only creating a payment needs a token; reading one works without it.
        if (method == HttpMethod2.POST && !consumer.hasToken()){
            throw new TokenRequiredException("This API does not support execution without Token or Token Secret.");
        }
    }

    /**
     * paymentItems starts as an empty list, so the JSON always has "paymentItems":[] even when
     * none are added; a null collection is ignored.
     */
    public static class PaymentBody {
        @SerializedName("paymentItems")
        private List<Object> paymentItems = new ArrayList<Object>();
        @SerializedName("message")
        private String message;
        @SerializedName("callbackUrl")
        private String callbackUrl;
        @SerializedName("finishPageUrl")
        private String finishPageUrl;


        public PaymentBody addPaymentItems(Collection<Object> paymentItems) {
            if (paymentItems != null) {
                this.paymentItems.addAll(paymentItems);
            }

            return this;
        }

        public PaymentBody setCallbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
            return this;
        }

        public PaymentBody setMessage(String message) {
            this.message = message;
            return this;
        }
    }
}
