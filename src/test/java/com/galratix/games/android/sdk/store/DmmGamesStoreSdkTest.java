/*
 * Checks SDK initialisation, its printed settings, the usage logs it posts and the analytics
 * events it sends, against the StandIn routes started once for the class. Each test first resets
 * the SDK singleton and the recorded routes, then calls init with a settings string built from
 * shared credentials plus per-test fields. Results are read back by polling
 * StoreApiRoutes.usageLogs() through awaitLogs. awaitLogs filters by event kind, or picks error
 * logs when kind is null, so assertions wait for background sends instead of assuming they are
 * synchronous.
 */
package com.galratix.games.android.sdk.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.StoreEnvironment;
import app.endpoint.EndpointConfigurator;
import app.terms.TermsLogCategory;
import app.terms.TermsLogger;
import standin.StandIn;
import standin.StoreApiRoutes;
import support.TestSdk;
import trackers.AnalyticsTracker;
import trackers.DisabledTracker;

/** SDK init, settings print and version (J1); usage logs and event tracking (J10). */
@RunWith(RobolectricTestRunner.class)
public class DmmGamesStoreSdkTest {

    /**
     * Four event-id lists, one per tracked kind, whose ids come back as event names: boot id 22 is
     * sent as "22". The analytics test shows a tracker is built only when all four are non-empty,
     * so emptying any one disables it.
     */
    private static final String IDS = "firstBootEventIds:[11],bootEventIds:[21,22],signupEventIds:[31],"
            + "spendEventIds:[41]";

