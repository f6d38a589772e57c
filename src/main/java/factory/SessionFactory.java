package factory;

import core.Environment;
import session.Session;

/**
 * Creates the web session for a development mode.
 */
public class SessionFactory {

    /**
     * The portal domains whose pages ThroughUrlConverter passes through.
     */
    private static final String[] PORTAL_DOMAINS = {"portal-global.example", "portal-domestic.example"};

    /**
     * Sandbox pages are not portal pages, so the sandbox has no portal session.
     *
     * @param developmentModeName enum name of the development mode
     * @return the session
     */
    public static Session create(String developmentModeName) {
        if (Environment.of(developmentModeName) == Environment.SANDBOX) {
            return new Session();
        }
        return new Session(PORTAL_DOMAINS);
    }
}
