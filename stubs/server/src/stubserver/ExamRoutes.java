// Stand-in for the app's API server: the listening and speaking exam (听说机考): its home and sections, the goods that
// unlock it, the items of each question type, and the free tries of a user who has not bought it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class ExamRoutes implements Routes.Area {
    /** Free tries every user gets (total_free_count). */
    static final int FREE_TRIES = 3;

    @Override
    public void register(Routes r) {
        // NEW_LISTENING_EXAM_HOME, listeningexam.bean.HomeBean (missing): data[{id, title, img, type}]; id picks a section
        r.add("/jikao/homepage", this::home);
        // NEW_LISTENING_EXAM_GOOD_LIST, listeningexam.bean.GoodListBean (missing): data{id, name, img, days, price}
        r.add("/jikao/goodslist", this::goods);
        // NEW_LISTENING_EXAM_TOPLIST, listeningexam.bean.EvaluationTypeNew (missing): data[item id, ...] of a type
        r.add("/jikao/toplist", this::items);
        r.add("/jikao/contentlist", this::content); // NEW_LISTENING_EXAM_CONTENT_LIST, Evaluation_<n>_New_MainBean
        r.add("/jikao/deduct", this::deduct); // NEW_LISTENING_EXAM_DEDUCT, CommonData: uses one free try
    }

    private Object home(Request q) {
        String parent = q.p("id").isEmpty() ? "0" : q.p("id");
        JsonArray out = new JsonArray();
        for (JsonObject h : q.db.where("exam_home", "parent", parent)) {
            out.add(obj("id", i(h, "id"), "title", s(h, "title"), "img", s(h, "img"), "type", i(h, "type")));
        }
        return out.size() == 0 ? Reply.empty("暂无内容") : out;
    }

    private static JsonObject goodsRow(Db db) {
        return db.find("p04_goods", "kind", "jikao");
    }

    private Object goods(Request q) {
        JsonObject g = goodsRow(q.db);
        if (g == null) return Reply.empty("暂无商品");
        return obj("id", i(g, "id"), "name", s(g, "sale_name"), "img", s(g, "img"), "days", s(g, "num"), "price", s(g, "buy_price"));
    }

    private Object items(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject t : q.db.where("exam_items", "type", q.p("type"))) out.add(s(t, "id"));
        return out.size() == 0 ? Reply.empty("暂无题目") : out;
    }

    /** Bought while an unexpired listening-exam purchase (goods type 7) exists. */
    static boolean bought(Db db, String uid) {
        long now = System.currentTimeMillis() / 1000;
        return !db.where("purchases", p -> s(p, "uid").equals(uid) && i(p, "goods_type") == 7 && Db.l(p, "expire") > now).isEmpty();
    }

    static int triesUsed(Db db, String uid) {
        return db.where("jikao_trials", "uid", uid).size();
    }

    private Object content(Request q) {
        String uid = s(q.login(), "uid");
        JsonObject t = q.db.find("exam_items", "id", q.p("id"));
        if (t == null) return Reply.empty("题目不存在");
        JsonObject d = Db.copy(t.getAsJsonObject("data"));
        int used = triesUsed(q.db, uid);
        d.addProperty("id", i(t, "id"));
        d.addProperty("score", s(t, "score"));
        d.addProperty("is_listen", i(t, "is_listen"));
        d.addProperty("serials", i(t, "serials"));
        d.addProperty("v", i(t, "id"));
        d.addProperty("is_free", i(t, "is_free"));
        d.addProperty("is_buy", bought(q.db, uid) ? 1 : 0);
        d.addProperty("total_free_count", FREE_TRIES);
        d.addProperty("free_count", Math.max(0, FREE_TRIES - used));
        d.addProperty("user_free", used);
        return d;
    }

    private Object deduct(Request q) {
        String uid = s(q.login(), "uid");
        if (bought(q.db, uid)) return Reply.ok("已购买", null);
        if (triesUsed(q.db, uid) >= FREE_TRIES) return Reply.fail(2002, "你的试用次数已用完，请购买后使用");
        q.db.insert("jikao_trials", obj("uid", uid, "v", q.p("v"), "create_time", Db.now()));
        return Reply.ok("试用成功", null);
    }
}
