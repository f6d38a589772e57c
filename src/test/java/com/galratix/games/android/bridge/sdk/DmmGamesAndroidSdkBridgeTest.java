/*
 * Drives DmmGamesAndroidSdkBridge.execute with JSON strings shaped as an engine sends them, and
 * parses each direct answer with Gson. INIT and openPayment answer later, through
 * DmmGamesStoreSdkBridgeActivity. The test builds that activity from the intent the game activity
 * started, hands it results with receiveResult, and reads the engine's answer from Engine.RESULTS.
 * setUp resets the SDK and server routes, installs the store app, and puts the game activity into
 * the stub helper's private currentActivity by reflection. login() chains startInit and
 * finishInit, and tests call it before any command that needs an initialised SDK.
 */
package com.galratix.games.android.bridge.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galratix.games.android.bridge.helper.stub.DmmGamesAndroidBridgeStubHelper;
import com.galratix.games.android.bridge.sdk.store.DmmGamesStoreSdkBridgeActivity;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;
import com.galratix.games.android.webview.JsCommandBridge;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import core.ViewIds;
import sdk.error.LoginError;
import standin.LoginRoutes;
import standin.StandIn;
import standin.StoreApiRoutes;
import support.TestSdk;

/**
 * Engine bridge commands (J11) and the bridge activity answering the engine (J13), sent as an
 * engine sends them, through the test-stub engine helper.
 */
@RunWith(RobolectricTestRunner.class)
public class DmmGamesAndroidSdkBridgeTest {

    /** The engine side: the stub helper creates this class and calls onResult with each answer. */
    public static class Engine {
        /**
         * Static, so the instance the stub helper creates and the test read the same list. setUp
         * clears it, and lastResult reads the newest entry.
         */
        static final List<String> RESULTS = new ArrayList<>();

        /**
         * Named as the callback method in STUB, so each answer for the engine arrives here as a
         * JSON string.
         */
        public void onResult(String message) {
            RESULTS.add(message);
        }
    }

    /**
     * Engine arguments naming the TestStub engine and this class's onResult as callback. getName
     * gives the nested class's binary name, with its dollar sign, which reflective lookup needs.
     */
    private static final String STUB = "{gameEngineName:'TestStub',gameEngineParameter:{callback:{className:'"
            + Engine.class.getName() + "',methodName:'onResult'}}}";
    /**
     * Settings sent with every command. The event ids appear in tracking: with spend id 41 and
     * amount 300, the usage log name becomes 41:300.0.
     */
    private static final String SETTINGS = "{appId:'app-1',consumerKey:'key-1',consumerSecret:'secret-1',"
            + "developmentMode:'PRODUCTION',environment:'PRODUCTION',gameName:'Game',"
            + "mainActivityName:'android.app.Activity',webViewTimeoutMillis:5000,firstBootEventIds:[11],"
            + "bootEventIds:[21],signupEventIds:[31],spendEventIds:[41]}";

