package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stands in for the portal's smartphone login API (POST https://login.example/sp/api/android):
 * the form field "params" holds the credentials as JSON (loginId, password). A member is answered
 * with ids made from the login id (memberId, uniqueId) and from the login id and password
 * (secureId, appToken); a request without a login id or password is refused with event false.
 */
public final class LoginApiRoutes implements Routes {

    @Override
    public MockResponse answer(Exchange ex) {
        if (!ex.is("POST", "login.example", "/sp/api/android")) {
            return null;
        }
        String params = ex.form().get("params");
        JsonObject credentials = params == null ? null : JsonParser.parseString(params).getAsJsonObject();
        String loginId = string(credentials, "loginId");
        String password = string(credentials, "password");
        JsonObject body = new JsonObject();
        if (loginId == null || password == null) {
            body.add("data", null);
            body.addProperty("error", "LOGIN_REQUIRED");
            body.addProperty("event", false);
            return StandIn.json(200, body);
        }
        JsonObject data = new JsonObject();
        data.addProperty("memberId", id(loginId).substring(0, 8));
        data.addProperty("uniqueId", id(loginId));
        data.addProperty("secureId", id(loginId + ":" + password));
        data.addProperty("appToken", id("token:" + loginId + ":" + password));
        data.addProperty("loginDevice", "android");
        body.add("data", data);
        body.add("error", null);
        body.addProperty("event", true);
        return StandIn.json(200, body);
    }

    /** A stable id for the given text. */
    public static String id(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
    }
}
