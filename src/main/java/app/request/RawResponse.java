package app.request;

import http.HttpResponse2;
import net.rentarex.RestClient;

/**
 * HTTPボディの文字列をそのまま保持するためのレスポンス
 */
public class RawResponse extends RestClient.RestResponse {

    /**
     * The body is stored exactly as received. No JSON is parsed, so parseBody has no parse failure
     * to catch.
     */
    private String body;

    @Override
    protected void parseBody(HttpResponse2 response) throws Throwable {
        body = response.bodyString();
    }
}
