// Stand-in for the app's API server: dictation (grade -> book -> unit -> words), the user's own words, the
// handwriting check of a photographed sheet and the dictation records.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class DictationRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        // DECTATION_GRADELIST; dectation.bean.DectationGradeBean (missing): data[] {id:int, name, image}
        r.add("/dictation/dictationgradelist", q -> grades(q.db));
        // DECTATION_BOOKLIST; dectation.bean.DectationBookBean (missing): data[] {bookid:int, title, pic, edition_name}
        r.add("/dictation/dictationbooklist", q -> books(q, q.p("grade")));
        r.add("/dictation/dictationcourselist", q -> units(q, q.p("bid"))); // DECTATION_COURSELIST, DectationUnitBean
        r.add("/dictation/dictationwords", this::words); // DECTATION_WORDLIST, DectationWordBean / DectationUserWordBean
        r.add("/dictation/adduserword", this::addWord); // DECTATION_ADDWORD, CommonData
        r.add("/dictation/deluserword", this::delWord); // DECTATION_DELWORD, CommonData
        // DECTATION_RECORD; dectation.bean.DectationRecordBean (missing): data[] {url}
        r.add("/dictation/dictationrecord", this::records);
        // DECTATION_HWOCR; dectation.bean.DectationOcrBean (missing):
        // data {block[] {line[] {location {top_left {x,y}, right_bottom {x,y}}, word[] {content}}}}
        r.add("/xunfei/gethwinfo", this::hwOcr);
    }

    /** Grades that have books, for the dictation and the word dictionary. */
    static JsonArray grades(Db db) {
        JsonArray out = new JsonArray();
        for (JsonObject g : db.rows("grades")) {
            out.add(obj("id", i(g, "id"), "name", s(g, "name"), "image", "{base}/media/img/grade_" + s(g, "id") + ".png"));
        }
        return out;
    }

    /** Books of a grade (books.json), as the dictation and word book lists read them. */
    static Object books(Request q, String grade) {
        JsonArray out = new JsonArray();
        for (JsonObject b : q.db.where("books", "grade_id", grade)) {
            out.add(obj("bookid", i(b, "id"), "title", s(b, "name"), "pic", s(b, "img"), "edition_name", s(b, "edition")));
        }
        return out.size() == 0 ? Reply.empty("暂无课本") : out;
    }

    /** A book's units, each with one class (the unit itself); units after the first need login. */
    static Object units(Request q, String bookId) {
        JsonObject book = q.db.find("books", "id", bookId);
        if (book == null) book = q.db.find("p15_books", "id", bookId); // a dx book (the dx home's 英语单词 tile)
        if (book == null) return Reply.empty("课本不存在");
        JsonArray list = new JsonArray();
        for (JsonObject u : q.db.where("units", "book_id", bookId)) {
            JsonArray classes = new JsonArray();
            classes.add(obj("id", i(u, "id"), "name", s(u, "name") + " " + s(u, "title"), "is_login", unitLogin(u), "tag", 0));
            list.add(obj("id", i(u, "id"), "name", s(u, "name"), "classes", classes));
        }
        return obj("top_title", book.has("name") ? s(book, "name") : s(book, "title"), "list", list);
    }

    static int unitLogin(JsonObject unit) {
        return i(unit, "sort") > 1 ? 1 : 0;
    }

    // entrance 0: the unit's words and the user's own (DectationWordBean.Data); entrance 1: only the user's own words
    // (DectationUserWordBean data[]).
    private Object words(Request q) {
        JsonObject unit = q.db.find("units", "id", q.p("cid"));
        if (unit == null) return Reply.empty("单元不存在");
        JsonObject book = q.db.find("books", "id", s(unit, "book_id"));
        boolean chinese = "语文".equals(s(book, "subject"));
        JsonObject u = q.user();
        if ("1".equals(q.p("entrance"))) {
            u = q.login();
            JsonArray own = ownWords(q.db, s(u, "uid"), q.p("cid"), chinese);
            return own.size() == 0 ? Reply.empty("暂无内容") : own;
        }
        if (unitLogin(unit) == 1 && u == null) q.login();
        JsonArray list = new JsonArray();
        if (chinese) {
            for (JsonObject w : q.db.where("dictation_words", "unit_id", q.p("cid"))) {
                list.add(obj("id", i(w, "id"), "name", s(w, "word"), "yinbiao", s(w, "yinbiao"), "mean", s(w, "mean"),
                        "audio_cn", s(w, "audio_cn"), "audio_en", "", "pic", "", "user_add", "0"));
            }
        } else {
            for (JsonObject w : q.db.where("words", "unit_id", q.p("cid"))) {
                list.add(obj("id", i(w, "id"), "name", s(w, "word"), "yinbiao", s(w, "phonetic"), "mean", s(w, "cn"),
                        "audio_cn", "{base}/media/audio/cn_" + s(w, "id") + ".wav", "audio_en", s(w, "audio"), "pic", s(w, "img"),
                        "user_add", "0"));
            }
        }
        if (u != null) {
            String uid = s(u, "uid");
            list.addAll(ownWords(q.db, uid, q.p("cid"), chinese));
            // The sheet the user writes next is read as the words the dictation then plays (see hwOcr and heard):
            // their audio URLs carry the user, and "audio" maps each audio path to its word.
            JsonObject audio = new JsonObject();
            for (JsonElement e : list) {
                JsonObject w = e.getAsJsonObject();
                for (String k : new String[]{"audio_cn", "audio_en"}) {
                    if (s(w, k).isEmpty()) continue;
                    audio.addProperty(s(w, k).replace("{base}", ""), s(w, "name"));
                    w.addProperty(k, s(w, k) + "?uid=" + uid);
                }
            }
            q.db.remove("dictation_last", x -> s(x, "uid").equals(uid));
            q.db.insert("dictation_last", obj("uid", uid, "audio", audio, "words", new JsonArray()));
        }
        if (list.size() == 0) return Reply.empty("本单元暂无听写内容");
        return obj("study_id", i(book, "grade_id") <= 6 ? "1" : "2", "list", list, "subject", s(book, "subject"),
                "is_login", String.valueOf(unitLogin(unit)), "grade_name", s(book, "grade"), "class_name", s(unit, "title"));
    }

    /** A fetch of a dictation word's audio (query uid=...) adds the word to what the user was last dictated, played now. */
    static void heard(Db db, String path, String query) {
        JsonObject last = query == null || !query.startsWith("uid=") ? null : db.find("dictation_last", "uid", query.substring(4));
        if (last == null || !last.has("audio") || !last.getAsJsonObject("audio").has(path)) return;
        JsonElement word = last.getAsJsonObject("audio").get(path);
        last.addProperty("time", Db.now());
        if (!last.getAsJsonArray("words").contains(word)) last.getAsJsonArray("words").add(word);
    }

    private static JsonArray ownWords(Db db, String uid, String cid, boolean chinese) {
        JsonArray out = new JsonArray();
        for (JsonObject w : db.where("dictation_userwords", x -> s(x, "uid").equals(uid) && s(x, "cid").equals(cid))) {
            String audio = "{base}/media/audio/user_" + s(w, "id") + ".wav";
            out.add(obj("id", i(w, "id"), "name", s(w, "word"), "yinbiao", "", "mean", "", "user_add", 1,
                    "audio_cn", chinese ? audio : "", "audio_en", chinese ? "" : audio, "pic", ""));
        }
        return out;
    }

    private Object addWord(Request q) {
        JsonObject u = q.login();
        String word = q.p("word").trim();
        if (word.isEmpty()) return Reply.fail(1003, "请先输入内容");
        if (q.db.find("units", "id", q.p("cid")) == null) return Reply.fail(1006, "单元不存在");
        boolean known = !q.db.where("dictation_userwords", x -> s(x, "uid").equals(s(u, "uid")) && s(x, "cid").equals(q.p("cid"))
                && s(x, "word").equalsIgnoreCase(word)).isEmpty()
                || !q.db.where("words", x -> s(x, "unit_id").equals(q.p("cid")) && s(x, "word").equalsIgnoreCase(word)).isEmpty()
                || !q.db.where("dictation_words", x -> s(x, "unit_id").equals(q.p("cid")) && s(x, "word").equals(word)).isEmpty();
        if (known) return Reply.fail(1004, "该词语已存在");
        q.db.insert("dictation_userwords", obj("uid", s(u, "uid"), "cid", q.p("cid"), "word", word, "time", Db.now()));
        return Reply.ok("添加成功", null);
    }

    // wid_str is the id list as Java prints it, e.g. "[3, 7]".
    private Object delWord(Request q) {
        String uid = s(q.login(), "uid");
        List<String> ids = new ArrayList<>();
        for (String id : q.p("wid_str").replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!id.isEmpty()) ids.add(id);
        }
        int n = q.db.remove("dictation_userwords", x -> s(x, "uid").equals(uid) && s(x, "cid").equals(q.p("cid"))
                && ids.contains(s(x, "id")));
        return n == 0 ? Reply.fail(1006, "请选择要删除的词语") : Reply.ok("删除成功", null);
    }

    private Object records(Request q) {
        String uid = s(q.login(), "uid");
        JsonArray out = new JsonArray();
        List<JsonObject> rows = q.db.where("dictation_records", "uid", uid);
        for (int k = rows.size() - 1; k >= 0; k--) out.add(obj("url", s(rows.get(k), "url")));
        return out.size() == 0 ? Reply.empty("暂无听写记录") : out;
    }

    /**
     * Stands in for the handwriting recogniser: it finds the written lines on the uploaded sheet (rows of dark
     * pixels on the light paper, with their real boxes) and reads them, top to bottom, as the words of the user's
     * last dictation, in the order their audio was played (see heard); lines beyond those words read as nothing.
     * The app marks the lines against its own word list. Each checked sheet becomes a dictation record.
     */
    private Object hwOcr(Request q) throws Exception {
        String uid = s(q.login(), "uid");
        String path = URI.create(q.p("file_path")).getPath();
        byte[] bytes = path == null ? null : q.server.object(path.replaceAll("/+", "/"));
        BufferedImage img = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        if (img == null) return Reply.fail(2002, "图片无法识别");
        JsonObject last = q.db.find("dictation_last", "uid", uid);
        JsonArray words = last == null ? new JsonArray() : last.getAsJsonArray("words");
        JsonArray lines = new JsonArray();
        for (int[] box : inkLines(img)) {
            String content = lines.size() < words.size() ? words.get(lines.size()).getAsString() : "";
            JsonArray word = new JsonArray();
            for (String part : content.split(" ")) word.add(obj("content", part));
            lines.add(obj("location", obj("top_left", obj("x", box[0], "y", box[1]), "right_bottom", obj("x", box[2], "y", box[3])),
                    "word", word));
        }
        q.db.insert("dictation_records", obj("uid", uid, "url", q.p("file_path"), "lines", lines.size(), "time", Db.now()));
        JsonArray block = new JsonArray();
        block.add(obj("line", lines));
        return obj("block", block);
    }

    /** Boxes {left, top, right, bottom} of the bands of rows holding dark pixels, top to bottom. */
    static List<int[]> inkLines(BufferedImage img) {
        List<int[]> out = new ArrayList<>();
        int w = img.getWidth(), h = img.getHeight(), top = -1, left = w, right = -1;
        for (int y = 0; y <= h; y++) {
            int dark = 0, l = w, r = -1;
            for (int x = 0; y < h && x < w; x++) {
                int rgb = img.getRGB(x, y);
                if (((rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff)) / 3 < 100) {
                    dark++;
                    l = Math.min(l, x);
                    r = x;
                }
            }
            if (dark > 0) {
                if (top < 0) top = y;
                left = Math.min(left, l);
                right = Math.max(right, r);
            } else if (top >= 0) {
                if (y - top >= 4) out.add(new int[]{left, top, right, y - 1});
                top = -1;
                left = w;
                right = -1;
            }
        }
        return out;
    }
}
