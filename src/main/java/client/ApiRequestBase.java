package client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import net.rentarex.ApiClient;

/**
 * A request signed with an OAuth consumer. Subclasses give the URL, body and method; the call
 * made by {@link #createCall()} signs the request before it is sent.
 */
public abstract class ApiRequestBase<T extends ApiClient.ApiResponse> extends ApiClient.RequestBuilder<T> {

    protected final ConsumerConfig consumer;

    protected ApiRequestBase(Class<T> responseClass, ConsumerConfig consumer) {
        super(responseClass);
        this.consumer = consumer;
    }

    protected abstract String buildUrl();

    /**
     * Body bytes, or null for none.
     */
    protected byte[] buildBodyBytes() {
        return null;
    }

    /**
     * Parameters added to the query of the URL; null or empty for none.
     */
    protected Map<String, String> getExtraParams() {
        return null;
    }

    protected ApiCall<T> createCall() {
        return new ApiCall<T>(this, consumer);
    }

    /**
     * Sends the request on the executor; the future gives the response.
     */
    public Future<T> execute(ExecutorService executor) {
        return submit(executor);
    }

    @Override
    protected String getUrl() {
        StringBuilder url = new StringBuilder(buildUrl());
        Map<String, String> params = getExtraParams();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(url.indexOf("?") < 0 ? '?' : '&');
                url.append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            }
        }
        return url.toString();
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected byte[] getBody() {
        return buildBodyBytes();
    }

    @Override
    protected ApiClient.RequestTask<T> createTask() {
        return createCall();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
