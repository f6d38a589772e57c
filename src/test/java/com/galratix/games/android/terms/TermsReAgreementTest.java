/*
 * Checks the terms re-agreement flow: documents added to TermsRoutes for a user are shown one page
 * at a time in a dialog, and agreeing to each confirms it so the user's pending list empties. The
 * first test runs the whole login path through DmmGamesStoreSdkMainActivity with a faked store-app
 * login result. The others call TermsReAgreement.checkTerms directly on a plain activity with a
 * single-thread executor. Every path must end with the listener called exactly once, counted by an
 * AtomicInteger that assertDismissedOnce reads after draining the executor and the main looper.
 */
package com.galratix.games.android.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import app.resources.IdResources;
import app.resources.TermsReAgreementDialogListener;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import settings.SdkSettings;
import standin.LoginRoutes;
import standin.StandIn;
import standin.TermsRoutes;
import support.TestSdk;

/**
 * Terms re-agreement (J4) against the stand-in: from the login flow through the dialog to the game,
 * then checkTerms driven directly for the confirm's 2001 retries and the lists with nothing to
 * show, each outcome ending in a single dismiss.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsReAgreementTest {

    /**
     * Counts listener calls; set back to 0 when one test checks several flows in a row.
     */
    private final AtomicInteger dismissed = new AtomicInteger();
    private final TermsReAgreementDialogListener listener = dismissed::incrementAndGet;
    /**
     * A new executor per test, shut down afterwards so work queued by one test is dropped before
     * the next.
     */
    private ExecutorService executor;
    private Activity activity;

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
        executor = Executors.newSingleThreadExecutor();
        // A plain resumed activity to host the dialogs that checkTerms shows.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        executor.shutdownNow();
    }

    @Test
    public void loginGoesOnToTheGameOnceTwoDocumentsAreAgreed() throws Exception {
        // Two documents for the same user and category; the one with id 11 is shown first.
        TermsRoutes.addDocument("u-two", "general", 11, "<b>Terms of use</b>",
                "Read <a href=\"https://www.store.example/terms\">the terms</a>.", "Revised 2024-04-01");
        TermsRoutes.addDocument("u-two", "general", 12, "Privacy policy", "<p>How we keep your data.</p>", "Revised 2024-05-01");
        // Lets the login routes accept u-two.
        LoginRoutes.register("u-two");
        DmmGamesStoreSdkMainActivity login = login("u-two");

        Dialog dialog = shownDialog();
        assertEquals("Terms of use", text(dialog, IdResources.titleText));
        TextView body = dialog.findViewById(IdResources.bodyText);
        // The body HTML becomes spanned text: tags are dropped, the link is kept as a URLSpan and
        // made clickable by LinkMovementMethod.
        assertEquals("Read the terms.", body.getText().toString());
        URLSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class);
        assertEquals("https://www.store.example/terms", links[0].getURL());
        assertTrue(body.getMovementMethod() instanceof LinkMovementMethod);
        // The label reads "Agree and next" while more documents remain and "Agree" on the last
        // one.
        assertEquals("Agree and next", text(dialog, IdResources.agreeButton));
        dialog.findViewById(IdResources.agreeButton).performClick();
        // Agreeing to the first of two documents must not finish the login activity yet.
        assertFalse(login.isFinishing());

        assertEquals("Privacy policy", text(dialog, IdResources.titleText));
        assertEquals("Agree", text(dialog, IdResources.agreeButton));
        dialog.findViewById(IdResources.agreeButton).performClick();
        assertFalse(dialog.isShowing());

        // The login activity finishes only once every document has been agreed.
        until(login::isFinishing);
        // An empty task awaited on the SDK executor ensures work queued before it has run; idling
        // the main looper then runs what that work posted, so the started activity is recorded.
        DmmGamesStoreSdk.getInstance().getExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The mainActivityName from the settings is started once and nothing else follows it.
        assertEquals("android.app.Activity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Both ids were confirmed, so TermsRoutes has none pending for the user.
        assertEquals(Collections.emptyList(), TermsRoutes.pendingIds("u-two", "general"));
    }

    @Test
    public void confirmRetriesError2001UpToThreeTimes() throws Exception {
        TermsRoutes.addDocument("u-retry", "adult", 21, "Adult terms", "Terms.", "Revised");
        // Confirm fails with 2001 twice and succeeds on the third try, within the retry limit.
        TermsRoutes.failConfirm("u-retry", 2);
        agreeOne(new TermsReAgreement("u-retry", "token-1", true));
        assertEquals(Collections.emptyList(), TermsRoutes.pendingIds("u-retry", "adult"));

        // The fourth 2001 is the last try: the flow ends without the agreement.
        dismissed.set(0);
        TermsRoutes.addDocument("u-busy", "adult", 22, "Adult terms", "Terms.", "Revised");
        // Four failures cover the first try and all three retries, so confirm never succeeds.
        TermsRoutes.failConfirm("u-busy", 4);
        agreeOne(new TermsReAgreement("u-busy", "token-1", true));
        // Id 22 stays pending, yet the listener is still called exactly once.
        assertEquals(Arrays.asList(22), TermsRoutes.pendingIds("u-busy", "adult"));
    }

    @Test
    public void nothingToShowGoesStraightOn() throws Exception {
        // No documents for this user.
        new TermsReAgreement("u-none", "token-1", false).checkTerms(activity, executor, listener);
        assertDismissedOnce();
        assertNull(ShadowDialog.getLatestDialog());

        // A list the server refuses (no open-id) ends the same way.
        dismissed.set(0);
        // A null open-id makes the server refuse the list, which is handled like an empty one.
        new TermsReAgreement(null, "token-1", false).checkTerms(activity, executor, listener);
        assertDismissedOnce();
        assertNull(ShadowDialog.getLatestDialog());

        // Documents that come back while the activity is finishing are not shown.
        dismissed.set(0);
        TermsRoutes.addDocument("u-gone", "general", 31, "Terms", "Terms.", "Revised");
        // The activity is finished before checkTerms, so the documents come back but no dialog is
        // shown.
        activity.finish();
        new TermsReAgreement("u-gone", "token-1", false).checkTerms(activity, executor, listener);
        assertDismissedOnce();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void agreeOne(TermsReAgreement terms) throws Exception {
        terms.checkTerms(activity, executor, listener);
        Dialog dialog = shownDialog();
        assertEquals("Agree", text(dialog, IdResources.agreeButton));
        dialog.findViewById(IdResources.agreeButton).performClick();
        assertDismissedOnce();
    }

    /** Starts the login flow in production mode and answers the store app's login intent. */
    private static DmmGamesStoreSdkMainActivity login(String userId) throws Exception {
        TestSdk.reset();
        // The store app must be present for the login activity to start it for a result, which
        // this helper then answers.
        TestSdk.installStoreApp();
        DmmGamesStoreSdk.init(RuntimeEnvironment.getApplication(), new Gson().fromJson("{appId:'app-1',"
                + "consumerKey:'key-1',consumerSecret:'secret-1',developmentMode:'PRODUCTION',environment:'PRODUCTION',"
                + "gameName:'Example',mainActivityName:'android.app.Activity',webViewTimeoutMillis:30000}",
                SdkSettings.class), "example");
        DmmGamesStoreSdkMainActivity login = Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class).setup().get();
        // Waits until the login activity has called startActivityForResult.
        until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        // Extras the login activity reads from the store app's result; the open id names the user
        // whose terms are checked, with token-1 as its access token.
        Intent answer = new Intent()
                .putExtra("exploitIdFromPortalApp", userId)
                .putExtra("secureIdFromPortalApp", "secure-" + userId)
                .putExtra("com.galratix.app.store.dmmOpenId", userId)
                .putExtra("com.galratix.app.store.dmmAccessToken", "token-1");
        // Delivers RESULT_OK for the exact intent that was started, as onActivityResult would
        // receive it.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        // Drops the login intent so later getNextStartedActivity calls see only the game activity.
        shadowOf(login).clearNextStartedActivities();
        return login;
    }

    private Dialog shownDialog() {
        // Waits for a dialog that is showing, not merely created.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the dismiss, lets the executor run dry, then checks there was only one. */
    private void assertDismissedOnce() throws Exception {
        until(() -> dismissed.get() > 0);
        // Running an empty task to completion shows earlier tasks on the single thread are done;
        // idling then flushes posted callbacks, so a late second dismiss would be counted.
        executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissed.get());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the background work has made done true. */
    private static void until(BooleanSupplier done) {
        // At most 500 rounds of 100 ms looper time plus a 10 ms real sleep, about five seconds of
        // real waiting.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption becomes an assertion failure because until declares no checked
                // exceptions.
                throw new AssertionError(e);
            }
        }
        // Fails the test if the loop ran out before done became true.
        assertTrue(done.getAsBoolean());
    }
}
