package sdk.login;

import android.app.Activity;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;

public class LoginLauncher {
	/**
	 * ログイン済みの場合、ログアウト確認ダイアログを表示します.
	 * @param activity ダイアログを表示するアクティビティ
	 * @return ダイアログを表示した場合 {@code true}. 未ログインの場合 {@code false}
	 */
	public static boolean startLogin(Activity activity) {
		// Delegates to the shared SDK instance. It shows the logout confirmation only.
		return DmmGamesStoreSdk.getInstance()
				.showLogoutIfLoggedIn(activity);
	}
}
