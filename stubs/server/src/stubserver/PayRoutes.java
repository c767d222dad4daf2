// Stand-in for the app's API server: checkout (points purchases, WeChat orders that stay unpaid until a test marks
// them paid), discounts, my purchases, purchase history, points and beans logs, tasks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Db.i;
import static stubserver.Db.l;
import static stubserver.Db.obj;
import static stubserver.Db.s;

/**
 * Purchases are rows of table "purchases" {uid, goods_type, goods_id, title, img, price, integral, pay_type (1 WeChat,
 * 2 points), days, expire, create_time}; goods_type as BuyActivity numbers them (1 book, 2 course, 3 spoken pack,
 * 4 SVIP, 5 ad-free VIP, 7 listening exam, 8 book value-added service, 31 book resources). A bought book is also put
 * into "bought_books" {uid, book_id} and SVIP/VIP move the user's svip_expire/vip_expire.
 */
public class PayRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        // points purchases; MyDataBean / ExchangeVipBean / GsonResultok, data = the balance left
        r.add("/integral/buyBookByIntegral", q -> buy(q, 1, q.p("book_id"))); // DIANDU_JIFENBUY
        r.add("/integral/buyBookEvdByIntegral", q -> buy(q, 31, q.p("book_id"))); // PEITAOZIYUAN_BUYBOOKEVBYINTEGRAL
        r.add("/integral/buyuservipbigbyintegral", q -> buy(q, 4, q.p("goods_id"))); // EXCHANGE_SVIP_JIFEN
        r.add("/integral/buyUserVipByIntegral", q -> buy(q, 5, q.p("goods_id"))); // EXCHANGE_VIP_JIFEN
        r.add("/integral/buybookvas", q -> buy(q, 8, q.p("book_id"))); // ZENGZHI_JIFENBUY
        r.add("/integral/buyJikaoByIntegral", q -> buy(q, 7, q.p("goods_id"))); // NEW_LISTENING_EXAM_BUY_INTEGRAL
        r.add("/course/buyvideobyintegral", q -> buy(q, 2, q.p("video_type"))); // MAIN_COURSELIST_BUYVIDEOINTEGRAL
        r.add("/integral/buySpokentestByIntegral", q -> buy(q, 3, q.p("goods_id"))); // Ceping_BUYSPOKEN_BY_INTEGRAL
        // money
        r.add("/wxpay/pay", this::order); // MAIN_h5_wxpay_pay, pay.bean.Payinfo
        r.add("/wxpay/ispayok", this::isPayOk); // MAIN_h5_check_pay, GsonResultok
        r.add("/discount/getlevelanddiscount", this::discount); // DISCOUNT_GETLEVEL, youhuiquan.bean.DiscountInfoBean
        r.add("/dianduapi/bookValueaddService", q -> Reply.empty("暂无增值服务")); // BOOK_VALUE_ADD_SERVICE: no list, the plain pay rows show
        // bought things and logs
        r.add("/dianduapi/mybuybooks", this::myBooks); // DIANDU_MYBUYBOOKS, me.bean.BuyBookBean
        r.add("/course/myCourse", this::myCourses); // MAIN_COURSELIST_BUYFREEVIDEOTYPE, me.bean.BuyCourseBean {id, title, name, img}
        r.add("/user/buylist", this::buyList); // DIANDU_JIKAO_BUYLIST, me.bean.HasBuyBean / BuyVasBean (type 5)
        r.add("/user/buyhistory", this::history); // EXCHANGE_BUY_HISTORY, me.bean.BuyHistoryBean {goods_name, price, title, create_time, pay_type, order_type, app_type}
        r.add("/user/integrallist", this::pointsLog); // JiFenList, me.bean.IntergralDate {number (time), num ("+5"), c_name}
        r.add("/user/getbeanlist", this::beansLog); // USER_XUEDOULIST, me.bean.XuedouBean {title, date, num}
        r.add("/task/tasklist", this::tasks); // MAIN_USERINFO_TASKLIST, me.bean.MyTaskBean
        r.add("/task/integraltask", this::claim); // MAIN_USERINFO_INTEGRALTASK_NEW
    }

    // ---- goods ----

    /** {title, img, yuan, points, days} of a goods_type and id; null when there is no such goods. */
    static JsonObject goods(Db db, int type, String id) {
        JsonObject g;
        switch (type) {
            case 1: case 8: case 31: {
                JsonObject b = db.find("books", "id", id);
                if (b == null) return null;
                JsonObject k = type == 1 ? null : db.find("p04_goods", "kind", type == 8 ? "vas" : "evd");
                String yuan = k == null ? s(b, "price") : type == 8 ? s(b, "vas_price") : s(k, "buy_price"); // 8: as BuyActivity shows it
                String title = s(b, "name") + (k == null ? "" : s(k, "sale_name"));
                return info(title, s(b, "img"), yuan, points(yuan), k == null ? 365 : i(k, "num"));
            }
            case 2:
                g = db.find("courses", "id", id);
                return g == null ? null : info(s(g, "title"), s(g, "img"), s(g, "price"), points(s(g, "price")), 365);
            case 4: case 5:
                g = db.find("goods", "id", id);
                if (g == null || !s(g, "kind").equals(type == 4 ? "svip" : "vip")) g = db.find("goods", "kind", type == 4 ? "svip" : "vip");
                break;
            default:
                g = db.find("p04_goods", "id", id);
                if (g == null || !s(g, "kind").equals(type == 3 ? "spoken" : "jikao")) g = db.find("p04_goods", "kind", type == 3 ? "spoken" : "jikao");
        }
        return g == null ? null : info(s(g, "sale_name"), s(g, "img"), s(g, "buy_price"), i(g, "buy_integral"), i(g, "num"));
    }

    private static JsonObject info(String title, String img, String yuan, int points, int days) {
        return obj("title", title, "img", img, "yuan", yuan, "points", points, "days", days);
    }

    /** 1 yuan = 100 points. */
    static int points(String yuan) {
        return yuan.isEmpty() ? 0 : new BigDecimal(yuan).multiply(BigDecimal.valueOf(100)).intValue();
    }

    static boolean owns(Db db, String uid, int type, String id) {
        long now = System.currentTimeMillis() / 1000;
        return !db.where("purchases", p -> s(p, "uid").equals(uid) && i(p, "goods_type") == type && s(p, "goods_id").equals(id)
                && l(p, "expire") > now).isEmpty();
    }

    /** Records a purchase and what it grants. */
    static void grant(Db db, String uid, int type, String id, JsonObject g, int payType, String paid) {
        long now = System.currentTimeMillis() / 1000, days = Math.max(1, i(g, "days"));
        JsonObject u = db.user(uid);
        if (type == 4 || type == 5) {
            String f = type == 4 ? "svip_expire" : "vip_expire";
            u.addProperty(f, Math.max(now, l(u, f)) + days * 86400);
        }
        if (type == 1) db.insert("bought_books", obj("uid", uid, "book_id", id, "time", Db.now()));
        db.insert("purchases", obj("uid", uid, "goods_type", type, "goods_id", id, "title", s(g, "title"), "img", s(g, "img"),
                "price", paid, "integral", payType == 2 ? i(g, "points") : 0, "pay_type", payType, "days", days,
                "expire", now + days * 86400, "create_time", Db.now()));
    }

    private Object buy(Request q, int type, String id) {
        JsonObject u = q.login();
        String uid = s(u, "uid");
        JsonObject g = goods(q.db, type, id);
        if (g == null) return Reply.empty("商品不存在");
        if ((type == 1 || type == 2 || type == 8 || type == 31) && owns(q.db, uid, type, id)) return Reply.fail(2003, "您已购买");
        if (!q.db.spend(uid, i(g, "points"), "兑换：" + s(g, "title"))) return Reply.fail(2002, "积分不足");
        grant(q.db, uid, type, id, g, 2, s(g, "yuan"));
        return Reply.ok("兑换成功", q.db.points(uid));
    }

    // ---- WeChat orders ----

    /** PayInfoActivity's payinfotype as the order type it sends. */
    private static final Map<String, String> TYPES = Map.of("1", "buybook", "2", "buyvideo", "3", "bst", "4", "buyvipbig",
            "5", "buyvip", "6", "cz", "7", "buyjikao", "8", "buybookvas", "30", "buybookp", "31", "buybookevd");
    private static final Map<String, Integer> GOODS_TYPES = Map.of("buybook", 1, "buyvideo", 2, "bst", 3, "buyvipbig", 4,
            "buyvip", 5, "buyjikao", 7, "buybookvas", 8, "buybookp", 1, "buybookevd", 31);

    private Object order(Request q) {
        JsonObject u = q.login();
        String type = q.p("type").isEmpty() ? TYPES.getOrDefault(q.p("payinfotype"), "") : q.p("type");
        if (type.isEmpty()) return Reply.fail(2002, "订单类型错误");
        if (new BigDecimal(q.p("money").isEmpty() ? "0" : q.p("money")).signum() <= 0) return Reply.fail(2002, "金额错误");
        int goodsType = GOODS_TYPES.getOrDefault(type, 0);
        String id = goodsType == 1 || goodsType == 8 || goodsType == 31 ? q.p("book_id")
                : goodsType == 2 ? q.p("video_type") : goodsType == 3 ? q.p("spoken_goods_id") : q.p("goods_id");
        JsonObject o = q.db.insert("orders", obj("uid", s(u, "uid"), "type", type, "goods_type", goodsType, "goods_id", id,
                "money", q.p("money"), "paytype", q.p("paytype"), "paid", 0, "granted", 0, "create_time", Db.now()));
        String no = "W" + System.currentTimeMillis() + i(o, "id");
        o.addProperty("order_id", no);
        String url = q.p("paytype").equals("qr") ? "{base}/media/img/qr_" + no + "_240x240.png" : "{base}/web/wxpay_" + no + ".html";
        // The sign and partnerid are fixed strings here, and prepayid is built from the order
        // number. With WeChat Pay, the prepay id comes back from WeChat's order call, partnerid is
        // the merchant's id, and the sign is computed over the payment fields. The WeChat SDK in
        // the app checks that sign, so these values only work against a stubbed payment step.
        return obj("trade_no", no, "trade_url", url, "prepayid", "wx" + no, "sign", "stub-sign", "partnerid", "stub-mch",
                "noncestr", Long.toHexString(System.nanoTime()), "timestamp", (int) (System.currentTimeMillis() / 1000));
    }

    /** Paid only once a test marked it; the first check after that grants what the order bought. */
    private Object isPayOk(Request q) {
        JsonObject o = q.db.find("orders", "order_id", q.p("trade_no"));
        if (o == null) return Reply.empty("订单不存在");
        o.addProperty("checks", i(o, "checks") + 1);
        if (i(o, "paid") != 1) return Reply.empty("未支付");
        if (i(o, "granted") == 0) {
            o.addProperty("granted", 1);
            String uid = s(o, "uid");
            if (s(o, "type").equals("cz")) {
                q.db.addPoints(uid, points(s(o, "money")), "充值");
                q.db.insert("purchases", obj("uid", uid, "goods_type", 6, "goods_id", "", "title", "充值" + s(o, "money") + "元",
                        "img", "", "price", s(o, "money"), "integral", 0, "pay_type", 1, "days", 0, "expire", 0, "create_time", Db.now()));
            } else {
                JsonObject g = goods(q.db, i(o, "goods_type"), s(o, "goods_id"));
                if (g != null) grant(q.db, uid, i(o, "goods_type"), s(o, "goods_id"), g, 1, s(o, "money"));
            }
        }
        return Reply.ok("支付成功", null);
    }

    /** Points, level discount (p03_levels) and the best unused coupon of user_discounts with money/full_money. */
    private Object discount(Request q) {
        JsonObject u = q.login();
        int lv = Math.max(1, i(u, "level"));
        JsonObject lvl = MeRoutes.level(q.db, lv);
        JsonObject c = null;
        for (JsonObject d : q.db.where("user_discounts", d -> s(d, "uid").equals(s(u, "uid")) && i(d, "used") == 0 && !s(d, "money").isEmpty())) {
            if (c == null || Double.parseDouble(s(d, "money")) > Double.parseDouble(s(c, "money"))) c = d;
        }
        return obj("integral", i(u, "integral"), "level", lv, "discount", s(lvl, "discount"), "discount_han", s(lvl, "discount_han"),
                "id", c == null ? 0 : i(c, "id"), "text_id", c == null ? "" : s(c, "text_id"), "money", s(c, "money"),
                "full_money", s(c, "full_money"), "title", s(c, "title"));
    }

    // ---- what was bought ----

    private static List<JsonObject> bought(Db db, String uid, int type) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> l = db.where("purchases", p -> s(p, "uid").equals(uid) && i(p, "goods_type") == type && l(p, "expire") > now);
        l.sort((a, b) -> i(b, "id") - i(a, "id"));
        return l;
    }

    private static String daysLeft(JsonObject p) {
        return String.valueOf(Math.max(0, (l(p, "expire") - System.currentTimeMillis() / 1000 + 86399) / 86400));
    }

    private static Object page(List<JsonObject> l, int page, int size, String none) {
        JsonArray out = new JsonArray();
        for (int k = (Math.max(1, page) - 1) * size; k < Math.min(l.size(), Math.max(1, page) * size); k++) out.add(l.get(k));
        return out.size() == 0 ? Reply.empty(none) : out;
    }

    private Object myBooks(Request q) {
        JsonObject u = q.login();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : bought(q.db, s(u, "uid"), 1)) {
            JsonObject b = q.db.find("books", "id", s(p, "goods_id"));
            if (b == null) continue;
            l.add(obj("bookid", s(b, "id"), "book_name", s(b, "name"), "ali_book_url", s(b, "ali_book_url"), "subject_name", s(b, "subject"),
                    "grade_name", s(b, "grade"), "ceci_name", s(b, "ceci"), "edition_name", s(b, "edition"), "famous", s(b, "img"),
                    "fstatus", s(b, "fstatus"), "is_no_img", s(b, "is_no_img"), "owns_id", s(b, "owns_id"), "owns_id_pep", "",
                    "owns_type", s(b, "owns_type"), "expire_days", daysLeft(p)));
        }
        return page(l, q.pi("page", 1), 10, "您还没有购买智能教辅");
    }

    private Object myCourses(Request q) {
        JsonObject u = q.login();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : bought(q.db, s(u, "uid"), 2)) {
            JsonObject c = q.db.find("courses", "id", s(p, "goods_id"));
            if (c != null) l.add(obj("id", s(c, "id"), "title", s(c, "title"), "name", s(c, "name"), "img", s(c, "img")));
        }
        return page(l, q.pi("page", 1), 16, "您还没有购买视频课程");
    }

    /** type 1 spoken packs, 2 listening exams, 3 ad-free, 4 VIP, 5 value-added services, 6 resources. */
    private Object buyList(Request q) {
        JsonObject u = q.login();
        int[] types = {0, 3, 7, 5, 4, 8, 31};
        int t = q.pi("type", 0);
        if (t < 1 || t > 6) return Reply.empty("暂无记录");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : bought(q.db, s(u, "uid"), types[t])) {
            JsonObject b = q.db.find("books", "id", s(p, "goods_id"));
            l.add(obj("book_id", b == null ? 0 : i(b, "id"), "days", daysLeft(p), "is_day", "1", "is_new", "0", "img", s(p, "img"),
                    "rs_title", s(p, "title"), "rs_sub_title", b == null ? "" : s(b, "edition"), "rs_content", s(p, "title"),
                    "rs_image", s(p, "img"), "subject", b == null ? 0 : i(b, "subject_id")));
        }
        return page(l, q.pi("page", 1), 100, "暂无购买记录");
    }

    /** BuyHistoryAdapter's app_type of a goods_type. */
    private static int appType(int goodsType) {
        switch (goodsType) {
            case 1: return 2;
            case 2: return 1;
            case 3: return 3;
            case 4: return 6;
            case 5: return 4;
            case 7: return 9;
            case 8: return 10;
            case 31: return 12;
            default: return 0;
        }
    }

    private Object history(Request q) {
        JsonObject u = q.login();
        List<JsonObject> l = new ArrayList<>();
        List<JsonObject> rows = q.db.where("purchases", p -> s(p, "uid").equals(s(u, "uid")) && s(p, "create_time").startsWith(q.p("year")));
        rows.sort((a, b) -> i(b, "id") - i(a, "id"));
        String[] names = {"", "智能教辅", "视频课程", "评测包", "VIP", "去广告", "积分充值", "听说机考", "课本增值服务"};
        for (JsonObject p : rows) {
            int t = i(p, "goods_type");
            l.add(obj("goods_name", t < names.length ? names[t] : "配套资源", "price", s(p, "price"), "title", s(p, "title"),
                    "create_time", s(p, "create_time"), "pay_type", i(p, "pay_type"), "order_type", 1, "app_type", appType(t)));
        }
        return page(l, q.pi("page", 1), 10, "暂无购买记录");
    }

    private Object pointsLog(Request q) {
        JsonObject u = q.login();
        String month = String.format("%s-%02d", q.p("year"), q.pi("month", 0));
        List<JsonObject> l = new ArrayList<>();
        List<JsonObject> rows = q.db.where("integral_log", x -> s(x, "uid").equals(s(u, "uid")) && s(x, "create_time").startsWith(month));
        rows.sort((a, b) -> i(b, "id") - i(a, "id"));
        for (JsonObject x : rows) {
            l.add(obj("number", s(x, "create_time"), "num", (i(x, "num") > 0 ? "+" : "") + i(x, "num"), "c_name", s(x, "info")));
        }
        return page(l, q.pi("page", 1), 10, "您还没有积分消费记录");
    }

    private Object beansLog(Request q) {
        JsonObject u = q.login();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : q.db.where("p04_beans", "uid", s(u, "uid"))) {
            l.add(obj("title", s(x, "title"), "date", s(x, "date"), "num", s(x, "num")));
        }
        return page(l, q.pi("page", 1), 10, "暂无学豆记录");
    }

    // ---- tasks (p04_tasks.json: id, name, score, explain, url, daily 1/0,
    //      done "always" | "video" | "dictation" | "spoken" | "recite" | "profile" | "never") ----

    private static boolean claimed(Db db, String uid, JsonObject t) {
        String today = Db.now().substring(0, 10);
        return !db.where("task_claims", c -> s(c, "uid").equals(uid) && s(c, "task_id").equals(s(t, "id"))
                && (i(t, "daily") == 0 || s(c, "time").startsWith(today))).isEmpty();
    }

    private static boolean done(Db db, JsonObject u, JsonObject t) {
        switch (s(t, "done")) {
            case "always": return true;
            case "video": return today(db, "course_plays", "create_time", u);
            case "dictation": // a dictation's audio played (DictationRoutes.heard) or a checked sheet (DictationRoutes.hwOcr)
                return today(db, "dictation_last", "time", u) || today(db, "dictation_records", "time", u);
            case "spoken": return today(db, "spoken_use", "create_time", u) || today(db, "spoken_rank", "create_time", u);
            case "recite": return today(db, "recite_records", "create_time", u);
            case "profile": return !s(u, "name").isEmpty() && !s(u, "school").isEmpty() && !s(u, "grade_id").isEmpty();
            default: return false;
        }
    }

    /** Whether the table has a row of the user made today (field: its time). */
    private static boolean today(Db db, String table, String field, JsonObject u) {
        return !db.where(table, p -> s(p, "uid").equals(s(u, "uid")) && s(p, field).startsWith(Db.now().substring(0, 10))).isEmpty();
    }

    /** status "999" claimed, "1" points ready to claim, "0" not done yet. */
    private static String status(Db db, JsonObject u, JsonObject t) {
        return claimed(db, s(u, "uid"), t) ? "999" : done(db, u, t) ? "1" : "0";
    }

    private Object tasks(Request q) {
        JsonObject u = q.login();
        JsonArray out = new JsonArray();
        for (JsonObject t : q.db.rows("p04_tasks")) {
            String st = status(q.db, u, t);
            out.add(obj("id", i(t, "id"), "name", s(t, "name"), "text", st.equals("999") ? "已领取" : st.equals("1") ? "领取" : "去完成",
                    "status", st, "score", s(t, "score"), "showscore", "+" + s(t, "score") + "积分", "valueshow", s(t, "score"),
                    "url", s(t, "url"), "explain", s(t, "explain")));
        }
        return out;
    }

    /** The task's own score is given (the app's "score" is not trusted); only a done, unclaimed task pays. */
    private Object claim(Request q) {
        JsonObject u = q.login();
        JsonObject t = q.db.find("p04_tasks", "id", q.p("type"));
        if (t == null) return Reply.empty("任务不存在");
        String st = status(q.db, u, t);
        if (st.equals("999")) return Reply.fail(2003, "已经领取过了");
        if (st.equals("0")) return Reply.fail(2002, "任务还未完成");
        q.db.insert("task_claims", obj("uid", s(u, "uid"), "task_id", s(t, "id"), "time", Db.now()));
        q.db.addPoints(s(u, "uid"), i(t, "score"), s(t, "name"));
        return Reply.ok("领取成功", q.db.points(s(u, "uid")));
    }
}
