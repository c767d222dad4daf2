/*
 * Hosts the app's bottom tab bar and swaps one fragment per tab inside a single content container.
 * Each fragment is created the first time its tab is picked; later picks hide the others and show
 * it again, so each keeps its state. Which tabs show comes from string flags in shared
 * preferences. Other screens ask for a tab change or a config refresh by writing flags that
 * onRestart reads and clears. Fragments talk to this activity through short string codes ("1",
 * "3", "4") in FSendMessageValue, and the activity replies through ASendMessageValue. A red badge
 * dot mirrors several unread-state preferences, and the app only exits when back is pressed twice
 * within two seconds.
 */
package com.jalririo.yingyudiandu;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sdk.android.oss.OSS;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.base.mfr.ActivityCollector;
import com.jalririo.yingyudiandu.base.push.PushHelper;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.course.CourseFragment;
import com.jalririo.yingyudiandu.diandubook2.PaishuFragment;
import com.jalririo.yingyudiandu.home.Home2Fragment;
import com.jalririo.yingyudiandu.home.HomeFragment;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.MeFragment;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.shop.ShopFragment;
import com.jalririo.yingyudiandu.utils.ActivityToFragment;
import com.jalririo.yingyudiandu.utils.FragmentToActivity;
import com.jalririo.yingyudiandu.utils.HomeCommonUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TabbarUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUpdateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen that owns the tab fragments. It implements FragmentToActivity so fragments can
 * report badge or tab changes back to it.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, FragmentToActivity {
    /**
     * Tab containers from the new bottom bar, looked up again on every initTabbar call. resetBtn
     * and setTabSelection swap their icons and label colors.
     */
    private LinearLayout mTabBtnHome, mTabBtnCourse, mTabBtnShop,mTabBtnpaizhao, mTabBtnMe;
    private TextView mThome, mTcourse, mTme,mTpaizhao, mTshop;

    private FrameLayout id_content;


    /**
     * Each tab fragment stays null until its tab is first selected; hideFragments skips the null
     * ones. mTab01 and mTab01_2 are two versions of the home tab, picked by whether the
     * "type_show" preference is "3".
     */
    private HomeFragment mTab01;
    private Home2Fragment mTab01_2;
    private CourseFragment mTab02;
    private ShopFragment mTab03;
    private MeFragment mTab04;
    private PaishuFragment mTab05;

    /*** 提供了一个设置and提供fragment之间传递值的方法接口 */
    private ActivityToFragment activityToFragment;
    /**
     * Assigned in onCreate before the first setTabSelection call, which needs it to start a
     * transaction.
     */
    private FragmentManager fragmentManager;

    /**
     * Reused map of analytics attributes: its "MingCheng" entry is overwritten on each selection
     * before the event is sent.
     */
    private final Map<String, Object> mainpage = new HashMap<>();

    /**
     * Stays false unless the launch intent carries "is_message_ok"; GetBadge receives it in
     * onResume.
     */
    private boolean is_message_ok = false;

    /**
     * Refreshed from preferences in initTabbar; a value of "1" makes initTabbar hide the matching
     * tab button.
     */
    private String courseshow = "1", shopshow = "1", shouyeshow = "1";
    /**
     * Set true at the end of onCreate so that only the first onResume after creation takes the
     * full upload path.
     */
    private boolean isUploadData = false;
    /**
     * Index of the last selected tab. getTabbarStatus reads it to choose the tab to reselect after
     * the bar is rebuilt.
     */
    private int m_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration is paired with the unregister in onDestroy; MessageEventBus receives events
        // only while registered.
        EventBus.getDefault().register(this);
        ActivityCollector.addActivity(this,this.getClass());
        AppUpdateUtils.getInstance().checkUpdate();
        PushAgent.getInstance(this).onAppStart();
        // The tag setup runs only when isLogin2 returns something other than "999".
        if (!"999".equals(SharepUtils.isLogin2(mContext))){
            PushHelper.setallusertag(mContext);
        }
        // Created before the first onResume, which passes this client to the upload helpers.
        oss = OssUtils.initOss(this);
        // Views must exist before setTabSelection, because resetBtn dereferences the tab views and
        // labels.
        initView();
        HomeCommonUtils.getUserAvatar(this);
        // Registers myReceiver; onDestroy unregisters it through the same broadcastManager.
        receiveAdDownload();
        fragmentManager = getSupportFragmentManager();

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("is_message_ok")) {
            // The value is copied into preferences so it survives beyond this intent; without the
            // extra, the field keeps false and the stored value is not changed.
            is_message_ok = extras.getBoolean("is_message_ok", true);
            SharepUtils.setBoolean(this, "is_message_ok", is_message_ok);
        }

        String type_show = SharepUtils.getString_info(this, "type_show");
        // Tab 4 is the default. Tab 0 is chosen only when home is not hidden, using the same two
        // conditions initTabbar uses to hide the home button. Example: "diandushushownew" = "1"
        // keeps tab 4; "type_show" = "3" also keeps tab 4; otherwise tab 0.
        int defaultTab = 4;
        if (!"1".equals(SharepUtils.getString_info(mContext,"diandushushownew"))&&!"3".equals(type_show)){
            defaultTab = 0;//首页未隐藏时默认显示首页
        }
        setTabSelection(defaultTab);//加载默认的选中页
        // Both callbacks are empty, so the result of this request is not used here.
        HttpUtils.GetUpdateNotice(this,integer -> {
        },((call, e, i) -> {
        }));
        HomeCommonUtils.getAdChannel(this);
        // setString_info takes the value before the key. Setting "home_m4_refresh" to "1" lets
        // onResume fetch messages and the badge.
        SharepUtils.setString_info(this,"1","home_m4_refresh");
        SharepUtils.setString_info(this,"1","home_yinsi_yindao");
        isUploadData = true;
        // Cleared so onRestart does not refetch the tab config until another screen sets this flag
        // back to "1".
        SharepUtils.setString_info(mContext,"0","home_m_tabbar_refresh");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Three paths. The first resume after onCreate, and the first resume after
        // "user_appusetime_secondday" becomes true, both run the full upload and VIP refresh, and
        // each clears its own flag so it runs once. Every other resume only calls uploadUseData
        // with false.
        if (isUploadData) {
            isUploadData = false;
            HomeCommonUtils.uploadUseData(mContext, true, oss);
            GetSVipInfo.getSVipInfo(mContext);
            HomeCommonUtils.isVipUser(mContext, oss);
            HomeCommonUtils.updateUseInfo(mContext);
        } else if (SharepUtils.getBoolean(mContext, "user_appusetime_secondday", false)) {
            SharepUtils.setBoolean(mContext, "user_appusetime_secondday", false);
            HomeCommonUtils.uploadUseData(mContext, true, oss);
            GetSVipInfo.getSVipInfo(mContext);
            HomeCommonUtils.isVipUser(mContext, oss);
            HomeCommonUtils.updateUseInfo(mContext);
        } else {
            HomeCommonUtils.uploadUseData(mContext, false, oss);
        }


        // Messages and the badge are fetched only when isLogin2 returns "999" and
        // "home_m4_refresh" is "1"; any other login value just hides the dot.
        if (SharepUtils.isLogin2(this).equals("999")) {
            if ("1".equals(SharepUtils.getString_info(this, "home_m4_refresh"))) {
                HomeCommonUtils.getLiuYanList(this,integer -> {
                    // Only result code 2000 triggers a badge recompute and the "1" notification to
                    // the Me fragment; the error callbacks are empty.
                    if (integer == 2000) {
                        Badge();
                        //如果MainActivity中的fragment不为null，那么将具体数值传到fragment中显示
                        if (mTab04 != null && mTab04.isAdded()) {
                            activityToFragment=mTab04;
                            activityToFragment.ASendMessageValue("1");
                        }
                    }
                },((call, e, i) -> {
                }));
                // The badge callback ignores its argument and recomputes the dot from preferences
                // through Badge().
                HomeCommonUtils.GetBadge(this,is_message_ok, unreadmessage -> {
                    Badge();
                    //如果MainActivity中的fragment不为null，那么将具体数值传到fragment中显示
                    if (mTab04!= null && mTab04.isAdded()) {
                        activityToFragment=mTab04;
                        activityToFragment.ASendMessageValue("1");
                    }
                },((call, e, i) -> {
                }));
            }
        } else {
            iv_home_bar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // One-shot flag: it is reset to "0" before the config fetch, so one request from another
        // screen causes one refresh.
        if ("1".equals(SharepUtils.getString_info(mContext,"home_m_tabbar_refresh"))){
            SharepUtils.setString_info(mContext,"0","home_m_tabbar_refresh");
            getTabbarStatus();
        }
        // One-shot tab request written by other screens. "0", "1" and "4" select that tab and
        // reset the flag to "999", so the same request is not applied again on the next restart.
        // Any other value leaves the current tab alone.
        if ("0".equals(SharepUtils.getString_info(mContext, "setmainactivitytab"))) {
            SharepUtils.setString_info(mContext, "999", "setmainactivitytab");
            setTabSelection(0);
        } else if ("1".equals(SharepUtils.getString_info(mContext, "setmainactivitytab"))) {
            SharepUtils.setString_info(mContext, "999", "setmainactivitytab");
            setTabSelection(1);
        } else if ("4".equals(SharepUtils.getString_info(mContext, "setmainactivitytab"))) {
            SharepUtils.setString_info(mContext, "999", "setmainactivitytab");
            setTabSelection(4);
        }

    }

    @Override
    public void setStatusBar() {
        // The light status bar flag needs API 23, so below that the status bar is left unchanged.
        // The four status bar methods differ only in the color resource.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            MainActivity.this.getWindow().setStatusBarColor(MainActivity.this.getResources().getColor(R.color.bg_content));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏亮色
        }
    }

    public void setStatusBar_white() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            MainActivity.this.getWindow().setStatusBarColor(MainActivity.this.getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void setStatusBarCheng() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            MainActivity.this.getWindow().setStatusBarColor(MainActivity.this.getResources().getColor(R.color.main_color_me_status));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏亮色
        }
    }
    protected void setStatusBarCheng2() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            MainActivity.this.getWindow().setStatusBarColor(MainActivity.this.getResources().getColor(R.color.main_color_paishu_status));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏亮色
        }
    }

    /*** 初始化View */
    private void initView() {
        // White matches the home tab's status bar.
        setStatusBar_white();
        id_content = (FrameLayout) findViewById(R.id.id_content);
        initTabbar();
    }

    private void getTabbarStatus() {
        // The callback runs after the async config arrives. It rebuilds the bar, then moves
        // m_index off tabs the config marks. Example: course selected (1) with app_tab_course "1"
        // goes to 4 if app_tab_diandu is "1", else to 0. Home selected (0) with app_tab_diandu "1"
        // also goes to 4.
        TabbarUtils.getTabbarConfig(this,getLocalClassName(),tabbar_bean -> {
            initTabbar();
            if (m_index == 1 && "1".equals(tabbar_bean.getApp_tab_course())){
                if ("1".equals(tabbar_bean.getApp_tab_diandu())){
                    m_index = 4;
                }else {
                    m_index = 0;
                }
            }
            if (m_index == 0 && "1".equals(tabbar_bean.getApp_tab_diandu())){
                m_index = 4;
            }
            setTabSelection(m_index);
            // Code "2" tells an attached Me fragment that the tab bar config was refreshed.
            if (mTab04 != null && mTab04.isAdded()) {
                activityToFragment=mTab04;
                activityToFragment.ASendMessageValue("2");
            }
        },(call, e, i) -> {
        });
        // The callbacks are empty, so this call's result is not used here.
        TabbarUtils.getAppConfInfo(this,getLocalClassName(),s -> {
        },(call, e, i) -> {
        });
    }






    /*** 初始化底部导航栏 */
    private void initTabbar() {
        // Reads all visibility flags again on each call, because getTabbarStatus calls this method
        // again after new config arrives.
        View bottom_bar = findViewById(R.id.bottom_bar_new);
        courseshow = SharepUtils.getString_info(mContext, "courseshownew");
        shopshow = SharepUtils.getString_info(mContext, "shopshownew");
        shouyeshow = SharepUtils.getString_info(mContext, "diandushushownew");
        String type_show = SharepUtils.getString_info(this, "type_show");
        // View 的查找
        mTabBtnHome = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_home);
        mTabBtnCourse = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_course);
        mTabBtnpaizhao = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_paizhao);
        mTabBtnMe = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_me);
        mThome = (TextView) bottom_bar.findViewById(R.id.tv_tab_home);
        mTcourse = (TextView) bottom_bar.findViewById(R.id.tv_tab_course);
        mTme = (TextView) bottom_bar.findViewById(R.id.tv_tab_me);
        mTpaizhao = (TextView) bottom_bar.findViewById(R.id.tv_tab_paizhao);
        iv_home_bar = (ImageView) bottom_bar.findViewById(R.id.iv_home_bar);

        // Home and course buttons are hidden by their own flag or by "type_show" = "3". This
        // method never hides the photo or Me buttons.
        if ("1".equals(shouyeshow)||"3".equals(type_show)) {
            mTabBtnHome.setVisibility(View.GONE);
        } else {
            mTabBtnHome.setVisibility(View.VISIBLE);
        }
        if ("1".equals(courseshow)||"3".equals(type_show)) {
            mTabBtnCourse.setVisibility(View.GONE);
        } else {
            mTabBtnCourse.setVisibility(View.VISIBLE);
        }
        // Only the new bar is used; the old layout stays in the view tree but is always GONE.
        View bottom_bar_old = findViewById(R.id.bottom_bar);
        bottom_bar.setVisibility(View.VISIBLE);
        bottom_bar_old.setVisibility(View.GONE);

        // setOnClickListener replaces any earlier listener, so calling this method again does not
        // stack click handlers.
        initListener();
    }

    /*** 给按钮设置监听器 */
    private void initListener() {
        mTabBtnHome.setOnClickListener(this);
        mTabBtnCourse.setOnClickListener(this);
        mTabBtnMe.setOnClickListener(this);
        mTabBtnpaizhao.setOnClickListener(this);
    }

    /*** 选择某一个Tab页 */
    private void setTabSelection(int index) {
        // 重置按钮
        resetBtn();

        // 开启一个Fragment事务
        m_index = index;
        // Each call runs one transaction: hide every created fragment, then add or show the chosen
        // one, so only one fragment is visible at a time.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0://首页
                // Cases 0 to 3 send the tab name as an analytics event attribute.
                mainpage.put("MingCheng", "首页");
                MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                setStatusBar_white();
                ((ImageButton) mTabBtnHome.findViewById(R.id.btn_tab_bottom_home)).setImageResource(R.drawable.ic_tab_home_on);
                mThome.setTextColor(getResources().getColor(R.color.main_color));
                // The home version is chosen from "type_show" at selection time, and hideFragments
                // hides both versions.
                if("3".equals(SharepUtils.getString_info(this,"type_show"))){
                    if (mTab01_2 == null) {
                        mTab01_2 = new Home2Fragment();
                        transaction.add(R.id.id_content, mTab01_2);
                    } else {
                        transaction.show(mTab01_2);
                    }
                }else {
                    if (mTab01 == null) {
                        mTab01 = new HomeFragment();
                        transaction.add(R.id.id_content, mTab01);
                    } else {
                        transaction.show(mTab01);
                    }
                }
                break;

            case 1://课程
                mainpage.put("MingCheng", "课程");
                MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                setStatusBar();
                ((ImageButton) mTabBtnCourse.findViewById(R.id.btn_tab_bottom_course)).setImageResource(R.drawable.ic_tab_home_course_on);
                mTcourse.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab02 == null) {
                    mTab02 = new CourseFragment();
                    transaction.add(R.id.id_content, mTab02);
                } else {
                    transaction.show(mTab02);
                    // One-shot "course_notify": when "1" it is reset to "0" and the existing
                    // CourseFragment receives "1". A new fragment created in the branch above does
                    // not get this message.
                    if ("1".equals(SharepUtils.getString_info(mContext,"course_notify"))){
                        SharepUtils.setString_info(mContext,"0","course_notify");
                        mTab02.ASendMessageValue("1");
                    }
                }
                break;

            case 2://商城
                mainpage.put("MingCheng", "商城");
                MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                setStatusBar();
                ((ImageButton) mTabBtnShop.findViewById(R.id.btn_tab_bottom_shop)).setImageResource(R.drawable.ic_tab_shop_on);
                mTshop.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab03 == null) {
                    mTab03 = new ShopFragment();
                    transaction.add(R.id.id_content, mTab03);
                } else {
                    transaction.show(mTab03);
                }
                break;

            case 3://我的
                mainpage.put("MingCheng", "我");
                MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                setStatusBarCheng();
                ((ImageButton) mTabBtnMe.findViewById(R.id.btn_tab_bottom_me)).setImageResource(R.drawable.ic_tab_home_me_on);
                mTme.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab04== null) {
                    mTab04 = new MeFragment();
                    transaction.add(R.id.id_content, mTab04);
                } else {
                    transaction.show(mTab04);
                }

                break;
            case 4://拍书
                mainpage.put("MingCheng", "拍书");
                setStatusBarCheng2();
                ((ImageButton) mTabBtnpaizhao.findViewById(R.id.btn_tab_bottom_paizhao)).setImageResource(R.drawable.icon_paikeben_yellow_tab);
                mTpaizhao.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab05== null) {
                    mTab05 = new PaishuFragment();
                    transaction.add(R.id.id_content, mTab05);
                } else {
                    transaction.show(mTab05);
                }
                break;
        }
        // commitAllowingStateLoss lets this commit run after the state is saved, for example from
        // the async callback in getTabbarStatus, without throwing.
        transaction.commitAllowingStateLoss();
    }

    /*** 清空底部标签的选择状态*/
    private void resetBtn() {
        ((ImageButton) mTabBtnHome.findViewById(R.id.btn_tab_bottom_home)).setImageResource(R.drawable.ic_tab_home_off);
        // Turns every tab off, so only the tab chosen next is highlighted.
        mThome.setTextColor(getResources().getColor(R.color.text_bottom_off));
        ((ImageButton) mTabBtnCourse.findViewById(R.id.btn_tab_bottom_course)).setImageResource(R.drawable.ic_tab_home_course_off);
        mTcourse.setTextColor(getResources().getColor(R.color.text_bottom_off));
        ((ImageButton) mTabBtnMe.findViewById(R.id.btn_tab_bottom_me)).setImageResource(R.drawable.ic_tab_home_me_off);
        mTme.setTextColor(getResources().getColor(R.color.text_bottom_off));

        ((ImageButton) mTabBtnpaizhao.findViewById(R.id.btn_tab_bottom_paizhao)).setImageResource(R.drawable.icon_paikeben_gray_tab);
        mTpaizhao.setTextColor(getResources().getColor(R.color.text_bottom_off));
    }

    /*** 隐藏所有的Fragment*/
    private void hideFragments(FragmentTransaction transaction) {
        // Both home versions are checked because either one may have been created.
        if (mTab01 != null) {
            transaction.hide(mTab01);
        }
        if (mTab01_2 != null) {
            transaction.hide(mTab01_2);
        }
        if (mTab02 != null) {
            transaction.hide(mTab02);
        }
        if (mTab03 != null) {
            transaction.hide(mTab03);
        }
        if (mTab04 != null) {
            transaction.hide(mTab04);
        }
        if (mTab05 != null) {
            transaction.hide(mTab05);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tab_bottom_home:
                // Each tab click writes a statistics record through JsonFileUtils before
                // switching.
                JsonFileUtils.createJson(mContext,TongjiBean.Companion.getInstance("1","1","",""));
                setTabSelection(0);
                break;
            case R.id.id_tab_bottom_course:
                JsonFileUtils.createJson(mContext,TongjiBean.Companion.getInstance("1","3","",""));
                setTabSelection(1);
                break;
                case R.id.id_tab_bottom_shop:
                    // The shop button opens the mall web page in a new activity instead of a tab,
                    // and only when SystemUtil.isFastClick() returns true.
                    if (SystemUtil.isFastClick()) {
                        mainpage.put("MingCheng", "商城");
                        MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                        Intent intent = new Intent(this, X5WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "");
                        bundle.putString("URL", GetHostBean.Urls.getInstance().getK_webMallUrl());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
            case R.id.id_tab_bottom_paizhao:
                JsonFileUtils.createJson(mContext,TongjiBean.Companion.getInstance("1","42","",""));
                setTabSelection(4);
                break;
            case R.id.id_tab_bottom_me:
                JsonFileUtils.createJson(mContext,TongjiBean.Companion.getInstance("1","4","",""));
                // When notifications are off, the prompt appears at most once. The preference is
                // set to true before the dialog is shown, so later clicks skip it. Tab 3 is
                // selected either way.
                if (!notificationIsOpen()) {
                    if (!SharepUtils.getBoolean(mContext,"me_notification_authority",false)){
                        SharepUtils.setBoolean(getApplicationContext(),"me_notification_authority",true);
                        show_notification_dialog();
                    }
                }
                setTabSelection(3);
                break;
        }

    }

    /**
     * Login prompt with the given message. Both buttons dismiss the dialog.
     */
    public void showAlertDialog(final String contentmsg) {
        final com.jalririo.yingyudiandu.utils.mdialog.AlertDialog dialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, contentmsg)
                .show();
        //R.id.buyactivity_sure为布局中的控件id

        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(MainActivity.this, LoginActivityNew.class);
            //登录成功后是否返回MainActivity的flag
            Bundle bundle = new Bundle();
            // Both extras are passed to the login screen as "1".
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);//传数据
            startActivity(intent);
            dialog.dismiss();
        });

        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());

    }

    private void show_notification_dialog() {
        // Uses the same layout as showAlertDialog but with fixed settings text.
        final com.jalririo.yingyudiandu.utils.mdialog.AlertDialog dialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1,"请点击【去设置】，打开通知权限，才能正常使用")
                .show();

        // The dialog is dismissed before the permission request starts.
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            dialog.dismiss();
            checkPermission_notification();
        });


        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            ToastUtil.showShort(getApplicationContext(),"获取通知栏权限失败");
            dialog.dismiss();
        });
    }

    //判断应用是否开启通知
    private boolean notificationIsOpen() {
        // On API 26 and later, an importance of IMPORTANCE_NONE counts as blocked. Earlier
        // versions use areNotificationsEnabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat notification = NotificationManagerCompat.from(mContext);
            int importance = notification.getImportance();
            return importance != NotificationManager.IMPORTANCE_NONE;
        }else {
            NotificationManagerCompat notification2 = NotificationManagerCompat.from(mContext);
            return notification2.areNotificationsEnabled();
        }
    }

    public void checkPermission_notification() {
        // onGranted does nothing. On denial, the toast shows whether the user chose never to be
        // asked again.
        XXPermissions.with(this)
                .permission("android.permission.NOTIFICATION_SERVICE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtil.showShort(getApplicationContext(),"永久拒绝通知栏权限");
                        } else {
                            ToastUtil.showShort(getApplicationContext(),"获取通知栏权限失败");
                        }
                    }
                });
    }



    /**
     * super is not called, so the activity saves no instance state, neither the view hierarchy nor
     * the fragment manager state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each registration made in onCreate is undone here: the activity collector, EventBus and
        // the local broadcast receiver.
        ActivityCollector.removeActivity(this);
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().removeStickyEvent(this);
            EventBus.getDefault().unregister(this);
        }
        HomeCommonUtils.selfdestroy();
        broadcastManager.unregisterReceiver(myReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long exitTime;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of a back press counts; held-key repeats are ignored.
        // Example: press at 10000 ms shows the toast and stores 10000; a press at 11500 ms is 1500
        // ≤ 2000, so the app exits.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showShort(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
                return true;
            }else{
                // After finish, the event still goes on to super.dispatchKeyEvent.
                MyApplication.exitApp();
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void backgroundAlpha(float bgAlpha) {

        // Window alpha runs from 0 (transparent) to 1 (opaque); FLAG_DIM_BEHIND also dims what
        // lies behind the window.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        //使窗口后面的内容变暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    /**
     * 消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//update UI in UI thread
    public void MessageEventBus(final MessageInfo messageInfo) {
        // Runs on the main thread. Only type 2 is handled, and it sets "home_book_yindao" to "1".
        if (messageInfo.getType() == 2) {
            SharepUtils.setString_info(mContext, "1", "home_book_yindao");
        }
    }



    /**
     * Set in receiveAdDownload; onDestroy uses it to unregister myReceiver.
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * Badge dot in the bottom bar, looked up again in initTabbar; Badge, myReceiver and
     * FSendMessageValue toggle it.
     */
    private ImageView iv_home_bar;
    private OSS oss;

    public void Badge() {
        // The dot shows if any of five flags is "1" or "is_badge_task" is "0". The
        // non-short-circuit | reads all six flags every time. Example: all six are "0" → the task
        // flag matches → the dot is shown.
        if ("1".equals(SharepUtils.getString_info(this, "is_badge_message")) | "1".equals(SharepUtils.getString_info(this, "is_badge_fankui")) | "1".equals(SharepUtils.getString_info(this, "is_badge_zaixian")) | "0".equals(SharepUtils.getString_info(this, "is_badge_task")) | "1".equals(SharepUtils.getString_info(this, "is_badge_liuyan")) | "1".equals(SharepUtils.getString_info(this, "is_badge_appupload"))) {
            iv_home_bar.setVisibility(View.VISIBLE);
        }else {
            iv_home_bar.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Shows the dot whenever the broadcast extras contain "resource". It does not recompute the
     * other flags, so it never hides the dot.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("resource")) {
                iv_home_bar.setVisibility(View.VISIBLE);
            }
        }
    };
    private void receiveAdDownload() {
        // Local broadcasts stay inside this app's process, so only in-app senders of
        // "fresh_user_info" reach myReceiver.
        broadcastManager = LocalBroadcastManager.getInstance(mContext);  //第二步: 实例化broadcastManager
        IntentFilter myIntentFilter = new IntentFilter();                     //第三步: 实例化intentFilter
        myIntentFilter.addAction("fresh_user_info");                                    // 第四步：给intentFilter添加动作
        broadcastManager.registerReceiver(myReceiver, myIntentFilter);                // 第五步：注册广播接收者
    }

    /**
     * Fragment codes: "1" recomputes the badge, "3" hides the dot, "4" switches to the home tab.
     * Other values are ignored.
     */
    @Override
    public void FSendMessageValue(String strValue) {
        //处理fragment传到activity中的值
        if ("1".equals(strValue)) {
            Badge();
        }else if ("3".equals(strValue)) {
            iv_home_bar.setVisibility(View.INVISIBLE);
        } else if ("4".equals(strValue)) {//切换到首页
            setTabSelection(0);
        }
    }
}
