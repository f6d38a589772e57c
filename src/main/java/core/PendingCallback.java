package core;

/**
 * One-shot callback the web page screen hands the user id to, once a page reports it.
 */
public interface PendingCallback {

    /**
     * Called once with the user id the page reported through the JS bridge.
     *
     * @param userId user id
     */
    void complete(String userId);
}
