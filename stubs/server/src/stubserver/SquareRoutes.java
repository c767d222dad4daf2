// Stand-in for the app's API server: the Q&A square (choice lists, questions and their answers, asking with points,
// "urgent" by points, collections, rating) and the AI answers, streamed over SSE from this server as the "provider".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class SquareRoutes implements Routes.Area {
    /** Points that move a question to the front ("urgent"). */
    static final int RUSH_POINTS = 10;
    /** The key the AI "providers" here accept; ASK_GET_AI_SUBJECT hands it out. */
    static final String AI_KEY = "stub-ai-key";

    @Override
    public void register(Routes r) {
        r.add("/ask/tabshowinfo", q -> obj("kind", "1", "url", "")); // ASK_TAB_SHOW, SquareShowAiBean: kind 1 = the app's own AI screen
        r.add("/ask/getSelectList", q -> selects(q, false)); // ASK_GETSELECTLIST, SelectListBean: data[] {id, name, type}, "全部" first
        r.add("/ask/getSelectList_join", q -> selects(q, true)); // ASK_GETSELECTLIST_JOIN, SelectListBean (+ integral per edition)
        r.add("/ask/getAskSquareList", this::square); // ASK_GET_ASK_SQUARE_LIST, SquareQuestionItemBean
        r.add("/ask/myasklist", q -> list(q, q.db.where("square_questions", "uid", s(q.login(), "uid")))); // ASK_MYASK_LIST
        r.add("/ask/mycollectlist", this::collected); // ASK_MYCOLLECT_LIST
        r.add("/ask/askinfo", q -> obj("list", tips())); // ASK_GET_ASKINFO, AskinfoBean: data {list[]}
        r.add("/ask/getIgnoreInfo", this::ignoreInfo); // ASK_GET_IGNORE_INFO, SquareIgnoreInfoBean
        r.add("/ask/submitAsk", this::submit); // ASK_SUBMIT_ASK, SubmitAskBean: data {pid, num, pay_rush, integral}
        r.add("/ask/getAskRankInfo", this::rankInfo); // ASK_ASK_RANK_INFO, SquareUrgentInfoBean
        r.add("/integral/buyUserAskRushServerByIntegral", this::rush); // ASK_JIAJI_BUY, MyDataBean
        r.add("/ask/getAskDetailList", this::detail); // ASK_DETAIL_LIST, SquareContentMessageBean
        r.add("/ask/addcollect", q -> collect(q, true)); // ASK_ADD_COLLECT
        r.add("/ask/delcollect", q -> collect(q, false)); // ASK_DELECT_COLLECT
        r.add("/ask/updateRate", this::rate); // ASK_UPDATE_RATE
        r.add("/ask/askAiGetKemu", this::aiSubject); // ASK_GET_AI_SUBJECT, SquareAiSubjectBean: data {kind, list[] {url, key, model, role_system}}
        r.add("/ai/xf/chat", q -> aiAnswer(q, true)); // the "Xunfei" provider: OpenAI-style SSE chunks
        r.add("/ai/baidu/chat", q -> aiAnswer(q, false)); // the "Baidu" provider: {result} SSE chunks
        r.add("/log/report", this::logReport); // LOG_REPORT
    }

    // ---- lists ----

    private Object selects(Request q, boolean join) {
        JsonArray out = new JsonArray();
        if (!join) out.add(obj("id", "0", "name", "全部", "type", "0"));
        for (JsonObject x : q.db.where("ask_selects", "type", q.p("type"))) {
            // the edition list for asking follows the chosen subject
            if (join && s(x, "type").equals("4") && !q.p("subject").isEmpty() && !s(x, "subject").equals(q.p("subject"))) continue;
            out.add(obj("id", s(x, "id"), "name", s(x, "name"), "type", "0", "integral", s(x, "integral")));
        }
        return out;
    }

    private static String name(Request q, String type, String id) {
        for (JsonObject x : q.db.where("ask_selects", "type", type)) if (s(x, "id").equals(id)) return s(x, "name");
        return "";
    }

    private static JsonObject item(Request q, JsonObject x) {
        JsonObject u = q.db.user(s(x, "uid"));
        JsonArray images = new JsonArray();
        for (String img : s(x, "imgs").split(",")) if (!img.isEmpty()) images.add(img);
        return obj("id", s(x, "id"), "uid", s(x, "uid"), "nickname", s(u, "name"), "avatar", s(u, "avatar"), "level", s(u, "level"),
                "level_img", "{base}/media/img/frame_" + s(u, "level") + ".png", "content", s(x, "content"), "imgs", images,
                "audio", s(x, "audio"), "audio_time", secs(s(x, "audio_time")), "status", s(x, "status"), "create_time", s(x, "time"),
                "grade", name(q, "1", s(x, "grade")), "ceci", name(q, "2", s(x, "ceci")), "subject", name(q, "3", s(x, "subject")),
                "edition", name(q, "4", s(x, "edition")));
    }

    /** A voice's length in seconds; "0" when there is none (the app reads it as a number). */
    private static String secs(String t) {
        return t.isEmpty() ? "0" : t;
    }

    private static Object list(Request q, List<JsonObject> rows) {
        rows.sort(Comparator.comparingInt((JsonObject x) -> -i(x, "rush")).thenComparingInt(x -> -i(x, "id")));
        JsonArray out = new JsonArray();
        for (JsonObject x : HomeRoutes.page(rows, q.pi("page", 1), q.pi("pagesize", 10))) out.add(item(q, x));
        return out.size() == 0 ? Reply.empty("暂无内容") : out;
    }

    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals("0") || filter.equals(value);
    }

    /** Answered questions, by the four filters or by a keyword. */
    private Object square(Request q) {
        String keyword = q.p("keyword");
        return list(q, q.db.where("square_questions", x -> !s(x, "status").equals("3")
                && matches(q.p("grade"), s(x, "grade")) && matches(q.p("ceci"), s(x, "ceci"))
                && matches(q.p("subject"), s(x, "subject")) && matches(q.p("edition"), s(x, "edition"))
                && (keyword.isEmpty() || s(x, "content").contains(keyword))));
    }

    private Object collected(Request q) {
        String uid = s(q.login(), "uid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : q.db.where("ask_collect", "uid", uid)) {
            JsonObject x = q.db.find("square_questions", "id", s(c, "pid"));
            if (x != null) rows.add(x);
        }
        return list(q, rows);
    }

    private static JsonArray tips() {
        JsonArray list = new JsonArray();
        list.add("1、只能提问学习问题，每次提问，可以输入一段文字，可以添加3张图片");
        list.add("2、每次提问按所选教材版本扣除积分，积分扣除后无法退回");
        list.add("3、提交问题后可以在“我的提问”中查看，老师回复前不能再次提问");
        return list;
    }

    // ---- asking ----

    private static JsonObject last(Request q, String uid) {
        List<JsonObject> mine = q.db.where("square_questions", "uid", uid);
        mine.sort(Comparator.comparingInt(x -> -i(x, "id")));
        return mine.isEmpty() ? null : mine.get(0);
    }

    private Object ignoreInfo(Request q) {
        JsonObject u = q.login();
        JsonObject last = last(q, s(u, "uid"));
        return obj("uid", Long.parseLong(s(u, "uid")), "last_status", last == null ? "" : s(last, "status"), "ignore_times", 0,
                "ignore_date", 0, "text_date", "", "integral", String.valueOf(q.db.points(s(u, "uid"))), "pay_integral", "0");
    }

    private static int waitingAhead(Request q, JsonObject question) {
        return q.db.where("square_questions", x -> s(x, "status").equals("3") && i(x, "id") < i(question, "id")
                && i(x, "rush") >= i(question, "rush")).size();
    }

    /** Costs the chosen edition's points (refused when short); the question waits for a teacher ("3"). */
    private Object submit(Request q) {
        JsonObject u = q.login();
        String uid = s(u, "uid");
        if (q.p("content").trim().isEmpty() && q.p("imgs").isEmpty() && q.p("audio").isEmpty()) return Reply.fail(2003, "请输入问题");
        JsonObject last = last(q, uid);
        if (last != null && s(last, "status").equals("3")) return Reply.fail(2004, "你当前还有问题没有回复，请耐心等待老师回复");
        int cost = 0;
        for (JsonObject x : q.db.where("ask_selects", "type", "4")) {
            if (s(x, "id").equals(q.p("edition")) && !s(x, "integral").isEmpty()) cost = Integer.parseInt(s(x, "integral"));
        }
        if (cost > 0 && !q.db.spend(uid, cost, "提问")) return Reply.fail(2002, "积分不足，提问一次需要" + cost + "积分");
        JsonObject row = q.db.insert("square_questions", obj("uid", uid, "grade", q.p("grade"), "ceci", q.p("ceci"),
                "subject", q.p("subject"), "edition", q.p("edition"), "content", q.p("content"), "imgs", ossUrls(q.p("imgs")),
                "audio", ossUrls(q.p("audio")), "audio_time", q.p("audio_time"), "status", "3", "rate", 0, "rush", 0,
                "cost", cost, "time", Db.now()));
        return Reply.ok("提交成功", obj("pid", s(row, "id"), "num", String.valueOf(waitingAhead(q, row)),
                "pay_rush", String.valueOf(RUSH_POINTS), "integral", String.valueOf(q.db.points(uid))));
    }

    /** OSS object keys (comma-separated) as the URLs this server serves them from. */
    private static String ossUrls(String keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys.split(",")) {
            if (k.isEmpty()) continue;
            if (sb.length() > 0) sb.append(",");
            sb.append(k.startsWith("http") ? k : "{base}/stub-bucket/" + (k.startsWith("/") ? k.substring(1) : k));
        }
        return sb.toString();
    }

    private JsonObject mine(Request q, String id) {
        JsonObject u = q.login();
        JsonObject x = q.db.find("square_questions", "id", id);
        if (x == null || !s(x, "uid").equals(s(u, "uid"))) throw Reply.empty("没有这个提问");
        return x;
    }

    private Object rankInfo(Request q) {
        JsonObject x = mine(q, q.p("id"));
        return obj("pid", s(x, "id"), "num", String.valueOf(waitingAhead(q, x)), "pay_rush", i(x, "rush") > 0 ? "0" : String.valueOf(RUSH_POINTS),
                "integral", String.valueOf(q.db.points(s(x, "uid"))));
    }

    private Object rush(Request q) {
        JsonObject x = mine(q, q.p("pid"));
        if (i(x, "rush") > 0) return Reply.fail(2002, "已经加急过了");
        if (!s(x, "status").equals("3")) return Reply.fail(2002, "老师已经回复了");
        if (!q.db.spend(s(x, "uid"), RUSH_POINTS, "提问加急")) return Reply.fail(2001, "积分不足");
        x.addProperty("rush", 1);
        return Reply.ok("加急成功", q.db.points(s(x, "uid")));
    }

    // ---- a question ----

    private Object detail(Request q) {
        JsonObject u = q.login();
        JsonObject x = q.db.find("square_questions", "id", q.p("id"));
        if (x == null) return Reply.empty("问题不存在");
        JsonObject asker = q.db.user(s(x, "uid"));
        JsonArray list = new JsonArray();
        JsonArray images = new JsonArray();
        for (String img : s(x, "imgs").split(",")) if (!img.isEmpty()) images.add(img);
        list.add(obj("id", s(x, "id"), "pid", s(x, "id"), "isuser", 1, "uid", s(x, "uid"), "nickname", s(asker, "name"),
                "avatar", s(asker, "avatar"), "level", s(asker, "level"), "level_img", "{base}/media/img/frame_" + s(asker, "level") + ".png",
                "text", s(x, "content"), "imgs", images, "audio", s(x, "audio"), "audio_time", secs(s(x, "audio_time")),
                "video", "", "create_time", s(x, "time")));
        List<JsonObject> answers = q.db.where("square_messages", "pid", s(x, "id"));
        answers.sort(Comparator.comparingInt(m -> i(m, "id")));
        for (JsonObject m : answers) {
            JsonArray imgs = new JsonArray();
            if (!s(m, "img").isEmpty()) imgs.add(s(m, "img"));
            list.add(obj("id", s(m, "id"), "pid", s(x, "id"), "isuser", 0, "uid", s(m, "uid"), "nickname", s(m, "nickname"),
                    "avatar", "{base}/media/img/teacher_" + s(m, "uid") + ".png", "level", "", "level_img", "",
                    "text", s(m, "content"), "imgs", imgs, "audio", s(m, "audio"), "audio_time", secs(s(m, "audio_time")),
                    "video", s(m, "video"), "create_time", s(m, "time")));
        }
        boolean collected = !q.db.where("ask_collect", c -> s(c, "uid").equals(s(u, "uid")) && s(c, "pid").equals(s(x, "id"))).isEmpty();
        return obj("id", s(x, "id"), "ask_uid", s(x, "uid"), "ask_nickname", s(asker, "name"), "status", s(x, "status"),
                "has_collect", collected ? "1" : "0", "grade", name(q, "1", s(x, "grade")), "ceci", name(q, "2", s(x, "ceci")),
                "subject", name(q, "3", s(x, "subject")), "edition", name(q, "4", s(x, "edition")),
                "num_rank", s(x, "status").equals("3") ? String.valueOf(waitingAhead(q, x)) : "0", "open_audio", "1",
                "ignore_times", "0", "list", list);
    }

    private Object collect(Request q, boolean add) {
        String uid = s(q.login(), "uid");
        String pid = q.p("id");
        if (q.db.find("square_questions", "id", pid) == null) return Reply.empty("问题不存在");
        boolean has = !q.db.where("ask_collect", c -> s(c, "uid").equals(uid) && s(c, "pid").equals(pid)).isEmpty();
        if (add) {
            if (has) return Reply.fail(2002, "已经收藏过了");
            q.db.insert("ask_collect", obj("uid", uid, "pid", pid, "time", Db.now()));
            return Reply.ok("收藏成功", null);
        }
        q.db.remove("ask_collect", c -> s(c, "uid").equals(uid) && s(c, "pid").equals(pid));
        return Reply.ok("已取消收藏", null);
    }

    /** The asker rates an answered question (1..5 stars); that ends it. */
    private Object rate(Request q) {
        JsonObject x = mine(q, q.p("id"));
        int rate = q.pi("rate", 0);
        if (rate < 1 || rate > 5) return Reply.fail(2002, "请选择评分");
        if (!s(x, "status").equals("1")) return Reply.fail(2002, "老师还没有回复");
        x.addProperty("rate", rate);
        x.addProperty("status", "2");
        return Reply.ok("评价成功", null);
    }

    // ---- AI ----

    /** Maths goes to the "Baidu" provider first, everything else to "Xunfei"; the other one is the fallback. */
    private Object aiSubject(Request q) {
        q.login();
        String content = q.p("content");
        boolean maths = content.matches(".*(\\d|算|数|加|减|乘|除).*");
        JsonObject xf = obj("url", q.base() + "/ai/xf/chat", "key", AI_KEY, "model", q.p("mtype").isEmpty() ? "stub-spark" : "stub-model-" + q.p("mtype"),
                "role_system", "你是一位耐心的小学老师，用孩子听得懂的话回答。");
        JsonObject baidu = obj("url", q.base() + "/ai/baidu/chat", "key", AI_KEY, "model", "stub-ernie",
                "role_system", "你是一位耐心的小学老师，用孩子听得懂的话回答。");
        JsonArray list = new JsonArray();
        list.add(maths ? baidu : xf);
        list.add(maths ? xf : baidu);
        return obj("kind", maths ? "1" : "2", "list", list);
    }

    private static final Pattern ARITH = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*([+\\-×xX*÷/])\\s*(\\d+(?:\\.\\d+)?)");

    /** The answer to the last user message of the conversation. */
    static String answer(String question) {
        String q = question.trim();
        StringBuilder sb = new StringBuilder("你问的是：“").append(q).append("”。\n");
        Matcher m = ARITH.matcher(q);
        if (m.find()) {
            double a = Double.parseDouble(m.group(1)), b = Double.parseDouble(m.group(3));
            String op = m.group(2);
            double r = "+".equals(op) ? a + b : "-".equals(op) ? a - b : "÷/".contains(op) ? (b == 0 ? Double.NaN : a / b) : a * b;
            String result = Double.isNaN(r) ? "不能除以0" : (r == Math.rint(r) ? String.valueOf((long) r) : String.format("%.2f", r));
            sb.append("算式是 ").append(m.group(1)).append(" ").append(op).append(" ").append(m.group(3)).append("，结果是 ").append(result).append("。");
        } else {
            String key = q.replaceAll("[\\p{Punct}，。？！、“”：；\\s]", "");
            if (key.length() > 6) key = key.substring(0, 6);
            sb.append("先把题目读两遍，找出关键词“").append(key).append("”，再联系课本里学过的内容想一想。");
        }
        return sb.toString();
    }

    private Object aiAnswer(Request q, boolean xf) {
        String question = "";
        try {
            JsonObject body = JsonParser.parseString(new String(q.body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : body.getAsJsonArray("messages")) {
                if ("user".equals(s(e.getAsJsonObject(), "role"))) question = s(e.getAsJsonObject(), "content");
            }
        } catch (RuntimeException ignored) {
            // no body: an empty question
        }
        // Baidu takes the key in the address (the Xunfei one comes as a Bearer header, which is not checked here)
        if (!xf && !AI_KEY.equals(q.p("access_token"))) {
            JsonObject error = obj("error_code", "110", "error_msg", "Access token invalid or no longer valid");
            return new Reply.Raw(error.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
        String answer = answer(question);
        StringBuilder sse = new StringBuilder();
        for (int n = 0; n < answer.length(); n += 8) {
            String chunk = answer.substring(n, Math.min(answer.length(), n + 8));
            // Each chunk carries only the text: choices[0].delta.content in the OpenAI-style
            // stream and result in the Baidu one. No id, model, finish_reason or is_end fields are
            // sent. So the OpenAI-style stream ends only at its closing [DONE] line, and the Baidu
            // stream has no is_end true chunk to mark its end.
            JsonObject event = xf ? obj("choices", List.of(obj("delta", obj("content", chunk)))) : obj("result", chunk);
            sse.append("data: ").append(event).append("\n\n");
        }
        if (xf) sse.append("data: [DONE]\n\n");
        return new Reply.Raw(sse.toString().getBytes(StandardCharsets.UTF_8), "text/event-stream; charset=utf-8");
    }

    private Object logReport(Request q) {
        q.db.insert("log_reports", obj("uid", q.uid(), "api_name", q.p("api_name"), "error_code", q.p("error_code"),
                "error_info", q.p("error_info"), "time", Db.now()));
        return null;
    }
}
