/*
 * Shows a web page inside an embedded browser view and adds reader credentials, voice recording
 * and a purchase hand-off. onCreate reads the intent extras and then calls initView, init,
 * initErrorPage and loadALiUrl in that order, because init adds the browser to the container found
 * by initView and loadALiUrl can show the error page. When owns_id and bid are both set,
 * loadALiUrl gets an OAID and passes it to getAliToken, whose response supplies the token and
 * reader id used to build the page URL; otherwise mHomeUrl is loaded as given. The page starts and
 * stops recording through the nativeFn bridge, and the MP3 comes back to it as Base64. Tapping the
 * buy link fetches book details and opens BuyActivity, and some results from that screen load the
 * page again.
 */
package com.jalririo.yingyudiandu.module.x5webview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.commonsdk.UMConfigure;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.AliTokenBean;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.englishreading.bean.AliBookBean;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import com.jalririo.yingyudiandu.utils.ConnectNet;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class X5ALiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in init and added to mViewParent; onDestroy sets it to null only if destroy() does
     * not throw.
     */
    private X5WebView mWebView;
    private FrameLayout mViewParent;
    private MultiStatePageManager multiStatePageManager;

    /**
     * Taken from the "URL" extra; getUrlInfo calls contains on it, so it must be non-null before a
     * token response arrives.
     */
    private String mHomeUrl;
    /**
     * readid and owns_token start as intent extras and are replaced by each token response before
     * the page URL is built.
     */
    private String readid;
    private String owns_token;
    private String owns_id;
    private String bid;
    private String title;
    /**
     * Holds the URL last requested, then the URL of the last finished page.
     */
    private String cUrl;
    /**
     * Set once load progress goes above 10; the 8-second timeout shows the error page only while
     * this is still false.
     */
    private boolean progressFlag = false;
    /**
     * Set by the retry button so that reLoadWeb acts; cleared in onPageFinished once a page
     * reaches 100% progress.
     */
    private boolean isReload = false;
    /**
     * Set before each load; while it is true, every finished page clears the browser cache and
     * history.
     */
    private boolean isToLogin = false;
    /**
     * Stops a second startRecorder call from starting a new recording while one is running.
     */
    private boolean isRecording = false;
    /**
     * Wait dialog shown by the retry button; it is closed by message 2, by a received title or by
     * progress reaching 100.
     */
    private Dialog mDialog;

    //禁止手机息屏
    public void openScreenAlwaysOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clears the keep-screen-on flag set by openScreenAlwaysOn; onDestroy calls it.
     */
    public void closeScreenAlwaysOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Runs on the main looper so its UI work happens on the UI thread. Message 1 is the load
     * timeout posted 8000 ms after each load; message 2 closes the wait dialog 2000 ms after a
     * retry. onDestroy removes both.
     */
    private final Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://限时操作时间到
                    if (!progressFlag) {
                        showErrorPage();
                    }
                    break;
                case 2:
                    DialogWhiteUtils.closeDialog(mDialog);
                    break;
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Intent it = getIntent();
        Bundle bundle = it.getExtras();
        try {
            // The SDK field is a string, so parsing it can throw; the catch lets the screen open
            // without the hardware acceleration flag.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_x5_a_li);
        // title is read only when the URL key is present, so a title sent without a URL is
        // ignored.
        if (bundle != null && bundle.containsKey("URL")) {
            mHomeUrl = bundle.getString("URL");
            title = bundle.getString("title");
        }
        readid = it.getStringExtra("readid");
        owns_token = it.getStringExtra("owns_token");
        owns_id = it.getStringExtra("owns_id");
        bid = it.getStringExtra("bid");
        openScreenAlwaysOn();
        initView();
        init();

        initErrorPage();
        loadALiUrl();
    }

    private void initView() {
        TextView mTextView = findViewById(R.id.tv_home_title);
        // The layout's own title text stays when no title extra was passed.
        if (StringUtils.isNotEmptypro(title)) {
            mTextView.setText(title);
        }
        ImageView mImageView = findViewById(R.id.iv_web_back);
        ImageView mShare = findViewById(R.id.iv_ceping_home_share);
        ImageView mOff = findViewById(R.id.tv_web_off);
        mShare.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mOff.setOnClickListener(this);
        mViewParent = findViewById(R.id.webView1);
    }

    /**
     * Adds the reader id, resource id, token and a buy link to mHomeUrl, starting with "?" or "&"
     * depending on whether the URL already has a query. For example, base "P" gives
     * "P?ccOutUserId=R&id=I&ccAppToken=T&buylink=…", and "P?a=1" gives "P?a=1&ccOutUserId=R&…".
     * The buylink value is the same URL that shouldOverrideUrlLoading intercepts.
     */
    private String getUrlInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        String url;
        if (!mHomeUrl.contains("?")) {
            url = stringBuilder.append(mHomeUrl)
                    .append("?ccOutUserId=")
                    .append(readid)
                    .append("&id=")
                    .append(owns_id)
                    .append("&ccAppToken=")
                    .append(owns_token)
                    .append("&buylink=")
                    .append(GetHostBean.Urls.getInstance().getK_webUrl())
                    .append("/aidiandu/person/my_svip.html")
                    .append("&navbar=false&appmode=outer_login").toString();
        } else {
            url = stringBuilder.append(mHomeUrl)
                    .append("&ccOutUserId=")
                    .append(readid)
                    .append("&id=")
                    .append(owns_id)
                    .append("&ccAppToken=")
                    .append(owns_token)
                    .append("&buylink=")
                    .append(GetHostBean.Urls.getInstance().getK_webUrl())
                    .append("/aidiandu/person/my_svip.html")
                    .append("&navbar=false&appmode=outer_login").toString();
        }

        LogU.Le("okhttpurl", "url:" + url);
        return url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // The browser view is made in code and fills the container, so initView must run first to
        // set mViewParent.
        mWebView = new X5WebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2,
                                       JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> arg0, String arg1,
                                        String arg2) {

            }

            @Override
            public boolean onShowFileChooser(WebView arg0,
                                             ValueCallback<Uri[]> arg1, FileChooserParams arg2) {
                return true;
            }

            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String arg2,
                                     JsResult arg3) {
                return super.onJsAlert(null, arg1, arg2, arg3);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // A received title means the page is responding, so the retry wait dialog is
                // closed early.
                DialogWhiteUtils.closeDialog(mDialog);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (i == 100) {
                    DialogWhiteUtils.closeDialog(mDialog);
                }
                // Any progress above 10, such as 11, counts as a live load and prevents the
                // pending timeout from showing the error page.
                if (i > 10) {
                    progressFlag = true;
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                super.onPermissionRequest(permissionRequest);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Requests for the buy page never load in the browser, because this branch returns
                // true. The book info request is sent only when SystemUtil.isFastClick returns
                // true, and BuyActivity opens from that response.
                if (url.startsWith(GetHostBean.Urls.getInstance().getK_webUrl() + "/aidiandu/person/my_svip.html")) {
                    if (SystemUtil.isFastClick()) {
                        getBookInfo();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Any load error switches to the error page, whose retry button reloads the page.
                showErrorPage();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                cUrl = s;
                // After a retry the success page comes back only when the load has fully finished
                // (progress 100), so a partial finish leaves the error page in place.
                if (isReload) {
                    if (mWebView.getProgress() == 100) {
                        isReload = false;
                        showSuccessPage();
                    }
                }
                if (isToLogin) {
                    mWebView.clearCache(true);
                    mWebView.clearHistory();
                }
            }
        });

        com.tencent.smtt.sdk.WebSettings webSetting = mWebView.getSettings();
        // Adds an app marker and the app name to the existing user agent, so the page can tell it
        // is running inside this app.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " jalririoAndroidAPP/" + getString(R.string.app_name_s));
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // The app cache has no size limit. The cache, database and geolocation stores go in
        // private app directories made by getDir with mode 0.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);
        // Mixed content is never allowed: an HTTPS page loads no HTTP subresources.
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // The page calls nativeFn.startRecorder() and nativeFn.stopRecorder(); see JSInterface.
        mWebView.addJavascriptInterface(new JSInterface(), "nativeFn");
        CookieSyncManager.createInstance(X5ALiActivity.this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Shown only after the recording permission was permanently denied. Confirm opens the system
     * permission settings through setPermission, and cancel just closes the dialog.
     */
    private void showSettingTestDialog(final List<String> permissions) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音权限，请您前往系统设置进行开启。")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            setPermission(permissions);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> dialog.dismiss());
    }

    private void setPermission(List<String> permissions) {
        XXPermissions.startPermissionActivity(this, permissions);
    }

    /**
     * Recording starts only when every requested permission is granted. A denial that is not
     * permanent does nothing, so the page gets no callback.
     */
    private void getPermission() {
        XXPermissions.with(this)
                .permission(Constant.AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            startRecordVoice();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        //如果是被永久拒绝就跳转到应用权限系统设置页面
                        if (never) {
                            showSettingTestDialog(permissions);
                        }
                    }
                });
    }

    private String getDirPath() {
        // Recordings are saved under the app's external files directory, in user_audio and then
        // alibook.
        String path = mContext.getExternalFilesDir(null).getPath() + "/user_audio/" + "/alibook/";
        return path;
    }

    /**
     * Makes sure the output folder exists, sets MP3 format and the folder, then registers the
     * result listener before start() so the finished file is not missed.
     */
    private void startRecordVoice() {
        if (isRecording) {
            return;
        }
        isRecording = true;
        String path = getDirPath();
        if (!FileUtils.isFileExist(path)) {
            boolean isdir = FileUtils.createFolder(path);
            LogU.Ld("speak", String.valueOf(isdir));
        }
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);
        RecordManager.getInstance().changeRecordDir(path);
        RecordManager.getInstance().setRecordResultListener(result -> {
            //录音结束
            if (isDestroyed() || isFinishing()) {
                return;
            }
            // 录音文件转Base64
            byte[] bytes = file2Bytes(result);
            String s = Base64.encodeToString(bytes, Base64.NO_WRAP);

            // The Base64 text is passed to the UI thread because loadUrl must run on the web
            // view's thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendBase64ToHtml(s);
                }
            });
        });
        RecordManager.getInstance().start();
    }

    /**
     * Clearing the flag lets the next startRecorder call begin a new recording.
     */
    private void stopRecordVoice() {
        isRecording = false;
        RecordManager.getInstance().stop();
    }


    //发送base64编码到webview
    private void sendBase64ToHtml(String base64) {
        //将base64字符串发送给h5页面
        mWebView.loadUrl("javascript:onRecorderStop('" + base64 + "')");
    }

    //    文件转换byte[]
    private byte[] file2Bytes(File file) {
        // Reads the file in 1024-byte chunks into a growing buffer and returns all of its bytes;
        // an IOException makes it return null.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream ous = null;
        InputStream ios = null;
        try {
            ios = new FileInputStream(file);
            ous = new ByteArrayOutputStream(1024);
            int len = 0;
            while ((len = ios.read(buffer)) != -1) {
                ous.write(buffer, 0, len);
            }
            ios.close();
            ous.close();
            return ous.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Must run before showErrorPage or showSuccessPage, both of which use the manager.
     */
    private void initErrorPage() {
        multiStatePageManager = MultiStatePageManager.inject(mContext);
    }

    private void showSuccessPage() {
        // The status bar is set back to the main color first, because showErrorPage changes it
        // with setStatusBar.
        setStatusBar_mainColor();
        multiStatePageManager.success();
    }

    /**
     * Acts only after a retry tap. With no network nothing happens and the error page stays. A
     * null URL means nothing has loaded yet, so the full token flow runs again; otherwise the
     * current page reloads.
     */
    private void reLoadWeb() {
        if (isReload) {
            if (ConnectNet.isNetworkReachable(this)) {
                if (mWebView.getUrl() == null) {
                    loadALiUrl();
                } else {
                    mWebView.reload();
                }
            }
        }
    }

    /**
     * With no network it goes straight to the error page. The credential path waits for an OAID
     * and then a token request, while the plain path loads mHomeUrl directly. Both start the
     * 8-second timeout, which shows the error page unless progress has passed 10.
     */
    private void loadALiUrl() {
        if (!ConnectNet.isNetworkReachable(mContext)) {
            showErrorPage();
        } else {
            if (owns_id != null && bid != null) {
                // The OAID arrives in a callback, and getAliToken receives it as the uniqueid
                // parameter.
                UMConfigure.getOaid(mContext, this::getAliToken);

                mHandler2.sendEmptyMessageDelayed(1, 8000L);
            } else {
                if (StringUtils.isNotEmpty(mHomeUrl)) {
                    cUrl = mHomeUrl;
                    isToLogin = true;
                    mWebView.loadUrl(mHomeUrl);
                    mHandler2.sendEmptyMessageDelayed(1, 8000L);
                }
            }
        }
    }

    private void showErrorPage() {
        // Retry shows a wait dialog that closes itself after 2 s, sets isReload and reloads. The
        // finish action closes the screen when offline and otherwise goes back one page if it can.
        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
            mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
            mHandler2.sendEmptyMessageDelayed(2, 2000L);
            isReload = true;
            reLoadWeb();
        });
        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
            if (!ConnectNet.isNetworkReachable(X5ALiActivity.this)) {
                finish();
            } else {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }

        });
        multiStatePageManager.error();
        setStatusBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the BuyActivity launched by getBookInfo. Only result codes 1 or 4 run
        // the load flow again, which fetches a new token.
        if (requestCode == 1) {
            if (resultCode == 1 || resultCode == 4) {
                loadALiUrl();
            }
        }
    }

    /**
     * Sends a GET with the user id, key and bid. Only a response code of 2000 continues: it saves
     * the buy-tip text under "show_buy_tip_diandushu" and opens BuyActivity with the goods as JSON
     * under "goods_info_json". Any other code does nothing visible.
     */
    private void getBookInfo() {
        String url = NetConfig.DIANDU_ALIBOOKINFO;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("bid", bid);
        OkHttpUtils.get().url(url)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show_center(mContext, "请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                AliBookBean bean = new Gson().fromJson(response, AliBookBean.class);
                if (bean.getCode() == 2000) {
                    SharepUtils.setString_info(mContext, bean.getData().getShow_buy_tip(), "show_buy_tip_diandushu");
                    Intent intent = new Intent(mContext, BuyActivity.class);
                    Bundle bundle = new Bundle();
                    GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
                    goodsInfoBean.setGoods_id(bean.getData().getBookid());
                    goodsInfoBean.setGoods_famous(bean.getData().getBook_famous());
                    goodsInfoBean.setGoods_type(1);
                    goodsInfoBean.setGoods_lifespan(bean.getData().getDays());
                    goodsInfoBean.setGoods_price_point(bean.getData().getPrice_point());
                    goodsInfoBean.setGoods_price_yuan(bean.getData().getPrice_yuan());
                    GoodsInfoBean.BookInfo bi = new GoodsInfoBean.BookInfo();
                    // Joins name, grade, ceci and subject with one hyphen after the name: "N",
                    // "G", "C", "S" gives "N-GCS".
                    bi.setBook_title(bean.getData().getBook_name() +
                            "-" + bean.getData().getBook_grade() +
                            bean.getData().getBook_ceci() +
                            bean.getData().getBook_subject());
                    bi.setBook_edition(bean.getData().getBook_edition());
                    bi.setBook_id(bean.getData().getBookid());
                    bi.setAliBook(true);
                    goodsInfoBean.setBookInfo(bi);
                    bundle.putString("goods_info_json", new Gson().toJson(goodsInfoBean));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * Sends a GET for the page token with 8-second read and write timeouts. If parsing or a
     * missing data field throws, the raw response goes to the crash reporter and nothing loads, so
     * the pending 8-second timeout shows the error page.
     */
    private void getAliToken(String oaid) {
        String url = NetConfig.DIANDU_ALITOKEN;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("resourceid", owns_id);
        params.put("uniqueid", oaid);
        params.put("bookid", bid);
        OkHttpUtils.get().url(url)
                .params(params)
                .build()
                .readTimeOut(8000L)
                .writeTimeOut(8000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show_center(mContext, "请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            AliTokenBean bean = new Gson().fromJson(response, AliTokenBean.class);
                            // The token and reader id must be stored before getUrlInfo, which
                            // reads both fields.
                            owns_token = bean.getData().getToken();
                            readid = bean.getData().getReadid();
                            cUrl = getUrlInfo();
                            isToLogin = true;
                            mWebView.loadUrl(cUrl);
                        } catch (Exception e) {
                            CrashReport.postCatchedException(new Throwable("阿里点读书异常=>response：" + response));
                        }
                    }
                });
    }

    /**
     * Both bridge methods move their work onto the UI thread before touching permissions or the
     * recorder.
     */
    public class JSInterface {

        @JavascriptInterface
        public void startRecorder() {
            runOnUiThread(() -> getPermission());
        }

        @JavascriptInterface
        public void stopRecorder() {
            runOnUiThread(() -> stopRecordVoice());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes through the web history and closes the screen only when there is none.
        // History may be empty because of the clearing done when isToLogin is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // The back icon works like the back key, and the close icon always finishes the screen.
        switch (view.getId()) {
            case R.id.iv_web_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_web_off:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeScreenAlwaysOn();
        // Recording stops and pending handler messages are removed first, so no late timeout or
        // dialog message runs on a destroyed screen. Then the browser stops, JavaScript is turned
        // off and the view is destroyed.
        stopRecordVoice();
        mHandler2.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
                mWebView = null;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

}
