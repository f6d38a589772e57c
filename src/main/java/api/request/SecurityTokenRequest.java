package api.request;

import java.util.Collections;
import java.util.Map;

import app.endpoint.EndpointConfigurator;
import client.ApiRequestBase;
import client.ConsumerConfig;
import net.rentarex.HttpMethod2;

/**
 * Fetches a new security token for the gadget proxy (makeRequest) for the owner, from the gadget
 * host of the environment, signed with the given consumer (two-legged when it has no token).
 */
public class SecurityTokenRequest extends ApiRequestBase<SecurityTokenResult> {

    private final String ownerId;

    public SecurityTokenRequest(ConsumerConfig consumer, String ownerId) {
        super(SecurityTokenResult.class, consumer);
        this.ownerId = ownerId;
    }

    @Override
    protected HttpMethod2 getMethod() {
        return HttpMethod2.GET;
    }

    @Override
    protected String buildUrl() {
        return EndpointConfigurator.getGadgetUrl() + "/security_token";
    }

    @Override
    protected Map<String, String> getExtraParams() {
        return Collections.singletonMap("owner_id", ownerId);
    }
}
