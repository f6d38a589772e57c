/*
 * Gives the six terms button styles' text colour ids the same field names as DrawableResources,
 * pairing each text colour with its background.
 */
package app.resources;

import com.galratix.games.android.sdk.store.R;

/**
 * Text colours of the terms button styles.
 */
public final class ColorResources {
    public static final int containedPrimary = R.color.terms_contained_primary_text;
    public static final int containedSecondary = R.color.terms_contained_secondary_text;
    public static final int containedGray = R.color.terms_contained_gray_text;
    public static final int outlinedGray = R.color.terms_outlined_gray_text;
    public static final int outlinedCyan = R.color.terms_outlined_cyan_text;
    public static final int outlinedMagenta = R.color.terms_outlined_magenta_text;
}
