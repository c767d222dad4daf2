// Stand-in for the galvirex app-update library: base of the app's update screen. It holds the
// update description from AppUpdateUtils and starts, pauses or cancels the APK download.
package com.galvirex.upload.utils;

import android.app.Activity;
import android.os.Bundle;

import com.galvirex.upload.bean.DownloadInfo;
import com.galvirex.upload.interfaces.AppDownloadListener;
import com.galvirex.upload.interfaces.AppUpdateInfoListener;
import com.galvirex.upload.interfaces.MD5CheckListener;

public abstract class RootActivity extends Activity {
    protected DownloadInfo downloadInfo;
    private AppDownloadListener downloadListener;

    public abstract AppUpdateInfoListener obtainAppUpdateInfoListener();

    public abstract MD5CheckListener obtainMd5CheckListener();

    public abstract AppDownloadListener obtainDownloadListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadInfo = AppUpdateUtils.getInstance().getDownloadInfo();
        if (downloadInfo == null) downloadInfo = new DownloadInfo();
    }

    protected void download() {
        AppDownLoadUtils loader = AppDownLoadUtils.getInstance();
        if (downloadListener == null) {
            downloadListener = obtainDownloadListener();
            loader.addAppDownloadListener(downloadListener);
        }
        loader.md5 = downloadInfo.getMd5Check();
        loader.md5Listener = obtainMd5CheckListener();
        loader.download(downloadInfo.getApkUrl(), String.valueOf(downloadInfo.getProdVersionCode()));
    }

    protected void cancelTask() {
        AppDownLoadUtils.getInstance().cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadListener != null) AppDownLoadUtils.getInstance().removeAppDownloadListener(downloadListener);
    }
}
