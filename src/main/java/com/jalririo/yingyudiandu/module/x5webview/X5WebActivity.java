/*
 * Hosts a web page in an X5 WebView and connects it to native features. The URL comes from the
 * launching intent, usually with the user's uid and key, the app version and the channel appended.
 * Page scripts call into the app through the JsInterface object registered as webviewShare, and
 * results go back by loading javascript: URLs such as memberBuySuccess, weChatPaySuccess,
 * lockTakePhotoSuccess and onRecorderStop. Bridge methods pass UI work to the main thread through
 * runOnUiThread or the main-looper handler. That handler's message codes drive the bottom ad
 * footer, title updates, the load timeout, printing and the top bar. onCreate must run in order:
 * initData sets mHomeUrl before the views and web view are built, and initErrorPage must run
 * before showErrorPage can be used. Audio recorded for the page comes back as base64, either from
 * a recorder library as MP3 or from an AudioRecord loop whose PCM is wrapped in a WAV header when
 * recording stops.
 */
package com.jalririo.yingyudiandu.module.x5webview;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.ImageShareUtilsKt;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.AppLoginBean;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.ShareBean;
import com.jalririo.yingyudiandu.dianxue.DianxueMainActivity;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.MySVipActivity;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.module.AskAiBean;
import com.jalririo.yingyudiandu.module.CzActivityBean;
import com.jalririo.yingyudiandu.module.GametovasBean;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.module.utils.X5WebUtilKt;
import com.jalririo.yingyudiandu.module.x5webview.bean.FileDownBean;
import com.jalririo.yingyudiandu.module.x5webview.bean.X5YuxiBean;
import com.jalririo.yingyudiandu.module.x5webview.bean.jiaZhangSuoBean;
import com.jalririo.yingyudiandu.parentlock.activity.FaceShibieActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockMainActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockUnlockActivity;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import com.jalririo.yingyudiandu.pay.PayByQrActivity;
import com.jalririo.yingyudiandu.pay.PayInfoActivity;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.pay.bean.WxpayData;
import com.jalririo.yingyudiandu.utils.ConnectNet;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.DocumentDownloadUtils;
import com.jalririo.yingyudiandu.utils.DocumentPrintUtils;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.MatisseUtilKt;
import com.jalririo.yingyudiandu.utils.OkhttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ThreadPoolWrap;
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
import com.jalririo.yingyudiandu.utils.umshare.UmShareBean;
import com.jalririo.yingyudiandu.utils.umshare.UmsharePopWindow;
import com.jalririo.yingyudiandu.wxapi.WeChatPay;
import com.jalririo.yingyudiandu.wxapi.WePayBean;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;

import github.leavesczy.matisse.Matisse;
import github.leavesczy.matisse.MatisseContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Fields are declared next to the code that uses them rather than at the top. Many of them are
 * flags set in one callback and read in a later lifecycle step or handler case, so check both ends
 * before changing any of them.
 */
