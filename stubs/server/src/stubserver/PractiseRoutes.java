// Stand-in for the app's API server: practice questions (练习): grades, books, units, question sets, the scores and
// ranking, and the wrong-question book.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import static stubserver.Db.obj;
import static stubserver.Db.s;

public class PractiseRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        r.add("/lianxi/gradeList", this::grades); // PRACTISE_GET_GRADE_LIST, practise.bean.PractiseGradeBean (missing) data[{gid, name, image}]
        r.add("/lianxi/bookList", this::books); // PRACTISE_GET_BOOK_LIST, PractiseBookBean
        // PRACTISE_GET_UNIT_LIST, practise.bean.PractiseUnitBean (missing): data{list[{name, classes[{id, name}]}]}
        r.add("/lianxi/unitclasslist", this::units);
        r.add("/lianxi/contentlist", this::content); // PRACTISE_GET_CONTENT_LIST, PractiseListBean; msg = the set's sign_str
        r.add("/lianxi/uploadscore", this::uploadScore); // PRACTISE_UPLOAD_SCORE
        r.add("/lianxi/uploadwrong", this::uploadWrong); // PRACTISE_UPLOAD_WRONG
        // PRACTISE_GET_RANK_LIST, practise.bean.PractiseRankBean (missing): data{name, avatar, level, user_rank, get_integral,
        // is_on, score, times, rankinfo[{uid, name, avatar, level, score, times}]}
        r.add("/lianxi/getrank", q -> ArithmeticRoutes.rank(q, "practise_scores", q.p("cid")));
        r.add("/lianxi/getintegral", q -> ArithmeticRoutes.claim(q, "practise_scores", q.p("cid"))); // PRACTISE_GET_INTEGRAL, MyDataBean
        // PRACTISE_ERROR_TOP_LIST, practise.bean.PractiseWrongTopList (missing): data[{tid, type, cid}]
        r.add("/lianxi/toplist", this::wrongTop);
        r.add("/lianxi/wrongcontent", this::wrongContent); // PRACTISE_ERROR_CONTENT, PractiseListItemBean data{...}
        r.add("/lianxi/wrongs", this::wrongs); // PRACTISE_GET_WRONG, PractiseListBean: the wrong questions to practise again
        r.add("/lianxi/delwrong", this::delWrong); // PRACTISE_DEL_WRONG, MyDataBean
    }

    private Object grades(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject g : q.db.rows("grades")) {
            out.add(obj("gid", s(g, "id"), "name", s(g, "name"), "image", "{base}/media/img/grade_" + s(g, "id") + ".png"));
        }
        return out;
    }

    private Object books(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject b : q.db.where("books", x -> s(x, "grade_id").equals(q.p("gid")) && !q.db.where("units", "book_id", s(x, "id")).isEmpty())) {
            out.add(obj("id", s(b, "id"), "name", s(b, "name"), "bookname", s(b, "bookname"), "famous", s(b, "img"),
                    "edition", s(b, "edition_id"), "edition_name", s(b, "edition"), "ceci", s(b, "ceci_id"), "ceci_name", s(b, "ceci"),
                    "discip", s(b, "subject_id"), "discipline_id", s(b, "subject_id"), "discipline", s(b, "subject")));
        }
        return out.size() == 0 ? Reply.empty("内容正在制作中") : out;
    }

    private Object units(Request q) {
        JsonArray list = new JsonArray();
        for (JsonObject u : q.db.where("units", "book_id", q.p("bid"))) {
            JsonArray classes = new JsonArray();
            for (JsonObject c : q.db.where("practise_classes", "unit_id", s(u, "id"))) {
                classes.add(obj("id", s(c, "id"), "name", s(c, "name")));
            }
            if (classes.size() > 0) list.add(obj("name", s(u, "name") + " " + s(u, "title"), "classes", classes));
        }
        return list.size() == 0 ? Reply.empty("内容正在制作中") : obj("list", list);
    }

    /** A question as PractiseListBean.Data reads it. */
    private static JsonObject question(JsonObject t) {
        JsonObject o = Db.copy(t);
        o.addProperty("id", s(t, "id"));
        o.addProperty("cid", s(t, "cid"));
        o.addProperty("is_del", "0");
        if (!o.has("audio_url")) o.addProperty("audio_url", "");
        if (!o.has("audio_time")) o.addProperty("audio_time", "");
        return o;
    }

    private Object content(Request q) {
        q.login();
        JsonArray out = new JsonArray();
        for (JsonObject t : q.db.where("practise_questions", "cid", q.p("cid"))) out.add(question(t));
        if (out.size() == 0) return Reply.empty("内容正在制作中");
        String sign = UUID.randomUUID().toString();
        q.db.insert("practise_signs", obj("sign", sign, "cid", q.p("cid")));
        return Reply.ok(sign, out);
    }

    private static JsonArray decode(String base64) {
        if (base64.isEmpty()) return new JsonArray();
        String json = new String(Base64.getDecoder().decode(base64.replace(' ', '+')), StandardCharsets.UTF_8);
        JsonElement e = JsonParser.parseString(json);
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The score of a set handed out by contentlist (its sign_str); the choices sent in tilist are kept with it. */
    private Object uploadScore(Request q) {
        if (q.db.find("practise_signs", "sign", q.p("sign_str")) == null) {
            q.login();
            return Reply.fail(2002, "练习已失效，请重新练习");
        }
        Object ok = ArithmeticRoutes.upload(q, "practise_scores", q.p("cid"));
        for (JsonElement e : decode(q.p("tilist"))) {
            JsonObject a = e.getAsJsonObject();
            q.db.insert("practise_answers", obj("uid", q.uid(), "cid", q.p("cid"), "tid", s(a, "id"), "selected", s(a, "selected")));
        }
        return ok;
    }

    private Object uploadWrong(Request q) {
        String uid = s(q.login(), "uid");
        for (JsonElement e : decode(q.p("wrong_str"))) {
            JsonObject w = e.getAsJsonObject();
            String tid = s(w, "tid");
            JsonObject t = q.db.find("practise_questions", "id", tid);
            if (t == null) continue;
            q.db.remove("practise_wrong", o -> s(o, "uid").equals(uid) && s(o, "tid").equals(tid));
            q.db.insert("practise_wrong", obj("uid", uid, "tid", tid, "type", s(t, "type"), "cid", s(t, "cid"), "create_time", Db.now()));
        }
        return null;
    }

    private static List<JsonObject> wrongOf(Request q) {
        String uid = s(q.login(), "uid");
        return q.db.where("practise_wrong", "uid", uid);
    }

    private Object wrongTop(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject w : wrongOf(q)) out.add(obj("tid", s(w, "tid"), "type", s(w, "type"), "cid", s(w, "cid")));
        return out.size() == 0 ? Reply.empty("暂时还没有错题") : out;
    }

    private Object wrongContent(Request q) {
        q.login();
        JsonObject t = q.db.find("practise_questions", "id", q.p("tid"));
        if (t == null) {
            return obj("id", q.p("tid"), "cid", q.p("cid"), "type", q.p("type"), "is_del", "1", "question", "", "source", new JsonArray());
        }
        return question(t);
    }

    private Object wrongs(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject w : wrongOf(q)) {
            JsonObject t = q.db.find("practise_questions", "id", s(w, "tid"));
            if (t != null) out.add(question(t));
        }
        return out.size() == 0 ? Reply.empty("暂时还没有错题") : Reply.ok("", out);
    }

    private Object delWrong(Request q) {
        String uid = s(q.login(), "uid");
        int n = q.db.remove("practise_wrong", o -> s(o, "uid").equals(uid) && s(o, "tid").equals(q.p("tid")));
        return n == 0 ? Reply.fail(2002, "错题不存在") : Reply.ok("删除成功", null);
    }
}
