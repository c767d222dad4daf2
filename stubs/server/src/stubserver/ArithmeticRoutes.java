// Stand-in for the app's API server: mental arithmetic (口算) grades, books, units, knowledge points, questions,
// scores, the ranking and its daily points.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class ArithmeticRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        r.add("/orals/gradelist", this::grades); // ARITHMETIC_GRADE_LIST, ArithmeticGradeBean data[{gid, name, image}]
        r.add("/orals/bookList", this::books); // ARITHMETIC_BOOK_LIST, ArithmeticBookBean
        // ARITHMETIC_UNIT_CLASS_LIST, arithmetic.bean.ArithmeticUnitBean (missing): data{list[{name, classes[{id, name, goal}]}]}
        r.add("/orals/unitClassList", this::units);
        r.add("/orals/pointsList", this::points); // ARITHMETIC_KNOWLEDGE_LIST, ArithmeticKnowledgeBean data{bookid, list[{id, name, example}]}
        r.add("/orals/gettilist", this::questions); // ARITHMETIC_CONTENT_LIST, ArithmeticBean data[{type, ti, answer, answer_type}]
        r.add("/orals/uploadScore", q -> upload(q, "arith_scores", board(q))); // ARITHMETIC_UPLOAD_SCORE, GsonResultok
        r.add("/orals/getRank", q -> rank(q, "arith_scores", board(q))); // ARITHMETIC_GET_RANK, ArithmeticRankBean
        r.add("/orals/getIntegral", q -> claim(q, "arith_scores", board(q))); // ARITHMETIC_GET_INTEGRAL, MyDataBean
    }

    private Object grades(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject g : q.db.rows("grades")) {
            out.add(obj("gid", i(g, "id"), "name", s(g, "name"), "image", "{base}/media/img/grade_" + s(g, "id") + ".png"));
        }
        return out;
    }

    private Object books(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject b : q.db.where("arith_books", "grade_id", q.p("gid"))) {
            out.add(obj("id", i(b, "id"), "name", s(b, "name"), "bookname", s(b, "bookname"), "famous", s(b, "img"),
                    "ceci", s(b, "ceci_id"), "ceci_name", s(b, "ceci"), "discip", s(b, "subject_id"), "discipline_id", s(b, "subject_id"),
                    "discipline", s(b, "subject"), "edition", s(b, "edition_id"), "edition_name", s(b, "edition")));
        }
        return out.size() == 0 ? Reply.empty("内容正在制作中") : out;
    }

    private Object units(Request q) {
        JsonArray list = new JsonArray();
        for (JsonObject u : q.db.where("arith_units", "book_id", q.p("bid"))) {
            JsonArray classes = new JsonArray();
            for (JsonObject c : q.db.where("arith_classes", "unit_id", s(u, "id"))) {
                classes.add(obj("id", s(c, "id"), "name", s(c, "name"), "goal", s(c, "goal")));
            }
            list.add(obj("name", s(u, "name"), "classes", classes));
        }
        return list.size() == 0 ? Reply.empty("内容正在制作中") : obj("bookid", q.pi("bid", 0), "list", list);
    }

    private Object points(Request q) {
        JsonArray list = new JsonArray();
        List<JsonObject> all = q.db.where("arith_points", "book_id", q.p("bid"));
        for (JsonObject p : HomeRoutes.page(all, q.pi("page", 1), q.pi("pagesize", 20))) {
            list.add(obj("id", s(p, "id"), "name", s(p, "name"), "example", s(p, "example")));
        }
        return list.size() == 0 ? Reply.empty("暂无知识点") : obj("bookid", q.pi("bid", 0), "list", list);
    }

    /** kind 0: the lesson's questions (cid), kind 1: the knowledge point's (pid); num repeats them to fill a sheet. */
    private Object questions(Request q) {
        List<JsonObject> rows = "0".equals(q.p("kind")) ? q.db.where("arith_questions", "class_id", q.p("cid"))
                : q.db.where("arith_questions", "point_id", q.p("pid"));
        if (rows.isEmpty()) return Reply.empty("内容正在制作中");
        int num = q.pi("num", rows.size());
        JsonArray out = new JsonArray();
        for (int k = 0; k < num; k++) {
            JsonObject t = rows.get(k % rows.size());
            out.add(obj("type", i(t, "type"), "ti", s(t, "ti"), "answer", s(t, "answer"), "answer_type", s(t, "answer_type")));
        }
        return out;
    }

    /** The board a score belongs to: lesson (cid) or knowledge point (pid). */
    private static String board(Request q) {
        return "0".equals(q.p("kind")) || q.p("pid").isEmpty() ? "c" + q.p("cid") : "p" + q.p("pid");
    }

    // ---- scores and rankings, shared with PractiseRoutes: rows {uid, board, score, times, date, create_time} ----

    static String today() {
        return Db.now().substring(0, 10);
    }

    static Object upload(Request q, String table, String board) {
        JsonObject u = q.login();
        q.db.insert(table, obj("uid", s(u, "uid"), "board", board, "score", q.pi("score", 0), "times", q.pi("times", 0),
                "date", today(), "create_time", Db.now()));
        return Reply.ok("上传成功", null);
    }

    /** Each user's best result on the board (highest score, then shortest time), best first; under 60% is not ranked. */
    static List<JsonObject> standings(Db db, String table, String board, boolean todayOnly) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        Comparator<JsonObject> order = Comparator.comparingInt((JsonObject o) -> -i(o, "score")).thenComparingInt(o -> i(o, "times"));
        for (JsonObject o : db.where(table, o -> s(o, "board").equals(board) && i(o, "score") >= 60 && (!todayOnly || s(o, "date").equals(today())))) {
            JsonObject old = best.get(s(o, "uid"));
            if (old == null || order.compare(o, old) < 0) best.put(s(o, "uid"), o);
        }
        List<JsonObject> out = new ArrayList<>(best.values());
        out.sort(order);
        return out;
    }

    private static int reward(int place) {
        return place == 1 ? 10 : place <= 3 ? 5 : 2;
    }

    private static boolean claimed(Db db, String table, String uid, String board) {
        return db.find(table + "_claims", "key", uid + "/" + board + "/" + today()) != null;
    }

    static Object rank(Request q, String table, String board) {
        JsonObject u = q.login();
        String uid = s(u, "uid");
        boolean todayOnly = "1".equals(q.p("is_today"));
        List<JsonObject> all = standings(q.db, table, board, todayOnly);
        JsonArray rankinfo = new JsonArray();
        for (JsonObject o : HomeRoutes.page(all, q.pi("page", 1), q.pi("pagesize", 20))) {
            JsonObject who = q.db.user(s(o, "uid"));
            rankinfo.add(obj("uid", s(o, "uid"), "name", s(who, "name"), "avatar", s(who, "avatar"), "level", i(who, "level"),
                    "level_img", "{base}/media/img/frame_" + s(who, "level") + ".png", "score", i(o, "score"), "times", i(o, "times")));
        }
        JsonObject mine = null;
        int place = 0;
        for (int k = 0; k < all.size(); k++) {
            if (s(all.get(k), "uid").equals(uid)) {
                mine = all.get(k);
                place = k + 1;
            }
        }
        List<JsonObject> today = standings(q.db, table, board, true);
        int todayPlace = 0;
        for (int k = 0; k < today.size(); k++) if (s(today.get(k), "uid").equals(uid)) todayPlace = k + 1;
        boolean on = todayPlace > 0 && !claimed(q.db, table, uid, board);
        return obj("name", s(u, "name"), "avatar", s(u, "avatar"), "level", i(u, "level"),
                "level_img", "{base}/media/img/frame_" + s(u, "level") + ".png",
                "user_rank", place > 0 ? String.valueOf(place) : "未上榜", "all_players", all.size(),
                "score", mine == null ? 0 : i(mine, "score"), "times", mine == null ? 0 : i(mine, "times"),
                "is_on", on ? 1 : 0, "get_integral", todayPlace > 0 ? reward(todayPlace) : 0, "rankinfo", rankinfo);
    }

    /** The day's ranking points: once a day per board, for a user on today's board. */
    static Object claim(Request q, String table, String board) {
        String uid = s(q.login(), "uid");
        List<JsonObject> today = standings(q.db, table, board, true);
        int place = 0;
        for (int k = 0; k < today.size(); k++) if (s(today.get(k), "uid").equals(uid)) place = k + 1;
        if (place == 0) return Reply.fail(2002, "今天还没有练习成绩");
        if (claimed(q.db, table, uid, board)) return Reply.fail(2003, "今天已经领取过了");
        q.db.insert(table + "_claims", obj("key", uid + "/" + board + "/" + today(), "uid", uid));
        q.db.addPoints(uid, reward(place), "排行榜奖励");
        return Reply.ok("领取成功，积分+" + reward(place), q.db.points(uid));
    }
}
