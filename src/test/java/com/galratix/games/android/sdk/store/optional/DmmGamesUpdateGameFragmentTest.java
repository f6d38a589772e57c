/*
 * Drives DmmGamesUpdateGameActivity under Robolectric against StandIn to cover the update screen:
 * loading detail and banners, comparing the installed version code with the store's, downloading
 * the APK into the cache, and starting an install intent. The error dialogs and their retry
 * buttons are covered too. Each test resets the SDK, clears FileProvider's cached roots,
 * re-initialises with production settings and installs the game at version 1 before any open.
 * Background work is awaited by await, which alternately idles the main looper and sleeps real
 * time so that both worker threads and posted UI work make progress.
 */
package com.galratix.games.android.sdk.store.optional;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.sdk.store.R;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import resources.Ids;
import sdk.error.LoginError;
import settings.SdkSettings;
import standin.StandIn;
import support.TestSdk;

/** The update-game screen against the stand-in: detail, banners, APK download and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DmmGamesUpdateGameFragmentTest {
    /**
     * appId game1 lines up with the package example.game.game1 and the cache file apk/game1.apk
     * that the tests check.
     */
    private static final String SETTINGS = "{appId:'game1', consumerKey:'key', consumerSecret:'secret',"
            + " developmentMode:'PRODUCTION', environment:'PRODUCTION'}";

    private Application app;
    private DmmGamesStoreSdk sdk;
    /**
     * The update_game_container of the activity opened last; set only by open.
     */
    private View view;

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandIn.stop();
    }

    @Before
    public void initSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSdk.reset();
        // FileProvider keeps the roots of the first test's data folder; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, read with a null receiver. Clearing it stops roots
        // resolved against an earlier test's data folder from producing wrong content URIs.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        DmmGamesStoreSdk.init(app, new Gson().fromJson(SETTINGS, SdkSettings.class), "test");
        sdk = DmmGamesStoreSdk.getInstance();
        // Version code 1 is below the store's 2, so by default the screen offers an update.
        install(1);
    }

    /** Installs the game the stand-in describes (store version code 2) at the given version. */
    private void install(int versionCode) {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "example.game.game1";
        installed.versionCode = versionCode;
        // Registers the package with Robolectric's package manager so the activity can read its
        // versionCode.
        shadowOf(app.getPackageManager()).installPackage(installed);
    }

    private void login() {
        // Account id and auth code let the SDK obtain an access token; the refused-token test
        // opens without them and gets a 401 dialog.
        sdk.setAccountId("account1");
        sdk.setAuthCode("code1");
    }

    private void open() throws Exception {
        // setup() takes the activity through create, start and resume, so loading begins during
        // this call.
        view = Robolectric.buildActivity(DmmGamesUpdateGameActivity.class).setup().get()
                .findViewById(R.id.update_game_container);
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Fifteen seconds of real time; the assertion fails the test on the first check after
        // that.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the clock too: the image loader delivers after a 100 ms batch delay.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives background threads time to run, since idling the looper runs
            // only main-thread work.
            Thread.sleep(20);
        }
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void awaitDetail() throws Exception {
        // Detail counts as loaded once the name is filled in and the first banner slot is visible.
        await(() -> text(Ids.appName).length() > 0 && view.findViewById(Ids.banner1).getVisibility() == View.VISIBLE);
    }

    /** True once the image view shows a downloaded image rather than its placeholder resource. */
    private boolean downloaded(int id) {
        Drawable image = ((ImageView) view.findViewById(id)).getDrawable();
        // Robolectric records the resource a drawable came from; -1 means it was not built from a
        // resource, so it was decoded from downloaded data.
        return image != null && shadowOf(image).getCreatedFromResId() == -1;
    }

    private static AlertDialog awaitDialog() throws Exception {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent awaitInstall() throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the one-element array keeps
        // the first non-null result the lambda reads.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void showsDetailAndBannersThenInstallsDownloadedApk() throws Exception {
        login();
        open();
        awaitDetail();
        assertEquals("Game game1", text(Ids.appName));
        assertEquals("2.0", text(Ids.appVersion));
        assertEquals(app.getString(R.string.update_text), text(Ids.updateLabel));
        // Slot three is shown and slot four hidden, matching the banners in the detail.
        assertEquals(View.VISIBLE, view.findViewById(Ids.banner3).getVisibility());
        assertEquals(View.GONE, view.findViewById(Ids.banner4).getVisibility());
        await(() -> downloaded(Ids.appIcon) && downloaded(Ids.banner1) && downloaded(Ids.storeImage));
        // Banners come sorted by order: the first slot opens the order-1 banner's page.
        view.findViewById(Ids.banner1).performClick();
        assertEquals("https://www.store.example/general/campaign/game1/1",
                shadowOf(app).getNextStartedActivity().getDataString());

        view.findViewById(Ids.updateButton).performClick();
        // The installer is started with a FileProvider content URI under the apk path, not a file
        // URI.
        Intent install = awaitInstall();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.galratix.games.android.sdk.store.fileprovider/apk/game1.apk",
                install.getDataString());
        // More than 256 KiB on disk shows the whole body was written, not an empty or cut-off
        // file.
        assertTrue(new File(app.getCacheDir(), "apk/game1.apk").length() > 256 * 1024);
    }

    @Test
    public void gameAtStoreVersionIsUpToDate() throws Exception {
        // Installed at the store's version code 2, the screen shows the up-to-date label and
        // leaves the button unclickable.
        install(2);
        login();
        open();
        awaitDetail();
        assertEquals(app.getString(R.string.update_up_to_date), text(Ids.updateLabel));
        assertFalse(view.findViewById(Ids.updateButton).isClickable());
    }

    @Test
    public void cancelledDownloadLeavesNoFileAndNoInstaller() throws Exception {
        login();
        open();
        awaitDetail();
        view.findViewById(Ids.updateButton).performClick();
        // Cancel is clicked right after the download starts, before it can finish.
        view.findViewById(Ids.cancelButton).performClick();
        long end = System.currentTimeMillis() + 1000;
        // await serves as a one-second wait that keeps idling the looper, giving a download that
        // was not cancelled time to reach the checks below.
        await(() -> System.currentTimeMillis() > end);
        assertEquals(View.VISIBLE, view.findViewById(Ids.updateContainer).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The partly written file must be removed, not just left unused.
        assertFalse(new File(app.getCacheDir(), "apk/game1.apk").exists());
    }

    @Test
    public void refusedTokenShowsDialogAndRetryLoadsDetail() throws Exception {
        // Without login there is no account id or auth code, so the token request is refused with
        // 401 and a dialog appears.
        open();
        AlertDialog dialog = awaitDialog();
        assertEquals(LoginError.ACCESS_TOKEN_FAILED.getMessageWithCode(app, 401), shadowOf(dialog).getMessage());
        // Credentials are set before the retry so the positive button's reload can obtain a token.
        login();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitDetail();
    }

    @Test
    public void detailHttpErrorShowsDialogWithStatus() throws Exception {
        login();
        // A cached token the server no longer knows.
        app.getSharedPreferences("auth.token.TokenStore.SharedPreference", Context.MODE_PRIVATE).edit()
                .putString("com.galratix.games.android.mission.access_token", "stale")
                .putLong("com.galratix.games.android.mission.token_expire", Long.MAX_VALUE).commit();
        // The cached token's expiry is Long.MAX_VALUE, so it is used as it is, and the 401 comes
        // from the detail request instead of the token step.
        open();
        AlertDialog dialog = awaitDialog();
        assertEquals(LoginError.APK_DETAIL_HTTP_STATUS.getMessageWithCode(app, 401), shadowOf(dialog).getMessage());
    }

    @Test
    public void failedDownloadShowsDialogAndRetryInstalls() throws Exception {
        login();
        open();
        awaitDetail();
        // Stopping StandIn after the detail has loaded makes only the download fail.
        StandIn.stop();
        view.findViewById(Ids.updateButton).performClick();
        AlertDialog dialog = awaitDialog();
        assertEquals(LoginError.APK_DOWNLOAD_FAILED.getMessage(app), shadowOf(dialog).getMessage());
        // Restarting before the retry lets the dialog's positive button complete the download and
        // reach the installer.
        StandIn.start();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, awaitInstall().getAction());
    }
}
