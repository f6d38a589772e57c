package app.request;

/**
 * URL of the gadget proxy (makeRequest).
 */
public interface RequestUrlProvider {
    /**
     * Read once by SignedProxy.setBaseUrl, not on every request.
     */
    public String getMakeRequestUrl();
}
