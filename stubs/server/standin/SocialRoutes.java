package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stands in for the OpenSocial side of the gadget hosts (sandbox sbx-osapi.store.example,
 * production osapi.store.example): the REST APIs under "/social/rest" (people, activities,
 * messages, inspection, ignorelist, payment, thumbnail), the gadget proxy "/gadgets/makeRequest"
 * and the security token fetch "/security_token". Every call must be OAuth-signed with a consumer
 * key; a token must be one the user check issued to that consumer key ("token-{key}-{user}"),
 * else 401. The viewer is the token's user, or xoauth_requestor_id when signed two-legged.
 * Inspection texts and payments are kept in memory; payments stay unpaid. The proxy takes only
 * the owner's current security token ("st-{host}-{key}-{owner}", with "-e{n}" once
 * {@link #expireSecurityTokens} has run n times) and answers 500 to any other.
 */
public final class SocialRoutes implements Routes {

    private static final String REST = "/social/rest";
    private static final AtomicInteger EPOCH = new AtomicInteger();
    private static final AtomicInteger SERIAL = new AtomicInteger();
    private static final Map<String, JsonObject> TEXTS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> PAYMENTS = new ConcurrentHashMap<>();

    /** Makes every security token issued so far stale, as time passing does on the platform. */
    public static void expireSecurityTokens() {
        EPOCH.incrementAndGet();
    }

    @Override
    public MockResponse answer(Exchange ex) throws Exception {
        if (!ex.host.equals("osapi.store.example") && !ex.host.equals("sbx-osapi.store.example")) {
            return null;
        }
        boolean proxy = ex.is("GET", ex.host, "/gadgets/makeRequest");
        boolean token = ex.is("GET", ex.host, "/security_token");
        if (!proxy && !token && !ex.path.startsWith(REST + "/")) {
            return null;
        }
        Map<String, String> oauth = ex.oauth();
        String key = oauth.get("oauth_consumer_key");
        if (key == null || key.isEmpty() || !oauth.containsKey("oauth_signature")) {
            return StandIn.error(401, 401, "OAuth signature required");
        }
        String userToken = oauth.get("oauth_token");
        String viewer = ex.query.get("xoauth_requestor_id");
        if (userToken != null && !userToken.isEmpty()) {
            String prefix = "token-" + key + "-";
            if (!userToken.startsWith(prefix)) {
                return StandIn.error(401, 401, "token not issued to " + key);
            }
            viewer = userToken.substring(prefix.length());
        }
        if (proxy) {
            return makeRequest(ex, key, viewer);
        }
        if (token) {
            return securityToken(ex, key);
        }
        List<String> path = new ArrayList<>();
        for (String segment : ex.path.substring(REST.length() + 1).split("/")) {
            path.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
        }
        if (path.size() > 1 && path.get(1).equals("@me")) {
            if (viewer == null) {
                return StandIn.error(400, 400, "@me needs a viewer");
            }
            path.set(1, viewer);
        }
        String api = path.get(0);
        if (api.equals("people") && ex.method.equals("GET") && path.size() >= 3) {
            return people(ex, path);
        }
        if (api.equals("activities") && ex.method.equals("POST") && path.size() == 3) {
            return activity(ex, path, viewer);
        }
        if (api.equals("messages") && ex.method.equals("POST") && path.size() == 3) {
            return message(ex, path);
        }
        if (api.equals("inspection") && path.size() >= 2) {
            return inspection(ex, path, userToken, viewer);
        }
        if (api.equals("ignorelist") && ex.method.equals("GET") && path.size() >= 3) {
            return ignoreList(ex, path);
        }
        if (api.equals("payment") && path.size() >= 4) {
            return payment(ex, path, userToken);
        }
        if (api.equals("thumbnail") && ex.method.equals("GET") && path.size() == 3) {
            return thumbnail(ex, path);
        }
        return null;
    }

    /** GET /people/{guid}/{selector or group}[/{ids}]: @self is the guid, others two members. */
    private static MockResponse people(Exchange ex, List<String> path) {
        String guid = path.get(1);
        String group = path.get(2);
        List<String> ids;
        if (path.size() > 3) {
            ids = ids(path.get(3));
        } else if (group.equals("@self")) {
            ids = Collections.singletonList(guid);
        } else {
            ids = Arrays.asList(group + "-of-" + guid + "-1", group + "-of-" + guid + "-2");
        }
        if ("descending".equals(ex.query.get("sortOrder"))) {
            ids = new ArrayList<>(ids);
            Collections.reverse(ids);
        }
        String fields = ex.query.get("fields");
        JsonArray entry = new JsonArray();
        for (String id : ids) {
            JsonObject person = new JsonObject();
            person.addProperty("id", id);
            person.addProperty("nickname", "nickname-" + id);
            person.addProperty("thumbnailUrl", "https://img.store.example/people/" + id + ".png");
            if (fields != null) {
                for (String field : new ArrayList<>(person.keySet())) {
                    if (!field.equals("id") && !Arrays.asList(fields.split(",")).contains(field)) {
                        person.remove(field);
                    }
                }
            }
            entry.add(person);
        }
        return collection(entry);
    }

    /** POST /activities/{guid}/{selector}: the posted activity, with an id. */
    private static MockResponse activity(Exchange ex, List<String> path, String viewer) {
        JsonObject activity = ex.json().getAsJsonObject();
        if (!activity.has("title")) {
            return StandIn.error(400, 400, "title is required");
        }
        activity.addProperty("id", "activity-" + SERIAL.incrementAndGet());
        activity.addProperty("userId", path.get(1));
        activity.addProperty("selector", path.get(2));
        activity.addProperty("postedBy", viewer);
        activity.addProperty("postedTime", OffsetDateTime.now().toString());
        return entry(activity);
    }

    /** POST /messages/{guid}/{collection}: the sent message, with an id. */
    private static MockResponse message(Exchange ex, List<String> path) {
        JsonObject message = ex.json().getAsJsonObject();
        if (!message.has("recipients")) {
            return StandIn.error(400, 400, "recipients are required");
        }
        message.addProperty("id", "message-" + SERIAL.incrementAndGet());
        message.addProperty("senderId", path.get(1));
        message.addProperty("collectionId", path.get(2));
        return entry(message);
    }

    /**
     * POST /inspection/{app} stores a text; GET, PUT and DELETE /inspection/{app}/{ids} read,
     * change and remove texts, always answered as a list. Writes need the user's token.
     */
    private static MockResponse inspection(Exchange ex, List<String> path, String userToken, String viewer) {
        String app = path.get(1);
        boolean write = !ex.method.equals("GET");
        if (write && (userToken == null || userToken.isEmpty())) {
            return StandIn.error(401, 401, "token required");
        }
        String now = OffsetDateTime.now().toString();
        JsonArray entry = new JsonArray();
        if (ex.method.equals("POST") && path.size() == 2) {
            JsonObject text = new JsonObject();
            text.addProperty("textId", Integer.toString(SERIAL.incrementAndGet()));
            text.addProperty("appId", app);
            text.addProperty("authorId", viewer);
            text.addProperty("ownerId", viewer);
            text.add("data", ex.json().getAsJsonObject().get("data"));
            text.addProperty("status", "0");
            text.addProperty("ctime", now);
            text.addProperty("mtime", now);
            TEXTS.put(app + "/" + text.get("textId").getAsString(), text);
            entry.add(text);
            return list(entry);
        }
        if (path.size() != 3) {
            return null;
        }
        for (String id : ids(path.get(2))) {
            JsonObject text = TEXTS.get(app + "/" + id);
            if (text == null) {
                return StandIn.error(404, 404, "no text " + id + " of app " + app);
            }
            if (ex.method.equals("PUT")) {
                text.add("data", ex.json().getAsJsonObject().get("data"));
                text.addProperty("mtime", now);
            } else if (ex.method.equals("DELETE")) {
                TEXTS.remove(app + "/" + id);
            }
            entry.add(text);
        }
        return list(entry);
    }

    /** GET /ignorelist/{guid}/{selector}[/{ids}]?appId: the asked ids as the guid's ignored users. */
    private static MockResponse ignoreList(Exchange ex, List<String> path) {
        JsonArray entry = new JsonArray();
        if (path.size() > 3) {
            for (String id : ids(path.get(3))) {
                JsonObject ignored = new JsonObject();
                ignored.addProperty("id", id);
                ignored.addProperty("userId", path.get(1));
                ignored.addProperty("appId", ex.query.get("appId"));
                entry.add(ignored);
            }
        }
        return collection(entry);
    }

    /**
     * POST /payment/{guid}/{selector}/{app} records a payment (user's token needed) and answers
     * it unpaid with its transaction page; GET .../{paymentId} reads it back.
     */
    private static MockResponse payment(Exchange ex, List<String> path, String userToken) {
        String owner = path.get(1) + "/" + path.get(3);
        if (ex.method.equals("POST") && path.size() == 4) {
            if (userToken == null || userToken.isEmpty()) {
                return StandIn.error(401, 401, "token required");
            }
            JsonObject payment = ex.json().getAsJsonObject();
            if (payment.getAsJsonArray("paymentItems").size() == 0) {
                return StandIn.error(400, 400, "paymentItems are required");
            }
            String id = "payment-" + SERIAL.incrementAndGet();
            payment.addProperty("paymentId", id);
            payment.addProperty("userId", path.get(1));
            payment.addProperty("appId", path.get(3));
            payment.addProperty("status", 1);
            payment.addProperty("orderedTime", OffsetDateTime.now().toString());
            payment.addProperty("transactionUrl", "https://" + ex.host + "/payment/transaction?paymentId=" + id);
            PAYMENTS.put(owner + "/" + id, payment);
            return entry(payment);
        }
        if (ex.method.equals("GET") && path.size() == 5) {
            JsonObject payment = PAYMENTS.get(owner + "/" + path.get(4));
            return payment == null ? StandIn.error(404, 404, "no payment " + path.get(4)) : entry(payment);
        }
        return null;
    }

    /** GET /thumbnail/{app}/{ids}?size&adjustVga: an image URL per id, always as a list. */
    private static MockResponse thumbnail(Exchange ex, List<String> path) {
        JsonArray entry = new JsonArray();
        for (String id : ids(path.get(2))) {
            JsonObject image = new JsonObject();
            image.addProperty("id", id);
            StringBuilder url = new StringBuilder("https://img.store.example/thumbnail/")
                    .append(path.get(1)).append('/').append(id).append(".png");
            for (String param : new String[] {"size", "adjustVga"}) {
                if (ex.query.containsKey(param)) {
                    url.append(url.indexOf("?") < 0 ? '?' : '&').append(param).append('=').append(ex.query.get(param));
                }
            }
            image.addProperty("url", url.toString());
            entry.add(image);
        }
        return list(entry);
    }

    /**
     * The proxy's reply for the URL it was asked to fetch: the fetched body tells the URL, method,
     * post data and the owner and app the proxy signed for.
     */
    private static MockResponse makeRequest(Exchange ex, String key, String owner) {
        if (owner == null || !currentToken(ex.host, key, owner).equals(ex.query.get("st"))) {
            return StandIn.error(500, 500, "security token expired");
        }
        JsonObject fetched = new JsonObject();
        fetched.addProperty("url", ex.query.get("url"));
        fetched.addProperty("method", ex.query.get("httpMethod"));
        fetched.addProperty("postData", ex.query.get("postData"));
        fetched.addProperty("opensocial_owner_id", owner);
        fetched.addProperty("opensocial_app_id", key);
        JsonObject result = new JsonObject();
        result.addProperty("rc", 200);
        result.add("headers", new JsonObject());
        result.addProperty("body", fetched.toString());
        JsonObject reply = new JsonObject();
        reply.add(ex.query.get("url"), result);
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody("throw 1; < don't be evil' >" + reply);
    }

    /** GET /security_token?owner_id: the owner's current security token. */
    private static MockResponse securityToken(Exchange ex, String key) {
        String owner = ex.query.get("owner_id");
        JsonObject body = new JsonObject();
        if (owner == null || owner.isEmpty()) {
            body.addProperty("code", "ng");
            body.addProperty("error_no", 1000);
            body.addProperty("error_message", "owner_id is required");
            return StandIn.json(200, body);
        }
        JsonObject result = new JsonObject();
        result.addProperty("st", currentToken(ex.host, key, owner));
        body.addProperty("code", "ok");
        body.add("result", result);
        return StandIn.json(200, body);
    }

    /** The security token the user check issued, renewed each time tokens are expired. */
    private static String currentToken(String host, String key, String owner) {
        int epoch = EPOCH.get();
        return "st-" + host + "-" + key + "-" + owner + (epoch == 0 ? "" : "-e" + epoch);
    }

    private static List<String> ids(String joined) {
        return Arrays.asList(joined.split(","));
    }

    /** An OpenSocial collection; a single item is answered as an object, as the platform does. */
    private static MockResponse collection(JsonArray entry) {
        JsonObject body = new JsonObject();
        body.add("entry", entry.size() == 1 ? entry.get(0) : entry);
        body.addProperty("totalResults", entry.size());
        body.addProperty("startIndex", 0);
        body.addProperty("itemsPerPage", entry.size());
        return StandIn.json(200, body);
    }

    private static MockResponse list(JsonArray entry) {
        JsonObject body = new JsonObject();
        body.add("entry", entry);
        return StandIn.json(200, body);
    }

    private static MockResponse entry(JsonElement item) {
        JsonObject body = new JsonObject();
        body.add("entry", item);
        return StandIn.json(200, body);
    }
}
