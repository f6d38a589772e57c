package store;

import com.galratix.games.android.menu.store.optional.DmmGamesAndroidOptionalStoreMenu;

import api.response.ConfigResponse;
import menu.StoreMenu;
import settings.SdkSettings;

/**
 * Builds the store menu after login.
 */
public class StoreInfoFactory {

    /**
     * Builds the optional menu, which adds browser fallbacks and the update-game screen.
     *
     * @param accountInfo config data
     * @param sdkSettings SDK settings
     * @param sdkVersion  SDK version
     * @return the filled menu
     */
    public static StoreMenu create(ConfigResponse.ConfigData accountInfo, SdkSettings sdkSettings, String sdkVersion) {
        StoreMenu menu = new DmmGamesAndroidOptionalStoreMenu();
        menu.setAccountInfo(accountInfo);
        menu.setSdkSettings(sdkSettings);
        menu.setSdkVersion(sdkVersion);
        return menu;
    }
}
