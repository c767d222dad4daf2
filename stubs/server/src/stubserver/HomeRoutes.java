// Stand-in for the app's API server: the home tab (sections, my books), its pop-ups and the paid-book list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Db.i;
import static stubserver.Db.l;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class HomeRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        r.add("/home/homepage", this::homepage); // HOME_HOMEPAGE; home.bean.HomeUri (missing)
        r.add("/home/addMyBook", this::addMyBook); // ADD_BOOK
        r.add("/home/delMybook", this::delMyBook); // DELMYBOOK
        // ADS_GETNOTICE; bean.NoticeBean (missing): id(int), title, content, img, link, kind ("1" image, else text)
        r.add("/ads/getNotice", q -> first(q, "notices", "id", "title", "content", "img", "link", "kind"));
        // WX_OPEN_TOP_SHOW; home.bean.WeChatOpenTopBean (missing): kind, path, userName, domain, img_show
        r.add("/wxuser/wechatopentopshow", q -> first(q, "wxtop", "kind", "path", "userName", "domain", "img_show"));
        // ADV_COURSE_INFO; home.bean.CourseAdvBean (missing): id(int), img
        r.add("/course/getCourseVideoId", q -> first(q, "course_advs", "id", "img"));
        r.add("/discount/getdiscountinfolist", this::discount); // DISCOUNT_MAIN_GETINFO
        r.add("/discount/receiveDiscount", this::receiveDiscount); // DISCOUNT_RECEIVE; youhuiquan.bean.DiscountReceive: code/msg
        // DIANDUBOOK_COURSESELECTLIST; course.bean.SelectBean (missing): data[] {id, name, type}
        r.add("/dianduapi/dianduSelectList", q -> options(q.db.rows("books"), q.pi("type", 1), "grade", "ceci", "subject", "edition"));
        r.add("/dianduapi/needpaybookList", this::payBooks); // DIANDUBOOK_ALLPAYLIST, home.bean.DianDuBookPayBean
        r.add("/dianduapi/get_ali_token_info", this::aliToken); // DIANDU_ALITOKEN; bean.AliTokenBean (missing): token, readid
    }

    // HomeUri.data[]: {kind, id, title, list: HomeBaseBean.DataBean[]}. kind 1 banner, 3 my books (+ "add" tile last),
    // 2 self-made books (+ "add" tile), 4 tool tiles per group, 5 course cards, 6 discover goods.
    private Object homepage(Request q) {
        JsonObject u = q.user();
        JsonArray out = new JsonArray();
        out.add(section(1, 0, "", q.db.table("banners")));
        JsonArray mine = new JsonArray();
        if (u != null) {
            for (JsonObject m : myBooks(q.db, s(u, "uid"))) {
                JsonObject b = q.db.find("books", "id", s(m, "book_id"));
                if (b != null) mine.add(homeBook(b));
            }
        }
        mine.add(addTile());
        out.add(section(3, 0, "我的课本", mine));
        JsonArray self = new JsonArray();
        if (u != null) {
            for (JsonObject b : q.db.where("selfbooks", "uid", s(u, "uid"))) self.add(homeBook(b));
        }
        self.add(addTile());
        out.add(section(2, 0, "自制点读书", self));
        Map<Integer, JsonArray> groups = new LinkedHashMap<>();
        Map<Integer, String> names = new LinkedHashMap<>();
        for (JsonObject t : q.db.rows("tools")) {
            names.put(i(t, "group"), s(t, "group_name"));
            groups.computeIfAbsent(i(t, "group"), k -> new JsonArray()).add(obj("id", s(t, "id"), "name", s(t, "name"),
                    "img", s(t, "img"), "category", s(t, "category"), "url", s(t, "url"), "is_special", s(t, "is_special")));
        }
        groups.forEach((g, list) -> out.add(section(4, g, names.get(g), list)));
        JsonArray courses = new JsonArray();
        for (JsonObject c : q.db.rows("courses")) {
            if (courses.size() < 4) courses.add(CourseRoutes.card(c));
        }
        out.add(section(5, 0, "精品课程", courses));
        out.add(section(6, 0, "发现好物", q.db.table("discover")));
        return q.stale() ? new Reply(Reply.ELSEWHERE, "检测到账号在其他设备登录，请重新登录", out) : out;
    }

    private static JsonObject section(int kind, int id, String title, JsonArray list) {
        return obj("kind", kind, "id", id, "title", title, "list", list);
    }

    /** A user's "mybooks" rows, newest first. */
    static List<JsonObject> myBooks(Db db, String uid) {
        List<JsonObject> l = db.where("mybooks", "uid", uid);
        l.sort((a, b) -> Long.compare(l(b, "time"), l(a, "time")));
        return l;
    }

    /** HomeBaseBean.DataBean of a book (books.json row). */
    static JsonObject homeBook(JsonObject b) {
        return obj("id", s(b, "id"), "grade", s(b, "grade"), "grade_name", s(b, "grade"), "ceci", s(b, "ceci"),
                "ceci_name", s(b, "ceci"), "subject", s(b, "subject"), "subject_name", s(b, "subject"),
                "edition", s(b, "edition"), "edition_name", s(b, "edition"), "name", s(b, "name"), "bookname", s(b, "bookname"),
                "img", s(b, "img"), "famous", s(b, "img"), "is_no_img", s(b, "is_no_img"), "owns_type", s(b, "owns_type"),
                "owns_id", s(b, "owns_id"), "owns_id_pep", "", "fstatus", s(b, "fstatus"), "price", s(b, "price"),
                "ali_book_url", s(b, "ali_book_url"), "is_show", "0", "is_show_delete", "0");
    }

    /** The "add a book" tile (HomeBaseBean is_show = mybooktype "1"). */
    private static JsonObject addTile() {
        return obj("id", "0", "name", "添加", "grade", "", "ceci", "", "subject", "", "edition", "", "is_show", "1", "is_show_delete", "0");
    }

    private Object addMyBook(Request q) {
        JsonObject u = q.login();
        if (q.db.find("books", "id", q.p("book_id")) == null) return Reply.empty("课本不存在");
        q.db.remove("mybooks", m -> s(m, "uid").equals(s(u, "uid")) && s(m, "book_id").equals(q.p("book_id")));
        q.db.insert("mybooks", obj("uid", s(u, "uid"), "book_id", q.p("book_id"), "is_no_img", q.p("is_no_img"),
                "time", System.nanoTime()));
        return null;
    }

    // kind 0 = my books, 1 = self-made books.
    private Object delMyBook(Request q) {
        String uid = s(q.login(), "uid");
        int n = "1".equals(q.p("kind"))
                ? q.db.remove("selfbooks", b -> s(b, "uid").equals(uid) && s(b, "id").equals(q.p("book_id")))
                : q.db.remove("mybooks", m -> s(m, "uid").equals(uid) && s(m, "book_id").equals(q.p("book_id")));
        return n == 0 ? Reply.empty("课本不存在") : null;
    }

    /** The first row of a pop-up table with "on" 1, reduced to the fields; 2001 when none is on. */
    private static Object first(Request q, String table, String... fields) {
        for (JsonObject o : q.db.rows(table)) {
            if (i(o, "on") == 1) {
                JsonObject d = new JsonObject();
                for (String f : fields) d.add(f, o.get(f));
                return d;
            }
        }
        return Reply.empty("暂无");
    }

    // youhuiquan.bean.DiscountGetBean (missing): id(int), pic_img, type(int: 1 books, 2 courses, 3 speaking test).
    private Object discount(Request q) {
        String uid = q.uid();
        for (JsonObject d : q.db.rows("discounts")) {
            if (i(d, "on") == 1 && q.db.where("user_discounts", x -> s(x, "uid").equals(uid) && s(x, "discount_id").equals(s(d, "id"))).isEmpty()) {
                return obj("id", i(d, "id"), "pic_img", s(d, "pic_img"), "type", i(d, "type"));
            }
        }
        return Reply.empty("暂无优惠");
    }

    private Object receiveDiscount(Request q) {
        String uid = s(q.login(), "uid");
        JsonObject d = q.db.find("discounts", "id", q.p("id"));
        if (d == null) return Reply.empty("优惠券不存在");
        if (!q.db.where("user_discounts", x -> s(x, "uid").equals(uid) && s(x, "discount_id").equals(q.p("id"))).isEmpty()) {
            return Reply.fail(2002, "您已领取过该优惠券");
        }
        q.db.insert("user_discounts", obj("uid", uid, "discount_id", s(d, "id"), "title", s(d, "title"), "type", i(d, "type"),
                "money", s(d, "money"), "full_money", s(d, "full_money"), "used", 0, "create_time", Db.now()));
        return Reply.ok("领取成功", null);
    }

    /**
     * SelectBean data for filter type 1 grade, 2 ceci, 3 subject, 4 edition: "全部" (id "0") then each distinct value.
     * Rows carry <x>_id plus the name in field names[type-1] (books: "grade"; courses: "grade_name").
     */
    static Object options(List<JsonObject> rows, int type, String... names) {
        String[] ids = {"grade_id", "ceci_id", "subject_id", "edition_id"};
        int k = Math.max(1, Math.min(4, type)) - 1;
        Map<String, String> seen = new LinkedHashMap<>();
        rows.sort((a, b) -> Long.compare(l(a, ids[k]), l(b, ids[k])));
        for (JsonObject o : rows) seen.putIfAbsent(s(o, ids[k]), s(o, names[k]));
        JsonArray out = new JsonArray();
        out.add(obj("id", "0", "name", "全部", "type", "0"));
        seen.forEach((id, name) -> out.add(obj("id", id, "name", name, "type", "0")));
        return out;
    }

    /** Whether a row passes the grade/ceci/subject/edition params ("" or "0" = any). */
    static boolean matches(Request q, JsonObject o) {
        for (String f : new String[]{"grade", "ceci", "subject", "edition"}) {
            String v = q.p(f);
            if (!v.isEmpty() && !v.equals("0") && !v.equals(s(o, f + "_id"))) return false;
        }
        return true;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    // DianDuBookPayBean: books with a price, filtered, 15 (pageSize) a page.
    private Object payBooks(Request q) {
        JsonArray out = new JsonArray();
        List<JsonObject> all = q.db.where("books", b -> !s(b, "price").equals("0") && matches(q, b));
        for (JsonObject b : page(all, q.pi("page", 1), q.pi("pageSize", 15))) {
            out.add(obj("id", i(b, "id"), "name", s(b, "name"), "bname", s(b, "name"), "bookname", s(b, "bookname"),
                    "gradename", s(b, "grade"), "ceciname", s(b, "ceci"), "discip", s(b, "subject"), "discipline", s(b, "subject"),
                    "discipline_id", i(b, "subject_id"), "edition", i(b, "edition_id"), "edition_name", s(b, "edition"),
                    "famous", s(b, "img"), "fstatus", s(b, "fstatus"), "is_no_img", s(b, "is_no_img"),
                    "owns_id", s(b, "owns_id"), "owns_type", s(b, "owns_type"), "ali_book_url", s(b, "ali_book_url"), "price", s(b, "price")));
        }
        return out.size() == 0 ? Reply.empty("没有找到相关点读书") : out;
    }

    private Object aliToken(Request q) {
        String uid = s(q.login(), "uid");
        JsonObject b = q.db.find("books", "id", q.p("bookid"));
        if (b == null) return Reply.empty("课本不存在");
        return obj("token", "stub-" + uid + "-" + s(b, "id") + "-" + q.p("resourceid"), "readid", "R" + s(b, "id"));
    }
}
