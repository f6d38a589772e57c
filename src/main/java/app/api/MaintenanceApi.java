/*
 * Checks the maintenance state. MaintenanceRequest issues a GET for the sdk group.
 * MaintenanceResponse reads the reply once as text, logs it and maps it with Gson into a
 * MaintenanceBody that getBody returns.
 */
package app.api;

import okhttp3.ResponseBody;
import com.google.gson.Gson;
import net.rentarex.ApiClient;
import net.rentarex.HttpMethod2;
import log.Console;

import java.util.Map;

public class MaintenanceApi {
    private static final Gson gson = new Gson();

    public static class MaintenanceRequest extends SignedRequests.SignedRequest<MaintenanceResponse> {
        public MaintenanceRequest() {
            // No body is passed, so getHeaders has nothing to sign and adds no signature or auth
            // headers.
            super(MaintenanceResponse.class);
        }

        @Override
        protected HttpMethod2 getMethod() {
            return HttpMethod2.GET;
        }

        @Override
        protected String getUrl() {
            return StoreEnvironment.getBaseUrl() + "/maintenance?group=sdk";
        }

        @Override
        protected Map<String, String> extraHeaders() {
            return null;
        }
    }

    public static class MaintenanceResponse extends ApiClient.ApiResponse {
        private MaintenanceBody body;
        private String rawBody;

        @Override
        protected void parseBody(ResponseBody response) throws Throwable {
            // An OkHttp response body can be consumed only once, so the text is kept and Gson
            // parses that string rather than reading the stream again.
            rawBody = response.string();
            Console.out().println("Response Body Raw String : " + rawBody);
            body = gson.fromJson(rawBody, MaintenanceBody.class);
        }

        public MaintenanceBody getBody() {
            return body;
        }
    }
}
