package resources;

import com.galratix.games.android.sdk.store.R;

/**
 * Drawables of the update-game screen: image placeholders and the update button's two states.
 */
public final class Drawables {
    public static final int iconPlaceholder = R.drawable.update_icon_placeholder;
    public static final int bannerPlaceholder = R.drawable.update_banner_placeholder;
    public static final int buttonEnabled = R.drawable.update_button_enabled;
    public static final int buttonDisabled = R.drawable.update_button_disabled;
}
