package core;

import converter.UrlConverter;
import url.convert.PassThroughUrlConverter;
import url.convert.ThroughUrlConverter;

/**
 * Development mode of the web page screen, named like settings.DevelopmentMode, with the URL
 * rewriting it needs.
 */
public enum Environment {

    /** Sandbox pages are loaded as they are. */
    SANDBOX(new PassThroughUrlConverter()),

    /** Portal pages are loaded through the portal, which carries the user's session. */
    PRODUCTION(new ThroughUrlConverter());

    private final UrlConverter urlRewriter;

    Environment(UrlConverter urlRewriter) {
        this.urlRewriter = urlRewriter;
    }

    /**
     * Only the name SANDBOX selects the sandbox; any other name, null included, gives PRODUCTION.
     *
     * @param developmentModeName enum name of the development mode
     * @return the environment
     */
    public static Environment of(String developmentModeName) {
        return SANDBOX.name().equals(developmentModeName) ? SANDBOX : PRODUCTION;
    }

    public UrlConverter getUrlRewriter() {
        return urlRewriter;
    }
}
