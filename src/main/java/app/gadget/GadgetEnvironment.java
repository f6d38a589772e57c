package app.gadget;

/**
 * The gadget hosts of sandbox and production.
 */
public enum GadgetEnvironment {
    SANDBOX("https://sbx-osapi.store.example"),
    PRODUCTION("https://osapi.store.example");

    private final String gadgetUrl;

    GadgetEnvironment(String gadgetUrl) {
        this.gadgetUrl = gadgetUrl;
    }

    /**
     * A new endpoint holder for this environment's gadget host.
     */
    public GadgetEndpointHolder getEndpoints() {
        return new GadgetEndpointHolder() {
            @Override
            public String getGadgetUrl() {
                return gadgetUrl;
            }
        };
    }
}
