/*
 * Lets the user send a book request: the photo from the intent is uploaded to OSS and, once that
 * upload succeeds, a request carries the message text, the object's public URL and the user's uid
 * and key to the server. Control runs from the submit button through upLoadOss to the asynchronous
 * upload callback and then askBook, whose result code 2000 broadcasts "finishactivity" and opens
 * TijiaoActivity. Offline, upload and request failures all switch multiStatePageManager to its
 * error state with retry and finish listeners. onDestroy cancels an upload still in flight, and
 * onPause finishes the screen whenever it leaves the foreground.
 */
package com.jalririo.yingyudiandu.diandubook;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 求书页：拍摄的图片上传到oss后提交求书留言
 */
public class SeekBookActivity extends BaseActivity {
    private ScrollView scrollview_seekbook;
    private Button bt_tijiao;
    private String pub_path;
    private EditText edit_liuyan;
    private Button bt_backhomee;
    private OSS oss;
    private String ossurl;
    /**
     * The upload in flight, held so onDestroy can cancel it.
     */
    private OSSAsyncTask<PutObjectResult> task;
    /**
     * Holds the launching intent after initData and is later reused for the TijiaoActivity intent
     * on success.
     */
    private Intent intent;
    private MultiStatePageManager multiStatePageManager;
    private Uri uri;
    /**
     * Wait dialog created for each upload attempt; it is canceled on upload failure and on either
     * askBook outcome, so askBook expects upLoadOss to have created it.
     */
    private Dialog loadDialog;
    private int margin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView: no title, transparent status bar, content
        // laid out behind it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        //解决状态栏字体问题---处理黑字
        View decorView = getWindow().getDecorView();
        int option;
        // Dark status bar icons need API 23; below that this block is skipped. This call replaces
        // the whole flag set written above, leaving LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | option);
        }
        setContentView(R.layout.activity_seek_book);
        initData();
        initView();
        myListener();
    }

    private void initData() {
        intent = getIntent();
        pub_path = intent.getStringExtra("pub_path");
        margin = intent.getIntExtra("margin", 0);
        uri = intent.getParcelableExtra("uri");
    }

    private void initView() {
        // Attaches the multi-state page handling to this screen; upLoadOss and askBook later
        // switch it between success and error.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        bt_tijiao = findViewById(R.id.bt_tijiao);
        bt_backhomee = findViewById(R.id.bt_backhomee);
        scrollview_seekbook = findViewById(R.id.scrollview_seekbook);
        //所在Activity的根布局添加监听器
        //为了页面向上滑动到底部
        scrollview_seekbook.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    Rect r = new Rect();
                    scrollview_seekbook.getWindowVisibleDisplayFrame(r);
                    int screenHeight;
                    // API 30 and later read the current window bounds; older versions use the
                    // display metrics height.
                    if (Build.VERSION.SDK_INT >= 30) {
                        Rect screenBounds = getWindowManager().getCurrentWindowMetrics().getBounds();
                        screenHeight = screenBounds.height();
                    } else {
                        screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                    }
                    //通过和屏幕高度的差来确定键盘的高度
                    int keyboardHeight = screenHeight - r.bottom;
                    //键盘显示的时候再需要向上面滑动
                    if (keyboardHeight > 150) {
                        //稍后执行滑动
                        new Handler().post(() -> scrollview_seekbook.fullScroll(View.FOCUS_DOWN));
                    }
                });
        ImageView img_content = findViewById(R.id.img_content);
        if (margin != 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) img_content.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            img_content.setLayoutParams(params);
        }
        edit_liuyan = findViewById(R.id.edit_liuyan);
        //用户拍摄
        if (uri != null) {
            Glide.with(mContext).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_content);
        } else {
            Glide.with(mContext).load(pub_path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_content);
        }
    }

    /**
     * 取消阿里云上传任务
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers leaving before any upload began; clearing the field prevents a
        // second cancel.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void upLoadOss() {
        //先判断网络情况
        if (!Util.isConnect(this)) {
            multiStatePageManager.error();
            //网络加载失败-重新加载
            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                if (SystemUtil.isFastClick()) {
                    upLoadOss();
                }
            });
            //网络加载失败-结束本activity
            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                finish();
                MyApplication.getInstance().exit_read_english();
            });
            return;
        }
        multiStatePageManager.success();
        // A new client is built on every attempt and kept in oss, which onSuccess uses to presign
        // the URL.
        oss = OssUtils.initOss(SeekBookActivity.this);
        loadDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
        // Object name from the user id and current millis; for example user 42 at 123456 ms gives
        // android_42_123456.jpg, so repeated attempts write new objects.
        String k_ossFileName = "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + ".jpg";
        // The same path is used for the upload and for the public URL in onSuccess.
        String path = FileUtils.getOssPath("storage/user_diandu/", k_ossFileName);
        PutObjectRequest put;
        // Uploads the Uri when present, else the file path, matching the precedence used to show
        // the image.
        if (uri != null) {
            put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), path, uri);
        } else {
            put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), path, pub_path);

        }
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL uses the same bucket and key as the upload; the message is read now, at
                // success time, not when the button was pressed.
                SeekBookActivity.this.ossurl = oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), path);
                //上传成功后提交求书信息到服务器
                askBook(edit_liuyan.getText().toString(), SeekBookActivity.this.ossurl);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The failure callback arrives off the UI thread, so the views are changed on the UI thread.
                runOnUiThread(() -> {
                    loadDialog.cancel();
                    multiStatePageManager.error();
                    //上传失败-重新加载
                    multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                        if (SystemUtil.isFastClick()) {
                            upLoadOss();
                        }
                    });
                    //上传失败-结束本activity
                    multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                        finish();
                        MyApplication.getInstance().exit_read_english();
                    });
                });
            }
        });
    }

    private void myListener() {
        /**
         * 提交问题按钮
         */
        bt_tijiao.setOnClickListener(view -> {
            // The limit includes 150: 150 characters are uploaded, 151 only shows a toast.
            if (edit_liuyan.getText().length() <= 150) {
                upLoadOss();
            } else {
                ToastUtil.showShort(mContext, "不能超过150字");
            }
        });

         /**
         * 返回按钮
         */
        bt_backhomee.setOnClickListener(view -> {
            // Only this screen closes; the screen below it stays.
            finish();
        });
    }

    private void askBook(String content, String file) {
        // Sends the message, the uploaded image URL and the stored user id and key as params, with
        // two fixed headers.
        String url = NetConfig.DIANDUSHU_ASKBOOK;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("img", file);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        ((GetBuilder) OkHttpUtils.get().url(url)).params(params).headers(headers).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is closed and the error page shown; the keyboard is hidden
                        // and the status bar reset through BaseActivity helpers.
                        loadDialog.cancel();
                        multiStatePageManager.error();
                        ViewGroup rootView = findViewById(android.R.id.content);
                        hideKeyboard(rootView);
                        setStatusBar();
                        //网络加载失败-重新回调加载
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            // Retry reuses content and file, so the photo is not uploaded again
                            // and no new dialog is created.
                            askBook(content, file);
                        });
                        //网络加载失败-结束本activity
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            // Unlike the upload failure path, finishing here does not call
                            // exit_read_english.
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadDialog.cancel();
                        multiStatePageManager.success();
                        Gson gson = new Gson();
                        // Code 2000 counts as success; any other code shows the server's message
                        // and leaves the user here to submit again.
                        GsonResultok resultlog = gson.fromJson(response, GsonResultok.class);
                        if (resultlog.getCode() == 2000) {
                            setStatusBar_mainColor();
                            intent = new Intent(SeekBookActivity.this, TijiaoActivity.class);
                            //发送本地广播，关闭监听的页面
                            Intent lintent = new Intent("finishactivity");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(lintent);
                            startActivity(intent);
                        } else {
                            ToastUtil.showShort(getApplicationContext(), resultlog.getMsg());
                        }
                    }
                });
    }

    /**
     * 页面进入后台时即关闭
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as TijiaoActivity opening or the app going to the background, finishes
        // this screen, and onDestroy then cancels an unfinished upload.
        finish();
    }
}
