/*
 * Tests the auth library under Robolectric against the StandIn HTTP server, which the companion
 * object starts once before the class and stops after it. Each test builds an AuthWebView or
 * DMMWebView and wires it through DMMAuthSDK.setUpAuthWebView. It then drives the installed
 * WebViewClient by calling shouldOverrideUrlLoading directly, without loading real pages. Listener
 * callbacks append short strings to the events list, and awaitMain runs the main looper until that
 * list or a captured value shows the background request has answered. setUp gives ConfigService
 * and AuthGatewayRoutes the same client id and secret, so the token exchanges in these tests are
 * accepted.
 */
package com.galratix.android.lib.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import com.galratix.android.lib.auth.listener.AuthWebViewListener
import com.galratix.android.lib.auth.listener.SessionEventCancelReason
import com.galratix.android.lib.auth.listener.SessionEventListener
import com.galratix.android.lib.auth.listener.TokenEventListener
import com.galratix.android.lib.auth.model.HttpError
import com.galratix.android.lib.auth.model.InactivateError
import com.galratix.android.lib.auth.model.SessionID
import com.galratix.android.lib.auth.pref.TokenPreferences
import com.galratix.android.lib.auth.service.ConfigService
import com.galratix.android.lib.auth.view.AuthWebView
import com.galratix.android.lib.auth.view.DMMWebView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AuthGatewayRoutes
import standin.StandIn
import java.net.URLEncoder

/**
 * The auth library (J14): login and register pages, URL routing with the token exchange, the
 * session web view, token refresh and revoke, against the stand-in gateway.
 */
