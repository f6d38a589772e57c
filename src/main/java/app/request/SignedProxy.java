/*
 * Sends requests through a proxy endpoint configured by static setters, which must run before the
 * first request. ProxyRequest overrides the URL building and puts everything into one GET query:
 * the target URL, the target method, the form data, the OAuth token pair, an optional public key
 * and the current security token. TokenRetryCall runs each call under one process-wide lock. On
 * HTTP 500 it fetches a new security token, stores it and repeats the call once. ProxyResponse
 * extracts the inner JSON object from successful replies.
 */
package app.request;

import api.request.SecurityTokenRequest;
import api.request.SecurityTokenResult;
import api.response.SecurityTokenResponse;
import client.ConsumerConfig;
import com.google.gson.Gson;
import okhttp3.ResponseBody;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.google.gson.annotations.SerializedName;
import log.Console;
import net.rentarex.HttpMethod2;

/**
 * 汎用リクエスト
 */
public class SignedProxy {
    /**
     * One static lock, so every TokenRetryCall in the process runs its call, any token refresh and
     * the retry one at a time.
     */
    private static final Object lock = new Object();
    private static String baseUrl;
    private static String publicKey;
    /**
     * Read each time buildUrl runs, and replaced by TokenRetryCall after a successful refresh.
     */
    private static String securityToken;
    private static String ownerId;

    /**
     * The provider is read once here; buildUrl uses the stored string.
     */
    public static void setBaseUrl(RequestUrlProvider provider) {
        baseUrl = provider.getMakeRequestUrl();
    }

    /**
     * Copied into each ProxyRequestBuilder when it is constructed; builders created earlier keep
     * the old value.
     */
    public static void setPublicKey(String publicKey) {
        SignedProxy.publicKey = publicKey;
    }

    public static void setSecurityToken(String securityToken) {
        SignedProxy.securityToken = securityToken;
    }

    public static void setOwnerId(String ownerId) {
        SignedProxy.ownerId = ownerId;
    }

    protected static class TokenRetryCall extends ApiClient.SignedCall<ProxyResponse> {
        public TokenRetryCall(ProxyRequest request, ConsumerConfig config) {
            super(request, config);
        }

        @Override
        public ProxyResponse call() throws Exception {
            synchronized (lock) {
                ExecutorService executor = null;
                try {
                    ProxyResponse response = super.call();
                    // Only status 500 triggers a refresh; every other status, success or error, is
                    // returned unchanged.
                    if (response.getStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        // ステータス500ということはセキュリティトークン期限切れの恐れあり
                        // セキュリティトークン取得リクエスト生成
                        ConsumerConfig tokenConfig = getConsumer().copy();
                        // The token request is built from a copy of the consumer with token and
                        // secret set to null, together with the static owner id.
                        tokenConfig.setTokenAndSecret(null, null);
                        net.rentarex.ApiClient.RequestBuilder requestBuilder = new SecurityTokenRequest(tokenConfig, ownerId);

                        // セキュリティトークンの再取得と再保存
                        executor = Executors.newSingleThreadExecutor();
                        try {
                            // Blocks on the future from a single-thread executor; the finally
                            // block shuts the executor down.
                            SecurityTokenResult tokenResponse = (SecurityTokenResult) requestBuilder.submit(executor).get();
                            SecurityTokenResponse securityTokenResponse = tokenResponse.getBody();
                            // If the reply carries no result, the stored token is left unchanged
                            // and the call is still repeated.
                            if (securityTokenResponse != null && securityTokenResponse.getResult() != null) {
                                setSecurityToken(securityTokenResponse.getResult().getSecurityToken());
                            }
                        } catch (Throwable th) {
                            // A failed refresh is attached to the first 500 response, which is
                            // returned without a retry.
                            response.setError(th);
                            return response;
                        }

                        // 再度リクエストを実行
                        return super.call();

                    } else {
                        return response;
                    }
                } finally {
                    // The executor exists only on the 500 path; on other paths it is still null
                    // here.
                    if (executor != null)
                        executor.shutdown();
                }
            }
        }
    }

    public static class ProxyRequest extends ApiClient.ApiRequest<ProxyResponse> {
        private final String url;
        private final String publicKey;
        private final Map<String, String> postData;

        /**
         * The builder's form data is copied into a new map, so later addHeader calls on the
         * builder do not change this request.
         */
        public ProxyRequest(ProxyRequestBuilder builder) {
            super(ProxyResponse.class, builder);
            this.publicKey = builder.publicKey;
            this.url = builder.url;
            this.postData = new HashMap<String, String>(builder.postData);
        }

