/*
 * Runs the camera screen for photographing a book page, or for picking one from the gallery, and
 * hands the result to DealImg2Activity. onCreate reads the book extras, builds a timestamped
 * output path in the external cache, and registers the gallery picker. It then asks for camera
 * permission, wires the listeners and checks with the server whether this shot is free. initView
 * sizes an on-screen frame (view_1) and masks everything outside it. A camera snapshot is written
 * to pub_path and sent on with the frame's bounds. A gallery pick goes through PicCrop and reaches
 * cropHandler, which sends only the image URI. In both cases this activity finishes after starting
 * the next one.
 */
package com.jalririo.yingyudiandu.diandubook2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.CommonintBean;
import com.jalririo.yingyudiandu.diandubook.widget.CoverDrawable;
import com.jalririo.yingyudiandu.listeningexam.util.MediaManagerNew;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.utils.DataCleanManager;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.MatisseUtilKt;
import com.jalririo.yingyudiandu.utils.PicCrop;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialogUtilsKt;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import github.leavesczy.matisse.Matisse;
import github.leavesczy.matisse.MatisseContract;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class paizhao2 extends BaseActivity {
    private Button button;
    private CameraView cameraView;
    private LinearLayout diandush_examplelayout;
    /**
     * Output file for camera snapshots, fixed once per onCreate by a millisecond timestamp, so
     * each launch of the screen writes a different file name.
     */
    private String pub_path;
    /**
     * "0" means no book id was passed; getPaishuCount then omits book_id from its request.
     */
    private String bid = "0";
    private String page = "0";
    private String tipText;
    /**
     * Frame size in pixels, filled after layout in initView and later sent, inset, to
     * DealImg2Activity; both stay 0 until that posted layout pass runs.
     */
    private int width;
    private int height;
    /**
     * Horizontal margin applied to each side of view_1 when the frame has to shrink, otherwise
     * left at 0.
     */
    private int margin;

    /**
     * Gallery picker launcher; it must be registered in onCreate, because the activity-result API
     * rejects registration once the activity is started.
     */
    private ActivityResultLauncher<Matisse> mediaPickerLauncher;

    /**
     * Per-book page limit as text, only passed through to dialogs and the next activity, never
     * parsed here.
     */
    private String max_book_page_count = "0";
    private Button bt_paizhaobackhome;
    private View view_1;

    public paizhao2() {
        this.margin = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.supportRequestWindowFeature(1);
        this.FullScreen();
        this.setContentView(R.layout.activity_paizhao);
        Bundle bundle = this.getIntent().getExtras();
        // Each extra is copied only when present, so a missing key keeps the "0" default instead
        // of overwriting it with null.
        if (bundle != null && bundle.containsKey("bid")) {
            this.bid = bundle.getString("bid");
        }

        if (bundle != null && bundle.containsKey("page")) {
            this.page = bundle.getString("page");
        }

        if (bundle != null && bundle.containsKey("max_book_page_count")) {
            this.max_book_page_count = bundle.getString("max_book_page_count");
            LogU.Le("PZ max_book_page_count", this.max_book_page_count);
        }

        // Registering under the PAISHU2 scope lets the page-limit dialog close this screen
        // together with the rest of that scope via exitActivity.
        MyApplication.getInstance().addActivity(MyApplication.ActivityScope.PAISHU2, this);
        this.tipText = this.getResources().getString(R.string.diandushu_paizhaotishi2);
        this.initTTs(this.tipText);
        String content = mContext.getExternalCacheDir().getPath() + "/Images";
        // Example: a start at time 1700000000000 gives <external
        // cache>/Images/paishu_1700000000000.jpg.
        this.pub_path = content + "/paishu_" + System.currentTimeMillis() + ".jpg";
        File fm = new File(content);
        if (!fm.exists()) {
            fm.mkdirs();
        }

        DataCleanManager.cleanCustomCache(content);


        // Picker result: only the first selected item is used, and an empty or null list does
        // nothing. PicCrop is told the source is the picker before the URI is handed over, so the
        // crop outcome comes back through onActivityResult and cropHandler.
        mediaPickerLauncher = registerForActivityResult(new MatisseContract(), list -> {
            //选图回调
            if (list != null && !list.isEmpty()) {
                //裁剪数值
                PicCrop.cropFromMatisse(2);
                PicCrop.onActivityResult2(list.get(0).getUri(), paizhao2.this);
            }
        });
        this.initView();


        //动态权限申请
        AlertDialogUtilsKt.showRequestPermissionDialog(mContext, "需要相机权限为您提供拍书服务，请允许应用打开相机权限。", Constant.CAMERA, aBoolean -> {
            if (aBoolean) {

                this.getPermissions_yulan();
            }
            return null;

        });
        this.listener();
        this.getPaishuCount();
    }

    /**
     * Asks the server whether this shot is free and, if not, makes the user accept the point
     * charge or leave. Only code 2000 leads to any action, and a network error is silently
     * ignored. book_id is sent only for a real book, so a first shot (bid "0") is checked per user
     * only.
     */
    private void getPaishuCount() {
        String url = NetConfig.PAISHU_IS_USE;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this.mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(this.mContext));
        if (!"0".equals(this.bid)) {
            params.put("book_id", this.bid);
        }

        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
            public void onError(Call call, Exception e, int id) {
            }

            public void onResponse(String response, int id) {
                CommonintBean gsonbean = new Gson().fromJson(response, CommonintBean.class);
                if (gsonbean.getCode() == 2000) {
                    // Data 1 means no dialog at all, and the user can shoot at once.
                    if (gsonbean.getData() == 1) {
                        return;
                    }

                    // Data 7 means the book's page limit is reached; the dialog cannot be
                    // cancelled, and its button closes every PAISHU2-scoped activity, not just
                    // this one.
                    if (gsonbean.getData() == 7) {
                        final AlertDialog alertdialog = new AlertDialog.Builder(paizhao2.this.mContext).setContentView(R.layout.dialog_ai_diandu_single).setText(R.id.buyactivity_sure, "知道了").setText(R.id.buyactivity_sure_aler_tv1, "每本书最多拍" + paizhao2.this.max_book_page_count + "页，您已超限请重新拍一本书").show();
                        alertdialog.setCancelable(false);
                        alertdialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                            alertdialog.dismiss();
                            MyApplication.getInstance().exitActivity(MyApplication.ActivityScope.PAISHU2);
                        });
                        return;
                    }

                    // Any other data value falls through to the charge dialog; the price comes
                    // from the locally stored "paishu_page_jifen" value, not from this response.
                    final String jifen2 = SharepUtils.getString_info(paizhao2.this.mContext, "paishu_page_jifen");
                    final AlertDialog alertdialog = new AlertDialog.Builder(paizhao2.this.mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "同意扣积分").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "每人每天免费拍一次，您今天已经拍过一次了，如果要继续拍书，每次将扣" + jifen2 + "积分").show();
                    alertdialog.setCancelable(false);
                    alertdialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                        // Compares the price with the user's stored points: a price of 20 and a
                        // balance of 15 opens the top-up dialog, while 20 and 30 just closes the
                        // charge dialog so shooting can go on.
                        if (Integer.parseInt(jifen2) > Integer.parseInt(SharepUtils.getINTERGRAL(paizhao2.this.mContext))) {
                            final AlertDialog alertdialog2 = new AlertDialog.Builder(paizhao2.this.mContext).setContentView(R.layout.common_task_alert).setText(R.id.buyactivity_sure, "做任务赚积分").setText(R.id.tv_ceping_prompt, "积分不足，请先充值或做任务\n赚积分").show();
                            alertdialog2.setCancelable(false);
                            alertdialog2.setOnClickListener(R.id.buyactivity_sure, v1 -> {
                                Intent intent = new Intent(paizhao2.this.mContext, TaskActivity.class);
                                paizhao2.this.startActivity(intent);
                                alertdialog2.dismiss();
                            });
                            alertdialog2.setOnClickListener(R.id.buyactivity_cancel, v1 -> {
                                alertdialog2.dismiss();
                                paizhao2.this.finish();
                            });
                        }

                        // The charge dialog is dismissed in both branches; when points are short,
                        // the top-up dialog stays as the only way forward, to TaskActivity or out
                        // of the screen.
                        alertdialog.dismiss();
                    });
                    alertdialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                        alertdialog.dismiss();
                        paizhao2.this.finish();
                    });
                }

            }
        });
    }

    /**
     * Requests the camera permission and opens the preview only when every requested permission is
     * granted. The isOpened check keeps a second grant, for example from the shutter button, from
     * reopening an already running camera.
     */
    private void getPermissions_yulan() {
        XXPermissions.with(this).permission(Constant.CAMERA).request(new OnPermissionCallback() {
            public void onGranted(List<String> permissions, boolean all) {
                if (!all) {
                    return;
                }

                if (!paizhao2.this.cameraView.isOpened()) {
                    paizhao2.this.cameraView.open();
                }
            }

            public void onDenied(List<String> permissions, boolean never) {
                // Only a permanent denial leads to the settings dialog; an ordinary denial just
                // leaves the preview closed.
                if (never) {

                    //拒绝授权做一些提示，比如跳转系统设置页面等
                    paizhao2.this.show_quanxian_dialog("需要相机权限为您提供拍书服务，请您前往系统设置进行开启。", permissions);
                }

            }
        });
    }

    /**
     * Shared by the camera and storage paths: offers to jump to the app's system permission page
     * for the given permissions, or simply closes.
     */
    private void show_quanxian_dialog(String msg, List<String> permissions) {
        AlertDialog alertdialog = new AlertDialog.Builder(this).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去设置").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, msg).show();
        alertdialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
            alertdialog.dismiss();
        });
        alertdialog.setOnClickListener(R.id.buyactivity_cancel, v -> alertdialog.dismiss());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the immersive layout comes back after returning from the
        // picker, crop, settings or task screens.
        this.FullScreen();

    }

    /**
     * Lets the content draw behind transparent system bars and hides the navigation bar; with the
     * sticky immersive flag, a swipe shows it only for a short time.
     */
    private void FullScreen() {
        Window w = this.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        w.setStatusBarColor(Color.TRANSPARENT);
        w.setNavigationBarColor(Color.TRANSPARENT);

    }

    /**
     * Plays the spoken shooting reminder from the app assets; the completion callback does
     * nothing.
     */
    private void initTTs(final String str) {
        MediaManagerNew.playAssetsSound("ps_takephoto_remind.mp3", mContext, mediaPlayer -> {

        });

    }

    private void initView() {
        this.cameraView = this.findViewById(R.id.cameraView);
        this.diandush_examplelayout = this.findViewById(R.id.diandush_examplelayout);
        CameraLogger.setLogLevel(0);
        // Binding the camera to this activity's lifecycle lets the view open and close with resume
        // and pause, besides the explicit open after permission.
        this.cameraView.setLifecycleOwner(this);
        // The view must not ask for permission by itself, because permission is handled through
        // XXPermissions and the dialogs above.
        this.cameraView.setRequestPermissions(false);
        this.cameraView.setAudio(Audio.OFF);
        final TextView tv = this.findViewById(R.id.textView);
        tv.setText(this.tipText);
        this.bt_paizhaobackhome = this.findViewById(R.id.bt_paizhaobackhome);
        this.button = this.findViewById(R.id.button);
        this.view_1 = this.findViewById(R.id.view_1);
        final RelativeLayout bottomLayout = this.findViewById(R.id.ll_bottom_btn);
        int width;
        int height;
        // API 30 and up reads the current window bounds, while older versions fall back to display
        // metrics; both give the screen size used to fit the frame.
        if (Build.VERSION.SDK_INT >= 30) {
            width = this.getWindowManager().getCurrentWindowMetrics().getBounds().width();
            height = this.getWindowManager().getCurrentWindowMetrics().getBounds().height();
        } else {
            final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }

        final int screenHeight = height;
        final int screenWidth = width;
        // Posted so that view_1, the text and the bottom bar have been measured before their
        // heights are read.
        this.view_1.post(() -> {
            paizhao2.this.height = this.view_1.getHeight();
            paizhao2.this.width = this.view_1.getWidth();
            final int btn_height = bottomLayout.getHeight();
            final int t_height = tv.getHeight();
            // Space left for the frame is the screen height minus the prompt text and the button
            // bar. If the frame plus a 60 px gap does not fit, it is shrunk to that space minus 60
            // with a 1:1.44 width-to-height ratio. Example: screen 2000×1080, text 200, bar 300
            // gives 1500; a 1480 px frame fails (1500-1480-60 < 0), becomes 1440×1000, and gets a
            // margin of 40 on each side.
            int tempheight = screenHeight - t_height - btn_height;
            if ((tempheight - paizhao2.this.height - 60) < 0) {
                tempheight = tempheight - 60;
                paizhao2.this.height = tempheight;
                paizhao2.this.width = (int) (tempheight / 1.44);
                paizhao2.this.margin = (screenWidth - paizhao2.this.width) / 2;
                final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.view_1.getLayoutParams();

                params.leftMargin = paizhao2.this.margin;
                params.rightMargin = paizhao2.this.margin;
                this.view_1.setLayoutParams(params);
                // Posted again because the new margins only change view_1's bounds after the next
                // layout pass; reading them at once would mask the old frame.
                this.view_1.post(() -> {
                    // 高亮显示（取消遮罩）
                    final int l = paizhao2.this.view_1.getLeft();
                    final int t = paizhao2.this.view_1.getTop();
                    final int r = paizhao2.this.view_1.getRight();
                    final int b = paizhao2.this.view_1.getBottom();

                    paizhao2.this.findViewById(R.id.fl2).setBackground(new CoverDrawable(new ColorDrawable(paizhao2.this.getResources().getColor(R.color.black)), l, t, r, b, 0, 0));
                });
            } else {
                // 高亮显示（取消遮罩）
                final int l2 = paizhao2.this.view_1.getLeft();
                final int t2 = paizhao2.this.view_1.getTop();
                final int r2 = paizhao2.this.view_1.getRight();
                final int b2 = paizhao2.this.view_1.getBottom();

                paizhao2.this.findViewById(R.id.fl2).setBackground(new CoverDrawable(new ColorDrawable(paizhao2.this.getResources().getColor(R.color.black)), l2, t2, r2, b2, 0, 0));

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MediaManagerNew.isplaying()) {
            MediaManagerNew.stop();
        }
        // Releases the camera view explicitly when the screen is destroyed, after stopping any
        // playing prompt.
        this.cameraView.destroy();
    }

    //返回的PicCrop
    private final PicCrop.CropHandler cropHandler = new PicCrop.CropHandler() {
        public void handleCropResult(Uri imageUri, int fromPiccrop) {
            if (imageUri != null) {

                Intent intent = new Intent(paizhao2.this, DealImg2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("uri", imageUri.toString());
                bundle.putString("bid", paizhao2.this.bid);
                bundle.putBoolean("isselectimg", true);

                bundle.putString("max_book_page_count", paizhao2.this.max_book_page_count);
                intent.putExtras(bundle);
                paizhao2.this.startActivity(intent);
                paizhao2.this.finish();
            }

        }


        // A failed crop does nothing, so the camera screen stays open.
        public void handleCropError(Intent result) {
            //裁剪失败

        }
    };


    //获取存储权限
    private void autoObtainStoragePermission(String[] permissionList) {
        // Opens the single-image picker only once all storage permissions are granted; a permanent
        // denial leads to the settings dialog instead.
        XXPermissions.with(this).permission(permissionList).request(new OnPermissionCallback() {
            public void onGranted(List<String> permissions, boolean all) {
                if (!all) {
                    return;
                }
                mediaPickerLauncher.launch(MatisseUtilKt.getMatisse(1));


            }

            public void onDenied(List<String> permissions, boolean never) {
                if (never) {

                    //拒绝授权做一些提示，比如跳转系统设置页面等
                    paizhao2.this.show_quanxian_dialog("需要存储权限为您提供相册服务，请您前往系统设置进行开启。", permissions);


                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancel of the camera or the crop request replays the spoken prompt;
        // every other non-OK result is ignored.
        if (resultCode == RESULT_OK) {
            // Successful results go to PicCrop together with cropHandler, which is where a
            // finished crop starts the next screen.
            PicCrop.onActivityResult(requestCode, resultCode, data, this, this.cropHandler);

        } else if ((requestCode != PicCrop.REQUEST_CAMERA || (resultCode != RESULT_CANCELED)) && (requestCode != PicCrop.REQUEST_CROP || (resultCode != RESULT_CANCELED))) {

        } else {
            this.initTTs(this.tipText);
        }
    }

    private void listener() {
        // Stops the prompt before closing so it does not keep playing after the screen is gone.
        this.bt_paizhaobackhome.setOnClickListener(v -> {
            if (MediaManagerNew.isplaying()) {
                MediaManagerNew.stop();
            }

            paizhao2.this.finish();
        });
        ((Button) this.findViewById(R.id.bt_example)).setOnClickListener(v -> {
            if (MediaManagerNew.isplaying()) {
                MediaManagerNew.stop();
            }
            String[] permissionList = Constant.READ_MEDIA_IMAGES;
            AlertDialogUtilsKt.showRequestPermissionDialog(mContext, "需要存储权限为您提供选择图片服务，请允许应用打开存储权限。", permissionList, (aBoolean) -> {
                if (aBoolean) {
                    autoObtainStoragePermission(permissionList);

                }
                return null;
            });


        });
        ImageView iv_example = this.findViewById(R.id.iv_example);
        ImageView iv_closeexample = this.findViewById(R.id.iv_closeexample);
        // Shows the example overlay above the camera; making it clickable makes it consume taps so
        // they do not reach the views beneath. The close handler hides it again and replays the
        // reminder.
        iv_example.setOnClickListener(v -> {
            diandush_examplelayout.setVisibility(View.VISIBLE);
            diandush_examplelayout.bringToFront();
            diandush_examplelayout.setClickable(true);
            iv_closeexample.setOnClickListener(v1 -> {

                diandush_examplelayout.setVisibility(View.GONE);
                paizhao2.this.initTTs(paizhao2.this.tipText);
            });
            if (MediaManagerNew.isplaying()) {
                MediaManagerNew.stop();
            }
        });

        // Shutter: without camera permission it asks again and returns without shooting. Otherwise
        // it logs an analytics event, stops the prompt, and ignores taps while a snapshot is still
        // in progress, so double taps cannot start overlapping captures.
        this.button.setOnClickListener(v -> {

            //判断相机权限是否打开
            if (!XXPermissions.isGranted(paizhao2.this, Constant.CAMERA)) {
                AlertDialogUtilsKt.showRequestPermissionDialog(mContext, "需要相机权限为您提供拍书服务，请允许应用打开相机权限。", Constant.CAMERA, aBoolean -> {
                    if (aBoolean) {

                        paizhao2.this.getPermissions_yulan();
                    }
                    return null;

                });
                return;
            }

            MobclickAgent.onEvent(mContext, "diandushupaizhao");
            if (MediaManagerNew.isplaying()) {
                MediaManagerNew.stop();
            }
            if (paizhao2.this.cameraView.isTakingPicture()) {
                return;
            }

            paizhao2.this.cameraView.takePictureSnapshot();
        });
        //相机回调
        this.cameraView.addCameraListener(new CameraListener() {
            public void onCameraOpened(CameraOptions options) {
                super.onCameraOpened(options);
            }

            public void onCameraError(CameraException exception) {
                super.onCameraError(exception);
            }

            // A stale file at pub_path is deleted and recreated empty before the snapshot bytes
            // are written; if creating it throws, nothing is written and the screen stays open.
            public void onPictureTaken(PictureResult result) {
                super.onPictureTaken(result);
                try {

                    final File file = new File(paizhao2.this.pub_path);
                    if (file.exists()) {
                        file.delete();
                    }

                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    // The write is asynchronous, so navigation happens in its callback only after
                    // the file exists.
                    CameraUtils.writeToFile(result.getData(), file, myfile -> {
                        Intent intent = new Intent(paizhao2.this, DealImg2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("max_book_page_count", paizhao2.this.max_book_page_count);
                        // The frame is sent inset by 4 px on each side: x and y add 4, and width
                        // and height subtract 8. Example: a frame at (40, 300) of size 1000×1440
                        // is sent as (44, 304) and 992×1432.
                        bundle.putInt("x", paizhao2.this.view_1.getLeft() + 4);
                        bundle.putInt("y", paizhao2.this.view_1.getTop() + 4);

                        bundle.putString("path", paizhao2.this.pub_path);
                        bundle.putString("uri", Uri.fromFile(myfile).toString());

                        bundle.putInt("height", paizhao2.this.height - 8);
                        bundle.putInt("width", paizhao2.this.width - 8);
                        bundle.putInt("margin", paizhao2.this.margin);
                        bundle.putString("bid", paizhao2.this.bid);

                        intent.putExtras(bundle);
                        paizhao2.this.startActivity(intent);
                        paizhao2.this.finish();
                    });
                } catch (IOException ignored) {
                }

            }
        });
    }

    /**
     * Dims or restores the whole window by setting its alpha, expected in the 0 to 1 range, and
     * applies the change to the window attributes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(2);
    }
}
