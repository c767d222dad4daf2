// Stand-in for the app's API server: private messages (liuyan) between users: conversations, sending, read marks,
// collected and deleted conversations, finding a user by nickname, their profile, reports and the blacklist.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class MsgRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        r.add("/usermsg/getMsgList", this::sessions); // LIUYAN_GETMSGLIST, liuyansystem.bean.LiuYanListBean
        r.add("/usermsg/viewMsg", this::conversation); // LIUYAN_XIANGQING, LiuYanMsgBean: data[] {id, uid, name, avatar, level, content, create_time}
        r.add("/usermsg/sendMsg", this::send); // LIUYAN_SENDMSG, MyDataBean
        r.add("/usermsg/updateMsgRead", this::markRead); // LIUYAN_UPDATE_MSG_READ
        r.add("/usermsg/CollectMsg", this::collect); // LIUYAN_SHOWCANG (collect 1 / 0)
        r.add("/usermsg/delMsg", q -> delete(q, q.p("uid_from"))); // LIUYAN_DELMSGLIST
        r.add("/usermsg/delMsgAll", q -> delete(q, null)); // LIUYAN_DELMSGLIST_ALL
        r.add("/usermsg/findfriend", this::findFriend); // LIUYAN_FINDFRIEND, LiuYanFriendBean
        r.add("/usermsg/aboutTa", q -> { q.login(); return profile(q, q.p("other_uid")); }); // LIUYAN_ABOUTTA, LiuYanFriendBean
        r.add("/usermsg/reportmsg", this::reportMsg); // LIUYAN_REPORT_MSG
        r.add("/user/addreportuser", this::reportUser); // USER_ADD_REPORT_USER
        r.add("/usermsg/blockedlist", this::blocked); // LIUYAN_BLOCKED_LIST, LiuYanBlackListBean
        r.add("/usermsg/addBlockedUser", this::block); // LIUYAN_ADD_BLOCKED_USER
        r.add("/usermsg/delBlockedUser", this::unblock); // LIUYAN_DEL_BLOCKED_USER
    }

    /** A message the user has not deleted on their side. */
    private static boolean visible(JsonObject m, String me) {
        return !m.has("del_" + me);
    }

    private static boolean between(JsonObject m, String me, String other) {
        return s(m, "from_uid").equals(me) && s(m, "to_uid").equals(other) || s(m, "from_uid").equals(other) && s(m, "to_uid").equals(me);
    }

    private static boolean blocks(Request q, String uid, String other) {
        return !q.db.where("liuyan_blocked", b -> s(b, "uid").equals(uid) && s(b, "other_uid").equals(other)).isEmpty();
    }

    /** The messages with one person, newest first; opening them marks the ones received as read. */
    private Object conversation(Request q) {
        String me = s(q.login(), "uid"), other = q.p("uid_from");
        List<JsonObject> all = q.db.where("messages", m -> between(m, me, other) && visible(m, me));
        all.sort((a, b) -> i(b, "id") - i(a, "id"));
        JsonArray out = new JsonArray();
        for (JsonObject m : HomeRoutes.page(all, q.pi("page", 1), q.pi("pagesize", 20))) {
            JsonObject u = q.db.user(s(m, "from_uid"));
            if (s(m, "to_uid").equals(me)) m.addProperty("isread", 1);
            out.add(obj("id", s(m, "id"), "uid", s(m, "from_uid"), "name", s(u, "name"), "avatar", s(u, "avatar"),
                    "level", s(u, "level"), "content", s(m, "content"), "create_time", s(m, "time")));
        }
        return out.size() == 0 ? Reply.empty("暂无留言") : out;
    }

    private Object send(Request q) {
        String me = s(q.login(), "uid"), other = q.p("uid_to");
        if (q.p("content").trim().isEmpty()) return Reply.fail(2002, "请输入留言内容");
        if (q.db.user(other) == null) return Reply.empty("用户不存在");
        if (blocks(q, other, me)) return Reply.fail(2003, "对方已将你拉黑，无法留言");
        if (blocks(q, me, other)) return Reply.fail(2003, "你已将对方拉黑，请先移出黑名单");
        q.db.insert("messages", obj("from_uid", me, "to_uid", other, "content", q.p("content"), "time", Db.now(), "isread", 0));
        return Reply.ok("发送成功", null);
    }

    private Object markRead(Request q) {
        String me = s(q.login(), "uid"), other = q.p("other_uid");
        for (JsonObject m : q.db.where("messages", m -> s(m, "from_uid").equals(other) && s(m, "to_uid").equals(me))) m.addProperty("isread", 1);
        return null;
    }

    private Object collect(Request q) {
        String me = s(q.login(), "uid"), other = q.p("uid_from");
        q.db.remove("liuyan_collect", c -> s(c, "uid").equals(me) && s(c, "other_uid").equals(other));
        if ("1".equals(q.p("collect"))) q.db.insert("liuyan_collect", obj("uid", me, "other_uid", other));
        return Reply.ok("1".equals(q.p("collect")) ? "收藏成功" : "已取消收藏", null);
    }

    /** Deletes the conversation with other (all of them when null) on the user's side only. */
    private Object delete(Request q, String other) {
        String me = s(q.login(), "uid");
        for (JsonObject m : q.db.where("messages", m -> (s(m, "from_uid").equals(me) || s(m, "to_uid").equals(me))
                && (other == null || between(m, me, other)))) m.addProperty("del_" + me, 1);
        return Reply.ok("删除成功", null);
    }

    private static JsonObject profile(Request q, String uid) {
        JsonObject u = q.db.user(uid);
        if (u == null) throw Reply.empty("用户不存在");
        return obj("uid", s(u, "uid"), "name", s(u, "name"), "avatar", s(u, "avatar"), "originavatar", s(u, "avatar"),
                "level", s(u, "level"), "level_img", "{base}/media/img/frame_" + s(u, "level") + ".png",
                "grade_name", s(u, "gradename"), "address_name", s(u, "address"), "honorlist", new JsonArray());
    }

    private Object findFriend(Request q) {
        q.login();
        String nickname = q.p("nickname").trim();
        if (nickname.isEmpty()) return Reply.fail(2002, "请输入昵称");
        for (JsonObject u : q.db.rows("users")) if (s(u, "name").equals(nickname)) return profile(q, s(u, "uid"));
        return Reply.empty("没有找到这个用户");
    }

    private Object reportMsg(Request q) {
        String me = s(q.login(), "uid");
        if (!q.db.where("liuyan_reports", x -> s(x, "uid").equals(me) && s(x, "msg_id").equals(q.p("msg_id"))).isEmpty()) {
            return Reply.fail(2002, "你已经举报过了");
        }
        q.db.insert("liuyan_reports", obj("uid", me, "msg_id", q.p("msg_id"), "text", q.p("text"), "other_uid", q.p("other_uid"), "time", Db.now()));
        return Reply.ok("举报成功", null);
    }

    private Object reportUser(Request q) {
        String me = s(q.login(), "uid");
        q.db.insert("user_reports", obj("uid", me, "other_uid", q.p("other_uid"), "reporttype", q.p("reporttype"), "time", Db.now()));
        return Reply.ok("举报成功", null);
    }

    private Object blocked(Request q) {
        String me = s(q.login(), "uid");
        List<JsonObject> rows = q.db.where("liuyan_blocked", "uid", me);
        JsonArray out = new JsonArray();
        for (JsonObject b : HomeRoutes.page(rows, q.pi("page", 1), q.pi("pagesize", 20))) {
            JsonObject u = q.db.user(s(b, "other_uid"));
            out.add(obj("uid", s(u, "uid"), "name", s(u, "name"), "avatar", s(u, "avatar"), "originavatar", s(u, "avatar"),
                    "level", i(u, "level"), "level_img", "{base}/media/img/frame_" + s(u, "level") + ".png",
                    "grade_name", s(u, "gradename"), "address_name", s(u, "address")));
        }
        return out.size() == 0 ? Reply.empty("黑名单是空的") : out;
    }

    private Object block(Request q) {
        String me = s(q.login(), "uid"), other = q.p("other_uid");
        if (q.db.user(other) == null) return Reply.empty("用户不存在");
        if (other.equals(me)) return Reply.fail(2002, "不能拉黑自己");
        if (blocks(q, me, other)) return Reply.fail(2002, "已经在黑名单里了");
        q.db.insert("liuyan_blocked", obj("uid", me, "other_uid", other, "time", Db.now()));
        return Reply.ok("已加入黑名单", null);
    }

    private Object unblock(Request q) {
        String me = s(q.login(), "uid"), other = q.p("other_uid");
        q.db.remove("liuyan_blocked", b -> s(b, "uid").equals(me) && s(b, "other_uid").equals(other));
        return Reply.ok("已移出黑名单", null);
    }

    // One row per person the user wrote with (messages.json: from_uid, to_uid, content, time, isread), newest first.
    // isSend 0 = the last message was sent by the user; isread 0 = something unread from that person.
    private Object sessions(Request q) {
        String me = s(q.login(), "uid");
        Map<String, JsonObject> last = new LinkedHashMap<>();
        Set<String> unread = new HashSet<>();
        for (JsonObject m : q.db.where("messages", m -> (s(m, "from_uid").equals(me) || s(m, "to_uid").equals(me)) && visible(m, me))) {
            String other = s(m, "from_uid").equals(me) ? s(m, "to_uid") : s(m, "from_uid");
            if (!last.containsKey(other) || i(m, "id") > i(last.get(other), "id")) last.put(other, m);
            if (s(m, "to_uid").equals(me) && i(m, "isread") == 0) unread.add(other);
        }
        List<String> others = new ArrayList<>(last.keySet());
        others.sort((a, b) -> i(last.get(b), "id") - i(last.get(a), "id"));
        JsonArray out = new JsonArray();
        for (String other : HomeRoutes.page(others, q.pi("page", 1), q.pi("pagesize", 20))) {
            JsonObject u = q.db.user(other), m = last.get(other);
            boolean collected = !q.db.where("liuyan_collect", c -> s(c, "uid").equals(me) && s(c, "other_uid").equals(other)).isEmpty();
            out.add(obj("uid", other, "name", s(u, "name"), "avatar", s(u, "avatar"), "originavatar", s(u, "avatar"),
                    "level", i(u, "level"), "level_img", "{base}/media/img/frame_" + s(u, "level") + ".png",
                    "grade_name", s(u, "gradename"), "address_name", s(u, "address"), "has_collect", collected ? "1" : "0",
                    "isSend", s(m, "from_uid").equals(me) ? 0 : 1, "isread", unread.contains(other) ? 0 : 1,
                    "session_time", s(m, "time"), "content", s(m, "content")));
        }
        return out.size() == 0 ? Reply.empty("暂无留言") : out;
    }
}
