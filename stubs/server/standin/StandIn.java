package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.net.ssl.SSLContext;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the platform's servers (store API, OpenSocial REST and gadget proxy, login and auth
 * gateway), which are not rebuilt. It listens with HTTPS on 127.0.0.1:443 for every host named in
 * stubs/hosts (the JVM is started with -Djdk.net.hosts.file pointing at it), with a certificate
 * made at start that the JVM is made to trust. Each request goes to the {@link Routes} groups in
 * turn; an unknown path gets 404.
 */
public final class StandIn {
    private static final String PEM_PROPERTY = "standin.heldCertificate.pem";
    private static MockWebServer server;

    /** The route groups, one per platform API. */
    static List<Routes> routes() {
        return new ArrayList<>(Arrays.<Routes>asList(
                new LoginRoutes(),
                new UpdateRoutes(),
                new TermsRoutes(),
                new SocialRoutes(),
                new AuthGatewayRoutes(),
                new StoreApiRoutes(),
                new LoginApiRoutes()
        ));
    }

    private StandIn() {
    }

    /** Starts the stand-in (stopping one this class loader left running). */
    public static synchronized MockWebServer start() throws Exception {
        stop();
        HandshakeCertificates serverCerts =
                new HandshakeCertificates.Builder().heldCertificate(certificate()).build();
        final List<Routes> groups = routes();
        MockWebServer mockServer = new MockWebServer();
        mockServer.useHttps(serverCerts.sslSocketFactory(), false);
        mockServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    Exchange exchange = new Exchange(request);
                    for (Routes group : groups) {
                        MockResponse answer = group.answer(exchange);
                        if (answer != null) {
                            return answer;
                        }
                    }
                    return error(404, "not_found", "no route for " + exchange.method + " "
                            + exchange.host + exchange.path);
                } catch (Exception e) {
                    return error(500, "stand_in_failure", String.valueOf(e));
                }
            }
        });
        mockServer.start(InetAddress.getByName("127.0.0.1"), 443);
        server = mockServer;
        return mockServer;
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.shutdown();
            } catch (Exception ignored) {
                // already down
            }
            server = null;
        }
    }

    /** The running server, for tests that read what it received. */
    public static synchronized MockWebServer server() {
        return server;
    }

    /** A JSON answer. */
    public static MockResponse json(int status, JsonElement body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    /** An {"error":{"code","message"}} answer. */
    public static MockResponse error(int status, Object code, String message) {
        JsonObject error = new JsonObject();
        if (code instanceof Number) {
            error.addProperty("code", (Number) code);
        } else {
            error.addProperty("code", String.valueOf(code));
        }
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return json(status, body);
    }

    /**
     * One certificate per JVM, for every host in stubs/hosts: kept in a system property, since
     * Robolectric loads this class again in each sandbox. The trust store properties are set
     * before the first TLS use of the JVM.
     */
    static synchronized HeldCertificate certificate() throws Exception {
        String pem = System.getProperty(PEM_PROPERTY);
        if (pem != null) {
            return HeldCertificate.decode(pem);
        }
        HeldCertificate.Builder builder = new HeldCertificate.Builder().commonName("stand-in");
        String hostsFile = System.getProperty("jdk.net.hosts.file", "stubs/hosts");
        for (String line : Files.readAllLines(new File(hostsFile).toPath(), StandardCharsets.UTF_8)) {
            String[] words = line.trim().split("\\s+");
            for (int i = 1; i < words.length && !line.trim().startsWith("#"); i++) {
                builder.addSubjectAlternativeName(words[i]);
            }
        }
        HeldCertificate held = builder.build();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stand-in", held.certificate());
        File file = File.createTempFile("stand-in-truststore", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty(PEM_PROPERTY, held.certificatePem() + held.privateKeyPkcs8Pem());
        warmUpJdkTls();
        return held;
    }

    /**
     * Robolectric puts Conscrypt first among the security providers; the JDK's own TLS, used
     * first after that, fails to initialise. So it is initialised once with Conscrypt set aside.
     */
    private static void warmUpJdkTls() throws Exception {
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) {
            Security.removeProvider("Conscrypt");
        }
        try {
            SSLContext jdk = SSLContext.getInstance("TLS", "SunJSSE");
            jdk.init(null, null, null);
            jdk.createSSLEngine();
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, 1);
            }
        }
    }
}
