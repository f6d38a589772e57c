/*
 * Runs store SDK commands sent as JSON and returns JSON result strings produced with a shared Gson
 * instance. execute parses the params into a request, resolves its command, builds a bridge helper
 * from the game-engine config and then switches on the command. Apart from INIT and
 * IS_INITIALIZED, each command first requires the SDK to be initialized, meaning the singleton
 * exists and reports a login. Flows that need a screen start an activity, going straight to the
 * SDK's own activity when the bridge has no session data and through the bridge activity
 * otherwise.
 */
package sdk.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galratix.games.android.bridge.sdk.store.DmmGamesStoreSdkBridgeActivity;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.error.StoreException;
import app.gameengine.GameEngineConfig;
import app.gameengine.GameEngineHelpers;
import bridge.model.AmountData;
import bridge.model.PaymentRequest;
import bridge.model.SdkCommand;
import bridge.model.SdkRequest;
import melvebex.results.AuthTokenResult;
import melvebex.results.GamesIdResult;
import melvebex.results.InitStatusResult;
import melvebex.results.InitializedResult;
import melvebex.results.PaymentViewStateResult;
import melvebex.results.SuccessResult;
import sdk.callback.SdkBridge;
import sdk.engine.GameEngineCalls;
import sdk.error.SdkCommandException;
import sdk.error.SdkParamException;
import sdk.login.GamesSdkCore;
import settings.SdkSettings;

/**
 * 外部からのコマンド呼び出しを受け付ける、SDK連携コマンドクラス。
 */
public class StoreSdkBridge implements CommandHandler {

    private static final Gson gson = new Gson();

    /**
     * Extras from the launching intent are forwarded in both branches so that the next screen sees
     * the same launch data.
     */
    private static void startInitActivity(SdkBridge bridge, SdkSettings settings, JsonElement gameEngine, GameEngineConfig config) {
        final Activity activity = bridge.getActivity();
        final Intent intent = activity.getIntent();
        Bundle extras = (intent != null) ? intent.getExtras() : null;

        // The SDK is initialized before either activity starts, so the started screen can use it.
        DmmGamesStoreSdk.init(activity,
                settings,
                config.getGameEngineName());

        if (bridge.getSessionData() == null) {
            // セッションデータがない場合はメイン画面を直接起動する
            final Intent nextIntent = new Intent(activity, DmmGamesStoreSdkMainActivity.class);
            if (extras != null) {
                nextIntent.putExtras(extras);
            }
            activity.startActivity(nextIntent);
            return;
        }

        // それ以外は DmmGamesStoreSdkBridgeActivity を経由する
        final Intent nextIntent = new Intent(activity, DmmGamesStoreSdkBridgeActivity.class);
        if (extras != null) {
            nextIntent.putExtras(extras);
        }
        // The game-engine JSON and the INIT kind let the bridge activity decide which request to
        // run.
        nextIntent.putExtra("gameEngine", gameEngine.toString())
                .putExtra("kind", DmmGamesStoreSdkBridgeActivity.BridgeRequestKind.INIT.name());
        activity.startActivity(nextIntent);
    }

    /**
     * Validates the payment JSON and opens the SDK's payment web view; a parse error, a null
     * request, or a missing request code or payment each throw SdkCommandException.
     */
    private static void startPayment(Activity activity, JsonElement payment) {
        final DmmGamesStoreSdk store = DmmGamesStoreSdk.getInstance();
        PaymentRequest request;
        try {
            request = gson.fromJson(payment, PaymentRequest.class);
        } catch (Throwable e) {
            throw new SdkCommandException("Illegal Payment parameters");
        }
        if (request == null) {
            throw new SdkCommandException("Illegal Payment parameters");
        } else {
            if (request.getRequestCode() == null) {
                throw new SdkCommandException("RequestCode must not be null.");
            }
            if (request.getPayment() == null) {
                throw new SdkCommandException("Payment must not be null.");
            }

            store.openWebView(activity, request.getRequestCode(), request.getPayment());
        }
    }

    /**
     * Hands the raw payment JSON to the bridge activity as a string extra, tagged with the
     * OPEN_PAYMENT kind.
     */
    private static void openPaymentActivity(Activity activity, JsonElement gameEngine, JsonElement payment) {
        final Intent nextIntent = new Intent(activity, DmmGamesStoreSdkBridgeActivity.class);
        nextIntent
                .putExtra("gameEngine", gameEngine.toString())
                .putExtra("kind", DmmGamesStoreSdkBridgeActivity.BridgeRequestKind.OPEN_PAYMENT.name())
                .putExtra("payment", payment.toString());
        activity.startActivity(nextIntent);
    }

    private static String getGamesId() {
        final GamesSdkCore store = DmmGamesStoreSdk.getInstance();
        // The id result is built from the SDK's access token.
        return gson.toJson(new GamesIdResult(store.getAccessToken()));
    }

