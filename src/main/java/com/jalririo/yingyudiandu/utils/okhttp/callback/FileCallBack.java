/*
 * Streams a response body to a file in 4096-byte chunks on the network thread. After each chunk it
 * posts the fraction done to inProgress on the main thread, and finally returns the File that
 * onResponse receives.
 */
package com.jalririo.yingyudiandu.utils.okhttp.callback;

import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the answer's body as destFileDir/destFileName, reporting the progress, and hands on the file.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        ResponseBody body = response.body();
        // contentLength is -1 when the server does not send a length. In that case progress stays
        // at 0 throughout.
        final long total = body.contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            // The result of mkdirs is not checked. If the directory is still missing,
            // FileOutputStream throws and OkHttpUtils reports it through onError.
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        byte[] buf = new byte[4096];
        long sum = 0;
        // FileOutputStream truncates any existing file with this name. Both streams are closed
        // even when a read or a write fails.
        try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // With total 10000 and two full reads, sum is 8192 and progress is 0.8192.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                OkHttpUtils.getInstance().getDelivery().post(() -> inProgress(progress, total, id));
            }
        }
        return file;
    }
}
