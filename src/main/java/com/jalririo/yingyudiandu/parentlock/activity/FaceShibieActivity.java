/*
 * Runs the face-photo step of the parent-lock flow: after a rationale dialog and a camera
 * permission request, the front camera shows a framed preview and a tap on the shutter takes a
 * snapshot. For a logged-in user the JPEG bytes go to OSS, then the presigned public URL is posted
 * to the parent-lock endpoint with uid, key and step 1, and the reply decides where to go next.
 * The fields dialog, ossurl, task and textToSpeech are shared by the camera, upload and HTTP
 * callbacks. ossurl and isAgainLogin let onResume repeat the post after a forced re-login, and the
 * laiyuan extra chooses between handing the raw reply back to the caller and routing by its code.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.umeng.umcrash.UMCrash;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.parentlock.api.bean.UserLockStatusBean;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialogUtilsKt;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.PostFormBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

public class FaceShibieActivity extends ShareBaseActivity implements View.OnClickListener {
    private CameraView cameraView;
    private TextToSpeech textToSpeech;
    private Dialog dialog;
    /**
     * Stays 0 unless the launching intent supplies another value; 0 returns the server reply to
     * the caller, and any other value parses it and opens the next screen.
     */
    private int laiyuan = 0;
    /**
     * URL of the last uploaded photo, kept so a retry after re-login can post it again without a
     * new upload.
     */
    private String ossurl;
    private OSS oss;
    /**
     * Read from the extras and only passed on to the unlock screen.
     */
    private int isshowlock = 0;
    /**
     * Pending OSS upload, kept so onDestroy can cancel it.
     */
    private OSSAsyncTask<PutObjectResult> task;
    private AlertDialog logindialog = null;
    private MultiStatePageManager multiStatePageManager;
    /**
     * Set when the server reports a login on another device; onResume uses it to repost the photo
     * once after the user returns.
     */
    private boolean isAgainLogin = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Joins the parent-lock activity group that exit_parentLock acts on in the cancel and
        // close handlers.
        MyApplication.getInstance().addActivity_parentLock(this);
        setContentView(R.layout.activity_face_shibie);
        // The OSS client must exist before upload_img can run, which happens only after a photo is
        // taken.
        oss = OssUtils.initOss(this);

        initData();
        initView();


        // Shows the rationale dialog first and requests the permission only if the user agrees.
        // The lambda returns null because the callback is a Kotlin function returning Unit.
        AlertDialogUtilsKt.showRequestPermissionDialog(mContext, "需要相机权限为您提供家长锁服务，请允许应用打开相机权限。", Constant.CAMERA, aBoolean -> {
            if (aBoolean) {
                getPermission();
            }
            return null;
        });


    }

    private void initData() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("isshowlock")) {
                isshowlock = bundle.getInt("isshowlock");
            }
        }

        // Defaults to 0 when the extra is absent, which selects the return-to-caller branch in
        // uploadUserLook.
        laiyuan = intent.getIntExtra("laiyuan", 0);


        // The injected page manager supplies the error page used both when the device is offline
        // and when the form post fails.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);
    }

    private void initTTs(String s) {

        // The listener reads the field rather than a local because the engine may become ready
        // later. If the speech is shut down and the field nulled after a photo is taken, the null
        // check stops a late speak call.
        textToSpeech = new TextToSpeech(this,
                i -> {
                    if (i == TextToSpeech.SUCCESS) {
                        if (textToSpeech != null) {
                            textToSpeech.setLanguage(Locale.CHINA);
                            // QUEUE_FLUSH drops anything already queued, so only this prompt is
                            // spoken.
                            textToSpeech.speak(s, TextToSpeech.QUEUE_FLUSH, null, null);
                        }
                    }
                });

    }


    private void initView() {
        ImageView homeback_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView fanhui = (ImageView) findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = (ImageView) findViewById(R.id.iv_ceping_home_share);
        TextView title = (TextView) findViewById(R.id.tv_home_title);
        title.setText("家长锁");
        homeback_off.setVisibility(View.VISIBLE);
        fanhui.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        homeback_off.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);
        ImageView iv_toubeijing = (ImageView) findViewById(R.id.iv_toubeijing);
        ImageView iv_paizhao = (ImageView) findViewById(R.id.iv_paizhao);
        ImageView imageview_yulan = (ImageView) findViewById(R.id.imageview_yulan);

        iv_paizhao.setOnClickListener(this);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // 屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;

        // 按 360:426 的比例设置头像框大小
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width, width * 426 / 360);

        iv_toubeijing.setLayoutParams(para);

        iv_toubeijing.setImageResource(R.drawable.img_renlian);


        // The spoken hint is started during view setup, before the camera opens.
        initTTs("请在光线充足的地方，将人脸放置在绿色框内，准备好之后，再点击拍照");


        cameraView = (CameraView) findViewById(R.id.cameraView_jiazhangsuo);
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        // Tying the camera view to this activity's lifecycle lets it follow the activity's pause
        // and resume.
        cameraView.setLifecycleOwner(this);
        // The view must not ask for the camera permission itself, because getPermission handles
        // the request and the denied case.
        cameraView.setRequestPermissions(false);
        cameraView.setAudio(Audio.OFF);
        cameraView.setFacing(Facing.FRONT);


        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                super.onPictureTaken(result);
                {
                    // Only a return value of "999" counts as logged in. Any other value shows the
                    // login dialog, and the captured picture is dropped.
                    if (SharepUtils.isLogin2(mContext).equals("999")) {

                        // The wait dialog is stored in the shared field so the camera, upload and
                        // HTTP callbacks can close it.
                        dialog = DialogWhiteUtils.showWaitDialog3(mContext, true, false);

                        // The bitmap is decoded only for the on-screen preview; the original byte
                        // array is what gets uploaded.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(result.getData(), 0, result.getData().length);
                        // Stops any instruction still being spoken once the photo is taken, and
                        // nulls the field so onDestroy and the TTS listener skip it.
                        if (textToSpeech != null) {
                            //如果朗读现在没有停下来，就close
                            textToSpeech.stop();
                            //关闭
                            textToSpeech.shutdown();
                            textToSpeech = null;
                        }
                        imageview_yulan.setImageBitmap(bitmap);


                        upload_img(result.getData());


                    } else {
                        showExitLoginDialog(mContext, "请先登录");

                    }

                }
            }

            @Override
            public void onCameraError(CameraException exception) {
                // Closes the wait dialog on a camera error or close so it does not stay on screen
                // when no picture result will arrive.
                super.onCameraError(exception);
                DialogWhiteUtils.closeDialog(dialog);

            }

            @Override
            public void onCameraClosed() {
                super.onCameraClosed();
                DialogWhiteUtils.closeDialog(dialog);
            }

        });
    }

    private void upload_img(byte[] result) {
        //截图后我们将截图上传给服务器进行人脸识别。
        String name = FileUtils.getOssPath("storage/file_tmp/", "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + ".jpg");
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), name, result);
        // Checked after the request is built but before it is sent. When offline, the error page
        // is shown; retry reopens the wait dialog and calls this method again with the same bytes,
        // and finish returns result code 2.
        if (!Util.isConnect(FaceShibieActivity.this)) {
            DialogWhiteUtils.closeDialog(dialog);
            multiStatePageManager.error();
            ((BaseActivity) mContext).setStatusBar();
            multiStatePageManager.setListener(new MultiStatePageManager.OnRetryEventListener() {
                @Override
                public void onRetryEvent() {
                    multiStatePageManager.success();
                    ((BaseActivity) mContext).setStatusBar_mainColor();
                    dialog = DialogWhiteUtils.showWaitDialog3(mContext, true, false);
                    upload_img(result);
                }
            });
            multiStatePageManager.setListener(new MultiStatePageManager.OnFinishEventListener() {
                @Override
                public void onFinishEvent() {
                    setResult(2);
                    finish();
                }
            });
            return;
        }




        // 异步上传，可以设置进度回调
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Builds a public URL for the uploaded object from the same bucket path and name,
                // and stores it so the re-login retry in onResume can reuse it.
                ossurl = oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), name);
                uploadUserLook(ossurl);


            }

            // No error page is shown here, so the user stays on the camera screen and can shoot
            // again. Each non-null exception produces its own toast and custom log, so two toasts
            // appear when both are set.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                DialogWhiteUtils.closeDialog(dialog);
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    ToastUtil.showShort(getApplicationContext(), "上传失败！");

                    UMCrash.generateCustomLog("家长锁上传失败","oss上传失败uid:"+ SharepUtils.getUserUSER_ID(FaceShibieActivity.this)+"  message:"+clientExcepion.getMessage());

                }
                if (serviceException != null) {
                    // 服务异常
                    ToastUtil.showShort(getApplicationContext(), "上传失败！");

                    UMCrash.generateCustomLog("家长锁上传失败","oss上传失败uid:"+ SharepUtils.getUserUSER_ID(FaceShibieActivity.this)+"  message:"+serviceException.getMessage());

                }
            }
        });
    }

    private void getPermission() {
        // The camera opens only when every requested permission is granted and the camera is not
        // already open. A permanent denial leads to the settings dialog, and an ordinary denial
        // does nothing.
        XXPermissions.with(this).permission(Constant.CAMERA).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    if (!cameraView.isOpened()) {
                        cameraView.open();
                    }
                }

            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    show_quanxian_dialog(permissions);
                }

            }
        });





    }


    @Override
    protected void onDestroy() {
        // Shuts down any speech still running and cancels an upload still in flight when the
        // screen goes away.
        super.onDestroy();

        if (textToSpeech != null) {
            //如果朗读现在没有停下来，就close
            textToSpeech.stop();
            //关闭
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        if (task != null) {

            task.cancel();
            task = null;
        }
    }

    private void uploadUserLook(String url) {
       /*
       uid
        key
        step=1
        url_image=
       */
        Map<String, String> papersMap = new HashMap<String, String>();
        papersMap.put("uid", SharepUtils.getUserUSER_ID(mContext));
        papersMap.put("key", SharepUtils.getUserUSER_KEY(mContext));
        papersMap.put("step", "1");
        papersMap.put("url_image", url);
        String urls = NetConfig.PARENTLOOK_UPLOADUSERLOCK;
        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post().url(urls);
        postFormBuilder.params(papersMap).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {

                                                                                                 @Override
                                                                                                 public void onError(Call call, Exception e, int id) {
                                                                                                     // On failure the error page's retry reposts the same
                                                                                                     // URL without uploading again, and finish returns
                                                                                                     // result code 2.
                                                                                                     DialogWhiteUtils.closeDialog(dialog);
                                                                                                     multiStatePageManager.error();
                                                                                                     ((BaseActivity) mContext).setStatusBar();
                                                                                                     multiStatePageManager.setListener(new MultiStatePageManager.OnRetryEventListener() {
                                                                                                         @Override
                                                                                                         public void onRetryEvent() {
                                                                                                             dialog = DialogWhiteUtils.showWaitDialog3(mContext, true, false);
                                                                                                             uploadUserLook(url);
                                                                                                         }
                                                                                                     });
                                                                                                     multiStatePageManager.setListener(new MultiStatePageManager.OnFinishEventListener() {
                                                                                                         @Override
                                                                                                         public void onFinishEvent() {
                                                                                                             setResult(2);
                                                                                                             finish();
                                                                                                         }
                                                                                                     });
                                                                                                 }

                                                                                                 @Override
                                                                                                 public void onResponse(String response, int statid) {
                                                                                                     DialogWhiteUtils.closeDialog(dialog);
                                                                                                     // Clears the error page and restores the main status
                                                                                                     // bar colour before branching, so a reply after a
                                                                                                     // retry lands on the normal page.
                                                                                                     multiStatePageManager.success();
                                                                                                     ((BaseActivity) mContext).setStatusBar_mainColor();

                                                                                                     // With laiyuan 0 the reply is not parsed: it goes
                                                                                                     // back unchanged in the "response" extra with result
                                                                                                     // code 1. The intent serves only as the result data.
                                                                                                     if (laiyuan == 0) {
                                                                                                         Intent intent_google = new Intent(FaceShibieActivity.this, X5WebActivity.class);
                                                                                                         intent_google.putExtra("response", response);
                                                                                                         FaceShibieActivity.this.setResult(1, intent_google);
                                                                                                         finish();
                                                                                                     } else {
                                                                                                         // Every other laiyuan value parses the reply and
                                                                                                         // branches on its code. Code 2000 opens the unlock
                                                                                                         // screen with a token, 2003 shows the server message
                                                                                                         // and stays here, 2099 forces a re-login, and any
                                                                                                         // other code opens the no-parent screen.
                                                                                                         UserLockStatusBean userLockStatusBean = new Gson().fromJson(response, UserLockStatusBean.class);
                                                                                                         int code = userLockStatusBean.getCode();


                                                                                                         if (code == 2000) {
                                                                                                             Intent intent = new Intent(FaceShibieActivity.this, ParentLockUnlockActivity.class);
                                                                                                             Bundle bundle = new Bundle();
                                                                                                             bundle.putInt("from", 0);
                                                                                                             bundle.putInt("isshowlock", isshowlock);
                                                                                                             // Passes the token from the reply's data object on
                                                                                                             // as "locktoken", along with from = 0 and the
                                                                                                             // isshowlock value received at start.
                                                                                                             bundle.putString("locktoken", userLockStatusBean.getDataBean().getStoken());
                                                                                                             intent.putExtras(bundle);
                                                                                                             startActivity(intent);
                                                                                                             finish();
                                                                                                         } else if (code == 2003) {
                                                                                                             ToastUtil.showShort(mContext, userLockStatusBean.getMsg());
                                                                                                         } else if (code == 2099) {
                                                                                                             // The flag is set before the login dialog is shown,
                                                                                                             // so onResume reposts ossurl once the user comes
                                                                                                             // back from logging in.
                                                                                                             isAgainLogin = true;
                                                                                                             HttpUtils.AgainLogin2();
                                                                                                             showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录");
                                                                                                         } else {
                                                                                                             Intent intent = new Intent(FaceShibieActivity.this, ParentLockNoParentActivity.class);

                                                                                                             startActivity(intent);
                                                                                                             finish();
                                                                                                         }

                                                                                                     }


                                                                                                 }


                                                                                             }


        );


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reposting, so each forced re-login gives only one automatic
        // retry.
        if (isAgainLogin) {
            isAgainLogin = false;
            //去请求一次数据
            dialog = DialogWhiteUtils.showWaitDialog3(mContext, true, false);
            uploadUserLook(ossurl);
        }
    }

    private void showExitLoginDialog(Context contexts, String text) {
        // Returns early while a login dialog is already showing, so repeated triggers do not stack
        // dialogs.
        if (logindialog != null) {
            if (logindialog.isShowing()) {
                return;
            }
        }
        logindialog = new AlertDialog.Builder(contexts)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, text)
                .show();


        // Not cancelable, so the user must pick log in or cancel.
        logindialog.setCancelable(false);


        logindialog.setOnClickListener(R.id.buyactivity_sure,
                view -> {
                    Intent intent = new Intent(contexts, LoginActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isfinish", "1");
                    bundle.putString("is_need_resfresh", "1");
                    intent.putExtras(bundle);
                    contexts.startActivity(intent);

                    logindialog.dismiss();
                    logindialog = null;
                });

        logindialog.setOnClickListener(R.id.buyactivity_cancel,
                view -> {

                    logindialog.dismiss();
                    logindialog = null;

                    // Cancel also closes the parent-lock activity group that this screen joined in
                    // onCreate.
                    MyApplication.getInstance().exit_parentLock();

                });
    }


    private void show_quanxian_dialog(List<String> permissions) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要相机权限为您提供家长锁服务，请您前往系统设置进行开启。")
                .show();

        alertDialog.setOnClickListener(R.id.buyactivity_sure,
                view -> {

                    // Opens the system settings page for the permanently denied permissions;
                    // nothing here re-checks them on return.
                    XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
                    alertDialog.dismiss();
                });

        alertDialog.setOnClickListener(R.id.buyactivity_cancel,
                view -> {

                    alertDialog.dismiss();
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ceping_home_share:
                // The share popup is anchored to the face layout view.
                View b = findViewById(R.id.re_facelayout);
                initSharePopupWindow(b);
                break;
            case R.id.iv_paizhao:

                // Ignores taps while a picture is already being taken, so a double tap does not
                // fire a second snapshot.
                if (cameraView.isTakingPicture()) return;
                {
                    // Takes a snapshot of the preview stream rather than a full capture; the
                    // result arrives in onPictureTaken.
                    cameraView.takePictureSnapshot();
                }

                break;
            case R.id.iv_web_back:
                // Back finishes without setting a result. Close instead sets result code 2 and
                // exits the whole parent-lock group.
                finish();
                break;
            case R.id.tv_web_off:
                setResult(2);
                MyApplication.getInstance().exit_parentLock();
                finish();
                break;
            default:
                break;
        }
    }

}
