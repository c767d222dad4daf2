// Stand-in for the app's API server: what StartActivity and MainActivity ask for before the home screen.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Db.obj;
import static stubserver.Db.s;

public class StartRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        // Constants.GET_HOST_LIST entries; bean.GetHostBean. The app keeps HttpUrl.parse(domain).host(), so domains are full URLs.
        r.add("/hostlist/1", this::hostList);
        r.add("/hostlist/2", this::hostList);
        r.add("/home/getIP", q -> obj("ip", q.remote, "time", System.currentTimeMillis() / 1000)); // MAIN_HOME_GETIP, GetUrlBean
        r.add("/downapk/getverstatus", q -> q.db.config.get("type_show").getAsInt()); // USER_DOWNAPK_BY_VERSION, CommonintBean
        r.add("/home/tabbar", q -> q.db.config.get("tabbar")); // HOME_TABBAR, HomeTabbarBean
        r.add("/tools/getappconfinfo", this::appConf); // GET_APP_CONFINFO
        r.add("/home/bootPage", q -> q.db.config.get("bootpage")); // MAIN_LOGIN_GUIDEIMG; bean.BootPageBean (missing): img, url, screen
        r.add("/ads/ads_new", this::ads); // Constants.MAIN_ADS_ADS_new
        r.add("/ads/isadson", q -> q.db.config.get("ads_on").getAsInt()); // ADS_ISADSON, MyDataBean (int data)
        r.add("/home/newversion", this::newVersion); // HOME_NEWVERSION, UpdateOtherBean
        r.add("/downapk/getapkinfo", this::apkInfo); // MAIN_APK_DOWNLOAD, the update library's DownloadInfo
        r.add("/downapk/updateApkinfo", q -> { // MAIN_APK_UPDATE_INFO: records the download
            q.db.insert("apk_downloads", obj("uid", q.uid(), "time", Db.now(), "params", q.params));
            return null;
        });
        r.add("/log/tongji/api/report", q -> { // GetHostBean.Urls.k_tongji_url + "api/report": statistics upload
            q.db.insert("tongji", obj("time", Db.now(), "body", new String(q.body, java.nio.charset.StandardCharsets.UTF_8), "params", q.params));
            return null;
        });
    }

    private Object hostList(Request q) {
        return obj("domain", List.of(q.base()), "urls", q.db.config.get("urls"));
    }

    // GetappconfinfoBean: WeChat-pay settings plus a per-user mask_id. The app sends only uid here (no key).
    private Object appConf(Request q) {
        JsonObject u = q.db.user(q.uid());
        if (u == null) return Reply.empty("用户不存在");
        JsonObject d = q.db.config.getAsJsonObject("appconf").deepCopy();
        d.addProperty("uid", s(u, "uid"));
        d.addProperty("mask_id", "M" + s(u, "uid"));
        return d;
    }

    // bean.AdsInfoBean (missing): list of {tag, val, name, source, img, url, percent}; AdsNode per placement tag.
    private Object ads(Request q) {
        JsonArray a = q.db.table("ads");
        return a.size() == 0 ? Reply.empty("no ads") : a;
    }

    // The newest version (config.apk); the update library offers it when its prodVersionCode is above the app's own.
    // md5Check is that of the package served at apkUrl.
    private Object apkInfo(Request q) {
        JsonObject d = q.db.config.getAsJsonObject("apk").deepCopy();
        d.addProperty("md5Check", StubServer.md5(q.server.apk));
        return d;
    }

    // A sister-app hand-over dialog only when config.sister_app is set.
    private Object newVersion(Request q) {
        return q.db.config.get("sister_app") == null || q.db.config.get("sister_app").isJsonNull()
                ? Reply.empty("no new version") : q.db.config.get("sister_app");
    }
}
