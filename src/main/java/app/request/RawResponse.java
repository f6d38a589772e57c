/*
 * Reads the whole HTTP body into a private string without any JSON parsing.
 */
package app.request;

import okhttp3.ResponseBody;

/**
 * HTTPボディの文字列をそのまま保持するためのレスポンス
 */
public class RawResponse extends net.rentarex.ApiClient.ApiResponse {

    private String body;

    @Override
    protected void parseBody(ResponseBody response) throws Throwable {
        body = response.string();
    }
}
