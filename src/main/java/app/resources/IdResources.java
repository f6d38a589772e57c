package app.resources;

import com.galratix.games.android.sdk.store.R;

/**
 * View ids looked up in the terms re-agreement dialog layout.
 */
public final class IdResources {
    public static final int scrollView = R.id.terms_scroll_view;
    public static final int titleText = R.id.terms_title_text;
    public static final int bodyText = R.id.terms_body_text;
    public static final int linkText = R.id.terms_link_text;
    public static final int agreeButton = R.id.terms_agree_button;
}
