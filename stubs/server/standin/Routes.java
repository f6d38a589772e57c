package standin;

import okhttp3.mockwebserver.MockResponse;

/**
 * One group of the stand-in's routes (one platform API). {@link StandIn} asks each group in turn.
 */
public interface Routes {

    /** The answer to a request this group serves, or null when the request is not its own. */
    MockResponse answer(Exchange exchange) throws Exception;
}
