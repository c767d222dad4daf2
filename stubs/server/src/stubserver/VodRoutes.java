// Stand-in for Aliyun's VOD service as the player stand-in asks it: GetPlayInfo turns a vid into the URL of its
// media, for the STS credentials that the app's server handed out with that vid (CourseRoutes, EnglishRoutes).
// Every vid's media is data/media/video.mp4, served at /media/video/<vid>.mp4.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static stubserver.Db.obj;
import static stubserver.Db.s;

public class VodRoutes implements Routes.Area {
    /** Seconds that issued credentials stay valid. */
    static final long LIFETIME = 3600;

    @Override
    public void register(Routes r) {
        r.add("/vod", this::playInfo);
    }

    /** New credentials for one vid, kept in table vod_sts: data{vid, accessKeyId, accessKeySecret, securityToken}. */
    static JsonObject issue(Db db, String vid) {
        JsonObject c = db.insert("vod_sts", obj("vid", vid, "accessKeyId", "STS." + UUID.randomUUID(),
                "accessKeySecret", UUID.randomUUID().toString(), "securityToken", UUID.randomUUID().toString(),
                "expire", System.currentTimeMillis() / 1000 + LIFETIME));
        return obj("vid", vid, "accessKeyId", s(c, "accessKeyId"), "accessKeySecret", s(c, "accessKeySecret"),
                "securityToken", s(c, "securityToken"));
    }

    /** Action=GetPlayInfo, VideoId, AccessKeyId, SecurityToken → PlayInfoList.PlayInfo[].PlayURL, or Code and Message. */
    private Object playInfo(Request q) {
        // Unlike Aliyun VOD, which requires a signed request, this stub checks no Signature; it
        // compares only the key id, token, expiry and vid.
        JsonObject c = q.db.find("vod_sts", "securityToken", q.p("SecurityToken"));
        String vid = q.p("VideoId"), code = null;
        if (!"GetPlayInfo".equals(q.p("Action"))) code = "InvalidAction.NotFound";
        else if (c == null || !s(c, "accessKeyId").equals(q.p("AccessKeyId"))) code = "InvalidAccessKeyId.NotFound";
        else if (Db.l(c, "expire") <= System.currentTimeMillis() / 1000) code = "InvalidSecurityToken.Expired";
        else if (!s(c, "vid").equals(vid)) code = "Forbidden.RAM";
        JsonObject out;
        if (code == null) {
            JsonArray list = new JsonArray();
            list.add(obj("PlayURL", q.base() + "/media/video/" + vid + ".mp4", "Format", "mp4", "Definition", "OD"));
            out = obj("RequestId", UUID.randomUUID().toString(), "VideoBase", obj("VideoId", vid), "PlayInfoList", obj("PlayInfo", list));
        } else {
            out = obj("RequestId", UUID.randomUUID().toString(), "Code", code, "Message", code + " (" + vid + ")");
        }
        return new Reply.Raw(StubServer.GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }
}
