package client;

import net.rentarex.ApiClient;
import oauth.signpost.http.HttpRequest;
import okhttp3.Request;

/**
 * Sends an {@link ApiRequestBase} after signing it with the consumer.
 */
public class ApiCall<T extends ApiClient.ApiResponse> extends ApiClient.RequestTask<T> {

    private final ConsumerConfig consumer;

    public ApiCall(ApiRequestBase<T> request, ConsumerConfig consumer) {
        super(request);
        this.consumer = consumer;
    }

    public ConsumerConfig getConsumer() {
        return consumer;
    }

    @Override
    protected Request customizeRequest(Request request) {
        return (Request) prepareRequest(consumer.wrap(request)).unwrap();
    }

    /**
     * Signs the request. A signing failure is thrown unchecked, so the call fails before sending.
     */
    protected HttpRequest prepareRequest(HttpRequest request) {
        try {
            return consumer.sign(request);
        } catch (Exception e) {
            throw new IllegalStateException("OAuth signing failed.", e);
        }
    }
}
