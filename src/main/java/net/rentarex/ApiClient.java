/*
 * Runs HTTP calls through OkHttp on a caller-supplied executor and returns typed results as
 * futures. A RequestBuilder subclass supplies the method, URL, headers and body. submit builds an
 * OkHttpClient from the timeouts and queues a RequestTask, which builds the request, creates the
 * response object through its no-argument constructor, executes the call and hands the reply to
 * handleResponse. handleResponse records status and headers and passes the body to the subclass's
 * parseBody. A static User-Agent is shared by all requests; transport exceptions end up in
 * getFailure, and response-handling exceptions in getError.
 */
package net.rentarex;

import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import log.Console;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * Shared by every builder: addHeaders reads it once per request and adds it unless the
     * subclass already set that header. The synchronized accessors guard it across threads.
     */
    private static String userAgent = null;

    public static synchronized String getUserAgent() {
        return userAgent;
    }

    public static synchronized void setUserAgent(String ua) {
        userAgent = ua;
    }

    // -----------------------------------------------------------------
    // ApiResponse - APIレスポンスを処理するクラス。
    // -----------------------------------------------------------------

    public static abstract class ApiResponse {
        /**
         * These fields keep their defaults (0 and null) until handleResponse runs, and error and
         * failure are set on separate paths, so a caller has to check both.
         */
        private int statusCode;
        private Throwable error;
        private Throwable failure;
        private Map<String, List<String>> headers;

        public Throwable getError() {
            return error;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public Throwable getFailure() {
            return failure;
        }

        public Map<String, List<String>> getHeaders() {
            // Returns a copy, so callers cannot change the stored map; empty when no response came.
            return headers == null ? new HashMap<String, List<String>>() : new HashMap<String, List<String>>(headers);
        }

        protected abstract void parseBody(ResponseBody body) throws Throwable;

        /**
         * レスポンスを処理します。<br>
         * サブクラスでは、本メソッドとのオーバーライドは行わず、{@link #parseBody}のオーバーライドを行うこと。
         *
         * @param response レスポンス
         */
        void handleResponse(Response response) {
            if (response == null) {
                setError(new NullPointerException("Response object is null."));
                return;
            }
            // Status and headers are stored before parseBody, so they stay readable when parsing
            // throws and only error is set.
            ResponseBody body = response.body();
            try {
                statusCode = response.code();
                Console.getOut().println("HTTP Status : " + statusCode);
                headers = response.headers().toMultimap();
                parseBody(body);
            } catch (Throwable t) {
                setError(t);
            } finally {
                // Both closes run whatever happened, even after a parse error, and their own
                // exceptions are dropped so they cannot replace the stored error.
                if (body != null) {
                    try {
                        body.close();
                    } catch (Throwable t) {
                        // ignore
                    }
                }
                try {
                    response.close();
                } catch (Throwable t) {
                    // ignore
                }
            }
        }

        /**
         * Returns this so call can record a transport exception and still return the same object.
         */
        public ApiResponse withFailure(Throwable t) {
            failure = t;
            return this;
        }

        protected void setError(Throwable t) {
            error = t;
        }
    }

    // -----------------------------------------------------------------
    // RequestBuilder - リクエストを生成するクラス。
    // -----------------------------------------------------------------

    public static abstract class RequestBuilder<T extends ApiResponse> {
        /**
         * Instantiated by RequestTask through newInstance, so T needs an accessible no-argument
         * constructor.
         */
        private final Class<T> responseClass;
        /**
         * Read only by the RequestTask constructor, so it must be assigned before createTask runs,
         * as submit does.
         */
        private OkHttpClient clientConfig;
        private Long connectTimeout = null;
        private Long readTimeout = null;

        public RequestBuilder(Class<T> responseClass) {
            this.responseClass = responseClass;
        }

        protected abstract HttpMethod2 getMethod();

        protected abstract String getUrl();

        /**
         * ヘッダを返します。<br>
         * デフォルトで、以下のヘッダが設定されます：<br>
         *      <ul>
         *          <li>User-Agent</li>
         *      </ul>
         *
         * @return ヘッダマップ、あるいは null
         */
        protected abstract Map<String, String> getHeaders();

        /**
         * リクエストボディを返します。<br>
         * 対象のHTTPメソッドがボディを持つことができない場合、null が返却されることが想定されます。<br>
         * POST、PUTなどのボディを持つことができるメソッドですが、ボディを持たせたくない場合、バイト長ゼロの配列を返却してください。<br>
         *
         * @return リクエストボディ、あるいは null
         */
        protected abstract byte[] getBody();

        /**
         * Content-Typeヘッダの値を返します。<br>
         *
         * @return Content-Typeヘッダの値
         */
        protected String getContentType() {
            return "application/json; charset=utf-8";
        }

        public void setConnectTimeout(Long connectTimeout) {
            this.connectTimeout = connectTimeout;
        }

        public void setReadTimeout(Long readTimeout) {
            this.readTimeout = readTimeout;
        }

        /**
         * The map from getHeaders is filled in place. The key check is exact, so only the spelling
         * "User-Agent" keeps the shared value out, and a null shared value adds nothing.
         */
        private void addHeaders(Request.Builder builder) {
            Map<String, String> map = getHeaders();
            if (map == null) {
                map = new HashMap<String, String>();
            }
            String userAgentHeader = "User-Agent";
            String userAgent = getUserAgent();
            if (! map.containsKey(userAgentHeader) && userAgent != null) {
                map.put(userAgentHeader, userAgent);
            }
            Console.getOut().println("##### REQUEST HEADERS #####");
            for (Map.Entry<String, String> entry : map.entrySet()) {
                Console.getOut().println("KEY : " + entry.getKey() + ", VALUE : " + entry.getValue());
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            Console.getOut().println("###########################");
        }

        private RequestBody buildBody() {
            byte[] bytes = getBody();
            if (bytes == null) {
                return null;
            }
            final String contentType = getContentType();
            Console.getOut().println("Content-Type : " + contentType);
            // Uses the whole array; a zero-length array still gives a body, which is how POST or
            // PUT can send nothing.
            return RequestBody.create(bytes, MediaType.get(contentType), 0, bytes.length);
        }

        private void applyMethod(Request.Builder builder) {
            HttpMethod2 httpMethod = getMethod();
            String method = httpMethod.name();
            // The body is built only for methods that allow one, so getBody is never called for
            // GET.
            RequestBody body = httpMethod.allowsBody() ? buildBody() : null;
            Console.getOut().println("Method : " + method);
            // Example: a POST whose getBody returns null fails here with "Method : [POST] requires
            // a request body."; it is thrown out of call, so the future's get reports it as an
            // ExecutionException.
            if (httpMethod.requiresBody() && body == null) {
                throw new IllegalStateException("Method : [" + method + "] " +
                        "requires a request body.");
            }
            switch (httpMethod) {
                case GET:
                    builder.get();
                    break;
                case POST:
                    if (body != null) {
                        builder.post(body);
                    }
                    break;
                case PUT:
                    if (body != null) {
                        builder.put(body);
                    }
                    break;
                // DELETE allows a body but does not require one, so it goes out either way.
                case DELETE:
                    if (body == null) {
                        builder.delete();
                    } else {
                        builder.delete(body);
                    }
                    break;
            }
        }

        protected RequestTask<T> createTask() {
            return new RequestTask<T>(this);
        }

        /**
         * An invalid URL makes builder.url throw, and that exception, like the others here,
         * propagates out of call.
         */
        Request buildRequest() {
            Request.Builder builder = new Request.Builder();
            String url = getUrl();
            Console.getOut().println("URL : " + url);
            builder.url(url);
            addHeaders(builder);
            applyMethod(builder);
            return builder.build();
        }

        // -------------------------------------------------------------
        // Public API
        // -------------------------------------------------------------

        public final Future<T> submit(ExecutorService executor) {
            // Timeouts are in milliseconds; null leaves that timeout unset. The config is rebuilt
            // on every submit and kept by the task that submit creates.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (connectTimeout != null) {
                builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            }
            if (readTimeout != null) {
                builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            }
            clientConfig = builder.build();

            return executor.submit(createTask());
        }
    }

    // -----------------------------------------------------------------
    // RequestTask<T> - リクエストを処理するクラス。
    // -----------------------------------------------------------------

    public static class RequestTask<T extends ApiResponse> implements Callable<T> {
        private final RequestBuilder<T> builder;
        private final OkHttpClient clientConfig;

        public RequestTask(RequestBuilder<T> builder) {
            this.builder = builder;
            this.clientConfig = builder.clientConfig;
        }

        /**
         * Hook applied to each built request before it is executed; the default returns the
         * request unchanged.
         */
        protected Request customizeRequest(Request request) {
            // サブクラスでカスタマイズしたい場合はオーバーライドする。
            return request;
        }

        // -------------------------------------------------------------
        // Implements Callable<T>
        // -------------------------------------------------------------

        @Override
        public T call() throws Exception {
            Request request = customizeRequest(builder.buildRequest());
            // Exceptions from buildRequest or newInstance are not caught here, so they fail the
            // future instead of producing a response object.
            T response = builder.responseClass.newInstance();
            try {
                // execute runs synchronously on the executor thread; any exception from it lands
                // in failure, while handleResponse catches and records its own errors.
                response.handleResponse(clientConfig.newCall(request).execute());
            } catch (Throwable t) {
                response.withFailure(t);
            }
            return response;
        }
    }
}
