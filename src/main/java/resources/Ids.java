/*
 * Gathers the R.id constants of the update-game layout under short names: five banner slots, the
 * app details, the update and cancel buttons, the progress bar and its container, the store image
 * and the adult notice.
 */
package resources;

import com.galratix.games.android.sdk.store.R;

/**
 * View ids looked up in the update-game layout.
 */
public final class Ids {
    /**
     * The five banner ids are separate fields, not an array, so code has to name each slot on its
     * own.
     */
    public static final int banner1 = R.id.update_banner1;
    public static final int banner2 = R.id.update_banner2;
    public static final int banner3 = R.id.update_banner3;
    public static final int banner4 = R.id.update_banner4;
    public static final int banner5 = R.id.update_banner5;
    public static final int cancelButton = R.id.update_cancel_button;
    public static final int progressBar = R.id.update_progress_bar;
    public static final int appName = R.id.update_app_name;
    public static final int appVersion = R.id.update_app_version;
    public static final int fileSize = R.id.update_file_size;
    public static final int updateDate = R.id.update_date;
    public static final int appIcon = R.id.update_app_icon;
    public static final int updateButton = R.id.update_button;
    public static final int updateLabel = R.id.update_label;
    public static final int updateContainer = R.id.update_container;
    public static final int progressContainer = R.id.update_progress_container;
    public static final int storeImage = R.id.update_store_image;
    public static final int adultNotice = R.id.update_adult_notice;
}
