/*
 * Runs a page-capture screen: it reads book details from the launching intent, speaks and shows a
 * prompt through TextToSpeech, and opens a CameraView once camera permission is granted. After
 * layout, initView sizes a frame view and paints a CoverDrawable from its bounds. A shutter tap
 * takes a snapshot, writes it to pub_path and starts DealImgActivity with the file and the frame
 * geometry. An album path instead picks an image with Matisse, crops it through PicCrop and
 * reaches DealImgActivity via cropHandler. A per-user counter read from SharepUtils blocks both
 * paths once it reaches 3.
 */
package com.jalririo.yingyudiandu.diandubook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.jalririo.yingyudiandu.diandubook.widget.CoverDrawable;
import com.jalririo.yingyudiandu.utils.DataCleanManager;
import com.jalririo.yingyudiandu.utils.MatisseUtilKt;
import com.jalririo.yingyudiandu.utils.PicCrop;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialogUtilsKt;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import github.leavesczy.matisse.Matisse;
import github.leavesczy.matisse.MatisseContract;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

/**
 * Camera and album entry point; the TTS engine is created in initTTs and shut down wherever the
 * user leaves the prompt, and is rebuilt when the prompt should play again.
 */
public class paizhao extends BaseActivity {
    /**
     * Destination of the captured JPEG, fixed once in onCreate, so every capture made by this
     * instance writes to the same file.
     */
    private String pub_path;
    /**
     * Book details copied from the intent only when their keys are present; they are forwarded to
     * DealImgActivity only when what is 2.
     */
    private String bid;
    private String pid;
    private String title;
    private String page;

    private TextToSpeech textToSpeech;
    private Button bt_paizhaobackhome;
    /**
     * Prompt shown in textView and spoken by TTS; spoken again after a cancelled camera or crop
     * request and after the example panel closes.
     */
    private String tipText;

    /**
     * Mode read from the intent; 2 selects the page-specific prompt and forwarding of book
     * details, any other value the generic prompt resource.
     */
    private int what = 0;
    private CameraView cameraView;
    private Button button;
    private View view_1;
    private LinearLayout diandush_examplelayout;

    /**
     * Frame size and side margin set by the post in initView; onPictureTaken sends them, with the
     * frame position, to DealImgActivity.
     */
    private int margin = 0;
    private int height;
    private int width;
    private ActivityResultLauncher<Matisse> mediaPickerLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        FullScreen();
        this.setContentView(R.layout.activity_paizhao);
        Bundle extra = this.getIntent().getExtras();
        if (extra != null && extra.containsKey("what")) {
            what = extra.getInt("what");
        }
        if (extra != null && extra.containsKey("page")) {
            page = extra.getString("page");
        }
        if (extra != null && extra.containsKey("title")) {
            title = extra.getString("title");
        }
        if (extra != null && extra.containsKey("bid")) {
            bid = extra.getString("bid");
        }
        if (extra != null && extra.containsKey("pid")) {
            pid = extra.getString("pid");
        }
        // With what equal to 2 the prompt is formatted with the page, and with the title as well
        // only when StringUtils reports it non-empty.
        if (what == 2) {
            if (StringUtils.isNotEmptypro(title)) {
                tipText = MessageFormat.format("\u8BF7\u62CD\u6444{0}\u7684\u7B2C{1}\u9875", title, page);
            } else {
                tipText = MessageFormat.format("\u8BF7\u62CD\u6444\u7B2C{0}\u9875", page);
            }
            this.initTTs(tipText);
        } else {
            tipText = this.getResources().getString(R.string.diandushu_paizhaotishi);
            this.initTTs(tipText);
        }
        //拍照确定路径保存路径
        String rootDir = mContext.getExternalCacheDir().getPath() + "/Images";
        // The millisecond timestamp makes the file name differ between activity instances.
        pub_path = rootDir + "/diandushu_" + System.currentTimeMillis() + ".jpg";
        File file = new File(rootDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        //清除图片文件夹缓存
        DataCleanManager.cleanCustomCache(rootDir);
        // registerForActivityResult has to be called before the activity is started, which is why
        // it sits in onCreate; only the first picked item is cropped, after cropFromMatisse(2) is
        // called.
        mediaPickerLauncher = registerForActivityResult(new MatisseContract(), matisses -> {
            if (matisses != null && !matisses.isEmpty()) {
                PicCrop.cropFromMatisse(2);
                PicCrop.onActivityResult2(matisses.get(0).getUri(), this);
            }
        });
        initView();
        // The camera opens only if this dialog reports granted and XXPermissions then confirms all
        // permissions; declining leaves it closed until the shutter button asks again.
        AlertDialogUtilsKt.showRequestPermissionDialog(mContext, "需要相机权限为您提供拍书服务，请允许应用打开相机权限。", Constant.CAMERA, granted -> {
            if (granted) {
                getPermissions_yulan();
            }
            return null;
        });
        // Must run after initView, because its listeners use the views and cameraView found there.
        listener();
    }


