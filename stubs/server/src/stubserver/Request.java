// Stand-in for the app's API server: one request, its params (query + form/multipart/JSON body) and its user.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {
    public final String method, path, remote;
    public final Map<String, String> params = new HashMap<>();
    /** File parts of a multipart body, by field name. */
    public final Map<String, byte[]> files = new HashMap<>();
    public final byte[] body;
    public final Db db;
    final StubServer server;

    Request(StubServer server, String method, String path, String query, String contentType, byte[] body, String remote) {
        this.server = server;
        this.db = server.db;
        this.method = method;
        this.path = path;
        this.body = body;
        this.remote = remote;
        parseForm(query);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (ct.startsWith("multipart/")) {
            parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (ct.contains("json") && body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    params.put(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString());
                }
            }
        }
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            int n = headers.indexOf("name=\"");
            if (n < 0) continue;
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            if (headers.contains("filename=")) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Param value, "" when missing. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int pi(String name, int def) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String uid() { return p("uid"); }

    /** Base URL of this server, e.g. http://127.0.0.1:8765. */
    public String base() { return server.baseUrl(); }

    /** The user whose uid and key were sent, or null when not logged in (or the key is stale). */
    public JsonObject user() {
        JsonObject u = db.user(uid());
        return u != null && !p("key").isEmpty() && p("key").equals(Db.s(u, "key")) ? u : null;
    }

    /** True when a uid was sent whose user is logged in with another key (another device logged in since). */
    public boolean stale() {
        JsonObject u = db.user(uid());
        return u != null && !Db.s(u, "key").isEmpty() && !p("key").equals(Db.s(u, "key"));
    }

    /** The logged-in user; otherwise throws code 1001 (no login) or 2099 (logged in elsewhere). */
    public JsonObject login() {
        JsonObject u = db.user(uid());
        if (u == null || Db.s(u, "key").isEmpty()) throw Reply.fail(Reply.NEED_LOGIN, "请先登录");
        if (!p("key").equals(Db.s(u, "key"))) throw Reply.fail(Reply.ELSEWHERE, "检测到账号在其他设备登录，请重新登录");
        return u;
    }
}
