package params;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parameters of makeRequest: the URL the gadget proxy fetches, the public key the proxy signs
 * with, and the pairs it sends as post data.
 */
public class MakeRequestParams {

    @SerializedName("url")
    private String url;

    @SerializedName("publicKey")
    private String publicKey;

    @SerializedName("headers")
    private List<Header> headers;

    public String getUrl() {
        return url;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public static class Header {

        @SerializedName("name")
        private String name;

        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
