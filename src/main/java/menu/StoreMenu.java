package menu;

import api.response.ConfigResponse;
import settings.SdkSettings;
import store.StoreInfo;

/**
 * The store menu as the SDK fills it: config, settings, version and the logged-in user's ids.
 */
public interface StoreMenu extends StoreInfo {

    /**
     * @param accountInfo config data of the account (site type, page URLs and titles)
     */
    void setAccountInfo(ConfigResponse.ConfigData accountInfo);

    void setSdkSettings(SdkSettings sdkSettings);

    void setSdkVersion(String sdkVersion);

    void setUniqueAndSecureIds(String uniqueId, String secureId);
}
