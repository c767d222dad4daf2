// Stand-in for the app's API server: preview materials (预习资料) by grade, book, unit and lesson.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class PreviewRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        r.add("/material/gradelist", q -> grades(q, "preview", "id")); // PREVIEW_GRADE_LIST, PreviewGradeBean {id, name, image}
        r.add("/material/booklist", q -> books(q, "preview")); // PREVIEW_BOOK_LIST (gid), PreviewBookBean
        r.add("/material/courselist", q -> units(q, "preview")); // PREVIEW_UNIT_CLASS_LIST (bid), PreviewUnitBean
        r.add("/material/contentlist", this::content); // PREVIEW_CONTENT_LIST (cid), PreviewContentListBean
    }

    /** The grades (grades.json) that have a book with units of kind; the grade id goes into idField. */
    static Object grades(Request q, String kind, String idField) {
        JsonArray out = new JsonArray();
        for (JsonObject g : q.db.rows("grades")) {
            if (!booksOf(q.db, kind, s(g, "id")).isEmpty()) {
                out.add(obj(idField, i(g, "id"), "name", s(g, "name"), "image", q.base() + "/media/img/p15_grade_" + s(g, "id") + ".png"));
            }
        }
        return out.size() == 0 ? Reply.empty("内容正在制作中") : out;
    }

    static List<JsonObject> booksOf(Db db, String kind, String gid) {
        return db.where("p15_books", b -> s(b, "grade_id").equals(gid)
                && !db.where("p15_units", u -> s(u, "book_id").equals(s(b, "id")) && s(u, "kind").equals(kind)).isEmpty());
    }

    /** PreviewBookBean / CompositionBookBean.Data of the books of grade gid. */
    static Object books(Request q, String kind) {
        JsonArray out = new JsonArray();
        for (JsonObject b : booksOf(q.db, kind, q.p("gid"))) {
            out.add(obj("id", i(b, "id"), "name", s(b, "grade") + s(b, "subject") + s(b, "ceci"), "bookname", s(b, "title"),
                    "ceci", s(b, "ceci_id"), "ceci_name", s(b, "ceci"), "discip", s(b, "subject"), "discipline", s(b, "subject"),
                    "discipline_id", s(b, "subject_id"), "edition", s(b, "edition_id"), "edition_name", s(b, "edition"),
                    "famous", s(b, "img"), "famous_name", s(b, "title")));
        }
        return out.size() == 0 ? Reply.empty("内容正在制作中") : out;
    }

    /** {top_title, bookid, list[] {id, name, classes[] {id, name, is_login, tag}}} of book bid. */
    static Object units(Request q, String kind) {
        JsonObject b = q.db.find("p15_books", "id", q.p("bid"));
        List<JsonObject> units = q.db.where("p15_units", u -> s(u, "book_id").equals(q.p("bid")) && s(u, "kind").equals(kind));
        if (b == null || units.isEmpty()) return Reply.empty("内容正在制作中");
        JsonArray list = new JsonArray();
        for (JsonObject u : units) {
            JsonArray classes = new JsonArray();
            for (JsonObject c : q.db.where("p15_classes", "unit_id", s(u, "id"))) {
                classes.add(obj("id", i(c, "id"), "name", s(c, "name"), "is_login", 0, "tag", 0));
            }
            list.add(obj("id", s(u, "id"), "name", s(u, "name"), "classes", classes));
        }
        return obj("top_title", s(b, "title"), "bookid", i(b, "id"), "list", list);
    }

    // PreviewContentListBean.data: {class_name, subject, list[] {img, name, subid, type}}; type 3 is a video page.
    private Object content(Request q) {
        JsonObject c = q.db.find("p15_classes", "id", q.p("cid"));
        List<JsonObject> items = q.db.where("p15_preview_items", "class_id", q.p("cid"));
        if (c == null || items.isEmpty()) return Reply.empty("内容正在制作中");
        JsonObject u = q.db.find("p15_units", "id", s(c, "unit_id"));
        JsonObject b = q.db.find("p15_books", "id", s(u, "book_id"));
        JsonArray list = new JsonArray();
        for (JsonObject it : items) list.add(obj("img", s(it, "img"), "name", s(it, "name"), "subid", i(it, "subid"), "type", i(it, "type")));
        return obj("class_name", s(c, "name"), "subject", s(b, "subject_id"), "list", list);
    }
}
