/*
 * Fetches the banner list. BannerRequest builds a GET URL from an app id and an adult flag.
 * BannerResponse reads the reply as text, logs it and maps it with Gson into a BannerList. The
 * request uses the body-less SignedRequest constructor, so it carries no signature or auth
 * headers.
 */
package app.api;

import okhttp3.ResponseBody;
import com.google.gson.Gson;
import net.rentarex.ApiClient;
import net.rentarex.HttpMethod2;
import log.Console;

import java.util.Map;

public class BannerApi {
	private static final Gson gson = new Gson();

	public static class BannerRequest extends SignedRequests.SignedRequest<BannerResponse> {
		private final String appId;
		private final boolean isAdult;

		public BannerRequest(String appId, boolean isAdult) {
			super(BannerResponse.class);
			this.appId = appId;
			this.isAdult = isAdult;
		}

		@Override
		protected HttpMethod2 getMethod() {
			return HttpMethod2.GET;
		}

		@Override
		protected String getUrl() {
			// With appId "abc" and isAdult true this yields the base URL plus
			// "/banner/sdk/free?app_id=abc&is_adult=1"; false sends "0" instead.
			return StoreEnvironment.getBaseUrl() + "/banner/sdk/free" + "?app_id=" + appId + "&is_adult=" + (isAdult ? "1" : "0");
		}

		@Override
		protected Map<String, String> extraHeaders() {
			return null;
		}
	}

	public static class BannerResponse extends ApiClient.ApiResponse {
		private BannerList body;
		private String rawBody;

		@Override
		protected void parseBody(ResponseBody response) throws Throwable {
			rawBody = response.string();
			Console.out().println("Response Body Raw String : " + rawBody);
			body = gson.fromJson(rawBody, BannerList.class);
		}

		public BannerList getBody() {
			return body;
		}
	}
}
