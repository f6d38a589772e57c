package resources;

import com.galratix.games.android.sdk.store.R;

/**
 * Layout that DmmGamesUpdateGameFragment inflates as its view.
 */
public final class Layouts {
    public static final int updateGame = R.layout.update_game;
}
