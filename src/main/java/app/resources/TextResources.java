package app.resources;

public final class TextResources {
    public static final int messageId = 2131689664;
    public static final int titleId = 2131689663;
}
