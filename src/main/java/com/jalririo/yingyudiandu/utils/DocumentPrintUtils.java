/*
 * Prints a PDF from a URL through the Android print framework, reusing a local copy when one
 * exists. printDocumentUrl checks the URL and type and completes the file name, then picks a
 * lookup path by API level. On Android 11 and up only the app's external cache folder prints is
 * checked, while older versions first try the public Downloads folder when the storage permission
 * is granted. A hit goes straight to startPrint; a miss sets targetFile and downloads with OkHttp
 * behind a wait dialog, whose callbacks move to the UI thread to close the dialog and then print
 * or show the error.
 */
package com.jalririo.yingyudiandu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文档的网络下载与系统打印工具类。
 * <p>
 * 通过 Android 系统打印服务（{@link PrintManager}）输出电子文档，
 * 已下载的文件直接复用，否则先下载到应用外部缓存目录 {@code prints/} 再打印。
 * </p>
 * <ul>
 *   <li>Android 11 及以上：只检查应用外部缓存目录 {@code getExternalCacheDir()/prints/}</li>
 *   <li>Android 10 及以下：已授予 {@link com.jalririo.yingyudiandu.utils.constant.Constant#SAVE_DOCUMENT}
 *       权限时先检查公共 Download 目录，再检查应用缓存目录</li>
 * </ul>
 *
 * <p><b>核心方法：</b></p>
 * <ul>
 *   <li>{@link #printDocumentUrl} — 主入口，下载并打印文档</li>
 * </ul>
 */
public class DocumentPrintUtils {

    /**
     * Used as the context for toasts, the dialog and the print service; the download callbacks
     * cast it to Activity, so a download needs an Activity here.
     */
    private Context mContext;
    /**
     * Wait dialog for the current download, kept here so the UI-thread callbacks can close it when
     * the download ends.
     */
    private Dialog mDialog;
    /**
     * Absolute path of the last file downloaded, set after a successful, non-empty download just
     * before the media scan.
     */
    private String downloadPath;

    /**
     * 待打印文件信息内部类。
     */
    private static class PrintFileInfo {
        /** 文档下载地址 */
        String documentUrl;
        /** 文档类型扩展名 */
        String fileType;
        /** 补全扩展名后的完整文件名 */
        String fullFileName;
        /** 预计下载保存到的目标文件 */
        File targetFile;
    }

    public DocumentPrintUtils(Context context) {
        mContext = context;
    }

    /**
     * 下载并打印文档（通用入口）。
     * <p>
     * 支持缓存复用：优先从系统 Download 目录（旧版）或应用缓存目录取已下载文件，
     * 无需重复下载即可直接打印。
     * </p>
     *
     * @param fileUrl     文档下载地址
     * @param fileType    文档类型扩展名；仅支持 {@code "pdf"}，{@code "doc"}、{@code "docx"}、{@code "ppt"}、{@code "pptx"} 等提示不支持
     * @param fileName    保存到本地时的文件名；为空时自动以时间戳+fileType 命名；
     *                    不含扩展名时自动补全
     */
    public void printDocumentUrl(final String fileUrl, final String fileType, String fileName) {
        if (TextUtils.isEmpty(fileUrl)) {
            Toast.makeText(mContext, "文档链接为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The print service takes PDF only; office files cannot be converted here.
        if (!"pdf".equalsIgnoreCase(fileType)) {
            // Also reached for a null fileType, since equalsIgnoreCase on the literal returns
            // false for null; "PDF" in any letter case passes.
            Toast.makeText(mContext, "暂只支持打印PDF文档", Toast.LENGTH_SHORT).show();
            return;
        }

        // ── 整理文件名（补全扩展名）──────────────────────────────
        if (TextUtils.isEmpty(fileName)) {
            // A blank name becomes a prefix, the current time in milliseconds and the extension,
            // so a blank-name call normally gets a new name and downloads afresh instead of
            // matching an earlier file.
            fileName = "文档_" + System.currentTimeMillis() + "." + fileType;
        }
        // A dot counts as an extension only when it comes after the last slash: "report" becomes
        // "report.pdf", and "v1.2/report" (last dot at 2, last slash at 4) becomes
        // "v1.2/report.pdf"; "notes.txt" is kept as it is.
        if (!fileName.contains(".") ||
                fileName.lastIndexOf(".") <= fileName.lastIndexOf("/")) {
            fileName = fileName + "." + fileType;
        }

        PrintFileInfo fileInfo = new PrintFileInfo();
        fileInfo.documentUrl = fileUrl;
        fileInfo.fileType = fileType;
        fileInfo.fullFileName = fileName;

        // Android 11+：跳过公共 Download 目录，直接走应用缓存目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            checkAndPrintFromCacheOnly(fileInfo);
            return;
        }

        // Android 10 及以下：有权限时先检查公共 Download 目录
        boolean writeGranted = XXPermissions.isGranted(mContext, Constant.SAVE_DOCUMENT);
        checkAndPrint(fileInfo, writeGranted);
    }

    /**
     * Android 11+：仅在应用外部缓存目录检查已下载文件；
     * <p>
     * 直接使用 {@code getExternalCacheDir()/prints/} 目录，未命中时下载到该目录。
     * </p>
     *
     * @param fileInfo 待打印文件信息
     */
    private void checkAndPrintFromCacheOnly(PrintFileInfo fileInfo) {
        // getExternalCacheDir belongs to the app and needs no storage permission; the prints
        // folder is created on first use.
        File cacheDir = new File(mContext.getExternalCacheDir(), "prints");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File cacheFile = new File(cacheDir, fileInfo.fullFileName);
        // Rejects names whose canonical path leaves prints, such as "../x.pdf", before any file is
        // read or written.
        if (!isInsideDir(cacheDir, cacheFile)) {
            Toast.makeText(mContext, "文件名无效", Toast.LENGTH_SHORT).show();
            return;
        }
        // A zero-length file counts as a miss, so an empty leftover is overwritten by a new
        // download.
        if (cacheFile.exists() && cacheFile.length() > 0) {
            // 缓存命中，直接打印，无需下载
            startPrint(cacheFile);
        } else {
            // 缓存未命中，下载到应用缓存目录后打印
            fileInfo.targetFile = cacheFile;
            startDownloadAndPrint(fileInfo);
        }
    }

    /**
     * 检查文件是否已下载，决定是否需要重新下载。
     * <p>
     * 适用于 Android 10 及以下（有权限时先查公共 Download 目录，再查应用缓存目录）。
     * </p>
     *
     * @param fileInfo   待打印文件信息
     * @param hasPermission 是否已授予写外部存储权限
     */
    private void checkAndPrint(PrintFileInfo fileInfo, boolean hasPermission) {
        // 有写权限时，优先检查公共 Download 目录是否已存在文件
        if (hasPermission) {
            // Only looked up by name; downloads from this class write to the cache folder, never
            // here, so a hit means the file was placed there some other way.
            File downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File existingFile = new File(downloadsFolder, fileInfo.fullFileName);
            try {
                if (isInsideDir(downloadsFolder, existingFile)
                        && existingFile.exists() && existingFile.length() > 0) {
                    // 文件已存在，直接打印
                    startPrint(existingFile);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 继续执行后续逻辑
            }
        }

        // 公共存储不可用或文件不存在，检查应用缓存目录
        File cacheDir = new File(mContext.getExternalCacheDir(), "prints");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File cacheFile = new File(cacheDir, fileInfo.fullFileName);
        if (!isInsideDir(cacheDir, cacheFile)) {
            Toast.makeText(mContext, "文件名无效", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cacheFile.exists() && cacheFile.length() > 0) {
            // 缓存命中，直接打印
            startPrint(cacheFile);
        } else {
            // 下载到应用缓存目录
            fileInfo.targetFile = cacheFile;
            startDownloadAndPrint(fileInfo);
        }
    }

    /**
     * Compares canonical paths, which resolve "..", "." and symlinks, against the folder path plus
     * a trailing separator. With dir /c/prints, "a.pdf" gives /c/prints/a.pdf and passes,
     * "../a.pdf" gives /c/a.pdf and fails, and the separator keeps a sibling such as
     * /c/prints2/a.pdf from passing. Returns false if either path cannot be resolved.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 显示等待弹窗并开始下载文档，下载完成后触发打印。
     *
     * @param fileInfo 待打印文件信息
     */
    private void startDownloadAndPrint(PrintFileInfo fileInfo) {
        mDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);

        // Returns at once; OkHttp delivers the result on its own worker thread, which is why the
        // callbacks below switch to the UI thread.
        downloadDocumentToCache(
                fileInfo.fileType,
                fileInfo.documentUrl,
                fileInfo.fullFileName,
                fileInfo.targetFile,
                new FileDownloadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        // 文档下载暂不展示进度条
                    }

                    // Closes the dialog and calls startPrint on the UI thread, since startPrint
                    // opens the system print UI.
                    @Override
                    public void onSuccess(File file) {
                        ((Activity) mContext).runOnUiThread(() -> {
                            DialogWhiteUtils.closeDialog(mDialog);
                            startPrint(file);
                        });
                    }

                    // Every failure path of the download ends here with a user-facing message,
                    // after the dialog is closed.
                    @Override
                    public void onFailure(String message) {
                        ((Activity) mContext).runOnUiThread(() -> {
                            DialogWhiteUtils.closeDialog(mDialog);
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        });
                    }
                }
        );
    }

    /**
     * 使用 OkHttp 下载文件到本地。
     * <p>
     * 直接读取响应的原始字节流写入文件，
     * 不经过字符串解码，保证 PDF / DOC / PPT 等二进制文件不被损坏。
     * 下载完成后触发 {@link MediaScannerConnection#scanFile} 通知系统扫描新文件。
     * </p>
     *
     * @param fileType 文档类型扩展名（未使用）
     * @param url      文档下载地址
     * @param fileName 保存的文件名（含扩展名，未使用）
     * @param outFile  目标 {@link File}
     * @param callback 下载状态回调（进度、成功、失败）
     */
    private void downloadDocumentToCache(String fileType, String url, String fileName,
                                         File outFile, FileDownloadCallback callback) {

        // The outer catch covers building the client or request, for example a malformed URL
        // rejected by Request.Builder.url, and reports it on the caller's thread.
        try {
            // A new client is built for each download; the 60 s read timeout applies to each read,
            // not to the whole transfer.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure("请检查网络后重试");
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // contentLength is -1 when the server sends no length; progress is then
                        // skipped but the bytes are still written.
                        long total = response.body().contentLength();

                        // 直接读取原始字节流写入文件（无损，适用于所有二进制文件）
                        try (BufferedInputStream inputStream = new BufferedInputStream(response.body().byteStream());
                             FileOutputStream fos = new FileOutputStream(outFile)) {

                            byte[] buffer = new byte[8192];
                            long downloaded = 0;
                            int len;
                            // Starts at -1 so the first computed percentage, even 0, is reported.
                            int lastProgress = -1;

                            while ((len = inputStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                downloaded += len;

                                if (total > 0) {
                                    // Multiplies before dividing so integer math keeps precision:
                                    // 4096 of 8192 bytes gives 409600 / 8192 = 50. Using long
                                    // keeps downloaded * 100 from overflowing on large files.
                                    int progress = (int) (downloaded * 100 / total);
                                    // Reports only when the whole percentage changes, so about 101
                                    // calls at most however many chunks arrive.
                                    if (progress != lastProgress) {
                                        callback.onProgress(progress);
                                        lastProgress = progress;
                                    }
                                }
                            }

                            fos.flush();

                            // 校验文件大小，避免写入 0 字节的空文件
                            if (outFile.length() == 0) {
                                outFile.delete();
                                callback.onFailure("文件无效或已损坏");
                            } else {
                                // onSuccess comes before downloadPath is set and the scan is
                                // requested, so printing is already queued on the UI thread at
                                // that point.
                                callback.onSuccess(outFile);
                                downloadPath = outFile.getAbsolutePath();
                                // 通知系统媒体库扫描新文件
                                MediaScannerConnection.scanFile(
                                        mContext,
                                        new String[]{downloadPath},
                                        null,
                                        null
                                );
                            }

                        } catch (IOException e) {
                            // The partial file is deleted because the cache check treats any
                            // non-empty file as a finished download.
                            outFile.delete();
                            callback.onFailure("打印失败，请稍后重试");
                        }

                    } else {
                        callback.onFailure("服务器异常");
                    }
                }
            });

        } catch (Exception e) {
            callback.onFailure("初始化失败");
        }
    }

    /**
     * 通过系统 PrintManager 打印本地文件。
     * <p>
     * 原理：自定义 {@link PrintDocumentAdapter}，在 {@code onWrite()} 中从
     * {@link File} 分块读取并写入系统分配的 {@link ParcelFileDescriptor}，
     * 由系统打印服务接收并渲染。
     * </p>
     *
     * @param file 已下载到本地的文档文件
     */
    private void startPrint(File file) {
        try {
            // If the print service is missing or print throws, the catch below shows a toast
            // instead of crashing.
            PrintManager printManager = (PrintManager) mContext.getSystemService(Context.PRINT_SERVICE);
            String jobName = "文档打印";
            // The framework drives this adapter after print returns, so file must still exist when
            // onWrite runs.
            PrintDocumentAdapter adapter = new PrintDocumentAdapter() {

                @Override
                public void onLayout(PrintAttributes oldAttributes,
                                     PrintAttributes newAttributes,
                                     CancellationSignal cancellationSignal,
                                     LayoutResultCallback callback,
                                     Bundle extras) {
                    if (cancellationSignal.isCanceled()) {
                        callback.onLayoutCancelled();
                        return;
                    }
                    // Uses the file name as the document name and leaves the page count unknown,
                    // since the PDF is never parsed here.
                    PrintDocumentInfo info = new PrintDocumentInfo.Builder(file.getName())
                            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                            .build();
                    // Passing true marks the layout as changed, so the framework follows it with a
                    // new onWrite.
                    callback.onLayoutFinished(info, true);
                }

                // Copies the whole PDF whatever pages are requested and reports ALL_PAGES;
                // cancellation is checked before each 8 KB chunk is written.
                @Override
                public void onWrite(PageRange[] pages,
                                    ParcelFileDescriptor destination,
                                    CancellationSignal cancellationSignal,
                                    WriteResultCallback callback) {
                    // 逐块读写，避免大文件一次性加载占用内存过大问题
                    try (FileInputStream in = new FileInputStream(file);
                         FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {

                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            if (cancellationSignal.isCanceled()) {
                                callback.onWriteCancelled();
                                return;
                            }
                            out.write(buffer, 0, read);
                        }
                        out.flush();
                        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                    } catch (IOException e) {
                        // Deletes the local copy on a read or write error, so the next request
                        // downloads it again instead of reusing it.
                        file.delete();
                        callback.onWriteFailed("打印失败");
                    }
                }

                @Override
                public void onFinish() {
                }
            };

            // 打印参数：A4 纸张、黑白、无边距
            int colorMode = PrintAttributes.COLOR_MODE_MONOCHROME;
            // Passed as the initial settings of the print dialog, where the user can still change
            // them.
            PrintAttributes attrs = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setColorMode(colorMode)
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();

            // Shows the system print UI and returns at once; layout and writing happen later
            // through the adapter.
            printManager.print(jobName, adapter, attrs);

        } catch (Exception e) {
            Toast.makeText(mContext, "未发现可用打印服务，请检查系统打印服务", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 文件下载回调接口。
     */
    private interface FileDownloadCallback {
        /**
         * 下载进度回调。
         *
         * @param progress 当前下载百分比（0-100）
         */
        void onProgress(int progress);

        /**
         * 下载成功回调。
         *
         * @param file 已下载到本地的文件对象
         */
        void onSuccess(File file);

        /**
         * 下载失败回调。
         *
         * @param message 面向用户的错误描述
         */
        void onFailure(String message);
    }
}
