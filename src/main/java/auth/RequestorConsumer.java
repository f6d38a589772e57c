package auth;

import client.ConsumerConfig;

/**
 * Consumer that acts for a user: its requestor id is sent as xoauth_requestor_id.
 */
public class RequestorConsumer extends ConsumerConfig {

    private String requestorId;

    public RequestorConsumer(String consumerKey, String consumerSecret) {
        super(consumerKey, consumerSecret);
    }

    public String getRequestorId() {
        return requestorId;
    }

    protected void setRequestorId(String requestorId) {
        this.requestorId = requestorId;
    }

    /**
     * Copies key, secret, token, token secret and requestor id into a new consumer.
     */
    @Override
    public RequestorConsumer clone() {
        return copyTo(new RequestorConsumer(getConsumerKey(), getConsumerSecret()));
    }

    protected <C extends RequestorConsumer> C copyTo(C target) {
        target.setTokenAndSecret(getToken(), getTokenSecret());
        target.setRequestorId(requestorId);
        return target;
    }
}
