package store;

import android.content.Context;

/**
 * The store menu as a game sees it, available from DmmGamesStoreSdk after login.
 */
public interface StoreInfo {

    /**
     * Items of the store menu.
     */
    enum MenuItem {
        ANNOUNCEMENT,
        COMMUNITY,
        DMM_ACCOUNT_PAGE,
        DMM_GAMES_STORE,
        APPLICATION_UPDATE,
        INQUIRY,
        MY_GAME,
        POINT_CHARGE,
        SETTINGS,
        SUBSCRIPTION_CONTRACT_PAGE,
        TERM
    }

    /**
     * Opens a menu item.
     *
     * @param context  context that starts the screen
     * @param menuItem item to open
     */
    void show(Context context, MenuItem menuItem);

    /**
     * @return the SDK version sent to the pages the menu opens
     */
    String getSdkVersion();
}
