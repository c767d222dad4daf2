// Stand-in for the app's API server: honors (荣誉) by month, computed from what the user did, and their coupon rewards.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static stubserver.Db.i;
import static stubserver.Db.l;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class HonorRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        r.add("/honor/getList", this::list); // HONOR_GETLIST, HonorListBean
        r.add("/honor/getListItem", this::item); // HONOR_GETLISTITEM, HonorListItemBean
        r.add("/honor/showDiscount", this::showDiscount); // HONOR_SHOWDISCOUNT, HonorDiscountBean
        r.add("/honor/tryGetDiscount", this::getDiscount); // HONOR_GETDISCOUNT, GetDiscountBean
    }

    /**
     * What the user did for an honor on one day (yyyyMMdd) or in a month (yyyyMM): honor 6 (练字) counts characters
     * written right; honor 1 (积极分子) counts 600 s of study for each points record earned. The others have no data here.
     */
    static long value(Db db, String uid, int honor, String when) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        if (honor == 6) {
            return db.where("shengzi_writes", w -> s(w, "uid").equals(uid) && i(w, "right") == 1
                    && day.format(new Date(l(w, "create_time") * 1000)).startsWith(when)).size();
        }
        if (honor == 1) {
            return 600L * db.where("integral_log", x -> s(x, "uid").equals(uid) && i(x, "num") > 0
                    && s(x, "create_time").replace("-", "").startsWith(when)).size();
        }
        return 0;
    }

    private Object list(Request q) {
        String uid = s(q.login(), "uid");
        JsonArray out = new JsonArray();
        for (JsonObject h : q.db.rows("honors")) {
            long v = value(q.db, uid, i(h, "id"), q.p("datestr"));
            out.add(obj("id", i(h, "id"), "name", s(h, "name"), "value_get", s(h, "value_get"), "value_limit", s(h, "value_limit"),
                    "is_get", v >= l(h, "value_get") ? 1 : 0, "status", 1, "sort", i(h, "sort")));
        }
        return out;
    }

    // {title, value_get, value_sum, is_get, date_month, nickname, uid, list[] one row per day of the month up to today}.
    private Object item(Request q) {
        JsonObject u = q.login();
        String uid = s(u, "uid");
        JsonObject h = q.db.find("honors", "id", q.p("type"));
        if (h == null) return Reply.empty("荣誉不存在");
        String month = q.p("datestr");
        Calendar cal = Calendar.getInstance();
        cal.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4, 6)) - 1, 1, 12, 0, 0);
        JsonArray days = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat shown = new SimpleDateFormat("MM月dd日");
        int m = cal.get(Calendar.MONTH);
        while (cal.get(Calendar.MONTH) == m && cal.getTimeInMillis() <= System.currentTimeMillis()) {
            long v = value(q.db, uid, i(h, "id"), day.format(cal.getTime()));
            days.add(obj("id", days.size() + 1, "uid", l(u, "uid"), "honor", i(h, "id"), "value_use", v + "", "value_limit",
                    s(h, "value_limit"), "datetime", cal.getTimeInMillis() / 1000, "datetime_str", shown.format(cal.getTime()),
                    "status", v >= l(h, "value_limit") ? 1 : 0));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        long sum = value(q.db, uid, i(h, "id"), month);
        return obj("title", s(h, "name"), "value_get", s(h, "value_get"), "value_sum", sum + "", "is_get", sum >= l(h, "value_get") ? 1 : 0,
                "date_month", month.substring(0, 4) + "年" + month.substring(4, 6) + "月", "nickname", s(u, "name"), "uid", uid, "list", days);
    }

    /** The reward of an honor got in that month, not yet claimed; its id is honor-month. */
    private JsonObject reward(Request q, String uid, JsonObject h, String month) {
        if (h == null || !h.has("discount_type") || value(q.db, uid, i(h, "id"), month) < l(h, "value_get")) return null;
        String id = s(h, "id") + "-" + month;
        if (!q.db.where("user_discounts", x -> s(x, "uid").equals(uid) && s(x, "discount_id").equals(id)).isEmpty()) return null;
        return obj("id", id, "title", s(h, "name") + "奖励券", "type", i(h, "discount_type"), "money", l(h, "money"),
                "full_money", s(h, "full_money"), "day", s(h, "day"), "totalnum", 1, "receive_num", 0, "status", 1);
    }

    private Object showDiscount(Request q) {
        String uid = s(q.login(), "uid");
        JsonObject d = reward(q, uid, q.db.find("honors", "id", q.p("item_id")), q.p("datestr"));
        return d == null ? Reply.empty("暂无奖励") : d;
    }

    // A claimed reward becomes a coupon of the user (user_discounts); a second claim is refused.
    private Object getDiscount(Request q) {
        String uid = s(q.login(), "uid");
        String id = q.p("id");
        int dash = id.indexOf('-');
        JsonObject h = dash < 0 ? null : q.db.find("honors", "id", id.substring(0, dash));
        if (h == null || !id.substring(0, dash).equals(q.p("item_id"))) return Reply.empty("奖励不存在");
        if (!q.db.where("user_discounts", x -> s(x, "uid").equals(uid) && s(x, "discount_id").equals(id)).isEmpty()) {
            return Reply.fail(2002, "您已经领取过该奖励");
        }
        JsonObject d = reward(q, uid, h, id.substring(dash + 1));
        if (d == null) return Reply.fail(2003, "还没有获得该荣誉");
        long end = System.currentTimeMillis() / 1000 + l(h, "day") * 86400;
        q.db.insert("user_discounts", obj("uid", uid, "discount_id", id, "title", s(d, "title"), "type", i(d, "type"),
                "money", s(d, "money"), "full_money", s(d, "full_money"), "end_time", Db.date(end).substring(0, 10),
                "used", 0, "create_time", Db.now()));
        JsonArray out = new JsonArray();
        out.add(obj("id", 0, "title", s(d, "title"), "type", i(d, "type"), "money", l(d, "money"), "full_money", s(d, "full_money"),
                "end_time", Db.date(end)));
        return Reply.ok("领取成功", out);
    }
}
