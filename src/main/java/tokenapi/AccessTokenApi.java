package tokenapi;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.google.gson.Gson;

import app.api.SignedRequests;
import app.api.StoreEnvironment;
import log.Console;
import net.rentarex.ApiClient;
import net.rentarex.HttpMethod2;
import okhttp3.ResponseBody;

import java.util.Map;

/**
 * Issues an access token for the logged-in user (the SDK's account id and auth code) from the
 * store API; the token is then sent as x-access-token to the app detail API.
 */
public class AccessTokenApi {
    private static final Gson gson = new Gson();

    /**
     * GET {base}/access-token with the open-id and Bearer auth-code headers of the logged-in user;
     * both are left out while nobody is logged in.
     */
    public static class Request extends SignedRequests.SignedRequest<Response> {

        public Request() {
            super(Response.class, null, getAccountId(), getAuthCode());
        }

        private static String getAccountId() {
            final DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
            return sdk == null ? null : sdk.getAccountId();
        }

        private static String getAuthCode() {
            final DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
            return sdk == null ? null : sdk.getAuthCode();
        }

        @Override
        protected HttpMethod2 getMethod() {
            return HttpMethod2.GET;
        }

        @Override
        protected String getUrl() {
            return StoreEnvironment.getBaseUrl() + "/access-token";
        }

        @Override
        protected Map<String, String> extraHeaders() {
            return null;
        }
    }

    public static class Response extends ApiClient.ApiResponse {
        private AccessTokenResult result;

        @Override
        protected void parseBody(ResponseBody body) throws Throwable {
            final String rawBody = body.string();
            Console.out().println("Response Body Raw String : " + rawBody);
            result = gson.fromJson(rawBody, AccessTokenResult.class);
        }

        public AccessTokenResult getResult() {
            return result;
        }
    }
}
