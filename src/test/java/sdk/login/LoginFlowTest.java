/*
 * Drives the SDK's launcher activity through login against the StandIn server, while the test
 * plays the store app by answering the activity's for-result intents. Each test resets the SDK and
 * installs the store package, then calls start with a mode, a consumer key and an auto-register
 * flag. It then answers the login request and either expects the configured main activity to
 * start, or closes the error dialog and checks the error codes in the result. The login work runs
 * off the main thread, so every wait goes through until, which polls with a bounded loop.
 */
package sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import settings.SdkSettings;
import standin.LoginRoutes;
import standin.StandIn;
import standin.StoreApiRoutes;
import support.TestSdk;

/**
 * The login flow from DmmGamesStoreSdkMainActivity (J2), registration after error 2000 (J3) and
 * the logout confirmation (J5), against the stand-in server; the store app is answered here.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Kept so a test can drive the activity's lifecycle itself, as the splash test does to destroy
     * it.
     */
    private ActivityController<DmmGamesStoreSdkMainActivity> controller;
    private DmmGamesStoreSdkMainActivity activity;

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
        TestSdk.installStoreApp();
    }

    @Test
    public void loginReachesTheMainActivity() throws Exception {
        // The user must be known to the StandIn server before the login answer, so the user check
        // passes and the main activity follows.
        LoginRoutes.register("u-happy");
        start("SANDBOX", "key-1", false);
        Intent login = answerLogin("u-happy", "token-1");
        assertEquals("com.galratix.app.store.auth.activity.DmmGameAutoAuthenticationActivity",
                login.getComponent().getClassName());
        assertMainActivityStarted();
        assertTrue(DmmGamesStoreSdk.getInstance().isLoggedIn());
    }

    @Test
    public void leavingDuringTheSplashOpensNoLogin() {
        start("SANDBOX", "key-1", false);
        ImageView splash = activity.findViewById(ViewResIds.imageView);
        // Waiting for the drawable makes back arrive during the splash rather than before it
        // shows.
        until(() -> splash.getDrawable() != null);
        activity.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void logoutAsksForConfirmationOnlyWhenLoggedIn() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        start("SANDBOX", "key-1", false);
        assertFalse(LoginLauncher.startLogin(game));

        LoginRoutes.register("u-logout");
        answerLogin("u-logout", "token-1");
        assertMainActivityStarted();
        assertTrue(LoginLauncher.startLogin(game));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Log out?", shadowOf(dialog).getTitle().toString());
        // The store app offers no logout, so the session stays.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(DmmGamesStoreSdk.getInstance().isLoggedIn());
    }

    @Test
    public void maintenanceFinishesWithItsCode() throws Exception {
        // The notice stays on the shared StandIn server, so finally clears it and leaves the later
        // tests unaffected.
        StoreApiRoutes.showNotice("sdk", "Maintenance", "Back soon.");
        try {
            start("PRODUCTION", "key-1", false);
            closeErrorDialog("Back soon.");
            // The -1 values are getIntExtra's default, so the result must not carry an HTTP status
            // or an API code.
            assertErrorResult(1301, -1, -1);
        } finally {
            StoreApiRoutes.showNotice("sdk", null, null);
        }
    }

    @Test
    public void configErrorStatusShowsItsDialog() throws Exception {
        start("SANDBOX", "", false);
        closeErrorDialog("1004_401");
        assertErrorResult(1004, 401, -1);
    }

    @Test
    public void userCheckApiErrorShowsItsDialog() throws Exception {
        start("SANDBOX", "key-1", false);
        answerLogin(null, "token-1");
        closeErrorDialog("1106_200_1000");
        assertErrorResult(1106, 200, 1000);
    }

    @Test
    public void unregisteredUserIsAutoRegistered() throws Exception {
        start("SANDBOX", "key-1", true);
        answerLogin("u-auto", "token-1");
        assertMainActivityStarted();
    }

    @Test
    public void refusedAutoRegisterShowsItsCode() throws Exception {
        start("SANDBOX", "key-1", true);
        answerLogin("u-refused", null);
        closeErrorDialog("Could not register your profile.");
        assertErrorResult(1404, 401, 1001);
    }

    @Test
    public void registerPageOkChecksTheUserAgain() throws Exception {
        start("SANDBOX", "key-1", false);
        answerLogin("u-page", "token-1");
        Intent page = nextRequest().intent;
        assertEquals(DmmGamesWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://sbx-osapi.store.example/profile?app=key-1", page.getStringExtra("bundlePageUrl"));
        assertEquals("Profile", page.getStringExtra("bundlePageTitle"));
        assertEquals("u-page", page.getStringExtra("bundleUniqueId"));
        assertEquals("secure-u-page", page.getStringExtra("bundleSecureId"));
        assertEquals("SANDBOX", page.getStringExtra("bundleDevelopmentMode"));
        assertEquals(30000L, page.getLongExtra("bundleTimeoutMillis", -1));

        LoginRoutes.register("u-page");
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, null);
        assertMainActivityStarted();
    }

    @Test
    public void registerPageCancelShowsItsError() throws Exception {
        start("SANDBOX", "key-1", false);
        answerLogin("u-cancel", "token-1");
        shadowOf(activity).receiveResult(nextRequest().intent, Activity.RESULT_CANCELED, null);
        closeErrorDialog("1408");
        assertErrorResult(1408, -1, -1);
    }

    private void start(String mode, String consumerKey, boolean autoRegister) {
        SdkSettings settings = new Gson().fromJson("{appId:'app-1',consumerKey:'" + consumerKey
                + "',consumerSecret:'secret-1',developmentMode:'" + mode + "',environment:'PRODUCTION',"
                + "gameName:'Example',mainActivityName:'android.app.Activity',webViewTimeoutMillis:30000,"
                + "profileAutoRegister:" + autoRegister + "}", SdkSettings.class);
        DmmGamesStoreSdk.init(RuntimeEnvironment.getApplication(), settings, "example");
        // setup runs onCreate and the following steps, which is what starts the flow the test then
        // answers.
        controller = Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class).setup();
        activity = controller.get();
    }

    /** Answers the store app's login intent as the store app does; returns that intent. */
    private Intent answerLogin(String userId, String accessToken) {
        // Consumes the login request, so the next nextRequest call sees the request that comes
        // after it.
        Intent login = nextRequest().intent;
        Intent answer = new Intent()
                .putExtra("exploitIdFromPortalApp", userId)
                .putExtra("secureIdFromPortalApp", "secure-" + userId)
                .putExtra("com.galratix.app.store.dmmOpenId", userId)
                .putExtra("com.galratix.app.store.dmmAccessToken", accessToken);
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, answer);
        return login;
    }

    private IntentForResult nextRequest() {
        // The request is started from background work, so the test must wait for it before
        // consuming it.
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void assertMainActivityStarted() {
        // Finishing with RESULT_OK must come with a start of the class named in mainActivityName.
        until(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("android.app.Activity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void closeErrorDialog(String text) {
        // The dialog appears only after background calls end, hence the wait before reading it.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains(text));
        // The negative button is the one that closes the error, and the activity must then finish.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> activity.isFinishing());
    }

    private void assertErrorResult(int errorCode, int httpStatus, int apiErrorCode) {
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(errorCode, result.getIntExtra("errorCode", -1));
        assertEquals(httpStatus, result.getIntExtra("httpStatus", -1));
        assertEquals(apiErrorCode, result.getIntExtra("apiErrorCode", -1));
    }

    /** Runs the main looper, with its clock, until the background work has made done true. */
    private static void until(BooleanSupplier done) {
        // Runs at most 500 rounds. Each round advances the looper clock 100 ms and sleeps 10 ms of
        // real time so background threads can progress, up to 50 s of looper time in all. The
        // final assertion fails the test if done never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
