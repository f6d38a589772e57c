/*
 * Holds integer resource identifiers for the splash image view and the version text view.
 */
package sdk.login;

public final class ViewResIds {
  public static final int imageView = 2131231087;
  public static final int messageTextView = 2131231088;
}
