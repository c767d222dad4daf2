/*
 * Downloads files over HTTP into a folder and reports the outcome on the main thread through a
 * listener. downloadFile queues an OkHttp call whose worker-thread callbacks turn each failure,
 * progress step and completion into a Message. mHandler runs on the main looper and passes each
 * message to the listener stored in the field at that moment. One instance and one OkHttpClient
 * are shared through getInstance, and the file name must resolve inside the target folder.
 */
package com.jalririo.yingyudiandu.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    /**
     * Message codes sent to mHandler; they only need to be distinct.
     */
    public static final int DOWNLOAD_FAIL = 0;
    public static final int DOWNLOAD_PROGRESS = 1;
    public static final int DOWNLOAD_SUCCESS = 2;

    /**
     * 下载监听
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(String absolutePath);//成功
        void onDownloading(int progress);//下载进度
        void onDownloadFailed();//下载失败
    }

    /**
     * Set by each downloadFile call that gets past the URL check, and read by mHandler when a
     * message arrives.
     */
    private OnDownloadListener listener;

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        // One client serves all downloads, so they share its connection pool and default timeouts.
        okHttpClient = new OkHttpClient();
    }

    // 依次下载多个文件，url 与 fileName 一一对应
    public void downloadFiles(String[] url, String[] fileName, String saveDir, OnDownloadListener listener){
        // Each call is queued at once without waiting for the one before, so the files download in
        // parallel and finish in any order; fileName needs at least as many entries as url.
        for (int i = 0; i < url.length; i++) {
            downloadFile(url[i],fileName[i],saveDir,listener);
        }
    }

    /**
     * @param url      下载连接
     * @param fileName 保存的文件名
     * @param saveDir  储存下载文件的目录
     * @param listener 下载监听
     */
    public void downloadFile(final String url, final String fileName, final String saveDir, final OnDownloadListener listener) {

        // A null or blank URL is reported as a failure through the handler, with no network call.
        if (url==null||url.trim().isEmpty()){
            Message msg = Message.obtain();
            msg.what = DOWNLOAD_FAIL;
            mHandler.sendMessage(msg);
            return;
        }
        this.listener = listener;
        Request request = new Request.Builder().url(url).build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = Message.obtain();
                msg.what = DOWNLOAD_FAIL;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String savePath = isExistDir(saveDir);
                try {
                    is = response.body().byteStream();
                    // Non-2xx codes become an exception so they take the same failure path as read
                    // and write errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("unexpected code " + response.code());
                    }
                    long total = response.body().contentLength();
                    File file = new File(savePath, fileName);
                    // Rejects names that resolve outside savePath, such as "../x", before the file
                    // is opened.
                    if (!isInsideDir(new File(savePath), file)) {
                        throw new IOException("invalid file name");
                    }
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Float math: 1024 of 4096 bytes gives 0.25 * 100 = 25. A message is sent
                        // for every 2 KB chunk, even when the percentage has not changed.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        Message msg = Message.obtain();
                        msg.what = DOWNLOAD_PROGRESS;
                        msg.obj = progress;
                        mHandler.sendMessage(msg);
                    }
                    fos.flush();
                    // 下载完成
                    Message msg = Message.obtain();
                    msg.what = DOWNLOAD_SUCCESS;
                    msg.obj = file.getAbsolutePath();
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.what = DOWNLOAD_FAIL;
                    mHandler.sendMessage(msg);
                } finally {
                    // Both streams are closed here on every path, and errors from close are
                    // ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });

    }

    /**
     * Bound to the main looper, so the listener is always called on the UI thread, whatever thread
     * sent the message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_FAIL:
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }
                    break;
                case DOWNLOAD_PROGRESS:
                    if (listener != null) {
                        listener.onDownloading((Integer) msg.obj);
                    }
                    break;
                case DOWNLOAD_SUCCESS:
                    if (listener != null) {
                        listener.onDownloadSuccess((String) msg.obj);
                    }
                    break;
            }
        }
    };

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * mkdirs returns false both on failure and when the folder already exists; createNewFile is
     * then tried, and it does nothing when the path already exists.
     */
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(saveDir);
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }
}
