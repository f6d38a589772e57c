/*
 * Drives a host game's side of the SDK login under Robolectric. It starts StandIn's local server
 * and registers the store package with the shadow package manager. It then initialises the SDK
 * from JSON settings and starts the SDK's main activity. When that activity starts the store app
 * for result, the test answers RESULT_OK with user 10001's ids and token and waits for the SDK to
 * finish and start the game's activity. Between stages, until() advances the main looper's clock
 * so posted and delayed work runs, and printRequests() drains the requests the server has recorded
 * so far.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import settings.SdkSettings;
import standin.StandIn;

/**
 * The start: a host game doing its part of the login, under Robolectric and against the stand-in
 * server. It initialises the SDK, starts DmmGamesStoreSdkMainActivity, answers the store app's
 * login intent as the store app does, and prints each step, down to the game's main activity the
 * SDK starts. Run: {@code mvn -q test -Dtest=ExampleHostGame}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostGame {

    /** The game's own main activity, named in the settings. */
    public static class GameActivity extends Activity {
    }

    /**
     * Single quotes and unquoted keys parse because Gson's fromJson(String) reads leniently.
     * mainActivityName uses the binary name with '$' for the nested class; this is the class the
     * SDK starts at the end, whose name is printed from the started intent.
     */
    private static final String SETTINGS = "{appId:'example-app',consumerKey:'example-key',"
            + "consumerSecret:'example-secret',developmentMode:'PRODUCTION',environment:'PRODUCTION',"
            + "gameName:'Example Game',mainActivityName:'example.ExampleHostGame$GameActivity',"
            + "webViewTimeoutMillis:30000,profileAutoRegister:true}";

    @Test
    public void run() throws Exception {
        // StandIn.stop() is in finally so the server is released even when play() throws, such as
        // the AssertionError from until().
        StandIn.start();
        try {
            play();
        } finally {
            StandIn.stop();
        }
    }

    private void play() throws Exception {
        step("stand-in server up on 127.0.0.1:443");
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.galratix.app.store";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        // Without this package the shadow package manager reports the store app as not installed.
        shadowOf(app.getPackageManager()).installPackage(store);
        step("store app installed: " + store.packageName);

        DmmGamesStoreSdk.init(app, new Gson().fromJson(SETTINGS, SdkSettings.class), "ExampleEngine");
        step("DmmGamesStoreSdk.init done, SDK version " + DmmGamesStoreSdk.getVersion());

        // setup() takes the activity through create, start, resume and visible, so the SDK's
        // startup work is posted before the wait below.
        DmmGamesStoreSdkMainActivity sdk = Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class).setup().get();
        step("DmmGamesStoreSdkMainActivity started");

        // peekNext... leaves the started intent queued, so getNext... below takes the same one.
        until(() -> shadowOf(sdk).peekNextStartedActivityForResult() != null);
        printRequests();
        IntentForResult login = shadowOf(sdk).getNextStartedActivityForResult();
        step("splash shown; the SDK asks the store app to log in: " + login.intent.getComponent().getClassName());

        Intent answer = new Intent()
                .putExtra("exploitIdFromPortalApp", "10001")
                .putExtra("secureIdFromPortalApp", "secure-10001")
                .putExtra("com.galratix.app.store.dmmOpenId", "10001")
                .putExtra("com.galratix.app.store.dmmAccessToken", "access-token-10001")
                .putExtra("authType", "store");
        // receiveResult delivers onActivityResult to the SDK activity with the request code it
        // used for this intent, as the store app's reply would.
        shadowOf(sdk).receiveResult(login.intent, Activity.RESULT_OK, answer);
        step("store app answered RESULT_OK for user 10001");

        // isFinishing() becomes true once the SDK has called finish() after login, which is when
        // its next started activity and its result code are set.
        until(sdk::isFinishing);
        printRequests();
        Intent main = shadowOf(sdk).getNextStartedActivity();
        step("user logged in: " + DmmGamesStoreSdk.getInstance().isLoggedIn());
        step("main activity started: " + main.getComponent().getClassName()
                + "; DmmGamesStoreSdkMainActivity finished with result "
                + (shadowOf(sdk).getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : shadowOf(sdk).getResultCode()));
    }

    /** Prints the requests the SDK sent to the servers since the last call. */
    private static void printRequests() throws InterruptedException {
        RecordedRequest request;
        // A zero timeout makes takeRequest return null as soon as the queue is empty, so the loop
        // prints only requests already recorded and never blocks.
        while ((request = StandIn.server().takeRequest(0, TimeUnit.SECONDS)) != null) {
            // HTTP/2 requests carry the host in the ':authority' pseudo-header and HTTP/1.1
            // requests in 'Host'.
            String host = request.getHeader(":authority") != null ? request.getHeader(":authority") : request.getHeader("Host");
            step("SDK request: " + request.getMethod() + " https://" + host + request.getPath());
        }
    }

    private static void step(String text) {
        System.out.println("[example host] " + text);
    }

    /** Runs the main looper, with its clock, until the SDK's background work has made done true. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // There are at most 500 rounds, each advancing the looper clock 100 ms and sleeping 10 ms
        // so background threads can progress. That gives up to 50 s of simulated time and at least
        // about 5 s of real time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The check is repeated after the loop so that running out of rounds fails with an
        // AssertionError instead of returning silently.
        if (!done.getAsBoolean()) {
            throw new AssertionError("the SDK did not get there");
        }
    }
}
