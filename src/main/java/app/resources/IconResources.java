/*
 * Holds the compiled integer resource id of a dialog layout as a constant.
 */
package app.resources;

public final class IconResources {
    public static final int dialogLayout = 2131427382;
}
