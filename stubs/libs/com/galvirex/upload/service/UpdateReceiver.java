// Stand-in for the galvirex app-update library: receiver registered by the app's UpdateService for
// "<package>app.update", "<package>app.re_download" and "<package>app.download_cancel".
package com.galvirex.upload.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvirex.upload.bean.DownloadInfo;
import com.galvirex.upload.utils.AppDownLoadUtils;
import com.galvirex.upload.utils.AppUpdateUtils;

/**
 * Actions other than app.download_cancel start a download only if info exists and none runs.
 */
public class UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        DownloadInfo info = AppUpdateUtils.getInstance().getDownloadInfo();
        if (action.endsWith("app.download_cancel")) {
            AppDownLoadUtils.getInstance().cancel();
        } else if (info != null && !AppDownLoadUtils.isDownloading()) {
            AppDownLoadUtils.getInstance().download(info.getApkUrl(), String.valueOf(info.getProdVersionCode()));
        }
    }
}
