package app.request;

/**
 * Query keys of the thumbnail API.
 */
public enum ThumbnailParam {
    SIZE("size"),
    ADJUST_VGA("adjustVga");

    public final String key;

    private ThumbnailParam(String key) {
        this.key = key;
    }
}
