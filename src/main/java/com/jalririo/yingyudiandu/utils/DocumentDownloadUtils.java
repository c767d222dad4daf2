/*
 * Downloads a document into the public Downloads folder and reports progress and results in
 * dialogs built from one shared layout. downloadDocument stores the URL and names in fields. On
 * Android 11 and above it goes straight to startDownload; on older versions it asks for storage
 * permission through XXPermissions first. startDownload picks by SDK level: 27 and below enqueue a
 * system DownloadManager request, which a Handler polls every 600 ms and a completion broadcast
 * finishes. Newer versions run a FileDownloader task with a listener. Both paths share the
 * progressDialog field, and on success they show a dialog whose button opens a file manager at
 * Downloads.
 */
package com.jalririo.yingyudiandu.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.XXPermissions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 文档下载工具类
 * 使用方式：
 * DocumentDownloadUtils downloadUtils = new DocumentDownloadUtils(this);
 * downloadUtils.downloadDocument(fileUrl, fileName, fileType);
 */
public class DocumentDownloadUtils {
    /**
     * Used for toasts, dialogs, system services and receiver registration by every download this
     * instance starts.
     */
    private Context mContext;
    /**
     * Set only on the SDK 27 and below path; updateDMProgress returns early while it is still
     * null.
     */
    private android.app.DownloadManager mDM;
    /**
     * Id of the current system download, where -1 means none. The poller stops when this is not
     * positive, and it is reset to -1 after a download is stopped for lack of network.
     */
    private long mDownloadId = -1L;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, and
     * all polling runs on that thread.
     */
    private final android.os.Handler mHandler = new android.os.Handler();
    /**
     * Each updateDMProgress run may repost this same Runnable, so removeCallbacks with it is what
     * ends the polling loop.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateDMProgress();
        }
    };
    // 文件下载原始URL
    private String downloadUrl;
    /**
     * Full name with extension, built in downloadDocument; the FileDownloader path uses it for the
     * target file and the existence check.
     */
    private String fileName;
    /**
     * Name without extension; the system path appends the extension itself before making the name
     * unique.
     */
    private String fileNameBase;
    private String fileType;

    /**
     * Absolute target of the FileDownloader download; the listener scans this path on completion
     * and deletes it on error.
     */
    private String downloadPath;

    /**
     * Kept in a field so cancelDownload can pause the running task.
     */
    private BaseDownloadTask downloadTask;

    public DocumentDownloadUtils(Context context) {
        this.mContext = context;
    }

