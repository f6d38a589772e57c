/*
 * Sends a signed POST that carries a JSON list of ids to the confirm endpoint, and keeps the reply
 * as plain text. The body is encoded once, in the constructor, before it is handed to the
 * superclass.
 */
package app.agreement;

import okhttp3.ResponseBody;

import app.api.SignedRequests;
import app.api.StoreEnvironment;

import com.google.gson.Gson;

import net.rentarex.ApiClient;
import net.rentarex.HttpMethod2;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class DocumentAgreementConfirm {

    private static final Gson gson = new Gson();

    public static class ConfirmResponse extends ApiClient.ApiResponse {
	private String body;

	@Override
	protected void parseBody(ResponseBody response) throws Throwable {
	    // The reply is stored unparsed, and callers read it through getBody.
	    this.body = response.string();
	}

	public String getBody() {
	    return body;
	}
    }

    public static class ConfirmRequest extends SignedRequests.SignedRequest<ConfirmResponse> {
	public ConfirmRequest(ConfirmRequestBody body, String openId, String accessToken) {
		// encodeBody must be static because it runs inside the super call, before this object is
		// initialized.
		super(ConfirmResponse.class, encodeBody(body), openId, accessToken);
	}

	// JSON body in UTF-8; a missing body is sent as an empty id list
	private static byte[] encodeBody(ConfirmRequestBody body)  {
	    if (body == null)
		body = new ConfirmRequestBody();
	    return gson.toJson(body).getBytes(StandardCharsets.UTF_8);
	}

	@Override
	protected String getUrl() {
	    return StoreEnvironment.getBaseUrl() + "/document-agreement/confirm";
	}

	@Override
	protected Map<String, String> extraHeaders() {
	    return null;
	}
	
	@Override
        protected HttpMethod2 getMethod() {
            return HttpMethod2.POST;
        }
    }
    

    
}
