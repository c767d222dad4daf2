// Stand-in for the app's API server: the "dx" home (subject tabs of full-version books, the book chooser, adding a book).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class DxRoutes implements Routes.Area {
    /** Tab order and the param that carries a not-logged-in user's chosen book: 1 语文 (yw), 2 数学 (sx), 3 英语 (yy). */
    private static final String[][] SUBJECTS = {{"1", "yw"}, {"2", "sx"}, {"3", "yy"}};
    /** The tool tiles (tools.json ids) of the dx home: 作文, 预习资料, 试卷, 问答广场. */
    private static final String[] TOOLS = {"9", "10", "11", "16"};

    @Override
    public void register(Routes r) {
        r.add("/home/homepageevd", this::home); // HOME_HOMEPAGEED, dianxue.bean.DianxueHome
        r.add("/dianduapi/getBookEvdBaseSelect", this::select); // DAINDUAPI_GETBOOKEVDBASET, GcbInfoBean / GcbBean / BookgcbInfo
        r.add("/home/addMyBookEvd", this::addBook); // HOME_ADDMYBOOKEVD, AddBookinfo (data = one SubjectsDTO)
    }

    // DianxueHome.data: {banner[] {id, img, url}, subjects[] SubjectsDTO, tools {kind, title, list[] ResourcesDTO}}.
    private Object home(Request q) {
        JsonObject u = q.user();
        JsonArray subjects = new JsonArray();
        for (String[] sj : SUBJECTS) {
            JsonObject b = null;
            if (u != null) {
                JsonObject mine = q.db.find("dx_mybooks", "key", s(u, "uid") + "/" + sj[0]);
                if (mine != null) b = q.db.find("p15_books", "id", s(mine, "book_id"));
            }
            JsonObject p = q.db.find("p15_books", "id", q.p(sj[1]));
            if (b == null && p != null && s(p, "subject_id").equals(sj[0])) b = p;
            if (b == null) b = q.db.find("p15_books", "subject_id", sj[0]);
            if (b != null) subjects.add(subject(q.db, b));
        }
        JsonArray tools = new JsonArray();
        for (String id : TOOLS) {
            JsonObject t = q.db.find("tools", "id", id);
            tools.add(obj("id", i(t, "id"), "name", s(t, "name"), "img", s(t, "img"), "url", s(t, "url"),
                    "category", i(t, "category"), "is_special", i(t, "is_special")));
        }
        JsonArray banner = new JsonArray();
        for (JsonObject b : q.db.rows("banners")) banner.add(obj("id", i(b, "id"), "img", s(b, "img"), "url", s(b, "url")));
        JsonObject data = obj("banner", banner, "subjects", subjects, "tools", obj("kind", 4, "title", "学习工具", "list", tools));
        return q.stale() ? new Reply(Reply.ELSEWHERE, "检测到账号在其他设备登录，请重新登录", data) : data;
    }

    /** SubjectsDTO of a p15_books row, with the resource tiles of its subject. */
    static JsonObject subject(Db db, JsonObject b) {
        JsonArray res = new JsonArray();
        for (JsonObject r : db.where("p15_resources", "subject_id", s(b, "subject_id"))) {
            res.add(obj("id", i(r, "id"), "name", s(r, "name"), "info", s(r, "info"), "img", s(r, "img"), "url", s(r, "url"),
                    "url_ext", "", "type", "", "ext_value", s(r, "ext_value"), "color", s(r, "color"),
                    "category", i(r, "category"), "is_special", i(r, "is_special")));
        }
        return obj("booid", i(b, "id"), "bookid_pep", s(b, "bookid_pep"), "bookid_self", i(b, "id"),
                "grade", i(b, "grade_id"), "grade_name", s(b, "grade"), "ceci", i(b, "ceci_id"), "ceci_name", s(b, "ceci"),
                "subject", i(b, "subject_id"), "subject_name", s(b, "subject"), "edition", i(b, "edition_id"),
                "edition_name", s(b, "edition"), "book_version", 1, "bookname", s(b, "title"), "pic_corner", "",
                "famous", s(b, "img"), "resources", res, "owns_type", 0);
    }

    /**
     * subject only: {grade[], ceci[], edition[]} of that subject (GcbInfoBean); + grade: the volumes of that grade;
     * + ceci: the editions of that grade and volume (GcbBean, DxDataBean {id, name}); + edition: the books (BookgcbInfo {id, title}).
     */
    private Object select(Request q) {
        List<JsonObject> books = q.db.where("p15_books", b -> s(b, "subject_id").equals(q.p("subject"))
                && (q.p("grade").isEmpty() || s(b, "grade_id").equals(q.p("grade")))
                && (q.p("ceci").isEmpty() || s(b, "ceci_id").equals(q.p("ceci")))
                && (q.p("edition").isEmpty() || s(b, "edition_id").equals(q.p("edition"))));
        if (books.isEmpty()) return Reply.empty("暂无课本");
        if (!q.p("edition").isEmpty()) {
            JsonArray out = new JsonArray();
            for (JsonObject b : books) out.add(obj("id", i(b, "id"), "title", s(b, "title")));
            return out;
        }
        if (!q.p("ceci").isEmpty()) return options(books, "edition");
        if (!q.p("grade").isEmpty()) return options(books, "ceci");
        return obj("grade", options(books, "grade"), "ceci", options(books, "ceci"), "edition", options(books, "edition"));
    }

    /** Distinct {id, name} of field (<field>_id, <field>), ordered by id. */
    private static JsonArray options(List<JsonObject> books, String field) {
        Map<Integer, String> seen = new LinkedHashMap<>();
        List<JsonObject> sorted = new ArrayList<>(books);
        sorted.sort((a, b) -> Integer.compare(i(a, field + "_id"), i(b, field + "_id")));
        for (JsonObject b : sorted) seen.putIfAbsent(i(b, field + "_id"), s(b, field));
        JsonArray out = new JsonArray();
        seen.forEach((id, name) -> out.add(obj("id", id, "name", name)));
        return out;
    }

    /** Stores the user's book of that subject (table dx_mybooks {key uid/subject, uid, subject_id, book_id}) and answers its SubjectsDTO. */
    private Object addBook(Request q) {
        JsonObject u = q.login();
        JsonObject b = q.db.find("p15_books", "id", q.p("book_id"));
        if (b == null) return Reply.empty("课本不存在");
        String key = s(u, "uid") + "/" + s(b, "subject_id");
        q.db.remove("dx_mybooks", m -> s(m, "key").equals(key));
        q.db.insert("dx_mybooks", obj("key", key, "uid", s(u, "uid"), "subject_id", s(b, "subject_id"), "book_id", s(b, "id")));
        return subject(q.db, b);
    }
}