    /**
     * 下载文档
     *
     * @param fileUrl  文件下载链接
     * @param fileName 文件名（不含扩展名）
     * @param fileType 文件扩展名
     */
    public void downloadDocument(String fileUrl, String fileName, String fileType) {
        // A null or empty URL stops here with a toast, before any field is overwritten, so fields
        // from an earlier call stay as they were.
        if (TextUtils.isEmpty(fileUrl)) {
            Toast.makeText(mContext, "下载链接为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // 保存原始URL与文件信息
        downloadUrl = fileUrl;
        fileNameBase = fileName;
        this.fileType = fileType;
        // For example, "lesson" and "docx" give "lesson.docx".
        this.fileName = fileName+"."+fileType;


        // Android 11+ 不申请存储权限，直接下载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // startDownload reads the fields stored above rather than parameters, which is why
            // they are assigned before this branch.
            startDownload();
            return;
        }

        // 检查存储权限
        checkPermission();
    }

    /**
     * 从URL中提取文件名
     *
     * @param url 文件URL
     * @return 文件名
     */
    private String extractFileNameFromUrl(String url) {
        try {
            int lastSlashIndex = url.lastIndexOf("/");
            String name = url.substring(lastSlashIndex + 1);
            // 移除查询参数
            if (name.contains("?")) {
                name = name.substring(0, name.indexOf("?"));
            }
            if (TextUtils.isEmpty(name) || !name.contains(".")) {
                // 如果无法提取文件名，使用默认名称
                return "文档_" + System.currentTimeMillis() + ".pdf";
            }
            return name;
        } catch (Exception e) {
            e.printStackTrace();
            return "文档_" + System.currentTimeMillis() + ".pdf";
        }
    }

    /**
     * 检查存储权限
     */
    private void checkPermission() {
        // Android 11 以下申请存储权限
        XXPermissions.with(mContext)
                .permission(Constant.SAVE_DOCUMENT)
                .request(new com.hjq.permissions.OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The download starts only when every requested permission is granted; a
                        // partial grant does nothing and shows no message.
                        if (all) {
                            startDownload();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the permission is permanently denied, so only the
                        // system settings page can grant it, and the dialog offers that.
                        if (never) {
                            show_quanxian_dialog(permissions);
                        } else {
                            Toast.makeText(mContext.getApplicationContext(),
                                    "权限申请失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 显示权限设置对话框
     */
    private void show_quanxian_dialog(List<String> permissions) {
        // Reuses the dialog_ai_diandu layout; the confirm and cancel IDs below belong to that
        // layout.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供下载并保存文档服务，请您前往系统设置进行开启。")
                .show();
        alertDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            // Opens the app's permission settings for the denied permissions. The download is not
            // restarted on return, so the user must start it again.
            XXPermissions.startPermissionActivity(mContext.getApplicationContext(), permissions);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, view -> alertDialog.dismiss());
    }

    /**
     * 开始下载：检测本地目录是否已存在，存在则直接提示
     */
    private void startDownload() {
        // Both download paths write into this public Downloads directory, so it is created here if
        // missing.
        File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!publicDir.exists()) {
            publicDir.mkdirs();
        }

        // Android 8.1 及以下使用系统下载器
        if (Build.VERSION.SDK_INT <= 27) {
            // SDK 27 is Android 8.1. The base name and type are passed separately because
            // startSystemDownload builds the full name and makes it unique.
            startSystemDownload(downloadUrl, fileNameBase,fileType);
            return;
        }

        // 其余版本使用FileDownloader
        File targetFile = new File(publicDir, fileName);
        // On this path an existing file with the same name counts as already downloaded, so the
        // success dialog appears without any network request.
        if (targetFile.exists()) {
            String dir = publicDir.getAbsolutePath();
            showSavedDialog("下载成功，请在“文件管理”查看!");
            return;
        }

        // Stored in a field before performDownload because the listener callbacks read
        // downloadPath, not a local variable.
        downloadPath = targetFile.getAbsolutePath();
        performDownload();
    }

    /**
     * 执行下载
     */
    private void performDownload() {
        // 显示下载进度对话框
        showProgressDialog();

        // 创建下载任务
        FileDownloader.setup(mContext);
        // FileDownloader.setup runs on every call before getImpl. The chain sets the URL, target
        // path, listener and three automatic retries, and nothing transfers until start is called.
        downloadTask = FileDownloader.getImpl()
                .create(downloadUrl) // 使用原始下载链接
                .setPath(downloadPath)
                .setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        updateProgress("准备下载...", 0);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // Percentage of bytes received; for example, 512 of 2048 bytes gives 25.
                        int progress = (int) (soFarBytes * 100.0 / totalBytes);
                        updateProgress("正在下载", progress);
                    }

                    // Pausing comes only from cancelDownload, which closes the dialog itself, so
                    // nothing else is done here.
                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The progress dialog is closed before the success dialog so the two don't
                        // stack. The media scan afterwards, with no MIME type and no callback,
                        // lets the new file show up in apps that read the media store.
                        dismissProgressDialog();
                        showSavedDialog("下载成功，请在“文件管理”查看!");

                        // 通知系统媒体库更新
                        MediaScannerConnection.scanFile(
                                mContext,
                                new String[]{downloadPath},
                                null,
                                null
                        );
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Closes the dialog before the toast so the failure message is not hidden
                        // behind it.
                        dismissProgressDialog();

                        // 根据不同异常类型提供针对性的错误信息
                        String errorMessage = getErrorMessage(e);

                        Toast.makeText(mContext,
                                errorMessage,
                                Toast.LENGTH_SHORT).show();

                        // 如果下载失败，删除临时文件
                        File file = new File(downloadPath);
                        // Removing the partial file matters because startDownload treats any
                        // existing file at this path as a finished download.
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    /**
                     * 根据异常类型获取对应的错误提示信息
                     */
                    private String getErrorMessage(Throwable e) {
                        // Order matters: all three network exceptions checked first are subclasses
                        // of IOException, so the IOException branch would otherwise catch them
                        // with a less specific message.
                        if (e instanceof UnknownHostException) {
                            return "下载失败，请检查您的网络连接";
                        } else if (e instanceof ConnectException) {
                            return "下载失败，无法连接到服务器，请检查网络";
                        } else if (e instanceof SocketTimeoutException) {
                            return "下载失败，连接超时，请检查网络后重试";
                        } else if (e instanceof IOException) {
                            // 检查是否是存储空间不足
                            String message = e.getMessage();
                            // A message containing English "No space" or the Chinese word for
                            // space is reported as full storage; any other IOException is shown as
                            // a network problem.
                            if (message != null && (message.contains("No space") || message.contains("空间"))) {
                                return "下载失败，存储空间不足";
                            }
                            return "下载失败，请检查网络连接";
                        } else {
                            // 默认错误信息，引导用户重试
                            return "下载失败，请稍后再试";
                        }

                    }


                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                })
                .setAutoRetryTimes(3); // 设置自动重试次数

        // Starts the task asynchronously; results arrive only through the listener above.
        downloadTask.start();
    }

    /**
     * The one progress dialog shared by both download paths; it is set back to null after
     * dismissal so the next showProgressDialog builds a fresh one.
     */
    private AlertDialog progressDialog;

    /**
     * 显示下载进度对话框
     */
    private void showProgressDialog() {
        // An existing dialog is reused as is, so a second call while one is open does not create
        // another.
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(mContext)
                    .setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure_aler_tv1, "准备下载...")
                    .show();
            // Not cancelable, so Back cannot hide the dialog while the download keeps running.
            progressDialog.setCancelable(false);
            // The layout is shared with the other dialogs, so each view is null-checked before the
            // buttons are hidden and the progress area is shown.
            LinearLayout liCancel = progressDialog.findViewById(R.id.li_alert_cancel);
            if (liCancel != null) {
                liCancel.setVisibility(View.GONE); // 下载进度时不显示按钮
            }
            TextView sureTextView = progressDialog.findViewById(R.id.buyactivity_sure);
            if (sureTextView != null) {
                sureTextView.setVisibility(View.GONE); // 隐藏确认按钮
            }

            // 显示进度条区域
            RelativeLayout liDownloadProgress = progressDialog.findViewById(R.id.li_download_progress);
            if (liDownloadProgress != null) {
                liDownloadProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新进度
     */
    private void updateProgress(String title, int progress) {
        // Calls made when no dialog is showing, such as late callbacks after dismissal, are
        // ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setText(R.id.buyactivity_sure_aler_tv1, title);

            // 更新进度条
            SeekBar seekBar = progressDialog.findViewById(R.id.sb_download_progress);
            if (seekBar != null) {
                seekBar.setProgress(progress);
            }

            // 更新进度文本（显示下载进度百分比）
            TextView tvProgress = progressDialog.findViewById(R.id.tv_download_progress_text);
            if (tvProgress != null) {
                // A progress of 25 shows "下载进度25%", since %% yields a literal percent sign.
                tvProgress.setText(String.format("下载进度%d%%", progress));
            }
        }
    }


    /**
     * 关闭进度对话框
     */
    private void dismissProgressDialog() {
        // The reference is cleared only when the dialog was showing; a dialog that exists but is
        // hidden keeps its reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        // Only the FileDownloader task is paused here; the dialog is closed whether or not a task
        // exists.
        if (downloadTask != null) {
            downloadTask.pause();
        }
        dismissProgressDialog();
    }

    /**
     * 使用系统 DownloadManager 进行下载
     */
    private void startSystemDownload(String url, String fileName,String fileType) {
        // The directory is created if missing so the name check and the DownloadManager
        // destination have a folder.
        java.io.File publicDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!publicDir.exists()) {
            publicDir.mkdirs();
        }

        // 若同名文件已存在，生成不冲突的名称
        String finalName = ensureUniqueName(publicDir, fileName+"."+fileType);

        // finalName comes from ensureUniqueName, so if "unit1.pdf" already exists the request uses
        // "unit1(1).pdf" for both the notification title and the destination.
        android.app.DownloadManager.Request req = new android.app.DownloadManager.Request(android.net.Uri.parse(url));
        // Either Wi-Fi or mobile data may carry the download.
        req.setAllowedNetworkTypes(android.app.DownloadManager.Request.NETWORK_WIFI | android.app.DownloadManager.Request.NETWORK_MOBILE);
        // The system notification stays visible after the download completes.
        req.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        req.setTitle(finalName);
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, finalName);

