// Stand-in for the app's API server: Chinese characters (生字) - books, units, cards, search, handwriting checks,
// work rankings and copybooks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class ShengziRoutes implements Routes.Area {
    /** Free handwriting checks a day; after them each check costs 1 point. */
    public static final int FREE_A_DAY = 3;

    @Override
    public void register(Routes r) {
        // SHENGZI_GRADECECILIST; shengzi.bean.GradeListBean (missing): data[] {bookid, title}
        r.add("/shengzi/gradececieditionListv2", q -> q.db.table("shengzi_books"));
        r.add("/shengzi/unitclasslist", this::units); // SHENGZI_UTILCLASSLIST, UtilListBean
        r.add("/shengzi/wordlistv2", this::words); // SHENGZI_WORDLIST, ShengziContentBean
        // SHENGZI_SEARCH; shengzi.bean.SearchListBean (missing): data[] {id, word, pinyin, title, classid}
        r.add("/shengzi/searchWordv2", this::search);
        r.add("/shengzi/getlefttimestoday", this::freeTimes); // SHENGZI_MIANFEICISHU, MyDataBean (int data)
        r.add("/shengzi/uploadrecord", this::upload); // SHENGZI_UPLOADANDSHIBIE, MyDataBean (int data: characters written)
        r.add("/shengzi/getrankday", this::rank); // SHENGZI_RANKLIST, ShengziRankBean
        r.add("/shengzi/getintegral", this::rankPoints); // SHENGZI_GETJIFEN, MyDataBean
        // SHENGZI_ZITIELIST; shengzi.bean.ZitieListBean (missing): data[] {id, title, pic}
        r.add("/shengzi/zitielist", q -> q.db.table("shengzi_zitie"));
        r.add("/shengzi/getzitielist", this::zitiePages); // SHENGZI_ZITIEYULANLIST, ZitieYulanListBean
    }

    // UtilListBean: {top_title, list[] {id, name, classes[] {id, name, is_login, classnumber}}}, one group per unit.
    private Object units(Request q) {
        JsonObject book = q.db.find("shengzi_books", "bookid", q.p("bid"));
        if (book == null) return Reply.empty("内容正在制作中");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject c : q.db.where("shengzi_classes", "bookid", q.p("bid"))) {
            JsonObject g = groups.computeIfAbsent(s(c, "unit_id"), k -> obj("id", k, "name", s(c, "unit_name"), "classes", new JsonArray()));
            g.getAsJsonArray("classes").add(obj("id", s(c, "id"), "name", s(c, "name"), "is_login", s(c, "is_login"),
                    "classnumber", q.db.where("shengzi_words", "classid", s(c, "id")).size() + ""));
        }
        return obj("top_title", s(book, "title"), "list", new ArrayList<>(groups.values()));
    }

    private Object words(Request q) {
        List<JsonObject> l = q.db.where("shengzi_words", "classid", q.p("cid"));
        return l.isEmpty() ? Reply.empty("内容正在制作中") : l;
    }

    private Object search(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject w : q.db.where("shengzi_words", "word", q.p("word").trim())) {
            JsonObject c = q.db.find("shengzi_classes", "id", s(w, "classid"));
            out.add(obj("id", s(w, "id"), "word", s(w, "word"), "pinyin", s(w, "pinyin"),
                    "title", c == null ? "" : s(c, "name"), "classid", s(w, "classid")));
        }
        return out.size() == 0 ? Reply.empty("没有找到这个字") : out;
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private static int freeLeft(Db db, String uid) {
        int used = db.where("shengzi_writes", w -> s(w, "uid").equals(uid) && s(w, "day").equals(today()) && i(w, "free") == 1).size();
        return Math.max(0, FREE_A_DAY - used);
    }

    // msg is the prompt the app shows once the free checks are used up.
    private Object freeTimes(Request q) {
        int left = freeLeft(q.db, s(q.login(), "uid"));
        return Reply.ok(left > 0 ? "今日还可免费检测" + left + "次" : "今日免费检测次数已用完，继续检测将消耗1积分", left);
    }

    /**
     * Checks the written character the app uploaded to OSS: the ink on the pad (dark pixels of the PNG) must cover a
     * plausible part of it and the stroke count must match the character. A free check of the day is used first, else
     * 1 point (SVIP: free). 2000 data = characters the user has written right so far; 2001 written wrong; 2002 points short.
     */
    private Object upload(Request q) throws Exception {
        JsonObject u = q.login();
        String uid = s(u, "uid");
        JsonObject word = q.db.find("shengzi_words", "id", q.p("wordid"));
        if (word == null) return Reply.fail(2003, "生字不存在");
        byte[] png = q.server.object(URI.create(q.p("oss_url")).getPath());
        if (png == null) return Reply.fail(2003, "没有找到上传的图片");
        boolean svip = q.db.left(u, "svip") > 0;
        boolean free = !svip && freeLeft(q.db, uid) > 0;
        if (!svip && !free && !q.db.spend(uid, 1, "生字书写检测")) return Reply.fail(2002, "积分不足");
        double ink = ink(png);
        boolean right = ink > 0.004 && ink < 0.6 && q.p("stroke_num").equals(s(word, "stroke_num"));
        int score = right ? (int) Math.round(Math.max(60, 100 - Math.abs(ink - 0.08) * 400)) : 0;
        q.db.insert("shengzi_writes", obj("uid", uid, "word_id", s(word, "id"), "ossurl", q.p("oss_url"), "score", score,
                "right", right ? 1 : 0, "free", free ? 1 : 0, "day", today(), "create_time", System.currentTimeMillis() / 1000));
        if (!right) return Reply.fail(Reply.EMPTY, "系统检测到书写错误");
        return Reply.ok("识别成功，得分" + score, q.db.where("shengzi_writes", w -> s(w, "uid").equals(uid) && i(w, "right") == 1).size());
    }

    /** Part of the image covered by dark pixels. */
    static double ink(byte[] png) throws Exception {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
        if (img == null) return 0;
        long dark = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int p = img.getRGB(x, y);
                int lum = (((p >> 16) & 0xff) + ((p >> 8) & 0xff) + (p & 0xff)) / 3;
                if ((p >>> 24) > 128 && lum < 128) dark++;
            }
        }
        return dark / (double) ((long) img.getWidth() * img.getHeight());
    }

    /** Each user's best right writing of the word, best score first. */
    private static List<JsonObject> best(Db db, String wordId) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonObject w : db.where("shengzi_writes", x -> s(x, "word_id").equals(wordId) && i(x, "right") == 1)) {
            JsonObject b = best.get(s(w, "uid"));
            if (b == null || i(w, "score") > i(b, "score")) best.put(s(w, "uid"), w);
        }
        List<JsonObject> l = new ArrayList<>(best.values());
        l.sort((a, b) -> i(b, "score") - i(a, "score"));
        return l;
    }

    // ShengziRankBean: {avatar, username, get_integral, is_on, user_rank, ossurl, rankinfo[] {id, uid, username, avatar,
    // level, level_img, ossurl, score, word_id, create_time}}, 10 a page. is_on "1" when the user is in the top 10.
    private Object rank(Request q) {
        JsonObject u = q.login();
        String uid = s(u, "uid");
        List<JsonObject> all = best(q.db, q.p("wordid"));
        JsonArray list = new JsonArray();
        for (JsonObject w : HomeRoutes.page(all, q.pi("page", 1), 10)) {
            JsonObject wu = q.db.user(s(w, "uid"));
            list.add(obj("id", i(w, "id"), "uid", s(w, "uid"), "username", s(wu, "name"), "avatar", s(wu, "avatar"),
                    "level", i(wu, "level"), "level_img", "", "ossurl", s(w, "ossurl"), "score", i(w, "score"),
                    "word_id", i(w, "word_id"), "create_time", Db.l(w, "create_time")));
        }
        int pos = 0;
        String mine = "";
        for (int k = 0; k < all.size(); k++) {
            if (s(all.get(k), "uid").equals(uid)) {
                pos = k + 1;
                mine = s(all.get(k), "ossurl");
            }
        }
        boolean on = pos > 0 && pos <= 10;
        return obj("avatar", s(u, "avatar"), "username", s(u, "name"), "get_integral", on ? "2" : "0", "is_on", on ? "1" : "0",
                "user_rank", pos == 0 ? "未上榜" : "第" + pos + "名", "ossurl", mine, "rankinfo", list);
    }

    // Points for a place in the top 10 of a character, once per character.
    private Object rankPoints(Request q) {
        String uid = s(q.login(), "uid");
        List<JsonObject> top = best(q.db, q.p("wordid"));
        boolean on = false;
        for (int k = 0; k < Math.min(10, top.size()); k++) on |= s(top.get(k), "uid").equals(uid);
        if (!on) return Reply.fail(2002, "上榜后才能领取积分");
        String why = "生字作品榜 " + q.p("wordid");
        if (!q.db.where("integral_log", x -> s(x, "uid").equals(uid) && s(x, "info").equals(why)).isEmpty()) {
            return Reply.fail(2003, "已经领取过了");
        }
        q.db.addPoints(uid, 2, why);
        return Reply.ok("领取成功，积分+2", 2);
    }

    // ZitieYulanListBean: {cid, list[] page pictures}, one A4 page for each 6 characters of the unit.
    private Object zitiePages(Request q) {
        if (q.db.find("shengzi_zitie", "id", q.p("type")) == null) return Reply.empty("字帖样式不存在");
        int n = q.db.where("shengzi_words", "classid", q.p("classid")).size();
        if (n == 0) return Reply.empty("内容正在制作中");
        JsonArray pages = new JsonArray();
        for (int k = 0; k < (n + 5) / 6; k++) {
            pages.add("{base}/media/img/zitie_" + q.p("type") + "_" + q.p("classid") + "_" + (k + 1) + "_1080x1528.png");
        }
        return obj("cid", q.p("classid"), "list", pages);
    }
}