        private static String urlEncode(String param) {
            // Null becomes an empty string, so absent values still produce "name=" parameters; an
            // encoding failure also gives "".
            if (param == null)
                return "";
            try {
                return URLEncoder.encode(param, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }

        }

        /**
         * Each key and value is form-encoded, then the joined "k=v&k2=v2" is encoded once more as a
         * whole, so it arrives as a single postData value. Pair order follows HashMap iteration,
         * not insertion.
         */
        private static String encodeFormData(Map<String, String> data) {
            if (data == null)
                return "";

            StringBuilder builder = new StringBuilder();
            for (String key : data.keySet()) {
                builder.append(urlEncode(key));
                builder.append('=');
                builder.append(urlEncode(data.get(key)));
                builder.append('&');
            }
            // Drops the trailing '&'. Example: {"a":"1 2"} gives "a=1+2", which the outer encode
            // turns into "a%3D1%2B2". An empty map gives "".
            if (builder.length() > 0)
                builder.setLength(builder.length() - 1);

            return urlEncode(builder.toString());
        }

        @Override
        protected HttpMethod2 getMethod() {
            // The proxy itself is always called with GET; the target's method travels in the
            // httpMethod parameter.
            return HttpMethod2.GET;
        }

        @Override
        protected String buildUrl() {
            // Replaces the base URL logic, so the URL starts from the static proxy URL and
            // buildPath, buildQuery and the base validate call are not used here.
            StringBuilder builder = new StringBuilder(baseUrl);
            builder.append('?');

            builder.append("url=");
            builder.append(urlEncode(url));

            builder.append("&httpMethod=");
            // POST when at least one form field was added through addHeader, otherwise GET.
            builder.append(postData.size() != 0 ? "POST" : "GET");

            builder.append("&headers=");
            builder.append(urlEncode("application/x-www-form-urlencoded"));

            builder.append("&postData=");
            builder.append(encodeFormData(postData));

            builder.append("&authz=signed");
            builder.append("&contentType=JSON");
            builder.append("&numEntries=3");
            builder.append("&getSummaries=false");
            builder.append("&signOwner=true");
            builder.append("&signViewer=true");
            builder.append("&container=dmm");
            builder.append("&bypassSpecCache=");
            builder.append("&getFullHeaders=false");

            builder.append("&OAUTH_REQUEST_TOKEN=");
            // Token and secret come from this request's consumer, encoded, with null becoming
            // empty.
            builder.append(urlEncode(consumer.getToken()));
            builder.append("&OAUTH_REQUEST_TOKEN_SECRET=");
            builder.append(urlEncode(consumer.getTokenSecret()));

            // The parameter is omitted entirely when no public key is set.
            if (publicKey != null) {
                builder.append("&OAUTH_SIGNATURE_PUBLICKEY=");
                builder.append(urlEncode(publicKey));
            }

            // Appended without encoding, using the static value current at build time.
            builder.append("&st=").append(securityToken);

            return builder.toString();
        }

        @Override
        protected String buildPath() {
            // Never used in the URL, because buildUrl is overridden.
            return null;
        }

        @Override
        protected ApiClient.SignedCall<ProxyResponse> createCall() {
            // Using TokenRetryCall makes the 500 refresh-and-retry apply to every proxy request.
            return new TokenRetryCall(this, consumer);
        }

        @Override
        protected void validate() {
            super.validate();
        }
    }

    public static class ProxyRequestBuilder extends ApiClient.ApiRequestBuilder<ProxyRequest, ProxyRequestBuilder> {

        private String url;
        private String publicKey;
        private Map<String, String> postData = new HashMap<String, String>();

        /**
         * Puts the pair into postData, which becomes the form data sent to the target. A null key
         * is ignored, a repeated key overwrites the earlier value, and a null value is encoded as
         * empty.
         */
        public ProxyRequestBuilder addHeader(String key, String value) {
            if (key == null) return this;
            postData.put(key, value);
            return this;
        }

        @Override
        protected ProxyRequest create() {
            return new ProxyRequest(this);
        }

        public ProxyRequestBuilder() {
            // Starts from the static public key; setPublicKey replaces it for this builder only.
            this.publicKey = SignedProxy.publicKey;
        }

        public ProxyRequestBuilder setPublicKey(String publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        public ProxyRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

    }

    public static class ProxyResponse extends ApiClient.ApiResponse<ProxyResponse.ProxyResponseBody> {

        private static final Gson gson = new Gson();
        private String rawBody;

        private ProxyResponseBody parsed;

        public ProxyResponse() {
            super(ProxyResponseBody.class);
        }

        @Override
        protected void parseBody(ResponseBody response) throws Throwable {
            // The base ApiResponse parsing is replaced and not called, so getBody() stays null;
            // results come from getParsed and getRawBody.
            rawBody = response.string();

            Console.out().println("RAW BODY : " + rawBody);

            // Only status 200 is parsed; any other status leaves parsed null.
            if (getStatusCode() == HttpURLConnection.HTTP_OK) {
                // 2つ目の'{'から末尾の1文字を除いた部分をJSONとして解析する
                int br = rawBody.indexOf('{');
                // No '{' at all, or only one, leaves parsed null. Example:
                // {"k":{"rc":200,"body":"x"}} has '{' at 0 and 5; the text from 5 ends in "}}",
                // and dropping the last character gives {"rc":200,"body":"x"}.
                if (br < 0) return;

                br = rawBody.indexOf('{', br + 1);
                if (br < 0) return;

                String json = rawBody.substring(br);
                json = json.substring(0, json.length() - 1);
                Console.out().println("PARSE : " + json);

                // Unlike the base class, a JSON error here is not caught and leaves parseBody as
                // an exception.
                parsed = gson.fromJson(json, ProxyResponseBody.class);
            }
        }

        @Override
        protected void setError(Throwable error) {
            super.setError(error);
        }

        @Override
        public String getRawBody() {
            // Returns this class's own field, because the base class's rawBody is never set when
            // parseBody is replaced.
            return rawBody;
        }

        public static class ProxyResponseBody {
            @SerializedName("rc")
            private int statusCode;
            @SerializedName("headers")
            private Map<String, String> headers;
            @SerializedName("body")
            private String body;

            public String getBody() {
                return body;
            }
        }

        public ProxyResponseBody getParsed() {
            return parsed;
        }
    }


}