        // 设置MIME类型
        String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType.toLowerCase());
        // The extension is lowercased before the lookup, so "PDF" and "pdf" map to the same type;
        // with no match, no MIME type is set on the request.
        if (mimeType != null) {
            req.setMimeType(mimeType);
        }

        // 显示进度对话框
        showProgressDialog();

        // The progress dialog is already showing, so the null case must dismiss it before
        // reporting the failure.
        mDM = (android.app.DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        if (mDM == null) {
            dismissProgressDialog();
            Toast.makeText(mContext, "下载失败，系统下载不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        // The returned id is stored where both the poller and the receiver compare against it; the
        // first poll runs 600 ms after enqueue.
        mDownloadId = mDM.enqueue(req);

        // 开始轮询进度
        mHandler.postDelayed(mProgressRunnable, 600);

        // 注册完成广播，收到本次下载的结果后注销
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The completion action is broadcast for other downloads too; those ids are
                // ignored, and the receiver stays registered until its own id arrives.
                if (id == mDownloadId) {
                    // Polling stops before the final query so the poller cannot update the dialog
                    // after the result is shown.
                    mHandler.removeCallbacks(mProgressRunnable);
                    android.app.DownloadManager.Query q = new android.app.DownloadManager.Query().setFilterById(mDownloadId);
                    // 使用 try-with-resources 确保 cursor 正确释放
                    try (Cursor cursor = mDM.query(q)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            int statusIdx = cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_STATUS);
                            int status = cursor.getInt(statusIdx);
                            // Success and failure each close the dialog and report. Any other
                            // status leaves the dialog as is, while the receiver is still
                            // unregistered below.
                            if (status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
                                dismissProgressDialog();
                                showSavedDialog("下载成功，请在“文件管理”查看!");
                            } else if (status == DownloadManager.STATUS_FAILED) {
                                int reasonIdx = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON);
                                int reason = cursor.getInt(reasonIdx);
                                dismissProgressDialog();
                                Toast.makeText(mContext, getDMErrorMessage(reason), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            dismissProgressDialog();
                            Toast.makeText(mContext, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        dismissProgressDialog();
                        Toast.makeText(mContext, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    // 注销receiver，避免内存泄漏
                    try {
                        // Unregistered on the application context, the same one it was registered
                        // on, and only after this download's own broadcast.
                        mContext.getApplicationContext().unregisterReceiver(this);
                    } catch (Exception e) {
                        // receiver可能已经被注销，忽略异常
                    }
                }
            }
        };

        // Registered after enqueue, so the receiver matches on the id already stored in
        // mDownloadId.
        mContext.getApplicationContext().registerReceiver(receiver, new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 轮询系统下载进度
     */
    private void updateDMProgress() {
        // There is nothing to poll until an enqueue has succeeded; after a network stop sets the
        // id to -1, a stray run ends here.
        if (mDM == null || mDownloadId <= 0) {
            return;
        }
        android.app.DownloadManager.Query q = new android.app.DownloadManager.Query().setFilterById(mDownloadId);
        Cursor cursor = null;
        try {
            cursor = mDM.query(q);
            if (cursor != null && cursor.moveToFirst()) {
                int bytesIdx = cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int totalIdx = cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int statusIdx = cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_STATUS);
                int reasonIdx = cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_REASON);

                int downloaded = cursor.getInt(bytesIdx);
                int total = cursor.getInt(totalIdx);
                int status = cursor.getInt(statusIdx);
                int reason = cursor.getInt(reasonIdx);

                if (status == android.app.DownloadManager.STATUS_RUNNING) {
                    // For example, 300 of 1200 bytes gives 25; an unknown total of zero or less
                    // shows 0.
                    int progress = total > 0 ? (int) (downloaded * 100f / total) : 0;
                    updateProgress("正在下载", progress);
                    mHandler.postDelayed(mProgressRunnable, 600);
                } else if (status == DownloadManager.STATUS_PENDING) {
                    updateProgress("准备下载...", 0);
                    mHandler.postDelayed(mProgressRunnable, 600);
                } else if (status == DownloadManager.STATUS_PAUSED) {
                    // 表示网络或队列等原因导致暂停：根据原因提示用户
                    if (reason == DownloadManager.PAUSED_QUEUED_FOR_WIFI || reason == DownloadManager.PAUSED_WAITING_FOR_NETWORK) {
                        // 视为失败：删除任务并提示网络不可用
                        mHandler.removeCallbacks(mProgressRunnable);
                        // Waiting for Wi-Fi or any network is treated as failure: the task is
                        // removed, the id is reset even if removal throws, and return skips
                        // rescheduling.
                        try {
                            if (mDM != null && mDownloadId > 0) {
                                mDM.remove(mDownloadId);
                            }
                        } catch (Exception ignore) {
                        } finally {
                            mDownloadId = -1;
                        }
                        dismissProgressDialog();
                        Toast.makeText(mContext, "网络不可用，下载已停止", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Other pause reasons keep polling and show the reason text with the
                        // current percentage.
                        int progress = total > 0 ? (int) (downloaded * 100f / total) : 0;
                        updateProgress(getDMPausedMessage(reason), progress);
                        mHandler.postDelayed(mProgressRunnable, 600);
                    }
                } else if (status == android.app.DownloadManager.STATUS_SUCCESSFUL ||
                        status == android.app.DownloadManager.STATUS_FAILED) {
                    // Final statuses end polling without rescheduling; the completion receiver
                    // shows the result.
                    mHandler.removeCallbacks(mProgressRunnable);
                } else {
                    // 未知状态也继续检测
                    mHandler.postDelayed(mProgressRunnable, 600);
                }
            }
        } catch (Exception e) {
            // 查询失败不阻断流程
        } finally {
            // The cursor is closed in every case. A query that throws ends polling, since the
            // catch block does not reschedule.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 保证公共 Downloads 目录下文件名唯一
     */
    private String ensureUniqueName(java.io.File dir, String name) {
        // The name is returned unchanged when no file by that name exists in the directory.
        java.io.File f = new java.io.File(dir, name);
        if (!f.exists()) return name;

        String base = name;
        String ext = "";
        int dot = name.lastIndexOf('.');
        // The dot must come after the first character. "a.b.pdf" splits into "a.b" and ".pdf",
        // while ".pdf" is kept whole as the base with no extension.
        if (dot > 0) {
            base = name.substring(0, dot);
            ext = name.substring(dot);
        }
        // Tries "(1)" through "(999)" before the extension. If all are taken, it falls back to the
        // current time in milliseconds plus the extension.
        for (int i = 1; i < 1000; i++) {
            String candidate = base + "(" + i + ")" + ext;
            if (!new java.io.File(dir, candidate).exists()) {
                return candidate;
            }
        }
        return System.currentTimeMillis() + ext;
    }

    /**
     * 已保存提示对话框 + 立即查看
     */
    private void showSavedDialog(String message) {
        // Uses the same layout as the progress dialog, so the button row must be shown again and
        // the progress area hidden.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure_aler_tv1, message)
                .setText(R.id.buyactivity_sure, "立即查看")
                .setText(R.id.buyactivity_cancel, "知道了")
                .show();
        // 显示底部按钮区域
        LinearLayout liCancel = dialog.findViewById(R.id.li_alert_cancel);
        if (liCancel != null) liCancel.setVisibility(View.VISIBLE);
        // 隐藏进度条区域
        RelativeLayout liDownloadProgress = dialog.findViewById(R.id.li_download_progress);
        if (liDownloadProgress != null) liDownloadProgress.setVisibility(View.GONE);

        // 取消按钮直接关闭对话框
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> dialog.dismiss());
        // 立即查看：关闭当前对话框并打开文件管理器页面
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            // The dialog is closed before the file manager launches so it is not left behind it.
            dialog.dismiss();
            openDownloadFolder();
        });
    }

    /**
     * 尝试打开系统文件管理器至下载目录
     */
    private void openDownloadFolder() {
        // The path is used only for the Android 9 extra and the final fallback toast.
        java.io.File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        try {
            // Versions at or below 27 open the DownloadManager downloads list, matching the path
            // that stored the file.
            if (Build.VERSION.SDK_INT <= 27) {
                // Android 8.1 及以下：使用系统下载管理器界面
                android.content.Intent intent = new android.content.Intent(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS);
                // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a Context
                // that is not an Activity.
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                return;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+：通过 DocumentsContract 打开下载目录
                android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                // Points at the primary storage Download folder through the external storage
                // documents provider.
                android.net.Uri uri = android.net.Uri.parse("content://com.android.externalstorage.documents/document/primary:Download");
                intent.setDataAndType(uri, "vnd.android.document/directory");
                mContext.startActivity(intent);
                return;
            } else {
                // Android 9：尝试打开 DocumentsUI
                android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                // Targets the DocumentsUI files screen explicitly and passes the Downloads path as
                // an extra.
                intent.setComponent(new android.content.ComponentName("com.android.documentsui", "com.android.documentsui.files.FilesActivity"));
                intent.putExtra("initial_directory", publicDir.getAbsolutePath());
                mContext.startActivity(intent);
                return;
            }
        } catch (Exception ignored) {
            // 最终兜底：调用系统文件选择界面
            try {
                // Reached when any branch above throws, for example when no activity handles the
                // intent; the generic content picker is tried next.
                android.content.Intent fallback = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT);
                fallback.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                fallback.setType("resource/folder");
                mContext.startActivity(fallback);
            } catch (Exception e) {
                // 如果都失败，显示文件路径
                Toast.makeText(mContext, "请在文件管理器中查看下载目录: " + publicDir.getAbsolutePath(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 将DownloadManager错误码映射为用户提示
     */
    private String getDMErrorMessage(int reason) {
        // Maps DownloadManager failure reasons to messages; for example, ERROR_INSUFFICIENT_SPACE
        // gives the low-storage text, and unlisted codes get the generic retry text.
        switch (reason) {
            case DownloadManager.ERROR_FILE_ERROR:
                return "下载失败，文件系统错误";
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                return "下载失败，网络不稳定或服务器异常";
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                return "下载失败，重定向过多";
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                return "下载失败，存储空间不足";
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                return "下载失败，存储设备不可用";
            case DownloadManager.ERROR_CANNOT_RESUME:
                return "下载失败，连接中断，请重试";
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                return "文件已存在";
            default:
                return "下载失败，请稍后再试";
        }
    }

    /**
     * 根据暂停原因给出用户提示
     */
    private String getDMPausedMessage(int reason) {
        // Turns a pause reason into the dialog title; for example, PAUSED_WAITING_TO_RETRY shows
        // the retry text, and unlisted reasons show the generic paused text.
        switch (reason) {
            case DownloadManager.PAUSED_WAITING_TO_RETRY:
                return "等待重试...";
            case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                return "等待网络...";
            case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                return "等待 Wi‑Fi...";
            default:
                return "已暂停...";
        }
    }
}
