/*
 * Tests the REST service against an in-process JDK HttpServer on a free loopback port. serve
 * registers one path that records each request through a callback and answers with fixed JSON. It
 * then runs a call against a service built by RestController with that server's base URL and the
 * salt "pepper". The tests check the signing headers, or the method and query that reached the
 * server.
 */
package com.zalnetia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalnetia.api.controller.RestController;
import com.zalnetia.api.interfaces.ZalneTiaService;
import com.zalnetia.api.models.request.PointsProgramRequest;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import okhttp3.OkHttpClient;
import org.junit.Test;

public class LiquidBarcodeServiceImplTest {

    /**
     * Returns the SHA-256 of the UTF-8 text as lowercase hex, two digits per byte, 64 characters
     * in all.
     */
    private static String sha256(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Serves one path with a JSON answer, handing each request to `seen`, while `call` runs against the service. */
    private static void serve(String path, String answer, Consumer<HttpExchange> seen, Consumer<ZalneTiaService> call) throws Exception {
        // Port 0 lets the system pick a free port, which is then read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, ex -> {
            seen.accept(ex);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The body's length is sent in the headers before the body itself is written.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            // The call blocks inside the consumer, so the request completes before finally stops
            // the server.
            call.accept(new RestController(new OkHttpClient(), "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/", "pepper").getService());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void signsRequestWithTimestampSourceAndSalt() throws Exception {
        Map<String, String> received = new HashMap<>();
        // Header names are lowercased for lookup and only the first value of each is kept.
        serve("/v1/pin", "{\"Status\":\"SmsSent\"}",
                ex -> ex.getRequestHeaders().forEach((k, v) -> received.put(k.toLowerCase(), v.get(0))),
                service -> service.sendPinToUser("user-7", "37255512345").blockingGet());

        String timestamp = received.get("x-liquid-timestamp");
        // The timestamp is ISO-8601 UTC with milliseconds, as in yyyy-MM-ddTHH:mm:ss.SSSZ.
        assertTrue(timestamp, timestamp.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z"));
        // The signature is the SHA-256 of timestamp, user id, phone number and salt joined in that
        // order, with no separators.
        assertEquals(sha256(timestamp + "user-7" + "37255512345" + "pepper"), received.get("x-liquid-signature"));
        // Splitting on ";" drops any charset parameter from the content type.
        assertEquals("application/json", received.get("content-type").split(";")[0]);
    }

    @Test
    public void asksForThePointsHistoryWithAGetAndThePeriodInTheQuery() throws Exception {
        String[] received = new String[1];
        serve("/v1/points-program/user-7/history/points", "{\"Data\":[]}",
                ex -> received[0] = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery(),
                service -> service.getPointsProgram(new PointsProgramRequest("user-7", "Month", "3")).blockingGet());
        // The period travels as query parameters of a GET and not in a request body.
        assertEquals("GET PeriodType=Month&PeriodsNumber=3", received[0]);
    }
}
