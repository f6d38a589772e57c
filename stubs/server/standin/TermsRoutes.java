package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stands in for the store API's document agreement service (api.store.example and its staging and
 * development hosts). GET /document-agreement/get?site=general|adult&amp;style=html lists the HTML
 * documents a user (open-id header) still has to agree to on that site; POST
 * /document-agreement/confirm {"ids":[…]} removes the agreed ids from every site of that user and
 * echoes them back. Documents live in memory, put there by {@link #addDocument}; {@link #failConfirm}
 * makes the next confirms answer error 2001 (HTTP 500), which the SDK retries. Both calls need the
 * open-id and Bearer Authorization headers; the confirm also needs the store-API signature headers
 * (STORE-API-AUTH-ID and the hex HMAC-SHA256 of the body in STORE-API-AUTH-KEY), else 401.
 */
public final class TermsRoutes implements Routes {
    private static final List<String> HOSTS =
            Arrays.asList("api.store.example", "api.stg-store.example", "api.dev-store.example");
    private static final List<String> SITES = Arrays.asList("general", "adult");

    /** Documents still to agree, by open-id then site. */
    private static final Map<String, Map<String, List<JsonObject>>> DOCUMENTS = new HashMap<>();
    /** How many more confirms of a user answer error 2001. */
    private static final Map<String, Integer> CONFIRM_FAILURES = new HashMap<>();

    /** Puts a document the user must agree to on the site ("general" or "adult"). */
    public static synchronized void addDocument(String openId, String site, int id, String title,
            String description, String revision) {
        JsonObject document = new JsonObject();
        document.addProperty("id", id);
        document.addProperty("title", title);
        document.addProperty("description", description);
        document.addProperty("revision", revision);
        DOCUMENTS.computeIfAbsent(openId, k -> new HashMap<>())
                .computeIfAbsent(site, k -> new ArrayList<>()).add(document);
    }

    /** The ids the user still has to agree to on the site. */
    public static synchronized List<Integer> pendingIds(String openId, String site) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject document : documents(openId, site)) {
            ids.add(document.get("id").getAsInt());
        }
        return ids;
    }

    /** Makes the user's next {@code times} confirms answer error 2001. */
    public static synchronized void failConfirm(String openId, int times) {
        CONFIRM_FAILURES.put(openId, times);
    }

    private static List<JsonObject> documents(String openId, String site) {
        Map<String, List<JsonObject>> bySite = DOCUMENTS.get(openId);
        List<JsonObject> list = bySite == null ? null : bySite.get(site);
        return list == null ? new ArrayList<JsonObject>() : list;
    }

    @Override
    public MockResponse answer(Exchange exchange) throws Exception {
        if (!HOSTS.contains(exchange.host) || !exchange.path.startsWith("/document-agreement/")) {
            return null;
        }
        boolean get = exchange.is("GET", exchange.host, "/document-agreement/get");
        boolean confirm = exchange.is("POST", exchange.host, "/document-agreement/confirm");
        if (!get && !confirm) {
            return null;
        }
        String openId = exchange.header("open-id");
        String authorization = exchange.header("Authorization");
        if (openId == null || openId.isEmpty() || authorization == null
                || !authorization.startsWith("Bearer ") || authorization.length() == 7) {
            return StandIn.error(401, 401, "open-id and Bearer authorization required");
        }
        synchronized (TermsRoutes.class) {
            return get ? list(exchange, openId) : confirm(exchange, openId);
        }
    }

    private static MockResponse list(Exchange exchange, String openId) {
        String site = exchange.query.get("site");
        if (!SITES.contains(site) || !"html".equals(exchange.query.get("style"))) {
            return StandIn.error(400, 400, "unknown site or style");
        }
        JsonArray array = new JsonArray();
        for (JsonObject document : documents(openId, site)) {
            array.add(document.deepCopy());
        }
        JsonObject body = new JsonObject();
        body.add("documents", array);
        return StandIn.json(200, body);
    }

    private static MockResponse confirm(Exchange exchange, String openId) throws Exception {
        if (!StoreApiRoutes.isSigned(exchange)) {
            return StandIn.error(401, 401, "store API signature required");
        }
        int failures = CONFIRM_FAILURES.getOrDefault(openId, 0);
        if (failures > 0) {
            CONFIRM_FAILURES.put(openId, failures - 1);
            return StandIn.error(500, 2001, "agreement could not be saved, try again");
        }
        JsonElement ids = exchange.json().getAsJsonObject().get("ids");
        if (ids == null || !ids.isJsonArray()) {
            return StandIn.error(400, 400, "ids required");
        }
        List<Integer> agreed = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            agreed.add(id.getAsInt());
        }
        Map<String, List<JsonObject>> bySite = DOCUMENTS.get(openId);
        if (bySite != null) {
            for (List<JsonObject> list : bySite.values()) {
                list.removeIf(document -> agreed.contains(document.get("id").getAsInt()));
            }
        }
        JsonObject body = new JsonObject();
        body.add("ids", ids);
        return StandIn.json(200, body);
    }
}
