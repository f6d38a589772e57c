package app.endpoint;

import app.auth.session.AuthSession;
import client.ApiRequestBase;
import net.rentarex.HttpMethod2;

/**
 * Fetches the app's config (site, social API host, web pages and titles) from the gadget host of
 * the environment, signed two-legged with the given session.
 */
public class ConfigRequest extends ApiRequestBase<ConfigResult> {

    public ConfigRequest(AuthSession session) {
        super(ConfigResult.class, session);
    }

    @Override
    protected HttpMethod2 getMethod() {
        return HttpMethod2.GET;
    }

    @Override
    protected String buildUrl() {
        return EndpointConfigurator.getGadgetUrl() + "/config";
    }
}
