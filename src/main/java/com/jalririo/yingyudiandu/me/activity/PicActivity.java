/*
 * Lets the user replace their avatar with a new photo or a picked image, then uploads it and
 * records the new address on the server. A camera tap passes 1 and gallery passes 2 to
 * checkUpdateLastTime, which asks the server whether a change is allowed. Code 2000 goes straight
 * on; code 2001 offers a confirm dialog whose success path runs through decreaseUserIntegral.
 * Going on means explaining and requesting a permission, then starting capture or the picker;
 * PicCrop receives both results and calls cropHandler, which writes a JPEG for upload_touxiang. On
 * a successful object upload, upload_success reports the presigned URL, sets result 1 and
 * finishes; onDestroy cancels any upload still held in task.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.MatisseUtilKt;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.PicCrop;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.UtilImags;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialogUtilsKt;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import github.leavesczy.matisse.Matisse;
import github.leavesczy.matisse.MatisseContract;
import github.leavesczy.matisse.MediaResource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds the avatar screen state; the OSS client and the pending upload task are kept in fields so
 * the upload callbacks and onDestroy can reach them.
 */
public class PicActivity extends BaseActivity {

    private RelativeLayout pic_rl;
    private Button btn_pai;
    private ActivityResultLauncher<Matisse> mediaPickerLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the activity is started. Only the first selected resource is used, and a null or
        // empty selection does nothing.
        mediaPickerLauncher = registerForActivityResult(new MatisseContract(), mediaResources -> {
            if (mediaResources != null && !mediaResources.isEmpty()) {
                Uri uri = mediaResources.get(0).getUri();
                PicCrop.onActivityResult2(uri, PicActivity.this);
            }
        });
        // Created before any click can lead to upload_touxiang, which calls asyncPutObject on this
        // client without a null check.
        oss = OssUtils.initOss(this);
        initView();
        listener();
    }

    private void listener() {
        MyListener myListener = new MyListener();
        btn_pai.setOnClickListener(myListener);
    }

    /**
     * Handles only btn_pai, which starts the camera flow with type 1; the gallery flow enters
     * through gallery(View) with type 2.
     */
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_pai:
                    // 检查相机权限
                    checkUpdateLastTime(1);
                    break;
            }
        }
    }

    private void initView() {
        pic_rl = findViewById(R.id.pic_rl);
        btn_pai = findViewById(R.id.btn_pai);
    }

    /**
     * Shared by upload_touxiang and its success callback, which uses the same client to presign
     * the public URL.
     */
    private OSS oss;
    /**
     * Keeps only the most recent upload, so a later upload replaces the reference and only that
     * one can be cancelled in onDestroy.
     */
    private OSSAsyncTask<PutObjectResult> task;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops an upload still running when the screen is destroyed; if no upload has started,
        // task is null and nothing is cancelled.
        if (task != null) {
            task.cancel();
        }
    }

    private void upload_touxiang(String filePath) {
        // 构造上传请求。
        String key = FileUtils.getOssPath("storage/user_avatar/", "android_" + SharepUtils.getUserUSER_ID(this) + "_" + System.currentTimeMillis() + ".jpg");
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), key, filePath);
        // Progress is reported but ignored; no progress UI is updated.
        put.setProgressCallback((putObjectRequest, currentSize, totalSize) -> {
        });
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Builds the public address from the same bucket and key used in the request, so
                // the server receives the exact object just written. The local JPEG is deleted
                // only here, after success; on failure the file stays on disk.
                String ossimgurl = oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), key);
                upload_success(ossimgurl);
                if (FileUtils.isFileExist(filePath)) {
                    FileUtils.deleteFile(filePath);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Client and service errors show the same message; if both are non-null the toast
                // is shown twice, and the activity stays open so the user can retry.
                if (clientException != null) {
                    ToastUtil.showShort(getApplicationContext(), "头像上传失败！");
                }
                if (serviceException != null) {
                    ToastUtil.showShort(getApplicationContext(), "头像上传失败！");
                }
            }
        });

    }

    /**
     * Sends the new avatar URL with the user id and key as GET parameters, with needintegral fixed
     * at "0". Any parsed response closes the screen, but the locally stored avatar changes only on
     * code 2000.
     */
    private void upload_success(String ossimgurl) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        map.put("key", SharepUtils.getUserUSER_KEY(this));
        map.put("avatar_url", ossimgurl);
        map.put("needintegral", "0");
        Map<String, String> herders = new HashMap<String, String>();
        herders.put("APP-Key", "APP-Secret");
        herders.put("APP-Secret", "APP-Secret");
        String url = NetConfig.PIC_URL_new;
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .headers(herders)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error only shows a toast, so the activity stays open and the
                        // uploaded object is not reported.
                        ToastUtil.showShort(getApplicationContext(), "头像上传失败！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonResultok gson = new Gson().fromJson(response, GsonResultok.class);
                        int code = gson.getCode();
                        if (code == 2000) {
                            // Storing the URL locally only on success keeps the cached avatar in
                            // step with what the server accepted.
                            SharepUtils.setUSER_AVATAR(PicActivity.this, ossimgurl);
                        }
                        ToastUtil.showShort(getApplicationContext(), gson.getMsg());
                        Intent intent = new Intent();
                        intent.putExtra("type", "pic");
                        // The caller receives result code 1 with type "pic" whatever code the
                        // server returned, so it must not assume the avatar changed.
                        setResult(1, intent);
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    }
                });
    }

    /**
     * Closes the screen without uploading anything.
     */
    public void upload(View v) {
        finish();
    }

    /**
     * Requests the camera permission through XXPermissions and opens capture through PicCrop only
     * when every requested permission is granted.
     */
    private void autoObtainCameraPermission1() {
        XXPermissions.with(this)
                .permission(Constant.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant ends here without opening the camera or showing any
                        // message.
                        if (!all) {
                            return;
                        }
                        // 打开调用系统相机
                        if (FileUtils.isSDCardState()) {
                            PicCrop.cropAvatarFromCamera(PicActivity.this);
                        } else {
                            ToastUtil.showShort(PicActivity.this,
                                    "设备没有SD卡！");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // An ordinary denial does nothing; only a permanent denial shows the
                        // dialog that leads to system settings.
                        if (never) {
                            // 用户勾选了不再询问时需要弹出对话框提示用户手动打开权限
                            show_quanxian_dialog("需要相机权限为您提供拍照服务，请您前往系统设置进行开启。", permissions);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on, and PicCrop decides from requestCode whether it
        // belongs to a capture or crop and whether to call cropHandler.
        PicCrop.onActivityResult(requestCode, resultCode, data, this, cropHandler);
    }

    /**
     * Turns the cropped image into a JPEG file and starts its upload. A null uri, an undecodable
     * bitmap or a crop error ends the flow silently.
     */
    private final PicCrop.CropHandler cropHandler = new PicCrop.CropHandler() {
        @Override
        public void handleCropResult(Uri uri, int type1) {
            if (null != uri) {
                Bitmap resultBitmap;
                resultBitmap = PhotoUtils.getBitmapFromUri(uri, PicActivity.this);
                if (null == resultBitmap) {
                    return;
                }
                // The layout section is hidden once a usable bitmap exists, before the file is
                // written.
                pic_rl.setVisibility(View.GONE);
                try {
                    // The file name comes from the current time at second resolution in the China
                    // locale, so each crop in a new second gets a new name.
                    String imgName = DateFormat.format("yyyyMMdd_hhmmss",
                            Calendar.getInstance(Locale.CHINA))
                            + ".jpg";
                    String myJpgPath = null;
                    try {
                        myJpgPath = UtilImags.SHOWFILEURL(PicActivity.this) + "/" + imgName;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    FileOutputStream outStream = null;
                    try {
                        outStream = new FileOutputStream(myJpgPath);
                        // Quality 95 of 100 keeps the avatar close to the cropped image while
                        // still compressing it.
                        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 95,
                                outStream);
                    } catch (Exception e) {
                        ToastUtil.showShort(PicActivity.this, "上传失败");
                    } finally {
                        try {
                            outStream.flush();
                            outStream.close();
                        } catch (IOException e) {
                            ToastUtil.showShort(PicActivity.this, "上传失败");
                        }
                    }
                    // Hands the written file path to the upload, whose success callback deletes
                    // the file.
                    upload_touxiang(myJpgPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void handleCropError(Intent data) {
        }
    };

    /**
     * Shown only after a permanent denial: "去设置" opens the system permission page for the denied
     * permissions, and both buttons dismiss the dialog.
     */
    private void show_quanxian_dialog(String string, List<String> permissions) {
        com.jalririo.yingyudiandu.utils.mdialog.AlertDialog dialog1 = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(PicActivity.this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, string)
                .show();
        dialog1.setOnClickListener(R.id.buyactivity_sure, v -> {
            // 如果是被永久拒绝就跳转到应用权限系统设置页面
            XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
            dialog1.dismiss();
        });
        dialog1.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog1.dismiss();
        });
    }

    /**
     * Requests the given image-read permissions and launches the single-image picker only when all
     * are granted.
     */
    private void autoObtainStoragePermission1(String[] string) {
        XXPermissions.with(this)
                .permission(string)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            return;
                        }
                        // Called before launching so it comes before the picker result, which the
                        // launcher then passes to PicCrop.onActivityResult2.
                        PicCrop.cropFromMatisse(1);
                        // 打开系统相册
                        mediaPickerLauncher.launch(MatisseUtilKt.getMatisse(1));
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            show_quanxian_dialog("需要存储权限为您提供相册服务，请您前往系统设置进行开启。", permissions);
                        }
                    }
                });
    }

    /**
     * Starts the album path; type 2 makes checkUpdateLastTime ask for the storage permission
     * instead of the camera one.
     */
    public void gallery(View v) {
        checkUpdateLastTime(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the avatar page start and the activity resume with the analytics SDK each time
        // the screen comes to the front.
        MobclickAgent.onPageStart("设置头像");
        MobclickAgent.onResume(this);
    }

    /**
     * Asks the server whether the avatar may be changed now; i only selects camera (1) or album
     * (any other value), while the request always sends type "1".
     */
    private void checkUpdateLastTime(int i) {
        String url = NetConfig.CHECKUPDATETIME;
        Map<String, String> herders = new HashMap<String, String>();
        herders.put("APP-Key", "APP-Secret");
        herders.put("APP-Secret", "APP-Secret");
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        map.put("key", SharepUtils.getUserUSER_KEY(this));
        map.put("type", "1");
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .headers(herders)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show_center(PicActivity.this, "请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            GsonResultok gson = new Gson().fromJson(response, GsonResultok.class);
                            int code = gson.getCode();
                            // 2000 allows the change directly, 2001 offers a confirm step through
                            // decreaseUserIntegral, and any other code just shows the server's
                            // message.
                            if (code == 2000) {
                                // 请求相机权限
                                if (i == 1) {
                                    // The explanation dialog comes before the system request; its
                                    // callback returns null to satisfy the Kotlin function type's
                                    // Unit return.
                                    AlertDialogUtilsKt.showRequestPermissionDialog(PicActivity.this, "需要相机权限为您提供拍摄头像服务，请允许应用打开相机权限。",
                                            Constant.CAMERA, isGranted -> {
                                                if (isGranted) {
                                                    autoObtainCameraPermission1();
                                                }
                                                return null;
                                            });
                                } else {
                                    // 请求存储权限
                                    String[] string = Constant.READ_MEDIA_IMAGES;
                                    AlertDialogUtilsKt.showRequestPermissionDialog(PicActivity.this, "需要存储权限为您提供选择头像服务，请允许应用打开存储权限。",
                                            string, isGranted -> {
                                                if (isGranted) {
                                                    autoObtainStoragePermission1(string);
                                                }
                                                return null;
                                            });
                                }
                            } else if (code == 2001) {
                                // The confirm button passes the same i on, so the user continues
                                // with the path they first chose after the points are deducted.
                                com.jalririo.yingyudiandu.utils.mdialog.AlertDialog dialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(PicActivity.this)
                                        .setContentView(com.jalririo.yingyudiandu.R.layout.dialog_ai_diandu)
                                        .setText(com.jalririo.yingyudiandu.R.id.buyactivity_sure, "确认修改")
                                        .setText(R.id.buyactivity_sure_aler_tv1, gson.getMsg())
                                        .show();
                                dialog.setOnClickListener(com.jalririo.yingyudiandu.R.id.buyactivity_sure, v -> {
                                    decreaseUserIntegral(i);
                                    dialog.dismiss();

                                });
                                // Cancel only closes the dialog, so no points are deducted and no
                                // permission is requested.
                                dialog.setOnClickListener(com.jalririo.yingyudiandu.R.id.buyactivity_cancel, v -> {
                                    dialog.dismiss();

                                });

                            } else {
                                ToastUtil.showShort(getApplicationContext(), gson.getMsg());
                            }
                        } catch (Exception c) {
                        }
                    }
                });
    }

    /**
     * Asks the server to deduct points for the change. On code 2000 it marks the home refresh flag
     * and then follows the same permission path as the 2000 branch in checkUpdateLastTime.
     */
    private void decreaseUserIntegral(int i) {
        String url = NetConfig.DECREASEUSERINTEGRAL;
        Map<String, String> herders = new HashMap<String, String>();
        herders.put("APP-Key", "APP-Secret");
        herders.put("APP-Secret", "APP-Secret");
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        map.put("key", SharepUtils.getUserUSER_KEY(this));
        map.put("type", "1");
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .headers(herders)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show_center(PicActivity.this, "请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            GsonResultok gson = new Gson().fromJson(response, GsonResultok.class);
                            int code = gson.getCode();
                            if (code == 2000) {
                                // Stores "1" under "home_m4_refresh" so another screen that reads
                                // this key can tell the points have changed.
                                SharepUtils.setString_info(PicActivity.this, "1", "home_m4_refresh");
                                // 请求相机权限
                                if (i == 1) {
                                    AlertDialogUtilsKt.showRequestPermissionDialog(PicActivity.this, "需要相机权限为您提供拍摄头像服务，请允许应用打开相机权限。",
                                            Constant.CAMERA, isGranted -> {
                                                if (isGranted) {
                                                    autoObtainCameraPermission1();
                                                }
                                                return null;
                                            });
                                } else {
                                    // 请求存储权限
                                    String[] string = Constant.READ_MEDIA_IMAGES;
                                    AlertDialogUtilsKt.showRequestPermissionDialog(PicActivity.this, "需要存储权限为您提供选择头像服务，请允许应用打开存储权限。",
                                            string, isGranted -> {
                                                if (isGranted) {
                                                    autoObtainStoragePermission1(string);
                                                }
                                                return null;
                                            });
                                }

                            } else {
                                // Any other code shows the server's message centered and starts no
                                // permission request.
                                ToastUtil.show_center(PicActivity.this, gson.getMsg());
                            }
                        } catch (Exception c) {
                        }
                    }
                });
    }
}
