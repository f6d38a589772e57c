/*
 * Holds integer resource identifiers for the minor and adult splash icons.
 */
package sdk.login;

public final class ImageResIds {
  public static final int iconMinor = 2131165306;
  public static final int iconAdult = 2131165307;
}
