/*
 * Builds a signed GET request that fetches agreement documents and parses the reply into a
 * DocumentList. The adult flag picks a site code through Rating, and that code goes into the query
 * string next to a fixed html style. The response keeps the raw text, logs it, then parses it with
 * the shared Gson instance.
 */
package app.agreement;

import okhttp3.ResponseBody;

import app.api.SignedRequests;
import app.api.StoreEnvironment;

import com.google.gson.Gson;

import net.rentarex.ApiClient;
import net.rentarex.HttpMethod2;

import java.util.Map;

import log.Console;

public class DocumentAgreementApi {

	public static class AgreementResponse extends ApiClient.ApiResponse {
		private DocumentList body;
		private String rawBody;

		@Override
		protected void parseBody(ResponseBody response) throws Throwable {

			// The body is read once into rawBody, since an OkHttp body can be consumed only once,
			// so logging and parsing reuse that string.
			this.rawBody = response.string();
			Console.out().println("Response Body Raw String : " + this.rawBody);
			this.body = gson.fromJson(this.rawBody, DocumentList.class);
		}

		public DocumentList getBody() {
			return body;
		}
		
		public String getRawBody() {
		    return rawBody;
		}
	}

	private enum Rating {
		GENERAL("general", false) , ADULT("adult", true);
		
		final String code;
	    final boolean adult;
	    
	    Rating(String code, boolean adult){
		this.code = code;
		this.adult = adult;
	    }
	    
	    /**
	     * Returns the first constant in declaration order whose flag matches, so forAdult(true)
	     * gives ADULT and its code fills the site parameter.
	     */
	    public static Rating forAdult(boolean adult)  {
		for (Rating rating: values()) {
		    if (rating != null && rating.adult == adult)
			return rating;
		}
		return GENERAL;
	    }
	}

	public static class GetAgreementRequest extends SignedRequests.SignedRequest<AgreementResponse> {
	    
	    private final boolean adult;
	    
	    public GetAgreementRequest(boolean adult, String openId, String accessToken) {
	        // Null is passed where ConfirmRequest passes encoded body bytes, so this GET carries
	        // no body.
	        super(AgreementResponse.class, null, openId, accessToken);
	        
	        this.adult = adult;
	    }

	    @Override
	    protected String getUrl() {
	    	
	    	return StoreEnvironment.getBaseUrl() + "/document-agreement/get?site=" + Rating.forAdult(adult).code + "&style=html";
	    }

	    @Override
	    protected Map<String, String> extraHeaders() {
		return null;
	    }
	    
	    @Override
            protected HttpMethod2 getMethod() {
                return HttpMethod2.GET;
            }
	}

	/**
	 * One static instance serves every AgreementResponse parse.
	 */
	private static final Gson gson = new Gson();
}
