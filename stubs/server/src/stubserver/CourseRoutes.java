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
        r.add("/course/courseDetail", this::detail); // COURSE_COURSEDETAIL, CourseVideoInfoBean
        // COURSE_COURSEDIRECTORY, course.bean.CourseVideoListInfoBean (missing): data[{id, title, titleimg, time, try_watch}], 10 a page
        r.add("/course/courseDirectory", this::directory);
        // COURSE_VIDEOBYSTS, course.bean.CourseVideoPlayInfoSts (missing): data{vid, accessKeyId, accessKeySecret, securityToken}
        r.add("/course/getVideoBySts", this::sts);
        r.add("/course/videoInfo", this::videoInfo); // COURSE_VIDEOINFO, CourseVideoInfo
    }

    /** Bought (or free, or SVIP): is_buy "0"; else "1". */
    private static boolean bought(Db db, JsonObject u, JsonObject course) {
        return "0".equals(s(course, "price")) || db.left(u, "svip") > 0
                || (u != null && PayRoutes.owns(db, s(u, "uid"), 2, s(course, "id")));
    }

    private Object detail(Request q) {
        JsonObject c = q.db.find("courses", "id", q.p("cid"));
        if (c == null) return Reply.empty("课程不存在");
        JsonObject u = q.user();
        boolean bought = bought(q.db, u, c);
        JsonObject buy = u == null ? null : q.db.where("purchases", p -> s(p, "uid").equals(s(u, "uid")) && Db.i(p, "goods_type") == 2
                && s(p, "goods_id").equals(s(c, "id"))).stream().reduce((a, b) -> b).orElse(null);
        return obj("id", Db.i(c, "id"), "goods_id", Db.i(c, "id"), "title", s(c, "title"), "name", s(c, "name"), "img", s(c, "img"),
                "price", s(c, "price"), "origin_price", s(c, "price"), "integral", PayRoutes.points(s(c, "price")),
                "is_buy", bought ? "0" : "1", "sale_num", String.valueOf(q.db.where("purchases", p -> Db.i(p, "goods_type") == 2
                        && s(p, "goods_id").equals(s(c, "id"))).size()),
                "course_num", q.db.where("course_lessons", "course_id", s(c, "id")).size(),
                "expire_time", buy == null ? "" : Db.date(Db.l(buy, "expire")), "user_integral", u == null ? 0 : q.db.points(s(u, "uid")),
                "knowledge_show", 1, "practice_show", 1, "description_url", "{base}/web/course_" + s(c, "id"),
                "sharetitle", s(c, "title"), "sharecontent", s(c, "name"), "shareurl", "{base}/web/course_" + s(c, "id"),
                "shareimg", s(c, "img"), "notice", "", "is_new", "0");
    }

    private Object directory(Request q) {
        JsonArray out = new JsonArray();
        List<JsonObject> all = q.db.where("course_lessons", "course_id", q.p("cid"));
        for (JsonObject l : HomeRoutes.page(all, q.pi("page", 1), 10)) {
            out.add(obj("id", s(l, "id"), "title", s(l, "title"), "titleimg", s(l, "titleimg"), "time", s(l, "time"),
                    "try_watch", Db.i(l, "try_watch")));
        }
        return out.size() == 0 ? Reply.empty("没有更多视频") : out;
    }

    /** Play credentials for a trial lesson, or any lesson of a bought course; a locked lesson is refused. */
    private Object sts(Request q) {
        JsonObject u = q.login();
        JsonObject l = q.db.find("course_lessons", "id", q.p("video_id"));
        if (l == null) return Reply.empty("视频不存在");
        JsonObject c = q.db.find("courses", "id", s(l, "course_id"));
        if (Db.i(l, "try_watch") != 1 && !bought(q.db, u, c)) return Reply.fail(2002, "该视频为收费视频，请购买后观看");
        q.db.insert("course_plays", obj("uid", s(u, "uid"), "video_id", s(l, "id"), "create_time", Db.now()));
        return VodRoutes.issue(q.db, s(l, "vid"));
    }

    private Object videoInfo(Request q) {
        JsonObject l = q.db.find("course_lessons", "id", q.p("video_id"));
        if (l == null) return Reply.empty("视频不存在");
        String classId = s(l, "class_id");
        boolean practise = !classId.isEmpty() && !q.db.where("practise_questions", "cid", classId).isEmpty();
        return obj("class_id", classId, "knowledge_show", 1, "knowledge_points_url", "{base}/web/knowledge_" + s(l, "id"),
                "knowledge_url", "{base}/web/knowledge_" + s(l, "id"), "practice_show", 1, "has_lianxi", practise ? "1" : "0",
                "practice_url", "{base}/web/practice_" + s(l, "id"));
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
