/*
 * Builds, sends and parses JSON API calls that share a process-wide default consumer and base URL.
 * Call setDefaultConsumer and setDefaultBaseUrl before creating builders, because each builder
 * clones the default consumer when it is constructed and each request reads the default base URL
 * in its constructor. A concrete builder collects parameters, and build() creates its request and
 * validates it. ApiRequest then forms the URL as base URL, path and optional "?query", and
 * serializes the optional body to UTF-8 JSON. SignedCall adds a requestor id parameter before the
 * base call prepares the HTTP request. ApiResponse parses the returned JSON into the class given
 * by its subclass.
 */
package app.request;

import app.util.Strings;
import auth.RequestorConsumer;
import client.ApiCall;
import client.ApiRequestBase;
import client.ConsumerConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import exception.MissingParameterException;
import oauth.signpost.http.HttpRequest;
import okhttp3.ResponseBody;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import log.Console;
import oauth.signpost.OAuthConsumer;
import oauth.signpost.http.HttpParameters;

public final class ApiClient {
    /**
     * Read only when an ApiRequestBuilder is constructed, so changing it later affects only
     * builders created afterwards.
     */
    private static RequestorConsumer defaultConsumer;
    private static String defaultBaseUrl;

    public static void setDefaultConsumer(RequestorConsumer consumer) {
        defaultConsumer = consumer;
    }

    public static void setDefaultBaseUrl(BaseUrlProvider baseUrl) {
        // The provider is queried once here; later changes inside the provider are not seen.
        defaultBaseUrl = baseUrl.getBaseUrl();
    }

    /**
     * Subclasses must supply buildPath, and may override buildQuery, buildBody and validate,
     * calling super.validate first.
     */
    public abstract static class ApiRequest<T extends net.rentarex.ApiClient.ApiResponse> extends ApiRequestBase<T> {

        private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        private final String appId;
        private final String baseUrl;
        private final String guid;

        private final Map<String, String> extraParams = new HashMap<String, String>();
        private final Audience selector;

        protected ApiRequest(Class<T> responseType, ApiRequestBuilder builder) {
            // The base class receives the result of clone() on the builder's consumer, or null
            // when the builder has none.
            super(responseType, builder.cloneConsumer());
            this.guid = builder.guid;
            this.selector = builder.selector;
            this.appId = builder.appId;
            this.extraParams.putAll(builder.extraParams);
            // A null or empty builder URL falls back to the default as it stands at construction
            // time, not at send time.
            this.baseUrl = Strings.isEmptyOrNull(builder.baseUrl) ? defaultBaseUrl : builder.baseUrl;
        }

        @Override
        protected byte[] buildBodyBytes() {
            Object body = buildBody();
            // A null body means the request sends no body bytes.
            if (body == null) return null;

            String json = gson.toJson(body);
            // The complete JSON body is printed to the console before sending.
            Console.out().println("body : " + json);

            return json.getBytes(Charset.forName("utf-8"));
        }

        protected Object buildBody() {
            return null;
        }

        @Override
        protected Map<String, String> getExtraParams() {
            return extraParams;
        }

        @Override
        protected String buildUrl() {
            // Validation runs before buildPath, so a missing value raises
            // MissingParameterException instead of putting "null" into the path. Example: base
            // "B", path "/thumbnail/1/a" and query "size=M" give "B/thumbnail/1/a?size=M".
            validate();

            StringBuilder builder = new StringBuilder();
            builder.append(baseUrl);
            builder.append(buildPath());

            String query = buildQuery();
            // An empty query string adds no '?', so a query built from no parameters leaves the
            // URL unchanged.
            if (query != null && query.length() > 0) {
                builder.append('?');
                builder.append(query);
            }

            return builder.toString();
        }

        protected abstract String buildPath();

        protected String buildQuery() {
            return null;
        }

        protected void validate() {
            // Base check shared by all subclasses; each override calls it first.
            if (consumer == null)
                throw new MissingParameterException("OAuth Consumer must be set.");
        }