    /**
     * Passed to the tracker's onStart, which is what sends the boot events.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandIn.stop();
    }

    @Before
    public void setUp() {
        // Both resets are needed. Init on a live instance is ignored, so a leftover SDK would keep
        // an earlier test's settings. The routes keep every usage log, which logs() would
        // otherwise count across tests.
        TestSdk.reset();
        StoreApiRoutes.reset();
    }

    @Test
    public void initCreatesTheSdkOnceAndLogsIt() throws Exception {
        assertEquals("1.3.0", DmmGamesStoreSdk.getVersion());
        // The SDK prints its settings during init, so System.out is swapped to capture them;
        // autoflush makes writes reach the buffer before it is read.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            init("developmentMode:'SANDBOX',environment:'STAGING'," + IDS, "Unity");
        } finally {
            // Restored in finally so later output goes to the console even if init throws.
            System.setOut(out);
        }
        DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
        // A second init with different settings is ignored: the instance, version and URLs
        // asserted below still reflect the first sandbox/staging call.
        init("developmentMode:'PRODUCTION',environment:'PRODUCTION'", "Other");
        assertSame(sdk, DmmGamesStoreSdk.getInstance());
        assertEquals("1.3.0", DmmGamesStoreSdk.getVersion());
        assertEquals("https://sbx-osapi.store.example", EndpointConfigurator.getGadgetUrl());
        assertEquals("https://api.stg-store.example", StoreEnvironment.getBaseUrl());
        String print = printed.toString("UTF-8");
        // The printed settings mask the consumer secret and write id lists with a trailing
        // separator, as in "[ 21, 22, ]".
        assertTrue(print, print.contains("consumerSecret = \"****\""));
        assertFalse(print, print.contains("secret-1"));
        assertTrue(print, print.contains("bootEventIds = \"[ 21, 22, ]\""));
        // Sandbox: the analytics tracker is not used even with all ids set.
        assertTrue(sdk.getTracker() instanceof DisabledTracker);

        // The INITIALIZE log carries the host without scheme; type is the appKey passed to init,
        // and is_sandbox follows developmentMode.
        JsonObject log = awaitLogs("INITIALIZE", 1).get(0);
        assertEquals("api.stg-store.example", log.get("host").getAsString());
        JsonObject info = log.getAsJsonObject("sdk_info");
        assertEquals("app-1", info.get("app_id").getAsString());
        assertEquals("key-1", info.get("consumer_key").getAsString());
        assertEquals("STAGING", info.get("environment").getAsString());
        assertTrue(info.get("is_sandbox").getAsBoolean());
        assertEquals("Unity", info.get("type").getAsString());
        assertEquals("1.3.0", info.get("ver").getAsString());
    }

    @Test
    public void errorLogsCarryTheLoggingIdAndHttpStatus() throws Exception {
        init("developmentMode:'SANDBOX',environment:'PRODUCTION'", "Unity");
        // A logging id set after init is carried on later logs as sdk_info.user_uuid.
        TermsLogger.setLoggingId("user-9");
        // One error with HTTP status and raw JSON body, then a plain log whose message lands in
        // error_number and which has no http_status field.
        TermsLogger.logHttpError(TermsLogCategory.INITIALIZE, 1201, 500, "{\"code\":\"ng\"}");
        TermsLogger.log(TermsLogCategory.TERMS_RE_AGREEMENT, "no body");

        // Error logs are compared by index, so they must arrive in send order: the HTTP error
        // first.
        List<JsonObject> errors = awaitLogs(null, 2);
        JsonObject http = errors.get(0).getAsJsonObject("error");
        assertEquals("user-9", errors.get(0).getAsJsonObject("sdk_info").get("user_uuid").getAsString());
        assertEquals("INITIALIZE", http.get("kind").getAsString());
        assertEquals("1201", http.get("error_number").getAsString());
        assertEquals("500", http.get("http_status").getAsString());
        assertEquals("{\"code\":\"ng\"}", http.get("raw_json").getAsString());
        JsonObject plain = errors.get(1).getAsJsonObject("error");
        assertEquals("no body", plain.get("error_number").getAsString());
        assertFalse(plain.has("http_status"));
    }

    @Test
    public void analyticsTrackerSendsConfiguredEventsOutsideSandbox() throws Exception {
        // Three of the four lists set is not enough.
        init("developmentMode:'PRODUCTION',environment:'PRODUCTION'," + IDS.replace("[41]", "[]"), "Unity");
        assertTrue(DmmGamesStoreSdk.getInstance().getTracker() instanceof DisabledTracker);
        // Needed before re-init, since init on an existing instance is ignored.
        TestSdk.reset();

        init("developmentMode:'PRODUCTION',environment:'PRODUCTION'," + IDS, "Unity");
        DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
        assertTrue(sdk.getTracker() instanceof AnalyticsTracker);
        // Production mode moves the gadget URL off the sandbox host.
        assertEquals("https://osapi.store.example", EndpointConfigurator.getGadgetUrl());
        // onStart sends the first-boot event (11) and both boot events (21, 22).
        sdk.getTracker().onStart(app);
        // No access token is set yet, so no spend event comes from this call; the single SPEND
        // counted below proves it.
        sdk.sendTimer(300);
        // Spend events need an access token.
        sdk.setAccessToken("token-1");
        // With a token, the spend name joins the spend id and the value: 41 and 120.5 give
        // "41:120.5".
        sdk.sendTimer(120.5);

        assertEquals("11", awaitLogs("FIRST_BOOT", 1).get(0).getAsJsonObject("event").get("name").getAsString());
        List<JsonObject> boot = awaitLogs("BOOT", 2);
        assertEquals("21", boot.get(0).getAsJsonObject("event").get("name").getAsString());
        assertEquals("22", boot.get(1).getAsJsonObject("event").get("name").getAsString());
        List<JsonObject> spend = awaitLogs("SPEND", 1);
        assertEquals("41:120.5", spend.get(0).getAsJsonObject("event").get("name").getAsString());

        // First boot is sent once per install.
        TestSdk.reset();
        // Only the SDK is reset here: the routes still hold this test's earlier logs, and whatever
        // marks the first boot survives TestSdk.reset.
        init("developmentMode:'PRODUCTION',environment:'PRODUCTION'," + IDS, "Unity");
        DmmGamesStoreSdk.getInstance().getTracker().onStart(app);
        // Logs arrive in the order they are sent, so a second first-boot log would be here now.
        awaitLogs("BOOT", 4);
        // Four BOOT logs (two per start) but still one FIRST_BOOT, and no new SPEND because
        // sendTimer was not called again.
        assertEquals(1, logs("FIRST_BOOT").size());
        assertEquals(1, logs("SPEND").size());
    }

    /**
     * appKey is passed through as init's third argument and shows up as sdk_info.type; settings is
     * spliced inside the braces after the shared fields.
     */
    private static void init(String settings, String appKey) {
        DmmGamesStoreSdk.init(RuntimeEnvironment.getApplication(), TestSdk.settings("{appId:'app-1',"
                + "consumerKey:'key-1',consumerSecret:'secret-1',gameName:'Game'," + settings + "}"), appKey);
    }

    /** The logs of the event kind (null: error logs), once {@code count} of them have arrived. */
    private static List<JsonObject> awaitLogs(String kind, int count) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, stopping early once count logs are
        // present.
        for (int i = 0; i < 100 && logs(kind).size() < count; i++) {
            Thread.sleep(50);
        }
        List<JsonObject> logs = logs(kind);
        // Checks the exact count, so extra logs fail the test as well as missing ones; kind is the
        // failure message.
        assertEquals(kind, count, logs.size());
        return logs;
    }

    private static List<JsonObject> logs(String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject log : StoreApiRoutes.usageLogs()) {
            JsonObject event = log.getAsJsonObject("event");
            // A null kind selects logs with an error object; otherwise a log matches on
            // event.kind, and logs without an event are skipped.
            if (kind == null ? log.has("error") : event != null && kind.equals(event.get("kind").getAsString())) {
                found.add(log);
            }
        }
        return found;
    }
}
