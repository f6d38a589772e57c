package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stands in for the store API's maintenance notice and SDK usage log (api.store.example and its
 * staging and development hosts). GET /maintenance?group=sdk answers
 * {"group":…,"maintenance":{"title","description"}} while a notice is set by {@link #showNotice}
 * for that group, and {"group":…} without one. POST /log/sdk/usage keeps the JSON log in memory
 * (read by {@link #usageLogs}) and echoes it back as {"log":…}; it needs the store-API signature
 * headers (STORE-API-AUTH-ID and the hex HMAC-SHA256 of the body in STORE-API-AUTH-KEY), else 401.
 */
public final class StoreApiRoutes implements Routes {
    private static final List<String> HOSTS =
            Arrays.asList("api.store.example", "api.stg-store.example", "api.dev-store.example");
    private static final byte[] HMAC_KEY = "HMAC_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);

    private static String noticeGroup;
    private static JsonObject notice;
    private static final List<JsonObject> USAGE_LOGS = new ArrayList<>();

    /** Shows a maintenance notice to the group's maintenance checks; a null title shows none. */
    public static synchronized void showNotice(String group, String title, String description) {
        if (title == null) {
            noticeGroup = null;
            notice = null;
            return;
        }
        noticeGroup = group;
        notice = new JsonObject();
        notice.addProperty("title", title);
        notice.addProperty("description", description);
    }

    /** The usage logs received so far, oldest first, each with the host it was sent to. */
    public static synchronized List<JsonObject> usageLogs() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject log : USAGE_LOGS) {
            copy.add(log.deepCopy());
        }
        return copy;
    }

    /** Forgets the notice and the usage logs. */
    public static synchronized void reset() {
        showNotice(null, null, null);
        USAGE_LOGS.clear();
    }

    @Override
    public MockResponse answer(Exchange exchange) throws Exception {
        if (!HOSTS.contains(exchange.host)) {
            return null;
        }
        if (exchange.is("GET", exchange.host, "/maintenance")) {
            return maintenance(exchange.query.get("group"));
        }
        if (exchange.is("POST", exchange.host, "/log/sdk/usage")) {
            return usageLog(exchange);
        }
        return null;
    }

    private static synchronized MockResponse maintenance(String group) {
        if (group == null || group.isEmpty()) {
            return StandIn.error(400, 400, "group required");
        }
        JsonObject body = new JsonObject();
        body.addProperty("group", group);
        if (notice != null && group.equals(noticeGroup)) {
            body.add("maintenance", notice.deepCopy());
        }
        return StandIn.json(200, body);
    }

    private static MockResponse usageLog(Exchange exchange) throws Exception {
        if (!isSigned(exchange)) {
            return StandIn.error(401, 401, "store API signature required");
        }
        JsonElement log = JsonParser.parseString(exchange.body);
        if (!log.isJsonObject()) {
            return StandIn.error(400, 400, "JSON object required");
        }
        JsonObject kept = log.getAsJsonObject().deepCopy();
        kept.addProperty("host", exchange.host);
        synchronized (StoreApiRoutes.class) {
            USAGE_LOGS.add(kept);
        }
        JsonObject body = new JsonObject();
        body.add("log", log);
        return StandIn.json(200, body);
    }

    /**
     * True when the request carries the store API's signature headers and the key is the one
     * app.api.SignedRequests sends: hex HMAC-SHA256 of the body.
     */
    static boolean isSigned(Exchange exchange) throws Exception {
        String key = exchange.header("STORE-API-AUTH-KEY");
        return exchange.header("STORE-API-AUTH-ID") != null && key != null && key.equals(sign(exchange.body));
    }

    private static String sign(String body) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(HMAC_KEY, "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(body.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
