/*
 * Lets the user pick one video with the Matisse picker and checks that it can be opened. It then
 * puts the video into the OSS bucket under a per-user timestamped name and reports its public URL,
 * together with msg_id and pid, to SENDYIJIANANDFANKUI_VIDEO. The picked Uri is held in videoUri
 * and read by both the check and the put. One wait dialog spans the whole chain: it opens before
 * the put and is closed by the put's failure or by either outcome of the final request. On success
 * the fankuilistneedref flag is set and the screen closes.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.MatisseUtilKt;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import github.leavesczy.matisse.Matisse;
import github.leavesczy.matisse.MatisseContract;
import okhttp3.Call;

/**
 * Upload the video customer service asked for in a feedback reply (extras msg_id, pid): pick one
 * video, put it to OSS, then send its URL (SENDYIJIANANDFANKUI_VIDEO).
 */
public class SettingFanUploadVideoActivity extends BaseActivity {

    /**
     * Copied from the extras only when a bundle is present; otherwise both stay null and are still
     * put into the request.
     */
    private String msg_id, pid;
    /**
     * Null until the picker returns a video; the upload button refuses to go on while it is null.
     */
    private Uri videoUri;
    private TextView tv_video;
    private Dialog mDialog;
    private OSS oss;
    private ActivityResultLauncher<Matisse> videoPickerLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_fan_upload_video);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            msg_id = extras.getString("msg_id");
            pid = extras.getString("pid");
        }
        oss = OssUtils.initOss(this);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("上传视频");
        tv_video = findViewById(R.id.tv_video);
        // Registered in onCreate, because result launchers must be registered before the activity
        // starts.
        videoPickerLauncher = registerForActivityResult(new MatisseContract(), media -> {
            // A cancelled or empty pick keeps any earlier choice. Only the first item is used.
            if (media != null && !media.isEmpty()) {
                videoUri = media.get(0).getUri();
                tv_video.setText(media.get(0).getPath());
            }
        });
        tv_video.setOnClickListener(v -> videoPickerLauncher.launch(MatisseUtilKt.getMatisseVideo()));
        findViewById(R.id.tv_upload).setOnClickListener(v -> {
            if (videoUri == null) {
                ToastUtil.showShort(mContext, "请选择视频");
                return;
            }
            upload();
        });
    }

    private void upload() {
        // Opens the stream and closes it at once, only to prove the Uri is readable. An unreadable
        // file therefore fails with a toast before any dialog or upload starts. The put below
        // reads the Uri itself.
        try (InputStream in = getContentResolver().openInputStream(videoUri)) {
            if (in == null) {
                throw new java.io.FileNotFoundException();
            }
        } catch (Exception e) {
            ToastUtil.showShort(mContext, "视频读取失败");
            return;
        }
        mDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
        String bucket = GetHostBean.Urls.getInstance().getK_ossFilePath();
        // Example: user id 42 at time 1700000000000 gives the name android_42_1700000000000.mp4,
        // which is passed with the storage/user_feedback/ prefix to FileUtils.getOssPath.
        String name = FileUtils.getOssPath("storage/user_feedback/", "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + ".mp4");
        // Both OSS callbacks go through runOnUiThread before they touch dialogs, toasts or the
        // next request.
        oss.asyncPutObject(new PutObjectRequest(bucket, name, videoUri), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Builds an unsigned public URL for the same bucket and name. The wait dialog
                // stays open until sendVideo's answer closes it.
                String url = oss.presignPublicObjectURL(bucket, name);
                runOnUiThread(() -> sendVideo(url));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(() -> {
                    DialogWhiteUtils.closeDialog(mDialog);
                    ToastUtil.showShort(mContext, "上传失败");
                });
            }
        });
    }

    private void sendVideo(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("msg_id", msg_id);
        params.put("pid", pid);
        params.put("video", url);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.SENDYIJIANANDFANKUI_VIDEO).params(params).headers(headers).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogWhiteUtils.closeDialog(mDialog);
                        ToastUtil.showShort(mContext, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is closed before parsing, so it goes away whatever the code.
                        DialogWhiteUtils.closeDialog(mDialog);
                        GsonResultok bean = new Gson().fromJson(response, GsonResultok.class);
                        // The server's msg is shown for every code. Only 2000 marks
                        // fankuilistneedref as "1" and closes the screen; any other code leaves it
                        // open for another try.
                        ToastUtil.showShort(mContext, bean.getMsg());
                        if (bean.getCode() == 2000) {
                            SharepUtils.setString_info(mContext, "1", "fankuilistneedref");
                            finish();
                        }
                    }
                });
    }
}
