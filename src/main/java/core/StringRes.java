package core;

import com.galratix.games.android.sdk.store.R;

/**
 * Texts of the web page screen's error overlay.
 */
public final class StringRes {
  public static final int errorMessage = R.string.web_error_message;
  public static final int errorDetail = R.string.web_error_detail;
}
