// Stand-in for the app's API server: the parent lock (家长锁) - a password set after a face photo, and a lock
// status per function (pro_kind 1 messages, 3 homework answers).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.UUID;

import static stubserver.Db.i;
import static stubserver.Db.l;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class ParentLockRoutes implements Routes.Area {
    /** Days before a set password may be changed. */
    static final int LIMIT_DAYS = 30;

    @Override
    public void register(Routes r) {
        r.add("/user/getUserlock", this::userLock); // PARENTLOOK_GETUSERLOCKSTATUS, UserLockStatusBean
        r.add("/game/getlockstatus", q -> status(q.db, s(q.login(), "uid"), q.p("pro_kind"))); // PARENTLOOK_GETLOCKSTATUS, MyDataBean (int)
        r.add("/user/updateUserlockStatus", this::setStatus); // PARENTLOOK_UPDATELOCKSTATUS, MyDataBean
        r.add("/user/updateUserlock", this::update); // PARENTLOOK_UPLOADUSERLOCK: step 1 UserLockStatusBean (stoken), step 2 UserLockPasswordBean
        // PARENTLOOK_GETUSERLIST; parentlock.api.bean.UserLockListBean (missing): data[] {pro_kind, name, img, status}
        r.add("/user/getUserlockList", this::projects);
    }

    /** 1 locked, 0 open (also when no lock was ever set). */
    static int status(Db db, String uid, String proKind) {
        JsonObject st = db.find("parent_lock_status", "key", uid + "-" + proKind);
        return st == null ? 0 : i(st, "status");
    }

    /** Days left before the password may be set again; 0 when it may. */
    private static long lastDay(JsonObject lock) {
        if (lock == null) return 0;
        long days = (System.currentTimeMillis() / 1000 - l(lock, "update_time")) / 86400;
        return Math.max(0, LIMIT_DAYS - days);
    }

    private Object userLock(Request q) {
        String uid = s(q.login(), "uid");
        JsonObject lock = q.db.find("parent_locks", "uid", uid);
        String word = lock == null ? "0" : s(lock, "lockword");
        return obj("uid", uid, "age", "", "lock_word", word, "lockword", word, "lastday", lastDay(lock) + "", "limit_days", LIMIT_DAYS + "",
                "status", status(q.db, uid, q.p("pro_kind")) + "", "step", lock == null ? "0" : "2", "stoken", "",
                "update_time", lock == null ? "" : s(lock, "update_time"));
    }

    private Object setStatus(Request q) {
        String uid = s(q.login(), "uid");
        if (q.db.find("parent_locks", "uid", uid) == null) return Reply.fail(2003, "请先设置家长锁密码");
        if (!q.p("status").equals("0") && !q.p("status").equals("1")) return Reply.fail(2003, "状态错误");
        String key = uid + "-" + q.p("pro_kind");
        q.db.remove("parent_lock_status", x -> s(x, "key").equals(key));
        q.db.insert("parent_lock_status", obj("key", key, "uid", uid, "pro_kind", q.p("pro_kind"), "status", Integer.parseInt(q.p("status"))));
        return null;
    }

    private Object update(Request q) throws Exception {
        JsonObject u = q.login();
        String uid = s(u, "uid");
        if (q.p("step").equals("1")) {
            byte[] photo = q.server.object(URI.create(q.p("url_image")).getPath());
            if (photo == null) return Reply.fail(2003, "照片上传失败，请重新拍照");
            if (!face(photo)) return Reply.fail(2001, "未能识别为家长");
            String token = UUID.randomUUID().toString().replace("-", "");
            u.addProperty("parent_stoken", token);
            return obj("uid", uid, "step", "1", "stoken", token);
        }
        if (s(u, "parent_stoken").isEmpty() || !s(u, "parent_stoken").equals(q.p("stoken"))) return Reply.fail(2003, "请先验证家长身份");
        if (!q.p("lockword").matches("\\d{6}")) return Reply.fail(2003, "请设置6位数字密码");
        JsonObject lock = q.db.find("parent_locks", "uid", uid);
        if (lastDay(lock) > 0) return Reply.fail(2003, "家长锁密码" + lastDay(lock) + "天后才能修改");
        u.remove("parent_stoken");
        q.db.remove("parent_locks", x -> s(x, "uid").equals(uid));
        q.db.insert("parent_locks", obj("uid", uid, "lockword", q.p("lockword"), "update_time", System.currentTimeMillis() / 1000));
        return obj("days", LIMIT_DAYS, "lockword", q.p("lockword"), "step", 2, "uid", l(u, "uid"));
    }

    /** A photo counts as a face when it is an image that is not one flat colour. */
    static boolean face(byte[] photo) throws Exception {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(photo));
        if (img == null) return false;
        int first = img.getRGB(0, 0);
        for (int y = 0; y < img.getHeight(); y += 4) {
            for (int x = 0; x < img.getWidth(); x += 4) {
                if (img.getRGB(x, y) != first) return true;
            }
        }
        return false;
    }

    private Object projects(Request q) {
        String uid = s(q.login(), "uid");
        JsonArray out = new JsonArray();
        for (JsonObject p : q.db.rows("parentlock_projects")) {
            out.add(obj("pro_kind", i(p, "pro_kind"), "name", s(p, "name"), "img", s(p, "img"), "status", status(q.db, uid, s(p, "pro_kind"))));
        }
        return out;
    }
}
