package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stands in for the auth library's API gateway (gw.dmmapis.com). POST /connect/v1/token takes the
 * client's Basic credentials (a client put there by {@link #registerClient}) and a JSON grant: an
 * authorization code (each code once; the user id is "user-" + code) or a refresh token; it answers
 * an access token (a JWT whose subject is the user id) and a refresh token. POST
 * /connect/v1/issueSessionId takes a Bearer access token and {"user_id"} of that token's user and
 * answers a new unique id. POST /authorization/v1/token/revoke takes the form field token= and
 * revokes that access or refresh token (an unknown token is answered alike, as OAuth revocation
 * does). Wrong or missing credentials, and revoked tokens as Bearer, get HTTP 401; a refused grant
 * or user gets HTTP 200 with a non-zero result code and the error code and reason in the body.
 */
public final class AuthGatewayRoutes implements Routes {
    private static final String HOST = "gw.dmmapis.com";

    /** Client secrets by client id. */
    private static final Map<String, String> CLIENTS = new HashMap<>();
    /** User ids of the issued access tokens and refresh tokens. */
    private static final Map<String, String> ACCESS_TOKENS = new HashMap<>();
    private static final Map<String, String> REFRESH_TOKENS = new HashMap<>();
    private static final Set<String> SPENT_CODES = new HashSet<>();
    private static final Set<String> REVOKED = new HashSet<>();

    /** Registers an app's OAuth client. */
    public static synchronized void registerClient(String clientId, String clientSecret) {
        CLIENTS.put(clientId, clientSecret);
    }

    @Override
    public MockResponse answer(Exchange exchange) {
        if (exchange.is("POST", HOST, "/connect/v1/token")) {
            return token(exchange);
        }
        if (exchange.is("POST", HOST, "/connect/v1/issueSessionId")) {
            return issueSessionId(exchange);
        }
        if (exchange.is("POST", HOST, "/authorization/v1/token/revoke")) {
            return revoke(exchange);
        }
        return null;
    }

    private static synchronized MockResponse token(Exchange exchange) {
        String client = basicClient(exchange.header("Authorization"));
        if (client == null) {
            return StandIn.error(401, "invalid_client", "client authentication failed");
        }
        JsonObject grant = exchange.json().getAsJsonObject();
        String grantType = string(grant, "grant_type");
        String userId;
        if ("authorization_code".equals(grantType)) {
            String code = string(grant, "code");
            if (code == null || string(grant, "redirect_uri") == null) {
                return apiError(400, "invalid_request: code and redirect_uri are required");
            }
            if (!SPENT_CODES.add(code)) {
                return apiError(400, "invalid_grant: the authorization code was already used");
            }
            userId = "user-" + code;
        } else if ("refresh_token".equals(grantType)) {
            String refreshToken = string(grant, "refresh_token");
            userId = REVOKED.contains(refreshToken) ? null : REFRESH_TOKENS.get(refreshToken);
            if (userId == null) {
                return apiError(400, "invalid_grant: the refresh token is unknown or revoked");
            }
        } else {
            return apiError(400, "unsupported_grant_type: " + grantType);
        }
        String accessToken = jwt(client, userId);
        ACCESS_TOKENS.put(accessToken, userId);
        String refreshToken = "refresh_token".equals(grantType)
                ? string(grant, "refresh_token") : UUID.randomUUID().toString();
        REFRESH_TOKENS.put(refreshToken, userId);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", accessToken);
        body.addProperty("refresh_token", refreshToken);
        return ok(body);
    }

    private static synchronized MockResponse issueSessionId(Exchange exchange) {
        String authorization = exchange.header("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring(7) : null;
        String tokenUser = REVOKED.contains(token) ? null : ACCESS_TOKENS.get(token);
        if (tokenUser == null) {
            return StandIn.error(401, "invalid_token", "the access token is unknown or revoked");
        }
        if (!tokenUser.equals(string(exchange.json().getAsJsonObject(), "user_id"))) {
            return apiError(403, "user_id does not match the access token");
        }
        JsonObject body = new JsonObject();
        body.addProperty("unique_id", UUID.randomUUID().toString());
        return ok(body);
    }

    private static synchronized MockResponse revoke(Exchange exchange) {
        String token = exchange.form().get("token");
        if (token == null || token.isEmpty()) {
            return StandIn.error(400, "invalid_request", "token is required");
        }
        if (ACCESS_TOKENS.containsKey(token) || REFRESH_TOKENS.containsKey(token)) {
            REVOKED.add(token);
        }
        return ok(null);
    }

    /** The client id of a Basic header naming a registered client and its secret, else null. */
    private static String basicClient(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String clientId = pair.substring(0, colon);
        String secret = CLIENTS.get(clientId);
        return secret != null && secret.equals(pair.substring(colon + 1)) ? clientId : null;
    }

    private static String jwt(String clientId, String userId) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "none");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", userId);
        claims.addProperty("aud", clientId);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        claims.addProperty("jti", UUID.randomUUID().toString());
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject header(int resultCode, String message) {
        JsonObject header = new JsonObject();
        header.addProperty("result_code", resultCode);
        header.addProperty("result_message", message);
        return header;
    }

    /** A success answer: result code 0 and the body, if any. */
    private static MockResponse ok(JsonObject body) {
        JsonObject answer = new JsonObject();
        answer.add("header", header(0, "OK"));
        if (body != null) {
            answer.add("body", body);
        }
        return StandIn.json(200, answer);
    }

    /** A refused request: HTTP 200 with the error code as result code and in the body. */
    private static MockResponse apiError(int code, String reason) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("reason", reason);
        JsonObject answer = new JsonObject();
        answer.add("header", header(code, reason));
        answer.add("body", body);
        return StandIn.json(200, answer);
    }
}
