/*
 * A UrlConverter whose convert returns its argument unchanged, null included.
 */
package url.convert;

import converter.UrlConverter;

public class PassThroughUrlConverter implements UrlConverter {

    @Override
    public String convert(String originalUrl) {
        return originalUrl;
    }
}
