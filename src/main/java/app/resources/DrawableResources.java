/*
 * Gives the six terms button styles' background drawable ids the same field names as
 * ColorResources, so each background pairs with the text colour of that name.
 */
package app.resources;

import com.galratix.games.android.sdk.store.R;

/**
 * Backgrounds of the terms button styles, each with its own disabled look.
 */
public final class DrawableResources {
    public static final int containedPrimary = R.drawable.terms_button_contained_primary;
    public static final int containedSecondary = R.drawable.terms_button_contained_secondary;
    public static final int containedGray = R.drawable.terms_button_contained_gray;
    public static final int outlinedGray = R.drawable.terms_button_outlined_gray;
    public static final int outlinedCyan = R.drawable.terms_button_outlined_cyan;
    public static final int outlinedMagenta = R.drawable.terms_button_outlined_magenta;
}
