package resources;

import com.galratix.games.android.sdk.store.R;

/**
 * Texts and store URLs of the update-game screen; fileSizeLabel and the store URLs are formats
 * with one argument (file size, app id).
 */
public final class StringRes {
    public static final int fileSizeLabel = R.string.update_file_size;
    public static final int updateText = R.string.update_text;
    public static final int upToDateText = R.string.update_up_to_date;
    public static final int storeUrl = R.string.update_store_url;
    public static final int storeUrlAdult = R.string.update_store_url_adult;
    public static final int storeImageUrl = R.string.update_store_image_url;
    public static final int storeImageUrlAdult = R.string.update_store_image_url_adult;
    public static final int dialogTitle = R.string.update_dialog_title;
    public static final int okLabel = R.string.update_ok;
    public static final int extraLabel = R.string.update_retry;
    public static final int adultNotice = R.string.update_adult_notice;
    public static final int normalNotice = R.string.update_normal_notice;
}