        @Override
        protected SignedCall<T> createCall() {
            // Pairs the request with its own consumer so that SignedCall can read it in
            // prepareRequest.
            return new SignedCall<T>(this, consumer);
        }

        protected String getAppId() {
            return appId;
        }

        protected String getGuid() {
            return guid;
        }

        protected Audience getSelector() {
            return selector;
        }
    }

    public static class SignedCall<T extends net.rentarex.ApiClient.ApiResponse> extends ApiCall<T> {

        public SignedCall(ApiRequest<T> request, ConsumerConfig config) {
            super(request, config);
        }

        @Override
        protected HttpRequest prepareRequest(HttpRequest request) {
            OAuthConsumer config = getConsumer();
            // Only a RequestorConsumer with a non-null requestor id gets the extra parameter; any
            // other consumer's additional parameters are left as they are.
            if (config instanceof RequestorConsumer) {
                RequestorConsumer requestorConsumer = (RequestorConsumer) config;
                // requestor idがあればxoauth_requestor_idとして付与する
                if (requestorConsumer.getRequestorId() != null) {
                    HttpParameters param = new HttpParameters();
                    param.put("xoauth_requestor_id", requestorConsumer.getRequestorId());
                    config.setAdditionalParameters(param);
                }
            }
            // The parameter is set before delegating, so it is already in place when the base call
            // prepares the request.
            return super.prepareRequest(request);
        }
    }

    /**
     * B is the concrete builder type, so chained setters return the subclass without a cast at the
     * call site.
     */
    public static abstract class ApiRequestBuilder<T extends ApiRequest, B extends ApiRequestBuilder<T, B>> {
        /**
         * Cloned from the default at construction time; stays null if no default was set yet,
         * which validate later rejects.
         */
        private RequestorConsumer consumer = defaultConsumer == null ? null : defaultConsumer.clone();
        private String baseUrl;
        private String appId;
        private String guid;
        private Audience selector;

        private Map<String, String> extraParams = new HashMap<String, String>();

        protected abstract T create();

        /**
         * Called by the ApiRequest constructor, once per built request; a null consumer stays
         * null.
         */
        protected RequestorConsumer cloneConsumer() {
            RequestorConsumer c = getConsumer();
            return c == null ? null : c.clone();
        }

        public RequestorConsumer getConsumer() {
            return consumer;
        }

        protected B setAppId(String appId) {
            this.appId = appId;
            // The unchecked cast holds because every subclass declares itself as B, for example
            // InspectionBuilder extends ApiRequestBuilder<InspectionRequest, InspectionBuilder>.
            return (B) this;
        }

        public B setConsumer(RequestorConsumer consumer) {
            // Stores a clone of the given consumer rather than the caller's instance.
            this.consumer = consumer.clone();
            return (B) this;
        }

        protected B setGuid(String guid) {
            this.guid = guid;
            return (B) this;
        }

        public B setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return (B) this;
        }

        protected B setSelector(Audience selector) {
            this.selector = selector;
            return (B) this;
        }

        /**
         * Validates as soon as the request is built, so missing parameters fail here; buildUrl
         * validates again when the URL is formed.
         */
        public T build() {
            T request = create();
            request.validate();
            return request;
        }
    }

    /**
     * T is the class the JSON body is parsed into, supplied by each subclass constructor.
     */
    public static class ApiResponse<T> extends net.rentarex.ApiClient.ApiResponse {

        private final Class<T> responseClass;
        private T body;
        private String rawBody;

        private final static Gson gson = new Gson();

        protected ApiResponse(Class<T> responseClass) {
            this.responseClass = responseClass;
        }

        @Override
        protected void parseBody(ResponseBody response) throws Throwable {
            // The body is read into a string once and kept, so getRawBody works even when JSON
            // parsing fails.
            rawBody = response.string();
            Console.out().println("Response Body Raw String : " + rawBody);
            try {
                body = gson.fromJson(rawBody, responseClass);
            } catch (Throwable th) {
                th.printStackTrace(Console.out());
            }
        }

        public T getBody() {
            return body;
        }

        public String getRawBody() {
            return rawBody;
        }

    }
}
