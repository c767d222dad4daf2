// Stand-in for the galvirex app-update library: checkUpdate() fetches the update description from
// the URL set with getUpdateConfig().setBaseUrl (JSON, or its "data" object: prodVersionCode,
// prodVersionName, updateLog, forceUpdateFlag, channel, id, apkUrl, md5Check) and, when it names a
// newer version than the installed one, opens the app's RootActivity subclass from the manifest.
package com.galvirex.upload.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.pm.PackageInfoCompat;

import com.galvirex.upload.bean.DownloadInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUpdateUtils {
    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();
    private static Context appContext;
    private final UpdateConfig updateConfig = new UpdateConfig();
    private DownloadInfo downloadInfo;

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    /** The application, taken from the running process since the app never hands one over. */
    static Context context() {
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return appContext;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void checkUpdate() {
        String url = updateConfig.getBaseUrl();
        if (url == null) return;
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtils.log("checkUpdate failed: " + e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                JsonElement json = JsonParser.parseString(response.body().string());
                if (json.isJsonObject() && json.getAsJsonObject().has("data") && json.getAsJsonObject().get("data").isJsonObject()) {
                    json = json.getAsJsonObject().get("data");
                }
                downloadInfo = new Gson().fromJson(json, DownloadInfo.class);
                ThreadPoolWrap.runOnUiThread(() -> showUpdate());
            }
        });
    }

    private void showUpdate() {
        Context ctx = context();
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (downloadInfo == null || downloadInfo.getProdVersionCode() <= PackageInfoCompat.getLongVersionCode(pi)
                    || pi.activities == null) return;
            for (ActivityInfo a : pi.activities) {
                Class<?> c = Class.forName(a.name);
                if (RootActivity.class.isAssignableFrom(c)) {
                    ctx.startActivity(new Intent(ctx, c).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            LogUtils.log("showUpdate: " + e);
        }
    }

    /** Forgets the update description and deletes downloaded packages. */
    public void clearAllData() {
        downloadInfo = null;
        File[] files = AppDownLoadUtils.downloadDir().listFiles();
        if (files != null) for (File f : files) f.delete();
    }
}
