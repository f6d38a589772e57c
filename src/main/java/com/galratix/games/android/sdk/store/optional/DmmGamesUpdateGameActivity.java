package com.galratix.games.android.sdk.store.optional;

import android.app.Activity;
import android.os.Bundle;

import com.galratix.games.android.sdk.store.R;

/**
 * Update-game screen: shows {@link DmmGamesUpdateGameFragment} (the game's store detail, update
 * download and banners).
 */
public class DmmGamesUpdateGameActivity extends Activity {

    /**
     * The screen this activity shows: the product detail of the game.
     */
    public static final int PRODUCT_DETAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_game_activity);
        // The fragment retains itself, so after a restart the one already added is kept.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.update_game_container, new DmmGamesUpdateGameFragment())
                    .commit();
        }
    }
}
