package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Stands in for the store's update-game services: the access-token API and the banner API on the
 * store API hosts, the app detail API on the production store API host, and the image and APK
 * files on img.store.example.
 * <ul>
 * <li>GET {base}/access-token: needs the logged-in user's open-id and "Authorization: Bearer
 * &lt;auth code&gt;" headers (else 401); issues a new token for that account,
 * {"token":{"access_token","expires_in":3600}}, remembered for the detail API.</li>
 * <li>GET /detail/api/v1/android-app/?app_id=: needs an x-access-token this stand-in issued (else
 * 401 {"status":"ng","errors":{"code","reason"}}); the detail of the app asked, with package
 * name example.game.&lt;app id&gt;, version code 2, and its icon and APK URLs.</li>
 * <li>GET {base}/banner/sdk/free?app_id=&amp;is_adult=0|1: three banners for the app and rating,
 * listed out of order.</li>
 * <li>GET img.store.example/apk/&lt;app id&gt;.apk: a zip naming the app id, sent at 32 KB per 50 ms; GET
 * img.store.example/&lt;any&gt;.png: a solid PNG whose colour follows the path.</li>
 * </ul>
 */
public final class UpdateRoutes implements Routes {
    private static final List<String> STORE_HOSTS =
            Arrays.asList("api.store.example", "api.stg-store.example", "api.dev-store.example");
    private static final String IMAGES = "https://img.store.example";
    private static final int APK_FILLER_BYTES = 256 * 1024;

    /** Issued access tokens and the account each was issued to. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    @Override
    public MockResponse answer(Exchange exchange) throws Exception {
        if (!"GET".equals(exchange.method)) {
            return null;
        }
        if (STORE_HOSTS.contains(exchange.host) && exchange.path.equals("/access-token")) {
            return token(exchange);
        }
        if (exchange.host.equals("api.store.example") && exchange.path.equals("/detail/api/v1/android-app/")) {
            return detail(exchange);
        }
        if (STORE_HOSTS.contains(exchange.host) && exchange.path.equals("/banner/sdk/free")) {
            return banners(exchange);
        }
        if (exchange.host.equals("img.store.example") && exchange.path.matches("/apk/[^/]+\\.apk")) {
            return apk(exchange.path.substring("/apk/".length(), exchange.path.length() - ".apk".length()));
        }
        if (exchange.host.equals("img.store.example") && exchange.path.endsWith(".png")) {
            return png(exchange.path);
        }
        return null;
    }

    private MockResponse token(Exchange exchange) {
        String account = exchange.header("open-id");
        String authorization = exchange.header("Authorization");
        if (account == null || authorization == null || !authorization.startsWith("Bearer ")
                || authorization.length() == "Bearer ".length()) {
            return StandIn.error(401, "unauthorized", "open-id and Bearer auth code required");
        }
        String accessToken = UUID.randomUUID().toString();
        tokens.put(accessToken, account);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        token.addProperty("expires_in", 3600);
        JsonObject body = new JsonObject();
        body.add("token", token);
        return StandIn.json(200, body);
    }

    private MockResponse detail(Exchange exchange) throws Exception {
        String accessToken = exchange.header("x-access-token");
        if (accessToken == null || !tokens.containsKey(accessToken)) {
            return detailError(401, "invalid_token", "unknown access token");
        }
        String appId = exchange.query.get("app_id");
        if (appId == null || appId.isEmpty()) {
            return detailError(400, "invalid_parameter", "app_id required");
        }
        JsonObject app = new JsonObject();
        app.addProperty("app_id", appId);
        app.addProperty("app_title", "Game " + appId);
        app.addProperty("app_version_name", "2.0");
        app.addProperty("app_version_code", "2");
        app.addProperty("thumbnail", IMAGES + "/icon/" + appId + ".png");
        app.addProperty("update_date", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        app.addProperty("file_size", apkBytes(appId).length / 1024 + " KB");
        app.addProperty("package_name", "example.game." + appId);
        app.addProperty("package_src", IMAGES + "/icon/" + appId + ".png");
        app.addProperty("download_url", IMAGES + "/apk/" + appId + ".apk");
        JsonObject body = new JsonObject();
        body.addProperty("status", "ok");
        body.add("body", app);
        return StandIn.json(200, body);
    }

    private static MockResponse detailError(int status, String code, String reason) {
        JsonObject errors = new JsonObject();
        errors.addProperty("code", code);
        errors.addProperty("reason", reason);
        JsonObject body = new JsonObject();
        body.addProperty("status", "ng");
        body.add("errors", errors);
        return StandIn.json(status, body);
    }

    private static MockResponse banners(Exchange exchange) {
        String appId = exchange.query.get("app_id");
        String adult = exchange.query.get("is_adult");
        if (appId == null || appId.isEmpty() || !("0".equals(adult) || "1".equals(adult))) {
            return StandIn.error(400, "invalid_parameter", "app_id and is_adult (0 or 1) required");
        }
        String rating = "1".equals(adult) ? "adult" : "general";
        JsonArray banners = new JsonArray();
        for (int order : new int[] {3, 1, 2}) {
            JsonObject banner = new JsonObject();
            banner.addProperty("image_url", IMAGES + "/banner/" + rating + "/" + appId + "-" + order + ".png");
            banner.addProperty("url", "https://www.store.example/" + rating + "/campaign/" + appId + "/" + order);
            banner.addProperty("log_id", appId + "-" + order);
            banner.addProperty("order", order);
            banners.add(banner);
        }
        JsonObject body = new JsonObject();
        body.add("banners", banners);
        return StandIn.json(200, body);
    }

    private static MockResponse apk(String appId) throws Exception {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new Buffer().write(apkBytes(appId)))
                .throttleBody(32 * 1024, 50, TimeUnit.MILLISECONDS);
    }

    /** A zip holding the app id and a stored filler entry, so the download takes some time. */
    private static byte[] apkBytes(String appId) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("app_id.txt"));
            zip.write(appId.getBytes("UTF-8"));
            byte[] filler = new byte[APK_FILLER_BYTES];
            CRC32 crc = new CRC32();
            crc.update(filler);
            ZipEntry entry = new ZipEntry("filler.bin");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(filler.length);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(filler);
        }
        return bytes.toByteArray();
    }

    private static MockResponse png(String path) throws Exception {
        boolean icon = path.startsWith("/icon/");
        BufferedImage image = new BufferedImage(icon ? 96 : 320, icon ? 96 : 100, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xffffff;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(bytes.toByteArray()));
    }
}
