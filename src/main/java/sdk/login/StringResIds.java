/*
 * Each constant copies an id from the generated R class, so callers resolve the text through a
 * Context, for example with getString.
 */
package sdk.login;

import com.galratix.games.android.sdk.store.R;

/**
 * String resources of the login screen and the logout dialog.
 */
public final class StringResIds {
  public static final int LOGOUT_TITLE = R.string.login_logout_title;
  public static final int CANCEL = R.string.login_cancel;
  public static final int LOGOUT = R.string.login_logout;
  public static final int VERSION_FORMAT = R.string.login_version_format;
  public static final int ERROR_TITLE = R.string.login_error_title;
  public static final int CLOSE = R.string.login_close;
  public static final int RETRY = R.string.login_retry;
}
