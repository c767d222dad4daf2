// Stand-in for the app's API server: study tools - e-books (tag 1), classics (2), homework answers (3) and preview
// notes (4): my shelf, all books with filters, chapters, pages, error reports and book requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Db.i;
import static stubserver.Db.l;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class StudyToolRoutes implements Routes.Area {
    /** Pages of each chapter. */
    static final int PAGES = 2;
    /** Books a shelf holds at most. */
    static final int SHELF = 11;

    @Override
    public void register(Routes r) {
        // Path prefix and tag of each kind: [my list, delete, add, all books, filters, chapters, all pages, page].
        String[][] kinds = {
                {"1", "/electron/myElectronBook", "/electron/delMyElectronBook", "/electron/addMyElectronBook", "/electron/allElectronBooks",
                        "/electron/electronSelectList", "/electron/electronUnitClassList", "/electron/bookAllPages", "/electron/electronPicContent"},
                {"2", "/read/myReadBook", "/read/delMyReadBook", "/read/addMyReadBook", "/read/allReadBooks",
                        null, "/read/readUnitClassList", "/read/readAllPages", "/read/readPicContent"},
                {"3", "/answer/mybook", "/answer/delmybook", "/answer/addmybook", "/answer/allbooks",
                        "/answer/selectlist", "/answer/unitclasslist", "/answer/bookallpages", "/answer/piccontent"},
                {"4", "/previewnote/myNoteBook", "/previewnote/delMyNoteBook", "/previewnote/addMyNoteBook", "/previewnote/allNoteBooks_diandu",
                        "/previewnote/noteSelectList", "/previewnote/noteUnitClassList_diandu", "/previewnote/bookAllPages_diandu",
                        "/previewnote/notePicContent_diandu"}};
        for (String[] k : kinds) {
            String tag = k[0];
            r.add(k[1], q -> shelf(q, tag)); // BOOK_*_LIST; studytools.bean.MyNoteBook (missing): data[] {id, name, famous, first_pid}
            r.add(k[2], q -> delete(q, tag)); // *_DLE
            r.add(k[3], q -> add(q, tag)); // *_ADD: 1003 when the shelf is full
            // ALLNOTBOOKS_*; studytools.bean.AllNoteBooks (missing): {books[] {id, title, book_name, famous, first_pid, is_collect}, total_num}
            r.add(k[4], q -> all(q, tag));
            // *_SELECT_LIST; studytools.bean.SelectItemBean (missing): data[] {id, name, type}
            if (k[5] != null) r.add(k[5], q -> HomeRoutes.options(books(q.db, tag), q.pi("type", 1), "grade", "ceci", "subject", "edition"));
            // *_CHOOSE_UTILS; studytools.bean.UtilsListBean (missing): {list[] {name, classes[] {name, is_login, first_pid}}}
            r.add(k[6], this::chapters);
            // *_ALL_CONTENT; studytools.bean.AllContentBean (missing): data[] {id, page, audio, audio_time}
            r.add(k[7], this::pages);
            // *_PIC_CONTENT; studytools.bean.ContentBean (missing): {bid, code, is_login, page, pic, pic_note, unit_name, class_name}
            r.add(k[8], this::page);
        }
        r.add("/answer/errorreport", this::errorReport); // ANSWER_ERRORREPORT
        // ANSWER_BOOKREQUESTLIST; studytools.bean.BookRequestListBean (missing): {grade[], ceci[], edition[], subject[]} of {id, name}
        r.add("/bookrequest/searchlist", this::requestChoices);
        r.add("/bookrequest/create_request_answer_new", this::request); // ANSWER_UPLOADBOOKREQUEST
    }

    static List<JsonObject> books(Db db, String tag) {
        return db.where("studytool_books", "tag", tag);
    }

    private static JsonObject shelfBook(JsonObject b) {
        return obj("id", i(b, "id"), "name", s(b, "book_name"), "famous", s(b, "famous"));
    }

    private Object shelf(Request q, String tag) {
        String uid = s(q.login(), "uid");
        List<JsonObject> mine = q.db.where("studytool_shelf", x -> s(x, "uid").equals(uid) && s(x, "tag").equals(tag));
        mine.sort((a, b) -> Long.compare(l(a, "time"), l(b, "time")));
        JsonArray out = new JsonArray();
        for (JsonObject m : mine) out.add(shelfBook(q.db.find("studytool_books", "id", s(m, "book_id"))));
        return out;
    }

    private Object delete(Request q, String tag) {
        String uid = s(q.login(), "uid");
        int n = q.db.remove("studytool_shelf", x -> s(x, "uid").equals(uid) && s(x, "tag").equals(tag) && s(x, "book_id").equals(q.p("book_id")));
        return n == 0 ? Reply.empty("书单里没有这本书") : null;
    }

    private Object add(Request q, String tag) {
        String uid = s(q.login(), "uid");
        JsonObject b = q.db.find("studytool_books", "id", q.p("book_id"));
        if (b == null || !s(b, "tag").equals(tag)) return Reply.fail(1004, "书不存在");
        List<JsonObject> mine = q.db.where("studytool_shelf", x -> s(x, "uid").equals(uid) && s(x, "tag").equals(tag));
        for (JsonObject m : mine) if (s(m, "book_id").equals(q.p("book_id"))) return null;
        if (mine.size() >= SHELF) return Reply.fail(1003, "书单数量已达上限");
        q.db.insert("studytool_shelf", obj("uid", uid, "tag", tag, "book_id", q.p("book_id"), "time", System.nanoTime()));
        return null;
    }

    // 16 a page, filtered by grade/ceci/subject/edition and by name; data null (2001) when nothing is left.
    private Object all(Request q, String tag) {
        JsonObject u = q.user();
        String uid = u == null ? "" : s(u, "uid");
        String name = q.p("name").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : books(q.db, tag)) {
            if (HomeRoutes.matches(q, b) && (name.isEmpty() || s(b, "title").contains(name))) found.add(b);
        }
        JsonArray list = new JsonArray();
        for (JsonObject b : HomeRoutes.page(found, q.pi("page", 1), 16)) {
            boolean on = !q.db.where("studytool_shelf", x -> s(x, "uid").equals(uid) && s(x, "book_id").equals(s(b, "id"))).isEmpty();
            list.add(obj("id", i(b, "id"), "title", s(b, "title"), "book_name", s(b, "book_name"), "famous", s(b, "famous"),
                    "is_collect", on ? 1 : 0));
        }
        return list.size() == 0 ? Reply.empty("内容正在制作中") : obj("books", list, "total_num", found.size());
    }

    /** Bought: a points/money purchase of the book's resources (goods type 31), as PayRoutes records it. */
    static boolean bought(Db db, JsonObject u, String bookId) {
        return u != null && PayRoutes.owns(db, s(u, "uid"), 31, bookId);
    }

    /**
     * 0 when the chapter is open to this user: the trial chapter; or, logged in, a free book, a bought one, or SVIP.
     * 1 otherwise (a guest is asked to log in, a logged-in user to buy).
     */
    static int locked(Db db, JsonObject u, JsonObject book, JsonObject chapter) {
        if (i(chapter, "free") == 1) return 0;
        if (u == null) return 1;
        return s(book, "price").equals("0") || bought(db, u, s(book, "id")) || db.left(u, "svip") > 0 ? 0 : 1;
    }

    private static String firstPid(JsonObject chapter) {
        return (i(chapter, "id") * 10 + 1) + "";
    }

    private Object chapters(Request q) {
        JsonObject book = q.db.find("studytool_books", "id", q.p("bid"));
        if (book == null) return Reply.fail(1004, "内容正在制作中");
        JsonObject u = q.user();
        Map<String, JsonArray> units = new LinkedHashMap<>();
        for (JsonObject c : q.db.where("studytool_chapters", "book_id", q.p("bid"))) {
            units.computeIfAbsent(s(c, "unit_name"), k -> new JsonArray())
                    .add(obj("name", s(c, "name"), "is_login", locked(q.db, u, book, c), "first_pid", firstPid(c)));
        }
        JsonArray list = new JsonArray();
        units.forEach((name, classes) -> list.add(obj("name", name, "classes", classes)));
        return obj("list", list);
    }

    private Object pages(Request q) {
        JsonObject book = q.db.find("studytool_books", "id", q.p("bid"));
        if (book == null) return Reply.empty("内容正在制作中");
        JsonArray out = new JsonArray();
        int page = 0;
        for (JsonObject c : q.db.where("studytool_chapters", "book_id", q.p("bid"))) {
            for (int k = 1; k <= PAGES; k++) {
                page++;
                boolean audio = s(book, "tag").equals("2");
                out.add(obj("id", i(c, "id") * 10 + k, "page", page,
                        "audio", audio ? "{base}/media/audio/studytool_" + (i(c, "id") * 10 + k) + ".wav" : "", "audio_time", audio ? 2 : 0));
            }
        }
        return out;
    }

    // One page: its picture only when the chapter is open to the user; data.code 2099 when logged in elsewhere.
    private Object page(Request q) {
        String pid = q.p("pid");
        JsonObject c = pid.length() > 1 ? q.db.find("studytool_chapters", "id", pid.substring(0, pid.length() - 1)) : null;
        if (c == null) return Reply.empty("内容正在制作中");
        JsonObject book = q.db.find("studytool_books", "id", s(c, "book_id"));
        int page = 0;
        for (JsonObject x : q.db.where("studytool_chapters", "book_id", s(c, "book_id"))) {
            if (i(x, "id") < i(c, "id")) page += PAGES;
        }
        page += Integer.parseInt(pid.substring(pid.length() - 1));
        int lock = locked(q.db, q.user(), book, c);
        return obj("bid", s(book, "id"), "code", q.stale() ? Reply.ELSEWHERE : Reply.OK, "is_login", lock, "page", page,
                "pic", lock == 0 ? "{base}/media/img/studytool_page_" + pid + "_600x800.png" : "",
                "pic_note", lock == 0 && s(book, "tag").equals("4") ? "{base}/media/img/studytool_note_" + pid + "_600x800.png" : "",
                "unit_name", s(c, "unit_name"), "class_name", s(c, "name"));
    }

    private Object errorReport(Request q) {
        String uid = s(q.login(), "uid");
        if (q.p("errinfo").trim().isEmpty()) return Reply.fail(2002, "请填写错误内容");
        q.db.insert("studytool_errors", obj("uid", uid, "bid", q.p("bid"), "pid", q.p("pid"), "page", q.p("page"),
                "errinfo", q.p("errinfo"), "create_time", Db.now()));
        return Reply.ok("提交成功", null);
    }

    private Object requestChoices(Request q) {
        List<JsonObject> rows = books(q.db, "3");
        String[] f = {"grade", "ceci", "edition", "subject"};
        JsonObject out = new JsonObject();
        for (String k : f) {
            Map<String, String> seen = new LinkedHashMap<>();
            for (JsonObject b : rows) seen.putIfAbsent(s(b, k + "_id"), s(b, k));
            JsonArray a = new JsonArray();
            seen.forEach((id, name) -> a.add(obj("id", id, "name", name)));
            out.add(k, a);
        }
        return out;
    }

    // A missing book asked for with a photo of its cover (already uploaded to OSS).
    private Object request(Request q) {
        String uid = s(q.login(), "uid");
        if (q.p("bookname").trim().isEmpty()) return Reply.fail(2002, "请填写书名");
        if (q.server.object(URI.create(q.p("img")).getPath()) == null) return Reply.fail(2002, "请上传封面图片");
        q.db.insert("studytool_requests", obj("uid", uid, "bookname", q.p("bookname").trim(), "area_p", q.p("area_p"),
                "area_c", q.p("area_c"), "area_a", q.p("area_a"), "img", q.p("img"), "remark", q.p("remark"), "grade", q.p("grade"), "ceci", q.p("ceci"),
                "edition", q.p("edition"), "subject", q.p("subject"), "phone", q.p("phone"), "create_time", Db.now()));
        return Reply.ok("提交成功", null);
    }
}
