// Stand-in for the app's API server: course lists and their filters (course tab, CourseMainActivity).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Db.obj;
import static stubserver.Db.s;

public class CourseRoutes implements Routes.Area {
    private static final String[] NAMES = {"grade_name", "ceci_name", "subject_name", "edition_name"};

    @Override
    public void register(Routes r) {
        // course.bean.SelectBean (missing): data[] {id, name, type}
        r.add("/course/courseSelectList", q -> HomeRoutes.options(q.db.rows("courses"), q.pi("type", 1), NAMES)); // COURSE_COURSESELECTLIST
        r.add("/course/getCourseSelectList", q -> HomeRoutes.options(advCourses(q), q.pi("type", 1), NAMES)); // ADV_COURSE_SELECT_LIST
        // course.bean.CourseHomeBean (missing): data[] {id, title, name, img, grade_name, subject_name, edition_name}
        r.add("/course/allCourses", q -> list(q, q.db.rows("courses"), 16)); // COURSE_ALLCOURSE
        r.add("/course/getCourseVideoList", q -> list(q, advCourses(q), q.pi("pagesize", 20))); // ADV_COURSE_LIST
    }

    /** Courses of the course ad (course_advs.json) named by param id. */
    private static List<JsonObject> advCourses(Request q) {
        JsonObject adv = q.db.find("course_advs", "id", q.p("id"));
        return q.db.where("courses", c -> {
            if (adv == null) return false;
            for (JsonElement e : adv.getAsJsonArray("course_ids")) if (e.getAsString().equals(s(c, "id"))) return true;
            return false;
        });
    }

    private static Object list(Request q, List<JsonObject> rows, int size) {
        JsonArray out = new JsonArray();
        rows.removeIf(c -> !HomeRoutes.matches(q, c));
        for (JsonObject c : HomeRoutes.page(rows, q.pi("page", 1), size)) out.add(card(c));
        return out.size() == 0 ? Reply.empty("没有找到相关视频") : out;
    }

    /** A course card (CourseHomeBean.DataBean / HomeBaseBean.DataBean). */
    static JsonObject card(JsonObject c) {
        return obj("id", s(c, "id"), "title", s(c, "title"), "name", s(c, "name"), "img", s(c, "img"),
                "grade", s(c, "grade_id"), "grade_name", s(c, "grade_name"), "ceci", s(c, "ceci_id"), "ceci_name", s(c, "ceci_name"),
                "subject", s(c, "subject_id"), "subject_name", s(c, "subject_name"), "edition", s(c, "edition_id"),
                "edition_name", s(c, "edition_name"), "price", s(c, "price"));
    }
}
