/*
 * Keeps an access token in private shared preferences with its expiry in epoch seconds, and
 * delivers it through a TokenCallback. If a stored token has not expired, requestToken calls back
 * at once on the caller's thread. Otherwise it runs the fetch on a single-thread executor, where
 * resolveToken waits for the reply, turns failures into error codes and has saveToken store the
 * new token. loadToken, saveToken and clearToken share one preference file and the same two keys.
 */
package auth.token;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import tokenapi.AccessTokenApi;
import tokenapi.AccessTokenResult;

public class TokenStore {

    /**
     * Holds no fields; all state lives in the preference file.
     */
    private static final TokenStore instance = new TokenStore();

    private TokenStore() {}

    private void clearToken(Context context) {
        final String prefFileName = TokenStore.class.getName() + ".SharedPreference";
        final SharedPreferences preferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.remove("com.galratix.games.android.mission.access_token");
        editor.remove("com.galratix.games.android.mission.token_expire");
        editor.apply();
    }

    private String loadToken(Context context) {
        final String prefFileName = TokenStore.class.getName() + ".SharedPreference";
        final SharedPreferences preferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        final String token = preferences.getString("com.galratix.games.android.mission.access_token", null);
        final long expire = preferences.getLong("com.galratix.games.android.mission.token_expire", -1L);
        if (expire == -1L) {
            // 有効期限が保存されていない場合、ストアをクリアする。
            clearToken(context);
            return null;
        }
        // A token whose expiry equals the current second is still returned.
        if (expire < System.currentTimeMillis() / 1000L) {
            // 期限切れの場合、ストアをクリアする。
            clearToken(context);
            return null;
        }
        return token;
    }

    public static TokenStore getInstance() {
        return instance;
    }

    private void resolveToken(Future<AccessTokenApi.Response> future,
                              Context context, TokenCallback callback) {
        if (future == null) {
            callback.onError(-1);
            return;
        }
        try {
            AccessTokenApi.Response response = future.get();
            // Integer division keeps only the status class: 200 to 299 pass, while 404 gives 4 and
            // is reported as 404.
            if (response.getStatusCode() / 100 != 2) {
                callback.onError(response.getStatusCode());
                return;
            }
            AccessTokenResult tokenResponse = response.getResult();
            // A 2xx reply that lacks a result or a token still fails, and is reported with that
            // 2xx status.
            if (tokenResponse == null) {
                callback.onError(response.getStatusCode());
                return;
            }
            if (tokenResponse.getToken() == null) {
                callback.onError(response.getStatusCode());
                return;
            }
            callback.onSuccess(saveToken(context, tokenResponse.getToken()));
            return;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only after an exception while waiting, which is reported as -1, the same code as
        // a null future.
        callback.onError(-1);
    }

    private String saveToken(Context context, AccessTokenResult.Token tokenData) {
        final String token = tokenData.getAccessToken();
        // Expiry is cut 60 seconds short: at now 1000 with expiresIn 3600 it stores 4540, so
        // loadToken drops the token before its reported end.
        final long expire = System.currentTimeMillis() / 1000L + (tokenData.getExpiresIn() - 60);
        final String prefFileName = TokenStore.class.getName() + ".SharedPreference";
        final SharedPreferences preferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("com.galratix.games.android.mission.access_token", token);
        editor.putLong("com.galratix.games.android.mission.token_expire", expire);
        editor.apply();
        return token;
    }

    public boolean requestToken(final Context context, final TokenCallback callback) {
        // False means the callback was never called; true means it has run or will run.
        if (context == null || callback == null) {
            return false;
        }
        final String token = loadToken(context);
        if (token != null) {
            callback.onSuccess(token);
            return true;
        }
        // The request and resolveToken share this executor; shutdown only stops new tasks, so
        // queued ones still run and the thread ends afterwards.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final Future<AccessTokenApi.Response> future = new AccessTokenApi.Request().submit(executor);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                resolveToken(future, context, callback);
            }
        });
        executor.shutdown();
        return true;
    }
}
