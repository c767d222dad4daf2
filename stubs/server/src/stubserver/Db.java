// Stand-in for the app's API server: the made-up data (stubs/server/data/*.json) and what the app posts, in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class Db {
    /** config.json: single settings (tab bar, boot page, k_* urls, ...). */
    public final JsonObject config;
    /** Every other data file is a table: users.json -> "users". Tables the app posts into are made on first use. */
    private final Map<String, JsonArray> tables = new HashMap<>();
    final Path dir;

    Db(Path dir) throws IOException {
        this.dir = dir;
        JsonObject cfg = new JsonObject();
        try (Stream<Path> files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                String name = f.getFileName().toString();
                if (!name.endsWith(".json")) continue;
                JsonElement e = JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8));
                if (name.equals("config.json")) cfg = e.getAsJsonObject();
                else tables.put(name.substring(0, name.length() - 5), e.getAsJsonArray());
            }
        }
        config = cfg;
    }

    public JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    public List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) out.add(e.getAsJsonObject());
        return out;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(table)) if (p.test(o)) out.add(o);
        return out;
    }

    /** Rows whose field equals value (compared as strings). */
    public List<JsonObject> where(String table, String field, String value) {
        return where(table, o -> s(o, field).equals(value));
    }

    public JsonObject find(String table, String field, String value) {
        List<JsonObject> l = where(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds a row; gives it the next numeric "id" when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            int max = 0;
            for (JsonObject o : rows(table)) max = Math.max(max, i(o, "id"));
            row.addProperty("id", max + 1);
        }
        table(table).add(row);
        return row;
    }

    public int remove(String table, Predicate<JsonObject> p) {
        JsonArray t = table(table);
        int n = 0;
        for (int k = t.size() - 1; k >= 0; k--) {
            if (p.test(t.get(k).getAsJsonObject())) {
                t.remove(k);
                n++;
            }
        }
        return n;
    }

    // ---- users, points, VIP ----

    public JsonObject user(String uid) {
        return uid == null || uid.isEmpty() ? null : find("users", "uid", uid);
    }

    public int points(String uid) {
        JsonObject u = user(uid);
        return u == null ? 0 : i(u, "integral");
    }

    public void addPoints(String uid, int delta, String why) {
        JsonObject u = user(uid);
        u.addProperty("integral", i(u, "integral") + delta);
        insert("integral_log", obj("uid", uid, "num", delta, "info", why, "create_time", now()));
    }

    /** Deducts n points when the balance allows; false (and nothing changed) otherwise. */
    public boolean spend(String uid, int n, String why) {
        if (points(uid) < n) return false;
        addPoints(uid, -n, why);
        return true;
    }

    /** Seconds left of a "vip" or "svip" membership (field <kind>_expire, epoch seconds); 0 when off. */
    public long left(JsonObject u, String kind) {
        return u == null ? 0 : Math.max(0, l(u, kind + "_expire") - System.currentTimeMillis() / 1000);
    }

    // ---- JSON helpers ----

    static final Gson GSON = new Gson();

    public static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    public static long l(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** obj("a", 1, "b", "x") -> {"a":1,"b":"x"}. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    public static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    public static String now() {
        return date(System.currentTimeMillis() / 1000);
    }

    public static String date(long epochSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(epochSeconds * 1000));
    }
}
