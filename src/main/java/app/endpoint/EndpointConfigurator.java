package app.endpoint;

import app.provider.EndpointSource;

/**
 * Keeps the gadget host that the config and user check requests go to, from the SDK's endpoint
 * holder.
 */
public final class EndpointConfigurator {

    private static volatile String gadgetUrl;

    private EndpointConfigurator() {
    }

    public static void apply(EndpointSource source) {
        gadgetUrl = source.getGadgetUrl();
    }

    /**
     * Null until {@link #apply} has run.
     */
    public static String getGadgetUrl() {
        return gadgetUrl;
    }
}
