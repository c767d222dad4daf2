/*
 * Runs the launch screen. It finds a working API host, loads tab and ad configuration, handles
 * privacy consent and starts the ad SDKs, then shows either the server's own splash image or a
 * third-party splash ad before opening the home screen or the screen named by a push message.
 * Control runs through chained asynchronous callbacks: GetAdChannel, getHostFrom, getHostFormList
 * and checkUrl, getHomeBottomShow, GetAdsInfo, howShow, initTtAd. Each outcome of initTtAd posts
 * message 2 to gotoHandle, which starts startMainActivity once; that method schedules a 5-second
 * fallback exit and queues mRunnable for the splash content. Steps hand results to each other
 * through fields and SharepUtils keys such as app_host_cache_item, app_host_cache_list, type_show
 * and the per-placement ad flags, and a login token from the intent or the clipboard is exchanged
 * through GetPrepareAppInfo.
 */
package com.jalririo.yingyudiandu;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.ads.util.AdsNode;
import com.jalririo.yingyudiandu.base.push.PushHelper;
import com.jalririo.yingyudiandu.bean.AdsInfoBean;
import com.jalririo.yingyudiandu.bean.BootPageBean;
import com.jalririo.yingyudiandu.bean.CommonintBean;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.GetUrlBean;
import com.jalririo.yingyudiandu.bean.PushMessageBean;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.dianxue.DianxueMainActivity;
import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.square.SquareContentActivity;
import com.jalririo.yingyudiandu.utils.AESUtil;
import com.jalririo.yingyudiandu.utils.ConnectNet;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtilKt;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TabbarUtils;
import com.jalririo.yingyudiandu.utils.ThreadPoolWrap;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.Constants;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.RoundProgressBar;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUpdateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * Progress between the asynchronous steps is kept in the fields below and in SharepUtils keys
 * rather than passed as return values, so the order in which callbacks fire decides what each step
 * reads.
 */
public class StartActivity extends BaseActivity {

    private RelativeLayout splashMain;
    private LinearLayout start_init;
    private RelativeLayout start_yinsi;
    private ImageView imageView;
    private RelativeLayout rl_allscreen;

    /**
     * onPause sets this false and onResume sets it true at its end. next() only navigates while it
     * is true; otherwise it sets it to true so that the following onResume performs the jump.
     */
    public boolean canJump = false;

    /**
     * Filled from the launch extras ismfrmessage and messagebody. When true, gotoMainActivity and
     * next route through gotomessage(body) instead of the home screen.
     */
    private boolean isnotification = false;
    private String body;
    /**
     * Guards message 2 in gotoHandle so startMainActivity runs once, even though a clipboard token
     * exchange can rerun getHomeBottomShow and reach initTtAd a second time.
     */
    private boolean starthttp = false;
    /**
     * Set by GetPrepareAppInfo. GetClipboardInfo checks it, so a token already exchanged from the
     * launch intent is not exchanged again from the clipboard in the same launch.
     */
    private boolean isGetinfo = false;

    private RoundProgressBar skip;

    /**
     * JSON array of host names from the last successful host-list response. checkUrl re-applies it
     * through getHostFormListString when no candidate host is left to probe.
     */
    private String urlList = "";
    /**
     * Candidate hosts still to probe. checkUrl always tests index 0 and onHostFailure removes that
     * entry, so the list shrinks by one per failed probe.
     */
    private List<String> listHost = new ArrayList<>();
    /**
     * False during the first pass over the hosts. It is set when that pass empties the list, so
     * the list is refilled once from the cache, and it is cleared again whenever the error dialog
     * is shown.
     */
    private boolean shouHostError = false;
    /**
     * Hosts that failed a probe in this launch. They are removed from the refilled list so the
     * second pass only tries hosts not yet seen failing; nothing in this class clears the set.
     */
    private final Set<String> errorHostSet = new HashSet<>();
    /**
     * Counts checkUrl calls since the last reset. It is reset on a successful probe, on the
     * empty-list fallback and by the error dialog's retry button.
     */
    private int checkUrlRetryCount = 0;
    /**
     * With the limit 10, calls one to ten probe a host and the eleventh shows the error dialog
     * instead, so at most ten probes run between resets.
     */
    private static final int MAX_CHECK_URL_RETRY = 10;

    /**
     * Passed to AdShow.addSplashAD as the container for the third-party splash ad in the screen
     * "2" branch of mRunnable.
     */
    private ViewGroup container;
    /**
     * Looked up only when the launch intent has custom_skip_btn set to true. Otherwise it stays
     * null, which onADTick checks and addSplashAD receives as it is.
     */
    private TextView skipView;
    /**
     * onADTick fills %d with the whole seconds left, rounded.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires requestWindowFeature before content is added, so the title and
        // fullscreen flags are set ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.strart2);

        // A launch from a push notification carries ismfrmessage=true and the raw message JSON in
        // messagebody; both are kept for routing once the splash ends.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            isnotification = bundle.getBoolean("ismfrmessage");
            if (isnotification) {
                body = bundle.getString("messagebody");
            }
        }

        // Views must be bound before any callback below touches start_init, skip or imageView.
        initView();
        // These preference keys are written on every launch, before any network request starts.
        SharepUtils.setString_info(mContext, "0", "home_m_tanchuang_open");
        SharepUtils.setString_info(mContext, "0", "main_1_refresh");
        SharepUtils.setString_info(this, "1", "ifiyket_login");
        SharepUtils.setString_info(this, "1", "vip_config");

        // The loading panel is visible and the privacy panel hidden; gotoHandle message 1 swaps
        // them if consent is still needed.
        start_init.setVisibility(View.VISIBLE);
        start_yinsi.setVisibility(View.GONE);

        // Seeds the current host with the host part of Constants.Ai_BASE before discovery runs.
        // requireNonNull throws if that constant does not parse as an HTTP URL.
        SharepUtils.setString_info(mContext, Objects.requireNonNull(HttpUrl.parse(Constants.Ai_BASE)).host(), "app_host_cache_item");
        // Cleared so the URL config stays empty until a successful getHostFrom response stores a
        // fresh one.
        SharepUtils.setString_info(mContext, "", "app_config_gson");


        if (intent != null) {
            // Token extra under the key bGJ0b2tlbg. It is exchanged only when no user id is stored
            // yet; otherwise the normal start-up chain runs.
            String bGJ0b2tlbg = intent.getStringExtra("bGJ0b2tlbg");
            LogU.Le("okhttpurl", "User倍速: " + ", Token length: " + (bGJ0b2tlbg != null ? bGJ0b2tlbg.length() : 0));

            String userid = SharepUtils.getUserUSER_ID(this);
            if (StringUtils.isNotEmpty(bGJ0b2tlbg) && !StringUtils.isNotEmpty(userid)) {
                try {

                    // The decrypted value is used only for its length in the log. The request
                    // below sends the original token, URL-encoded.
                    AESUtil aesUtil = new AESUtil();
                    String decrypt = aesUtil.decrypt(bGJ0b2tlbg);

                    LogU.Le("okhttpurl123", "跳转解析: " + (decrypt != null ? decrypt.length() : 0));
                    // Every Java platform supports UTF-8, so the catch below is not expected to
                    // run.
                    String s = URLEncoder.encode(bGJ0b2tlbg, "utf-8");

                    // Type 1 makes GetPrepareAppInfo continue with GetAdChannel once it finishes,
                    // so host discovery still happens after the token exchange.
                    GetPrepareAppInfo(s,1);

                    LogU.Le("okhttpurl", "User倍速: " + ", ss length: " + s.length());
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
                LogU.Le("okhttpurl", "User倍速: " + ", Token length: " + bGJ0b2tlbg.length());
            }else {
                // Starts the main chain: ad channel, host list, host probe, tab and ad config,
                // then SDK start-up.
                GetAdChannel();
                LogU.Le("okhttpurl", "数据为空");
            }
        }

    }

    /**
     * Fetches the display type for this user and app version and stores it under type_show. It
     * then moves on to getHostFrom(0) whether the request fails, returns another code or cannot be
     * parsed.
     */
    public void GetAdChannel(){
        // The default "2" is written first, so type_show has a value even if the response never
        // replaces it.
        SharepUtils.setString_info(this,"2","type_show");

        Map<String, String> params = new HashMap<>();
        String userid = SharepUtils.getUserUSER_ID(this);
        String userkey = SharepUtils.getUserUSER_KEY(this);
        params.put("uid", userid);
        params.put("key", userkey);
        params.put("type", "0");
        String version = SystemUtil.getAppVersion(this);
        String versionCode = SystemUtil.getAppCodeVersion() + "";
        params.put("version", version);
        params.put("versioncode", versionCode);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.USER_DOWNAPK_BY_VERSION;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                getHostFrom(0);
            }

