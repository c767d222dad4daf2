// Stand-in for the app's API server: private messages (liuyan) between users.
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
    }

    // One row per person the user wrote with (messages.json: from_uid, to_uid, content, time, isread), newest first.
    // isSend 0 = the last message was sent by the user; isread 0 = something unread from that person.
    private Object sessions(Request q) {
        String me = s(q.login(), "uid");
        Map<String, JsonObject> last = new LinkedHashMap<>();
        Set<String> unread = new HashSet<>();
        for (JsonObject m : q.db.where("messages", m -> s(m, "from_uid").equals(me) || s(m, "to_uid").equals(me))) {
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
