/*
 * Drives ApiBridgeDispatcher.processJson with JSON commands built from an API name and its params.
 * Before each test the SDK singleton is initialised in sandbox mode and logged in against the
 * StandIn server: config, registration of USER, user check, then the returned security token,
 * OAuth token pair and base URLs are copied into SignedProxy and ApiClient, whose static state
 * every bridge call reads. Answers are parsed back into JsonObject; helpers pick out
 * response.entry and the first error message.
 */
package bridge.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import api.response.TokenResponse2.TokenData;
import app.endpoint.ConfigRequest;
import app.endpoint.UserCheckRequest;
import app.request.ApiClient;
import app.request.SignedProxy;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import settings.SdkSettings;
import standin.LoginRoutes;
import standin.SocialRoutes;
import standin.StandIn;
import support.TestSdk;

/**
 * The OpenSocial APIs through the bridge (J12), after login, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiBridgeDispatcherTest {

    private static final String USER = "u-social";

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandIn.stop();
    }

    /** Initialises the SDK and logs in as the login flow does: config, user check, session. */
    @Before
    public void logIn() throws Exception {
        // The SDK is a singleton, so it is reset before init to drop any state from the previous
        // test.
        TestSdk.reset();
        // The single-quoted, unquoted-key JSON parses only because Gson reads leniently here.
        DmmGamesStoreSdk.init(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{appId:'app-1',consumerKey:'key-s',consumerSecret:'secret-s',developmentMode:'SANDBOX',"
                        + "environment:'PRODUCTION',gameName:'Example',mainActivityName:'android.app.Activity'}",
                SdkSettings.class), "example");
        DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
        sdk.setConfigData(new ConfigRequest(sdk.getAuthSessionBackup()).submit(sdk.getExecutor()).get()
                .getBody().getResult());
        // USER is registered before the user check so that the check returns tokens for that id.
        LoginRoutes.register(USER);
        TokenData data = new UserCheckRequest(sdk.getAuthSessionBackup(), USER).submit(sdk.getExecutor())
                .get().getBody().getResult();
        // The owner id and security token set here are what later proxy calls send, as the
        // makeRequest test reads back.
        SignedProxy.setOwnerId(USER);
        SignedProxy.setSecurityToken(data.getSecurityToken());
        sdk.getAuthSession().update(data.getOauthToken(), data.getOauthTokenSecret(), data.getUserId());
        // From here on, ApiClient calls sign with the logged-in user's token and secret held by
        // the auth session.
        ApiClient.setDefaultConsumer(sdk.getAuthSession());
        ApiClient.setDefaultBaseUrl(sdk.getEndpoint().getEndpointUrls());
        SignedProxy.setBaseUrl(sdk.getEndpoint().getRequestUrls());
    }

    @Test
    public void peopleAreReadAsAListWithTheAskedFields() {
        // The guid '@me' resolves to the logged-in USER.
        JsonObject self = call("people", "{guid:'@me'}");
        assertEquals(200, self.get("httpStatus").getAsInt());
        assertEquals(USER, entry(self).get(0).getAsJsonObject().get("id").getAsString());

        JsonArray friends = entry(call("people",
                "{guid:'@me',audience:'friends',fields:['nickname'],sortOrder:'descending'}"));
        JsonObject first = friends.get(0).getAsJsonObject();
        // Descending order puts the friend ending in -2 first.
        assertEquals("@friends-of-" + USER + "-2", first.get("id").getAsString());
        assertEquals("nickname-@friends-of-" + USER + "-2", first.get("nickname").getAsString());
        // Asking only for nickname leaves other fields such as thumbnailUrl out of each entry.
        assertFalse(first.has("thumbnailUrl"));
    }

    @Test
    public void activityMessageIgnoreListAndThumbnailAnswerTheirInput() {
        assertEquals(200, call("activity", "{guid:'@me',title:'Cleared stage 3',appId:'app-1'}")
                .get("httpStatus").getAsInt());
        assertEquals(200, call("message", "{guid:'@me',collectionId:'@outbox',title:'Hi',body:'Come',"
                + "recipients:['u-2']}").get("httpStatus").getAsInt());

        JsonObject ignored = entry(call("ignoreList", "{guid:'@me',ignoreIds:['u-9'],appId:'app-1'}"))
                .get(0).getAsJsonObject();
        assertEquals("u-9", ignored.get("id").getAsString());
        assertEquals("app-1", ignored.get("appId").getAsString());

        // The empty id is dropped, leaving two entries; the second is u-3's URL carrying app-1 and
        // size L.
        JsonArray thumbnails = entry(call("thumbnail", "{appId:'app-1',ids:[' u-2 ','','u-3'],size:'L'}"));
        assertEquals(2, thumbnails.size());
        assertEquals("https://img.store.example/thumbnail/app-1/u-3.png?size=L",
                thumbnails.get(1).getAsJsonObject().get("url").getAsString());
    }

    @Test
    public void inspectionTextAndPaymentAreReadBack() {
        // A POST with textData stores the text and answers its textId, which the next call reads
        // back without a method.
        String textId = entry(call("inspection", "{appId:'app-1',method:'POST',textData:'hello'}"))
                .get(0).getAsJsonObject().get("textId").getAsString();
        JsonObject text = entry(call("inspection", "{appId:'app-1',textId:'" + textId + "'}"))
                .get(0).getAsJsonObject();
        assertEquals("hello", text.get("data").getAsString());
        // The author is the logged-in USER, not a value from the params.
        assertEquals(USER, text.get("authorId").getAsString());

        JsonObject ordered = call("payment", "{appId:'app-1',guid:'@me',audience:'self',message:'Gems',"
                + "paymentItems:[{itemId:'gem',unitPrice:100,quantity:3}]}").getAsJsonObject("response");
        assertEquals(1, ordered.get("status").getAsInt());
        String paymentId = ordered.get("paymentId").getAsString();
        // The read uses USER's id as guid instead of '@me' and still finds the order by its
        // paymentId.
        JsonObject read = call("payment", "{appId:'app-1',guid:'" + USER + "',audience:'self',paymentId:'"
                + paymentId + "'}").getAsJsonObject("response");
        assertEquals("Gems", read.get("message").getAsString());
        assertEquals(3, read.getAsJsonArray("paymentItems").get(0).getAsJsonObject().get("quantity").getAsInt());
    }

    @Test
    public void makeRequestGoesThroughTheProxyAndRetriesOnceWithANewToken() {
        // The header pair is form-encoded into postData, so "10 & up" becomes "10+%26+up".
        String params = "{url:'https://game.example/api',headers:[{name:'note',value:'10 & up'}]}";
        JsonObject fetched = JsonParser.parseString(call("makeRequest", params)
                .getAsJsonObject("response").get("body").getAsString()).getAsJsonObject();
        assertEquals("https://game.example/api", fetched.get("url").getAsString());
        assertEquals("note=10+%26+up", fetched.get("postData").getAsString());
        assertEquals(USER, fetched.get("opensocial_owner_id").getAsString());

        // After the security tokens expire, one bridge call makes three server requests, matching
        // a refused attempt, a token renewal and one retry.
        SocialRoutes.expireSecurityTokens();
        int before = StandIn.server().getRequestCount();
        JsonObject retried = call("makeRequest", params);
        assertEquals(200, retried.get("httpStatus").getAsInt());
        assertEquals(3, StandIn.server().getRequestCount() - before);
    }

    @Test
    public void twoLeggedCallActsForTheRequestorWithoutTheToken() {
        // The two-legged flag lets people answer for the requestor, while payment is refused with
        // its own message.
        JsonObject self = call("people", "{guid:'@me'}", "isTwoLeggedOAuth:true");
        assertEquals(USER, entry(self).get(0).getAsJsonObject().get("id").getAsString());
        assertError(call("payment", "{appId:'app-1',guid:'@me',audience:'self',paymentItems:[{itemId:'gem'}]}",
                "isTwoLeggedOAuth:true"), "This API does not support execution without Token or Token Secret.");
    }

    @Test
    public void failuresAreAnsweredAsErrors() {
        // An unknown apiName is answered as an error, not thrown.
        assertError(call("friendship", "{}"), "apiName : \"friendship\" is not implemented.");
        assertError(call("message", "{guid:'@me',body:'Come'}"), "Message Collection ID must be set.");
        // Passing an oauth object replaces the session's token; the server refuses it with 401 and
        // the raw body is passed back.
        JsonObject refused = call("people", "{guid:'@me'}",
                "oauth:{consumerKey:'key-s',consumerSecret:'secret-s',token:'token-other-u',tokenSecret:'x'}");
        assertEquals(401, refused.get("httpStatus").getAsInt());
        assertTrue(refused.get("rawBody").getAsString().contains("token not issued to key-s"));
    }

    private static JsonObject call(String apiName, String params, String... extra) {
        String json = "{apiName:'" + apiName + "',params:" + params
                + (extra.length > 0 ? "," + extra[0] : "") + "}";
        return JsonParser.parseString(ApiBridgeDispatcher.processJson(JsonParser.parseString(json)))
                .getAsJsonObject();
    }

    private static JsonArray entry(JsonObject answer) {
        return answer.getAsJsonObject("response").getAsJsonArray("entry");
    }

    /**
     * Only the first element of the errors array is compared.
     */
    private static void assertError(JsonObject answer, String message) {
        assertEquals(message, answer.getAsJsonArray("errors").get(0).getAsJsonObject().get("message").getAsString());
    }
}
