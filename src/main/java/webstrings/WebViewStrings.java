package webstrings;

import com.galratix.games.android.sdk.store.R;

/**
 * Texts the SDK sends to the web page screen.
 */
public final class WebViewStrings {
  public static final int DEFAULT_TITLE = R.string.web_default_title;
}
