// Stand-in for the app's API server: compositions (作文) by grade, book and unit, with example essays and materials.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class CompositionRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        r.add("/composition/gradeList", q -> PreviewRoutes.grades(q, "composition", "gid")); // COMPOSITION_GRADE_LIST, CompositionGradeBean {gid, name, image}
        r.add("/composition/bookList", q -> PreviewRoutes.books(q, "composition")); // COMPOSITION_BOOK_LIST (gid), CompositionBookBean
        r.add("/composition/unitClassList", q -> PreviewRoutes.units(q, "composition")); // COMPOSITION_UNIT_CLASS_LIST (bid), CompositionUnitBean
        r.add("/composition/getCompositionExampleList", q -> essays(q, "example")); // COMPOSITION_LIST_EXAMPLE, CompositionListBean
        r.add("/composition/getCompositionMaterialList", q -> essays(q, "material")); // COMPOSITION_LIST_MATERIA, CompositionListBean
    }

    /** CompositionListBean.data[] {id, color, content, image, title} of lesson cid, page by pagesize; 2001 past the end. */
    private Object essays(Request q, String kind) {
        List<JsonObject> all = q.db.where("p15_essays", e -> s(e, "class_id").equals(q.p("cid")) && s(e, "kind").equals(kind));
        JsonArray out = new JsonArray();
        for (JsonObject e : HomeRoutes.page(all, q.pi("page", 1), q.pi("pagesize", 20))) {
            out.add(obj("id", i(e, "id"), "color", s(e, "color"), "content", s(e, "content"), "image", s(e, "image"), "title", s(e, "title")));
        }
        return out.size() == 0 ? Reply.empty("暂无内容") : out;
    }
}
