package app.request;

/**
 * The fields are package-private for the PaymentRequest constructor. The overriding setters make the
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

    @Override
    public PaymentRequestBuilder setAppId(String appId) {
        return super.setAppId(appId);
    }

    @Override
    public PaymentRequestBuilder setGuid(String guid) {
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

    @Override
    public PaymentRequestBuilder setSelector(Audience selector) {
        return super.setSelector(selector);
    }

}