@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class AuthLibraryTest {

    /**
     * Rebuilt for every test in setUp; next() reads back the intents it started through its
     * shadow.
     */
    private lateinit var activity: Activity
    /**
     * Shared log for all listeners, in order of arrival. Tests assert on its size and exact
     * entries, so each callback adds exactly one line. JUnit 4 makes a new test instance per test
     * method, so the list starts empty each time.
     */
    private val events = mutableListOf<String>()

    /**
     * Logs failures with code, description and URL, and successes with URL only. Load starts add
     * nothing, so they never shift the event counts the tests wait on.
     */
    private val webListener = object : AuthWebViewListener {
        override fun onWebViewLoadFail(errorCode: Int, description: String, failingUrl: String) {
            events += "fail $errorCode $description $failingUrl"
        }
        override fun onWebViewLoadStart(url: String?) {}
        override fun onWebViewLoadSuccess(url: String?) {
            events += "success $url"
        }
    }

    /**
     * Used for refresh and revoke. A failure line carries the HttpError code and reason, so the
     * revoke test can match the code prefix.
     */
    private val tokenListener = object : TokenEventListener {
        override fun onSuccess() {
            events += "token ok"
        }
        override fun onFailure(error: HttpError) {
            events += "token failed ${error.code} ${error.reason}"
        }
    }

    @Before
    fun setUp() {
        // The redirect URI given here comes back URL-encoded in the login URL. The callback URLs
        // the tests feed to the client start with it.
        ConfigService.config = Config("client-1", "secret-1", "sample-app://auth/callback")
        // Registers the same id and secret with the server routes, so a code exchange made with
        // this config is accepted.
        AuthGatewayRoutes.registerClient("client-1", "secret-1")
        // setup() takes the activity through create, start and resume, so it can host views and
        // start other activities.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun loginAndRegisterPagesCarryClientModeAndHeaders() {
        val view = AuthWebView(activity)
        // "com.galratix." is stripped from the package name.
        assertTrue(view.settings.userAgentString.endsWith(" DMMOpenAuth/6.2.2 games.android.sdk.store/unknown"))
        // The Boolean picks the site: true gives the host asserted here, while loadRegister(false)
        // below gives the other one.
        view.loadLogin(true)
        assertEquals(
            "https://accounts.dmm.com/app/service/login/password?client_id=client-1" +
                "&redirect_uri=sample-app%3A%2F%2Fauth%2Fcallback&response_type=code",
            shadowOf(view).lastLoadedUrl
        )
        // The app header travels with the load itself, as the shadow records in the last
        // additional headers.
        assertEquals("DMM-APP", shadowOf(view).lastAdditionalHttpHeaders["SMARTPHONE_APP"])

        // Adds the night qualifier to the configuration, so a view made after this asks for the
        // dark-mode page and its URL ends with the parts parameter.
        RuntimeEnvironment.setQualifiers("+night")
        val night = AuthWebView(RuntimeEnvironment.getApplication())
        night.loadRegister(false)
        assertTrue(shadowOf(night).lastLoadedUrl.startsWith("https://accounts.dmm.co.jp/app/welcome/signup/email?client_id=client-1"))
        assertTrue(shadowOf(night).lastLoadedUrl.endsWith("&parts=darkmode"))
        // loadRegister records the screen in viewType and the flag it was given in isGeneral.
        assertEquals(AuthenticationType.REGISTER, night.viewType)
        assertFalse(night.isGeneral)

        // The back key on the first view finishes its hosting activity, which is why the activity,
        // not the view, is checked.
        view.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun clientRoutesEachUrlKind() {
        val view = AuthWebView(activity)
        DMMAuthSDK(activity).setUpAuthWebView(view, webListener)
        // True from shouldOverrideUrlLoading means the client handled the URL itself. False means
        // the WebView goes on to load it.
        val client = shadowOf(view).webViewClient
        view.loadLogin(true)

        // A mail link goes to another app through an ACTION_SENDTO intent.
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:help@example.com"))
        assertEquals(Intent.ACTION_SENDTO, next()!!.action)

        // A register URL with a query switches the view to REGISTER, and the view loads the
        // register page itself.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://accounts.dmm.com/app/welcome/signup/email?client_id=x"))
        assertEquals(AuthenticationType.REGISTER, view.viewType)
        assertTrue(shadowOf(view).lastLoadedUrl.contains("/app/welcome/signup/email?"))
        // The same path without a query is not kept in the view: it goes out as an ACTION_VIEW
        // intent.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://accounts.dmm.com/app/welcome/signup/email"))
        assertEquals(Intent.ACTION_VIEW, next()!!.action)
        // A login URL with a query switches viewType back to LOGIN.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://accounts.dmm.com/app/service/login/password?x=1"))
        assertEquals(AuthenticationType.LOGIN, view.viewType)
        // Already on the login screen: the page loads as usual.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://accounts.dmm.com/app/service/login/password"))

        // No Custom Tabs browser here: the plain view intent without history.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.dmm.com/service/login/oauth/app-redirect?to=x"))
        // Only the NO_HISTORY bit is masked out, because the intent may carry other flags as well.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, next()!!.flags and Intent.FLAG_ACTIVITY_NO_HISTORY)
        // The social link list leaves the view through a plain view intent.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.dmm.com/my/-/social-login/link-list/"))
        assertEquals(Intent.ACTION_VIEW, next()!!.action)
        // An unrelated page returns false so the WebView loads it, and next() then finds no
        // started activity.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://www.example.com/help"))
        assertNull(next())
    }

    @Test
    fun redirectWithCodeStoresTokenOnceAndSessionLoadsWrappedUrl() {
        val view = AuthWebView(activity)
        val sdk = DMMAuthSDK(activity)
        sdk.setUpAuthWebView(view, webListener)
        val client = shadowOf(view).webViewClient
        // The request count before this test's calls, so the assertion below counts only the
        // exchanges made here.
        val requests = StandIn.server().requestCount

        // A callback carrying an error instead of a code is still consumed, but it adds no event:
        // the only event below comes from the code.
        assertTrue(client.shouldOverrideUrlLoading(view, "sample-app://auth/callback?error=denied"))
        assertTrue(client.shouldOverrideUrlLoading(view, "sample-app://auth/callback?code=c1"))
        awaitMain { events.isNotEmpty() }
        // The success URL is the redirect URI with its query removed.
        assertEquals(listOf("success sample-app://auth/callback"), events)
        // The same code again is consumed, yet the count shows one request across all three
        // callbacks, so a code is exchanged only once.
        assertTrue(client.shouldOverrideUrlLoading(view, "sample-app://auth/callback?code=c1"))
        assertEquals(requests + 1, StandIn.server().requestCount)
        // The server answers code c1 with user id user-c1, which the library stores in
        // TokenPreferences.
        assertEquals("user-c1", TokenPreferences(activity).userId)

        val page = DMMWebView(activity)
        var session: SessionID? = null
        // The page URL is wrapped into a through URL that carries the original, encoded, as path.
        // The issued session's uniqueId is sent as a header next to the caller's own headers.
        page.loadUrlWithSession("https://www.example.com/a?b=1", sessionListener { session = it }, mapOf("X-Game" to "g1"))
        awaitMain { session != null }
        assertEquals(
            "https://www.galratix.com/my/-/through/?path=" + URLEncoder.encode("https://www.example.com/a?b=1", "UTF-8"),
            shadowOf(page).lastLoadedUrl
        )
        val headers = shadowOf(page).lastAdditionalHttpHeaders
        assertEquals(session!!.uniqueId, headers["SMARTPHONE_REQ_INTS"])
        assertEquals("g1", headers["X-Game"])

        // A through URL, reloaded, is not wrapped again.
        val wrapped = shadowOf(page).lastLoadedUrl
        // This listener clears session, so awaitMain below waits for the second completion rather
        // than returning at once.
        page.loadUrlWithSession(wrapped, sessionListener { session = null })
        awaitMain { session == null }
        assertEquals(wrapped, shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun refreshThenRevokeEndsTheSession() {
        val view = AuthWebView(activity)
        val sdk = DMMAuthSDK(activity)
        sdk.setUpAuthWebView(view, webListener)
        // Exchanges code c2 so that a stored token exists to refresh. The first event is the load
        // success.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "sample-app://auth/callback?code=c2")
        awaitMain { events.isNotEmpty() }
        val preferences = TokenPreferences(activity)
        val first = preferences.accessToken

        sdk.refreshAccessToken(tokenListener)
        awaitMain { events.size == 2 }
        assertEquals("token ok", events[1])
        // A refresh replaces the access token but keeps the user id.
        assertNotEquals(first, preferences.accessToken)
        assertEquals("user-c2", preferences.userId)

        sdk.revokeAccessToken(tokenListener)
        awaitMain { events.size == 3 }
        // Revoke removes the stored access token.
        assertNull(preferences.accessToken)
        val cancels = mutableListOf<SessionEventCancelReason>()
        // With no access token, issueSessionID cancels with NO_ACCESS_TOKEN before returning,
        // since the assertion follows without running the looper.
        sdk.issueSessionID(sessionListener(cancel = { cancels += it }) {})
        assertEquals(listOf(SessionEventCancelReason.NO_ACCESS_TOKEN), cancels)
        // Refresh without a token fails at once with code -1, so events[3] is read with no wait.
        sdk.refreshAccessToken(tokenListener)
        assertTrue(events[3].startsWith("token failed -1"))
    }

    @Test
    fun apiErrorsReportTheirReason() {
        // A spent code: the gateway's error body reaches the listener with its reason.
        for (i in 1..2) {
            val view = AuthWebView(activity)
            DMMAuthSDK(activity).setUpAuthWebView(view, webListener)
            shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "sample-app://auth/callback?code=c3")
            awaitMain { events.size == i }
        }
        assertEquals(
            "fail 400 invalid_grant: the authorization code was already used sample-app://auth/callback",
            events[1]
        )
    }

    @Test
    fun inactivateObserverNotifiesTheFirstListenerOnce() {
        fun listener(name: String) = object : InactivateAccountListener {
            override fun onCancel(reason: InactivateCancelReason) {
                events += "$name cancel $reason"
            }
            override fun onFailure(error: InactivateError) {}
            override fun onSuccess() {
                events += "$name success"
            }
        }
        // Two listeners are observed, then a success and a cancel are sent. Only "a success" is
        // logged, so the second listener hears nothing and the cancel reaches no one.
        InactivateAccountObserver.observe(listener("a"))
        InactivateAccountObserver.observe(listener("b"))
        InactivateAccountObserver.notifySuccess()
        // The session cancel reason is turned into the inactivate cancel type that notifyCancel
        // takes.
        InactivateAccountObserver.notifyCancel(SessionEventCancelReason.NO_USER_ID.toInactivateCancelReason())
        assertEquals(listOf("a success"), events)
    }

    /**
     * Takes the next intent the activity started and removes it, returning null when none is left.
     */
    private fun next(): Intent? = shadowOf(activity).nextStartedActivity

    /**
     * Builds a SessionEventListener from lambdas. cancel defaults to doing nothing, and failures
     * go to the events log.
     */
    private fun sessionListener(
        cancel: (SessionEventCancelReason) -> Unit = {},
        complete: (SessionID) -> Unit
    ) = object : SessionEventListener {
        override fun onCancelSessions(reason: SessionEventCancelReason) = cancel(reason)
        override fun onCompleteSession(result: SessionID) = complete(result)
        override fun onFailedSession(error: HttpError) {
            events += "session failed ${error.reason}"
        }
        override fun onStartSession() {}
    }

    /** Runs the main looper until the background request has answered. */
    private fun awaitMain(done: () -> Boolean) {
        // Polls every 10 ms and fails after 10 seconds, putting the event log into the message.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out; events $events" }
            Thread.sleep(10)
            // Idling after the sleep delivers callbacks that the background request posted to the
            // main looper.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    companion object {
        /**
         * Starts the server once for the whole class, because setUp only registers the client.
         */
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StandIn.start()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StandIn.stop()
        }
    }
}
