/*
 * Builds a GET request for one app's detail record and the response type that reads it.
 * DetailRequest hands DetailResponse.class to its ApiClient base and supplies method, URL and
 * headers, with the app id as a query parameter and the access token as a header.
 * DetailResponse.parseBody turns the returned body into an AppDetailResponse with the shared Gson
 * instance and keeps the raw text as well.
 */
package app.detail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.ResponseBody;

import net.rentarex.ApiClient;
import net.rentarex.HttpMethod2;

import log.Console;

import java.util.HashMap;
import java.util.Map;

public class AppDetailApi {
    /**
     * One Gson instance is shared by every DetailResponse; HTML escaping is turned off in it.
     */
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static class DetailRequest extends ApiClient.RequestBuilder<DetailResponse> {

        private final String accessToken;
        private final String appId;

        public DetailRequest(String appId, String accessToken) {
            super(DetailResponse.class);
            this.appId = appId;
            this.accessToken = accessToken;
        }

        @Override
        protected HttpMethod2 getMethod() {
            return HttpMethod2.GET;
        }

        @Override
        protected String getUrl() {
            return "https://api.store.example/detail/api/v1/android-app/?app_id=" + appId;
        }

        @Override
        protected Map<String, String> getHeaders() {
            Map<String, String> result = new HashMap<>();
            result.put("x-access-token", accessToken);
            result.put("Content-Type", "application/json");
            return result;
        }

        @Override
        protected byte[] getBody() {
            // A GET sends no body, so null is returned here.
            return null;
        }
    }

    public static class DetailResponse extends ApiClient.ApiResponse {
        private AppDetailResponse detail;
        private String rawBody;

        @Override
        protected void parseBody(ResponseBody response) throws Throwable {
            // The body is read into a string first because an OkHttp ResponseBody can be consumed
            // only once, and the same text is needed for logging, parsing and getRawBody.
            this.rawBody = response.string();
            Console.out().println("Response Body Raw String : " + rawBody);
            // Malformed JSON makes Gson throw, and the exception leaves through parseBody's throws
            // clause; an empty body makes Gson return null, leaving detail null.
            this.detail = gson.fromJson(rawBody, AppDetailResponse.class);
        }

        public AppDetailResponse getDetail() {
            return detail;
        }

        public String getRawBody() {
            return rawBody;
        }
    }
}
