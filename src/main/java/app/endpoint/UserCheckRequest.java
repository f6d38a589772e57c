package app.endpoint;

import java.util.Collections;
import java.util.Map;

import app.auth.session.AuthSession;
import client.ApiRequestBase;
import net.rentarex.HttpMethod2;

/**
 * Checks that the user is registered for the app and gets the user's OAuth token, token secret
 * and security token, from the gadget host of the environment, signed two-legged with the given
 * session.
 */
public class UserCheckRequest extends ApiRequestBase<UserCheckResult> {

    private final String userId;

    public UserCheckRequest(AuthSession session, String userId) {
        super(UserCheckResult.class, session);
        this.userId = userId;
    }

    @Override
    protected HttpMethod2 getMethod() {
        return HttpMethod2.GET;
    }

    @Override
    protected String buildUrl() {
        return EndpointConfigurator.getGadgetUrl() + "/user/check";
    }

    @Override
    protected Map<String, String> getExtraParams() {
        return Collections.singletonMap("user_id", userId);
    }
}
