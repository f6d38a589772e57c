package sdk.engine;

import android.app.Activity;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.error.StoreException;
import app.gameengine.GameEngineConfig;
import app.gameengine.GameEngineHelpers;
import melvebex.results.SuccessResult;
import sdk.callback.SdkBridge;
import sdk.error.SdkCommandException;
import store.StoreInfo;

/**
 * Store calls that run on the game engine's activity.
 */
public class GameEngineCalls {

    private static final Gson gson = new Gson();

    /**
     * Throws StoreException while the store menu is not set, that is before login.
     */
    public static void requireStoreInfo(StoreInfo storeInfo) {
        if (storeInfo == null) {
            throw new StoreException("StoreInfo must not be null.");
        }
    }

    /**
     * Shows the menu item named by the params' "menuItem" key on the engine's current activity,
     * on its UI thread. Returns as soon as the item is requested.
     */
    public static String showMenuItem(GameEngineConfig config, JsonElement params) {
        final StoreInfo.MenuItem item;
        try {
            item = StoreInfo.MenuItem.valueOf(params.getAsJsonObject().get("menuItem").getAsString());
        } catch (Throwable e) {
            throw new SdkCommandException("Illegal Menu parameters", e);
        }

        final SdkBridge helper = GameEngineHelpers.createHelper(config);
        final Activity activity = helper.getActivity();
        final StoreInfo storeInfo = DmmGamesStoreSdk.getInstance().getStoreInfo();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                storeInfo.show(activity, item);
            }
        });
        return gson.toJson(new SuccessResult(true));
    }
}
