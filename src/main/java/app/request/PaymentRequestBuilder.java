package app.request;

/**
 * The fields are package-private for the PaymentRequest constructor. The numbered setters make the
 * protected appId, guid and selector setters public. All three are required by
 * PaymentRequest.validate.
 */
public class PaymentRequestBuilder extends ApiClient.ApiRequestBuilder<PaymentRequest, PaymentRequestBuilder> {

    PaymentRequest.PaymentBody paymentData;
    String paymentId;

    @Override
    protected PaymentRequest create() {
        return new PaymentRequest(this);
    }

    public PaymentRequestBuilder setAppId3(String appId) {
        return super.setAppId(appId);
    }

    public PaymentRequestBuilder setGuid3(String guid) {
        return super.setGuid(guid);
    }

    public PaymentRequestBuilder setPaymentId(String paymentId) {
        this.paymentId = paymentId;
        return this;
    }

    public PaymentRequestBuilder setPaymentData(PaymentRequest.PaymentBody paymentData) {
        this.paymentData = paymentData;
        return this;
    }

    public PaymentRequestBuilder setSelector(Audience selector) {
        return super.setSelector(selector);
    }

}
