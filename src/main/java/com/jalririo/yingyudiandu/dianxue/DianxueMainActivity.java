/*
 * Home screen that shows the user header, a banner carousel and one tab per subject, each tab
 * holding a ContentFragment. onCreate wires the views and starts the startup requests, then
 * GetHomePage fetches the banner and subject list. On code 2000 it refills the parallel tabs and
 * fragments lists and calls setupViewPager, which attaches a fresh adapter, the TabLayoutMediator
 * and the tab listener. de_Position carries the selected tab across rebuilds, guarded by
 * isSettingUpTabs, and the stored "main_1_subject" value picks the first tab. When a request
 * fails, the failing host is recorded and a retry panel appears whose button moves on to the next
 * fallback host through getHostFormList.
 */
package com.jalririo.yingyudiandu.dianxue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSS;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.base.mfr.ActivityCollector;
import com.jalririo.yingyudiandu.base.push.PushHelper;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.NoticeBean;
import com.jalririo.yingyudiandu.dianxue.bean.DianxueHome;
import com.jalririo.yingyudiandu.dianxue.fragment.ContentFragment;
import com.jalririo.yingyudiandu.home.CourseMainActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.MyActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.practise.adapter.ViewPagerAdapter;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HomeCommonUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.StringUtilKt;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TabbarUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.Constants;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.cuntomview.GlideImageLoader;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUpdateUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.File;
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
 * 点学首页Activity
 */
