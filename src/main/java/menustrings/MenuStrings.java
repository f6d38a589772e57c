/*
 * Each constant is an Android string resource id, not text, so it has to be resolved before
 * display.
 */
package menustrings;

import com.galratix.games.android.sdk.store.R;

/**
 * Notices of the store menu.
 */
public final class MenuStrings {
  public static final int NO_BROWSER = R.string.menu_no_browser;
  public static final int SANDBOX_UNSUPPORTED = R.string.menu_sandbox_unsupported;
}
