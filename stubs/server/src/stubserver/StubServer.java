// Stand-in for the app's own API server (Constants.Ai_BASE + NetConfig paths), its host list, its ad config,
// its media files, the Aliyun OSS bucket the app uploads to and the VOD service that resolves its videos.
// JDK HttpServer + Gson, loopback only.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final boolean LOG = Boolean.getBoolean("stub.log");

    final Db db;
    private final HttpServer http;
    private final Routes routes = new Routes();
    /** Objects PUT by the OSS client, by request path (e.g. /stub-bucket/storage/x.json). */
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final byte[] sound, video;
    /** The package the update answer (StartRoutes, config.apk) offers at /media/apk/. */
    final byte[] apk;

    private StubServer(int port, Path data) throws IOException {
        db = new Db(data);
        sound = Files.readAllBytes(data.resolve("media/sound.wav"));
        video = Files.readAllBytes(data.resolve("media/video.mp4"));
        apk = Files.readAllBytes(data.resolve("media/app.apk"));
        for (Routes.Area a : Routes.AREAS) a.register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with fresh data from the data folder. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port, dataDir());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        String p = System.getProperty("stub.port", System.getenv("STUB_PORT"));
        StubServer s = start(p == null || p.isEmpty() ? 8765 : Integer.parseInt(p));
        System.out.println("stub server on " + s.baseUrl() + " (data " + s.db.dir + ")");
    }

    /** -Dstub.data, else stubs/server/data found from the working dir or one of its parents. */
    static Path dataDir() {
        String p = System.getProperty("stub.data");
        if (p != null) return Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            if (Files.isDirectory(d.resolve("stubs/server/data"))) return d.resolve("stubs/server/data");
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstub.data");
    }

    // ---- test hooks ----

    public Db db() { return db; }

    /** Logs the user in as Deng_Lu would and returns the new key (for tests that start logged in). */
    public String loginKey(String uid) {
        synchronized (db) {
            UserRoutes.signIn(db, db.user(uid));
            return Db.s(db.user(uid), "key");
        }
    }

    /** VIP (ad-free) on for a year, or off. */
    public void setVip(String uid, boolean on) { setMember(uid, "vip", on); }

    /** SVIP on for a year, or off. */
    public void setSvip(String uid, boolean on) { setMember(uid, "svip", on); }

    private void setMember(String uid, String kind, boolean on) {
        synchronized (db) {
            db.user(uid).addProperty(kind + "_expire", on ? System.currentTimeMillis() / 1000 + 365 * 86400L : 0);
        }
    }

    public void setPoints(String uid, int points) {
        synchronized (db) {
            db.user(uid).addProperty("integral", points);
        }
    }

    public int points(String uid) {
        synchronized (db) {
            return db.points(uid);
        }
    }

    /** Marks the row of table "orders" whose order_id matches as paid (WeChat orders stay unpaid otherwise). */
    public boolean markOrderPaid(String orderId) {
        synchronized (db) {
            JsonObject o = db.find("orders", "order_id", orderId);
            if (o != null) o.addProperty("paid", 1);
            return o != null;
        }
    }

    /** Bytes the OSS client uploaded at this path, or null. */
    public byte[] object(String path) {
        synchronized (db) {
            return objects.get(path);
        }
    }

    public Map<String, byte[]> objects() {
        synchronized (db) {
            return new LinkedHashMap<>(objects);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 200;
        byte[] out;
        String type;
        try {
            synchronized (db) {
                // Any PUT is stored under its path, whatever the bucket or Authorization header.
                // Aliyun OSS checks the request signature and answers 403 when it does not match,
                // but this stub accepts every upload.
                if (method.equals("PUT")) {
                    objects.put(path, body);
                    ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
                    ex.getResponseHeaders().add("x-oss-request-id", "stub-" + objects.size());
                    out = new byte[0];
                    type = "application/xml";
                } else if (objects.containsKey(path)) {
                    out = objects.get(path);
                    type = "application/octet-stream";
                } else if (path.startsWith("/media/img/")) {
                    out = images.computeIfAbsent(path, StubServer::png);
                    type = "image/png";
                } else if (path.startsWith("/media/audio/")) {
                    DictationRoutes.heard(db, path, ex.getRequestURI().getRawQuery());
                    out = sound;
                    type = "audio/wav";
                } else if (path.startsWith("/media/apk/")) {
                    out = apk;
                    type = "application/vnd.android.package-archive";
                } else if (path.startsWith("/media/video/")) {
                    out = video;
                    type = "video/mp4";
                } else if (path.startsWith("/web/")) {
                    out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>"
                            + path.substring(5) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    Object a = api(method, path, body, ex);
                    out = a instanceof Reply.Raw ? ((Reply.Raw) a).body : a.toString().getBytes(StandardCharsets.UTF_8);
                    type = a instanceof Reply.Raw ? ((Reply.Raw) a).type : "application/json; charset=utf-8";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        if (LOG) System.out.println("stub: " + method + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().add("Content-Type", type);
        boolean head = method.equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : out.length == 0 ? -1 : out.length);
        if (!head && out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    /** The route's answer as JSON text, or the Raw body it returned. */
    private Object api(String method, String path, byte[] body, HttpExchange ex) throws Exception {
        String p = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        Request req = new Request(this, method, p, ex.getRequestURI().getRawQuery(),
                ex.getRequestHeaders().getFirst("Content-Type"), body, ex.getRemoteAddress().getAddress().getHostAddress());
        Routes.Handler h = routes.find(p);
        Object r;
        if (h == null) {
            System.out.println("stub: unknown path " + method + " " + path + " " + req.params);
            r = Reply.empty("unknown path " + path);
        } else {
            try {
                r = h.handle(req);
            } catch (Reply thrown) {
                r = thrown;
            }
        }
        if (r instanceof Reply.Raw) return r;
        Reply rep = r instanceof Reply ? (Reply) r : Reply.ok(r);
        JsonObject o = new JsonObject();
        o.addProperty("code", rep.code);
        o.addProperty("msg", rep.msg);
        if (rep.data != null) o.add("data", GSON.toJsonTree(rep.data));
        return GSON.toJson(o).replace("{base}", baseUrl());
    }

    // ---- media ----

    private static final Pattern SIZE = Pattern.compile("_(\\d+)x(\\d+)\\.");

    /** A solid PNG whose colour comes from the name; "..._WxH.png" sets the size (default 120x120). */
    static byte[] png(String name) {
        Matcher m = SIZE.matcher(name);
        boolean sized = m.find();
        int w = sized ? Integer.parseInt(m.group(1)) : 120, h = sized ? Integer.parseInt(m.group(2)) : 120;
        int hash = name.hashCode();
        byte r = (byte) (64 + (hash & 0x7f)), g = (byte) (64 + (hash >> 8 & 0x7f)), b = (byte) (64 + (hash >> 16 & 0x7f));
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = r;
                    row[2 + 3 * x] = g;
                    row[3 + 3 * x] = b;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
