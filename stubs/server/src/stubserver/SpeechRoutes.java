// Stand-in for the app's API server: spoken evaluation (grade and book lists, the explanation of a scored sentence,
// the rank of a sentence) and recitation (grade, book, lesson, content, free times and points, uploaded results,
// records, day and total ranks). The evaluation counts and uploads live in EnglishRoutes (shared with follow-read).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class SpeechRoutes implements Routes.Area {
    /** Recitations a day for free; after that each costs RECITE_POINTS points. */
    static final int RECITE_FREE = 3, RECITE_POINTS = 1;
    /** Points the first three of a rank may claim once a day. */
    static final int RANK_POINTS = 5;

    @Override
    public void register(Routes r) {
        r.add("/listen/gradeList", this::grades); // LISTEN_GRADE_LIST, speech.bean.ReciteGradeBean: data[] {id, gid, name, image}
        r.add("/listen/bookList", this::evalBooks); // LISTEN_BOOK_LIST, speech.bean.ReciteBookBean: data[] {bookid, title, pic, ...}
        r.add("/spokentest/get_explain_xf", this::explain); // SPOKENTEST_GETEXPLAINXF, iflytek.bean.DianduJiuyinBean
        r.add("/spokentest/getRank", this::spokenRank); // Rank, iflytek.bean.CepingRankBean
        r.add("/spokentest/getintegral", q -> claim(q, "spoken", q.p("spoken_id"), spokenBoard(q, q.p("spoken_id")))); // Rank_JIFEN
        r.add("/recite/reciteGradeList", this::grades); // RECITE_GRADE_LIST, ReciteGradeBean
        r.add("/recite/reciteBookList", this::reciteBooks); // RECITE_BOOK_LIST, ReciteBookBean
        r.add("/recite/reciteCourseList", this::lessons); // RECITE_UNIT_LIST, ReciteUnitBean: data {top_title, list[] {name, classes[] {id, name, is_login}}}
        r.add("/recite/getcontentlist", this::content); // RECITE_CONTENT_LIST_TEST, ReciteContent2Bean
        r.add("/recite/reciteToken", this::token); // RECITE_GET_TOKEN, RecitteTokenBean: data {id, model_id, appkey}
        r.add("/recite/reciteSkill", this::skill); // RECITE_SKILL_LIST, Skill: data {content}
        r.add("/recite/getlefttimestoday", q -> String.valueOf(freeLeft(q, s(q.login(), "uid")))); // RECITE_RECORD_FREETIMES, UploadData
        r.add("/recite/payintegraltimes", this::payTimes); // RECITE_RECORD_KOUCISHU, UploadData
        r.add("/recite/uploadrecord", this::upload); // RECITE_UPLOAD, UploadData: data = the record id
        r.add("/recite/sharerecord", this::share); // RECITE_GETSHAREID, UploadData: data = the share id
        r.add("/recite/recordlistnew", this::records); // RECITE_RECORD_LIST_NEW, ReciteRecordBean: data[] {id, title, create_time}
        r.add("/recite/getrecordListdetail", this::record); // RECITE_COLLECT_LIST, ReciteRecordListBean
        r.add("/recite/getrankday", q -> reciteRank(q, true)); // RECITE_RECORD_RANKDAY, ReciteRankDayBean
        r.add("/recite/getranktotal", q -> reciteRank(q, false)); // RECITE_RECORD_RANKZONGBANG, ReciteRankDayBean
        r.add("/recite/getIntegral", q -> claim(q, "recite", q.p("cid"), reciteBoard(q, q.p("cid"), true))); // RECITE_RECORD_GETJIFEN
    }

    private static String today() {
        return Db.now().substring(0, 10);
    }

    // ---- spoken evaluation ----

    private Object grades(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject g : q.db.rows("grades")) {
            out.add(obj("id", i(g, "id"), "gid", s(g, "id"), "name", s(g, "name"), "image", "{base}/media/img/grade_" + s(g, "id") + ".png"));
        }
        return out;
    }

    private static JsonObject bookRow(JsonObject b, String id, String title, String pic) {
        return obj("bookid", Integer.parseInt(id), "title", title, "pic", pic, "subject_name", s(b, "subject_name").isEmpty() ? s(b, "subject") : s(b, "subject_name"),
                "edition_name", s(b, "edition_name").isEmpty() ? s(b, "edition") : s(b, "edition_name"),
                "ceci_name", s(b, "ceci_name").isEmpty() ? s(b, "ceci") : s(b, "ceci_name"));
    }

    private Object evalBooks(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject b : q.db.where("books", "grade_id", q.p("gid"))) out.add(bookRow(b, s(b, "id"), s(b, "bookname"), s(b, "img")));
        return out.size() == 0 ? Reply.empty("暂无课本") : out;
    }

    /** The units scored below 8 (of 10) in the record (Base64 JSON [{content, score}]) get a word and an explanation audio. */
    private Object explain(Request q) {
        q.login();
        JsonArray list = new JsonArray();
        try {
            String json = new String(Base64.getDecoder().decode(q.p("record")), StandardCharsets.UTF_8);
            for (var e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject u = e.getAsJsonObject();
                if (Integer.parseInt(s(u, "score")) < 8) {
                    list.add(obj("audio", "{base}/media/audio/word_" + s(u, "content") + ".wav",
                            "explain_audio", "{base}/media/audio/explain_" + s(u, "content") + ".wav"));
                }
            }
        } catch (RuntimeException ignored) {
            // no record: nothing to explain word by word
        }
        JsonObject sentence = q.db.find("sentences", "id", q.p("spoken_id"));
        return obj("audio_start", "{base}/media/audio/tongxuenihao.wav", "audio_end", "{base}/media/audio/bubiaozhun.wav",
                "audio", sentence == null ? "" : s(sentence, "audio"), "explain_audio", "{base}/media/audio/explain_" + q.p("spoken_id") + ".wav",
                "list", list);
    }

    /** Each user's best upload for the sentence, best first. */
    private static List<JsonObject> spokenBoard(Request q, String spokenId) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonObject x : q.db.where("spoken_rank", "spoken_id", spokenId)) {
            JsonObject old = best.get(s(x, "uid"));
            if (old == null || i(x, "score") > i(old, "score")) best.put(s(x, "uid"), x);
        }
        List<JsonObject> board = new ArrayList<>(best.values());
        board.sort(Comparator.comparingInt((JsonObject x) -> -i(x, "score")));
        return board;
    }

    private Object spokenRank(Request q) {
        return board(q, spokenBoard(q, q.p("spoken_id")), "spoken", q.p("spoken_id"), x -> audioUrl(s(x, "oss_url")));
    }

    // ---- ranks (both kinds) ----

    /** An uploaded recording: the app sends the OSS object key; it is served from the stand-in's bucket. */
    private static String audioUrl(String key) {
        if (key.isEmpty() || key.startsWith("http")) return key;
        return "{base}/stub-bucket/" + (key.startsWith("/") ? key.substring(1) : key);
    }

    private Object board(Request q, List<JsonObject> board, String kind, String key, java.util.function.Function<JsonObject, String> audio) {
        JsonObject u = q.login();
        String me = s(u, "uid");
        JsonArray rows = new JsonArray();
        for (JsonObject x : HomeRoutes.page(board, q.pi("page", 1), 20)) {
            JsonObject who = q.db.user(s(x, "uid"));
            rows.add(obj("id", s(x, "id"), "uid", s(x, "uid"), "username", s(who, "name"), "avatar", s(who, "avatar"),
                    "level", s(who, "level"), "level_img", "{base}/media/img/frame_" + s(who, "level") + ".png",
                    "score", s(x, "score").contains(".") ? s(x, "score") : String.valueOf(i(x, "score")), "class_id", s(x, "cid"),
                    "create_time", s(x, "create_time"), "audio_url", audio.apply(x)));
        }
        int rank = 0;
        for (int n = 0; n < board.size(); n++) if (s(board.get(n), "uid").equals(me)) rank = n + 1;
        JsonObject mine = rank == 0 ? null : board.get(rank - 1);
        boolean claimed = !q.db.where("rank_claims", c -> s(c, "uid").equals(me) && s(c, "kind").equals(kind)
                && s(c, "key").equals(key) && s(c, "day").equals(today())).isEmpty();
        return obj("is_on", rank == 0 ? "0" : "1", "user_rank", rank == 0 ? "未上榜" : String.valueOf(rank),
                "score", mine == null ? "" : s(mine, "score"), "username", s(u, "name"), "avatar", s(u, "avatar"),
                "audio_url", mine == null ? "" : audio.apply(mine),
                "get_integral", rank >= 1 && rank <= 3 && !claimed ? String.valueOf(RANK_POINTS) : "0", "rankinfo", rows);
    }

    /** The first three of a board claim RANK_POINTS once a day. */
    private Object claim(Request q, String kind, String key, List<JsonObject> board) {
        JsonObject u = q.login();
        String me = s(u, "uid");
        int rank = 0;
        for (int n = 0; n < board.size(); n++) if (s(board.get(n), "uid").equals(me)) rank = n + 1;
        if (rank < 1 || rank > 3) return Reply.fail(2001, "进入前三名才可以领取积分");
        if (!q.db.where("rank_claims", c -> s(c, "uid").equals(me) && s(c, "kind").equals(kind) && s(c, "key").equals(key)
                && s(c, "day").equals(today())).isEmpty()) return Reply.fail(2002, "今天已经领取过了");
        q.db.insert("rank_claims", obj("uid", me, "kind", kind, "key", key, "day", today()));
        q.db.addPoints(me, RANK_POINTS, "排行榜奖励");
        return Reply.ok("领取成功，积分+" + RANK_POINTS, null);
    }

    // ---- recitation ----

    private Object reciteBooks(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject b : q.db.where("recite_books", "grade_id", q.p("grade"))) out.add(bookRow(b, s(b, "id"), s(b, "title"), s(b, "pic")));
        return out.size() == 0 ? Reply.empty("暂无课本") : out;
    }

    private Object lessons(Request q) {
        JsonObject b = q.db.find("recite_books", "id", q.p("bid"));
        if (b == null) return Reply.empty("暂无内容");
        List<JsonObject> lessons = q.db.where("recite_lessons", "book_id", s(b, "id"));
        lessons.sort(Comparator.comparingInt(x -> i(x, "sort")));
        Map<String, JsonArray> units = new LinkedHashMap<>();
        for (JsonObject l : lessons) {
            units.computeIfAbsent(s(l, "unit"), k -> new JsonArray()).add(obj("id", i(l, "id"), "name", s(l, "name"), "is_login", i(l, "is_login")));
        }
        JsonArray list = new JsonArray();
        units.forEach((name, classes) -> list.add(obj("name", name, "classes", classes)));
        return obj("top_title", s(b, "title"), "list", list);
    }

    private Object content(Request q) {
        JsonObject lesson = q.db.find("recite_lessons", "id", q.p("cid"));
        if (lesson == null) return Reply.empty("内容正在制作中");
        JsonObject book = q.db.find("recite_books", "id", s(lesson, "book_id"));
        List<JsonObject> rows = q.db.where("recite_content", "lesson_id", s(lesson, "id"));
        rows.sort(Comparator.comparingInt((JsonObject x) -> i(x, "section_sort")).thenComparingInt(x -> i(x, "content_sort")));
        Map<Integer, JsonArray> sections = new LinkedHashMap<>();
        for (JsonObject x : rows) {
            String c = s(x, "content");
            sections.computeIfAbsent(i(x, "section_sort"), k -> new JsonArray()).add(obj("id", i(x, "id"), "content", c,
                    "section_sort", i(x, "section_sort"), "content_sort", i(x, "content_sort"), "error_line_init", c, "error_line", c,
                    "is_title", i(x, "is_title"), "huanhang", i(x, "huanhang"), "content_start", 0, "content_end", c.length(),
                    "special_list", new JsonArray()));
        }
        JsonArray all = new JsonArray();
        sections.values().forEach(all::add);
        return obj("allcontent", all, "course_name", s(lesson, "name"), "subject", s(book, "subject"), "is_login", i(lesson, "is_login"),
                "type", s(lesson, "type"));
    }

    private Object token(Request q) {
        q.login();
        // The id, model_id and appkey here are fixed placeholder strings; only the subject param
        // is used, and the user or lesson is not. A real server would hand out credentials that a
        // speech-evaluation service accepts, and these strings will not work with one.
        return obj("id", "stub-token-" + q.p("subject"), "model_id", "stub-model", "appkey", "stub-appkey");
    }

    private Object skill(Request q) {
        JsonObject lesson = q.db.find("recite_lessons", "id", q.p("cid"));
        return obj("content", lesson == null ? "" : s(lesson, "skill"));
    }

    private static int freeLeft(Request q, String uid) {
        return Math.max(0, RECITE_FREE - q.db.where("recite_use", x -> s(x, "uid").equals(uid) && s(x, "kind").equals("free")
                && s(x, "day").equals(today())).size());
    }

    /** One recitation: a free time while any is left today, else RECITE_POINTS points; 2001 when short. */
    private Object payTimes(Request q) {
        String uid = s(q.login(), "uid");
        if (freeLeft(q, uid) > 0) {
            q.db.insert("recite_use", obj("uid", uid, "kind", "free", "cid", q.p("cid"), "day", today()));
        } else if (q.db.spend(uid, RECITE_POINTS, "背诵")) {
            q.db.insert("recite_use", obj("uid", uid, "kind", "points", "cid", q.p("cid"), "day", today()));
        } else {
            return Reply.fail(2001, "积分不足");
        }
        return String.valueOf(freeLeft(q, uid));
    }

    private Object upload(Request q) {
        JsonObject u = q.login();
        if (q.p("cid").isEmpty()) return Reply.fail(3001, "缺少背诵内容");
        JsonObject lesson = q.db.find("recite_lessons", "id", q.p("cid"));
        JsonObject row = q.db.insert("recite_records", obj("uid", s(u, "uid"), "cid", q.p("cid"),
                "title", lesson == null ? "背诵" : s(lesson, "name"), "subject", q.p("subject"), "content", q.p("content"),
                "align", q.p("align"), "position", q.p("position"), "position_title", q.p("position_title"),
                "cuo", q.p("cuo"), "cuo_score", q.p("cuo_score"), "tip", q.p("tip"), "tip_score", q.p("tip_score"),
                "repeat", q.p("repeat"), "repeat_score", q.p("repeat_score"), "usetime", q.p("usetime"),
                "usetime_score", q.p("usetime_score"), "score", q.p("total_score"), "isall", q.p("isall"), "type", q.p("type"),
                "oss_url", q.p("oss_url"), "create_time", Db.now(), "day", today()));
        return s(row, "id");
    }

    private Object share(Request q) {
        JsonObject u = q.login();
        JsonObject rec = q.db.find("recite_records", "id", q.p("record_id"));
        if (rec == null || !s(rec, "uid").equals(s(u, "uid"))) return Reply.empty("没有这条背诵记录");
        q.db.insert("recite_shares", obj("uid", s(u, "uid"), "record_id", s(rec, "id"), "create_time", Db.now()));
        return s(rec, "id");
    }

    private List<JsonObject> myRecords(Request q, String uid) {
        List<JsonObject> mine = q.db.where("recite_records", "uid", uid);
        mine.sort(Comparator.comparingInt((JsonObject x) -> -i(x, "id")));
        return mine;
    }

    private Object records(Request q) {
        String uid = s(q.login(), "uid");
        JsonArray out = new JsonArray();
        for (JsonObject x : HomeRoutes.page(myRecords(q, uid), q.pi("page", 1), 10)) {
            out.add(obj("id", s(x, "id"), "title", s(x, "title") + "  " + s(x, "score") + "分", "create_time", s(x, "create_time")));
        }
        return out.size() == 0 ? Reply.empty("暂无背诵记录") : out;
    }

    private Object record(Request q) {
        JsonObject u = q.login();
        JsonObject x = q.db.find("recite_records", "id", q.p("id"));
        if (x == null || !s(x, "uid").equals(s(u, "uid"))) return Reply.empty("没有这条背诵记录");
        return obj("id", i(x, "id"), "subject", s(x, "subject"), "oss_url", s(x, "oss_url"), "position", s(x, "position"),
                "position_title", s(x, "position_title"), "align", s(x, "align"), "cuo", s(x, "cuo"), "cuo_score", s(x, "cuo_score"),
                "tip", s(x, "tip"), "tip_score", s(x, "tip_score"), "repeat", s(x, "repeat"), "repeat_score", s(x, "repeat_score"),
                "usetime", s(x, "usetime"), "usetime_score", s(x, "usetime_score"), "total_score", s(x, "score"),
                "allcontent", obj("content", s(x, "content"), "classid", s(x, "cid")));
    }

    /** Voice recitations of the whole text only (as the app tells the user); each user's best. */
    private static List<JsonObject> reciteBoard(Request q, String cid, boolean day) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonObject x : q.db.where("recite_records", x -> s(x, "cid").equals(cid) && s(x, "type").equals("0")
                && s(x, "isall").equals("1") && (!day || s(x, "day").equals(today())))) {
            JsonObject old = best.get(s(x, "uid"));
            if (old == null || Double.parseDouble(s(x, "score")) > Double.parseDouble(s(old, "score"))) best.put(s(x, "uid"), x);
        }
        List<JsonObject> board = new ArrayList<>(best.values());
        board.sort(Comparator.comparingDouble((JsonObject x) -> -Double.parseDouble(s(x, "score"))));
        return board;
    }

    private Object reciteRank(Request q, boolean day) {
        String cid = q.p("classid").isEmpty() ? q.p("cid") : q.p("classid");
        return board(q, reciteBoard(q, cid, day), "recite", cid, x -> audioUrl(s(x, "oss_url")));
    }
}