public class X5WebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes used with startActivityForResult and matched in onActivityResult.
     * onActivityResult also matches a literal 666 that has no constant.
     */
    private static final int REQUEST_BUYACTIVITY_CODE = 5;
    private static final int REQUEST_BUYVAS_CODE = 6;
    private static final int REQUEST_USERLOOK_CODE = 4;
    private static final int REQUEST_VIP_CODE = 3;

    private final String TAG = "X5WebActivityTAG";
    /**
     * mWebView is the visible page. mWebView2 is created on the first tap of the print button and
     * then kept and reused for later prints.
     */
    private X5WebView mWebView, mWebView2;
    private ImageView iv_ceping_home_share;
    /**
     * title comes from the intent and, when not empty, is shown in place of the page's own title.
     * dec and imgurl, together with titles and SHAREURL, form the payload of the share popup.
     */
    private String dec, imgurl, title;

    private UmsharePopWindow umsharePopWindow;
    private String mHomeUrl;
    private TextView tv_home_title;
    /**
     * Link passed to the share popup. It is replaced by mHomeUrl when the intent carries is_share,
     * and by the link field of any share JSON that the page supplies.
     */
    private String SHAREURL = "https://www.share-home.example";   //分享链接
    private String titles;
    private String is_main;
    /**
     * Reset on each new print web view and set once its page has fully loaded, so later
     * onPageFinished calls cannot schedule a second print.
     */
    private boolean isPrintTriggered = false; // 打印是否已触发

    /**
     * When both ismfrmessage and ismainactivity are set, closing the page reopens the main screen
     * with is_message_ok. is_getBadge limits the badge request to the first page finish.
     */
    private boolean ismfrmessage = false, ismainactivity = false, is_getBadge = true;
    /**
     * cUrl starts as the URL built by getUrlInfo and is then overwritten with each finished page's
     * URL. nodata equal to "1" means mHomeUrl is loaded with no query parameters added.
     */
    private String cUrl, nodata = "0";
    /**
     * mViewParent is the ConsecutiveScrollerLayout that holds the web view and the ad recycler
     * view. The handler casts it to that type to call checkLayoutChange.
     */
    private ViewGroup mViewParent, mViewParent2;
    /**
     * Holds the engine's full-screen video view while it replaces the web view inside mViewParent.
     */
    private FrameLayout videoLayout;
    /**
     * Footer layout for the bottom banner ad. It is inflated without a parent and is only attached
     * when a handler case adds it as the recycler adapter's footer.
     */
    private RelativeLayout re_ads;
    private ViewGroup re_main_x5;
    private LinearLayout li_homemain_top;
    private ViewGroup bannerContainer;
    private RelativeLayout re_ads_close;
    /**
     * A non-empty value makes getUrlInfo append &related=1 to the loaded URL.
     */
    private String xiangguanapp = null;
    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * One-second countdown timer behind the external-app popup. timeUtils cancels any existing
     * timer before starting a new one, so no more than one countdown runs at a time.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Pending file chooser callbacks from the web engine. Each is answered once, with the picked
     * Uri or with null, and then cleared so that a later result cannot reach a callback that was
     * already used.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Registered in onCreate before the activity starts, as the Activity Result API requires. Its
     * callback answers whichever upload callback is pending.
     */
    private ActivityResultLauncher<Matisse> mediaPickerLauncher;

    /**
     * Opens the media picker configured by MatisseUtilKt.getMatisse2. The result callback
     * registered in onCreate passes on only the first returned item.
     */
    private void openFileChooseProcess() {
        mediaPickerLauncher.launch(MatisseUtilKt.getMatisse2(1));
    }

    /**
     * Rows of the external-app popup: the spinner row shows while waiting, and the retry/close row
     * replaces it when the countdown reaches zero.
     */
    private LinearLayout li_loading_again, li_loading_no;

    //请求相机的权限
    public void checkPermission() {
        // Picks the permission set by API level. Level 28 or lower uses STORAGE_CAMERA, 29 to 32
        // uses STORAGE_CAMERA_10, and 33 or higher uses STORAGE_CAMERA_14. On Android 11 (API 30),
        // for example, the middle branch is taken.
        String[] permissionArray;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissionArray = Constant.STORAGE_CAMERA;  // Android 9 及以下
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            permissionArray = Constant.STORAGE_CAMERA_10;  // Android 10-12
        } else {
            permissionArray = Constant.STORAGE_CAMERA_14;  // Android 13 及以上
        }
        // Only a full grant opens the picker. A partial grant, or a denial the user can still
        // revisit, answers any pending upload callbacks with null so the page's file input gets a
        // reply. A permanent denial shows the settings dialog instead.
        XXPermissions.with(X5WebActivity.this)
                .permission(permissionArray)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when some permissions in the array were granted and others
                        // were not.
                        if (all) {
                            openFileChooseProcess();
                        } else {
                            // 兜底解除阻塞
                            if (uploadFile != null) {
                                uploadFile.onReceiveValue(null);
                                uploadFile = null;
                            }
                            if (uploadFiles != null) {
                                uploadFiles.onReceiveValue(null);
                                uploadFiles = null;
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the system will no longer show the prompt, so the
                        // permissions can only be granted from the app's system settings page.
                        if (never) {
                            showSettingDialog(permissions);
                        } else {
                            // 解除阻塞
                            if (uploadFile != null) {
                                uploadFile.onReceiveValue(null);
                                uploadFile = null;
                            }
                            if (uploadFiles != null) {
                                uploadFiles.onReceiveValue(null);
                                uploadFiles = null;
                            }
                        }
                    }
                });
    }

    /**
     * Confirming opens the system permission page for the denied permissions through
     * XXPermissions. Cancelling only closes the dialog.
     */
    private void showSettingDialog(List<String> permissions) {
        AlertDialog myDialog = new AlertDialog.Builder(this).setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要相机和存储权限为您提供口算检查服务，请您前往系统设置进行开启。")
                .show();
        myDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            setPermission(permissions);
            myDialog.dismiss();
        });
        myDialog.setOnClickListener(R.id.buyactivity_cancel, v -> myDialog.dismiss());
    }

    private void setPermission(List<String> permissions) {
        XXPermissions.startPermissionActivity(X5WebActivity.this, permissions);
    }

    /**
     * Order matters here. The picker launcher is registered first, initData must yield a URL
     * before any view exists, and the web view starts loading inside init, before the network
     * check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window format and hardware acceleration before setContentView so they apply
        // when the web view is created. Any exception from setting the flag is ignored.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            getWindow().setFlags(
                    android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }

        // Answers the pending upload callback from the picker result. An empty or null result
        // counts as a cancel and sends null.
        mediaPickerLauncher = registerForActivityResult(new MatisseContract(), mediaResources -> {
            // Only the first picked item is passed on, even to the multi-file callback, which
            // receives a one-element array.
            if (mediaResources != null && !mediaResources.isEmpty()) {
                if (uploadFile!=null){
                    uploadFile.onReceiveValue(mediaResources.get(0).getUri());
                    uploadFile = null;
                }
                if (uploadFiles!=null){
                    uploadFiles.onReceiveValue(new Uri[]{mediaResources.get(0).getUri()});
                    uploadFiles = null;
                }
            } else {  // 取消选择
                if (uploadFile!=null){
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                if (uploadFiles!=null){
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
            }
        });

        // finish() called inside initData does not stop onCreate. Only a null mHomeUrl returns
        // early here, so a link already handed to an external app still goes through the view
        // setup below.
        initData();
        if (mHomeUrl == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_ziliao_others4_web);
        initView();
        init();
        initErrorPage();
        // With no network the error page is shown at once and the eight-second load timeout is not
        // scheduled.
        if (!ConnectNet.isNetworkReachable(X5WebActivity.this)) {
            showErrorPage();
            return;
        }
        // Message 4 fires after 8000 ms and shows the error page unless onProgressChanged has seen
        // progress above 10.
        handler.sendEmptyMessageDelayed(4, 8000);
    }

    /**
     * Set when an external shopping app is launched from a page link, so that onRestart closes the
     * waiting popup on return. makepop clears it when the countdown ends.
     */
    private boolean is_taobao = false;

    /**
     * Clears the stored is_login_cancel flag so that a stale value from an earlier login screen is
     * not reported to this page in onRestart.
     */
    private void initData() {
        SharepUtils.setString_info(this, "0", "is_login_cancel");
        Intent intent = getIntent();
        try {
            mHomeUrl = getIntent().getStringExtra("url");
        } catch (Exception e) {

        }

        //获取Bundle中的数据，注意类型和key
        Bundle extras = intent.getExtras();
        // The "URL" key in the extras bundle overrides the "url" string extra read above. Every
        // other field keeps its default unless its key is present.
        try {
            if (extras != null && extras.containsKey("URL")) {
                mHomeUrl = extras.getString("URL");
                LogU.Ld("okhttpurl", "mHomeUrl:" + mHomeUrl);
                if (mHomeUrl == null) {
                    ToastUtil.showShort(getApplicationContext(), "链接为空");
                    finish();
                }

                //淘宝店铺链接改用淘宝App打开，随后关闭本页
                if (mHomeUrl.startsWith("https://shop")) {
                    // Shop links have their https: prefix swapped for the shopping app's own
                    // scheme, are handed to the system, and this activity finishes. If no app
                    // takes the intent, the exception is printed and loading continues in the web
                    // view.
                    String url = mHomeUrl;
                    try {
                        Intent intent1 = new Intent();
                        intent1.setAction("android.intent.action.VIEW");
                        Uri  content_url  =  Uri.parse(url.replace("https:","taobao:"));
                        intent1.setData(content_url);
                        startActivity(intent1);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else
                if (mHomeUrl.startsWith("weixin://") || mHomeUrl.startsWith("snssdk1128://") || mHomeUrl.startsWith("snssdk2329://")
                 || mHomeUrl.startsWith("openapp.jdmobile://") || mHomeUrl.startsWith("pinduoduo://") || mHomeUrl.startsWith("pddopen://")) {
                    // App-scheme links are handed straight to the system. When no installed app
                    // handles them, startActivity throws, the exception is printed, and the
                    // activity stays open.
                    try {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(mHomeUrl));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (extras != null && extras.containsKey("nodata")) {
                nodata = extras.getString("nodata");
            }

            if (extras != null && extras.containsKey("is_main")) {
                is_main = extras.getString("is_main");
            }

            if (extras != null && extras.containsKey("ismfrmessage")) {
                ismfrmessage = extras.getBoolean("ismfrmessage");
            }

            if (extras != null && extras.containsKey("ismainactivity")) {
                ismainactivity = extras.getBoolean("ismainactivity");
            }

            // ftype set to true makes the back key finish the activity instead of stepping back
            // through the page history.
            if (extras != null && extras.containsKey("ftype")) {
                ftype = extras.getBoolean("ftype");
            }

            if (extras != null && extras.containsKey("title")) {
                title = extras.getString("title");
            }

            // The is_share value itself is discarded. Its presence alone makes the launch URL the
            // share link, the intent title the description, and the app name the share title.
            // Because extras are read in this order, title must already have been read above.
            if (extras != null && extras.containsKey("is_share")) {
                extras.getString("is_share");
                SHAREURL = mHomeUrl;
                dec = title;
                titles = getString(R.string.app_name);
            }
            if (extras != null && extras.containsKey("xiangguanapp")) {
                xiangguanapp = extras.getString("xiangguanapp");
            }

            // addAdBottom decides whether the recycler view is added under the web view and
            // whether handler message 10 attaches the ad footer at all.
            if (extras != null && extras.containsKey("addAdBottom")) {
                addAdBottom = extras.getBoolean("addAdBottom", false);
            }
            if (extras != null && extras.containsKey("addWatermark")) {
                addWatermark = extras.getBoolean("addWatermark", false);
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Binds the toolbar and builds the ad footer views. The recycler view is given an empty data
     * list, so it only serves as a host for the footer that the handler adds later.
     */
    private void initView() {
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        iv_web_back.setOnClickListener(this);
        tv_web_off.setOnClickListener(this);

        tv_home_title = findViewById(R.id.tv_home_title);
        iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        iv_ceping_home_share.setOnClickListener(this);
        // Created once and reused for every full-screen video session. addView empties it before
        // each use.
        videoLayout = new FrameLayout(this, null);

        re_ads = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common_white, null);
        re_ads.setVisibility(View.GONE);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        AdAdapter mAdapter = new AdAdapter(mContext);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setPullRefreshEnabled(false);     //禁止下拉刷新
        mRecyclerView.setLoadMoreEnabled(false);        //禁止加载更多
        mAdapter.setDataList(new ArrayList<>());

        li_homemain_top = (LinearLayout) re_ads.findViewById(R.id.li_homemain_top);
        li_homemain_top.setVisibility(View.GONE);


        bannerContainer = (ViewGroup) re_ads.findViewById(R.id.bannerContainer);
        bannerContainer.setVisibility(View.GONE);


        re_ads_close = (RelativeLayout) re_ads.findViewById(R.id.re_ads_close);
        re_ads_close.setVisibility(View.GONE);

        // The close button removes the ad footer through message 2. SystemUtil.isFastClick drops
        // repeated taps.
        re_ads_close.setOnClickListener(view -> {
            if (SystemUtil.isFastClick()) {
                handler.sendEmptyMessage(2);
            }
        });

        // The web view is already inside mViewParent from the layout. addView later empties this
        // parent and rebuilds its children.
        mViewParent = findViewById(R.id.webView1);
        re_main_x5 = findViewById(R.id.re_main_x5);
        mWebView = findViewById(R.id.mWebView);
    }

    /**
     * 在页面底部显示打印按钮
     */
    private void showBottomPrintButton() {
        // The first tap builds a second web view at twice the screen width, loads cUrl plus
        // &webprint=0 in it, and prints five seconds after it finishes loading. Later taps reuse
        // that web view and print at once through message 6.
        LinearLayout bottomPrintButton = findViewById(R.id.linearlayoutPrint);
        View bottomPrintButtonview = findViewById(R.id.view_yinying);
        bottomPrintButton.setVisibility(View.VISIBLE);
        bottomPrintButtonview.setVisibility(View.VISIBLE);
        bottomPrintButton.setOnClickListener(v -> {
            // The debounce is keyed by the button's hash code, so it is tracked apart from other
            // buttons that use isFastClick.
            if (SystemUtil.isFastClick(bottomPrintButton.hashCode())) {
                if (mWebView2 == null) {
                    isPrintTriggered = false;  // 重置标志位
                    mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
                    mWebView2 = new X5WebView(this, null);  // 使用 X5WebView
                    mWebView2.getSettings().setLoadWithOverviewMode(true);
                    mWebView2.getSettings().setUseWideViewPort(true);
                    mViewParent2 = findViewById(R.id.webView2);
                    mViewParent2.setVisibility(View.VISIBLE);

                    int tempScreenWidth;
                    // On API 30 and above the width comes from the current window metrics; older
                    // releases use the display metrics. On a 1080 px wide window, for example, the
                    // print web view is laid out 2160 px wide.
                    if (Build.VERSION.SDK_INT >= 30) {
                        tempScreenWidth = getWindowManager().getCurrentWindowMetrics().getBounds().width();
                    } else {
                        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                        tempScreenWidth = dm.widthPixels;
                    }
                    mViewParent2.addView(mWebView2, new FrameLayout.LayoutParams(tempScreenWidth * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
                    mWebView2.loadUrl(cUrl + "&webprint=0");
                    mWebView2.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            LogU.Le("okhttpurl", "onPagew2mWebView2" + mWebView2.getUrl());
                            // onPageFinished can fire more than once for one load, so printing is
                            // scheduled only when progress reads 100 and no print has been
                            // scheduled yet.
                            if (mWebView2.getProgress() == 100 && !isPrintTriggered) { // 只触发一次打印
                                isPrintTriggered = true;  // 标记已触发
                                LogU.Le("okhttpurl", "mWebView2=" + mWebView2.getHeight());
                                handler.sendEmptyMessageDelayed(6, 5000);
                            }
                        }
                    });
                } else {
                    // The existing print web view keeps its loaded page, so its container is only
                    // shown again and message 6 prints immediately. onResume hides the container
                    // again.
                    mViewParent2.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(6);
                }
            }
        });
    }

    /**
     * When returning from a login or VIP screen (is_new_web_pro was set by goLogin or
     * showVipPage), the page is told the result instead of being reloaded. Otherwise reLoadWeb
     * runs, and it does nothing unless is_reload is set.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        LogU.Le("okhttpurl", "onRestart");

        if (is_new_web_pro) {
            is_new_web_pro = false;

            // A stored "1" under is_login_cancel is read and reset to "0", so appCancelLogin is
            // reported once. Any other value sends the current uid and key as JSON to
            // getAndroidLoginData.
            if ("1".equals(SharepUtils.getString_info(X5WebActivity.this, "is_login_cancel"))) {
                SharepUtils.setString_info(X5WebActivity.this, "0", "is_login_cancel");
                mWebView.loadUrl("javascript:appCancelLogin()");
            } else {
                AppLoginBean appLoginBean = new AppLoginBean();
                appLoginBean.setUid(SharepUtils.getUserUSER_ID(X5WebActivity.this));
                appLoginBean.setKey(SharepUtils.getUserUSER_KEY(X5WebActivity.this));
                appLoginBean.setAppLoginSucess("1");
                String json = new Gson().toJson(appLoginBean);
                mWebView.loadUrl("javascript:getAndroidLoginData('" + json + "')");
            }
        } else {
            reLoadWeb();
        }

        // After returning from the external shopping app, closePopup dismisses the waiting popup
        // and also steps the web view back, or leaves the activity when there is no history.
        if (is_taobao) {
            closePopup();
            is_taobao = false;
        }

    }

    /**
     * Android calls this instead of recreating the activity only when the manifest declares that
     * the activity handles orientation changes. Landscape switches the window to full screen, and
     * portrait forces it out of full screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    //设置横屏
    private void fullScreen() {
        // Toggles orientation: portrait requests landscape, and any other orientation requests
        // portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    //隐藏横屏
    private void hideFullScreen() {
        // Requests portrait only when the screen is not already portrait, so closing a video in
        // portrait does not issue a redundant request.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * hasedView true replaces the web view with the video container and hides the top bar. false
     * restores the web view, plus the ad recycler view when addAdBottom is set. Both branches
     * empty the parents first, because a view that already has a parent cannot be added to
     * another.
     */
    private void addView(boolean hasedView, View view) {
        RelativeLayout rl_top_bike = findViewById(R.id.top);
        ConsecutiveScrollerLayout.LayoutParams params = new ConsecutiveScrollerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (hasedView) {
            rl_top_bike.setVisibility(View.GONE);
            // mViewParent is emptied before videoLayout is refilled and added back, since
            // videoLayout may still be its child from an earlier video.
            mViewParent.removeAllViews();
            videoLayout.removeAllViews();
            videoLayout.addView(view);
            mViewParent.addView(videoLayout, params);
        } else {
            rl_top_bike.setVisibility(View.VISIBLE);
            videoLayout.removeAllViews();
            mViewParent.removeAllViews();
            mViewParent.addView(mWebView, params);
            if (addAdBottom) {
                mViewParent.addView(mRecyclerView, new ConsecutiveScrollerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        }
    }

    /**
     * Set once load progress passes 10. Message 4 treats a false value eight seconds after
     * onCreate as a failed load.
     */
    private boolean Progressflag = false;

    // WebView的初始化工作
    private void init() {
        // Sets up video handling, title and progress tracking, the file chooser and permission
        // requests, then the user agent, the settings, the bridge object and the first load, and
        // finally URL routing and the per-page follow-up work.
        mWebView.setWebChromeClient(new WebChromeClient() {
            //在加载视频的时候调用
            public Bitmap getDefaultVideoPoster() {
                // Returns a 1x1 bitmap whose pixels are all transparent, so no poster image is
                // drawn before a video starts.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }

            // 视频播放相关的方法
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // A null view or one with zero width or height is not shown full screen. The
                // callback is told the custom view is hidden so the engine does not keep waiting
                // for it.
                if (view != null && view.getWidth() != 0 && view.getHeight() != 0) {
                    addView(true, view);
                    LogU.Le("okhttpurl", "-------------------------");
                    // Prints the current call stack to standard error next to the log lines, as a
                    // trace of what opened full screen.
                    Thread.dumpStack();
                    LogU.Le("okhttpurl", "onShowCustomView view=" + view + ", class=" + (view != null ? view.getClass().getName() : "null"));
                    LogU.Le("okhttpurl", "-------------------------");
                    fullScreen();
                    super.onShowCustomView(view, callback);
                } else {
                    // 无效视图（0x0 或 null），跳过全屏
                    LogU.Le("okhttpurl", "onShowCustomView: 无效视图，跳过全屏");
                    if (callback != null) {
                        callback.onCustomViewHidden();
                    }
                }
            }

            // 视频播放相关的方法
            @Override
            public void onHideCustomView() {
                // Puts the web view (and the ad list) back, shows the top bar, and returns to
                // portrait before the engine's own hide handling runs.
                addView(false, null);
                LogU.Le("okhttpurl", "----------隐藏---------");
                hideFullScreen();
                super.onHideCustomView();
            }

            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2, JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String arg2, JsResult arg3) {
                return super.onJsAlert(null, arg1, arg2, arg3);
            }

            // Closes the wait dialog once the page has a title. A non-empty intent title always
            // wins over the page's own title.
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                DialogWhiteUtils.closeDialog(mDialog);
                if (StringUtils.isNotEmptypro(title)) {
                    tv_home_title.setText(title);
                } else {
                    tv_home_title.setText(mWebView.getTitle() + "");
                }
            }

            // Progress 100 closes the wait dialog. Any value above 10 marks the load as started
            // for the eight-second timeout check.
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (i == 100) {
                    DialogWhiteUtils.closeDialog(mDialog);
                }
                if (i > 10) {
                    Progressflag = true;
                }
            }

            // Single-file chooser entry: the callback is stored and the picker opens at once,
            // without the permission dialog that onShowFileChooser shows.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            // Answers the page's permission request after a runtime CAMERA request. A full grant
            // gives the page every resource it asked for. Any denial denies the request, and a
            // permanent denial also offers the settings page.
            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                String[] permissionArray = new String[]{android.Manifest.permission.CAMERA};
                XXPermissions.with(X5WebActivity.this)
                        .permission(permissionArray)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    permissionRequest.grant(permissionRequest.getResources());
                                } else {
                                    permissionRequest.deny();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                permissionRequest.deny();
                                if (never) {
                                    showSettingDialog(permissions);
                                }
                            }
                        });
            }

            // Returning true tells the engine the app will answer filePathCallback itself. The
            // callback is stored right after the explanation dialog is shown, and both the
            // dialog's answer and the picker result read it from the field.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                String[] permissionArray;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    permissionArray = Constant.STORAGE_CAMERA;  // Android 9 及以下
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    permissionArray = Constant.STORAGE_CAMERA_10;  // Android 10-12
                } else {
                    permissionArray = Constant.STORAGE_CAMERA_14;  // Android 13 及以上
                }
                // A yes from the explanation dialog goes on to the runtime request in
                // checkPermission. A no answers any pending upload callbacks with null.
                AlertDialogUtilsKt.showRequestPermissionDialog(mContext, "需要相机和存储权限为您提供拍摄和选择图片服务，请允许应用打开相机和存储权限。", permissionArray, aBoolean -> {
                    if (aBoolean) {
                        checkPermission();
                    } else {
                        // 兜底解除阻塞
                        if (uploadFile != null) {
                            uploadFile.onReceiveValue(null);
                            uploadFile = null;
                        }
                        if (uploadFiles != null) {
                            uploadFiles.onReceiveValue(null);
                            uploadFiles = null;
                        }
                    }
                    // The listener is a Kotlin function type, so the Java lambda must return null
                    // to stand for Unit.
                    return null;
                });

                uploadFiles = filePathCallback;
                return true;
            }
        });

        // UA 中附带用户与应用信息
        UaData yunuaData = new UaData();
        yunuaData.setUid(SharepUtils.getUserUSER_ID(mContext));
        yunuaData.setKey(SharepUtils.getUserUSER_KEY(mContext));
        yunuaData.setName(mContext.getString(R.string.app_name_s));
        yunuaData.setFrom("android");
        yunuaData.setCode_version(SystemUtil.getAppCodeVersion() + ""); // app version code
        yunuaData.setCv(SystemUtil.getAppCodeVersion() + ""); // app version code
        yunuaData.setAli_tag("jalririoAndroidAPP");
        yunuaData.setDevice_version(SystemUtil.getSystemVersion());
        WebSettings webSettings = mWebView.getSettings();
        String userAgentString = webSettings.getUserAgentString();
        // The page can read everything after " data=" in its user agent as JSON carrying uid, key,
        // app name, platform and version values.
        userAgentString = userAgentString + " data=" + new Gson().toJson(yunuaData);
        webSettings.setUserAgentString(userAgentString);

        // 其它细节操作
        webSettings.setAllowFileAccess(true);  //设置可以访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setUseWideViewPort(true); //扩大比例的缩放
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true); //自适应屏幕
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);//DOM Storage
        webSettings.setJavaScriptEnabled(true); //设置使用够执行JS脚本
        webSettings.setGeolocationEnabled(true); //设置启用地理定位
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);  // 最大缓存
        webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setMixedContentMode(0); //允许混合内容
        // The bridge object is reachable from page scripts as window.webviewShare. The title
        // observer script injected in onPageFinished calls it by that name.
        mWebView.addJavascriptInterface(new JsInterface(), "webviewShare");

        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The Referer header value is the host returned by GetHostBean.Urls. On releases 4.4.3 and
        // 4.4.4 the header name is stored with a trailing space; every other release uses the
        // plain name.
        String Urlhosts = GetHostBean.Urls.getInstance().getK_payrefer_Android();
        if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
            extraHeaders.put("Referer ", Urlhosts);
        } else {
            extraHeaders.put("Referer", Urlhosts);
        }

        // getUrlInfo also rewrites mHomeUrl so it holds only one '?'. cUrl keeps the full URL
        // until the first onPageFinished replaces it.
        cUrl = getUrlInfo();
        mWebView.loadUrl(cUrl, extraHeaders);

        // 同步一下cookie
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        // URL routing and per-page follow-up work: every navigation goes through
        // shouldOverrideUrlLoading, and every finished page through onPageFinished.
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true means the app has handled the URL and the web view stays where it is.
            // Returning false lets the web view load the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //天猫商品链接改用淘宝App打开
                if (url.startsWith("https://detail.tmall.com") || url.startsWith("https://detail.m.tmall.com")) {
                    // Product links are rewritten to the shopping app scheme first, so the next
                    // check routes them to the external app.
                    url = url.replace("https:", "taobao:");
                }
                // When the app is not installed or the launch throws, false is returned, and the
                // web view tries to load the URL, including one rewritten above.
                if ((url.startsWith("taobao://")) || (url.startsWith("tbopen://")) || (url.startsWith("tmall://"))) {
                    try {
                        if (SystemUtil.checkAppInstalled(X5WebActivity.this, "com.taobao.taobao")) {
                            // The countdown starts from 8 and the waiting popup is shown before
                            // the external app opens. onRestart closes the popup when the user
                            // comes back.
                            is_taobao = true;
                            taobaotime = 8;
                            mainwindow_yindao();
                            LogU.Le("okhttpurl" + TAG, url);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                    }
                    return false;
                } else if (url.startsWith("weixin://") || url.startsWith("snssdk1128://") ||
                        url.startsWith("snssdk2329://") || url.startsWith("openapp.jdmobile://")
                        || url.startsWith("pinduoduo://") || url.startsWith("pddopen://")) {
                    try {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                } else if (url.startsWith("https://mobile.yangkeduo.com/login.html?from=")) {
                    // The fixed login-page prefix is replaced by the app scheme plus ?h5Url=, so
                    // the text after from= is passed on as h5Url. If that launch throws, the
                    // original https link goes to the system instead.
                    String scheme = "pddopen://";
                    String modifiedUrl = url.replace("https://mobile.yangkeduo.com/login.html?from=", scheme + "?h5Url=");
                    try {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(modifiedUrl));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    } catch (Exception e) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    }

                    // The login page is never shown here. The web view steps back one page, or the
                    // activity finishes when there is no history.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                    return true;
                } else if (url.startsWith("beisuketangurlscheme://")) {
                    // If the scheme link cannot be opened, the last finished page (cUrl) is sent
                    // to an external viewer instead. The web view does not navigate in either
                    // case.
                    try {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    } catch (Exception e) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(cUrl));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    }
                    return true;
                } else {
                    LogU.Le("okhttpurl" + TAG, url);
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogU.Le("okhttpurlonPageStarted", url);
            }

            // This older callback signature takes an int error code. Every error it reports
            // switches to the error page, whose retry and back actions then drive reloading.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                LogU.Le("okhttpurlonReceivedError", "" + errorCode);

                showErrorPage();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时不继续加载
                sslErrorHandler.cancel();
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            // Runs after each finished page. It records the URL in cUrl, requests the badge once
            // when opened from a message, reads the page's share data, sends the parent-lock
            // follow-up calls, sets the title, and attaches a title observer.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogU.Le("okhttpurlonPageFinished", url);
                cUrl = url;
                // is_getBadge is cleared before the request, so later page loads never repeat it.
                if (ismfrmessage && is_getBadge) {
                    is_getBadge = false;
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", SharepUtils.getUserUSER_ID(mContext));
                    params.put("key", SharepUtils.getUserUSER_KEY(mContext));
                    OkhttpUtils.OkHttpBadge(NetConfig.MAIN_USERINFO_GETBADGE, mContext, params);
                }

                try {
                    // Evaluates the page's beisuShare value. If the result parses as ShareBean,
                    // the share fields are filled and the share button is shown; an empty result
                    // or a parse failure hides the button.
                    mWebView.evaluateJavascript("javascript:beisuShare", value -> {
                        Gson gson = new Gson();
                        if (StringUtils.isNotEmpty(value)) {
                            try {
                                ShareBean shareBean = gson.fromJson(value, ShareBean.class);
                                dec = shareBean.getDesc();
                                titles = shareBean.getTitle();
                                imgurl = shareBean.getImgurl();
                                SHAREURL = shareBean.getLink();
                                if (shareBean.getAutoPlay() != null) {
                                    autoPlay = shareBean.getAutoPlay();
                                }
                                iv_ceping_home_share.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                iv_ceping_home_share.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            iv_ceping_home_share.setVisibility(View.INVISIBLE);
                        }
                    });
                    if (is_clearhistory) {
                        mWebView.clearHistory();
                        is_clearhistory = false;
                    }

                    // The three parent-lock flags are set by the error page's retry and back
                    // actions. Once the matching page reloads, it is told GoBackSuccess or
                    // RetrySuccess, and the flag is cleared in the script's result callback.
                    if (is_renlianpasswordreload) {
                        String urls = url;
                        if (urls.contains("parentLock/password_success.html")) {
                            mWebView.evaluateJavascript("javascript:GoBackSuccess()", value -> {
                                is_renlianpasswordreload = false;
                            });
                        }
                    }

                    if (is_renlianpasswordback) {
                        String urls = url;
                        if (urls.contains("parentLock/frist_lock.html")) {
                            mWebView.evaluateJavascript("javascript:GoBackSuccess()", value -> {
                                is_renlianpasswordback = false;
                            });
                        }
                    }

                    if (is_renlianreload) {
                        String urls = url;
                        if (urls.contains("parentLock/frist_lock.html")) {
                            mWebView.evaluateJavascript("javascript:RetrySuccess()", value -> {
                                is_renlianreload = false;
                            });
                        }
                    }
                    // 获取当前页面的标题
                    if (StringUtils.isNotEmptypro(title)) {
                        tv_home_title.setText(title);
                    } else {
                        tv_home_title.setText(mWebView.getTitle() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After a retry or back action from the error page, the success page replaces the
                // error page only once loading reports 100.
                if (is_reload) {
                    if (mWebView.getProgress() == 100) {
                        is_reload = false;
                        showSuccessPage();
                    }
                }
                // Watches the page's title element and passes every change to htmlPageTitle, which
                // updates the toolbar through message 3. A page with no title element is not
                // observed.
                try {
                    // 监听页面标题变化并回传给 App
                    mWebView.evaluateJavascript(
                            "(function(){" +
                                    "var t=document.querySelector('title');" +
                                    "if(t){" +
                                    "new MutationObserver(function(){" +
                                    "window.webviewShare.htmlPageTitle(document.title)" +
                                    "}).observe(t,{childList:true,characterData:true,subtree:true})" +
                                    "}" +
                                    "})()", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The external-app waiting popup. closePopup and the retry button dismiss it, and the dismiss
     * listener restores the window's alpha.
     */
    private PopupWindow popupWindow;

    /**
     * Seconds left on the waiting popup countdown. It is reset to 8 before each external-app
     * launch and decremented once per timer tick.
     */
    private int taobaotime = 8;

    /**
     * Web view height in dp while a native ad sits below it. The page sets it, rounded up, through
     * showAppNativeAd or AppNativeAdYChange.
     */
    private int web_height = 1500;
    /**
     * Set by lockTakePhoto. When true, a retry from the error page on the parent-lock start page
     * sets is_renlianreload.
     */
    private boolean canReload_parentLock = false;
    private boolean is_renlianreload = false, is_renlianpasswordreload = false, is_renlianpasswordback = false;

    /**
     * Methods the page calls through window.webviewShare. Several of them touch views or the web
     * view, so that work is handed to the main thread with runOnUiThread or the handler.
     */
    class JsInterface {
        /**
         * Uses the fixed ad tag. If hideAd or the stored per-tag switch (on by default) says no
         * ad, the footer is hidden; otherwise message 10 adds it, but only when addAdBottom is
         * set.
         */
        @android.webkit.JavascriptInterface
        public void showAppAd() {
            adsTag = "app_xuexiziliao_bottom";
            if (hideAd()) {
                re_ads.setVisibility(View.GONE);
                return;
            }
            //主页全局广告
            Boolean is_show_ad = SharepUtils.getBoolean(mContext, adsTag, true);
            if (!is_show_ad) {
                re_ads.setVisibility(View.GONE);
                return;
            }
            runOnUiThread(() -> {

                handler.sendEmptyMessage(10);

            });
        }

        /**
         * value is JSON with adY and adTag. adY becomes the web view height, and a non-empty adTag
         * goes through the same checks as showAppAd before message 1 fixes the height and attaches
         * the footer. Unlike message 10, message 1 does not check addAdBottom.
         */
        @android.webkit.JavascriptInterface
        public void showAppNativeAd(String value) {
            X5YuxiBean x5YuxiBean = new Gson().fromJson(value, X5YuxiBean.class);
            try {
                // Rounds up: an adY of 812.3 stores 813 dp. If adY is missing, the parse fails and
                // the previous height (1500 dp by default) stays.
                web_height = (int) Math.ceil(x5YuxiBean.getAdY());
            } catch (Exception e) {
                LogU.Le("okhttpurl", "hight=" + e.getMessage());
            }


            String adTag = x5YuxiBean.getAdTag();
            if (StringUtils.isNotEmptypro(adTag)) {
                adsTag = adTag;
                if (hideAd()) {
                    re_ads.setVisibility(View.GONE);
                    return;
                }
                //主页全局广告
                Boolean is_show_ad = SharepUtils.getBoolean(mContext, adTag, true);
                if (!is_show_ad) {
                    re_ads.setVisibility(View.GONE);
                    return;
                }
                runOnUiThread(() -> {
                    handler.sendEmptyMessage(1);
                });
            }
        }

        /**
         * Parses the height text and rounds it up, for example "640.2" becomes 641, then resizes
         * through message 11. Text that is not a number is ignored.
         */
        public void AppNativeAdYChange(String hight) {
            try {
                int double2Int = (int) Math.ceil(Double.parseDouble(hight));
                web_height = double2Int;
                runOnUiThread(() -> {
                    handler.sendEmptyMessage(11);
                });
            } catch (Exception e) {

            }
        }

        /**
         * The two methods switch isConsecutive on the web view's layout params, true for the first
         * and false for the second.
         */
        public void changeWebViewScrollt() {
            adWebviewScrollt(true);
        }

        public void changeWebViewScrollf() {
            adWebviewScrollt(false);
        }

        /**
         * The argument is ignored; message 2 removes the ad footer if one is attached.
         */
        @android.webkit.JavascriptInterface
        public void hideAppNativeAd(String hight) {
            LogU.Le("okhttpurl", "hideAppNativeAd=" );
            runOnUiThread(() -> {
                handler.sendEmptyMessage(2);
            });
        }


        /**
         * Messages 7 and 8 hide and show the top toolbar on the main thread.
         */
        @android.webkit.JavascriptInterface
        public void hideAppNavBar() {
            handler.sendEmptyMessage(7);
        }

        @android.webkit.JavascriptInterface
        public void showAppNavBar() {
            handler.sendEmptyMessage(8);
        }


        /**
         * Opens the purchase screen with GoodsInfoBean as JSON. A positive integer price_point
         * buys the book as goods type 1. Otherwise a positive vas_price buys the value-added
         * service as goods type 8. If neither holds, nothing opens.
         */
        @android.webkit.JavascriptInterface
        public void buyBookVas(String val) {
            try {
                GametovasBean gametovasBean = new Gson().fromJson(val, GametovasBean.class);

                Intent mainintent = new Intent(X5WebActivity.this,BuyActivity.class);
                Bundle mainbundle = new Bundle();
                GoodsInfoBean goodsInfoBeanone = new GoodsInfoBean();


                // A price_point that is not an integer, such as "1.5", throws
                // NumberFormatException, which the outer catch swallows, so no screen opens.
                if (StringUtils.isNotEmpty(gametovasBean.getPrice_point()) && Integer.parseInt(gametovasBean.getPrice_point()) > 0) {
                    goodsInfoBeanone.setGoods_id(gametovasBean.getBookid());
                    goodsInfoBeanone.setGoods_famous(gametovasBean.getBook_famous());
                    goodsInfoBeanone.setGoods_type(1);
                    goodsInfoBeanone.setGoods_lifespan(gametovasBean.getDays());
                    goodsInfoBeanone.setGoods_price_point(gametovasBean.getPrice_point());
                    goodsInfoBeanone.setGoods_price_yuan(gametovasBean.getPrice_yuan());
                    GoodsInfoBean.BookInfo bookInfo = new GoodsInfoBean.BookInfo();
                    bookInfo.setBook_title(gametovasBean.getBook_name() + "-" + gametovasBean.getBook_grade() + gametovasBean.getBook_ceci() + gametovasBean.getBook_subject());
                    bookInfo.setBook_edition(gametovasBean.getBook_edition());
                    bookInfo.setBook_id(gametovasBean.getBookid());
                    bookInfo.setAliBook(false);
                    goodsInfoBeanone.setBookInfo(bookInfo);
                    mainbundle.putString("goods_info_json", new Gson().toJson(goodsInfoBeanone));
                    mainintent.putExtras(mainbundle);
                    startActivityForResult(mainintent, REQUEST_BUYVAS_CODE);
                } else if (StringUtils.isNotEmpty(gametovasBean.getVas_price()) && new BigDecimal(gametovasBean.getVas_price()).stripTrailingZeros().floatValue() * 100 > 0) {
                    goodsInfoBeanone.setGoods_id("1");
                    goodsInfoBeanone.setGoods_famous(gametovasBean.getBook_famous());
                    goodsInfoBeanone.setGoods_type(8);
                    goodsInfoBeanone.setGoods_lifespan(gametovasBean.getDays());
                    // The point price is the yuan price times 100 as a float, turned into text. A
                    // vas_price of "12" becomes 1200.0 and is stored as "1200.0".
                    goodsInfoBeanone.setGoods_price_point((new BigDecimal(gametovasBean.getVas_price()).stripTrailingZeros().floatValue() * 100) + "");
                    goodsInfoBeanone.setGoods_price_yuan(gametovasBean.getVas_price());
                    GoodsInfoBean.BookInfo bookInfo = new GoodsInfoBean.BookInfo();
                    bookInfo.setBook_title("课本增值服务");
                    bookInfo.setBook_edition(gametovasBean.getBook_grade() + gametovasBean.getBook_ceci() + gametovasBean.getBook_subject() + gametovasBean.getBook_edition());
                    bookInfo.setBook_id(gametovasBean.getBookid());
                    bookInfo.setAliBook(false);
                    goodsInfoBeanone.setBookInfo(bookInfo);
                    mainbundle.putString("goods_info_json", new Gson().toJson(goodsInfoBeanone));
                    mainbundle.putInt("is_pingce", gametovasBean.getIs_pingce());
                    mainintent.putExtras(mainbundle);
                    startActivityForResult(mainintent, REQUEST_BUYVAS_CODE);
                }

            } catch (Exception e) {


            }
        }

        /**
         * Opens a top-up payment screen for the page. Tag "1" first requires WeChat to be
         * installed. A non-empty price and a logged-in user are required. Tag "2" opens QR payment
         * and any other tag opens PayInfoActivity. A result code of 1 finishes this page.
         */
        @android.webkit.JavascriptInterface
        public void czActivity(String str) {
            CzActivityBean czActivityBean = new Gson().fromJson(str,CzActivityBean.class);
            if ("1".equals(czActivityBean.getTag())){
                //微信
                if (!UMShareAPI.get(mContext).isInstall(X5WebActivity.this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtil.showShort(X5WebActivity.this, "您未安装微信");
                    return;
                }
            }

            // The price is trimmed before the empty check, so a value made only of spaces counts
            // as empty.
            String price = czActivityBean.getP().trim();
            if (StringUtils.isNotEmptypro(price) && Util.IsLogin(mContext)){
                Bundle mbundle = new Bundle();
                mbundle.putInt("payinfotype", 9);
                mbundle.putString("money", price);
                mbundle.putString("type", czActivityBean.getType());
                mbundle.putString("aid", czActivityBean.getAid());

                if ("2".equals(czActivityBean.getTag())){
                    //充值二维码
                    Intent intentaskai = new Intent(mContext, PayByQrActivity.class);
                    intentaskai.putExtras(mbundle);
                    startActivityForResult(intentaskai, REQUEST_BUYACTIVITY_CODE);
                }else{
                    //wx/h5充值
                    Intent intentwxspeak = new Intent(mContext, PayInfoActivity.class);
                    intentwxspeak.putExtras(mbundle);
                    startActivityForResult(intentwxspeak, REQUEST_BUYACTIVITY_CODE);
                }


            }
        }


        /**
         * The argument is ignored. Returns the stored avatar and level image as AskAiBean JSON.
         */
        @android.webkit.JavascriptInterface
        public String getUserAvatar(String val) {
            AskAiBean askAiBean =new AskAiBean();
            askAiBean.setAvatar(SharepUtils.getAvatar(mContext));
            askAiBean.setLevel_img(SharepUtils.getUser_level_IMAGE(mContext));
            return new Gson().toJson(askAiBean);
        }


        /**
         * Sent as message 3 so that the toolbar TextView is only touched on the main thread.
         */
        @JavascriptInterface
        public void htmlPageTitle(String title) {
            Message msg = new Message();
            msg.what = 3;
            Bundle data = new Bundle();
            data.putString("data", title);
            msg.setData(data);
            handler.sendMessage(msg);
        }

        /**
         * Shows the print button and sets FLAG_SECURE, which keeps the window out of screenshots
         * and non-secure displays. A non-empty tag then goes through the same ad checks as
         * loadResAppAd.
         */
        @JavascriptInterface
        public void printWebView(String tag) {
            runOnUiThread(() -> {
                showBottomPrintButton();
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            });
            if (StringUtils.isNotEmptypro(tag)) {
                adsTag = tag;
                if (hideAd()) {
                    re_ads.setVisibility(View.GONE);
                    return;
                }
                //主页全局广告
                Boolean is_show_ad = SharepUtils.getBoolean(mContext, tag, true);
                if (!is_show_ad) {
                    re_ads.setVisibility(View.GONE);
                    return;
                }
                runOnUiThread(() -> {
                    handler.sendEmptyMessage(10);
                });
            }
        }

        /**
         * The argument is ignored. Only the print button and FLAG_SECURE are applied; no ad is
         * loaded.
         */
        @JavascriptInterface
        public void printWebViewUrl(String loadingUrl) {
            runOnUiThread(() -> {
                showBottomPrintButton();
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            });
        }


        /**
         * Stores adTag as the current ad slot. The footer then goes through hideAd, the stored
         * per-tag switch (on by default), and message 10, which also requires addAdBottom.
         */
        @android.webkit.JavascriptInterface
        public void loadResAppAd(String adTag) {
            if (StringUtils.isNotEmptypro(adTag)) {
                X5WebActivity.this.adsTag = adTag;
                if (hideAd()) {
                    re_ads.setVisibility(View.GONE);
                    return;
                }
                //主页全局广告
                Boolean is_show_ad = SharepUtils.getBoolean(mContext, adTag, true);
                if (!is_show_ad) {
                    re_ads.setVisibility(View.GONE);
                    return;
                }
                runOnUiThread(() -> {
                    handler.sendEmptyMessage(10);

                });
            }

        }

        /**
         * Shows an interstitial ad for the given tag. getChaPingAD covers the loading dialog and
         * when it closes.
         */
        @android.webkit.JavascriptInterface
        public void showInsertAdView(String val) {
            getChaPingAD(val);
        }

        /**
         * Any URI is handed to the system in a new task. If no app can open it, the exception is
         * printed and nothing else happens.
         */
        @android.webkit.JavascriptInterface
        public void openUrl(String url) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Both entry points use weixinOpen, which appends the user and app parameters to the mini
         * program path.
         */
        @android.webkit.JavascriptInterface
        public void openWeixinQRcode(String gson) {
            weixinOpen(gson);
        }

        @android.webkit.JavascriptInterface
        public void openWeixinArticle(String gson) {
            weixinOpen(gson);
        }


        /**
         * Unlike weixinOpen, the page's path is passed unchanged with no added parameters, and a
         * failed send gives no message.
         */
        @android.webkit.JavascriptInterface
        public void openWeixinApp(String gson) {
            try {
                WeiXinBean roomNumberBean = new Gson().fromJson(gson, WeiXinBean.class);
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = roomNumberBean.getUserName(); // 小程序原始id
                if (StringUtils.isNotEmptypro(roomNumberBean.getPath())) {
                    req.path = roomNumberBean.getPath();//拉起小程序页面的可带参路径，不填默认拉起小程序首页
                }
                req.miniprogramType = 0;// 正式版

                msgApi.sendReq(req);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * isFastClick drops repeated taps so the download page opens only once per burst.
         */
        @android.webkit.JavascriptInterface
        public void relatedApplications() {
            // 跳转关联app下载页
            if (SystemUtil.isFastClick()) {
                Intent mIntent = new Intent();
                mIntent.setAction("android.intent.action.VIEW");
                Uri urlh5 = Uri.parse("https://h5.app-portal.example/app_download/index.html?related=1");
                mIntent.setData(urlh5);
                startActivity(mIntent);
            }
        }

        /**
         * Opens the "about" profile screen for the given user id, with from set to "2".
         */
        @android.webkit.JavascriptInterface
        public void goUserInfor(String uid) {
            if (SystemUtil.isFastClick()) {
                Intent intent = new Intent(mContext, LiuYanAboutTaActivity.class);
                intent.putExtra("title", "关于ta");
                intent.putExtra("from", "2");
                intent.putExtra("other_uid", uid);
                mContext.startActivity(intent);
            }
        }

        /**
         * is_new_web_pro makes onRestart send login data instead of reloading. Whatever result the
         * VIP screen returns, onActivityResult then calls memberBuySuccess on the page.
         */
        @android.webkit.JavascriptInterface
        public void showVipPage() {
            try {
                is_new_web_pro = true;
                Intent intent = new Intent(X5WebActivity.this, MyVipActivity.class);
                startActivityForResult(intent,REQUEST_VIP_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @android.webkit.JavascriptInterface
        public void buyVip() {
            Intent intent = new Intent(mContext, MySVipActivity.class);
            startActivity(intent);
        }

        @android.webkit.JavascriptInterface
        public void app_pushRenWu() {
            Intent intent = new Intent(mContext, TaskActivity.class);
            startActivity(intent);
        }


        @android.webkit.JavascriptInterface
        public void app_pushChongZhi() {
            Intent intent = new Intent(mContext, WXPayActivity.class);
            startActivity(intent);
        }

        /**
         * Runs on the main thread because canGoBack, goBack and finish all touch the web view or
         * the activity.
         */
        @android.webkit.JavascriptInterface
        public void app_backViewController() {
            LogU.Ld("okhttpurl", "mHomeUrl:返回");
            runOnUiThread(() -> {
                if (mWebView.canGoBack()) {
                    LogU.Ld("okhttpurl", "mHomeUrl:返回1");
                    mWebView.goBack();
                } else {
                    LogU.Ld("okhttpurl", "mHomeUrl:返回2");
                    finish();
                }
            });
        }

        /**
         * Stores the limit days, then picks a screen. A lock word of "0" opens the main
         * parent-lock screen. Any other word is stored as the password under a key suffixed with
         * the user id, and the unlock screen opens with from 3 when islock is 0, or 2 otherwise.
         */
        @android.webkit.JavascriptInterface
        public void app_pushJiaZhangSuo(String datatag) {
            try {
                LogU.Ld("okhttpurl", "mHomeUrl:datatag=" + datatag);
                jiaZhangSuoBean bean = new Gson().fromJson(datatag, jiaZhangSuoBean.class);
                Intent intent;
                Bundle bundle = new Bundle();
                // Runs before the branch, so both screens can read the stored limit days.
                SharepUtils.setString_info(mContext,bean.getLockinfo().getLimit_days()+"","parentlock_limit_day");
                if ("0".equals(bean.getLockinfo().getLock_word())) {
                    intent = new Intent(mContext, ParentLockMainActivity.class);
                    bundle.putInt("from", 0);
                    bundle.putInt("lastday", bean.getLockinfo().getLastday());
                    bundle.putInt("isshowlock", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {

                    SharepUtils.setString_info(mContext, bean.getLockinfo().getLock_word(), "parentlock_password" + SharepUtils.getUserUSER_ID(mContext));
                    if (bean.getIslock() == 0) {
                        SharepUtils.setString_info(mContext, bean.getProject() + "", "user_parentlock_kind");
                        intent = new Intent(mContext, ParentLockUnlockActivity.class);
                        bundle.putInt("from", 3);
                    } else {
                        SharepUtils.setString_info(mContext, bean.getProject() + "", "user_parentlock_kind");
                        intent = new Intent(mContext, ParentLockUnlockActivity.class);
                        bundle.putInt("from", 2);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Opens the URL in a fixed browser activity of the shopping app when it is installed.
         * Otherwise the web view loads the URL on the main thread.
         */
        @android.webkit.JavascriptInterface
        public void openTaobaoDetail(String url) {
            // 拉起淘宝商品详情页，未安装则在当前页打开
            if (SystemUtil.checkAppInstalled(X5WebActivity.this, "com.taobao.taobao")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                startActivity(intent);
            } else {
                runOnUiThread(() -> {
                    mWebView.loadUrl(url);
                });
            }
        }


        /**
         * Opens the purchase screen for a fixed package: goods type 2, 180 days, 3600 points, 36
         * yuan. The goods id is filled from the stored main_1_bookid only in the build whose short
         * app name is "dx".
         */
        @android.webkit.JavascriptInterface
        public void app_dxBuybookevd() {
            LogU.Ld("okhttpurl", "mHomeUrl:addAdBottom=");
            Intent intentmain = new Intent(X5WebActivity.this, BuyActivity.class);
            Bundle bundlemain = new Bundle();
            GoodsInfoBean goodsInfoBeans = new GoodsInfoBean();
            if ("dx".equals(getString(R.string.app_name_s))) {
                //点学：主页购买教材加油包
                goodsInfoBeans.setGoods_id(SharepUtils.getString_info(X5WebActivity.this, "main_1_bookid"));
            }
            goodsInfoBeans.setGoods_type(2);
            goodsInfoBeans.setGoods_lifespan("180");
            goodsInfoBeans.setGoods_price_point("3600");
            goodsInfoBeans.setGoods_price_yuan("36");
            bundlemain.putString("goods_info_json", new Gson().toJson(goodsInfoBeans));
            intentmain.putExtras(bundlemain);
            startActivity(intentmain);
        }

        /**
         * Opens the image viewer with is_bottom set. isFastClick drops repeated taps before
         * anything is built.
         */
        @JavascriptInterface
        public void openImage(String url) {
            if (!SystemUtil.isFastClick())
                return;
            LogU.Ld("okhttpurl", "mHomeUrl:addAdBottom=" + url);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putBoolean("is_bottom", true);
            Intent intent = new Intent(X5WebActivity.this, ImgFangdaActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        /**
         * The JSON is parsed before the debounce check, so a malformed argument throws before any
         * tap is counted.
         */
        @JavascriptInterface
        public void downPDF(String tag) {
            FileDownBean bean = new Gson().fromJson(tag, FileDownBean.class);
            String content = bean.getContent();
            // The file name joins three fields with underscores, for example "Notes_Unit1_A".
            // Missing fields appear as the text null.
            String title = bean.getZiliao_name() + "_" + bean.getTitle() + "_" + bean.getCreate_time();
            String file_type = bean.getFile_type();
            if (!SystemUtil.isFastClick())
                return;
            runOnUiThread(() -> {
                DocumentDownloadUtils documentDownloadUtils = new DocumentDownloadUtils(X5WebActivity.this);
                documentDownloadUtils.downloadDocument(content, title, file_type);
            });
        }

        /**
         * An empty content link shows a toast and stops. Otherwise the document is printed with a
         * name that carries the file type as extension, for example "Notes_Unit1_A.pdf".
         */
        @JavascriptInterface
        public void printPDF(String tag) {
            FileDownBean bean = new Gson().fromJson(tag, FileDownBean.class);
            String content = bean.getContent();
            String file_type = bean.getFile_type();
            String title = bean.getZiliao_name() + "_" + bean.getTitle() + "_" + bean.getCreate_time();

            if (!SystemUtil.isFastClick())
                return;
            if (TextUtils.isEmpty(bean.getContent())) {
                runOnUiThread(() -> {
                    Toast.makeText(mContext, "文档链接为空", Toast.LENGTH_SHORT).show();
                });
                return;
            }
            runOnUiThread(() -> {
                DocumentPrintUtils documentPrintUtils = new DocumentPrintUtils(X5WebActivity.this);
                // title always contains two underscores, so it is never empty here, and TITLE is
                // always the name plus "." plus file_type.
                String TITLE = TextUtils.isEmpty(title) ? null : title + "." + file_type;
                documentPrintUtils.printDocumentUrl(content, file_type, TITLE);
            });
        }


        /**
         * The keep-screen-on flag stays set until onDestroy clears it.
         */
        @JavascriptInterface
        public void openScreenAlwaysOn() {
            runOnUiThread(() -> getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        }


        //Android方启动人脸识别
        @android.webkit.JavascriptInterface
        public void lockTakePhoto() {
            try {
                Intent intentfaceshibie = new Intent(mContext, FaceShibieActivity.class);
                // Lets a later retry on the parent-lock start page set is_renlianreload. A result
                // code of 1 sends the face result to lockTakePhotoSuccess, and 2 finishes this
                // page.
                canReload_parentLock = true;
                intentfaceshibie.putExtra("laiyuan", 0);
                startActivityForResult(intentfaceshibie, REQUEST_USERLOOK_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /**
         * Stores the share payload and opens the share popup at once. updateShareContent only
         * stores it.
         */
        @android.webkit.JavascriptInterface
        public void getShare(String str) {
            try {
                ShareBean shareBean = new Gson().fromJson(str, ShareBean.class);

                // This method puts the bean's title into dec and its desc into titles, while
                // shareWebPage and updateShareContent assign them the other way round.
                dec = shareBean.getTitle();
                titles = shareBean.getDesc();
                imgurl = shareBean.getImgurl();
                SHAREURL = shareBean.getLink();
                if (shareBean.getAutoPlay() != null) {
                    autoPlay = shareBean.getAutoPlay();
                }

                runOnUiThread(() -> {
                    initPopupWindow();
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /**
         * Same as getShare except for the field mapping: title goes to titles and desc to dec.
         */
        @android.webkit.JavascriptInterface
        public void shareWebPage(String str) {
            try {
                ShareBean shareBean = new Gson().fromJson(str, ShareBean.class);
                titles = shareBean.getTitle();
                dec = shareBean.getDesc();
                imgurl = shareBean.getImgurl();
                SHAREURL = shareBean.getLink();
                if (shareBean.getAutoPlay() != null) {
                    autoPlay = shareBean.getAutoPlay();
                }

                runOnUiThread(() -> {
                    initPopupWindow();
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Only refreshes the share fields and shows or hides the share button; no popup opens.
         */
        @android.webkit.JavascriptInterface
        public void updateShareContent(String str) {
            try {
                Gson gson = new Gson();
                LogU.Le(TAG, "title=" + str);


                // A non-empty string shows the share button, and an empty one hides it. A JSON
                // error skips both through the catch.
                if (StringUtils.isNotEmpty(str)) {
                    ShareBean shareBean = gson.fromJson(str, ShareBean.class);
                    dec = shareBean.getDesc();
                    titles = shareBean.getTitle();
                    SHAREURL = shareBean.getLink();
                    imgurl = shareBean.getImgurl();
                    if (shareBean.getAutoPlay() != null) {
                        autoPlay = shareBean.getAutoPlay();
                    }
                    runOnUiThread(() -> {
                        iv_ceping_home_share.setVisibility(View.VISIBLE);
                    });
                } else {

                    runOnUiThread(() -> {
                        iv_ceping_home_share.setVisibility(View.INVISIBLE);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        //分享图片
        @android.webkit.JavascriptInterface
        public void shareImage(String str) {
            // Opens the image-share popup, type 2, for the given image address. The other share
            // fields keep their last values.
            try {
                runOnUiThread(() -> {
                    initPopupWindowbyimage(str);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /**
         * Finishing goes through the main thread.
         */
        @android.webkit.JavascriptInterface
        public void getfinish() {
            try {
                runOnUiThread(() -> {
                    finish();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /**
         * Opens the login screen. is_new_web_pro makes onRestart report the login result to the
         * page instead of reloading it.
         */
        @android.webkit.JavascriptInterface
        public void goLogin() {
            try {
                // With autoPlay false, onPause pauses the web view while the login screen covers
                // it.
                autoPlay = false;
                is_new_web_pro = true;
                Intent intent = new Intent(X5WebActivity.this, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                bundle.putString("is_need_resfresh", "1");
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Places a WeChat H5 order with the type, price, package and id from the page's JSON.
         */
        @android.webkit.JavascriptInterface
        public void weChatPay(String info) {
            try {
                WePayBean wePayBean = new Gson().fromJson(info, WePayBean.class);
                Wxpay(wePayBean.getPayType(), wePayBean.getPrice(), wePayBean.getPackageType(), wePayBean.getId());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Top-up order: video_type and goods_id are sent empty.
         */
        @android.webkit.JavascriptInterface
        public void weChatRecharge(String info) {
            try {
                // Empty text shows a toast. Null text throws, and the catch below swallows it.
                if (!info.isEmpty()) {
                    WePayBean wePayBean = new Gson().fromJson(info, WePayBean.class);
                    Wxpay(wePayBean.getPayType(), wePayBean.getPrice(), "", "");
                } else {
                    ToastUtil.showShort(X5WebActivity.this, "拉取信息失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Returns the app version code as text.
         */
        @android.webkit.JavascriptInterface
        public String getClientVersion() {
            return SystemUtil.getAppCodeVersion() + "";
        }


        /**
         * With no stored user id, both values are "0", giving "uid=0&key=0".
         */
        @android.webkit.JavascriptInterface
        public String getUidKey() {
            if (!StringUtils.isNotEmptypro(SharepUtils.getUserUSER_ID(X5WebActivity.this))) {
                return "uid=" + "0" + "&key=" + "0";
            } else {
                return "uid=" + SharepUtils.getUserUSER_ID(X5WebActivity.this) + "&key=" + SharepUtils.getUserUSER_KEY(X5WebActivity.this);
            }
        }
        // 用系统浏览器打开下载链接
        @android.webkit.JavascriptInterface
        public void gotodownload(String url) {
            // An empty URL shows a toast. Otherwise the link goes to the system as a view intent.
            try {
                if (!url.isEmpty()) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(X5WebActivity.this, "获取信息失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * false selects the recorder-library MP3 path and true the AudioRecord WAV path. Both
         * start only after the microphone permission is granted.
         */
        @android.webkit.JavascriptInterface
        public void startRecorder() {
            runOnUiThread(() -> {
                X5WebActivity.this.getPermission(false);            //开始录音
            });
        }

        @android.webkit.JavascriptInterface
        public void startRecorderNew() {
            runOnUiThread(() -> {
                X5WebActivity.this.getPermission(true);        //开始录音
            });
        }

        /**
         * Stops whichever recorder started. The recording comes back to the page through
         * onRecorderStop.
         */
        @android.webkit.JavascriptInterface
        public void stopRecorder() {
            LogU.Ld("111", "222233");
            runOnUiThread(() -> {
                //停止录音
                X5WebActivity.this.stopRecordVoice();
            });
        }
    }

    /**
     * Launches a WeChat mini program. When a path is given, uid, key, version values, channel,
     * host, kind, app name and phone are appended to it as query parameters. A failed send shows
     * an install hint, and any exception shows a generic error toast.
     */
    private void weixinOpen(String gson) {
        try {
            WeiXinBean roomNumberBean = new Gson().fromJson(gson, WeiXinBean.class);
            IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

            req.userName = roomNumberBean.getUserName(); // 小程序原始id
            String setpath = roomNumberBean.getPath();
            String url = roomNumberBean.getDomain();
            if (url == null) {
                url = "https://" + SharepUtils.getString_info(MyApplication.getContext(), "app_host_cache_item") + "/";
            }
            String app_name = mContext.getString(R.string.app_name_s);
            String phone = SharepUtils.getUserName(mContext);
            if (StringUtils.isNotEmptypro(setpath)) {
                String chaannal = SystemUtil.getAppChannelVersion();

                // A path with no '?' starts the query with '?'; otherwise the parameters are
                // joined with '&'. For example "pages/index" becomes
                // "pages/index?uid=…&key=…&version=1…".
                if (!setpath.contains("?")) {
                    setpath = setpath + "?uid=" + SharepUtils.getUserUSER_ID(mContext) + "&key=" + SharepUtils.getUserUSER_KEY(mContext) + "&version=1&code_version=" + SystemUtil.getAppCodeVersion() + "&cv=" + SystemUtil.getAppCodeVersion() + "&channel=" + chaannal + "&url=" + url + "&kind=" +
                            roomNumberBean.getKind() + "&app_name=" + app_name + "&phone=" + phone;
                } else {
                    setpath = setpath + "&uid=" + SharepUtils.getUserUSER_ID(mContext) + "&key=" + SharepUtils.getUserUSER_KEY(mContext) + "&version=1&code_version=" + SystemUtil.getAppCodeVersion() + "&cv=" + SystemUtil.getAppCodeVersion() + "&channel=" + chaannal + "&url=" + url + "&kind=" + roomNumberBean.getKind() + "&app_name=" + app_name + "&phone=" + phone;
                }
                LogU.Ld("okhttpurl", "weixinPath:" + setpath);
                req.path = setpath;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = 0;// 正式版
            // sendReq returns false when the request cannot be delivered to WeChat, which is
            // reported as a missing client.
            boolean canSend = msgApi.sendReq(req);
            if (!canSend) {
                ToastUtil.showShort(mContext, "您需要安装微信客户端");
            }
        } catch (Exception e) {
            ToastUtil.showShort(mContext, "未知错误");
        }
    }

    /**
     * 微信 H5 支付下单
     */
    public void Wxpay(String type, String money, String video_type, String goods_id) {
        // Posts an H5 order as a form to the pay endpoint with the user's uid and key. Code 0 in
        // the reply goes on to the WeChat pay request built from the prepay fields; any other code
        // shows the server's msg.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type);
        params.put("money", money);
        params.put("paytype", "h5");
        params.put("video_type", video_type);
        params.put("goods_id", goods_id);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        // The request runs through the app's OkHttp wrapper. On a network error only a toast is
        // shown, and the page is not told.
        String url = NetConfig.MAIN_wxpay_pay_www; //支付
        ((PostFormBuilder) OkHttpUtils
                .post()
                .url(url))
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(),"网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WxpayData bean = new Gson().fromJson(response, WxpayData.class);
                        // autoPlay is cleared first so the web view is paused while the pay screen
                        // covers it.
                        if (bean.getCode() == 0) {
                            autoPlay = false;
                            WeChatPay weChatPay = new WeChatPay(X5WebActivity.this);

                            weChatPay.sendPayReq(bean.getData().getPrepayid(),
                                    bean.getData().getSign(),
                                    bean.getData().getPartnerid(),
                                    bean.getData().getNoncestr(),
                                    bean.getData().getTimestamp()
                            );
                        } else {
                            ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Shows a notice about where images are saved, with a single button that closes it.
     */
    public void showAlertDialogRecharge() {
        final android.app.AlertDialog myDialog;
        myDialog = new android.app.AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, so the custom layout takes
        // the place of the content the dialog installs when first shown.
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.ceping_prompt_alert);
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView tv_ceping_prompt = (TextView) myDialog.getWindow().findViewById(R.id.tv_ceping_prompt);
        TextView buyactivity_sure_tv = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_head_tv);
        buyactivity_sure_tv.setText("温馨提示");
        TextView buyactivity_sure = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        tv_ceping_prompt.setText("图片保存在存储卡/beisu100/");
        buyactivity_sure.setText("我知道了");
        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Turns each screen's result into a call on the page or into finishing this activity. Every
     * result is also passed to the share SDK, whatever its request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_VIP_CODE:
                LogU.Le("REQUEST_VIP_CODEREQUEST_VIP_CODE", "REQUEST_VIP_CODEREQUEST_VIP_CODEREQUEST_VIP_CODE");
                // The VIP screen's result code is not checked; memberBuySuccess is called after
                // every return.
                mWebView.loadUrl("javascript:memberBuySuccess()");
                break;
            case REQUEST_USERLOOK_CODE:
                // Code 1 passes the face screen's response to the page inside a single-quoted
                // call, and code 2 closes this page.
                if (resultCode == 1) {
                    String response = data.getStringExtra("response");
                    mWebView.loadUrl("javascript:lockTakePhotoSuccess('" + response + "')");
                } else if (resultCode == 2) {
                    finish();
                }
                break;

            // A successful top-up (code 1) closes this page.
            case REQUEST_BUYACTIVITY_CODE:
                if (resultCode == 1) {
                    finish();
                }
                break;
            case REQUEST_BUYVAS_CODE:
                if (resultCode == 1) {
                    sendInfoToJs();
                }
                break;
            // 666 has no constant. When the returned extras carry is_ok "1", the image-saved
            // notice is shown.
            case 666:
                if (data.getExtras() != null && "1".equals(data.getExtras().getString("is_ok"))) {
                     showAlertDialogRecharge();
                }

                break;
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tells the page that the value-added purchase succeeded.
     */
    private void sendInfoToJs() {
        //调用js中的函数：weChatPaySuccess()
        final String call = "javascript:weChatPaySuccess()";
        // post queues the call on the web view's UI thread, so this is safe to call from any
        // thread.
        mWebView.post(() -> {
            //此方法必须在UI线程中调用
            mWebView.loadUrl(call);
        });
    }

    /**
     * Back key handling. With page history, the ad footer is removed first, then is_main "1" goes
     * to the main screen, ftype finishes, and otherwise the page goes back. Without history,
     * is_main goes to the main screen; any other case may reopen the main screen with
     * is_message_ok and then finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // runOnUiThread runs message 2's posting at once here, because key events already arrive
        // on the main thread.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            runOnUiThread(() -> {
                handler.sendEmptyMessage(2);
            });
            if ("1".equals(is_main)) {
                gotoMainActivity();
            } else if (ftype) {
                finish();
            } else {
                mWebView.goBack();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && "1".equals(is_main)) {
            gotoMainActivity();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                // Reached only when there is no history. A page opened from a message with
                // ismainactivity set reopens the main screen, choosing the "dx" build's main
                // activity when the short app name is "dx".
                if (ismfrmessage && ismainactivity) {
                    Intent intentm = "dx".equals(mContext.getString(R.string.app_name_s)) ? new Intent(this, DianxueMainActivity.class) : new Intent(this, MainActivity.class);
                    Bundle bundlem = new Bundle();
                    bundlem.putBoolean("is_message_ok", true);
                    intentm.putExtras(bundlem);
                    startActivity(intentm);
                }
                finish();
            }
        }
        // The first two branches return true. The last back-key branch and every other key reach
        // the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Current ad slot tag. It is overwritten by the page's ad calls and passed to AdShow when the
     * banner loads.
     */
    private String adsTag = "app_xuexiziliao_bottom";
    /**
     * Read from the intent in initData. addView and message 10 both check it.
     */
    private boolean addAdBottom = false;
    private boolean addWatermark = false;
    private boolean is_clearhistory = false;
    /**
     * True while the ad footer is attached. It keeps messages 1 and 10 from adding the footer
     * twice and message 2 from removing one that is not there.
     */
    private boolean is_ad = false;

    /**
     * Builds the waiting popup shown while the external app opens: a spinning image, and a
     * retry/close row that the countdown reveals at zero. Retry reloads the page and dismisses the
     * popup; close goes through closePopup.
     */
    private void mainwindow_yindao() {
        // 利用layoutInflater获得View
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.popupwindow_webview, null);

        li_loading_again = view.findViewById(R.id.li_loading_again);
        li_loading_no = view.findViewById(R.id.li_loading_no);
        ImageView iv_taobao_loading = view.findViewById(R.id.iv_taobao_loading);
        TextView tv_again = view.findViewById(R.id.tv_again);
        TextView tv_close = view.findViewById(R.id.tv_close);

        li_loading_again.setVisibility(View.GONE);
        li_loading_no.setVisibility(View.VISIBLE);

        // One full turn around the image's centre per second, repeated without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        // The later setFillAfter(false) overrides the earlier true.
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        iv_taobao_loading.startAnimation(rotateAnimation);

        tv_close.setOnClickListener(v -> {
            closePopup();
        });

        // Reload is requested before the popup is dismissed; the dismiss listener restores full
        // window alpha.
        tv_again.setOnClickListener(click -> {
            mWebView.reload();
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The countdown starts before the popup is shown, and its first tick runs immediately.
        timeUtils();
        popwindow_yindao(view);
    }

    /**
     * Dims the window to alpha 0.2 while the popup covers it, and restores 1 when the popup is
     * dismissed.
     */
    private void popwindow_yindao(View layout) {
        backgroundAlpha(0.2f);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup cannot take a view that still has a parent, so any existing parent is emptied
        // first.
        if (layout != null && layout.getParent() != null) {
            ViewGroup parent = (ViewGroup) (layout.getParent());
            parent.removeAllViews();
        }
        // mViewParent only supplies the window token; Gravity.CENTER places the popup in the
        // middle of the window.
        popupWindow.showAtLocation(mViewParent, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度 0.0-1.0
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window. FLAG_DIM_BEHIND is added here and not
        // cleared in this method.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Decrements taobaotime on the main thread once a second, starting at once. From 8, the ticks
     * at 0 through 7 seconds give 7 down to 0, so the retry row appears after about 7 seconds.
     */
    public void timeUtils() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {  //新建一个线程
            final Runnable updateUI = () -> {                     //更新界面的代码
                taobaotime--;
                makepop(taobaotime);
            };

            @Override
            public void run() {
                runOnUiThread(updateUI);
            }
        };
        // Delay 0 and period 1000 ms, so the first decrement does not wait a second.
        mTimer.schedule(mTimerTask, 0, 1000);//每一秒执行一次
    }

    /**
     * At zero or below, the timer stops, the retry row replaces the spinner, and is_taobao is
     * cleared so onRestart no longer closes the popup.
     */
    public void makepop(int temtime) {
        if (temtime <= 0) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            li_loading_again.setVisibility(View.VISIBLE);
            li_loading_no.setVisibility(View.GONE);
            // Clearing the flag here means that coming back after the countdown leaves the popup
            // up with its retry and close choices.
            is_taobao = false;
        }
    }

    /**
     * Dismisses the waiting popup, then steps the web view back one page, or uses the default back
     * behaviour, which finishes the activity, when there is no history.
     */
    public void closePopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        LogU.Le(TAG, "onRestart1");
        if (mWebView.canGoBack()) {
            LogU.Le(TAG, "onRestart2");
            mWebView.goBack();
        } else {
            LogU.Le(TAG, "onRestart3");
            super.onBackPressed();
        }
    }

    /**
     * Resumes the web view and hides the print web view's container, which the print button shows
     * again when tapped.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (null != mWebView) {
                mWebView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogU.Le(TAG, "onResume");

        // The container exists only after the first print tap, hence the null check.
        if (mViewParent2 != null) {
            mViewParent2.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the external-app countdown and closes any wait dialog. The web view is paused only
     * when autoPlay is false; otherwise it keeps running while the activity is in the background.
     */
    @Override
    public void onPause() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // autoPlay starts true. The page's share JSON can set it, and login and payment set it to
        // false before covering the page.
        if (!autoPlay) {
            try {
                if (null != mWebView) {
                    mWebView.onPause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DialogWhiteUtils.closeDialog(mDialog);

        LogU.Le(TAG, "onPause");
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are removed first, so a delayed timeout, dialog close, print or
        // relayout cannot touch views after teardown. Timers and the web view follow, then the
        // share SDK, the dialog and the WAV recorder.
        LogU.Le(TAG, "onDestroy");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 移除所有未执行的 Handler 消息
        handler.removeCallbacksAndMessages(null);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // Loading is stopped and JavaScript disabled before destroy, and mWebView is set to null
        // only when destroy returns without throwing.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
                mWebView = null;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        UMShareAPI.get(this).release();
        DialogWhiteUtils.closeDialog(mDialog);
        // 释放新版 WAV 录音资源
        if (useWavRecorderNew || wavRecording) {
            // fullReset true also deletes the PCM and WAV files of a recording that was cut short.
            wavRecording = false;
            releaseWavRecorder(true);
            isRecording = false;
            useWavRecorderNew = false;
        }
        super.onDestroy();
    }

    /**
     * Runs on the main looper. Codes: 1 native ad with fixed height, 2 remove footer, 3 title
     * text, 4 load timeout, 5 close wait dialog, 6 print, 7 and 8 hide and show the top bar, 9
     * relayout, 10 footer ad when addAdBottom, 11 resize the web view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Turns on consecutive scrolling, then attaches the footer once: the web view
                // height is set from web_height, the footer's inner views stay hidden until the
                // banner loads, and checkAndRequestPermission requests the banner.
                case 1:
                    adWebviewScrollt(true);
                    if (!is_ad) {
                        is_ad = true;

                        re_ads.setVisibility(View.VISIBLE);
                        re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                        bannerContainer.removeAllViews();
                        ViewGroup.LayoutParams mlayoutParams = mWebView.getLayoutParams();
                        // web_height is treated as dp and converted by DisplayUtil.dip2px, so the
                        // default 1500 becomes 1500 dp in pixels on the current screen.
                        mlayoutParams.height = DisplayUtil.dip2px(X5WebActivity.this, web_height);
                        mWebView.setLayoutParams(mlayoutParams);
                        bannerContainer.setVisibility(View.GONE);
                        re_ads_close.setVisibility(View.GONE);
                        li_homemain_top.setVisibility(View.GONE);
                        // After the footer changes, checkLayoutChange makes the scroller measure
                        // its children again.
                        mLRecyclerViewAdapter.addFooterView(re_ads);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        ((ConsecutiveScrollerLayout) mViewParent).checkLayoutChange();
                        // Despite its name, checkAndRequestPermission loads the banner ad into
                        // bannerContainer and reports the outcome through AdShow's listener.
                        checkAndRequestPermission();
                    }
                    break;
                // Removes the footer and any banner only when one is attached, so repeated message
                // 2 posts are harmless.
                case 2:
                    if (is_ad) {
                        is_ad = false;
                        bannerContainer.removeAllViews();
                        mLRecyclerViewAdapter.removeFooterView();
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        ((ConsecutiveScrollerLayout) mViewParent).checkLayoutChange();
                    }
                    break;
                case 3:
                    Bundle b = msg.getData();
                    tv_home_title.setText(b.getString("data"));
                    break;
                // Progress never passed 10 within eight seconds of onCreate, so the load counts as
                // failed.
                case 4:
                    if (!Progressflag) {
                        LogU.Le("okhttpurlonReceivedError", "" + Progressflag);
                        showErrorPage();
                    }
                    break;
                case 5:
                    DialogWhiteUtils.closeDialog(mDialog);
                    break;
                // Closes the wait dialog first, then prints mWebView2. mWebView2 is non-null here
                // because only the print button posts this message, after creating it.
                case 6:
                    DialogWhiteUtils.closeDialog(mDialog);
                    X5WebUtilKt.printWebView(mWebView2, X5WebActivity.this, "预习资料打印");
                    break;
                case 7:
                    findViewById(R.id.top).setVisibility(View.GONE);
                    break;
                case 8:
                    findViewById(R.id.top).setVisibility(View.VISIBLE);
                    break;
                case 9:
                    ((ConsecutiveScrollerLayout) mViewParent).checkLayoutChange();
                    break;
                // Like case 1 but without changing the web view height. return and break have the
                // same effect here.
                case 10:
                    if (!addAdBottom) {
                        return;
                    }
                    if (!is_ad) {
                        is_ad = true;
                        re_ads.setVisibility(View.VISIBLE);
                        re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                        bannerContainer.removeAllViews();
                        bannerContainer.setVisibility(View.GONE);
                        re_ads_close.setVisibility(View.GONE);
                        li_homemain_top.setVisibility(View.GONE);
                        mLRecyclerViewAdapter.addFooterView(re_ads);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        ((ConsecutiveScrollerLayout) mViewParent).checkLayoutChange();
                        checkAndRequestPermission();
                    }
                    break;
                // Applies a new web_height to the web view and re-lays out the list and scroller,
                // whether or not a footer is attached.
                case 11:
                    ViewGroup.LayoutParams mlayoutParams = mWebView.getLayoutParams();
                    mlayoutParams.height = DisplayUtil.dip2px(X5WebActivity.this, web_height);
                    mWebView.setLayoutParams(mlayoutParams);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    ((ConsecutiveScrollerLayout) mViewParent).checkLayoutChange();
                    break;
            }

        }
    };


    /**
     * isConsecutive set to true lets the scroller scroll the web view and the footer below it as
     * one column. The change applies only while the web view sits in the scroller with that layout
     * params type, which addView sets.
     */
    private void adWebviewScrollt(Boolean IS_BOTTOM_ADVERTISEMENT_SHOW) {
        ViewGroup.LayoutParams ld = mWebView.getLayoutParams();
        if (ld instanceof ConsecutiveScrollerLayout.LayoutParams) {
            ConsecutiveScrollerLayout.LayoutParams layoutParams = (ConsecutiveScrollerLayout.LayoutParams) ld;
            layoutParams.isConsecutive = IS_BOTTOM_ADVERTISEMENT_SHOW;
            mWebView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows an interstitial ad for the tag with a wait dialog while it loads. A shown, dismissed
     * or failed ad each closes the dialog one second later through message 5.
     */
    private void getChaPingAD(String tag) {
        AdShow mAdshow = new AdShow();
        mAdshow.addInteractionAD(this, mContext, tag, false, new AdShow.GetInteractionAdListener() {
            @Override
            public void showLoading() {
                mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
            }

            @Override
            public void result() {
                // Message 5 is delayed by a second rather than closing the dialog at once.
                handler.sendEmptyMessageDelayed(5, 1000);
            }

            @Override
            public void gone() {
                handler.sendEmptyMessageDelayed(5, 1000);
            }

            @Override
            public void fail() {
                handler.sendEmptyMessageDelayed(5, 1000);
            }

            @Override
            public void loadSuccess() {
            }
        });
    }


    /**
     * Loads a banner into bannerContainer for the current adsTag. Success shows the footer's close
     * row and white background. Failure or a gone ad removes the footer through message 2.
     */
    private void checkAndRequestPermission() {
        AdShow mAdshow = new AdShow();
        mAdshow.addAd(bannerContainer, mContext, adsTag, new AdShow.GetAdListener() {
            @Override
            public void result() {
                if (!X5WebActivity.this.isFinishing() && !X5WebActivity.this.isDestroyed()) {
                    // The listener can fire after the activity has started closing, so views are
                    // touched only while it is neither finishing nor destroyed.
                    re_ads_close.setVisibility(View.VISIBLE);
                    re_ads.setBackgroundColor(getResources().getColor(R.color.white));
                    li_homemain_top.setVisibility(View.VISIBLE);
                    ((ConsecutiveScrollerLayout) mViewParent).checkLayoutChange();
                    LogU.Ld("okhttpurl", "mViewParent height3:" + mViewParent.getHeight());
                    LogU.Ld("okhttpurl", "re_main_x5 width3:" + re_main_x5.getHeight());
                    if (mWebView != null) {
                        LogU.Ld("okhttpurl", "mWebView height3:" + mWebView.getHeight());
                    }
                    LogU.Ld("okhttpurl", "mRecyclerView height3:" + mRecyclerView.getHeight());
                    LogU.Ld("okhttpurl", "\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
                    // The scroller is re-laid out now and again one second later through message
                    // 9, after the banner has had time to lay itself out.
                    handler.sendEmptyMessageDelayed(9, 1000);
                }
            }

            @Override
            public void fail() {
                handler.sendEmptyMessage(2);
                ((ConsecutiveScrollerLayout) mViewParent).checkLayoutChange();
            }

            @Override
            public void gone() {
                handler.sendEmptyMessage(2);
                ((ConsecutiveScrollerLayout) mViewParent).checkLayoutChange();
            }
        });

    }

    /**
     * Returns true, and hides the footer, when judgeSVipInfo is true, when the stored VIP value is
     * "0", or when the stored vip_config is not "1". Otherwise it makes the footer visible and
     * returns false.
     */
    private boolean hideAd() {
        if (GetSVipInfo.judgeSVipInfo(mContext) || "0".equals(SharepUtils.getUserIsVip(this)) || !"1".equals(SharepUtils.getString_info(this, "vip_config"))) {
            //隐藏广告
            re_ads.setVisibility(View.GONE);
            return true;
        }
        re_ads.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * ftype comes from the intent. is_reload is set by the error page's actions, and both
     * reLoadWeb and onPageFinished check it.
     */
    private boolean ftype = false;
    private boolean is_reload = false;

    /**
     * Handles the toolbar: back steps through page history, close leaves at once, and share opens
     * the share popup. Back and close go to the main screen instead when is_main is "1".
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_web_back) {  //左侧按钮
            // The footer is removed before going to the main screen, which finishes this activity.
            if ("1".equals(is_main)) {
                runOnUiThread(() -> {
                    handler.sendEmptyMessage(2);
                });
                gotoMainActivity();
            } else {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    if (ismfrmessage && ismainactivity) {
                        Intent intentm = "dx".equals(mContext.getString(R.string.app_name_s)) ? new Intent(this, DianxueMainActivity.class) : new Intent(this, MainActivity.class);
                        Bundle bundlem = new Bundle();
                        bundlem.putBoolean("is_message_ok", true);
                        intentm.putExtras(bundlem);
                        startActivity(intentm);
                    }
                    finish();
                }
            }
        } else if (id == R.id.tv_web_off) {//X关闭
            // Close ignores page history: it goes to the main screen when is_main is "1",
            // otherwise it may reopen the main screen and then finishes.
            if ("1".equals(is_main)) {
                gotoMainActivity();
            } else {
                if (ismfrmessage && ismainactivity) {
                    Intent intentm = "dx".equals(mContext.getString(R.string.app_name_s)) ? new Intent(this, DianxueMainActivity.class) : new Intent(this, MainActivity.class);
                    Bundle bundlem = new Bundle();
                    bundlem.putBoolean("is_message_ok", true);
                    intentm.putExtras(bundlem);
                    startActivity(intentm);
                }
                finish();
            }
        } else if (id == R.id.iv_ceping_home_share) {  //跳转分享页面
            initPopupWindow();
        }
    }


    /**
     * A stored shareshow of "1" shows the image-share dialog instead. Otherwise a web share (type
     * 1) is built from the current share fields with five channels and shown at the bottom of the
     * screen.
     */
    private void initPopupWindow() {
        if ("1".equals(SharepUtils.getString_info(mContext, "shareshow"))) {
            ImageShareUtilsKt.showShareImageDialog(mContext);
        } else {
            UmShareBean umShareBean = new UmShareBean();
            // Type 1 shares the page link with title, description and image.
            // initPopupWindowbyimage uses type 2 for a single image.
            umShareBean.setType(1);
            umShareBean.setSharetitle(titles);
            umShareBean.setSharedec(dec);
            umShareBean.setShareimgurl(imgurl);
            umShareBean.setShareurl(SHAREURL);
            List<UmShareBean.DataBean> list = new ArrayList<>();
            UmShareBean.DataBean dataBean = new UmShareBean.DataBean();
            dataBean.setId(R.drawable.umeng_socialize_wechat_me);
            dataBean.setName("微信");
            dataBean.setChannel(SHARE_MEDIA.WEIXIN);
            list.add(dataBean);
            dataBean = new UmShareBean.DataBean();
            dataBean.setId(R.drawable.umeng_socialize_wxcircle_me);
            dataBean.setName("微信朋友圈");
            dataBean.setChannel(SHARE_MEDIA.WEIXIN_CIRCLE);
            list.add(dataBean);
            dataBean = new UmShareBean.DataBean();
            dataBean.setId(R.drawable.umeng_socialize_fav_me);
            dataBean.setName("微信收藏");
            dataBean.setChannel(SHARE_MEDIA.WEIXIN_FAVORITE);
            list.add(dataBean);

            dataBean = new UmShareBean.DataBean();
            dataBean.setId(R.drawable.umeng_socialize_qq_me);
            dataBean.setName("QQ");
            dataBean.setChannel(SHARE_MEDIA.QQ);
            list.add(dataBean);

            dataBean = new UmShareBean.DataBean();
            dataBean.setId(R.drawable.umeng_socialize_ding_me);
            dataBean.setName("钉钉");
            dataBean.setChannel(SHARE_MEDIA.DINGTALK);
            list.add(dataBean);

            umShareBean.setData(list);
            umsharePopWindow = new UmsharePopWindow(this, umShareBean);
            umsharePopWindow.showAtLocation(re_main_x5, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }


    /**
     * Same channels as initPopupWindow, but type 2 with the given image address as the shared
     * image.
     */
    private void initPopupWindowbyimage(String imageurl) {
        if ("1".equals(SharepUtils.getString_info(mContext, "shareshow"))) {
            ImageShareUtilsKt.showShareImageDialog(mContext);
        } else {
            UmShareBean umShareBean = new UmShareBean();
            umShareBean.setType(2);
            umShareBean.setSharetitle(titles);
            umShareBean.setSharedec(dec);
            umShareBean.setShareimgurl(imageurl);
            umShareBean.setShareurl(SHAREURL);
            List<UmShareBean.DataBean> list = new ArrayList<>();
            UmShareBean.DataBean dataBean = new UmShareBean.DataBean();
            dataBean.setId(R.drawable.umeng_socialize_wechat_me);
            dataBean.setName("微信");
            dataBean.setChannel(SHARE_MEDIA.WEIXIN);
            list.add(dataBean);
            dataBean = new UmShareBean.DataBean();
            dataBean.setId(R.drawable.umeng_socialize_wxcircle_me);
            dataBean.setName("微信朋友圈");
            dataBean.setChannel(SHARE_MEDIA.WEIXIN_CIRCLE);
            list.add(dataBean);
            dataBean = new UmShareBean.DataBean();
            dataBean.setId(R.drawable.umeng_socialize_fav_me);
            dataBean.setName("微信收藏");
            dataBean.setChannel(SHARE_MEDIA.WEIXIN_FAVORITE);
            list.add(dataBean);

            dataBean = new UmShareBean.DataBean();
            dataBean.setId(R.drawable.umeng_socialize_qq_me);
            dataBean.setName("QQ");
            dataBean.setChannel(SHARE_MEDIA.QQ);
            list.add(dataBean);

            dataBean = new UmShareBean.DataBean();
            dataBean.setId(R.drawable.umeng_socialize_ding_me);
            dataBean.setName("钉钉");
            dataBean.setChannel(SHARE_MEDIA.DINGTALK);
            list.add(dataBean);

            umShareBean.setData(list);
            umsharePopWindow = new UmsharePopWindow(this, umShareBean);
            umsharePopWindow.showAtLocation(re_main_x5, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    /**
     * Opens the build's main screen (the "dx" build has its own), slides left to right, and
     * finishes this page.
     */
    public void gotoMainActivity() {
        if ("dx".equals(mContext.getString(R.string.app_name_s))) {
            startActivity(new Intent(this, DianxueMainActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * All wait dialogs share this field. Showing a new one replaces the reference, and
     * DialogWhiteUtils.closeDialog closes whichever one it holds.
     */
    private Dialog mDialog;
    private MultiStatePageManager multiStatePageManager;
    /**
     * Set before opening login or VIP screens so that onRestart reports the result to the page
     * instead of reloading it. onRestart clears it.
     */
    private boolean is_new_web_pro = false;

    /**
     * Restores the normal status bar colour before showing the content again.
     */
    private void showSuccessPage() {
        setStatusBar_mainColor();
        multiStatePageManager.success();
    }

    /**
     * Sets both listeners before switching to the error state. Retry reloads the current page;
     * back steps through history or leaves.
     */
    private void showErrorPage() {

        // Retry shows a wait dialog for two seconds through message 5 and sets is_reload, so
        // reLoadWeb actually reloads and onPageFinished later restores the content.
        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
            if (canReload_parentLock && cUrl.contains("parentLock/frist_lock.html")) {
                is_renlianreload = true;
            }
            mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
            // is_reload must be set before reLoadWeb, which does nothing while it is false.
            handler.sendEmptyMessageDelayed(5, 2000);
            is_reload = true;
            reLoadWeb();
        });

        // Back action: with no network the activity finishes, but the code below still runs. On
        // the parent-lock pages a reload replaces the history step so that the page can be told
        // GoBackSuccess afterwards.
        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
            if (!ConnectNet.isNetworkReachable(X5WebActivity.this)) {
                finish();
            }

            if ("1".equals(is_main)) {
                gotoMainActivity();
            } else {
                if (mWebView.canGoBack()) {
                    is_reload = true;

                    // Reloading these two pages sets the flag that onPageFinished turns into
                    // GoBackSuccess.
                    if (cUrl.contains("parentLock/password_success.html")) {
                        reLoadWeb();
                        is_renlianpasswordreload = true;
                    } else if (cUrl.contains("parentLock/frist_lock.html")) {
                        reLoadWeb();
                        is_renlianpasswordback = true;
                    } else {
                        mWebView.goBack();
                    }

                } else {
                    finish();
                }
            }
        });

        multiStatePageManager.error();
        setStatusBar();
    }

    /**
     * Must run before showErrorPage, which uses multiStatePageManager without a null check.
     */
    private void initErrorPage() {
        multiStatePageManager = MultiStatePageManager.inject(mContext);
    }


    /**
     * Reloads only after an error page action set is_reload, and only with network. reload()
     * reloads the page currently shown; the rebuilt URL is only stored in cUrl.
     */
    private void reLoadWeb() {
        if (is_reload) {
            if (ConnectNet.isNetworkReachable(X5WebActivity.this)) {
                cUrl = getUrlInfo();
                mWebView.reload();
            }
        }
    }

    /**
     * Builds the load URL, adding uid, key, version values and channel unless nodata is "1".
     * Example: "page?x=1?y=2" is first stored back into mHomeUrl as "page?x=1&y=2", then becomes
     * "page?x=1&y=2&uid=…&key=…&version=1&code_version=…&cv=…&channel=…". A URL without '?' gets
     * "?uid=…" instead.
     */
    private String getUrlInfo() {
        String channel = SystemUtil.getAppChannelVersion();
        // The rewrite is saved into mHomeUrl, so later calls see the cleaned URL.
        if (this.mHomeUrl != null && this.mHomeUrl.contains("?")) {
            // 只保留第一个 ?，其余替换为 &
            int indexOf = this.mHomeUrl.indexOf("?");
            this.mHomeUrl = this.mHomeUrl.substring(0, indexOf + 1) + this.mHomeUrl.substring(indexOf + 1).replace("?", "&");
        }
        String url;
        // Any nodata other than "1", including the default "0", adds the user parameters.
        if (!"1".equals(this.nodata)) {
            url = !this.mHomeUrl.contains("?") ? this.mHomeUrl + "?uid=" + SharepUtils.getUserUSER_ID(this) + "&key=" + SharepUtils.getUserUSER_KEY(this) + "&version=1&code_version=" + SystemUtil.getAppCodeVersion() + "&cv=" + SystemUtil.getAppCodeVersion() + "&channel=" + channel : this.mHomeUrl + "&" + "uid=" + SharepUtils.getUserUSER_ID(this) + "&key=" + SharepUtils.getUserUSER_KEY(this) + "&version=1&code_version=" + SystemUtil.getAppCodeVersion() + "&cv=" + SystemUtil.getAppCodeVersion() + "&channel=" + channel;
            // related=1 is added only together with the user parameters, never to a nodata URL.
            if (StringUtils.isNotEmpty(xiangguanapp)) {
                url += "&related=1";
            }
        } else {
            url = this.mHomeUrl;
        }
        return url;

    }

    /**
     * When true, onPause leaves the web view running. The share JSON can set it, and login and
     * payment clear it.
     */
    private boolean autoPlay = true;

    ///////新版 web录音///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean isRecording = false;

    /**
     * 开始录音（最终接口，在内部判断使用哪个版本的录音）
     */
    private void getPermission(boolean wavNew) {
        // Requests the microphone permissions in Constant.AUDIO. Only a full grant starts
        // recording; a partial grant does nothing, and a permanent denial offers the settings
        // page.
        XXPermissions.with(X5WebActivity.this)
                .permission(Constant.AUDIO)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // wavNew true picks the AudioRecord WAV path, false the recorder library's
                        // MP3 path.
                        if (all) {
                            if (wavNew) {
                                startRecordVoiceNew();
                            } else {
                                startRecordVoice();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A denial the user can still revisit does nothing, and the page gets no
                        // onRecorderStop.
                        if (never) {
                            showSettingTestDialog(permissions);
                        }
                    }

                });
    }

    /**
     * Same settings dialog as showSettingDialog, worded for the microphone.
     */
    private void showSettingTestDialog(List<String> permissions) {
        AlertDialog myDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音权限，请您前往系统设置进行开启。")
                .show();
        myDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            setPermission(permissions);
            myDialog.dismiss();
        });
        myDialog.setOnClickListener(R.id.buyactivity_cancel, v -> myDialog.dismiss());
    }

    /**
     * 开始录音
     */
    private void startRecordVoice() {
        // isRecording is shared with the WAV path, so neither recorder starts while the other is
        // running.
        if (isRecording) {
            return;
        }
        // useWavRecorderNew is cleared so that stopRecordVoice stops this recorder through
        // RecordManager.
        isRecording = true;
        useWavRecorderNew = false;
        String dirPath = getDirPath();
        if (!FileUtils.isFileExist(dirPath)) {//判断文件目录是否存在
            boolean isSuccess = FileUtils.createFolder(dirPath);
            LogU.Ld("speak", String.valueOf(isSuccess));
        }
        //mp3转码
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);
        // The library's shared config is changed to 16000 Hz mono and written back before the
        // directory and listener are set and recording starts.
        RecordConfig recordConfig = RecordManager.getInstance().getRecordConfig();
        //采样率16000
        recordConfig.setSampleRate(16000);
        //单声道
        recordConfig.setChannelConfig(AudioFormat.CHANNEL_IN_MONO);
        RecordManager.getInstance().changeRecordConfig(recordConfig);
        //设置文件保存位置
        RecordManager.getInstance().changeRecordDir(dirPath);
        // The result arrives after stop. The file is read whole, encoded without line breaks, and
        // sent to the page on the main thread.
        RecordManager.getInstance().setRecordResultListener(file -> {
            // Activity 已销毁时跳过回调
            if (isDestroyed() || isFinishing()) {
                return;
            }
            LogU.Ld("speak", "record result=" + (file == null ? "null" : file.getAbsolutePath() + ", size=" + file.length()));
            byte[] bytes = file2Bytes(file);
            if (bytes == null) {
                LogU.Le("speak", "file2Bytes failed");
                return;
            }
            String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
            LogU.Ld("speak", "base64 length=" + base64.length());
            runOnUiThread(() -> sendBase64ToHtml(base64));
        });
        // isRecording stays true until stopRecordVoice resets it.
        RecordManager.getInstance().start();
    }

    // ======================== 新版 WAV 录音（android.media.AudioRecord）========================
    // 录制 PCM，停止时加 WAV 文件头，再以 base64 回调 HTML 的 onRecorderStop
    private static final int WAV_SAMPLE_RATE = 16000;
    /**
     * 16000 Hz, mono, 16-bit PCM gives 16000 × 1 × 16 / 8 = 32000 bytes per second, with 2-byte
     * sample frames.
     */
    private static final int WAV_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int WAV_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int WAV_CHANNEL_COUNT = 1;
    private static final int WAV_BITS_PER_SAMPLE = 16;

    /**
     * Owned by the main thread, except that the record thread reads wavAudioRecord and wavPcmFos
     * into locals on each pass.
     */
    private AudioRecord wavAudioRecord;
    private FileOutputStream wavPcmFos;
    private File wavPcmFile;
    private File wavOutFile;
    /**
     * volatile, because the main thread clears it to end the record thread's loop.
     */
    private volatile boolean wavRecording = false;
    private Thread wavRecordThread;
    /**
     * Chooses which stop path stopRecordVoice takes. onDestroy also checks it to release a running
     * WAV recording.
     */
    private boolean useWavRecorderNew = false;

    /**
     * 开始录音（新方法：AudioRecord + PCM → 停止时编码为 WAV）
     */
    private void startRecordVoiceNew() {
        // Starts a background loop that reads microphone PCM into a temporary file. Flags are set
        // only after AudioRecord initialises; on any failure they are cleared and the partly built
        // recorder is released.
        if (isRecording) {
            return;
        }
        String dirPath = getDirPath();
        if (!FileUtils.isFileExist(dirPath)) {
            boolean isSuccess = FileUtils.createFolder(dirPath);
            LogU.Ld("speak", "create wav dir=" + isSuccess);
        }

        // A result of zero or below means the device cannot record with these settings, so
        // recording does not start.
        int minBuf = AudioRecord.getMinBufferSize(WAV_SAMPLE_RATE, WAV_CHANNEL_CONFIG, WAV_AUDIO_FORMAT);
        if (minBuf <= 0) {
            LogU.Le("speak", "getMinBufferSize failed: " + minBuf);
            return;
        }

        // The PCM and WAV files share one timestamp, named record_<time>.pcm and record_<time>.wav
        // in the audio directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE).format(new Date());
        wavPcmFile = new File(dirPath, "record_" + timeStamp + ".pcm");
        wavOutFile = new File(dirPath, "record_" + timeStamp + ".wav");
        try {
            if (wavPcmFile.exists()) {
                wavPcmFile.delete();
            }
            wavPcmFos = new FileOutputStream(wavPcmFile);
            wavAudioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    WAV_SAMPLE_RATE,
                    WAV_CHANNEL_CONFIG,
                    WAV_AUDIO_FORMAT,
                    minBuf
            );
            // The recorder needs a successful initialisation before startRecording. A failed one
            // is released without setting any flags.
            if (wavAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                LogU.Le("speak", "AudioRecord init failed");
                releaseWavRecorder(false);
                return;
            }
            // The flags are set before the thread starts, so its first loop check already sees
            // wavRecording true.
            isRecording = true;
            useWavRecorderNew = true;
            wavRecording = true;
            wavAudioRecord.startRecording();
            // Reads one buffer at a time and appends it to the PCM file. The loop ends when
            // wavRecording is cleared, the recorder is gone, a write fails, or read returns an
            // error code. A read of 0 just loops again.
            wavRecordThread = new Thread(() -> {
                byte[] buffer = new byte[minBuf];
                while (wavRecording) {
                    // Reading the fields into locals on each pass means the null checks and the
                    // calls below use the same objects, even if release clears the fields
                    // meanwhile.
                    AudioRecord record = wavAudioRecord;
                    if (record == null) {
                        break;
                    }
                    // Blocks until up to minBuf bytes are read; at 32000 bytes per second a buffer
                    // of a few kilobytes takes a fraction of a second.
                    int read = record.read(buffer, 0, buffer.length);
                    FileOutputStream fos = wavPcmFos;
                    if (read > 0 && fos != null) {
                        try {
                            fos.write(buffer, 0, read);
                        } catch (IOException e) {
                            LogU.Le("speak", "wav write pcm error: " + e.getMessage());
                            break;
                        }
                    } else if (read < 0) {
                        LogU.Le("speak", "AudioRecord.read error: " + read);
                        break;
                    }
                }
            }, "WavRecordThread");
            wavRecordThread.start();
            LogU.Ld("speak", "startRecordVoiceNew ok, pcm=" + wavPcmFile.getAbsolutePath());
        } catch (Exception e) {
            // Both flags are reset here, so a failed start does not stop a later one.
            LogU.Le("speak", "startRecordVoiceNew failed: " + e.getMessage());
            isRecording = false;
            useWavRecorderNew = false;
            releaseWavRecorder(false);
        }
    }

    /**
     * 停止录音（新方法：拼 WAV 文件头后回传 base64）
     */
    private void stopRecordVoiceNew() {
        // Clears the flags, waits up to two seconds for the record thread to stop writing, then
        // stops and releases the recorder and closes the PCM stream. Conversion to WAV and base64
        // runs on the thread pool and sends the result to the page on the main thread.
        wavRecording = false;
        isRecording = false;
        if (wavRecordThread != null) {
            try {
                // Joining before closing the stream keeps the thread from writing to a closed
                // stream and makes the file's length final.
                wavRecordThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        wavRecordThread = null;
        if (wavAudioRecord != null) {
            try {
                // stop is only called while the recorder reports it is recording, since a recorder
                // that never started has nothing to stop.
                if (wavAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    wavAudioRecord.stop();
                }
            } catch (Exception e) {
                LogU.Le("speak", "wavAudioRecord.stop error: " + e.getMessage());
            }
        }
        // 关闭 PCM 文件流，确保 wavPcmFile.length() 是最终值
        try {
            if (wavPcmFos != null) {
                wavPcmFos.flush();
                wavPcmFos.close();
            }
        } catch (IOException e) {
            LogU.Le("speak", "close pcm fos error: " + e.getMessage());
        } finally {
            wavPcmFos = null;
        }
        if (wavAudioRecord != null) {
            try {
                wavAudioRecord.release();
            } catch (Exception e) {

            }
            wavAudioRecord = null;
        }
        // 文件移交给局部变量，防止下次录音覆盖
        File pcmFile = wavPcmFile;
        File wavFile = wavOutFile;
        wavPcmFile = null;
        wavOutFile = null;
        // Nothing recorded: the page gets no callback, and the empty PCM file is left in the
        // directory.
        if (pcmFile == null || !pcmFile.exists() || pcmFile.length() == 0 || wavFile == null) {
            LogU.Le("speak", "wav pcm empty or missing");
            releaseWavRecorder(false);
            return;
        }
        // Example: three seconds of audio gives 96000 PCM bytes, a 96044-byte WAV, and 128060
        // base64 characters.
        ThreadPoolWrap.getThreadPool().executeTask(() -> {
            boolean ok = pcmToWavFile(pcmFile, wavFile);
            pcmFile.delete(); // 删除临时 PCM
            // The temporary PCM file is deleted before checking the result. A page that closed
            // during conversion gets no callback.
            if (!ok || isDestroyed() || isFinishing()) {
                LogU.Le("speak", "pcmToWavFile failed");
                return;
            }
            LogU.Ld("speak", "wav result=" + wavFile.getAbsolutePath() + ", size=" + wavFile.length());
            byte[] bytes = file2Bytes(wavFile);
            if (bytes == null) {
                LogU.Le("speak", "wav file2Bytes failed");
                return;
            }
            String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
            LogU.Ld("speak", "wav base64 length=" + base64.length());
            runOnUiThread(() -> sendBase64ToHtml(base64));
        });
    }

    /**
     * Closes the stream, releases the recorder and clears all WAV fields. fullReset also deletes
     * both files. The thread is not joined, and isRecording and useWavRecorderNew are left to the
     * caller.
     */
    private void releaseWavRecorder(boolean fullReset) {
        wavRecording = false;
        try {
            if (wavPcmFos != null) {
                wavPcmFos.close();
            }
        } catch (IOException ignored) {
        }
        wavPcmFos = null;
        if (wavAudioRecord != null) {
            try {
                wavAudioRecord.release();
            } catch (Exception ignored) {
            }
            wavAudioRecord = null;
        }
        // Only onDestroy passes true. The failure paths keep any files already on disk.
        if (fullReset) {
            if (wavPcmFile != null && wavPcmFile.exists()) {
                wavPcmFile.delete();
            }
            if (wavOutFile != null && wavOutFile.exists()) {
                wavOutFile.delete();
            }
        }
        wavPcmFile = null;
        wavOutFile = null;
        wavRecordThread = null;
    }

    /**
     * 把裸 pcm 加上 WAV 文件头，生成标准 .wav 文件
     */
    private boolean pcmToWavFile(File pcmFile, File wavFile) {
        // Returns false for an empty PCM file or any I/O error. Otherwise it writes the 44-byte
        // header and copies the PCM after it in 4 KB chunks.
        long pcmLen = pcmFile.length();
        if (pcmLen <= 0) {
            return false;
        }
        if (wavFile.exists()) {
            wavFile.delete();
        }
        // The header needs the final PCM length, which is why the stream was closed before
        // conversion.
        byte[] header = buildWavHeader(pcmLen, WAV_SAMPLE_RATE, WAV_CHANNEL_COUNT, WAV_BITS_PER_SAMPLE);
        try (FileInputStream fis = new FileInputStream(pcmFile);
             FileOutputStream fos = new FileOutputStream(wavFile)) {
            fos.write(header);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            return true;
        } catch (IOException e) {
            LogU.Le("speak", "pcmToWavFile io error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 构造 44 字节标准 WAV 文件头
     */
    private byte[] buildWavHeader(long pcmDataLen, int sampleRate, int channels, int bitsPerSample) {
        // For 96000 PCM bytes at 16000 Hz mono 16-bit, the values are byte rate 32000, block align
        // 2, RIFF size 96036 and data size 96000.
        long byteRate = (long) sampleRate * channels * bitsPerSample / 8;
        int blockAlign = channels * bitsPerSample / 8;
        // Sizes are written as 32-bit ints, so PCM longer than Integer.MAX_VALUE bytes (about 18.6
        // hours at 32000 bytes per second) would not fit.
        int dataSize = (int) pcmDataLen;
        int totalFileSize = (int) (36 + pcmDataLen); // 44 - 8 + dataSize
        // WAV fields are little-endian. The 44 bytes are the RIFF chunk, the 16-byte fmt chunk
        // with format 1 (PCM), and the data chunk header.
        ByteBuffer buffer = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);

        buffer.put("RIFF".getBytes());
        buffer.putInt(totalFileSize);
        buffer.put("WAVE".getBytes());

        buffer.put("fmt ".getBytes());
        buffer.putInt(16); // fmt chunk size
        buffer.putShort((short) 1); // PCM format
        buffer.putShort((short) channels);
        buffer.putInt(sampleRate);
        buffer.putInt((int) byteRate);
        buffer.putShort((short) blockAlign);
        buffer.putShort((short) bitsPerSample);

        buffer.put("data".getBytes());
        buffer.putInt(dataSize);
        return buffer.array();
    }

    /**
     * 文件转换为字节数组
     *
     * @param filePath 文件
     * @return 字节数组
     */
    private byte[] file2Bytes(File filePath) {
        // Reads the whole file into memory in 1 KB steps. On an IOException it returns null, and
        // both callers treat null as a failure.
        FileInputStream fis;
        ByteArrayOutputStream baos;
        byte[] buffer = new byte[1024];
        int read = 0;
        byte[] by = null;
        try {
            fis = new FileInputStream(filePath);
            baos = new ByteArrayOutputStream(1024);
            while ((read = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            fis.close();
            baos.close();
            by = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // by stays null unless the read and close steps all succeed.
        return by;
    }

    /**
     * 发送 Base64 给 HTML
     */
    private void sendBase64ToHtml(String base64) {
        // Logs the length rather than the data, which can run to tens of kilobytes.
        LogU.Ld("111", "onRecorderStop base64 length=" + (base64 == null ? 0 : base64.length()));
        // Base64 without line breaks uses only letters, digits, '+', '/' and '=', so it fits
        // inside the single-quoted script argument. Callers post this to the main thread.
        mWebView.loadUrl("javascript:onRecorderStop('" + base64 + "')");
    }


    /**
     * 获取音频路径
     *
     * @return 音频目录
     */
    private String getDirPath() {
        // Recordings go in the app's own external files directory, so no storage permission is
        // needed. getExternalFilesDir can return null when shared storage is not available.
        return mContext.getExternalFilesDir(null).getPath() + "/user_audio//alibook/";
    }

    /**
     * 停止录音（最终接口，在内部判断使用哪个版本的录音）
     */
    private void stopRecordVoice() {
        // The WAV path is stopped and then its flag cleared. The MP3 path clears isRecording and
        // stops the library, whose result listener later delivers the file.
        if (useWavRecorderNew) {
            stopRecordVoiceNew();
            useWavRecorderNew = false;
            return;
        }
        // isRecording is cleared before stop, so a new recording can start while the MP3 result is
        // still being produced.
        isRecording = false;
        RecordManager.getInstance().stop();
    }
    ///////新版 web录音///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
}
