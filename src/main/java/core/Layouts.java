package core;

import com.galratix.games.android.sdk.store.R;

/**
 * Layouts of the web page screen.
 */
public final class Layouts {
  public static final int webview_layout = R.layout.webview_layout;
}
