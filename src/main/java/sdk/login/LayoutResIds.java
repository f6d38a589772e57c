/*
 * Holds the integer resource identifier of the login screen layout.
 */
package sdk.login;

public final class LayoutResIds {
  public static final int layoutLogin = 2131427358;
}
