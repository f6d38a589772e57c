package profile;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import app.api.ErrorResponse;
import app.api.SignedRequests;
import app.api.StoreEnvironment;
import log.Console;
import net.rentarex.ApiClient;
import net.rentarex.HttpMethod2;
import okhttp3.ResponseBody;

/**
 * Registers the logged-in account's profile on the store API (profile auto-register), a signed
 * request with the account id and its auth code.
 */
public class ProfileAuthTask {

    private static final Gson gson = new Gson();

    public static class Builder {
        private final String accountId;
        private final String authCode;

        public Builder(String accountId, String authCode) {
            this.accountId = accountId;
            this.authCode = authCode;
        }

        public Future<ProfileResult> submit(ExecutorService executor) {
            return new ProfileRequest(accountId, authCode).submit(executor);
        }
    }

    private static class ProfileRequest extends SignedRequests.SignedRequest<ProfileResult> {

        ProfileRequest(String accountId, String authCode) {
            super(ProfileResult.class, "{}".getBytes(StandardCharsets.UTF_8), accountId, authCode);
        }

        @Override
        protected HttpMethod2 getMethod() {
            return HttpMethod2.POST;
        }

        @Override
        protected String getUrl() {
            return StoreEnvironment.getBaseUrl() + "/profile/auto-register";
        }

        @Override
        protected Map<String, String> extraHeaders() {
            return null;
        }
    }

    /**
     * The answer: a failure to connect, an error while reading, or the status with the body read
     * as an {@link ErrorResponse} (its error is null on success).
     */
    public static class ProfileResult extends ApiClient.ApiResponse {
        private ErrorResponse errorResponse;
        private String responseBody;

        @Override
        protected void parseBody(ResponseBody body) throws Throwable {
            responseBody = body.string();
            Console.out().println("Response Body Raw String : " + responseBody);
            errorResponse = gson.fromJson(responseBody, ErrorResponse.class);
        }

        public Throwable getConnectionError() {
            return getFailure();
        }

        public Throwable getApiError() {
            return getError();
        }

        public ErrorResponse getErrorResponse() {
            return errorResponse;
        }

        public String getResponseBody() {
            return responseBody;
        }
    }
}
