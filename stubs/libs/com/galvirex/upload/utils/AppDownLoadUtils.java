// Stand-in for the galvirex app-update library: downloads an APK with OkHttp into the app's
// download folder, reporting to the listeners on the main thread. Calling download() while it runs
// pauses it; the next call resumes (HTTP Range); a call after completion opens the installer.
package com.galvirex.upload.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.galvirex.upload.interfaces.AppDownloadListener;
import com.galvirex.upload.interfaces.MD5CheckListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A download runs on the ThreadPoolWrap pool, and the stop and cancel flags are checked after each
 * read. If the server answers the Range request with 200 instead of 206, the .part file is
 * rewritten from zero. Progress is sent only when its percent changes. A cancel during a fetch
 * deletes the .part file instead of reporting pause. A call after a failure first sends
 * reDownload. The finished file is remembered only in memory, so after the process restarts it is
 * fetched again. The MD5 check runs only when md5 and md5Listener are set, and installation
 * follows whatever its result.
 */
public class AppDownLoadUtils {
    private static final AppDownLoadUtils INSTANCE = new AppDownLoadUtils();
    private static volatile boolean downloading;
    private final List<AppDownloadListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean stopRequested;
    private volatile boolean cancelRequested;
    private boolean failed;
    private File done;
    String md5;
    MD5CheckListener md5Listener;

    public static AppDownLoadUtils getInstance() {
        return INSTANCE;
    }

    public static boolean isDownloading() {
        return downloading;
    }

    static File downloadDir() {
        Context ctx = AppUpdateUtils.context();
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : ctx.getFilesDir();
    }

    public void addAppDownloadListener(AppDownloadListener listener) {
        listeners.add(listener);
    }

    void removeAppDownloadListener(AppDownloadListener listener) {
        listeners.remove(listener);
    }

    public void download(String url, String rannum) {
        File file = new File(downloadDir(), "update_" + rannum + ".apk");
        if (downloading) {
            stopRequested = true;
            return;
        }
        if (file.equals(done) && file.exists()) {
            install(file);
            return;
        }
        if (failed) tell(AppDownloadListener::reDownload);
        downloading = true;
        stopRequested = false;
        cancelRequested = false;
        ThreadPoolWrap.getThreadPool().executeTask(() -> fetch(url, file));
    }

    /** Stops a running download and deletes what was fetched. */
    public void cancel() {
        cancelRequested = true;
        stopRequested = true;
    }

    private void fetch(String url, File file) {
        File part = new File(file.getPath() + ".part");
        tell(AppDownloadListener::downloadStart);
        try {
            long have = part.length();
            Request request = new Request.Builder().url(url).header("Range", "bytes=" + have + "-").build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                if (response.code() != 206) have = 0;
                ResponseBody body = response.body();
                long total = have + body.contentLength();
                int last = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part, have > 0)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (stopRequested) {
                            downloading = false;
                            if (cancelRequested) part.delete();
                            else tell(AppDownloadListener::pause);
                            return;
                        }
                        out.write(buf, 0, n);
                        have += n;
                        int progress = total > 0 ? (int) (have * 100 / total) : 0;
                        if (progress != last) {
                            last = progress;
                            tell(l -> l.downloading(progress));
                        }
                    }
                }
            }
            file.delete();
            part.renameTo(file);
            done = file;
            failed = false;
            downloading = false;
            tell(l -> l.downloadComplete(file.getPath()));
            checkMd5(file);
            install(file);
        } catch (IOException e) {
            failed = true;
            downloading = false;
            tell(l -> l.downloadFail(e.getMessage()));
        }
    }

    private void checkMd5(File file) throws IOException {
        if (md5Listener == null || md5 == null || md5.isEmpty()) return;
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) digest.update(buf, 0, n);
            String local = String.format("%032x", new BigInteger(1, digest.digest()));
            MD5CheckListener l = md5Listener;
            ThreadPoolWrap.runOnUiThread(() -> {
                if (local.equalsIgnoreCase(md5)) l.fileMd5CheckSuccess();
                else l.fileMd5CheckFail(md5, local);
            });
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private void install(File file) {
        Context ctx = AppUpdateUtils.context();
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ThreadPoolWrap.runOnUiThread(() -> {
            try {
                ctx.startActivity(intent);
            } catch (RuntimeException e) {
                LogUtils.log("install: " + e);
            }
        });
        tell(AppDownloadListener::install);
    }

    private interface Event {
        void send(AppDownloadListener listener);
    }

    private void tell(Event event) {
        ThreadPoolWrap.runOnUiThread(() -> {
            for (AppDownloadListener l : listeners) event.send(l);
        });
    }
}
