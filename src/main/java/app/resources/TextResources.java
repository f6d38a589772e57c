/*
 * Constant integer resource ids for the two agreement button labels.
 */
package app.resources;

public final class TextResources {
    public static final int agreeNextLabel = 2131689664;
    public static final int agreeLabel = 2131689663;
}
