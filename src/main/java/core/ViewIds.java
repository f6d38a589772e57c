/*
 * Gives the web page screen's views constant ids that point at the store library's R.id values, so
 * the screen looks its views up through this class.
 */
package core;

import com.galratix.games.android.sdk.store.R;

/**
 * Views the web page screen looks up in its layout.
 */
public final class ViewIds {
  public static final int webView = R.id.web_view;
  public static final int titleText = R.id.web_title_text;
  public static final int closeButton = R.id.web_close_button;
  public static final int progressBarId = R.id.web_progress_bar;
  public static final int errorOverlay = R.id.web_error_overlay;
  public static final int errorMessageText = R.id.web_error_message_text;
  public static final int errorDetailText = R.id.web_error_detail_text;
  public static final int retryButton = R.id.web_retry_button;
}
