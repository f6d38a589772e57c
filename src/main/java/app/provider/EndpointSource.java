package app.provider;

/**
 * Where the SDK's gadget requests go: the gadget host of the environment.
 */
public interface EndpointSource {

    /**
     * The gadget host's base URL (config, user check, security token).
     */
    String getGadgetUrl();
}
