// Stand-in for the app's API server: account (register, reset, change phone/password, profile, close), sister-app
// binding, system messages, level, feedback threads, site config values, areas.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class MeRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        r.add("/user/getonkeyinfo", q -> obj("auth_id", 1, "auth_secret", "stub-auth-secret")); // USER_GET_AUTO_SECRET, me.bean.LoginSecretBean {auth_id:int, auth_secret}
        r.add("/user/sendCode", this::sendCode); // Send_YanZheng: code kept in table sms_codes {phone, code}
        r.add("/user/register", this::register); // Zhu_Ce: UserInfoBean, logged in
        r.add("/user/resetPass", this::resetPass); // FroGet
        r.add("/user/updatePhone", this::updatePhone); // UpdatePhone
        r.add("/user/updatePwd", this::updatePwd); // UpdatePassWord
        r.add("/user/editInfo", this::editInfo); // EditUserInfo: UserInfoBean of the updated user
        r.add("/user/gradeList", q -> q.db.rows("grades")); // MAIN_COURSE_GRADELIST: data[] {id, name}
        r.add("/user/closeaccount", this::closeAccount); // CLOSE_ACCOUNT
        r.add("/usercenter/open_app", this::openApp); // USER_GET_OPEN_APP, login.bean.OpenAppBean
        r.add("/usercenter/open_app_connect_bind", this::bind); // USER_APP_CONNECT_BIND
        r.add("/user/pushList", this::pushList); // MESSAGE_URL, me.bean.MessageBean {id, title, content, create_time, kind, url}
        r.add("/user/mylevel", this::myLevel); // USER_MYLEVEL, me.bean.MyLevel
        r.add("/feedbackapi/workspacelist", this::feedbackList); // YIJIANANDFANKUILIST, me.bean.MessageListBean
        r.add("/feedbackapi/submitmessage", this::submitFeedback); // SENDYIJIANANDFANKUI, bean.CommonData
        r.add("/feedbackapi/uploadvideopath", this::feedbackVideo); // SENDYIJIANANDFANKUI_VIDEO
        r.add("/site/getconfigsystem", this::siteConfig); // SITE_GETCONFIGSYSTEM / JUBAO_CONFIG: MyDataBean (int data) by id
        r.add("/tools/getArealist", q -> areas(q.db, q.p("pid"))); // TOOL_GETAREALIST: data[] {id, name} of one level
    }

    // ---- account ----

    private static String password(Request q) {
        try {
            return new String(Base64.getDecoder().decode(q.p("password").replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return q.p("password");
        }
    }

    /** The type decides who may get a code: registration needs a new phone, reset an existing one. */
    private Object sendCode(Request q) {
        String phone = q.p("phone");
        if (phone.length() != 11) return Reply.fail(2002, "手机号格式不正确");
        JsonObject u = q.db.find("users", "phone", phone);
        String type = q.p("type");
        if ((type.equals("zhuce") || type.equals("setting") || type.equals("updatephone")) && u != null) {
            return Reply.fail(2003, "该手机号已注册");
        }
        if (type.equals("forget") && u == null) return Reply.fail(2004, "该手机号未注册");
        String code = String.format("%04d", new Random().nextInt(10000));
        q.db.remove("sms_codes", c -> s(c, "phone").equals(phone));
        q.db.insert("sms_codes", obj("phone", phone, "code", code, "time", Db.now()));
        return Reply.ok("验证码已发送", null);
    }

    private static void checkCode(Request q) {
        JsonObject c = q.db.find("sms_codes", "phone", q.p("phone"));
        if (c == null || !s(c, "code").equals(q.p("code"))) throw Reply.fail(2005, "验证码错误");
        q.db.remove("sms_codes", x -> s(x, "phone").equals(q.p("phone")));
    }

    private Object register(Request q) {
        String phone = q.p("phone");
        if (q.db.find("users", "phone", phone) != null) return Reply.fail(2003, "该手机号已注册");
        checkCode(q);
        int uid = 10001;
        for (JsonObject u : q.db.rows("users")) uid = Math.max(uid, i(u, "uid") + 1);
        int gift = i(q.db.find("p03_siteconfig", "id", "reg"), "value");
        JsonObject u = obj("uid", String.valueOf(uid), "phone", phone, "password", password(q), "name", "", "username", phone,
                "avatar", "{base}/media/img/avatar_" + uid + ".png", "sex", "0", "age", "", "grade_id", "", "gradename", "",
                "school", "", "address", "", "integral", 0, "level", "1", "create_time", Db.now());
        q.db.table("users").add(u);
        if (gift > 0) q.db.addPoints(String.valueOf(uid), gift, "新人礼包");
        Reply r = (Reply) UserRoutes.signIn(q.db, u);
        ((JsonObject) r.data).addProperty("reg_integral", String.valueOf(gift));
        return Reply.ok("注册成功", r.data);
    }

    private Object resetPass(Request q) {
        JsonObject u = q.db.find("users", "phone", q.p("phone"));
        if (u == null) return Reply.fail(2004, "该手机号未注册");
        checkCode(q);
        u.addProperty("password", password(q));
        return Reply.ok("密码已重置，请登录", null);
    }

    private Object updatePhone(Request q) {
        JsonObject u = q.login();
        if (q.db.find("users", "phone", q.p("phone")) != null) return Reply.fail(2003, "该手机号已注册");
        checkCode(q);
        u.addProperty("phone", q.p("phone"));
        u.addProperty("username", q.p("phone"));
        return Reply.ok("手机号已更换", null);
    }

    private Object updatePwd(Request q) {
        JsonObject u = q.login();
        if (!s(u, "phone").equals(q.p("phone"))) return Reply.fail(2006, "手机号与账号不符");
        checkCode(q);
        u.addProperty("password", password(q));
        return Reply.ok("密码已修改", null);
    }

    private Object editInfo(Request q) {
        JsonObject u = q.login();
        for (String k : new String[]{"name", "sex", "school", "address"}) {
            if (q.params.containsKey(k)) u.addProperty(k, q.p(k));
        }
        JsonObject g = q.db.find("grades", "id", q.p("grade_id"));
        if (g != null) {
            u.addProperty("grade_id", s(g, "id"));
            u.addProperty("gradename", s(g, "name"));
        }
        return Reply.ok("保存成功", UserRoutes.info(q.db, u));
    }

    /** The password arrives as typed; the account is marked to close in 30 days and logged out everywhere. */
    private Object closeAccount(Request q) {
        JsonObject u = q.login();
        if (!s(u, "password").equals(q.p("password"))) return Reply.fail(2003, "密码错误");
        q.db.insert("closed_accounts", obj("uid", s(u, "uid"), "phone", s(u, "phone"), "time", Db.now(),
                "close_time", Db.date(System.currentTimeMillis() / 1000 + 30 * 86400L)));
        u.addProperty("key", "");
        return Reply.ok("注销申请已提交", null);
    }

    // ---- sister apps (p03_open_apps.json: phone, app, app_name, app_uid) ----

    private Object openApp(Request q) {
        JsonObject u = q.login();
        JsonArray out = new JsonArray();
        for (JsonObject a : q.db.where("p03_open_apps", "phone", s(u, "phone"))) {
            boolean bound = !q.db.where("app_binds", b -> s(b, "uid").equals(s(u, "uid")) && s(b, "app").equals(s(a, "app"))).isEmpty();
            if (!bound) out.add(obj("app", s(a, "app"), "app_name", s(a, "app_name"), "app_uid", i(a, "app_uid")));
        }
        return out.size() == 0 ? Reply.empty("暂无可合并的应用") : out;
    }

    /** app and app_uid come joined by "_" in the same order. */
    private Object bind(Request q) {
        JsonObject u = q.login();
        String[] apps = q.p("app").split("_"), uids = q.p("app_uid").split("_");
        for (int k = 0; k < apps.length && k < uids.length; k++) {
            q.db.insert("app_binds", obj("uid", s(u, "uid"), "app", apps[k], "app_uid", uids[k], "time", Db.now()));
        }
        return Reply.ok("合并成功", null);
    }

    // ---- system messages: pushmsgs of the user (uid "" = everyone) in the month asked for, 10 a page ----

    private Object pushList(Request q) {
        JsonObject u = q.login();
        String month = String.format("%s-%02d", q.p("year"), q.pi("month", 0));
        List<JsonObject> l = q.db.where("pushmsgs", m -> (s(m, "uid").isEmpty() || s(m, "uid").equals(s(u, "uid")))
                && s(m, "time").startsWith(month));
        l.sort((a, b) -> s(b, "time").compareTo(s(a, "time")));
        JsonArray out = new JsonArray();
        int page = Math.max(1, q.pi("page", 1));
        for (int k = (page - 1) * 10; k < Math.min(l.size(), page * 10); k++) {
            JsonObject m = l.get(k);
            out.add(obj("id", i(m, "id"), "title", s(m, "title"), "content", s(m, "content"), "create_time", s(m, "time"),
                    "kind", s(m, "kind"), "url", s(m, "url")));
        }
        return out.size() == 0 ? Reply.empty("暂时没有系统消息") : out;
    }

    // ---- level (p03_levels.json: level, value = experience needed, discount, discount_han) ----

    static JsonObject level(Db db, int level) {
        JsonObject found = null;
        for (JsonObject l : db.rows("p03_levels")) if (i(l, "level") <= level) found = l;
        return found;
    }

    private Object myLevel(Request q) {
        JsonObject u = q.login();
        int lv = Math.max(1, i(u, "level"));
        List<JsonObject> levels = q.db.rows("p03_levels");
        JsonObject cur = level(q.db, lv), top = levels.get(levels.size() - 1);
        JsonObject next = level(q.db, Math.min(lv + 1, i(top, "level")));
        long exp = u.has("exp") ? i(u, "exp") : i(cur, "value");
        JsonObject d = obj("uid", s(u, "uid"), "level", lv, "cur_value", String.valueOf(exp),
                "level_next_value", String.valueOf(Math.max(i(next, "value"), exp)), "discount", s(cur, "discount"),
                "discount_han", s(cur, "discount_han"), "level_max_discount", s(top, "discount"),
                "level_max_discount_han", s(top, "discount_han"));
        return d;
    }

    // ---- feedback: table "feedback" {uid, text, imgs[], create_time, reply, reply_time, video}; one row per message ----

    /** Newest first: each answered message gives the reply (isuser 0) then the message (isuser 1). */
    private Object feedbackList(Request q) {
        JsonObject u = q.login();
        List<JsonObject> rows = q.db.where("feedback", "uid", s(u, "uid"));
        rows.sort((a, b) -> i(b, "id") - i(a, "id"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : rows) {
            if (!s(f, "reply").isEmpty()) {
                items.add(obj("id", s(f, "id") + "r", "pid", i(f, "id"), "isuser", 0, "text", s(f, "reply"), "imgs", new JsonArray(),
                        "video", s(f, "video"), "avatar", "{base}/media/img/kefu.png", "nickname", "客服", "create_time", s(f, "reply_time")));
            }
            items.add(obj("id", s(f, "id"), "pid", 0, "isuser", 1, "text", s(f, "text"), "imgs", f.get("imgs"), "video", "",
                    "avatar", s(u, "avatar"), "nickname", s(u, "name"), "create_time", s(f, "create_time")));
        }
        int size = Math.max(1, q.pi("pagesize", 20)), page = Math.max(1, q.pi("page", 1));
        JsonArray out = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(items.size(), page * size); k++) out.add(items.get(k));
        return out;
    }

    private Object submitFeedback(Request q) {
        JsonObject u = q.login();
        if (q.p("message").trim().length() < 5) return Reply.fail(2002, "最少输入5个字");
        JsonArray imgs = new JsonArray();
        for (String img : q.p("imgs").split(",")) if (!img.isEmpty()) imgs.add(img);
        q.db.insert("feedback", obj("uid", s(u, "uid"), "text", q.p("message"), "imgs", imgs, "create_time", Db.now(),
                "reply", "", "reply_time", "", "video", "", "source", q.p("source")));
        return Reply.ok("提交成功", null);
    }

    /** msg_id is the reply's id ("<n>r"), pid the message it answers; the reply then reads "1" (uploaded). */
    private Object feedbackVideo(Request q) {
        JsonObject u = q.login();
        JsonObject f = q.db.find("feedback", "id", q.p("pid"));
        if (f == null || !s(f, "uid").equals(s(u, "uid"))) return Reply.empty("消息不存在");
        f.addProperty("video", "1");
        f.addProperty("video_url", q.p("video"));
        return Reply.ok("上传成功", null);
    }

    // ---- config values (p03_siteconfig.json: id, value) ----

    private Object siteConfig(Request q) {
        JsonObject c = q.db.find("p03_siteconfig", "id", q.p("id"));
        return c == null ? Reply.empty("无此配置") : i(c, "value");
    }

    // ---- areas (p03_areas.json: id, pid, name) ----

    static Object areas(Db db, String pid) {
        JsonArray out = new JsonArray();
        for (JsonObject a : db.where("p03_areas", "pid", pid.isEmpty() ? "0" : pid)) out.add(obj("id", s(a, "id"), "name", s(a, "name")));
        return out.size() == 0 ? Reply.empty("无下级地区") : out;
    }
}
