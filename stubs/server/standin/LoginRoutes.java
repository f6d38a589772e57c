package standin;

import com.google.gson.JsonObject;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stands in for the login flow's server side: the config fetch and the user check on the gadget
 * hosts (sandbox sbx-osapi.store.example, production osapi.store.example), both OAuth-signed
 * (two-legged), and the profile auto-register on the store API (HMAC-signed, with the account's
 * open id and Bearer token). A user is known once registered, by the auto-register or by the
 * register page ({@link #register}); the stand-in takes a user's game user id to be its open id.
 * An unknown user gets error 2000 from the user check.
 */
public final class LoginRoutes implements Routes {

    private static final Set<String> REGISTERED = ConcurrentHashMap.newKeySet();

    /** Registers a user, as the register page does when the user completes it. */
    public static void register(String userId) {
        REGISTERED.add(userId);
    }

    @Override
    public MockResponse answer(Exchange ex) throws Exception {
        boolean gadgetHost = ex.host.equals("osapi.store.example") || ex.host.equals("sbx-osapi.store.example");
        if (gadgetHost && ex.is("GET", ex.host, "/config")) {
            String consumerKey = consumerKey(ex);
            return consumerKey == null ? unauthorized() : config(ex.host, consumerKey);
        }
        if (gadgetHost && ex.is("GET", ex.host, "/user/check")) {
            String consumerKey = consumerKey(ex);
            return consumerKey == null ? unauthorized() : userCheck(ex.host, consumerKey, ex.query.get("user_id"));
        }
        if (ex.host.matches("api\\.((stg|dev)-)?store\\.example")
                && ex.is("POST", ex.host, "/profile/auto-register")) {
            return autoRegister(ex);
        }
        return null;
    }

    /** The signed request's consumer key; null (refused) without an OAuth header or with an empty key. */
    private static String consumerKey(Exchange ex) {
        Map<String, String> oauth = ex.oauth();
        String key = oauth.get("oauth_consumer_key");
        return key == null || key.isEmpty() || !oauth.containsKey("oauth_signature") ? null : key;
    }

    private static MockResponse unauthorized() {
        return new MockResponse().setResponseCode(401);
    }

    private static MockResponse config(String host, String consumerKey) {
        String base = "https://" + host;
        JsonObject socialApi = new JsonObject();
        socialApi.addProperty("scheme", "https");
        socialApi.addProperty("host", host);
        socialApi.addProperty("endpoint", "/social/rest");
        JsonObject portal = new JsonObject();
        portal.addProperty("rule", base + "/portal/rule?app=" + consumerKey);
        portal.addProperty("community", base + "/portal/community?app=" + consumerKey);
        JsonObject webView = new JsonObject();
        JsonObject title = new JsonObject();
        for (String page : new String[] {"point", "inquiry", "setting", "profile", "invite", "support"}) {
            webView.addProperty(page, base + "/" + page + "?app=" + consumerKey);
            title.addProperty(page, Character.toUpperCase(page.charAt(0)) + page.substring(1));
        }
        for (String page : new String[] {"community", "mygame", "rule", "notification"}) {
            title.addProperty(page, Character.toUpperCase(page.charAt(0)) + page.substring(1));
        }
        JsonObject mente = new JsonObject();
        mente.addProperty("flag", 0);
        mente.addProperty("message", "");
        JsonObject result = new JsonObject();
        result.addProperty("site", "general");
        result.add("social_api", socialApi);
        result.add("portalapp", portal);
        result.add("webview", webView);
        result.add("title", title);
        result.add("mente", mente);
        return ok(result);
    }

    private static MockResponse userCheck(String host, String consumerKey, String userId) {
        if (userId == null || userId.isEmpty()) {
            return ng(1000, "user_id is required");
        }
        if (!REGISTERED.contains(userId)) {
            return ng(2000, "user " + userId + " is not registered");
        }
        JsonObject result = new JsonObject();
        result.addProperty("oauth_token", "token-" + consumerKey + "-" + userId);
        result.addProperty("oauth_token_secret", "secret-" + consumerKey + "-" + userId);
        result.addProperty("st", "st-" + host + "-" + consumerKey + "-" + userId);
        result.addProperty("user_id", userId);
        return ok(result);
    }

    private static MockResponse autoRegister(Exchange ex) {
        if (ex.header("STORE-API-AUTH-ID") == null || ex.header("STORE-API-AUTH-KEY") == null) {
            return StandIn.error(401, 401, "signature required");
        }
        String openId = ex.header("open-id");
        String auth = ex.header("Authorization");
        if (openId == null || openId.isEmpty() || auth == null || !auth.startsWith("Bearer ")
                || auth.substring(7).isEmpty()) {
            return StandIn.error(401, 1001, "account token required");
        }
        register(openId);
        JsonObject body = new JsonObject();
        body.addProperty("open_id", openId);
        body.addProperty("registered", true);
        return StandIn.json(200, body);
    }

    private static MockResponse ok(JsonObject result) {
        JsonObject body = new JsonObject();
        body.addProperty("code", "ok");
        body.add("result", result);
        return StandIn.json(200, body);
    }

    private static MockResponse ng(int errorNo, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", "ng");
        body.addProperty("error_no", errorNo);
        body.addProperty("error_message", message);
        return StandIn.json(200, body);
    }
}
