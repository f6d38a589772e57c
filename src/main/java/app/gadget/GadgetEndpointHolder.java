/*
 * Holds the URL source built from the social API config and hands it out under two interfaces.
 * setEndpoint and both getters synchronize on the holder. A reader therefore sees null until the
 * first non-null set, and the same GadgetEndpoints instance after it.
 */
package app.gadget;

import api.response.ConfigResponse;

import app.provider.EndpointSource;
import app.request.BaseUrlProvider;
import app.request.RequestUrlProvider;

public abstract class GadgetEndpointHolder implements EndpointSource {

    private GadgetEndpoints endpoints;

    public synchronized void setEndpoint(ConfigResponse.SocialApiInfo data) {
        // Only the first non-null endpoint is kept.
        if (endpoints != null || data == null) {
            return;
        }

        endpoints = new GadgetEndpoints(data);
    }

    /**
     * Both getters return the same object, so the request URL and the base URL come from one
     * SocialApiInfo.
     */
    public synchronized RequestUrlProvider getRequestUrls() {
        return endpoints;
    }

    public synchronized BaseUrlProvider getEndpointUrls() {
        return endpoints;
    }

    private static class GadgetEndpoints implements BaseUrlProvider, RequestUrlProvider {

        private final ConfigResponse.SocialApiInfo baseEndpoint;

        private GadgetEndpoints(ConfigResponse.SocialApiInfo data) {
            baseEndpoint = data;
        }

        @Override
        public String getMakeRequestUrl() {
            // Uses only scheme and host, so the endpoint path does not affect this URL.
            return baseEndpoint.getScheme() + "://" + baseEndpoint.getHost() + "/gadgets/makeRequest";
        }

        @Override
        public String getBaseUrl() {
            // The endpoint is appended directly after the host, with no separator added.
            return baseEndpoint.getScheme() + "://" + baseEndpoint.getHost() + baseEndpoint.getEndpoint();
        }
    }
}
