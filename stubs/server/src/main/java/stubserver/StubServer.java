// Stand-in for the loyalty REST server (which cannot be had here): the HTTP side. Serves the signed
// API under /v1/ (see Loyalty), the translation file at /appresources/translations/translations.json,
// the Remote Config values the app's Firebase stand-in fetches at /remoteconfig,
// the web pages the app opens (payment, card registration, my page) and generated images under /img/.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final String TRANSLATIONS = "/appresources/translations/translations.json";
    private static final String REMOTE_CONFIG = "/remoteconfig";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Loyalty loyalty;
    private final JsonElement remoteConfig;
    private final String salt = System.getProperty("stub.salt", "SALT_PLACEHOLDER");

    private StubServer(int port, JsonObject data) throws IOException {
        this.loyalty = new Loyalty(data);
        this.remoteConfig = data.get("RemoteConfig");
        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port (0 = a free one), seeded from data.json. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port, JsonParser.parseString(readData()).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last PIN made for this phone (the one written to the log in place of an SMS), or null. */
    public String pinFor(String msn) { return loyalty.pinFor(msn); }

    /** The push tokens the user's devices registered (POST device), by device id. */
    public java.util.Map<String, String> pushTokens(String userId) { return loyalty.pushTokens(userId); }

    /** The phones the user invited (POST referral), in order. */
    public List<String> referrals(String userId) { return loyalty.referrals(userId); }

    public static void main(String[] args) throws InterruptedException {
        String p = System.getProperty("stub.port", System.getenv("STUB_PORT"));
        StubServer server = start(p == null || p.isEmpty() ? 8089 : Integer.parseInt(p));
        System.out.println("Stub loyalty server: http://127.0.0.1:" + server.port() + "/v1/ , translations http://127.0.0.1:"
                + server.port() + TRANSLATIONS + " (" + translationsFile() + ")");
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { server.stop(); done.countDown(); }));
        done.await();
    }

    // ---------------------------------------------------------------- files

    /** data.json: -Dstub.data, else stubs/server/data.json from the repository root or its app/ dir, else the copy in the jar. */
    private static String readData() throws IOException {
        String prop = System.getProperty("stub.data");
        if (prop != null) return Files.readString(Path.of(prop));
        for (String c : List.of("stubs/server/data.json", "../stubs/server/data.json", "../../stubs/server/data.json"))
            if (Files.exists(Path.of(c))) return Files.readString(Path.of(c));
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) throw new IOException("stubs/server/data.json not found");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** -Dstub.translations, else the app's src/main/assets/RALVELIO.json seen from the repository root, app/ or stubs/server/. */
    private static Path translationsFile() {
        String prop = System.getProperty("stub.translations");
        if (prop != null) return Path.of(prop);
        List<String> candidates = List.of("src/main/assets/RALVELIO.json", "../src/main/assets/RALVELIO.json", "../../src/main/assets/RALVELIO.json");
        for (String c : candidates) if (Files.exists(Path.of(c))) return Path.of(c).toAbsolutePath().normalize();
        return Path.of(candidates.get(0)).toAbsolutePath();
    }

    /** The published Remote Config values: the JSON file at -Dstub.remoteConfig, else data.json's RemoteConfig. */
    private byte[] remoteConfig() throws IOException {
        String prop = System.getProperty("stub.remoteConfig");
        if (prop != null) return Files.readAllBytes(Path.of(prop));
        return Loyalty.GSON.toJson(remoteConfig).getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status;
        try {
            if (path.startsWith("/v1/")) status = api(ex, path.substring(4));
            else if (path.equals(TRANSLATIONS)) status = translations(ex);
            else if (path.equals(REMOTE_CONFIG)) status = send(ex, 200, "application/json; charset=utf-8", remoteConfig());
            else if (path.startsWith("/img/") && path.endsWith(".png")) status = send(ex, 200, "image/png", image(path));
            else {
                Loyalty.Page page = loyalty.page(path, base(ex));
                if (page == null) status = error(ex, new Loyalty.ApiError(404, "404", "Not found: " + path));
                else if (page.location() != null) {
                    ex.getResponseHeaders().set("Location", page.location());
                    status = send(ex, page.status(), "text/html; charset=utf-8", new byte[0]);
                } else status = send(ex, page.status(), "text/html; charset=utf-8", page.html().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = error(ex, new Loyalty.ApiError(500, "500", String.valueOf(e)));
        } finally {
            ex.close();
        }
        System.out.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
    }

    private int api(HttpExchange ex, String path) throws IOException {
        Loyalty.Req r = new Loyalty.Req();
        r.method = ex.getRequestMethod();
        r.path = path;
        r.base = base(ex);
        r.header = h -> ex.getRequestHeaders().getFirst(h);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.query.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.isBlank()) {
                JsonElement e = JsonParser.parseString(body);
                if (!e.isJsonObject()) throw new Loyalty.ApiError(400, "1", "The body must be a JSON object");
                r.body = e.getAsJsonObject();
            }
            return send(ex, 200, "application/json; charset=utf-8", Loyalty.GSON.toJson(loyalty.call(r, salt)).getBytes(StandardCharsets.UTF_8));
        } catch (Loyalty.ApiError e) {
            return error(ex, e);
        } catch (com.google.gson.JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException
                 | java.time.DateTimeException e) {
            return error(ex, new Loyalty.ApiError(400, "1", "Malformed request: " + e.getMessage()));
        }
    }

    /** The translation file with an ETag (SHA-256 of the content) and Last-Modified; 304 when the client's copy is current. */
    private int translations(HttpExchange ex) throws IOException {
        String m = ex.getRequestMethod();
        if (!m.equals("GET") && !m.equals("HEAD")) return error(ex, new Loyalty.ApiError(405, "405", "Use GET or HEAD"));
        Path f = translationsFile();
        if (!Files.isRegularFile(f)) return error(ex, new Loyalty.ApiError(404, "404", "No translation file " + f));
        byte[] body = Files.readAllBytes(f);
        String etag = "\"" + hex(body) + "\"";
        Instant modified = Files.getLastModifiedTime(f).toInstant().truncatedTo(ChronoUnit.SECONDS);
        var h = ex.getResponseHeaders();
        h.set("ETag", etag);
        h.set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(modified.atZone(ZoneOffset.UTC)));
        h.set("Cache-Control", "no-cache");
        String inm = ex.getRequestHeaders().getFirst("If-None-Match"), ims = ex.getRequestHeaders().getFirst("If-Modified-Since");
        boolean current;
        if (inm != null) {
            current = false;
            for (String t : inm.split(",")) current |= t.trim().equals("*") || t.trim().replaceFirst("^W/", "").equals(etag);
        } else {
            try {
                current = ims != null && !ZonedDateTime.parse(ims, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().isBefore(modified);
            } catch (java.time.format.DateTimeParseException e) {
                current = false;
            }
        }
        if (current) return send(ex, 304, null, null);
        h.set("Content-Type", "application/json; charset=utf-8");
        if (m.equals("HEAD")) {
            h.set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(200, -1);
            return 200;
        }
        return send(ex, 200, "application/json; charset=utf-8", body);
    }

    /** A 64x64 PNG whose colour comes from its name (the images the content and shop data point to). */
    private static byte[] image(String path) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? rgb : rgb ^ 0x202020);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    private static int error(HttpExchange ex, Loyalty.ApiError e) throws IOException {
        JsonObject status = Loyalty.obj("ErrorCode", e.code, "Message", e.getMessage());
        return send(ex, e.http, "application/json; charset=utf-8", Loyalty.GSON.toJson(Loyalty.obj("ResponseStatus", status)).getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = body == null || body.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) ex.getResponseBody().write(body);
        return status;
    }

    private static String hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
