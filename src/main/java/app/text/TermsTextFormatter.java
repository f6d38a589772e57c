package app.text;

import android.os.Build;
import android.text.Html;

/**
 * Turns the HTML of a terms document into styled text whose links can be followed.
 */
public final class TermsTextFormatter {

    private TermsTextFormatter() {
    }

    /**
     * A null text gives an empty one.
     */
    @SuppressWarnings("deprecation")
    public static CharSequence format(String html) {

        if (html == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
