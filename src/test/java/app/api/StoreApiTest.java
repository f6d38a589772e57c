/*
 * Store API requests run on a single-thread executor against the server StandIn starts once for
 * the class. Before each test the production environment is set again and the recorded routes are
 * reset. One test reads the maintenance answer with and without a notice; the other posts a usage
 * log through the signed request, then posts a hand-built unsigned body to the same path and
 * expects a 401 with nothing recorded.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.rentarex.ApiClient;
import net.rentarex.HttpMethod2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StoreApiRoutes;

/** The store API's maintenance and usage log calls through net.rentarex.ApiClient to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreApiTest {

    /**
     * submit(executor).get() blocks the test thread until the request has run on this executor and
     * its answer is parsed.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandIn.stop();
    }

    @Before
    public void setUp() {
        // StoreEnvironment is static, so each test sets it before any request builds its URL from
        // getBaseUrl.
        StoreEnvironment.setEnvironment(StoreEnvironment.Environment.PRODUCTION);
        // The index 0 and size 1 checks on usageLogs() depend on this reset between tests.
        StoreApiRoutes.reset();
    }

    @Test
    public void maintenanceNoticeShownOrNot() throws Exception {
        // Without a notice shown the call still answers 200, with a null maintenance field.
        MaintenanceApi.MaintenanceResponse none = new MaintenanceApi.MaintenanceRequest().submit(executor).get();
        assertEquals(200, none.getStatusCode());
        assertNull(none.getBody().getMaintenance());

        StoreApiRoutes.showNotice("sdk", "Maintenance", "Back at 12:00");
        MaintenanceBody.MaintenanceNotice notice =
                new MaintenanceApi.MaintenanceRequest().submit(executor).get().getBody().getMaintenance();
        assertEquals("Maintenance", notice.getTitle());
        assertEquals("Back at 12:00", notice.getDescription());
    }

    @Test
    public void usageLogNeedsItsSignature() throws Exception {
        UsageLog log = new UsageLog();
        UsageLog.UsageEvent event = new UsageLog.UsageEvent();
        event.setKind("MENU");
        event.setName("HELP");
        log.setEvent(event);
        assertEquals(200, new UsageLogApi.UsageLogRequest(log).submit(executor).get().getStatusCode());
        assertEquals("HELP", StoreApiRoutes.usageLogs().get(0).getAsJsonObject("event").get("name").getAsString());

        // This builder returns no headers, so the post carries none of the signature the signed
        // request adds.
        ApiClient.RequestBuilder<UsageLogApi.UsageLogResponse> unsigned =
                new ApiClient.RequestBuilder<UsageLogApi.UsageLogResponse>(UsageLogApi.UsageLogResponse.class) {
                    @Override
                    protected HttpMethod2 getMethod() {
                        return HttpMethod2.POST;
                    }

                    @Override
                    protected String getUrl() {
                        return StoreEnvironment.getBaseUrl() + "/log/sdk/usage";
                    }

                    @Override
                    protected Map<String, String> getHeaders() {
                        return null;
                    }

                    @Override
                    protected byte[] getBody() {
                        return "{\"event\":{\"kind\":\"MENU\"}}".getBytes(StandardCharsets.UTF_8);
                    }
                };
        assertEquals(401, unsigned.submit(executor).get().getStatusCode());
        // The count stays at 1, so the refused post was not stored beside the signed one.
        assertEquals(1, StoreApiRoutes.usageLogs().size());
    }
}