public class DianxueMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its height follows the current page's content through updateViewPagerHeight, and user
     * swiping is turned off in setupViewPager, so only tab taps change the page.
     */
    private ViewPager2 viewPager;
    private LinearLayout li_personal_center;
    private TabLayout tabLayout;
    private Banner lunbo;
    /**
     * Width and height are computed from the screen width in initView, not taken from the layout
     * file.
     */
    private RelativeLayout li_home_vier;
    private TextView tv_user_name, tv_phonenumber, tv_no_login;
    private RelativeLayout re_user_info;
    private ImageView iv_home_bar;
    /**
     * Avatar frame drawn over iv_me_photo, picked by the stored user level in initData; hidden
     * when the login check fails.
     */
    private ImageView iv_me_photo, iv_me_photo_dengji;

    /**
     * Built in onCreate before initView and initData run, because initData passes it to Glide for
     * the avatar.
     */
    private RequestOptions myOptions;

    private TextView tv_me_integral;// 我的积分

    private TextView tv_grade;// 等级

    /**
     * Wait dialog opened by the retry button and closed by mHandler2 two seconds later.
     */
    private Dialog mDialog;

    /**
     * Tab titles; entry i belongs to fragments entry i, and GetHomePage clears and refills both
     * lists together so their indexes stay aligned.
     */
    private List<String> tabs;
    /**
     * Final list that is cleared and refilled in place, so the onPageSelected callback and the
     * height listeners in setupViewPager always read the current pages.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the selected subject tab. GetHomePage sets it from the stored subject and clamps it
     * to the tab count; tab taps update it outside setup.
     */
    private int de_Position = 0;
    /**
     * Parameter map for the analytics event sent from the login button; created in initView, and
     * its single key is overwritten on each tap.
     */
    private Map<String, Object> mebutton;

    /**
     * Time of the back press that last showed the exit toast; it starts at 0, so the first back
     * press always shows the toast.
     */
    private long exitTime;

    /**
     * Read from the launch intent and saved; later passed to HomeCommonUtils.GetBadge in onResume.
     */
    private boolean is_message_ok = false;
    /**
     * Created once in onCreate and handed to the usage upload and VIP checks in onResume.
     */
    private OSS oss; // 上传文件的对象
    /**
     * True while setupViewPager attaches the mediator and restores the page, so tab-selected
     * callbacks fired during setup do not overwrite de_Position; cleared in a posted runnable.
     */
    private boolean isSettingUpTabs = false;



    // 下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;
    // 重试
    private TextView bt_main_loading;
    private View main_loading;
    /**
     * Set when a pull-to-refresh starts GetHomePage and cleared in both request callbacks; a
     * second pull while one is running is cancelled at once.
     */
    private boolean isRefreshing = false;  // 全局变量标记

    /**
     * Lets the analytics event for the initially selected subject fire only on the first
     * successful home response.
     */
    private boolean isFirst = true;
    /**
     * Set at the end of onCreate so the first onResume runs the full upload and VIP checks; that
     * onResume clears it.
     */
    private boolean isUploadData = false;


    /**
     * Set when getHostFormList switches to a fallback host; if the next request fails while no
     * fallback hosts remain, onError opens the error page once and clears it.
     */
    private boolean shouHostError = false;


    /**
     * Hosts whose home request failed while the device was connected; a set, so a host that fails
     * repeatedly is stored once. It is saved as JSON under "error_host_set" after each failure.
     */
    private final Set<String> errorHostSet = new HashSet<>();
    /**
     * Queue of fallback hosts; getHostFormList takes and removes the head and refills it through
     * upDataListHost when it is empty.
     */
    private List<String> listHost = new ArrayList<>();

    /**
     * Bound to the main looper so the dialog can be closed from here; message 1 is sent by the
     * retry button, and onDestroy removes any pending message.
     */
    private final Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DialogWhiteUtils.closeDialog(mDialog);
            }

        }
    };

    /**
     * Kept as a field so onDestroy can unregister myReceiver from the same manager.
     */
    private LocalBroadcastManager broadcastManager;


    @Override
    public void onClick(View v) {
        // Both actions run only when SystemUtil.isFastClick returns true, which filters rapid
        // repeat taps.
        switch (v.getId()) {
            case R.id.li_personal_center:
                if (SystemUtil.isFastClick()) {
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "4", "", ""));
                    startActivity(new Intent(DianxueMainActivity.this, MyActivity.class));
                }
                break;

            case R.id.tv_no_login:
                if (SystemUtil.isFastClick()) {
                    Intent intent = new Intent(DianxueMainActivity.this, LoginActivityNew.class);
                    Bundle bundle = new Bundle();
                    // Both extras are passed as the string "1", not as booleans, for the login
                    // screen to read.
                    bundle.putString("isfinish", "1");
                    bundle.putString("is_need_resfresh", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    mebutton.put("MingCheng", "登录/注册");
                    MobclickAgent.onEventObject(DianxueMainActivity.this, "GeRenZhongXin", mebutton);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Order matters here: setContentView must precede initView, myOptions must exist before
     * initData loads the avatar, and initView must run before receiveAdDownload, initData and
     * initListener, all of which touch views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianxue_main);
        JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "1", "", ""));
        ActivityCollector.addActivity(this, getClass());
        //触发升级
        AppUpdateUtils.getInstance().checkUpdate();
        //第三方推送
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        // Push tags are set only when isLogin2 returns something other than "999", the same value
        // initData checks to show the signed-in header.
        if (!"999".equals(SharepUtils.isLogin2(mContext))) {
            PushHelper.setallusertag(mContext);
        }

        oss = OssUtils.initOss(this);

        // 获得传过来的参数，有可能空指针
        Bundle bundle;
        Intent intent = getIntent();
        // The bundle is assigned inside the condition, so it is only read when the intent exists;
        // without the "is_message_ok" key the field keeps false and nothing is saved.
        if (intent != null && (bundle = intent.getExtras()) != null) {
            if (bundle.containsKey("is_message_ok")) {
                is_message_ok = bundle.getBoolean("is_message_ok", true);
                SharepUtils.setBoolean(DianxueMainActivity.this, "is_message_ok", is_message_ok);
            }
        }
        //导航栏颜色处理
        setStatusBar_hui();

        myOptions = new RequestOptions()
                .circleCrop()//裁剪成圆形效果
                .placeholder(R.drawable.iv_me_header);//占位图片

        initView();
        HomeCommonUtils.getUserAvatar(this);
        receiveAdDownload();
        initData();
        initListener();
        //首页接口
        GetHomePage();
        //请求通知的数据
        HttpUtils.GetUpdateNotice(this, code -> {
        }, (call, e, id) -> {

        });
        //请求渠道数据
        HomeCommonUtils.getAdChannel(this);
        // These stored flags steer later lifecycle calls: "home_m4_refresh" at "1" makes onResume
        // load messages and badges, and "home_m_tabbar_refresh" reset to "0" keeps onRestart from
        // refetching the tab bar config until something sets it again.
        SharepUtils.setString_info(this, "1", "home_m4_refresh");
        SharepUtils.setString_info(this, "1", "home_yinsi_yindao");
        // onResume always follows onCreate, so this makes the first resume take the full branch.
        isUploadData = true;
        SharepUtils.setString_info(mContext, "0", "home_m_tabbar_refresh");
        //判断显示微信设置的弹窗
        HomeCommonUtils.GetWeChatOpenTopShow(mContext);
        //请求公告的数据
        GetNotice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Three cases: the first resume after creation and a resume with the
        // "user_appusetime_secondday" flag both run the upload with true plus the member, VIP and
        // user-info calls, the flag being cleared first; any other resume only uploads with false.
        if (isUploadData) {
            isUploadData = false;
            //统计数据的上传
            HomeCommonUtils.uploadUseData(mContext, true, oss);
            // 会员中心接口
            GetSVipInfo.getSVipInfo(mContext);
            //判断是否为vip用户
            HomeCommonUtils.isVipUser(mContext, oss);
            HomeCommonUtils.updateUseInfo(mContext);
        } else if (SharepUtils.getBoolean(mContext, "user_appusetime_secondday", false)) {
            SharepUtils.setBoolean(mContext, "user_appusetime_secondday", false);
            //统计数据的上传
            HomeCommonUtils.uploadUseData(mContext, true, oss);
            // 会员中心接口
            GetSVipInfo.getSVipInfo(mContext);
            //判断是否为vip用户
            HomeCommonUtils.isVipUser(mContext, oss);
            HomeCommonUtils.updateUseInfo(mContext);
        } else {
            //统计数据的上传
            HomeCommonUtils.uploadUseData(mContext, false, oss);
        }
        // The message and badge requests run only when isLogin2 returns "999" and
        // "home_m4_refresh" is "1"; otherwise the red dot is hidden.
        if (SharepUtils.isLogin2(DianxueMainActivity.this).equals("999")) {
            if ("1".equals(SharepUtils.getString_info(this, "home_m4_refresh"))) {
                //获取留言的数据
                HomeCommonUtils.getLiuYanList(this, code -> {
                    // Code 2000 updates the red dot; any other code calls HttpUtils.AgainLogin2
                    // and then redraws the header with initData.
                    if (code == 2000) {
                        //判断留言的红点是否显示
                        Badge();
                    } else {
                        HttpUtils.AgainLogin2();
                        initData();

                    }
                }, (call, e, id) -> {

                });
                //判断消息中心，弱网续听，反馈中心的红点
                HomeCommonUtils.GetBadge(this, is_message_ok, code -> Badge(), (call, e, id) -> {

                });
            }
        } else {
            iv_home_bar.setVisibility(View.INVISIBLE);
        }
        // GetHomePage resets "main_1_refresh" to "0" only on code 2000, so while it is "1" every
        // resume reloads the header and home data.
        if ("1".equals(SharepUtils.getString_info(DianxueMainActivity.this, "main_1_refresh"))) {
            initData();
            //首页接口
            GetHomePage();
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is reset before the request, so each time it is set to "1" the tab bar config
        // is fetched once.
        if ("1".equals(SharepUtils.getString_info(mContext, "home_m_tabbar_refresh"))) {
            SharepUtils.setString_info(mContext, "0", "home_m_tabbar_refresh");
            TabbarUtils.getAppConfInfo(this, getLocalClassName(), code -> {
            }, (call, e, id) -> {
            });
        }
    }


    private void initView() {
        mebutton = new HashMap<>();
        viewPager = findViewById(R.id.viewPager);
        tabs = new ArrayList<>();
        li_personal_center = (LinearLayout) findViewById(R.id.li_personal_center);
        tabLayout = findViewById(R.id.tabLayout);
        lunbo = findViewById(R.id.banner_dianxue);
        li_home_vier = findViewById(R.id.li_home_vier);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
        re_user_info = (RelativeLayout) findViewById(R.id.re_user_info);
        tv_no_login = (TextView) findViewById(R.id.tv_no_login);
        iv_home_bar = (ImageView) findViewById(R.id.iv_home_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        main_loading = findViewById(R.id.ly_main_loding);
        bt_main_loading = (TextView) findViewById(R.id.bt_main_again);
        iv_me_photo = (ImageView) findViewById(R.id.iv_me_photo);
        iv_me_photo_dengji = (ImageView) findViewById(R.id.iv_me_photo_dengji);
        // 获取布局参数
        ViewGroup.LayoutParams params = li_home_vier.getLayoutParams();
        // 将30dp转换为像素值
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 30 dp to pixels with rounding: at density 3.0, 30 * 3 + 0.5 = 90.5, truncated
        // to 90.
        int pixels = (int) (30 * scale + 0.5f);

        // 按屏幕宽度设置宽高
        params.height = (int) ((DisplayUtil.getMobileWidth(this) - pixels) * 0.257);
        params.width = (int) (DisplayUtil.getMobileWidth(this) - pixels);
        li_home_vier.setLayoutParams(params);

        // Switches to the next host before GetHomePage builds its request, puts the content back
        // in place of the retry panel and shows a wait dialog for two seconds.
        bt_main_loading.setOnClickListener(v -> {
            getHostFormList();
            GetHomePage();
            main_loading.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            re_user_info.setVisibility(View.VISIBLE);
            mDialog = DialogWhiteUtils.showWaitDialog(DianxueMainActivity.this, true, true);
            // 2 * 1000 = 2000 ms; message 1 is what mHandler2 closes the dialog on.
            mHandler2.sendEmptyMessageDelayed(1, 2 * 1000);
        });

    }


    private void initListener() {
        li_personal_center.setOnClickListener(this);
        tv_no_login.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(()->{
            // 这里可以通过检测isRefreshing状态来避免重复刷新
            if (isRefreshing) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            isRefreshing = true;
            // Only logs the selected tab index before the reload.
            LogU.Le("okhttpurl", "GetHomePage=" + de_Position);
            GetHomePage();
        });

    }


    private void initData() {

        // The signed-in header is shown only when isLogin2 returns "999"; anything else shows the
        // login link and the default avatar.
        if ("999".equals(SharepUtils.isLogin2(DianxueMainActivity.this))) {
            String user_nickname = SharepUtils.getUserUSER_NAME(DianxueMainActivity.this);
            String userName = SharepUtils.getUserName(DianxueMainActivity.this);
            // An empty nickname falls back to the placeholder text.
            if (TextUtils.isEmpty(user_nickname)) {
                tv_user_name.setText("昵称");
            } else {
                tv_user_name.setText(user_nickname);
            }

            // With an empty name the phone view keeps whatever visibility it had before.
            if (!TextUtils.isEmpty(userName)) {
                tv_phonenumber.setText(userName);
                tv_phonenumber.setVisibility(View.VISIBLE);
            }

            tv_no_login.setVisibility(View.GONE);
            tv_user_name.setVisibility(View.VISIBLE);

            GlideTry.glideTry(DianxueMainActivity.this, SharepUtils.getAvatar(DianxueMainActivity.this), myOptions, iv_me_photo);

            // Frame file and fallback drawable both depend on the level: level 3 gives
            // Images/avatar_box_msg_3.png in the app's external files directory and the drawable
            // pic_avatarframe3.
            String extDir = getExternalFilesDir(null).getPath() + "/Images/";
            File file1 = new File(extDir, "avatar_box_msg_" + SharepUtils.getUserLevel(this) + ".png");
            int resId = getResources().getIdentifier("pic_avatarframe" + SharepUtils.getUserLevel(this), "drawable", getApplicationInfo().packageName);

            // A frame file saved on disk wins, with the bundled drawable as its error image;
            // otherwise the bundled drawable is decoded and loaded directly.
            if (file1.exists()) {
                RequestOptions options = new RequestOptions().error(resId);
                Glide.with(this).load(file1).apply(options).into(iv_me_photo_dengji);
            } else {
                // 不存在则使用默认图片资源
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                Glide.with(this).load(bitmap).into(iv_me_photo_dengji);
            }
            iv_me_photo_dengji.setVisibility(View.VISIBLE);

        } else {

            tv_no_login.setText("登录/注册");
            tv_user_name.setVisibility(View.GONE);
            tv_phonenumber.setVisibility(View.GONE);
            tv_no_login.setVisibility(View.VISIBLE);

            Glide.with(this).load(R.drawable.iv_me_header).apply(myOptions).into(iv_me_photo);
            iv_me_photo_dengji.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * 轮播
     *
     * @param url
     */
    private void initHomeBanner(final List<DianxueHome.DataDTO.BannerDTO> url) {
        // 设置轮播时间
        lunbo.setDelayTime(3000)
                .setBannerAnimation(Transformer.DepthPage) // 设置动画为深度页面转换
                .setImages(url)
                .setBannerStyle(1) // 设置banner样式
                .setIndicatorGravity(6) // 设置指示符的位置
                .setImageLoader(new GlideImageLoader() {
                    // The banner passes each list element as path, which is why it is cast back to
                    // BannerDTO; images load only on the main thread, with 5 dp rounded corners on
                    // all sides and a fallback icon on error.
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        DianxueHome.DataDTO.BannerDTO entity = (DianxueHome.DataDTO.BannerDTO) path;
                        if (Util.isOnMainThread()) {
                            RequestOptions options = new RequestOptions().error(R.drawable.icon_home_index).fitCenter();
                            RequestOptions options1 = options.optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(context, 5), GlideRoundedCorners.CornerType.ALL));
                            GlideTry.glideTry(context, entity.getImg(), options1, imageView);
                        }
                    }
                });

        // A tap works only when that item's URL is not empty and the tap is not a rapid repeat; it
        // opens the URL in X5WebActivity and logs the banner id and tap position.
        lunbo.setOnBannerListener(position -> {
            if (StringUtils.isNotEmptypro(url.get(position).getUrl())) {
                if (SystemUtil.isFastClick()) {
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "5", "", ""));
                    Map<String, Object> sectiondetailmap = new HashMap<>();
                    Intent intent = new Intent(DianxueMainActivity.this, X5WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", url.get(position).getUrl());
                    bundle.putBoolean("addAdBottom", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    sectiondetailmap.put("banner_id", url.get(position).getId());
                    sectiondetailmap.put("position_id", position);
                    MobclickAgent.onEventObject(mContext, "banner", sectiondetailmap);
                }
            }
        });
        // Starts playback only after images, loader and listener are set.
        lunbo.start();
    }


    /**
     * Called after each successful GetHomePage, once tabs and fragments are refilled; it sets a
     * new adapter over the same fragments list and captures de_Position first so the selection can
     * be put back after the mediator attaches.
     */
    private void setupViewPager() {
        int currentPosition = de_Position; // 保存当前选中的位置
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(adapter);
        // Keeps every other page alive so their heights can be measured: 3 subjects give a limit
        // of 2, while one subject gives 1, because ViewPager2 does not accept 0.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));

        // 设置Fragment高度监听
        for (Fragment fragment : fragments) {
            if (fragment instanceof ContentFragment) {
                ContentFragment contentFragment = (ContentFragment) fragment;
                // A fragment reports its content height, and it is applied only when that fragment
                // is the page on screen, found by its index in fragments.
                contentFragment.setOnHeightChangedListener((fragmentController, height) -> {
                    int currentItem = viewPager.getCurrentItem();
                    int fragmentIndex = fragments.indexOf(fragmentController);

                    // 只在当前显示的 Fragment 高度变化时更新 ViewPager2 高度
                    if (fragmentIndex == currentItem) {
                        updateViewPagerHeight(height);
                    }
                });
                // A refresh inside a subject page reloads the whole home data, which rebuilds all
                // tabs.
                contentFragment.setOnRefreshListener(this::GetHomePage);
            }
        }

        // 切换页面时按新页面高度更新
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Guards against a position outside the list, since fragments is cleared whenever
                // GetHomePage rebuilds the pages.
                if (position >= 0 && position < fragments.size()) {
                    Fragment fragment = fragments.get(position);
                    if (fragment != null && fragment.getView() != null) {
                        // 获取真实高度并更新
                        View fragmentView = fragment.getView();
                        // Posted so the measurement runs after the page's layout pass; width is
                        // held exact and height left unspecified to get the full content height,
                        // and a height of 0 is ignored.
                        fragmentView.post(() -> {
                            fragmentView.measure(
                                    View.MeasureSpec.makeMeasureSpec(fragmentView.getWidth(), View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            );
                            int realHeight = fragmentView.getMeasuredHeight();
                            if (realHeight > 0) {
                                updateViewPagerHeight(realHeight);
                            }
                        });
                    }
                }
            }
        });

        // Raised before setCurrentItem and the mediator attach, both of which can fire
        // tab-selected callbacks.
        isSettingUpTabs = true; // 设置标志位
        // 恢复选中状态
        if (currentPosition > 0 && fragments.size() > currentPosition) {
            viewPager.setCurrentItem(currentPosition, false);
        }
        // TabLayout会通过TabLayoutMediator自动同步ViewPager的当前位置
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            // 更新选项卡标题为新的字符串
            TextView customView = new TextView(this); // 创建新的文本视图
            // Reads tabs by the page index, which holds because GetHomePage adds one title per
            // fragment.
            customView.setText(tabs.get(position));
            customView.setTextSize(17);
            customView.setTextColor(getResources().getColor(R.color.text_666666));
            customView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); // 设置为正常字体
            customView.setGravity(Gravity.CENTER);

            tab.setCustomView(customView);
        }).attach();

        // Swiping is off, so pages change only through tab selection in the listener below.
        viewPager.setUserInputEnabled(false);
        // 清除之前的监听器，防止重复添加
        tabLayout.clearOnTabSelectedListeners();
        // 添加选项卡选中监听器
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 只在非初始化设置时更新de_Position
                if (!isSettingUpTabs) {
                    // During setup the callback still restyles the tab and moves the page but
                    // leaves de_Position alone.
                    de_Position = tab.getPosition();
                }
                LogU.Le("okhttpurl", "de3_Position=" + tab.getPosition());
                // Tab names map to stored subject values, 英语 to "3", 语文 to "1" and 数学 to "2";
                // GetHomePage matches "main_1_subject" against each subject id to pick the first
                // tab. Other names store nothing.
                String name = tabs.get(tab.getPosition());
                if (name.equals("英语")) {
                    SharepUtils.setString_info(DianxueMainActivity.this, "3", "main_1_subject");
                    JsonFileUtils.createJson(DianxueMainActivity.this, TongjiBean.Companion.getInstance("1", "50", "", ""));
                } else if (name.equals("语文")) {
                    SharepUtils.setString_info(DianxueMainActivity.this, "1", "main_1_subject");
                    JsonFileUtils.createJson(DianxueMainActivity.this, TongjiBean.Companion.getInstance("1", "51", "", ""));
                } else if (name.equals("数学")) {
                    SharepUtils.setString_info(DianxueMainActivity.this, "2", "main_1_subject");
                    JsonFileUtils.createJson(DianxueMainActivity.this, TongjiBean.Companion.getInstance("1", "52", "", ""));
                }
                viewPager.setCurrentItem(tab.getPosition(), false);

                // 设置自定义样式的选中状态
                if (tab.getCustomView() != null) {
                    if (tab.getCustomView() instanceof TextView) {
                        TextView selectedText = (TextView) tab.getCustomView();
                        // 设置加粗
                        selectedText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        selectedText.setTextColor(getResources().getColor(R.color.text_333333));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 处理取消选中状态
                if (tab.getCustomView() != null) {
                    if (tab.getCustomView() instanceof TextView) {
                        TextView unselectedText = (TextView) tab.getCustomView();
                        unselectedText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        unselectedText.setTextColor(getResources().getColor(R.color.text_666666));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 不需要处理
            }
        });

        // 在post中重置标志位
        viewPager.post(() -> {
            // 恢复之前的选中位置
            de_Position = currentPosition;
            isSettingUpTabs = false;
        });

    }


    // 根据内容高度更新 ViewPager2 的高度
    private void updateViewPagerHeight(int height) {
        // Non-positive heights are ignored, and the layout params are reset only when the height
        // actually differs, which avoids extra layout passes.
        if (height > 0 && viewPager != null) {
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            if (params != null && params.height != height) {
                params.height = height;
                viewPager.setLayoutParams(params);
            }
        }
    }

    /**
     * 首页接口
     */
    public void GetHomePage() {



        // Sends the user id, key and the three stored subject ids; the request carries tag "1" and
        // uses 8-second connect and read timeouts.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        String yyId = SharepUtils.getString_info(DianxueMainActivity.this, "home_1_yingyuxueke");
        String sxId = SharepUtils.getString_info(DianxueMainActivity.this, "home_1_shuxuexueke");
        String ywId = SharepUtils.getString_info(DianxueMainActivity.this, "home_1_yuwenxueke");
        params.put("yw", ywId);
        params.put("sx", sxId);
        params.put("yy", yyId);


        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.HOME_HOMEPAGEED;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .tag("1")
                .build()
                .connTimeOut(8000l)
                .readTimeOut(8000l)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Hides the content and header and shows the retry panel. A host is
                        // recorded only when the device is connected, and the error page opens
                        // only after a fallback host has been tried and none remain.
                        swipeRefreshLayout.setVisibility(View.GONE);
                        re_user_info.setVisibility(View.GONE);
                        main_loading.setVisibility(View.VISIBLE);
                        // 获取失败的host
                        if (com.jalririo.yingyudiandu.utils.Util.isConnect(DianxueMainActivity.this)) {
                            errorHostSet.add(call.request().url().host());
                            Gson gson = new Gson();
                            SharepUtils.setString_info(mContext, gson.toJson(errorHostSet), "error_host_set");
                            if (shouHostError && listHost.isEmpty()) {
                                errorDialog();
                                shouHostError = false;
                            }
                        }
                        // Clears the refresh indicator on failure too, so the next pull is not
                        // cancelled by isRefreshing.
                        runOnUiThread(() -> {
                            swipeRefreshLayout.setRefreshing(false);
                            isRefreshing = false;
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        DianxueHome dianxueHome = gson.fromJson(response, DianxueHome.class);
                        // Only code 2000 rebuilds the banner and the tabs. Any other code leaves
                        // tabs and fragments as they were.
                        if (2000 == dianxueHome.getCode()) {
                            //轮播
                            initHomeBanner(dianxueHome.data.getBanner());
                            // Clears the flag that makes onResume reload the home data.
                            SharepUtils.setString_info(DianxueMainActivity.this, "0", "main_1_refresh");
                            String main_1_subject = SharepUtils.getString_info(DianxueMainActivity.this, "main_1_subject");

                            // Emptied only on a successful response, right before they are refilled.
                            if (!tabs.isEmpty()) {
                                tabs.clear();
                            }
                            if (!fragments.isEmpty()) {
                                fragments.clear();
                            }
                            // Falls back to the first tab when no valid position is found.
                            int subjectPosition = 0;
                            for (int i = 0; i < dianxueHome.data.subjects.size(); i++) {
                                String name = dianxueHome.data.subjects.get(i).subject_name;
                                tabs.add(name);
                                ContentFragment contentFragment = ContentFragment.newInstance(dianxueHome.data.subjects.get(i), dianxueHome.data.tools);
                                fragments.add(contentFragment
                                );
                                String subject_id = dianxueHome.data.subjects.get(i).subject + "";

                                // de_Position follows the matching subject; when no subject
                                // matches it keeps its earlier value and is clamped below.
                                if (main_1_subject.equals(subject_id)) {
                                    de_Position = i;
                                }

                                // The subject analytics event for the initial tab is sent only on
                                // the first successful load, since isFirst is cleared just after
                                // the loop.
                                if (isFirst && main_1_subject.equals(subject_id)) {
                                    if (name.equals("英语")) {
                                        JsonFileUtils.createJson(DianxueMainActivity.this, TongjiBean.Companion.getInstance("1", "50", "", ""));
                                    } else if (name.equals("语文")) {
                                        JsonFileUtils.createJson(DianxueMainActivity.this, TongjiBean.Companion.getInstance("1", "51", "", ""));
                                    } else if (name.equals("数学")) {
                                        JsonFileUtils.createJson(DianxueMainActivity.this, TongjiBean.Companion.getInstance("1", "52", "", ""));
                                    }
                                }
                            }
                            isFirst = false;
                            int currentPosition = de_Position;
                            // 确保 de_Position 在有效范围内
                            if (!tabs.isEmpty()) {
                                if (currentPosition >= tabs.size()) {
                                    currentPosition = tabs.size() - 1;
                                }
                                if (currentPosition >= 0) {
                                    subjectPosition = currentPosition;
                                }
                            }
                            de_Position = subjectPosition;
                            setupViewPager();
                        } else {
                            dianxueHome.getCode();
                        }
                        // Lets the next pull-to-refresh run now that this request has finished.
                        runOnUiThread(() -> {
                            swipeRefreshLayout.setRefreshing(false);
                            isRefreshing = false;
                        });
                    }
                });
    }


    /**
     * Registers myReceiver for the local "fresh_user_info" action; onDestroy unregisters it.
     */
    private void receiveAdDownload() { //注册一个监听广播
        //获取实例
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fresh_user_info"); //只有持有相同的action的接受者才能收到此广播
        broadcastManager.registerReceiver(myReceiver, intentFilter);
    }

    /**
     * Any extras containing the "resource" key show the red dot; the value itself is not read.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();  //收到消息
            if (bundle != null) {
                if (bundle.containsKey("resource")) {
                    iv_home_bar.setVisibility(View.VISIBLE);
                }
            }
        }
    };




    /*
     * 判断通知是否开启
     */
    private boolean notificationIsOpen() {

        // From API 26 the check compares the notification importance with IMPORTANCE_NONE; older
        // versions use areNotificationsEnabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 8.0以上
            return NotificationManagerCompat.from(mContext).getImportance() != NotificationManagerCompat.IMPORTANCE_NONE;
        }
        return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        HomeCommonUtils.selfdestroy();
        // Dropping pending messages keeps the delayed dialog close from running after the activity
        // is gone.
        mHandler2.removeCallbacksAndMessages(null);
        if (broadcastManager != null) {
            // An IllegalArgumentException from unregistering is swallowed so onDestroy always
            // completes.
            try {
                broadcastManager.unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press counts; key repeats and other keys go straight
        // to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
            // (1500 ms later) exits the app, while one at 12500 ms shows the toast again.
            if (System.currentTimeMillis() - exitTime > 2000) { // System.currentTimeMillis()无论何时调用，肯定大于2000
                ToastUtil.showShort(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
                return true;
            } else {
                MyApplication.exitApp();
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // 红点提示（回答）
    public void Badge() {

        // The dot shows when any of five flags is "1" or the task flag is "0"; otherwise it is
        // hidden.
        if ("1".equals(SharepUtils.getString_info(this, "is_badge_message"))
                || "1".equals(SharepUtils.getString_info(this, "is_badge_fankui"))
                || "1".equals(SharepUtils.getString_info(this, "is_badge_zaixian"))
                || "0".equals(SharepUtils.getString_info(this, "is_badge_task"))
                || "1".equals(SharepUtils.getString_info(this, "is_badge_liuyan"))
                || "1".equals(SharepUtils.getString_info(this, "is_badge_appupload"))) {
            iv_home_bar.setVisibility(View.VISIBLE);
        } else {
            iv_home_bar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 查询公告的接口
     */
    public void GetNotice() {
        // Requests the notice with type "1". On code 2000, kind "1" shows the image dialog linking
        // to the notice URL and any other kind shows the text dialog; other codes show nothing,
        // and a network error shows a toast.
        Map<String, String> params = new HashMap<>();
        String token = SharepUtils.getUserUSER_ID(this);
        String key = SharepUtils.getUserUSER_KEY(this);
        params.put("uid", token);
        params.put("key", key);
        params.put("type", "1");

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.ADS_GETNOTICE;
        OkHttpUtils.get().url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(),
                                getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        NoticeBean noticeBean = gson.fromJson(response, NoticeBean.class);
                        if (noticeBean.getCode() == 2000) {
                            String title = noticeBean.getData().getTitle();//公告标题
                            String conteng = noticeBean.getData().getContent();//公告内容
                            String img = noticeBean.getData().getImg();//图片地址
                            String link = noticeBean.getData().getLink();//链接地址
                            int noticeId = noticeBean.getData().getId();//notice_id
                            if ("1".equals(noticeBean.getData().getKind())) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 1);
                                bundle.putString("url", link);
                                showNoticeImageDialog(img, bundle);
                            } else {
                                showNoticeDialog(conteng, noticeId, link);
                            }
                        }
                    }
                });
    }

    //首页活动弹窗
    private void showNoticeImageDialog(String img, Bundle bundle) {
        // The image is 5/7 of the screen width, with integer division first: 1080 / 7 = 154, times
        // 5 gives 770 px. A wait dialog stays up until the image loads; a failed load closes both
        // dialogs, and a successful one reveals the close button.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.mainactivity_image_alert)
                .show();
        ImageView imageView = (ImageView) alertDialog.findViewById(R.id.iv_youhui);
        ImageView closeImageView = (ImageView) alertDialog.findViewById(R.id.iv_close);
        alertDialog.setOnClickListener(R.id.iv_close, v -> alertDialog.dismiss());
        alertDialog.setOnClickListener(R.id.iv_youhui, v -> {
            if (!SystemUtil.isFastClick()) {
                return;
            }
            alertDialog.dismiss();
            // Bundle type 1 opens the link in X5WebActivity and type 2 opens CourseMainActivity
            // with the id as a string; GetNotice only builds type 1.
            if (bundle.containsKey("type")) {
                int type = bundle.getInt("type");
                if (type == 1) {
                    String url = bundle.getString("url");
                    Intent intent = new Intent(mContext, X5WebActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("URL", url);
                    bundle1.putBoolean("addAdBottom", true);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                } else if (type == 2) {
                    int id = bundle.getInt("id");
                    Intent intent = new Intent(mContext, CourseMainActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("type", "courseAdv");
                    bundle1.putString("id", String.valueOf(id));
                    intent.putExtras(bundle1);
                    mContext.startActivity(intent);
                }
            }
        });
        alertDialog.setOnClickListener(R.id.ll_youhui, v -> alertDialog.dismiss());
        // 设置弹窗的大小
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = screenWidth / 7 * 5;
        Dialog loading_dialog = DialogWhiteUtils.showWaitDialog(this, true, true);
        GlideTry.glideDrawableTry(mContext, img, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                alertDialog.dismiss();
                // Returning false lets Glide still handle the result on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                closeImageView.setVisibility(View.VISIBLE);
                return false;
            }
        }, imageView);
    }

    //首页公告弹窗
    private void showNoticeDialog(String conteng, int id, String link) {
        // Skipped when the per-notice flag is "1": notice id 12 reads the key
        // "notice_buzaitishi12".
        if ("1".equals(SharepUtils.getString_info(mContext, "notice_buzaitishi" + id))) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.mainactivity_notice_alert)
                .setText(R.id.buyactivity_sure_aler_tv1, conteng)
                .show();
        // With a link the dialog offers close and view buttons; without one the cancel area is
        // hidden and a single close button remains.
        if (StringUtils.isNotEmptypro(link)) {
            dialog.setText(R.id.buyactivity_cancel, "我知道了");
            dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
            dialog.setText(R.id.buyactivity_sure, "立即查看");
            dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                dialog.dismiss();
                Intent intent = new Intent(mContext, X5WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", link);
                bundle.putBoolean("addAdBottom", true);
                intent.putExtras(bundle);
                startActivity(intent);
            });
        } else {
            dialog.findViewById(R.id.li_alert_cancel).setVisibility(View.GONE);
            dialog.setText(R.id.buyactivity_sure, "我知道了");
            dialog.setOnClickListener(R.id.buyactivity_sure, v -> dialog.dismiss());
        }
        ImageView img_buzaitishi = (ImageView) dialog.findViewById(R.id.img_buzaitishi);
        // Each tap flips the stored flag and the checkbox icon; the choice applies the next time
        // this notice arrives.
        dialog.setOnClickListener(R.id.ll_buzaitishi, v -> {
            if ("1".equals(SharepUtils.getString_info(DianxueMainActivity.this, "notice_buzaitishi" + id))) {
                img_buzaitishi.setImageResource(R.drawable.butishi_normal);
                SharepUtils.setString_info(DianxueMainActivity.this, "0", "notice_buzaitishi" + id);
            } else {
                img_buzaitishi.setImageResource(R.drawable.butishi_yellow_select);
                SharepUtils.setString_info(DianxueMainActivity.this, "1", "notice_buzaitishi" + id);
            }
        });

    }

    //更新host的方法
    private void upDataListHost(String app_host) {
        // A stored JSON array replaces the list; with nothing stored, the default host and two
        // spare hosts are appended. Empty entries are then removed so no blank host is used.
        if (StringUtils.isNotEmpty(app_host)) {
            listHost = JSONObject.parseArray(app_host, String.class);
        } else {
            // 使用默认的host
            listHost.add(Objects.requireNonNull(HttpUrl.parse(Constants.Ai_BASE)).host());
            listHost.add(Constants.Ai_BASE_SPARE_1);
            listHost.add(Constants.Ai_BASE_SPARE_2);
        }
        // 判断是否有为空的host，有就删除
        Iterator<String> iterator = listHost.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (!StringUtils.isNotEmpty(next)) {
                iterator.remove();
            }
        }
    }

    /**
     * 获取接口的备用地址
     */
    private void getHostFormList() {
        // Does nothing while offline. When the queue is empty it is refilled first, then the head
        // host is removed, stored as "app_host_cache_item", the update base URL is rebuilt through
        // replaceUrl, and shouHostError is raised for the next failure.
        if (!com.jalririo.yingyudiandu.utils.Util.isConnect(this)) {
            return;
        }
        if (listHost.isEmpty()) {
            upDataListHost(SharepUtils.getString_info(mContext, "app_host_cache_list"));
        }
        String url = listHost.get(0);
        listHost.remove(0);
        SharepUtils.setString_info(mContext, url, "app_host_cache_item");
        AppUpdateUtils.getInstance().getUpdateConfig().setBaseUrl(StringUtilKt.replaceUrl(NetConfig.MAIN_APK_DOWNLOAD));
        shouHostError = true;
    }

    /**
     * 打开报错页面
     */
    private void errorDialog() {
        // Clears the stored host item before opening the error URL with ACTION_VIEW, so another
        // app handles it.
        SharepUtils.setString_info(mContext, "", "app_host_cache_item");
        Uri uri = Uri.parse(GetHostBean.Urls.getInstance().getK_error_url());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
