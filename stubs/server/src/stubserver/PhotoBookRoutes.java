// Stand-in for the app's API server: photo reading (a photographed textbook page is matched to its book page by
// its picture, page ranking and points) and self-made photo books (拍书: books, pages, boxes, voices that cost points).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class PhotoBookRoutes implements Routes.Area {
    /** Photo-book rules (PaishuListBean.Data): books kept free, points for more, pages a book, points a voice change. */
    static final int MAX_BOOKS = 3, ADD_BOOK_POINTS = 5, ADD_PAGE_POINTS = 2, MAX_PAGES = 10, VOICE_POINTS = 1;

    @Override
    public void register(Routes r) {
        // DIANDUSHU_IMAGESEARCH; diandubook.bean.ImageSearch (missing): data {type "1" page found / "2" book only /
        // "3" nothing, book_id, pic_id}
        r.add("/selfbook/image_search", this::imageSearch);
        r.add("/selfbook/image_search_page", this::imageSearchPage); // DIANDUSHU_IMAGESEARCH_PAGE, ImageSearch
        r.add("/selfbook/askbook", this::askBook); // DIANDUSHU_ASKBOOK, GsonResultok
        r.add("/selfbook/getrank", this::rank); // DIANDUSHU_GETRANK, ReadingRankBean
        r.add("/selfbook/getIntegral", this::claim); // DIANDUSHU_GETJIFEN, MyDataBean
        r.add("/Photobook/get_photobook_list", this::bookList); // PAISHU_GETBOOKLIST, PaishuListBean
        r.add("/Photobook/checkuserapi", this::isUse); // PAISHU_IS_USE, CommonintBean: 1 free, 7 book full, 2 costs points
        // PAISHU_SEARCH; diandubook2.bean.PaishuBean (missing): data {book_id}
        r.add("/Photobook/photo_book", this::photoBook);
        r.add("/Photobook/get_book_allpages", this::allPages); // PAISHU_ALLPAGES, PaishuContentListBean
        r.add("/Photobook/get_photobook_info", this::pageInfo); // PAISHU_PAGEINFO, PaishuContentItemBean
        r.add("/Photobook/role_voice_list", q -> q.db.table("photobook_voices")); // PAISHU_VOICE_LIST, PaishuVoideBean
        // PAISHU_VOICE_TTS; diandubook2.bean.PaishuVoiceSelectedBean (missing): data {audio, translation}
        r.add("/Photobook/photo_tts", this::tts);
        r.add("/Photobook/photo_book_edit", this::editBoxes); // PAISHU_BOOK_EDIT, the page's boxes (edit_data)
        r.add("/Photobook/edit_page", this::movePage); // PAISHU_EDIT_PAGE, CommonData
        r.add("/Photobook/delete_page", this::deletePage); // PAISHU_DELETE_PAGE
        r.add("/Photobook/delete_book", this::deleteBook); // PAISHU_DELETE_BOOK, CommonData
    }

    // ---- pictures ----

    /** Average colour and size {r, g, b, width, height} of an uploaded picture (by its URL), or null when it is none. */
    static int[] colour(Request q, String url) throws Exception {
        String path = url.isEmpty() ? null : URI.create(url).getPath();
        byte[] bytes = path == null ? null : q.server.object(path.replaceAll("/+", "/"));
        BufferedImage img = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        if (img == null) return null;
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < img.getHeight(); y += 4) {
            for (int x = 0; x < img.getWidth(); x += 4) {
                int rgb = img.getRGB(x, y);
                r += rgb >> 16 & 0xff;
                g += rgb >> 8 & 0xff;
                b += rgb & 0xff;
                n++;
            }
        }
        return new int[]{(int) (r / n), (int) (g / n), (int) (b / n), img.getWidth(), img.getHeight()};
    }

    /** How far a picture's colour is from a media image of the data ("{base}/media/img/...", one solid colour). */
    static int distance(int[] c, String mediaUrl) throws Exception {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(StubServer.png(mediaUrl.replace("{base}", ""))));
        int rgb = img.getRGB(0, 0);
        return Math.abs((rgb >> 16 & 0xff) - c[0]) + Math.abs((rgb >> 8 & 0xff) - c[1]) + Math.abs((rgb & 0xff) - c[2]);
    }

    /** The row of the table whose image the picture shows (the nearest, within what a camera changes), or null. */
    static JsonObject shownIn(Request q, int[] c, String table) throws Exception {
        JsonObject best = null;
        int bestD = 9;
        for (JsonObject o : q.db.rows(table)) {
            int d = distance(c, s(o, "img"));
            if (d < bestD) {
                best = o;
                bestD = d;
            }
        }
        return best;
    }

    // ---- photo reading ----

    private Object imageSearch(Request q) throws Exception {
        int[] c = colour(q, q.p("imgurl"));
        if (c == null) return Reply.fail(2002, "图片无法识别");
        JsonObject page = shownIn(q, c, "pages");
        if (page != null) {
            savePhoto(q, s(page, "book_id"), s(page, "id"), q.p("imgurl"));
            return obj("type", "1", "book_id", s(page, "book_id"), "pic_id", s(page, "id"));
        }
        JsonObject book = shownIn(q, c, "books");
        if (book != null) return obj("type", "2", "book_id", s(book, "id"), "pic_id", "");
        return obj("type", "3", "book_id", "", "pic_id", "");
    }

    // A new picture of a known page: kept ("1") when it shows that page, else "2".
    private Object imageSearchPage(Request q) throws Exception {
        q.login();
        int[] c = colour(q, q.p("pic"));
        JsonObject page = q.db.find("pages", "id", q.p("picid"));
        if (c == null || page == null || distance(c, s(page, "img")) > 8) return obj("type", "2", "book_id", q.p("bookid"), "pic_id", q.p("picid"));
        savePhoto(q, q.p("bookid"), q.p("picid"), q.p("pic"));
        return obj("type", "1", "book_id", q.p("bookid"), "pic_id", q.p("picid"));
    }

    /** A logged-in user's photo of a page, for the page ranking. */
    private static void savePhoto(Request q, String bookId, String pageId, String pic) {
        JsonObject u = q.user();
        if (u != null) {
            q.db.insert("page_photos", obj("uid", s(u, "uid"), "book_id", bookId, "pic_id", pageId, "pic", pic,
                    "date", Db.now().substring(0, 10), "time", System.nanoTime()));
        }
    }

    private Object askBook(Request q) {
        JsonObject u = q.login();
        if (q.p("img").isEmpty()) return Reply.fail(2002, "请上传课本封面");
        q.db.insert("askbooks", obj("uid", s(u, "uid"), "content", q.p("content"), "img", q.p("img"), "time", Db.now()));
        return Reply.ok("提交成功", null);
    }

    // Users ranked by how many photos they took of the page (today only with is_today "1"), first photo first.
    private Object rank(Request q) {
        JsonObject me = q.login();
        String today = Db.now().substring(0, 10);
        Map<String, List<JsonObject>> byUser = new LinkedHashMap<>();
        for (JsonObject p : q.db.where("page_photos", "pic_id", q.p("pid"))) {
            if (!"1".equals(q.p("is_today")) || today.equals(s(p, "date"))) byUser.computeIfAbsent(s(p, "uid"), k -> new ArrayList<>()).add(p);
        }
        List<String> order = new ArrayList<>(byUser.keySet());
        order.sort((a, b) -> byUser.get(b).size() - byUser.get(a).size());
        JsonArray all = new JsonArray();
        for (String uid : order) {
            JsonObject u = q.db.user(uid);
            List<JsonObject> photos = byUser.get(uid);
            JsonObject last = photos.get(photos.size() - 1);
            all.add(obj("uid", uid, "name", s(u, "name"), "avatar", s(u, "avatar"), "level", i(u, "level"), "level_img", "",
                    "pic", s(last, "pic"), "show_pic", s(last, "pic"), "pic_main_id", s(last, "id"), "score", String.valueOf(photos.size())));
        }
        JsonArray page = new JsonArray();
        HomeRoutes.page(asList(all), q.pi("page", 1), q.pi("pagesize", 20)).forEach(page::add);
        String uid = s(me, "uid");
        int place = order.indexOf(uid);
        boolean tookToday = !q.db.where("page_photos", p -> s(p, "uid").equals(uid) && s(p, "pic_id").equals(q.p("pid"))
                && today.equals(s(p, "date"))).isEmpty();
        return obj("name", s(me, "name"), "avatar", s(me, "avatar"), "level", i(me, "level"), "level_img", "",
                "score", byUser.containsKey(uid) ? byUser.get(uid).size() : 0, "user_rank", place < 0 ? "未上榜" : String.valueOf(place + 1),
                "get_integral", 1, "is_on", tookToday && !claimed(q, uid, today) ? 1 : 0, "rankinfo", page);
    }

    private static List<JsonElement> asList(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l;
    }

    private boolean claimed(Request q, String uid, String today) {
        return !q.db.where("page_photo_claims", x -> s(x, "uid").equals(uid) && s(x, "pid").equals(q.p("pid"))
                && today.equals(s(x, "date"))).isEmpty();
    }

    // One point a day for a page the user photographed that day.
    private Object claim(Request q) {
        String uid = s(q.login(), "uid");
        String today = Db.now().substring(0, 10);
        if (claimed(q, uid, today)) return Reply.fail(2002, "今天已经领取过了");
        if (q.db.where("page_photos", p -> s(p, "uid").equals(uid) && s(p, "pic_id").equals(q.p("pid")) && today.equals(s(p, "date"))).isEmpty()) {
            return Reply.fail(2002, "拍照上传本页后才能领取积分");
        }
        q.db.insert("page_photo_claims", obj("uid", uid, "pid", q.p("pid"), "date", today));
        q.db.addPoints(uid, 1, "page photo " + q.p("pid"));
        return Reply.ok("领取成功，积分+1", q.db.points(uid));
    }

    // ---- photo books ----

    private static List<JsonObject> books(Request q, String uid) {
        return q.db.where("selfbooks", "uid", uid);
    }

    private static List<JsonObject> pages(Request q, String bookId) {
        List<JsonObject> l = q.db.where("selfbook_pages", "book_id", bookId);
        l.sort((a, b) -> i(a, "page") - i(b, "page"));
        return l;
    }

    private static JsonObject myBook(Request q, String uid) {
        JsonObject b = q.db.find("selfbooks", "id", q.p("book_id"));
        if (b == null || !s(b, "uid").equals(uid)) throw Reply.empty("书不存在");
        return b;
    }

    private Object bookList(Request q) {
        String uid = s(q.login(), "uid");
        JsonArray list = new JsonArray();
        for (JsonObject b : books(q, uid)) list.add(obj("id", s(b, "id"), "uid", uid, "cover", s(b, "img")));
        return obj("add_book_integral", String.valueOf(ADD_BOOK_POINTS), "add_page_integral", String.valueOf(ADD_PAGE_POINTS),
                "max_book_count", String.valueOf(MAX_BOOKS), "max_book_page_count", String.valueOf(MAX_PAGES),
                "change_role_voice", String.valueOf(VOICE_POINTS), "book_list", list);
    }

    private boolean pageToday(Request q, String uid) {
        String today = Db.now().substring(0, 10);
        return !q.db.where("selfbook_pages", p -> s(p, "uid").equals(uid) && today.equals(s(p, "date"))).isEmpty();
    }

    private Object isUse(Request q) {
        String uid = s(q.login(), "uid");
        if (!q.p("book_id").isEmpty() && pages(q, q.p("book_id")).size() >= MAX_PAGES) return 7;
        return pageToday(q, uid) ? 2 : 1;
    }

    /**
     * A photographed picture-book page. With book_id "0" a picture of a page already in one of the user's books opens
     * that book; otherwise it starts a new book. The first page of the day is free, later ones cost points, and so
     * does a book beyond the free number; refused (2002) when the points are short. A page that shows a textbook page
     * gets that page's sentences as its text boxes.
     */
    private Object photoBook(Request q) throws Exception {
        String uid = s(q.login(), "uid");
        int[] c = colour(q, q.p("imgUrl"));
        if (c == null) return Reply.fail(2002, "图片无法识别，请重新拍摄");
        boolean newBook = q.p("book_id").isEmpty() || "0".equals(q.p("book_id"));
        if (newBook) {
            for (JsonObject b : books(q, uid)) {
                for (JsonObject p : pages(q, s(b, "id"))) {
                    int[] pc = {i(p, "r"), i(p, "g"), i(p, "b")};
                    if (Math.abs(pc[0] - c[0]) + Math.abs(pc[1] - c[1]) + Math.abs(pc[2] - c[2]) <= 8) return obj("book_id", s(b, "id"));
                }
            }
        } else {
            myBook(q, uid);
            if (pages(q, q.p("book_id")).size() >= MAX_PAGES) return Reply.fail(2003, "每本书最多拍" + MAX_PAGES + "页");
        }
        int cost = (pageToday(q, uid) ? ADD_PAGE_POINTS : 0) + (newBook && books(q, uid).size() >= MAX_BOOKS ? ADD_BOOK_POINTS : 0);
        if (cost > 0 && !q.db.spend(uid, cost, "photo book page")) return Reply.fail(2002, "积分不足，请先充值或做任务赚积分");
        String bookId = q.p("book_id");
        if (newBook) {
            JsonObject b = q.db.insert("selfbooks", obj("uid", uid, "name", "我的绘本", "img", q.p("imgUrl"), "is_no_img", "0",
                    "time", Db.now()));
            bookId = s(b, "id");
        }
        JsonObject page = q.db.insert("selfbook_pages", obj("uid", uid, "book_id", bookId, "img", q.p("imgUrl"),
                "page", pages(q, bookId).size() + 1, "date", Db.now().substring(0, 10), "r", c[0], "g", c[1], "b", c[2],
                "width", c[3], "height", c[4]));
        JsonArray boxes = new JsonArray();
        JsonObject known = shownIn(q, c, "pages");
        if (known != null) {
            for (JsonObject sen : q.db.where("sentences", "page_id", s(known, "id"))) {
                boxes.add(box(q, s(sen, "en"), s(sen, "cn"), sen.get("x").getAsDouble(), sen.get("y").getAsDouble(),
                        sen.get("w").getAsDouble(), sen.get("h").getAsDouble(), s(sen, "audio"), boxes.size() + 1));
            }
        } else {
            boxes.add(box(q, "", "", 0.1, 0.1, 0.8, 0.2, "", 1));
        }
        page.add("boxes", boxes);
        return obj("book_id", bookId);
    }

    /** PaishuContentItemBean.Book_info of a text box; part_id is its own number. */
    private static JsonObject box(Request q, String text, String translation, double left, double top, double width, double height,
                                  String audio, int sort) {
        int partId = newPart(q);
        return obj("part_id", partId, "share_id", "share_" + partId, "text", text, "translation", translation, "left", left,
                "top", top, "width", width, "height", height, "role_voice", 1, "audio", audio, "cn_en_status", "1", "sort", sort);
    }

    private static int newPart(Request q) {
        return i(q.db.insert("selfbook_parts", new JsonObject()), "id");
    }

    private Object allPages(Request q) {
        String uid = s(q.login(), "uid");
        myBook(q, uid);
        JsonArray out = new JsonArray();
        for (JsonObject p : pages(q, q.p("book_id"))) {
            out.add(obj("book_id", s(p, "book_id"), "pid", s(p, "id"), "img", s(p, "img"), "page", s(p, "page"), "width", i(p, "width"),
                    "height", i(p, "height"), "isSelf", true, "book_info", new JsonArray()));
        }
        return out.size() == 0 ? Reply.empty("这本书还没有页面") : out;
    }

    private static JsonObject myPage(Request q, String uid) {
        JsonObject p = q.db.find("selfbook_pages", "id", q.p("pid"));
        if (p == null || !s(p, "uid").equals(uid)) throw Reply.empty("页面不存在");
        return p;
    }

    private Object pageInfo(Request q) {
        JsonObject p = myPage(q, s(q.login(), "uid"));
        return obj("book_id", s(p, "book_id"), "pid", s(p, "id"), "img", s(p, "img"), "page", i(p, "page"), "book_info", p.get("boxes"));
    }

    /** The box with this share_id in any of the user's pages, or null. */
    private static JsonObject boxOf(Request q, String uid, String shareId) {
        for (JsonObject p : q.db.where("selfbook_pages", "uid", uid)) {
            for (JsonElement e : p.getAsJsonArray("boxes")) {
                if (s(e.getAsJsonObject(), "share_id").equals(shareId)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    // The text read in the chosen voice; the audio is kept on the box.
    private Object tts(Request q) {
        String uid = s(q.login(), "uid");
        String text = new String(Base64.getMimeDecoder().decode(q.p("text")), StandardCharsets.UTF_8);
        if (text.trim().isEmpty()) return Reply.fail(2002, "没有可以朗读的文字");
        String audio = "{base}/media/audio/tts_" + q.p("role_voice") + "_" + Integer.toHexString(text.hashCode()) + ".wav";
        JsonObject box = boxOf(q, uid, q.p("share_id"));
        if (box != null) box.addProperty("audio", audio);
        return obj("audio", audio, "translation", box == null ? "" : s(box, "translation"));
    }

    /** The page's boxes as edited (edit_data: Base64 of a JSON list of Book_info); each changed voice costs points. */
    private Object editBoxes(Request q) {
        String uid = s(q.login(), "uid");
        JsonObject p = myPage(q, uid);
        JsonArray edited = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(q.p("edit_data")), StandardCharsets.UTF_8)).getAsJsonArray();
        Map<String, JsonObject> old = new LinkedHashMap<>();
        for (JsonElement e : p.getAsJsonArray("boxes")) old.put(s(e.getAsJsonObject(), "part_id"), e.getAsJsonObject());
        int changes = 0;
        JsonArray boxes = new JsonArray();
        for (JsonElement e : edited) {
            JsonObject b = e.getAsJsonObject();
            JsonObject was = old.get(s(b, "part_id"));
            if (was != null && i(was, "role_voice") != i(b, "role_voice")) changes++;
            if (was == null || !s(was, "text").equals(s(b, "text")) || i(was, "role_voice") != i(b, "role_voice")) b.addProperty("audio", "");
            if (was == null) {
                int partId = newPart(q);
                b.addProperty("part_id", partId);
                b.addProperty("share_id", "share_" + partId);
            }
            b.addProperty("sort", boxes.size() + 1);
            boxes.add(b);
        }
        if (changes > 0 && !q.db.spend(uid, changes * VOICE_POINTS, "photo book voice")) return Reply.fail(2002, "积分不足，请先充值或做任务赚积分");
        p.add("boxes", boxes);
        return Reply.ok("保存成功", null);
    }

    // Moves a page to page number new_page, renumbering the others.
    private Object movePage(Request q) {
        String uid = s(q.login(), "uid");
        myBook(q, uid);
        List<JsonObject> all = pages(q, q.p("book_id"));
        JsonObject p = q.db.find("selfbook_pages", "id", q.p("old_pid"));
        int to = q.pi("new_page", 0);
        if (p == null || !all.contains(p) || to < 1 || to > all.size()) return Reply.fail(2002, "页码不正确");
        all.remove(p);
        all.add(to - 1, p);
        for (int k = 0; k < all.size(); k++) all.get(k).addProperty("page", k + 1);
        return Reply.ok("修改成功", null);
    }

    private Object deletePage(Request q) {
        String uid = s(q.login(), "uid");
        JsonObject p = myPage(q, uid);
        q.db.remove("selfbook_pages", x -> x == p);
        List<JsonObject> rest = pages(q, s(p, "book_id"));
        for (int k = 0; k < rest.size(); k++) rest.get(k).addProperty("page", k + 1);
        return Reply.ok("删除成功", null);
    }

    private Object deleteBook(Request q) {
        String uid = s(q.login(), "uid");
        JsonObject b = myBook(q, uid);
        q.db.remove("selfbooks", x -> x == b);
        q.db.remove("selfbook_pages", x -> s(x, "book_id").equals(s(b, "id")));
        return Reply.ok("删除成功", null);
    }
}
