package app.resources;

public final class IconResources {
    public static final int iconId = 2131427382;
}
