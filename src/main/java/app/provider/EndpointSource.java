package app.provider;

import api.response.ConfigResponse;
import app.request.BaseUrlProvider;
import app.request.RequestUrlProvider;

/**
 * Where the SDK's gadget requests go: the gadget host of the environment, and the social API
 * endpoints once the config names them.
 */
public interface EndpointSource {

    void setEndpoint(ConfigResponse.SocialApiInfo data);

    RequestUrlProvider getRequestUrls();

    BaseUrlProvider getEndpointUrls();

    /**
     * The gadget host's base URL (config, user check, security token).
     */
    String getGadgetUrl();
}