    private void getPermissions_yulan() {
        XXPermissions.with(this)
                // 权限名
                .permission(Constant.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // Guard keeps a second grant (from the shutter-button path) from
                            // reopening a camera that is already open.
                            if (!cameraView.isOpened()) {
                                cameraView.open();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Only a permanent denial leads to the settings dialog; an ordinary denial
                        // does nothing.
                        if (never) {
                            show_quanxian_dialog("需要相机权限为您提供书服务，请您前往系统设置进行开启。", permissions);
                        }
                    }
                });
    }

    private void show_quanxian_dialog(String contentname, List<String> permissions) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, contentname)
                .show();
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            // Opens the system permission page for exactly the denied permissions, then closes the
            // dialog.
            XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
            alertDialog.dismiss();
        });

        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> alertDialog.dismiss());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume so the transparent bars and hidden navigation are restored
        // when the activity returns to the foreground.
        FullScreen();
    }

    private void FullScreen() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //告诉系统，我的内容可以填充到内容区
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * Builds a new engine on every call; the text is spoken only once initialisation succeeds, and
     * QUEUE_FLUSH drops anything still queued.
     */
    private void initTTs(String text) {
        textToSpeech = new TextToSpeech(this, status -> {
            //如果装载TTS引擎成功
            if(status == TextToSpeech.SUCCESS) {
                //设置使用中文语音朗读
                textToSpeech.setLanguage(Locale.CHINA);
                //设置语音文本
                textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null,null);
            }
        });
    }


    private void initView() {
        cameraView = (CameraView) this.findViewById(R.id.cameraView);
        diandush_examplelayout = (LinearLayout)this.findViewById(R.id.diandush_examplelayout);
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        // CameraView follows the activity lifecycle; it is told not to ask for permissions itself
        // because XXPermissions handles them, and audio is off because only stills are taken.
        cameraView.setLifecycleOwner(this);
        cameraView.setRequestPermissions(false);
        cameraView.setAudio(Audio.OFF);
        TextView textView = findViewById(R.id.textView);
        textView.setText(tipText);

        bt_paizhaobackhome = (Button) this.findViewById(R.id.bt_paizhaobackhome);
        button = (Button) findViewById(R.id.button);
        view_1 = this.findViewById(R.id.view_1);

        int width;
        int height;
        RelativeLayout ll_bottom_btn = (RelativeLayout)findViewById(R.id.ll_bottom_btn);
        // API 30 and above read the current window bounds; older versions fall back to the display
        // metrics.
        if (Build.VERSION.SDK_INT >= 30) {
            width = this.getWindowManager().getCurrentWindowMetrics().getBounds().width();
            height = this.getWindowManager().getCurrentWindowMetrics().getBounds().height();
        } else {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
        // Window size, kept apart from the frame size that the lambda stores in the fields of the
        // same names.
        int entireHeight = height;
        int entireWidht = width;
        //获取view可视区域
        view_1.post(() -> {
            this.height = view_1.getHeight();
            this.width = view_1.getWidth();
            int bottomht = ll_bottom_btn.getHeight();
            int titlehtde =  textView.getHeight();
            int diff = entireHeight-titlehtde-bottomht;
            // Example: window 2000 px, title 100, bottom bar 300 gives diff 1600; a 1600 px frame
            // leaves diff2 = -60, so the frame shrinks to 1540 high, 1069 wide ((int)(1540/1.44)
            // truncates 1069.44), and a 1080 px window gives margins of (1080-1069)/2 = 5.
            int diff2 = diff - this.height-60;
            if (diff2 <0){
                int newHeight = diff-60;
                this.height = newHeight;
                // Width follows height at a fixed 1.44 height-to-width ratio, and equal margins
                // centre the frame horizontally.
                int newWidth = (int)(newHeight/1.44);
                this.width = newWidth;
                margin = (entireWidht-newWidth)/2;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view_1.getLayoutParams();
                params.leftMargin = margin;
                params.rightMargin = margin;
                view_1.setLayoutParams(params);
                // Posted again so the new margins are laid out before the frame bounds are read.
                view_1.post(() -> {
                    int left = view_1.getLeft(); //获取控件左侧的位置
                    int top = view_1.getTop();//获取控件顶部位置
                    int right = view_1.getRight();//控件的右侧位置
                    int bottom = view_1.getBottom();//控件的底部位置
                    // fl2's background is built from a black ColorDrawable and the frame's current
                    // edges, so it is recomputed after any resize.
                    findViewById(R.id.fl2).setBackground(new CoverDrawable(new ColorDrawable(getResources().getColor(R.color.black)),
                            left, top,  right, bottom, 0, 0));
                });
            }else{
                int left = view_1.getLeft(); //获取控件左侧的位置
                int top = view_1.getTop();//获取控件顶部位置
                int right = view_1.getRight();//控件的右侧位置
                int bottom = view_1.getBottom();//控件的底部位置
                // Frame already fits, so its measured size and zero margin are kept and its bounds
                // used as they are.
                findViewById(R.id.fl2).setBackground(new CoverDrawable(new ColorDrawable(getResources().getColor(R.color.black)),
                        left, top,  right, bottom, 0, 0));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        // Releases the camera after TTS is stopped, since onDestroy is the last chance to do both.
        cameraView.destroy();
    }

    private void autoObtainStoragePermission(String[] permissions) {
        XXPermissions.with(this)
                // 权限名
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // Opens the picker only when every requested storage permission is
                            // granted.
                            mediaPickerLauncher.launch(MatisseUtilKt.getMatisse(1));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            show_quanxian_dialog("需要存储权限为您提供相册服务，请您前往系统设置进行开启。", permissions);
                        }
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every successful result goes to PicCrop, which reports back through cropHandler.
        if (resultCode == Activity.RESULT_OK) {
            // 处理结果
            PicCrop.onActivityResult(requestCode, resultCode, data, this, cropHandler);
        } else if ((requestCode == PicCrop.REQUEST_CAMERA && resultCode == RESULT_CANCELED) || (requestCode == PicCrop.REQUEST_CROP && resultCode == RESULT_CANCELED)) {
            this.initTTs(tipText);
        }
    }

    //结果处理
    private final PicCrop.CropHandler cropHandler = new PicCrop.CropHandler() {
        @Override
        public void handleCropResult(Uri resultUri, int requestcode) {
            // Only a non-null crop result leaves this screen; the isselectimg flag marks an album
            // image, and no frame geometry is sent.
            if (resultUri != null) {
                Intent intent = new Intent(paizhao.this, DealImgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("uri", resultUri.toString());
                bundle.putBoolean("isselectimg", true);
                if (what == 2) {
                    bundle.putInt("what", what);
                    bundle.putString("bid", bid);
                    bundle.putString("pid", pid);
                    bundle.putString("title", title);
                    bundle.putString("page", page);
                }
                intent.putExtras(bundle);
                paizhao.this.startActivity(intent);
                paizhao.this.finish();
            }

        }

        @Override
        public void handleCropError(Intent intent) {
        }
    };


    private void listener() {
        String user_id = SharepUtils.getUserUSER_ID(mContext);
        // Read once here, so the limit checked by both buttons keeps this value for the life of
        // the activity; the key joins the tag with the user id, and a missing value counts as 0.
        int count = SharepUtils.getInt(mContext, "self_book_error_count_tag" + user_id, 0);
        bt_paizhaobackhome.setOnClickListener(v -> {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            paizhao.this.finish();
        });
        Button bt_example = (Button) this.findViewById(R.id.bt_example);
        // Album path: at 3 or more it only shows a toast; otherwise TTS stops, then an explanatory
        // dialog and XXPermissions must both grant before the picker opens.
        bt_example.setOnClickListener(v -> {
            if (count >= 3) {
                ToastUtil.showShort(getApplicationContext(), "多次未找到课本，请明天再试");
                return;
            }

            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            String[] permission = Constant.READ_MEDIA_IMAGES;
            AlertDialogUtilsKt.showRequestPermissionDialog(mContext, "需要存储权限为您提供选择图片服务，请允许应用打开存储权限。", permission, granted -> {
                if (granted) {
                    autoObtainStoragePermission(permission);
                }
                return null;
            });
        });

        ImageView iv_example = (ImageView) this.findViewById(R.id.iv_example);
        ImageView iv_closeexample = (ImageView) this.findViewById(R.id.iv_closeexample);
        iv_example.setOnClickListener(v -> {
            diandush_examplelayout.setVisibility(View.VISIBLE);
            diandush_examplelayout.bringToFront();
            // Making the panel clickable lets it consume taps instead of passing them to the views
            // beneath it.
            diandush_examplelayout.setClickable(true);
            // The close listener is set each time the panel opens; closing hides it and rebuilds
            // TTS to speak the prompt again.
            iv_closeexample.setOnClickListener(v1 -> {
                diandush_examplelayout.setVisibility(View.GONE);
                paizhao.this.initTTs(tipText);
            });
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }

        });

        // Shutter: the limit check comes first, then a missing camera permission starts the
        // permission flow and ends this tap without taking a picture.
        button.setOnClickListener(v -> {
            if(count>=3){
                ToastUtil.showShort(getApplicationContext(),"多次未找到课本，请明天再试");
                return;
            }
            if (!XXPermissions.isGranted(this,Constant.CAMERA)) {
                AlertDialogUtilsKt.showRequestPermissionDialog(mContext, "需要相机权限为您提供拍书服务，请允许应用打开相机权限。", Constant.CAMERA, granted -> {
                    if (granted) {
                        getPermissions_yulan();
                    }
                    return null;
                });
                return;
            }
            MobclickAgent.onEvent(mContext, "diandushupaizhao");
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            // The isTakingPicture check keeps repeated taps from starting overlapping captures;
            // the snapshot arrives in onPictureTaken.
            if (cameraView.isTakingPicture()) return;
            cameraView.takePictureSnapshot();
        });

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(@androidx.annotation.NonNull CameraOptions options) {
                super.onCameraOpened(options);
            }

            @Override
            public void onCameraError(@androidx.annotation.NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(@androidx.annotation.NonNull PictureResult result) {
                super.onPictureTaken(result);
                try {
                    // The file is deleted and recreated, so an older capture at pub_path is
                    // replaced rather than appended to.
                    File file = new File(pub_path);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    CameraUtils.writeToFile(result.getData(), file, file2 -> {
                        Intent intent = new Intent(paizhao.this, DealImgActivity.class);
                        Bundle bundle = new Bundle();
                        if (what == 2) {
                            bundle.putInt("what", what);
                            bundle.putString("bid", bid);
                            bundle.putString("pid", pid);
                            bundle.putString("title", title);
                            bundle.putString("page", page);
                        }
                        // The reported frame is inset by 4 px on every side: a 1069x1540 frame at
                        // (5, 100) becomes 1061x1532 at (9, 104).
                        bundle.putInt("x", view_1.getLeft() + 4);
                        bundle.putInt("y", view_1.getTop() + 4);
                        // path and uri both name the file just written; the activity finishes
                        // after starting DealImgActivity, so only that screen remains.
                        bundle.putString("path", pub_path);
                        bundle.putString("uri", Uri.fromFile(file2).toString());
                        bundle.putInt("height", height - 8);
                        bundle.putInt("width", width - 8);
                        bundle.putInt("margin", margin);
                        intent.putExtras(bundle);
                        paizhao.this.startActivity(intent);
                        paizhao.this.finish();
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the whole window's alpha (0 transparent to 1 opaque) and turns on dimming behind it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
