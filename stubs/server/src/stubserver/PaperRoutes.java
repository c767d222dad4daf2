// Stand-in for the app's API server: test papers (试卷) — filters, the paper list, a paper's images, answers and audio.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class PaperRoutes implements Routes.Area {
    private static final String[] FIELDS = {"grade", "ceci", "subject", "edition"};

    @Override
    public void register(Routes r) {
        r.add("/exam/getselectlist", this::selectList); // TEST_PAPER_SELECT_LIST, testpaper.bean.SelectListBean data[] {id, name, type}
        r.add("/exam/getcontentbyselectlist_join", this::list); // TEST_PAPERMAINLIST, PaperMainList data[] {id, img, title, subTitle, year, readNum}
        r.add("/exam/getcontentdetail", this::detail); // TEST_PAPERGETCONTENTDETAIL, PaperDetailBean
    }

    /** type 1 grade, 2 volume, 3 subject, 4 edition (from the p15 book catalogue), 6 unit, 7 paper type; hasall=1 puts "全部" (id "0") first. */
    private Object selectList(Request q) {
        int type = q.pi("type", 1);
        JsonArray out = new JsonArray();
        if ("1".equals(q.p("hasall"))) out.add(obj("id", "0", "name", "全部", "type", "0"));
        if (type >= 1 && type <= 4) {
            String f = FIELDS[type - 1];
            Map<String, String> seen = new LinkedHashMap<>();
            List<JsonObject> books = q.db.rows("p15_books");
            books.sort((a, b) -> Integer.compare(i(a, f + "_id"), i(b, f + "_id")));
            for (JsonObject b : books) seen.putIfAbsent(s(b, f + "_id"), s(b, f));
            seen.forEach((id, name) -> out.add(obj("id", id, "name", name, "type", "0")));
        } else {
            for (JsonObject o : q.db.where("p15_paper_selects", "type", String.valueOf(type))) {
                out.add(obj("id", s(o, "id"), "name", s(o, "name"), "type", "0"));
            }
        }
        return out.size() == 0 ? Reply.empty("暂无") : out;
    }

    /** Papers passing every filter ("" or "0" = any), newest first, page by pagesize. */
    private Object list(Request q) {
        List<JsonObject> all = q.db.where("p15_papers", p -> {
            for (String f : FIELDS) if (!any(q.p(f)) && !q.p(f).equals(s(p, f + "_id"))) return false;
            for (String f : new String[]{"year", "areaid", "areapid", "areacid"}) if (!any(q.p(f)) && !q.p(f).equals(s(p, f))) return false;
            return true;
        });
        all.sort((a, b) -> s(b, "create_time").compareTo(s(a, "create_time")));
        JsonArray out = new JsonArray();
        for (JsonObject p : HomeRoutes.page(all, q.pi("page", 1), q.pi("pagesize", 10))) {
            out.add(obj("id", i(p, "id"), "img", s(p, "img"), "title", s(p, "title"), "subTitle", s(p, "subTitle"),
                    "year", s(p, "year"), "readNum", s(p, "read_num")));
        }
        return out.size() == 0 ? Reply.empty("暂无试卷") : out;
    }

    private static boolean any(String v) {
        return v.isEmpty() || v.equals("0");
    }

    /** Logged-in users only; each opening counts one more reader. */
    private Object detail(Request q) {
        q.login();
        JsonObject p = q.db.find("p15_papers", "id", q.p("id"));
        if (p == null) return Reply.empty("试卷不存在");
        p.addProperty("read_num", i(p, "read_num") + 1);
        return obj("id", i(p, "id"), "title", s(p, "title"), "create_time", s(p, "create_time"), "read_num", s(p, "read_num"),
                "questions", pics(p, "questions"), "analysis", pics(p, "analysis"), "audios", p.get("audios"));
    }

    private static JsonArray pics(JsonObject p, String k) {
        JsonArray out = new JsonArray();
        int n = 0;
        for (JsonElement e : p.getAsJsonArray(k)) out.add(obj("id", ++n, "pic", e.getAsString()));
        return out;
    }
}
