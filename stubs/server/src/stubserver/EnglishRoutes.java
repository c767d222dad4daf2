// Stand-in for the app's API server: English textbook reading (grades, subjects, books, units, pages, sentences,
// voices, videos, purchase state, collected pages) and follow-read scoring (free times, points, rank log).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class EnglishRoutes implements Routes.Area {
    /** Follow-read evaluations each user gets for free; after that each one costs SPOKEN_POINTS points. */
    static final int SPOKEN_FREE = 3, SPOKEN_POINTS = 1;

    @Override
    public void register(Routes r) {
        r.add("/dianduapi/gradeCeciList", this::gradeCeci); // HOME_CECI, HomeCeciBean: data[] {ceci, ceci_name, gid, grade_name, name}
        r.add("/Dianduapi/isGuide", this::guide); // EList_Of_YinDao: code 2 the first time (guide shown), then 0
        r.add("/dianduapi/getSubjectList", this::subjects); // DIANDUSHU_SUBJECT_LIST, SubjectBean: data[] {id, name}
        r.add("/dianduapi/bookList", this::books); // HOME_BOOK, HomeBookBean
        r.add("/dianduapi/hasCollect", this::hasCollect); // HAS_COLLECT, CommonintBean: data 1 when in my books
        r.add("/dianduapi/unitclasslistnew", this::units); // HOME_UNIT_NEW, HomeUnitNewBean
        r.add("/dianduapi/unitclasslistnoimg", this::units); // HOME_UNIT_NOIMG
        r.add("/dianduapi/unitclasslist_ali", this::units); // HOME_UNIT_NEW_ALI
        r.add("/dianduapi/bookAllPages", this::allPages); // BOOK_ALLPAGE, AllPageDataBean
        r.add("/dianduapi/bookallpagesnoimg", this::allPages); // BOOK_ALLPAGE_NOIMG, NoImgAllPageDataBean
        r.add("/dianduapi/bookAllPages_ali", this::allPages); // BOOK_ALLPAGE_ALI
        r.add("/dianduapi/notePicContent", this::notePic); // CONTENT_NOTEPIC, NotePicContentBean
        r.add("/selfbook/notePicContent", this::notePic); // DIANDUSHU_NOTEPICCONTENT (a page by pid)
        r.add("/selfbook/pages", this::muLu); // DIANDUSHU_MULU, DianduUtilBean: data[] {class_id, id, is_pingce, isself, page, pic, tag}
        r.add("/selfbook/addCollect", this::addCollect); // DIANDUSHU_ADDCOLLECT, MyDataBean: data = number of collected pages
        r.add("/dianduapi/noImgContent", this::noImgContent); // NOIMG_CONTENT_NOTEPIC, NoImgContentBean
        r.add("/dianduapi/voicelist", this::voices); // NOIMG_VOICE_LIST, VoiceListBean: data[] {id, name}
        r.add("/dianduapi/changevoice", this::changeVoice); // NOIMG_CHANGE_VOICE, VoiceContentBean: data = audio URL
        r.add("/dianduapi/hasbuy", this::hasBuy); // DIANDU_HASBUY, HasBuyBean
        r.add("/dianduapi/getVideoBySts", this::videoSts); // DIANDU_VIDEOBYSTS, course.bean.CourseVideoPlayInfoSts
        r.add("/dianduapi/jumpTools", this::jumpTools); // EList_Of_Yuan, JumpToolsBean
        r.add("/dianduapi/courseContent", this::courseContent); // HOME_NEIRONG, iflytek.bean.DianduCepingData: data.list[] {id, pic_part[]}
        r.add("/user/checklogin", q -> { q.login(); return null; }); // CHECK_LOGIN, CheckLoginBean
        r.add("/spokentest/residualTimes", q -> spokenCount(q, q.login())); // SPOKENTEST_RESIDUALTIMES, bean.IntegralBean
        r.add("/spokentest/buySpokenTest", this::buySpokenTest); // KouJiFen, bean.IntegralBean
        r.add("/spokentest/userScore", this::userScore); // JuFenShu, iflytek.bean.CepingUser: data {score, score_ranklast}
        r.add("/spokentest/uploadranklog", this::uploadRank); // SPOKENTEST_UPLOADRANKLOG
    }

    // ---- picking a book ----

    private Object gradeCeci(Request q) {
        Map<String, JsonObject> seen = new LinkedHashMap<>();
        List<JsonObject> books = q.db.rows("books");
        books.sort(Comparator.comparingInt((JsonObject b) -> i(b, "grade_id")).thenComparingInt(b -> i(b, "ceci_id")));
        for (JsonObject b : books) {
            seen.putIfAbsent(s(b, "grade_id") + "_" + s(b, "ceci_id"), obj("ceci", i(b, "ceci_id"), "ceci_name", s(b, "ceci"),
                    "gid", i(b, "grade_id"), "grade_name", s(b, "grade"), "name", s(b, "grade") + s(b, "ceci")));
        }
        return new ArrayList<>(seen.values());
    }

    private Object guide(Request q) {
        JsonObject u = q.user();
        if (u == null) return new Reply(2, "guide", null);
        if (q.db.find("guides", "uid", s(u, "uid")) != null) return new Reply(0, "shown", null);
        q.db.insert("guides", obj("uid", s(u, "uid"), "type", q.p("type")));
        return new Reply(2, "guide", null);
    }

    private Object subjects(Request q) {
        Map<String, JsonObject> seen = new LinkedHashMap<>();
        for (JsonObject b : q.db.where("books", b -> s(b, "grade_id").equals(q.p("gid")) && s(b, "ceci_id").equals(q.p("ceci")))) {
            seen.putIfAbsent(s(b, "subject_id"), obj("id", i(b, "subject_id"), "name", s(b, "subject")));
        }
        return seen.isEmpty() ? Reply.empty("暂无内容") : new ArrayList<>(seen.values());
    }

    private Object books(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject b : q.db.where("books", b -> s(b, "grade_id").equals(q.p("gid")) && s(b, "ceci_id").equals(q.p("ceci"))
                && s(b, "subject_id").equals(q.p("subject")))) {
            out.add(obj("id", i(b, "id"), "name", s(b, "name"), "bookname", s(b, "bookname"), "discip", s(b, "subject"),
                    "discipline", s(b, "subject"), "discipline_id", i(b, "subject_id"), "edition", i(b, "edition_id"),
                    "edition_name", s(b, "edition"), "famous", s(b, "img"), "fstatus", s(b, "fstatus"),
                    "is_no_img", s(b, "is_no_img"), "owns_id", s(b, "owns_id"), "owns_id_pep", s(b, "owns_id"),
                    "owns_type", s(b, "owns_type"), "ali_book_url", s(b, "ali_book_url"), "pic_corner", "", "price", s(b, "price")));
        }
        return out.size() == 0 ? Reply.empty("暂无课本") : out;
    }

    private Object hasCollect(Request q) {
        String uid = s(q.login(), "uid");
        return q.db.where("mybooks", m -> s(m, "uid").equals(uid) && s(m, "book_id").equals(q.p("bookid"))).isEmpty() ? 0 : 1;
    }

    // ---- units, pages, sentences ----

    /** Bought: a purchase of the book recorded for the user (PayRoutes puts it into bought_books). */
    static boolean bought(Db db, JsonObject u, String bookId) {
        return u != null && !db.where("bought_books", x -> s(x, "uid").equals(s(u, "uid")) && s(x, "book_id").equals(bookId)).isEmpty();
    }

    static boolean free(JsonObject book) {
        return s(book, "price").isEmpty() || Double.parseDouble(s(book, "price")) <= 0;
    }

    /** "1" when the book is free, bought, or the user is SVIP. */
    static String hasbuy(Request q, JsonObject book) {
        JsonObject u = q.user();
        return free(book) || bought(q.db, u, s(book, "id")) || q.db.left(u, "svip") > 0 ? "1" : "0";
    }

    /** "1" only when the user bought the book's value-added service (type-8 purchase) or is SVIP. */
    static String vasBuy(Request q, JsonObject book) {
        JsonObject u = q.user();
        return u != null && PayRoutes.owns(q.db, s(u, "uid"), 8, s(book, "id")) || q.db.left(u, "svip") > 0 ? "1" : "0";
    }

    /** A unit of a paid book needs login and purchase (1); units of free books are open (0), unless the row says otherwise. */
    static int unitLock(JsonObject book, JsonObject unit) {
        if (unit.has("is_login")) return i(unit, "is_login");
        return free(book) ? 0 : 1;
    }

    private JsonObject book(Request q, String... names) {
        for (String n : names) {
            JsonObject b = q.db.find("books", "id", q.p(n));
            if (b != null) return b;
        }
        throw Reply.empty("课本不存在");
    }

    private List<JsonObject> pagesOf(Request q, String bookId) {
        List<JsonObject> pages = q.db.where("pages", "book_id", bookId);
        pages.sort(Comparator.comparingInt(p -> i(p, "page_no")));
        return pages;
    }

    private Object units(Request q) {
        JsonObject b = book(q, "bid");
        List<JsonObject> units = q.db.where("units", "book_id", s(b, "id"));
        units.sort(Comparator.comparingInt(x -> i(x, "sort")));
        JsonArray list = new JsonArray();
        for (JsonObject unit : units) {
            List<JsonObject> pages = q.db.where("pages", "unit_id", s(unit, "id"));
            pages.sort(Comparator.comparingInt(p -> i(p, "page_no")));
            JsonArray classes = new JsonArray();
            if (!pages.isEmpty()) {
                classes.add(obj("id", i(unit, "id"), "name", s(unit, "title"), "keName", s(unit, "title"), "unit_name", s(unit, "name"),
                        "first_pid", s(pages.get(0), "id"), "first_page", s(pages.get(0), "page_no"),
                        "last_page", s(pages.get(pages.size() - 1), "page_no"), "is_login", unitLock(b, unit), "number", pages.size()));
            }
            list.add(obj("id", i(unit, "id"), "name", s(unit, "name"), "classes", classes));
        }
        String vasPrice = s(b, "vas_price").isEmpty() ? "0" : s(b, "vas_price");
        return obj("bookid", s(b, "id"), "book_name", s(b, "name"), "book_grade", s(b, "grade"), "book_ceci", s(b, "ceci"),
                "book_subject", s(b, "subject"), "book_edition", s(b, "edition"), "book_famous", s(b, "img"),
                "price_yuan", s(b, "price"), "price_point", String.valueOf(Math.round(Double.parseDouble(s(b, "price")) * 100)),
                "days", "365", "hasbuy", hasbuy(q, b), "vas_buy", vasBuy(q, b), "vas_price", vasPrice, "is_new", "0", "is_new_vas", "0",
                "show_buy_tip", "0", "spoken_count", String.valueOf(spokenLeft(q, q.user())), "spoken_days", "0", "status", 1,
                "add_mark", "", "add_page", "", "list", list);
    }

    private Object allPages(Request q) {
        JsonObject b = book(q, "bid");
        JsonArray out = new JsonArray();
        for (JsonObject p : pagesOf(q, s(b, "id"))) {
            JsonObject unit = q.db.find("units", "id", s(p, "unit_id"));
            out.add(obj("id", s(p, "id"), "class_id", s(p, "unit_id"), "unit_id", s(p, "unit_id"), "page", s(p, "page_no"),
                    "page_mulu", s(p, "page_no"), "pic", s(p, "img"), "pic_main_id", s(p, "id"), "pic_note", "",
                    "is_login", String.valueOf(unit == null ? 0 : unitLock(b, unit)), "is_pingce", 1, "pos_yema", 0,
                    "show_rank", 1, "add_page", "", "isSelf", "0", "width", 0, "height", 0));
        }
        return out.size() == 0 ? Reply.empty("内容正在制作中") : out;
    }

    private JsonArray picParts(Request q, String pageId) {
        List<JsonObject> sentences = q.db.where("sentences", "page_id", pageId);
        sentences.sort(Comparator.comparingInt(x -> i(x, "sort")));
        JsonArray parts = new JsonArray();
        for (JsonObject x : sentences) {
            parts.add(obj("id", i(x, "id"), "spoken_id", i(x, "id"), "pid", i(x, "page_id"), "left", x.get("x"), "top", x.get("y"),
                    "width", x.get("w"), "height", x.get("h"), "english", s(x, "en"), "chinese", s(x, "cn"),
                    "audiooss", audio(q, x), "source1", "", "share_id", "", "spoken_type", 1, "cn_en_status", "1",
                    "img", "", "order", s(x, "sort"), "isshow", "1", "sort", i(x, "sort"), "show_sort", i(x, "sort"),
                    "audio_cn", "", "role_voice", 0, "is_spokentest", 1, "g_img1", "", "g_img2", "", "g_img1_part_id_map", "0",
                    "color", "", "small_img", "", "title", "", "icon", ""));
        }
        return parts;
    }

    private Object notePic(Request q) {
        JsonObject p = q.db.find("pages", "id", q.p("pid"));
        if (p == null) return Reply.empty("内容正在制作中");
        // A rank row's pic_main_id names a user's photo of the page (page_photos): that photo over the page's boxes.
        List<JsonObject> photo = q.db.where("page_photos", x -> s(x, "id").equals(q.p("pic_main_id")) && s(x, "pic_id").equals(s(p, "id")));
        JsonObject b = q.db.find("books", "id", s(p, "book_id"));
        JsonObject unit = q.db.find("units", "id", s(p, "unit_id"));
        JsonArray videos = new JsonArray();
        for (JsonObject v : q.db.where("english_videos", "page_id", s(p, "id"))) {
            JsonArray videolist = new JsonArray();
            for (JsonObject item : q.db.where("english_videos", "box", s(v, "box"))) {
                videolist.add(obj("id", i(item, "id"), "title", s(item, "title"), "time", s(item, "time"), "titleimg", s(item, "img")));
            }
            if (videos.size() == 0) {
                videos.add(obj("id", i(v, "box"), "pid", i(p, "id"), "left", 0.7, "top", 0.8, "width", 0.2, "height", 0.1,
                        "title", s(v, "title"), "color", "#ff9100", "videoid", s(v, "id"), "showicon", 1, "icon", "",
                        "isshow", "1", "order", "1", "small_img", "", "videolist", videolist));
            }
        }
        return obj("id", i(p, "id"), "bid", i(p, "book_id"), "classid", i(p, "unit_id"), "class_name", unit == null ? "" : s(unit, "title"),
                "unit_name", unit == null ? "" : s(unit, "name"), "grade", s(b, "grade"), "subject", s(b, "subject"),
                "edition", s(b, "edition"), "ceci", s(b, "ceci"), "page", s(p, "page_no"), "pic", photo.isEmpty() ? s(p, "img") : s(photo.get(0), "pic"),
                "pic_main_id", photo.isEmpty() ? s(p, "id") : s(photo.get(0), "id"), "pic_note", "", "sort", i(p, "page_no"), "is_login", unit == null ? 0 : unitLock(b, unit),
                "is_buy_button", s(b, "buy_url").isEmpty() ? "1" : "0", "buy_url", s(b, "buy_url"), // books.json: a paper-book page
                "watch_vas", "1".equals(s(p, "watch_vas")) ? "1" : "0", "add_page", "", "show_rank", 1,
                "pic_part", picParts(q, s(p, "id")), "pic_part_video", videos, "pic_part_game", boxes(q, p, "game"),
                "pic_part_ziliao", boxes(q, p, "ziliao"));
    }

    /** The page's game or material boxes (english_boxes.json, kind "game" / "ziliao"), each opening its url. */
    private JsonArray boxes(Request q, JsonObject p, String kind) {
        JsonArray out = new JsonArray();
        for (JsonObject x : q.db.where("english_boxes", x -> s(x, "page_id").equals(s(p, "id")) && s(x, "kind").equals(kind))) {
            out.add(obj("id", i(x, "id"), "pid", i(p, "id"), "left", x.get("x"), "top", x.get("y"), "width", x.get("w"),
                    "height", x.get("h"), "small_img", "", "order", s(x, "id"), "url", s(x, "url")));
        }
        return out;
    }

    private Object muLu(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject p : pagesOf(q, q.p("bookid"))) {
            out.add(obj("id", s(p, "id"), "class_id", s(p, "unit_id"), "page", s(p, "page_no"), "pic", s(p, "img"),
                    "is_pingce", 1, "isself", "0", "tag", 0));
        }
        return out.size() == 0 ? Reply.empty("暂无目录") : out;
    }

    private Object addCollect(Request q) {
        String uid = s(q.login(), "uid");
        if (q.db.find("pages", "id", q.p("pid")) == null) return Reply.empty("页面不存在");
        q.db.remove("collect_pages", c -> s(c, "uid").equals(uid) && s(c, "pid").equals(q.p("pid")));
        q.db.insert("collect_pages", obj("uid", uid, "pid", q.p("pid"), "bookid", q.p("bookid"), "pic", q.p("pic"),
                "pic_main_id", q.p("pic_main_id"), "create_time", Db.now()));
        return Reply.ok("收藏成功", q.db.where("collect_pages", "uid", uid).size());
    }

    // ---- the no-image reader and its voices ----

    /** The sentence's audio in the voice the user chose for it (default: the first voice). */
    private String audio(Request q, JsonObject sentence) {
        String voice = voiceOf(q, s(sentence, "id"));
        String a = s(sentence, "audio");
        return voice.isEmpty() ? a : a.replace(".wav", "_" + voice + ".wav");
    }

    private String voiceOf(Request q, String sentenceId) {
        JsonObject u = q.user();
        if (u == null) return "";
        for (JsonObject v : q.db.where("noimg_voices", x -> s(x, "uid").equals(s(u, "uid")) && s(x, "picpart_id").equals(sentenceId))) {
            return s(v, "voice_id");
        }
        return "";
    }

    private Object noImgContent(Request q) {
        JsonObject p = q.db.find("pages", "id", q.p("pid"));
        if (p == null) return Reply.empty("内容正在制作中");
        JsonObject b = q.db.find("books", "id", s(p, "book_id"));
        List<JsonObject> sentences = q.db.where("sentences", "page_id", s(p, "id"));
        sentences.sort(Comparator.comparingInt(x -> i(x, "sort")));
        JsonArray content = new JsonArray();
        String voice = "";
        for (JsonObject x : sentences) {
            content.add(obj("id", s(x, "id"), "text", s(x, "en"), "trans", s(x, "cn"), "audio", audio(q, x)));
            if (voice.isEmpty()) voice = voiceOf(q, s(x, "id"));
        }
        JsonObject v = voice.isEmpty() ? q.db.rows("english_voices").get(0) : q.db.find("english_voices", "id", voice);
        return obj("subject_id", s(b, "subject_id"), "voice_id", s(v, "id"), "voice_name", s(v, "name"), "content", content);
    }

    private Object voices(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject v : q.db.rows("english_voices")) {
            if (s(v, "subject_id").isEmpty() || s(v, "subject_id").equals(q.p("subject_id"))) out.add(obj("id", s(v, "id"), "name", s(v, "name")));
        }
        return out.size() == 0 ? Reply.empty("暂无发音人") : out;
    }

    private Object changeVoice(Request q) {
        String uid = s(q.login(), "uid");
        JsonObject x = q.db.find("sentences", "id", q.p("picpart_id"));
        if (x == null || q.db.find("english_voices", "id", q.p("voice_id")) == null) return Reply.empty("句子或发音人不存在");
        q.db.remove("noimg_voices", v -> s(v, "uid").equals(uid) && s(v, "picpart_id").equals(q.p("picpart_id")));
        q.db.insert("noimg_voices", obj("uid", uid, "picpart_id", q.p("picpart_id"), "voice_id", q.p("voice_id")));
        return audio(q, x);
    }

    // ---- purchase state, videos, tools, evaluation content ----

    private Object hasBuy(Request q) {
        JsonObject u = q.login();
        JsonObject b = book(q, "bookid", "bid");
        return obj("hasbuy", hasbuy(q, b), "vas_buy", vasBuy(q, b), "is_new_vas", "0", "expire_time", "0",
                "spoken_count", String.valueOf(spokenLeft(q, u)), "spoken_days", "0");
    }

    private Object videoSts(Request q) {
        JsonObject v = q.db.find("english_videos", "id", q.p("video_id"));
        if (v == null) return Reply.empty("视频不存在");
        JsonObject sts = VodRoutes.issue(q.db, s(v, "vid"));
        sts.addProperty("region", "cn-shanghai");
        sts.addProperty("title", s(v, "title"));
        return sts;
    }

    private Object jumpTools(Request q) {
        JsonArray out = new JsonArray();
        JsonObject p = q.db.find("pages", "id", q.p("pid"));
        // the tools of the page's unit; first_pid is the row's own target (unit, class, page) or else the page
        for (JsonObject t : q.db.where("english_tools", t -> s(t, "book_id").equals(s(p, "book_id")) && s(t, "unit_id").equals(s(p, "unit_id")))) {
            out.add(obj("name", s(t, "name"), "img", s(t, "img"), "project_type", s(t, "project_type"), "type", s(t, "type"),
                    "value", s(t, "value"), "first_pid", t.has("first_pid") ? s(t, "first_pid") : s(p, "id")));
        }
        return out;
    }

    private Object courseContent(Request q) {
        JsonArray list = new JsonArray();
        for (JsonObject p : q.db.where("pages", "unit_id", q.p("cid"))) {
            list.add(obj("id", i(p, "id"), "page", s(p, "page_no"), "pic", s(p, "img"), "pic_part", picParts(q, s(p, "id"))));
        }
        return list.size() == 0 ? Reply.empty("内容正在制作中") : obj("list", list);
    }

    // ---- follow-read scoring ----

    private static int freeLeft(Request q, JsonObject u) {
        if (u == null) return 0;
        return Math.max(0, SPOKEN_FREE - q.db.where("spoken_use", x -> s(x, "uid").equals(s(u, "uid")) && s(x, "kind").equals("free")).size());
    }

    /** Evaluations the user can still do: the free ones left, then as many as the points pay for. */
    static int spokenLeft(Request q, JsonObject u) {
        return u == null ? 0 : freeLeft(q, u) + q.db.points(s(u, "uid")) / SPOKEN_POINTS;
    }

    /** IntegralBean.data: cur_count evaluations left, expire_time seconds of paid time left, v the use count. */
    private static JsonObject spokenCount(Request q, JsonObject u) {
        String uid = s(u, "uid");
        return obj("uid", uid, "cur_count", String.valueOf(spokenLeft(q, u)), "expire_time", 0,
                "integral", String.valueOf(q.db.points(uid)), "status", "1",
                "v", String.valueOf(q.db.where("spoken_use", "uid", uid).size()), "create_time", Db.now());
    }

    /** One evaluation: a free time while any is left, else SPOKEN_POINTS points; refused (2002) when both are used up. */
    private Object buySpokenTest(Request q) {
        JsonObject u = q.login();
        String uid = s(u, "uid");
        if (freeLeft(q, u) > 0) {
            q.db.insert("spoken_use", obj("uid", uid, "kind", "free", "create_time", Db.now()));
        } else if (q.db.spend(uid, SPOKEN_POINTS, "跟读评测")) {
            q.db.insert("spoken_use", obj("uid", uid, "kind", "points", "create_time", Db.now()));
        } else {
            // 2003: IfiytekMainActivity stops evaluating and shows this message (it reads 2002 as "go on")
            return new Reply(2003, "积分不足，评测次数已用完", spokenCount(q, u));
        }
        return spokenCount(q, u);
    }

    private Object userScore(Request q) {
        JsonObject u = q.login();
        List<Integer> best = new ArrayList<>();
        Map<String, Integer> byUser = new LinkedHashMap<>();
        for (JsonObject x : q.db.where("spoken_rank", "spoken_id", q.p("spoken_id"))) {
            byUser.merge(s(x, "uid"), i(x, "score"), Math::max);
        }
        best.addAll(byUser.values());
        best.sort(Comparator.reverseOrder());
        int last = best.size() < 10 ? 0 : best.get(9);
        return obj("score", byUser.getOrDefault(s(u, "uid"), 0), "score_ranklast", last);
    }

    private Object uploadRank(Request q) {
        JsonObject u = q.login();
        if (q.p("spoken_id").isEmpty()) return Reply.fail(3001, "缺少评测内容");
        q.db.insert("spoken_rank", obj("uid", s(u, "uid"), "name", s(u, "name"), "avatar", s(u, "avatar"),
                "spoken_id", q.p("spoken_id"), "score", q.pi("score", 0), "type", q.p("type"), "oss_url", q.p("oss_url"),
                "record", q.p("record"), "create_time", Db.now()));
        return null;
    }
}
