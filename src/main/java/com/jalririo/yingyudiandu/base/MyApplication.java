/*
 * Runs app-wide setup at launch and tracks activities through one lifecycle callback. Every
 * created activity joins allActivities, and starts and stops adjust a counter that tells whether
 * any screen is visible. A destroyed activity leaves the full list and every named group. Flows
 * register their screens in a group keyed by an ActivityScope value or a fixed string, and closing
 * a group finishes all its members at once. SDKs that collect data start only once the stored
 * privacy flag is "1"; the static init methods use the context set in onCreate.
 */
package com.jalririo.yingyudiandu.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.iflytek.cloud.SpeechUtility;
import com.jalririo.yingyudiandu.base.push.PushHelper;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: SDK set-up (the parts that collect data only after the privacy terms were
 * agreed to), the groups of screens a flow closes together, and whether the app is in the
 * background.
 */
public class MyApplication extends Application {
    private static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    private static final String IFLYTEK_APP_ID = "YOUR_IFLYTEK_APP_ID";

    private static MyApplication instance;
    private static Context context;
    //检查更新是否由用户手动发起（我的-检查更新会置为false）
    public static boolean isFirstJump = true;
    //已启动（可见）的页面数，为0时应用在后台
    private int startedCount = 0;
    /**
     * Holds activities from creation to destruction, in creation order; exitApp finishes all of
     * them.
     */
    private final List<Activity> allActivities = new ArrayList<>();
    //按功能分组的页面，exit时整组关闭
    private final Map<Object, List<Activity>> groups = new HashMap<>();