    private static String getReceiptAuthData() {
        final GamesSdkCore store = DmmGamesStoreSdk.getInstance();
        return gson.toJson(new AuthTokenResult(store.getAccountId(), store.getAuthCode()));
    }

    /**
     * Initialized means the singleton exists and reports a login; an instance that is not logged
     * in counts as not initialized.
     */
    private static boolean isSdkInitialized() {
        if (DmmGamesStoreSdk.getInstance() == null) {
            return false;
        } else {
            return DmmGamesStoreSdk.getInstance().isLoggedIn();
        }
    }

    private static String handleMenu(GameEngineConfig config, JsonElement params) {
        // Store info must be present before the engine-specific menu call runs.
        GameEngineCalls.requireStoreInfo(DmmGamesStoreSdk.getInstance().getStoreInfo());

        return GameEngineCalls.showMenuItem(config, params);
    }

    /**
     * Both branches report the payment view as shown once the launch has started, before the
     * payment has finished.
     */
    private static String openPayment(SdkBridge bridge, JsonElement gameEngine, JsonElement params) {
        if (bridge.getSessionData() == null) {
            startPayment(bridge.getActivity(), params);
            return gson.toJson(new PaymentViewStateResult(true));
        } else {
            openPaymentActivity(bridge.getActivity(), gameEngine, params);
            return gson.toJson(new PaymentViewStateResult(true));
        }
    }

    private static String sendSpendEvent(JsonElement params) {
        final DmmGamesStoreSdk store = DmmGamesStoreSdk.getInstance();
        AmountData amountData;
        // A parse failure or missing params become SdkCommandException.
        try {
            amountData = gson.fromJson(params, AmountData.class);
        } catch (Throwable e) {
            throw new SdkCommandException("Illegal send spend parameters");
        }
        if (amountData == null) {
            throw new SdkCommandException("Illegal send spend parameters");
        }
        store.sendTimer(amountData.getAmount());
        return gson.toJson(new SuccessResult(true));
    }


    /**
     * For example, INIT on an initialized SDK returns a status of (true, false); otherwise it
     * starts initialization and returns (false, true), so the caller learns that setup is in
     * progress.
     */
    @Override
    public String execute(JsonElement gameEngine, JsonElement params) {
        SdkRequest request;
        try {
            request = gson.fromJson(params, SdkRequest.class);
        } catch (Throwable e) {
            // Any parse error and a null result, for example from empty params, both surface as
            // SdkParamException.
            throw new SdkParamException("params must not be empty.");
        }
        if (request == null) {
            throw new SdkParamException("params must not be empty.");
        }
        SdkCommand command = request.getCommandType();
        if (command == null) {
            // The raw command string appears in the message so that unsupported names can be
            // traced.
            throw new SdkCommandException("sdkCommand: \"" + request.getCommand() + "\" is not implemented.");
        }

        final GameEngineConfig config = GameEngineConfig.parseElement(gameEngine);
        config.getEngine();
        // The helper supplies the activity and session data that the launch paths use.
        final SdkBridge bridge = GameEngineHelpers.createHelper(config);

        switch (command) {
            case INIT: {
                if (isSdkInitialized()) {
                    return gson.toJson(new InitStatusResult(true, false));
                } else {
                    startInitActivity(bridge, request.getSettings(), gameEngine, config);
                    return gson.toJson(new InitStatusResult(false, true));
                }
            }
            case IS_INITIALIZED: {
                return gson.toJson(new InitializedResult(isSdkInitialized()));
            }
            case RECEIPT_AUTH_DATA: {
                if (!isSdkInitialized()) {
                    // Every command except INIT and IS_INITIALIZED fails with StoreException until
                    // initialization succeeds.
                    throw new StoreException("Init Sdk first.");
                }
                return getReceiptAuthData();
            }
            case MENU: {
                if (!isSdkInitialized()) {
                    throw new StoreException("Init Sdk first.");
                }

                // ゲームエンジン固有の処理と連携
                return handleMenu(config, request.getParams());
            }
            case OPEN_PAYMENT: {
                if (!isSdkInitialized()) {
                    throw new StoreException("Init Sdk first.");
                }
                return openPayment(bridge, gameEngine, request.getParams());
            }
            case SEND_SPEND_EVENT: {
                if (!isSdkInitialized()) {
                    throw new StoreException("Init Sdk first.");
                }
                return sendSpendEvent(request.getParams());
            }
            case GET_DMM_GAMES_ID: {
                if (!isSdkInitialized()) {
                    throw new StoreException("Init Sdk first.");
                }
                return getGamesId();
            }
        }
        // Reached only for a command type that none of the cases handles.
        return null;
    }
}
