/*
 * Sends a usage log. UsageLogRequest serializes a UsageLog to UTF-8 JSON, passes it as the body to
 * be signed and POSTs it. UsageLogResponse ignores whatever content comes back.
 */
package app.api;

import okhttp3.ResponseBody;
import com.google.gson.Gson;
import net.rentarex.ApiClient;
import net.rentarex.HttpMethod2;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import log.Console;

public class UsageLogApi {
	private static final Gson gson = new Gson();

	public static class UsageLogRequest extends SignedRequests.SignedRequest<UsageLogResponse> {
		public UsageLogRequest(UsageLog usageLog) {
			// Uses the body constructor without open-id or token, so the signature headers are the
			// only ones SignedRequest adds.
			super(UsageLogResponse.class, serializeBody(usageLog));
		}

		private static byte[] serializeBody(UsageLog usageLog) {
			String json = gson.toJson(usageLog);
			// Prints the exact JSON that is then signed and sent.
			Console.out().println(json);
			return json.getBytes(StandardCharsets.UTF_8);
		}

		@Override
		protected HttpMethod2 getMethod() {
			return HttpMethod2.POST;
		}

		@Override
		protected String getUrl() {
			return StoreEnvironment.getBaseUrl() + "/log/sdk/usage";
		}

		@Override
		protected Map<String, String> extraHeaders() {
			return null;
		}
	}

	public static class UsageLogResponse extends ApiClient.ApiResponse {
		@Override
		protected void parseBody(ResponseBody response) throws Throwable {
		}
	}
}