    /**
     * Enum values and the string names below share one map; an enum key never equals a string, so
     * the two kinds of key never collide.
     */
    public enum ActivityScope {
        FANKUI, STUDY_TOOL, PAISHU2
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and context are set first because the init calls below, and the static helpers,
        // read them.
        instance = this;
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                allActivities.add(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // A new screen starts before the old one stops, so moving between screens goes 1 →
                // 2 → 1 and never reads as background.
                startedCount++;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                allActivities.remove(activity);
                // A destroyed activity is dropped from every group, so a later exit never calls
                // finish on it.
                for (List<Activity> list : groups.values()) {
                    list.remove(activity);
                }
            }
        });
        FileDownloader.setup(this);
        initPrivacyUmengSdk();
        //已同意隐私协议时直接初始化，否则等启动页的隐私弹窗同意后再初始化
        if ("1".equals(SharepUtils.getString_info(this, "home_yinsi_yindao"))) {
            initPrivacySdk();
        }
    }

    //隐私同意前的友盟预初始化（不采集信息）
    public static void initPrivacyUmengSdk() {
        // The Umeng key comes from the host config; when it is empty, pre-init is skipped.
        String key = GetHostBean.Urls.getInstance().getK_umAppKey_Android();
        if (StringUtils.isNotEmpty(key)) {
            UMConfigure.preInit(context, key, SystemUtil.getAppChannelVersion());
        }
    }

    //同意隐私协议后初始化讯飞，以及服务端配置了友盟key时的友盟统计和推送（它们连接友盟自己的服务器）
    public static void initPrivacySdk() {
        GetHostBean.Urls urls = GetHostBean.Urls.getInstance();
        // Umeng statistics and push run only when a key is set; the speech SDK is set up in every
        // case.
        if (StringUtils.isNotEmpty(urls.getK_umAppKey_Android())) {
            UMConfigure.init(context, urls.getK_umAppKey_Android(), SystemUtil.getAppChannelVersion(),
                    UMConfigure.DEVICE_TYPE_PHONE, urls.getK_umAppsecret_Android());
            PushHelper.init(context);
        }
        SpeechUtility.createUtility(context, "appid=" + IFLYTEK_APP_ID);
    }

    //穿山甲（GroMore）初始化，结果由callback返回
    public static void ttAdInit(TTAdSdk.Callback callback) {
        GetHostBean.Urls urls = GetHostBean.Urls.getInstance();
        // The app id and name come from the host config; start then reports success or failure
        // through callback.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(urls.getK_gromoreappid_Android())
                .appName(urls.getK_gromorename_Android())
                .build());
        TTAdSdk.start(callback);
    }

    //优量汇初始化，穿山甲失败时使用
    public static void gdtAdInit(GDTAdSdk.OnStartListener listener) {
        // initWithoutStart registers the app id, and start then reports through listener.
        GDTAdSdk.initWithoutStart(context, GDT_APP_ID);
        GDTAdSdk.start(listener);
    }

    public static boolean AppIsInBackground() {
        // True when no activity is between started and stopped; this needs onCreate to have set
        // instance.
        return instance.startedCount <= 0;
    }

    //今天0点的时间戳（毫秒）
    public static long getDayTimeInMillis() {
        // Uses the default time zone: called at 15:42:10.500, it returns that day's 00:00:00.000
        // local time in milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    //关闭所有页面
    public static void exitApp() {
        // Loops over a copy so the live list can change without a ConcurrentModificationException;
        // finish only requests that each activity close.
        for (Activity activity : new ArrayList<>(instance.allActivities)) {
            activity.finish();
        }
    }

    private void add(Object group, Activity activity) {
        // A group's list is created on its first add, and the contains check keeps each activity
        // only once per group.
        List<Activity> list = groups.get(group);
        if (list == null) {
            list = new ArrayList<>();
            groups.put(group, list);
        }
        if (!list.contains(activity)) {
            list.add(activity);
        }
    }

    private void exit(Object group) {
        // The group is removed before its members finish, so a later add under the same key starts
        // a fresh list; an unknown or already closed group does nothing.
        List<Activity> list = groups.remove(group);
        if (list != null) {
            for (Activity activity : list) {
                activity.finish();
            }
        }
    }

    public void addActivity(ActivityScope scope, Activity activity) {
        add(scope, activity);
    }

    public void exitActivity(ActivityScope scope) {
        exit(scope);
    }

    //测评
    public void addCepingActivity(Activity activity) {
        // Each add and exit pair below uses its own fixed string key and both halves must match;
        // "ceping" and "ceping_1" are separate groups.
        add("ceping", activity);
    }

    public void Cepingexit() {
        exit("ceping");
    }

    public void addCepingActivity_1(Activity activity) {
        add("ceping_1", activity);
    }

    public void Cepingexit_1() {
        exit("ceping_1");
    }

    //课程
    public void addCourseActivity(Activity activity) {
        add("course", activity);
    }

    public void Courseexit() {
        exit("course");
    }

    //微信支付
    public void addWxpayActivity(Activity activity) {
        add("wxpay", activity);
    }

    public void Wxpayexit() {
        exit("wxpay");
    }

    //口算
    public void addActivity_arithmetic(Activity activity) {
        // The arithmetic screens join this group, and exit_arithmetic closes them together.
        add("arithmetic", activity);
    }

    public void exit_arithmetic() {
        exit("arithmetic");
    }

    //作文
    public void addActivity_composition(Activity activity) {
        add("composition", activity);
    }

    public void exit_composition() {
        exit("composition");
    }

    //听写
    public void addActivity_dectation(Activity activity) {
        add("dectation", activity);
    }

    public void exit_dectation() {
        exit("dectation");
    }

    //单词
    public void addActivity_englishword(Activity activity) {
        add("englishword", activity);
    }

    public void exit_englishword() {
        exit("englishword");
    }

    //积分
    public void addActivity_jifen(Activity activity) {
        add("jifen", activity);
    }

    public void exit_jifen() {
        exit("jifen");
    }

    //机考
    public void addActivity_jikao(Activity activity) {
        add("jikao", activity);
    }

    public void exit_jikao() {
        exit("jikao");
    }

    //留言
    public void addActivity_liuyansystem(Activity activity) {
        add("liuyansystem", activity);
    }

    public void exit_liuyansystem() {
        exit("liuyansystem");
    }

    //试卷
    public void addActivity_paper(Activity activity) {
        add("paper", activity);
    }

    public void exit_paper() {
        exit("paper");
    }

    //家长锁
    public void addActivity_parentLock(Activity activity) {
        add("parentLock", activity);
    }

    public void exit_parentLock() {
        exit("parentLock");
    }

    //练习
    public void addActivity_practise(Activity activity) {
        add("practise", activity);
    }

    public void exit_practise() {
        exit("practise");
    }

    //预习
    public void addActivity_preview(Activity activity) {
        add("preview", activity);
    }

    public void exit_preview() {
        exit("preview");
    }

    //点读
    public void addActivity_read_english(Activity activity) {
        add("read_english", activity);
    }

    public void exit_read_english() {
        exit("read_english");
    }

    //背诵
    public void addActivity_recite(Activity activity) {
        add("recite", activity);
    }

    public void exit_recite() {
        exit("recite");
    }

    //荣誉
    public void addActivity_rongyusystem(Activity activity) {
        add("rongyusystem", activity);
    }

    public void exit_rongyusystem() {
        exit("rongyusystem");
    }

    //生字
    public void addActivity_shengzi(Activity activity) {
        add("shengzi", activity);
    }

    public void exit_shengzi() {
        exit("shengzi");
    }

    //广场
    public void addActivity_square(Activity activity) {
        add("square", activity);
    }

    public void exit_square() {
        exit("square");
    }

    //已购
    public void addActivity_yigou(Activity activity) {
        add("yigou", activity);
    }

    public void exit_yigou() {
        exit("yigou");
    }

    //资源包
    public void addActivity_ziyuanbao(Activity activity) {
        // This is the last group; as with the others, exiting it with nothing added does nothing.
        add("ziyuanbao", activity);
    }

    public void exit_ziyuanbao() {
        exit("ziyuanbao");
    }
}
