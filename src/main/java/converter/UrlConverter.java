package converter;

/**
 * Rewrites a page URL before the web view loads it.
 */
public interface UrlConverter {

    /**
     * @param originalUrl URL to rewrite
     * @return the URL to load
     */
    String convert(String originalUrl);
}