            @Override
            public void onResponse(String response,int i) {
                try {
                    CommonintBean commonintBean = new Gson().fromJson(response, CommonintBean.class);
                    if (commonintBean.getCode() == 2000) {
                        // The server value is stored as text. GetClipboardInfo later skips the
                        // clipboard when it equals "3".
                        SharepUtils.setString_info(StartActivity.this, commonintBean.getData() + "", "type_show");
                    }else {
                        SharepUtils.setString_info(StartActivity.this, "2", "type_show");
                    }
                } catch (Exception ignored){

                }
                // Placed outside the try, so a malformed response still continues the chain.
                getHostFrom(0);
            }
        });
    }

    /**
     * Requests entry next of Constants.GET_HOST_LIST. On code 2000 it stores the URL config and
     * passes the domains' host names to getHostFormList. On a request error, another code or any
     * exception it tries the next entry through retryUrl, which checks the index bound before
     * calling back here.
     */
    private void getHostFrom(int next){
        String url = Constants.GET_HOST_LIST.get(next);
        LogU.Le("okhttpurl", "url:" + url);
        Map<String, String> params = new HashMap<>();
        params.put("type", "0");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A transport failure counts the same as a bad response: the next host-list URL is
                // tried.
                retryUrl(next);
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    GetHostBean commonintBean = new Gson().fromJson(response, GetHostBean.class);
                    if (commonintBean.getCode() == 2000) {
                        List<String> listUrlAll = new ArrayList<>();
                        // Each domain is reduced to its host name with OkHttp's HttpUrl, so a
                        // domain carrying a scheme and a path keeps only the host. A domain that
                        // does not parse throws inside requireNonNull and is handled by the catch
                        // below as a failure of this list URL.
                        for (String dataitem: commonintBean.getData().getDomain()){
                            String dataitem0 = Objects.requireNonNull(HttpUrl.parse(dataitem)).host();
                            listUrlAll.add(dataitem0);
                        }
                        // The urls block is saved as JSON under app_config_gson, and
                        // refreshInstance follows right after, so GetHostBean.Urls.getInstance(),
                        // which the consent links use, reflects this response.
                        String res = new Gson().toJson(commonintBean.getData().getUrls());
                        SharepUtils.setString_info(MyApplication.getContext(), res,"app_config_gson");
                        GetHostBean.Urls.refreshInstance();
                        // getHostFormList and the synchronous part of the probe it starts run
                        // inside this try, so an exception thrown while applying the hosts also
                        // lands in retryUrl.
                        getHostFormList(new Gson().toJson(listUrlAll));
                    } else {
                        retryUrl(next);
                    }
                } catch (Exception e) {
                    retryUrl(next);
                }
            }
        });
    }

    /**
     * Advances to the next host-list URL. With three entries, failures at 0 and 1 lead on to 1 and
     * 2, and a failure at 2 shows the error dialog.
     */
    private void retryUrl(int next){
        next++;
        if (next < Constants.GET_HOST_LIST.size()){
            getHostFrom(next);
        }else{
            showNetErrorDialog();
        }
    }

    /**
     * Shows a blocking dialog with retry and exit. Back presses and outside taps cannot cancel it,
     * so the user has to pick one of the two buttons.
     */
    private void showNetErrorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重试")
                .setText(R.id.buyactivity_cancel, "退出")
                .setText(R.id.buyactivity_sure_aler_tv1, "网络连接失败，请重试").show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            // Retry restarts discovery from the first host-list URL with the probe counter
            // cleared.
            checkUrlRetryCount = 0;
            getHostFrom(0);
            alertDialog.dismiss();

        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            // Exit ends the launch screen without reaching any home screen.
            finish();
            alertDialog.dismiss();

        });
    }

    /**
     * Keeps the host array for checkUrl's fallback, makes its first host current and caches the
     * whole array, then starts probing. An empty string is ignored and nothing further is called.
     */
    private void getHostFormList(String arr) {
        if (StringUtils.isNotEmpty(arr)) {
            urlList = arr;
            getHostFormListString(arr);
            checkUrl();
        }
    }

    /**
     * Parses the JSON array and writes element 0 as app_host_cache_item. It sets the update
     * library's base URL from StringUtilKt.replaceUrl(NetConfig.MAIN_APK_DOWNLOAD) and caches the
     * full array as app_host_cache_list for upDataListHost. The array needs at least one element,
     * since get(0) is taken without a check.
     */
    private void getHostFormListString(String arr) {
        if (StringUtils.isNotEmpty(arr)) {
            String host = JSONObject.parseArray(arr, String.class).get(0);
            SharepUtils.setString_info(mContext, host, "app_host_cache_item");
            AppUpdateUtils.getInstance().getUpdateConfig().setBaseUrl(StringUtilKt.replaceUrl(NetConfig.MAIN_APK_DOWNLOAD));
            LogU.Ld("okhttpurl", "host:" + host);
            SharepUtils.setString_info(mContext, arr, "app_host_cache_list");
        }
    }


    /**
     * Probes listHost.get(0) by writing it as the current host and calling
     * NetConfig.MAIN_HOME_GETIP. Code 2000 accepts the host and continues with getHomeBottomShow;
     * anything else goes to onHostFailure, which calls back here for the next host. The counter
     * therefore bounds the whole loop.
     */
    private void checkUrl() {
        checkUrlRetryCount++;
        if (checkUrlRetryCount > MAX_CHECK_URL_RETRY) {
            // Past the limit, the loop stops and the user decides through the dialog.
            LogU.Ld("checkUrl", "超过最大重试次数，停止重试");
            showNetErrorDialog();
            return;
        }

        // On the first call, the candidates come from the cached array that getHostFormListString
        // wrote.
        if (listHost.isEmpty()){
            upDataListHost(SharepUtils.getString_info(mContext, "app_host_cache_list"));
        }
        // Neither the cache nor the defaults gave a usable host. The counter is cleared, the
        // server's array is re-applied as the current host, and the chain continues without a
        // successful probe.
        if (listHost.isEmpty()){
            checkUrlRetryCount = 0;  // 重置计数
            getHostFormListString(urlList);
            getHomeBottomShow();
            return;
        }
        // The host is captured in a final local so that the callbacks blame exactly the host that
        // was probed.
        final String host = listHost.get(0);
        // The candidate is stored as the current host and the update base URL is recomputed before
        // the request, so a host that passes stays in effect.
        SharepUtils.setString_info(mContext, host, "app_host_cache_item");
        AppUpdateUtils.getInstance().getUpdateConfig().setBaseUrl(StringUtilKt.replaceUrl(NetConfig.MAIN_APK_DOWNLOAD));


        String url = NetConfig.MAIN_HOME_GETIP;
        Map<String, String> params = new HashMap<>();
        params.put("type", "0");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                onHostFailure(host);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    GetUrlBean getUrlBean = new Gson().fromJson(response, GetUrlBean.class);
                    if (getUrlBean.getCode() == 2000) {
                        // A good answer resets the counter, so a later probing round starts again
                        // from zero.
                        checkUrlRetryCount = 0;
                        getHomeBottomShow();
                    } else {
                        onHostFailure(host);
                    }
                } catch (Exception e) {
                    onHostFailure(host);
                }
            }
        });

    }

    /**
     * Drops the failed host and picks what follows: another probe, one refill from the cache, or
     * the error dialog. Example with cached [a, b]: a fails, leaving [b] for checkUrl; b fails and
     * empties the list on the first pass. The list is then refilled to [a, b] minus {a, b}, which
     * is empty, so the dialog appears.
     */
    private void onHostFailure(String currentHost) {
        errorHostSet.add(currentHost);
        // Index 0 is the host checkUrl just probed, since checkUrl always reads get(0).
        listHost.remove(0);
        // The refilled list is used up as well, so the dialog is shown and the flag is cleared for
        // the next round.
        if (shouHostError && listHost.isEmpty()) {
            LogU.Ld("checkUrl", "shouHostError && listHost.isEmpty()");
            showNetErrorDialog();// 所有域名都失败
            shouHostError = false;
            return;
        }
        // The first pass is used up: refill once from the cache, leaving out every host already in
        // errorHostSet.
        if (!shouHostError && listHost.isEmpty()) {
            shouHostError = true;
            upDataListHost(SharepUtils.getString_info(mContext, "app_host_cache_list"));
            listHost.removeAll(errorHostSet);
        }
        if (listHost.isEmpty()) {
            LogU.Ld("checkUrl", "istHost.isEmpty()");// 所有域名都失败
            showNetErrorDialog();
            shouHostError = false;
            return;
        }
        // Goes back through checkUrl, which increments checkUrlRetryCount on each call.
        checkUrl();// 尝试下一个
    }

    /**
     * Loads candidates from a JSON array string. When the string is empty, it instead appends the
     * host of Constants.Ai_BASE and the two spare constants, the spares as they are. Afterwards
     * every empty entry is removed. The parse branch replaces listHost with a new list, while the
     * default branch adds to whatever the list already holds.
     */
    private void upDataListHost(String arr) {
        if (StringUtils.isNotEmpty(arr)) {
            listHost = JSONObject.parseArray(arr,String.class);
        } else {
            listHost.add(Objects.requireNonNull(HttpUrl.parse(Constants.Ai_BASE)).host());
            listHost.add(Constants.Ai_BASE_SPARE_1);
            listHost.add(Constants.Ai_BASE_SPARE_2);
        }
        // Removal goes through the iterator, so the list can change during the walk without a
        // ConcurrentModificationException.
        Iterator<String> iterator = listHost.iterator();
        while (iterator.hasNext()) {
            if (!StringUtils.isNotEmpty(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * Writes the tab visibility flags, with the values chosen by the app_name_s resource. It then
     * loads the tab bar config and calls GetAdsInfo from both the success and the error callback,
     * so the chain continues either way. The app config request is fired alongside it with empty
     * callbacks.
     */
    private void getHomeBottomShow() {
        if (mContext.getString(R.string.app_name_s).equals("dx")) {
            SharepUtils.setString_info(mContext, "1", "courseshownew");
            SharepUtils.setString_info(mContext, "1", "shopshownew");
        } else {
            SharepUtils.setString_info(mContext, "2", "courseshownew");
            SharepUtils.setString_info(mContext, "2", "shopshownew");
        }
        SharepUtils.setString_info(mContext, "0", "shareshow");
        SharepUtils.setString_info(mContext, "2", "diandushushownew");
        TabbarUtils.getTabbarConfig(this, getLocalClassName(), s -> GetAdsInfo(), (call, e, i) -> GetAdsInfo());
        TabbarUtils.getAppConfInfo(this, getLocalClassName(), s -> {
        }, (call, e, i) -> {
        });
    }

    /**
     * Chooses between SDK start-up and the consent screen by the stored home_yinsi_yindao value.
     * "1" goes to initTtAd. Any other value, null included, runs MyApplication.initPrivacyUmengSdk
     * and posts message 1 after 2000 ms, which shows the privacy panel.
     */
    private void howShow() {
        if ("1".equals(SharepUtils.getString_info(this, "home_yinsi_yindao"))) {
            LogU.Ld("AdShow_Log","开始初始化穿山甲SDK");
            initTtAd(false);
        } else {
            LogU.Ld("AdShow_Log","先弹出隐私协议");
            MyApplication.initPrivacyUmengSdk();
            gotoHandle.sendEmptyMessageDelayed(1, 2000);
        }
    }

    /**
     * Starts the TTAdSdk; if it reports failure, GDTAdSdk is started instead. Each of the three
     * outcomes (TTAdSdk success, GDTAdSdk success, GDTAdSdk failure) posts message 2 on the UI
     * thread, so neither SDK failing stops start-up.
     */
    private void initTtAd(boolean isFirst) {
        MyApplication.ttAdInit(new TTAdSdk.Callback() {
            @Override
            public void success() {
                LogU.Ld("AdShow_Log","穿山甲广告初始化成功2");
                runOnUiThread(() -> gotoHandle.sendEmptyMessage(2));
            }

            @Override
            public void fail(int code, String msg) {
                LogU.Ld("AdShow_Log","穿山甲广告初始化失败---code:"+code+","+msg);
                runOnUiThread(() -> {
                    LogU.Ld("AdShow_Log","初始化优量汇SDK");
                    MyApplication.gdtAdInit(new GDTAdSdk.OnStartListener() {
                        @Override
                        public void onStartSuccess() {
                            LogU.Ld("AdShow_Log","初始化优量汇SDK成功");
                            runOnUiThread(() -> gotoHandle.sendEmptyMessage(2));
                        }

                        @Override
                        public void onStartFailed(Exception e) {
                            LogU.Ld("AdShow_Log","初始化优量汇SDK失败");
                            runOnUiThread(() -> gotoHandle.sendEmptyMessage(2));
                        }
                    });
                });
            }
        });
    }

    /**
     * Main-looper handler that acts as the start-up state machine. Message 0 leaves for the home
     * screen or push target, 1 swaps the loading panel for the privacy panel, and 2 starts
     * startMainActivity once. Several paths call removeCallbacksAndMessages(null) on it to cancel
     * the pending 5-second message 0.
     */
    @SuppressLint("HandlerLeak")
    private final Handler gotoHandle =new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                gotoMainActivity();
            }else if (msg.what == 1){
                start_init.setVisibility(View.GONE);
                start_yinsi.setVisibility(View.VISIBLE);
                showYinsiDialog();
            }else if (msg.what == 2){
                // A second message 2 is ignored, for example when a clipboard token exchange
                // reruns getHomeBottomShow and reaches initTtAd again.
                if (!starthttp) {
                    starthttp = true;
                    LogU.Ld("AdShow_Log","startMainActivitygotoHandle");
                    startMainActivity();
                }else {
                    LogU.Ld("AdShow_Log","startMainAc提前结束了");
                }
            }

        }
    };

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普链类广告时，点击会打开一个广告落地页，此时开发者还不能打开自己的App主页。当从广告落地页返回以后，
     * 才可以跳转到开发者自己的App主页；当开屏广告是App类广告时只会下载App。
     */
    @Override
    public void onResume() {
        // Trace: the first resume finds canJump false and only sets it. If a splash ad opens a
        // landing page, onPause clears it, and onADDismissed then calls next(), which only sets it
        // back to true. Returning here with it true performs the jump.
        super.onResume();
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that a splash dismissal while another activity covers this one is deferred to
        // the next onResume.
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mRunnable captures this activity, so it is removed from the pool when the activity is
        // destroyed.
        ThreadPoolWrap.getThreadPool().removeTask(mRunnable);

        try {
            if (Util.isOnMainThread() && !isFinishing() && !isDestroyed()) {
                Glide.with(this).pauseRequests();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a tapped push message by extra.kind: 1 opens message info, 2 a web page with its url
     * and title, 5 feedback settings after closing the FANKUI activity scope, 6 square content for
     * extra.pid after exit_square, and any other number the home screen. Any exception, such as
     * bad JSON, a missing extra or a non-numeric kind, is reported through CrashReport and also
     * falls back to the home screen. finish() runs after either branch.
     */
    private void gotomessage(String body) {
        try {
            PushMessageBean pushMessageBean = new Gson().fromJson(body, PushMessageBean.class);
            int kind = Integer.parseInt(pushMessageBean.getExtra().getKind());
            String url = pushMessageBean.getExtra().getUrl();
            String title = pushMessageBean.getExtra().getTitle();
            // Written only after kind has been parsed, so a malformed body leaves this flag
            // unchanged.
            SharepUtils.setString_info(this, "1", "home_m4_refresh");

            if (kind == 1) {
                Intent intent = new Intent(this, MessageInfoActivity.class);
                Bundle bundle = new Bundle();
                // Kinds 1, 2 and 5 pass the same two flags, ismainactivity and ismfrmessage, to
                // the opened screen.
                bundle.putBoolean("ismainactivity", true);
                bundle.putBoolean("ismfrmessage", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (kind == 2) {
                Intent intent = new Intent(this, X5WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("URL", url);
                bundle.putBoolean("addAdBottom", true);
                bundle.putString("is_share", "1");
                bundle.putBoolean("ismainactivity", true);
                bundle.putBoolean("ismfrmessage", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (kind == 5) {
                MyApplication.getInstance().exitActivity(MyApplication.ActivityScope.FANKUI);
                Intent intent = new Intent(this, SettingFanActivity.class);
                SharepUtils.setString_info(this, "1", "fankuilistneedref");
                Bundle bundle = new Bundle();
                bundle.putBoolean("ismainactivity", true);
                bundle.putBoolean("ismfrmessage", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (kind == 6) {
                MyApplication.getInstance().exit_square();
                Intent intent = new Intent(this, SquareContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("squareId", pushMessageBean.getExtra().getPid());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // The app_name_s resource value "dx" selects DianxueMainActivity as the home
                // screen; any other value selects MainActivity, here and in every other exit path.
                if ("dx".equals(getString(R.string.app_name_s))) {
                    Intent intent = new Intent(this, DianxueMainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }

                // The slide animation is applied only on the home-screen branch of the routing.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } catch (Exception e) {
            LogU.Le("AAAAAAAAAAAAAAAAAXWWWWW", "body222:" + body + "  e:" + e.getMessage());
            CrashReport.postCatchedException(new Throwable("通知Json异常==>json:" + body + "  e:" + e.getMessage()));
            if ("dx".equals(getString(R.string.app_name_s))) {
                Intent intent = new Intent(this, DianxueMainActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    /**
     * Binds the views and wires the skip control: a tap and the end of its countdown both call
     * gotoMainActivity. The control starts invisible, and only the splash image callbacks in
     * mRunnable start its countdown.
     */
    private void initView() {
        start_init = (LinearLayout) findViewById(R.id.start_init);
        start_yinsi = (RelativeLayout) findViewById(R.id.start_yinsi);
        imageView = findViewById(R.id.iv_start_pho);
        skip = findViewById(R.id.skip);
        rl_allscreen = findViewById(R.id.rl_allscreen);
        skip.setVisibility(View.INVISIBLE);
        skip.setOnClickListener(v -> gotoMainActivity());
        skip.setOnProgressComplete(this::gotoMainActivity);

        splashMain = (RelativeLayout) findViewById(R.id.splash_main);
        container = (ViewGroup) findViewById(R.id.splash_container);

        // custom_skip_btn comes from the launch intent. Only then is the text skip view shown and
        // later updated by onADTick.
        if (getIntent().getBooleanExtra("custom_skip_btn", false)) {
            skipView = (TextView) findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Runs on the ThreadPoolWrap pool and requests the splash content for the user. The response
     * decides between the server's own image with its countdown and a third-party splash ad. A
     * request error leaves at once, while a non-2000 code or an unhandled screen value does
     * nothing here, leaving the 5-second message 0 from startMainActivity to navigate.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Map<String, String> params = new HashMap<>();
            String userid = SharepUtils.getUserUSER_ID(StartActivity.this);
            String userkey = SharepUtils.getUserUSER_KEY(StartActivity.this);
            params.put("uid", userid);
            params.put("key", userkey);
            Map<String, String> headers = new HashMap<>();
            headers.put("APP-Key", "APP-Secret");
            headers.put("APP-Secret", "APP-Secret");
            String url = NetConfig.MAIN_LOGIN_GUIDEIMG;
            LogU.Ld("AdShow_Log","启动页请求开屏接口");
            OkHttpUtils.get().headers(headers).params(params).url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    gotoMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    final BootPageBean bpb = new Gson().fromJson(response, BootPageBean.class);
                    int code = bpb.getCode();
                    if (code == 2000) {
                        final String img = bpb.getData().getImg();
                        String url = bpb.getData().getUrl();
                        String screen = bpb.getData().getScreen();


                        // The own image is used when any of these holds: the user passes
                        // judgeSVipInfo, GetAdsInfo stored no app_lanch placement, or screen is
                        // "1" or "3". Only screen "2" with an app_lanch placement and no SVip
                        // reaches the ad branch.
                        if (GetSVipInfo.judgeSVipInfo(mContext)
                                | !SharepUtils.getBoolean(mContext,"app_lanch",false)
                                | "1".equals(screen) | "3".equals(screen)) {
                            splashMain.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            rl_allscreen.setVisibility(View.VISIBLE);
                            if ("3".equals(screen)) {
                                skip.setVisibility(View.INVISIBLE);
                            }

                            // The load is posted to the main looper, where Glide's into(imageView)
                            // has to run.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                try {
                                    GlideApp.with(getApplicationContext())
                                            .load(img)
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                                    // Whether the image loads or not, the 5-second
                                                    // fallback is cancelled and the countdown takes
                                                    // over, so its completion or a skip tap drives the
                                                    // exit. Returning false keeps Glide's own success
                                                    // and error handling.
                                                    gotoHandle.removeCallbacksAndMessages(null);
                                                    skip.setshowTime(true);
                                                    skip.start();
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                                    gotoHandle.removeCallbacksAndMessages(null);
                                                    skip.setshowTime(true);
                                                    skip.start();
                                                    return false;
                                                }
                                            })
                                            .into(imageView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });



                            // A tap opens the link only when isNotEmptypro accepts it. The
                            // analytics event carrying the screen value is logged on every tap.
                            imageView.setOnClickListener(v -> {
                                if (StringUtils.isNotEmptypro(url)) {
                                    // Cancelling the messages and stopping the countdown first
                                    // keeps message 0 and the countdown from leaving for the home
                                    // screen while the web page opens.
                                    gotoHandle.removeCallbacksAndMessages(null);
                                    if (skip != null){
                                        skip.stop();
                                    }
                                    gotowebview(url);
                                }
                                MobclickAgent.onEvent(StartActivity.this, "startactivity_" + screen);
                            });
                        }
                        else {
                            if ("2".equals(screen)) {
                                LogU.Ld("AdShow_Log","启动页请求开屏接口232screen="+screen);
                                // Ad branch: the own-image area is hidden and the fallback message
                                // cancelled, so from here AdShow's callbacks decide when the
                                // screen leaves.
                                rl_allscreen.setVisibility(View.GONE);
                                gotoHandle.removeCallbacksAndMessages(null);
                                splashMain.setVisibility(View.VISIBLE);

                                // Passes the app_lanch placement key and 5000 to AdShow. skipView
                                // may be null when custom_skip_btn was not set.
                                new AdShow().addSplashAD(StartActivity.this, mContext, skipView,  container, "app_lanch", 5000, new AdShow.GetSplashAdListener() {
                                    @Override
                                    public void fail() {
                                        // An ad failure falls back to the same own-image path as
                                        // the first branch, including the countdown and the tap
                                        // handling.
                                        splashMain.setVisibility(View.GONE);
                                        imageView.setVisibility(View.VISIBLE);
                                        rl_allscreen.setVisibility(View.VISIBLE);
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            try {
                                                GlideApp.with(getApplicationContext())
                                                        .load(img)
                                                        .listener(new RequestListener<Drawable>() {
                                                            @Override
                                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                gotoHandle.removeCallbacksAndMessages(null);
                                                                skip.setshowTime(true);
                                                                skip.start();
                                                                return false;
                                                            }
                                                            @Override
                                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                                                gotoHandle.removeCallbacksAndMessages(null);
                                                                skip.setshowTime(true);
                                                                skip.start();
                                                                return false;
                                                            }
                                                        })
                                                        .into(imageView);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        });
                                        imageView.setOnClickListener(v -> {
                                            if (StringUtils.isNotEmptypro(url)) {
                                                gotoHandle.removeCallbacksAndMessages(null);
                                                if (skip != null){
                                                    skip.stop();
                                                }
                                                gotowebview(url);
                                            }
                                            MobclickAgent.onEvent(StartActivity.this, "startactivity_" + screen);
                                        });
                                    }

                                    @Override
                                    public void onADDismissed() {
                                        // next() respects canJump, so a dismissal while a landing
                                        // page is open waits for onResume.
                                        next();
                                    }

                                    @Override
                                    public void onADTick(long millisUntilFinished) {
                                        if (skipView != null) {
                                            // Seconds are rounded: 4600 ms gives 4.6 and shows 5,
                                            // while 4400 ms shows 4.
                                            skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
                                        }
                                    }

                                });
                            }

                        }
                    }
                }
            });
        }
    };

    /**
     * Entered once through message 2. It sets the push alias for a logged-in user when the network
     * is reachable and only shows a toast otherwise. It then checks the clipboard for a token,
     * schedules message 0 after 5000 ms as the fallback exit, and queues mRunnable for the splash
     * content.
     */
    private void startMainActivity() {
        boolean isNetworkAvailable = ConnectNet.isNetworkReachable(this);
        if (isNetworkAvailable) {
            String userid = SharepUtils.getUserUSER_ID(this);
            if (StringUtils.isNotEmpty(userid)) {
                PushHelper.setAlias(mContext);
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "请您检查网络！", Toast.LENGTH_LONG)
                    .show();
        }
        GetClipboardInfo();
        // Scheduled before mRunnable is queued, so the activity leaves after 5 seconds unless a
        // splash path cancels this message first.
        gotoHandle.sendEmptyMessageDelayed(0, 5000);
        ThreadPoolWrap.getThreadPool().executeTask(mRunnable);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back and Home, so keys cannot leave the splash; the navigation
        // paths and the error dialog's exit button remain.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves for the push target or the home screen only while canJump is true. Otherwise it sets
     * canJump so that the next onResume calls it again.
     */
    private void next() {
        if (canJump) {
            if (isnotification) {
                // gotomessage finishes the activity itself, hence the early return.
                gotomessage(body);
                return;
            }
            if ("dx".equals(getString(R.string.app_name_s))) {
                Intent intent = new Intent(this, DianxueMainActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
            }
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            canJump = true;
        }
    }

    /**
     * Builds the consent text from R.string.start_first with two tappable titles that open the
     * user agreement and the privacy policy from GetHostBean.Urls, then wires the agree and
     * decline buttons. Agree restores the loading panel and continues with initTtAd; decline
     * finishes the activity.
     */
    private void showYinsiDialog() {
        TextView tv_xieyi = findViewById(R.id.tv_xieyi);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String str = getString(R.string.start_first);
        stringBuilder.append(str);
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (widget instanceof TextView) {
                    ((TextView)widget).setHighlightColor(getResources().getColor(R.color.main_hui_F7F7F7));
                }
                Intent intent = new Intent(StartActivity.this, X5WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.app_name) + "产品用户服务协议");
                // The link URL comes from the config that getHostFrom stored and refreshed, read
                // at tap time.
                bundle.putString("URL", GetHostBean.Urls.getInstance().getK_appXieyi());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.bg_alert_yinsi));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (widget instanceof TextView) {
                    ((TextView)widget).setHighlightColor(getResources().getColor(R.color.main_hui_F7F7F7));
                }
                Intent intent = new Intent(StartActivity.this, X5WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.app_name) + "隐私政策");
                bundle.putString("URL", GetHostBean.Urls.getInstance().getK_appYinsi());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.bg_alert_yinsi));
                ds.setUnderlineText(false);
            }
        };

        String agreementStr = "《" + getString(R.string.app_name) + "用户协议》";
        String yinsiStr = "《" + getString(R.string.app_name) + "隐私政策》";

        // Span ranges come from finding the bracketed titles in start_first. Both titles must
        // appear there verbatim, because indexOf otherwise returns -1, which setSpan rejects.
        // Example with app name X and text "阅读《X用户协议》": the title starts at 2 and has length 7, so
        // the span covers 2 to 9.
        int startAgreeMent = str.indexOf(agreementStr);
        int agreementLength = agreementStr.length();
        int startYinsi = str.indexOf(yinsiStr);
        int yinSiLength = yinsiStr.length();
        stringBuilder.setSpan(span1, startAgreeMent, startAgreeMent + agreementLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(span2, startYinsi, startYinsi + yinSiLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color spans cover the same ranges as the clickable spans, which also set the color
        // in updateDrawState.
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.main_cheng));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.main_cheng));
        stringBuilder.setSpan(colorSpan1, startAgreeMent, startAgreeMent + agreementLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(colorSpan2, startYinsi, startYinsi + yinSiLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the titles
        // would not respond.
        tv_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        // Replaces the default highlight drawn behind a tapped title.
        tv_xieyi.setHighlightColor(getResources().getColor(R.color.main_hui_F7F7F7));
        tv_xieyi.setText(stringBuilder);

        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            start_init.setVisibility(View.VISIBLE);
            start_yinsi.setVisibility(View.GONE);
            // The privacy-dependent SDK set-up runs only here, after the user agrees.
            MyApplication.initPrivacySdk();
            LogU.Ld("AdShow_Log","开始初始化穿山甲SDK");
            initTtAd(true);
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
    }


    /**
     * Opens a splash link in X5WebActivity with is_main "1" and finishes. A link of six characters
     * or fewer is ignored and the activity stays: "abcdef" does nothing, while "abcdefg" opens.
     */
    private void gotowebview(String uri) {
        if (uri.length() > 6){
            Intent intent = new Intent(this, X5WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "");
            bundle.putBoolean("addAdBottom", true);
            bundle.putString("is_main", "1");
            bundle.putString("URL", uri);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Common exit, reached from message 0, a skip tap, the end of the countdown and a splash
     * request error. It cancels every pending gotoHandle message, including the 5-second fallback,
     * and stops the countdown. It then goes to the push target or the home screen.
     */
    public void gotoMainActivity() {
        gotoHandle.removeCallbacksAndMessages(null);
        if (skip != null){
            skip.stop();
        }
        if (isnotification){
            gotomessage(body);
        }else {
            if ("dx".equals(getString(R.string.app_name_s))) {
                Intent intent = new Intent(this, DianxueMainActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    }
    /**
     * Loads ad placements and stores them per tag. On code 2000, every known placement flag is
     * first set to false. Each returned entry is then appended as an AdsNode to its tag's list and
     * that tag's flag set to true, and every list is saved as JSON with setString_ads_info.
     * Entries with an unknown tag are dropped. howShow runs after a request error (with a toast)
     * or after a parsed response of any code.
     */
    public void GetAdsInfo() {
        Map<String, String> params = new HashMap<>();
        String userid = SharepUtils.getUserUSER_ID(this);
        String userkey = SharepUtils.getUserUSER_KEY(this);
        params.put("uid", userid);
        params.put("key", userkey);
        params.put("devices", "1");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = Constants.MAIN_ADS_ADS_new;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                howShow();
                ToastUtil.showShort(StartActivity.this.getApplicationContext(), StartActivity.this.getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(final String response, int id) {
                final AdsInfoBean homebottombean = new Gson().fromJson(response, AdsInfoBean.class);
                int code = homebottombean.getCode();

                if (code == 2000) {
                    List<AdsInfoBean.DataBean> data = homebottombean.getData();
                    // The flags are cleared first so a placement missing from this response reads
                    // as absent. mRunnable reads app_lanch to decide whether a splash ad may be
                    // shown.
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_lanch", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_home", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_beisong_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_dangci_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_shengzi_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_task_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_diandu_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_paishu_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_diandulist_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_diandugrade_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_diandupress_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_pingce_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_yuxibiji_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_answer_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_dianzijiaofu_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_mingzhuyuedu_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_xuexiziliao_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_yuxiziliao_bottom", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_dianzijiaofu_insert", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_zuoyedaan_insert", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_yuxibiji_insert", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_mingzhuyuedu_insert", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_diandu_insert", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_game_insert", false);
                    SharepUtils.setBoolean(StartActivity.this.mContext, "app_task_video", false);
                    List<AdsNode> mAppLanchPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppHomePlacement1 = new ArrayList<>();
                    List<AdsNode> mAppBeisongBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppDangciBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppShengziBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppTaskBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppDianduBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppPaishuBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppDianduListBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppDiandGradeBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppDiandPressBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppPingceBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppYuxibijiBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppanswerBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppDianzijiaofuBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppMingzhuyueduBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppXuexiziliaoBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppYuxiziliaoBottomPlacement1 = new ArrayList<>();
                    List<AdsNode> mDianzijiaofuInserPlacement1 = new ArrayList<>();
                    List<AdsNode> mZuoyedaanInserPlacement1 = new ArrayList<>();
                    List<AdsNode> mYuxibijiInserPlacement1 = new ArrayList<>();
                    List<AdsNode> mMingzhuyueduInserPlacement1 = new ArrayList<>();
                    List<AdsNode> mDianduInserPlacement1 = new ArrayList<>();
                    List<AdsNode> mGameInserPlacement1 = new ArrayList<>();
                    List<AdsNode> mAppTaskVideoPlacement1 = new ArrayList<>();
                    // Example: two entries tagged app_home and one tagged app_lanch give a
                    // two-node app_home list and a one-node app_lanch list, with those two flags
                    // true and all the others false.
                    for(int i = 0; i<data.size(); i++){
                        String weizhi = data.get(i).getVal();
                        String key = data.get(i).getName();
                        int source = data.get(i).getSource();
                        String img = data.get(i).getImg();
                        String url = data.get(i).getUrl();
                        int percent = data.get(i).getPercent();

                        if ("app_lanch".equals(data.get(i).getTag())) {
                            mAppLanchPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_lanch", true);
                        } else if ("app_home".equals(data.get(i).getTag())) {
                            mAppHomePlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_home", true);
                        } else if ("app_shengzi_bottom".equals(data.get(i).getTag())) {
                            mAppShengziBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_shengzi_bottom", true);
                        } else if ("app_beisong_bottom".equals(data.get(i).getTag())) {
                            mAppBeisongBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_beisong_bottom", true);
                        } else if ("app_dangci_bottom".equals(data.get(i).getTag())) {
                            mAppDangciBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_dangci_bottom", true);
                        } else if ("app_task_bottom".equals(data.get(i).getTag())) {
                            mAppTaskBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_task_bottom", true);
                        } else if ("app_diandu_bottom".equals(data.get(i).getTag())) {
                            mAppDianduBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_diandu_bottom", true);
                        } else if ("app_paishu_bottom".equals(data.get(i).getTag())) {
                            mAppPaishuBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_paishu_bottom", true);
                        } else if ("app_diandulist_bottom".equals(data.get(i).getTag())) {
                            mAppDianduListBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_diandulist_bottom", true);
                        } else if ("app_diandugrade_bottom".equals(data.get(i).getTag())) {
                            mAppDiandGradeBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_diandugrade_bottom", true);
                        } else if ("app_diandupress_bottom".equals(data.get(i).getTag())) {
                            mAppDiandPressBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_diandupress_bottom", true);
                        }
                        else if ("app_task_video".equals(data.get(i).getTag())) {
                            mAppTaskVideoPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_task_video", true);
                        }
                        else if ("app_pingce_bottom".equals(data.get(i).getTag())) {
                            mAppPingceBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_pingce_bottom", true);
                        } else if ("app_yuxibiji_bottom".equals(data.get(i).getTag())) {
                            mAppYuxibijiBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_yuxibiji_bottom", true);
                        } else if ("app_answer_bottom".equals(data.get(i).getTag())) {
                            mAppanswerBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_answer_bottom", true);
                        } else if ("app_dianzijiaofu_bottom".equals(data.get(i).getTag())) {
                            mAppDianzijiaofuBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_dianzijiaofu_bottom", true);
                        }
                        else if ("app_mingzhuyuedu_bottom".equals(data.get(i).getTag())) {
                            mAppMingzhuyueduBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_mingzhuyuedu_bottom", true);
                        } else if ("app_xuexiziliao_bottom".equals(data.get(i).getTag())) {
                            mAppXuexiziliaoBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_xuexiziliao_bottom", true);
                        }
                        else if ("app_yuxiziliao_bottom".equals(data.get(i).getTag())) {
                            mAppYuxiziliaoBottomPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_yuxiziliao_bottom", true);
                        }

                        else if ("app_dianzijiaofu_insert".equals(data.get(i).getTag())) {
                            mDianzijiaofuInserPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_dianzijiaofu_insert", true);
                        }
                        else if ("app_zuoyedaan_insert".equals(data.get(i).getTag())) {
                            mZuoyedaanInserPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_zuoyedaan_insert", true);
                        }
                        else if ("app_yuxibiji_insert".equals(data.get(i).getTag())) {
                            mYuxibijiInserPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_yuxibiji_insert", true);
                        }
                        else if ("app_mingzhuyuedu_insert".equals(data.get(i).getTag())) {
                            mMingzhuyueduInserPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_mingzhuyuedu_insert", true);
                        }
                        else if ("app_diandu_insert".equals(data.get(i).getTag())) {
                            mDianduInserPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_diandu_insert", true);
                        }
                        else if ("app_game_insert".equals(data.get(i).getTag())) {
                            mGameInserPlacement1.add(new AdsNode(weizhi, key, source, img, url, percent));
                            SharepUtils.setBoolean(StartActivity.this.mContext, "app_game_insert", true);
                        }
                    }
                    // Every list is written, so a placement absent from the response is stored as
                    // the empty JSON array "[]".
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppLanchPlacement1), "app_lanch");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppHomePlacement1), "app_home");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppShengziBottomPlacement1), "app_shengzi_bottom");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppBeisongBottomPlacement1), "app_beisong_bottom");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppDangciBottomPlacement1), "app_dangci_bottom");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppTaskBottomPlacement1), "app_task_bottom");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppDianduBottomPlacement1), "app_diandu_bottom");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppPaishuBottomPlacement1), "app_paishu_bottom");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppDianduListBottomPlacement1), "app_diandulist_bottom");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppDiandGradeBottomPlacement1), "app_diandugrade_bottom");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppDiandPressBottomPlacement1), "app_diandupress_bottom");

                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppTaskVideoPlacement1), "app_task_video");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppPingceBottomPlacement1), "app_pingce_bottom");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppYuxibijiBottomPlacement1), "app_yuxibiji_bottom");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppanswerBottomPlacement1), "app_answer_bottom");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppDianzijiaofuBottomPlacement1), "app_dianzijiaofu_bottom");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppMingzhuyueduBottomPlacement1), "app_mingzhuyuedu_bottom");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppXuexiziliaoBottomPlacement1), "app_xuexiziliao_bottom");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mAppYuxiziliaoBottomPlacement1), "app_yuxiziliao_bottom");

                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mDianzijiaofuInserPlacement1), "app_dianzijiaofu_insert");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mZuoyedaanInserPlacement1), "app_zuoyedaan_insert");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mYuxibijiInserPlacement1), "app_yuxibiji_insert");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mMingzhuyueduInserPlacement1), "app_mingzhuyuedu_insert");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mDianduInserPlacement1), "app_diandu_insert");
                    SharepUtils.setString_ads_info(StartActivity.this.getApplication(), new Gson().toJson(mGameInserPlacement1), "app_game_insert");

                }
                howShow();
            }
        });
    }

    /**
     * Looks for a token in the clipboard only for a visitor without a user id, and only when
     * type_show is not "3". The text after the marker bGJ0b2tlbg= in the first clip item is
     * URL-encoded and exchanged through GetPrepareAppInfo with type 2, after the clipboard has
     * been overwritten with a plain-text clip.
     */
    private void GetClipboardInfo(){
        String userid = SharepUtils.getUserUSER_ID(this);
        String type_show = SharepUtils.getString_info(this,"type_show");
        LogU.Ld("okhttpurl","token:1type_show="+type_show);



        if (!StringUtils.isNotEmpty(userid) && !"3".equals(type_show)) {
            LogU.Ld("okhttpurl", "token:1读取剪辑版");
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Either a missing clipboard service or an empty clipboard skips the token lookup
            // silently.
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                LogU.Ld("okhttpurl", "token:2");
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    // 获取剪切板中的内容
                    CharSequence text = clip.getItemAt(0).getText();
                    if (text != null && text.toString().contains("bGJ0b2tlbg=")) {
                        String s = text.toString();
                        int i = s.indexOf("bGJ0b2tlbg=");
                        // 11 is the marker's length, so the token starts right after it. With "xx
                        // bGJ0b2tlbg=ABC" the marker is at 3, and substring(14) gives "ABC".
                        String substring = s.substring(i + 11);
                        // Skipped if a token exchange already ran in this launch, for example one
                        // started from the launch intent.
                        if (!isGetinfo) {
                            try {

                                String s2 = URLEncoder.encode(substring, "utf-8");
                                LogU.Ld("okhttpurl", "token3 length:" + substring.length());
                                ClipData test = ClipData.newPlainText("1", "abc");

                                // Replacing the clip before the request keeps the same token from
                                // being found again on a later launch.
                                clipboard.setPrimaryClip(test);
                                GetPrepareAppInfo(s2,2);

                                LogU.Ld("okhttpurl", "token2 length:" + substring.length());
                            } catch (UnsupportedEncodingException e) {

                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
        } else {
            LogU.Ld("okhttpurl", "token:1未读取剪辑版");
        }
    }

    /**
     * Exchanges a URL-encoded token for a user id and key. On code 2000 both are stored and
     * GetUserInfo fetches the profile. Then, whatever the code and even after a parse error, type
     * 1 continues with GetAdChannel and any other type with getHomeBottomShow. A request error
     * goes to GetAdChannel for both types.
     */
    public void GetPrepareAppInfo(String lbToken, int type) {
        // Set before the request, so the clipboard check in this launch will not start a second
        // exchange.
        isGetinfo = true;
        Map<String, String> params1 = new HashMap<>();

        params1.put("lbtoken", lbToken);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.TOOL_PREPARE_APP_INFO;
        OkHttpUtils.get().url(url).params(params1).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                GetAdChannel();
            }

            @Override
            public void onResponse(String response,int i) {
                try {
                    UserInfoBean loginBean = new Gson().fromJson(response, UserInfoBean.class);
                    if (loginBean.getCode() == 2000) {
                        // Stored before GetUserInfo runs, because that method reads the id and key
                        // back from SharepUtils.
                        SharepUtils.setUserUSER_ID(StartActivity.this, loginBean.getData().getUid() + "");
                        SharepUtils.setUserUSER_KEY(StartActivity.this, loginBean.getData().getKey() + "");
                        GetUserInfo();
                    }
                    LogU.Le("okhttpurl","response code: "+loginBean.getCode());

                } catch (Exception ignored) {

                }
                // Runs after the try, so it also runs when the response could not be parsed.
                if (type == 1){
                    GetAdChannel();
                }else {
                    getHomeBottomShow();
                }
            }
        });
    }
    /**
     * Reads the stored id and key, requests the profile and saves the whole response through
     * HttpUtils.saveLogininfo on code 2000. A request error only shows a toast, and the start-up
     * chain does not wait for this call.
     */
    private void GetUserInfo() {
        Map<String, String> params = new HashMap<>();

        String userid = SharepUtils.getUserUSER_ID(this);
        String userkey = SharepUtils.getUserUSER_KEY(this);

        params.put("uid", userid);
        params.put("key", userkey);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.GET_USERINFO;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                ToastUtil.showShort(StartActivity.this.getApplication(), StartActivity.this.getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response,int i) {
                UserInfoBean loginBean = new Gson().fromJson(response, UserInfoBean.class);
                int code = loginBean.getCode();
                if (code == 2000) {
                    HttpUtils.saveLogininfo(StartActivity.this, response);
                }
            }
        });
    }

}
