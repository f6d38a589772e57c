/*
 * Rewrites URLs whose host ends with one of two fixed suffixes into that site's through-page URL.
 * The whole original URL is carried UTF-8 form-encoded in the path parameter. Any other URL,
 * including null and host-less ones, comes back unchanged.
 */
package url.convert;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import converter.UrlConverter;

public class ThroughUrlConverter implements UrlConverter {

    private static String templateFor(String url) {
        if (url == null) {
            return null;
        }
        final Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        final String host = uri.getHost();
        if (host == null) {
            return null;
        }
        // endsWith matches any host ending in the suffix text, subdomains included.
        if (host.endsWith("portal-global.example")) {
            return "https://www.portal-global.example/my/-/through/?path=%s";
        }
        if (host.endsWith("portal-domestic.example")) {
            return "https://www.portal-domestic.example/my/-/through/?path=%s";
        }
        return null;
    }

    @Override
    public String convert(String originalUrl) {
        final String template = templateFor(originalUrl);
        if (template == null) {
            return originalUrl;
        }
        try {
            // Form encoding turns ":" into "%3A", "/" into "%2F" and spaces into "+".
            final String escape = URLEncoder.encode(originalUrl, "UTF-8");
            return String.format(Locale.ENGLISH, template, escape);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return originalUrl;
    }
}