    private Activity game;
    private DmmGamesStoreSdkBridgeActivity bridge;
    /**
     * The intent the bridge activity started for the login flow. receiveResult finds that request
     * by this intent, so it is kept for finishInit.
     */
    private Intent mainIntent;

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandIn.stop();
    }

    @Before
    public void setUp() throws Exception {
        TestSdk.reset();
        StoreApiRoutes.reset();
        Engine.RESULTS.clear();
        TestSdk.installStoreApp();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The engine's current activity, which the test-stub helper hands to the SDK.
        Field current = DmmGamesAndroidBridgeStubHelper.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        // The field is static, hence the null receiver.
        current.set(null, game);
    }

    @Test
    public void initRunsTheLoginFlowAndAnswersTheEngine() {
        // Command names are accepted in several spellings: IS_INITIALIZED, isInit and INIT here,
        // and ReceiptAuthData or RECEIPT_AUTH_DATA further on.
        assertFalse(sdk("IS_INITIALIZED", "null").get("isInitialized").getAsBoolean());
        login();
        assertTrue(sdk("isInit", "null").get("isInitialized").getAsBoolean());
        // A second INIT answers at once as already initialised and starts no activity.
        JsonObject again = sdk("INIT", "null");
        assertTrue(again.get("isAlreadyInitialized").getAsBoolean());
        assertFalse(again.get("isInitializeStarted").getAsBoolean());
        assertNull(shadowOf(game).peekNextStartedActivityForResult());
    }

    @Test
    public void initFailureAnswersTheEngineWithTheLoginErrorCode() {
        // Turns on a notice for the sdk key. The finally block turns it off with nulls, even when
        // an assertion fails.
        StoreApiRoutes.showNotice("sdk", "Maintenance", "Back soon.");
        try {
            DmmGamesStoreSdkMainActivity login = startInit();
            // The user closes the maintenance notice.
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Closing the notice with its negative button ends the login flow with the maintenance
            // error.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            JsonObject answer = finishInit(login);
            // An error answer carries the login error code and, here, no HTTP status.
            assertEquals(LoginError.MAINTENANCE.code, answer.get("sdkInitErrorCode").getAsInt());
            assertFalse(answer.has("httpStatus"));

            // A back press out of the login flow leaves no result intent.
            bridge = Robolectric.buildActivity(DmmGamesStoreSdkBridgeActivity.class, bridge.getIntent()).setup().get();
            shadowOf(bridge).receiveResult(mainIntent, Activity.RESULT_CANCELED, null);
            // A cancel with no data is answered as FATAL.
            assertEquals(LoginError.FATAL.code, lastResult().get("sdkInitErrorCode").getAsInt());
        } finally {
            StoreApiRoutes.showNotice("sdk", null, null);
        }
    }

    @Test
    public void loggedInValuesAndMenu() {
        login();
        JsonObject receipt = sdk("ReceiptAuthData", "null");
        assertEquals("open-1", receipt.get("dmmOpenId").getAsString());
        assertEquals("store-token-1", receipt.get("dmmAccessToken").getAsString());
        assertEquals("u-1", sdk("GET_DMM_GAMES_ID", "null").get("gamesId").getAsString());

        // A known menu item answers success and opens the terms page as a view intent from the
        // game activity. The page URL carries the consumer key from SETTINGS.
        assertTrue(sdk("MENU", "{menuItem:'TERM'}").get("success").getAsBoolean());
        Intent term = started().intent;
        assertEquals(Intent.ACTION_VIEW, term.getAction());
        assertEquals("https://osapi.store.example/portal/rule?app=key-1", term.getDataString());
        // An unknown item comes back as an error message instead of an exception.
        assertEquals("Illegal Menu parameters", error(sdk("MENU", "{menuItem:'NOPE'}")));
    }

    @Test
    public void openPaymentOpensThePaymentPageAndAnswersItsResult() {
        login();
        String params = "{requestCode:7,payment:{transactionUrl:'https://pay.portal-global.example/tx?id=9'}}";
        assertTrue(sdk("openPayment", params).get("isStartedPaymentView").getAsBoolean());
        // The bridge activity is started first, with kind OPEN_PAYMENT, and it starts the page in
        // turn.
        Intent started = started().intent;
        assertEquals("OPEN_PAYMENT", started.getStringExtra("kind"));
        bridge = Robolectric.buildActivity(DmmGamesStoreSdkBridgeActivity.class, started).setup().get();
        IntentForResult page = started();
        // The bridge opens the page under its own request code, 20000, not the engine's 7; the
        // login flow uses 10000.
        assertEquals(20000, page.requestCode);
        assertEquals("https://pay.portal-global.example/tx?id=9", page.intent.getStringExtra("bundlePageUrl"));

        DmmGamesWebViewActivity web =
                Robolectric.buildActivity(DmmGamesWebViewActivity.class, page.intent).setup().get();
        ShadowWebView webView = shadowOf((WebView) web.findViewById(ViewIds.webView));
        ((JsCommandBridge) webView.getJavascriptInterface("dmm")).executeCommand("close",
                "{response_code:'ok',payment_id:'p-9'}");
        // Passes the page's recorded result code and intent to the bridge as the result of the
        // page request.
        shadowOf(bridge).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        JsonObject answer = lastResult();
        assertEquals("ok", answer.get("response_code").getAsString());
        assertEquals("p-9", answer.get("payment_id").getAsString());
        // After answering, the bridge activity finishes.
        assertTrue(bridge.isFinishing());

        // A page closed without a result answers cancel.
        bridge = Robolectric.buildActivity(DmmGamesStoreSdkBridgeActivity.class, started).setup().get();
        // Closing the page with no data gives an answer with cancel true.
        shadowOf(bridge).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertTrue(lastResult().get("cancel").getAsBoolean());

        // An engine without a callback gets the page on its own activity, under its request code.
        String noCallback = "{gameEngineName:'TestStub'}";
        // Without a callback, the web view activity is started straight from the game activity,
        // under requestCode 7 from the params.
        assertTrue(command(noCallback, "OPEN_PAYMENT", params).get("isStartedPaymentView").getAsBoolean());
        IntentForResult direct = started();
        assertEquals(7, direct.requestCode);
        assertEquals(DmmGamesWebViewActivity.class.getName(), direct.intent.getComponent().getClassName());
        assertEquals("Payment must not be null.", error(command(noCallback, "OPEN_PAYMENT", "{requestCode:7}")));
    }

    @Test
    public void sendSpendEventReachesTheTracker() throws Exception {
        login();
        // Spend tracking is sent in the background, so the log is polled: at most 100 rounds of 50
        // ms.
        assertTrue(sdk("sendSpendEvent", "{amount:300}").get("success").getAsBoolean());
        for (int i = 0; i < 100 && !StoreApiRoutes.usageLogs().toString().contains("\"41:300.0\""); i++) {
            Thread.sleep(50);
        }
        // The entry has kind SPEND and a name of event id, colon, then the amount as a decimal.
        assertTrue(StoreApiRoutes.usageLogs().toString().contains("{\"kind\":\"SPEND\",\"name\":\"41:300.0\"}"));
    }

    @Test
    public void errorsComeBackAsAnswers() {
        // Before INIT, each command that needs a login answers with the init error. The command
        // name is the assertion message, so a failure shows which one.
        for (String command : new String[] {"RECEIPT_AUTH_DATA", "MENU", "openPayment", "sendSpendEvent",
                "getGamesId"}) {
            assertEquals(command, "Init Sdk first.", error(sdk(command, "null")));
        }
        assertEquals("sdkCommand: \"NOPE\" is not implemented.", error(sdk("NOPE", "null")));
        // An unknown options.kind is answered with an error, not dispatched.
        assertEquals("functionKind: \"nope\" is not implemented.",
                error(answer("{sdkType:'store',arguments:" + STUB + ",options:{kind:'nope'}}")));
        JsonObject sdkType = answer("{sdkType:'nope',arguments:" + STUB + ",options:{kind:'sdk'}}");
        assertEquals("sdkType : nope is not supported.", error(sdkType));
        // Even an unsupported sdkType answer carries a version field.
        assertEquals("2.0.0", sdkType.get("version").getAsString());
        // Truncated JSON comes back as an SdkParamException entry in errors instead of an
        // exception.
        JsonObject malformed = answer("{sdkType:'store',arguments:");
        assertEquals("SdkParamException",
                malformed.getAsJsonArray("errors").get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("Game Engine : Nope is not supported.",
                error(command("{gameEngineName:'Nope'}", "IS_INITIALIZED", "null")));
        // For the JavaScript engine, a callback object without the expected fields is refused
        // before the command runs.
        assertEquals("JavaScript bridge parameter type is incorrect.", error(command(
                "{gameEngineName:'JavaScript',gameEngineParameter:{callback:{}}}", "IS_INITIALIZED", "null")));
        // The other SDK and kind hand their params to the OpenSocial dispatcher.
        assertEquals("apiName : \"nope\" is not implemented.", error(answer("{sdkType:'standaloneExtension',"
                + "arguments:" + STUB + ",options:{kind:'openSocial',params:{apiName:'nope'}}}")));
    }

    @Test
    public void cocosCreatorGameGetsTheAnswerInItsCallbackFunction() {
        // For this engine the SDK takes the activity from Cocos2dxHelper.activity, not from the
        // stub helper's field.
        Cocos2dxHelper.activity = game;
        String cocos = "{gameEngineName:'CocosCreator',gameEngineParameter:{callback:'onSdk'}}";
        assertFalse(command(cocos, "IS_INITIALIZED", "null").get("isInitialized").getAsBoolean());
        assertTrue(command(cocos, "INIT", "null").get("isInitializeStarted").getAsBoolean());
        bridge = Robolectric.buildActivity(DmmGamesStoreSdkBridgeActivity.class, started().intent).setup().get();
        // The second started() returns the login-flow intent the bridge has just started. An OK
        // result with an empty intent gives isInitialized false, delivered as a script that calls
        // onSdk with the JSON quoted as a string.
        shadowOf(bridge).receiveResult(started().intent, Activity.RESULT_OK, new Intent());
        List<String> scripts = Cocos2dxJavascriptJavaBridge.EVALUATED;
        assertEquals("onSdk(\"{\\\"isInitialized\\\":false,\\\"version\\\":\\\"1.3.0\\\"}\");",
                scripts.get(scripts.size() - 1));
    }

    /** INIT, then the bridge activity it starts, then the login flow that one starts. */
    private DmmGamesStoreSdkMainActivity startInit() {
        JsonObject init = sdk("INIT", "null");
        assertTrue(init.get("isInitializeStarted").getAsBoolean());
        assertFalse(init.get("isAlreadyInitialized").getAsBoolean());
        Intent started = started().intent;
        assertEquals("INIT", started.getStringExtra("kind"));
        bridge = Robolectric.buildActivity(DmmGamesStoreSdkBridgeActivity.class, started).setup().get();
        IntentForResult main = started();
        // 10000 is the request code the bridge uses for the login flow.
        assertEquals(10000, main.requestCode);
        mainIntent = main.intent;
        return Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class, mainIntent).setup().get();
    }

    /** Hands the login flow's result to the bridge activity; returns what the engine got. */
    private JsonObject finishInit(Activity login) {
        // Runs the looper until the login activity has finished and recorded its result.
        until(login::isFinishing);
        shadowOf(bridge).receiveResult(mainIntent, shadowOf(login).getResultCode(),
                shadowOf(login).getResultIntent());
        assertTrue(bridge.isFinishing());
        return lastResult();
    }

    /** Logs in through INIT, answering the store app's login intent as the store app does. */
    private void login() {
        DmmGamesStoreSdkMainActivity login = startInit();
        // Registers user u-1 on the server before the login flow checks it.
        LoginRoutes.register("u-1");
        // Waits until the login activity has started its store app request.
        until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        // These extras stand for the store app's answer, and the ids in them are the ones the
        // later assertions expect.
        shadowOf(login).receiveResult(started().intent, Activity.RESULT_OK,
                new Intent().putExtra("exploitIdFromPortalApp", "u-1").putExtra("secureIdFromPortalApp", "secure-1")
                        .putExtra("com.galratix.app.store.dmmOpenId", "open-1")
                        .putExtra("com.galratix.app.store.dmmAccessToken", "store-token-1"));
        assertTrue(finishInit(login).get("isInitialized").getAsBoolean());
        assertTrue(DmmGamesStoreSdk.getInstance().isLoggedIn());
        // Drops earlier started activities, so a later started() sees only new ones.
        shadowOf(game).clearNextStartedActivities();
    }

    /** The activity started last, with its request code; forgets those started before. */
    private IntentForResult started() {
        IntentForResult last = shadowOf(game).getNextStartedActivityForResult();
        // After clearing, the next call sees only activities started from now on.
        shadowOf(game).clearNextStartedActivities();
        return last;
    }

    private static JsonObject sdk(String command, String params) {
        return command(STUB, command, params);
    }

    private static JsonObject command(String engine, String command, String params) {
        // Builds the store request: engine arguments, kind sdk, and params holding the command,
        // its params and SETTINGS. Passing "null" as params sends a JSON null.
        return answer("{sdkType:'store',arguments:" + engine + ",options:{kind:'sdk',params:{sdkCommand:'"
                + command + "',params:" + params + ",setting:" + SETTINGS + "}}}");
    }

    private static JsonObject answer(String json) {
        return JsonParser.parseString(DmmGamesAndroidSdkBridge.execute(json)).getAsJsonObject();
    }

    private static String error(JsonObject answer) {
        // The message of the first entry in errors. An answer without errors throws here and fails
        // the test.
        return answer.getAsJsonArray("errors").get(0).getAsJsonObject().get("message").getAsString();
    }

    private static JsonObject lastResult() {
        return JsonParser.parseString(Engine.RESULTS.get(Engine.RESULTS.size() - 1)).getAsJsonObject();
    }

    /** Runs the main looper, with its clock, until the background work has made done true. */
    private static void until(BooleanSupplier done) {
        // Up to 500 rounds; each advances the looper clock by 100 ms so delayed tasks fire, then
        // sleeps 10 ms for background threads.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last check, so that running out of rounds fails here.
        assertTrue(done.getAsBoolean());
    }
}
