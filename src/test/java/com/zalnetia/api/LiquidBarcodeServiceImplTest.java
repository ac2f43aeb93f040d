package com.zalnetia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalnetia.api.controller.RestController;
import com.zalnetia.api.models.request.PointsProgramRequest;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import okhttp3.OkHttpClient;
import org.junit.Test;

public class LiquidBarcodeServiceImplTest {

    private static String sha256(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void signsRequestWithTimestampSourceAndSalt() throws Exception {
        Map<String, String> received = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/pin", ex -> {
            ex.getRequestHeaders().forEach((k, v) -> received.put(k.toLowerCase(), v.get(0)));
            byte[] answer = "{\"Status\":\"SmsSent\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        try {
            new RestController(new OkHttpClient(), "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/", "pepper")
                    .getService().sendPinToUser("user-7", "37255512345").blockingGet();

            String timestamp = received.get("x-liquid-timestamp");
            assertTrue(timestamp, timestamp.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z"));
            assertEquals(sha256(timestamp + "user-7" + "37255512345" + "pepper"), received.get("x-liquid-signature"));
            assertEquals("application/json", received.get("content-type").split(";")[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void asksForThePointsHistoryWithAGetAndThePeriodInTheQuery() throws Exception {
        String[] received = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/points-program/user-7/history/points", ex -> {
            received[0] = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery();
            byte[] answer = "{\"Data\":[]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        try {
            new RestController(new OkHttpClient(), "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/", "pepper")
                    .getService().getPointsProgram(new PointsProgramRequest("user-7", "Month", "3")).blockingGet();
            assertEquals("GET PeriodType=Month&PeriodsNumber=3", received[0]);
        } finally {
            server.stop(0);
        }
    }
}
