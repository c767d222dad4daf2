// Stand-in for the app's API server: login, user info, VIP/SVIP, points, badges, OSS credentials.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class UserRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        r.add("/user/login", this::login); // Deng_Lu, UserInfoBean
        r.add("/tools/prepareAppInfo", this::prepareAppInfo); // TOOL_PREPARE_APP_INFO, UserInfoBean
        r.add("/user/info", q -> info(q.db, q.login())); // GET_USERINFO, UserInfoBean
        r.add("/user/getvipinfo", this::vipInfo); // USER_GETVIPINFO, me.bean.VipInfoNew
        r.add("/user/getvipbiginfo", this::svipInfo); // USER_GETBIGVIPINFO, me.bean.SVipInfoBean
        r.add("/userdaucon/updateinfo", q -> { // UPLOAD_USEINFO
            q.db.insert("useinfo", obj("uid", q.login().get("uid"), "time", Db.now(), "params", q.params));
            return null;
        });
        r.add("/user/getBadge", this::badge); // MAIN_USERINFO_GETBADGE, BadgeBean
        r.add("/user/getintegral", q -> i(q.login(), "integral")); // MAIN_USERINFO_MYINTEGRAL, MyDataBean (int data)
        r.add("/tools/aliossuploaderget_sts", this::sts); // TOOLS_ALIYUNOSS, bean.OssClientBean
        // USER_AVATAR; bean.UserAvatarDownloadBean (missing): data[].level_img, msg is the set's version tag
        r.add("/honor/getlevellistinfo", q -> Reply.ok(s(q.db.config, "avatar_msg"), q.db.table("avatar_frames")));
    }

    // Password arrives Base64-encoded. 2002 = phone not registered (the app opens registration), 2003 = wrong password.
    private Object login(Request q) {
        JsonObject u = q.db.find("users", "phone", q.p("username"));
        if (u == null) return Reply.fail(2002, "该手机号未注册，请先注册");
        String pw;
        try {
            pw = new String(Base64.getDecoder().decode(q.p("password").replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            pw = q.p("password");
        }
        if (!pw.equals(s(u, "password"))) return Reply.fail(2003, "账号或密码错误");
        return signIn(q.db, u);
    }

    /** New key for the user (an older key now answers 2099) and the UserInfoBean data. */
    public static Object signIn(Db db, JsonObject u) {
        u.addProperty("key", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("last_time", s(u, "login_time"));
        u.addProperty("login_time", Db.now());
        return Reply.ok("登录成功", info(db, u));
    }

    /** UserInfoBean.DataBean of a user. */
    public static JsonObject info(Db db, JsonObject u) {
        String uid = s(u, "uid");
        boolean vip = db.left(u, "vip") > 0;
        return obj("uid", uid, "key", s(u, "key"), "username", s(u, "username"), "name", s(u, "name"),
                "avatar", s(u, "avatar"), "originavatar", s(u, "avatar"), "sex", s(u, "sex"), "age", s(u, "age"),
                "grade_id", s(u, "grade_id"), "gradename", s(u, "gradename"), "school", s(u, "school"),
                "address", s(u, "address"), "address_id", "", "integral", s(u, "integral"), "level", s(u, "level"),
                "level_img", "{base}/media/img/frame_" + s(u, "level") + ".png", "is_vip", vip ? "1" : "0",
                "isvip_ad", vip ? "1" : "0", "isvip_old", "0", "istasklistread", "1", "invite_code", "I" + uid,
                "create_time", s(u, "create_time"), "login_time", s(u, "login_time"), "last_time", s(u, "last_time"),
                "perfectinfo", s(u, "name").isEmpty() ? "0" : "1", "setpwd", "1", "qq", "", "wechat", "",
                "reg_integral", "0", "regchannel", "stub", "regsource", "android", "token_id", s(u, "key"),
                "share_img", "{base}/media/img/share_" + uid + ".png");
    }

    // Sister-app hand-over: lbtoken is AESUtil's AES/CBC token (IV + data, Base64) of "from_uid=..&from_app_name=..&from_phone=..".
    private Object prepareAppInfo(Request q) throws Exception {
        String token = q.p("lbtoken");
        if (token.contains("%")) token = URLDecoder.decode(token, StandardCharsets.UTF_8);
        byte[] all = Base64.getDecoder().decode(token.replace(' ', '+'));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_32_BYTE_AES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(Arrays.copyOf(all, 16)));
        String text = new String(c.doFinal(Arrays.copyOfRange(all, 16, all.length)), StandardCharsets.UTF_8);
        for (String kv : text.split("&")) {
            if (kv.startsWith("from_phone=")) {
                JsonObject u = q.db.find("users", "phone", kv.substring(11));
                if (u != null) return signIn(q.db, u);
            }
        }
        return Reply.empty("用户不存在");
    }

    private static String days(long seconds) {
        return String.valueOf((seconds + 86399) / 86400);
    }

    private static String expiry(long seconds) {
        return seconds > 0 ? Db.date(System.currentTimeMillis() / 1000 + seconds).substring(0, 10) : "";
    }

    // VipInfoNew: data is read before the code, so it is always sent; uid "0" = not logged in.
    private Object vipInfo(Request q) {
        JsonObject u = q.user();
        JsonObject g = q.db.find("goods", "kind", "vip");
        long left = q.db.left(u, "vip");
        JsonObject d = obj("uid", u == null ? "0" : s(u, "uid"), "user_level", u == null ? 0 : i(u, "level"),
                "status", left > 0 ? "1" : "0", "ip", q.remote, "left_days", days(left), "expire_time", expiry(left),
                "isvip_old", "0", "isvip_ad", left > 0 ? "1" : "0", "buy_price", s(g, "buy_price"),
                "buy_integral", s(g, "buy_integral"), "discount", "1", "discount_han", "10", "buy_bean", "0", "bean", "0",
                "goods_id", s(g, "id"), "img", s(g, "img"), "vip_config", "1", "cdn_url_content", "{base}",
                "oss_url_content", "{base}", "cdn_url_user", "{base}", "oss_url_user", "{base}", "msg_report_num", "5");
        return q.stale() ? new Reply(Reply.ELSEWHERE, "检测到账号在其他设备登录，请重新登录", d) : d;
    }

    // SVipInfoBean: isvip_big "1"/"0", goods of kind "svip" as goodlist.
    private Object svipInfo(Request q) {
        JsonObject u = q.user();
        long left = q.db.left(u, "svip");
        JsonArray goods = new JsonArray();
        for (JsonObject g : q.db.where("goods", "kind", "svip")) {
            goods.add(obj("id", i(g, "id"), "img", s(g, "img"), "buy_price", s(g, "buy_price"), "buy_integral", s(g, "buy_integral"),
                    "num", s(g, "num"), "recommend", s(g, "recommend"), "sale_name", s(g, "sale_name"), "descrip", s(g, "descrip")));
        }
        JsonObject d = obj("uid", u == null ? "0" : s(u, "uid"), "user_level", u == null ? "0" : s(u, "level"),
                "isvip_big", left > 0 ? "1" : "0", "left_days", days(left), "expire_time", expiry(left),
                "expire_time_stamp", left > 0 ? String.valueOf(System.currentTimeMillis() / 1000 + left) : "",
                "book_nums", String.valueOf(q.db.where("books", b -> !s(b, "price").equals("0")).size()),
                "course_nums", String.valueOf(q.db.where("courses", c -> !s(c, "price").equals("0")).size()),
                "discount", "1", "vip_config", "1", "readid", u == null ? "" : "R" + s(u, "uid"), "goodlist", goods);
        return q.stale() ? new Reply(Reply.ELSEWHERE, "检测到账号在其他设备登录，请重新登录", d) : d;
    }

    // BadgeBean: newest system message id (for all or this user) and newest answered feedback id.
    private Object badge(Request q) {
        JsonObject u = q.login();
        String uid = s(u, "uid");
        JsonObject push = null, fb = null;
        for (JsonObject m : q.db.where("pushmsgs", m -> s(m, "uid").isEmpty() || s(m, "uid").equals(uid))) {
            if (push == null || i(m, "id") > i(push, "id")) push = m;
        }
        for (JsonObject f : q.db.where("feedback", f -> s(f, "uid").equals(uid) && !s(f, "reply").isEmpty())) {
            if (fb == null || i(f, "id") > i(fb, "id")) fb = f;
        }
        return obj("pushmessage_id", s(push, "id"), "pushmessage_time", s(push, "time"), "feedback_id", fb == null ? "0" : s(fb, "id"),
                "reply_id", fb == null ? "0" : s(fb, "id"), "reply_time", s(fb, "reply_time"), "istasklistread", "1");
    }

    // bean.OssClientBean: data.Credentials {AccessKeyId, AccessKeySecret, SecurityToken, Expiration}; the stand-in OSS
    // store takes any signature.
    private Object sts(Request q) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        String who = q.uid().isEmpty() ? "guest" : q.uid();
        // These keys are not issued by Aliyun STS, which hands out freshly generated temporary
        // keys; this stub builds them from the caller's uid, or "guest" when there is none, so the
        // same user always gets the same three strings, and only the expiry, one hour from now in
        // UTC, changes between calls.
        return obj("Credentials", obj("AccessKeyId", "STS.stub." + who, "AccessKeySecret", "stub-secret-" + who,
                "SecurityToken", "stub-token-" + who, "Expiration", f.format(new Date(System.currentTimeMillis() + 3600_000L))));
    }
}
