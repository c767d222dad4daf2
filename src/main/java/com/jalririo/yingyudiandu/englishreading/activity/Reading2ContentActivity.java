/*
 * Runs a book reader screen. onCreate loads the page list (getAllPageOne), then the catalogue
 * (getmuluData), then activates one page at a time through initTopAndBottom; that method fetches a
 * page's hotspot data once (initDataByallpage, then downloadGif) and caches it on the page entry,
 * so later visits reuse it. Page moves come from user swipes, from jumps posted to the handler by
 * the catalogue and page-number adapters, and from LIANDU or FUDU auto-advance messages. Locked
 * pages send the user back to the last free index held in gratis and open the login or buy flow.
 * Returns from login and purchase screens arrive in onActivityResult, which re-queries purchase
 * state in getBookIsBuy and resumes the pending jump.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.diandubook.adapter.MyMenuAdapter;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.englishreading.adapter.DianduPageAdapter;
import com.jalririo.yingyudiandu.englishreading.adapter.JumpToolsAdapter;
import com.jalririo.yingyudiandu.englishreading.adapter.UnitNewAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.englishreading.bean.JumpToolsBean;
import com.jalririo.yingyudiandu.englishreading.utils.AddAndSubtractView;
import com.jalririo.yingyudiandu.englishreading.utils.Anticlockwise;
import com.jalririo.yingyudiandu.englishreading.utils.DT_TextView;
import com.jalririo.yingyudiandu.englishreading.utils.DeviceScreenListener;
import com.jalririo.yingyudiandu.englishreading.utils.RecyclerViewPageChangeListenerHelper;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.diandubook.ReadingRankActivity;
import com.jalririo.yingyudiandu.englishreading.utils.GuideHelper;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.arithmetic.ArithmeticContentActivity;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.composition.CompositionContentActivity;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;
import com.jalririo.yingyudiandu.course.ui.PlayActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectWordActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.practise.PractiseContentActivity;
import com.jalririo.yingyudiandu.preview.PreviewContentListActivity;
import com.jalririo.yingyudiandu.shengzi.ShengziContentActivity;
import com.jalririo.yingyudiandu.speech.ReciteSelectContent2Activity;
import com.jalririo.yingyudiandu.studytools.ContentActivity;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.widget.CustomSeekBar;
import java.util.Objects;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import java.util.Date;
import okhttp3.Call;
import android.graphics.Color;
import com.umeng.umcrash.UMCrash;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.bean.CheckLoginBean;
import com.jalririo.yingyudiandu.utils.DownloadUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlay;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowMetrics;
import android.widget.Toast;
import androidx.recyclerview.widget.GridLayoutManager;
import com.jalririo.yingyudiandu.diandubook.widget.FullScreenDialog;
import com.jalririo.yingyudiandu.englishreading.bean.HasBuyBean;
import android.os.PersistableBundle;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.englishreading.utils.DoPhotoPrintKt;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import java.math.BigDecimal;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.jalririo.yingyudiandu.englishreading.bean.DianduHighlightOptionsKt;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.galvirex.upload.utils.AppUtils;
import com.jalririo.yingyudiandu.iflytek.IfiytekMainActivity;

/**
 * Reading content screen. The handler below drives page jumps, scrolling,
 * playback, note hints and dialogs.
 *
 * Reading screen for one book. The static mode flags and sleep_endtime are shared by every
 * instance and are reset or overwritten here rather than per instance.
 *
 * Page viewer for a reading book; it gates content behind login, book purchase and the value-added
 * service, and logs reading time per session.
 *
 * Reading screen that chains one-time guide overlays (tool, page, note, follow-along, settings);
 * only one guide is on screen at a time, since each yindao_* flag is raised while its guide is
 * pending or visible.
 *
 * Reading screen for a book: pages in a zoomable list, a tool bar for point-reading, continuous
 * reading, repeat reading and follow-reading, and popups for contents, page numbers and settings.
 * DIANDU is static, so its value is shared by every instance of this screen.
 */
public class Reading2ContentActivity extends ShareBaseActivity {
    /**
     * One of the four static mode flags that setStateOfReading sets so that exactly one is true.
     * Each guide method returns early unless this flag is set, so guides never show in the other
     * modes.
     */
    public static boolean DIANDU = true;
    /**
     * While true, checkBottom hides the bottom bar, handler message 25 moves between pages, and
     * touches on the pager are consumed once fu_hua is set.
     */
    public static boolean FUDU;
    /**
     * Raised just before the spoken-test screen opens with request code 1. onActivityResult then
     * calls setDianDu, which clears it again.
     */
    public static boolean GENDU;
    // 免费页码
    public static boolean LIANDU;

    /**
     * Set when a purchase screen returns result code 1 or 2. getBookIsBuy then shows at most one
     * "unlock failed" toast and clears the flag.
     */
    private boolean show_toast = false;
    private final String TAG = "ContentNew2AdapterTAG";
    /**
     * Horizontal pager of book pages. initView gives it a zoom range of 1 to 2.5, and backToOri is
     * called before most jumps and dialogs to undo any zoom.
     */
    private ZoomRecycleView mRecyclerView;
    private RecyclerView recylcerview_mulu;
    /**
     * Wraps the snap helper and turns scroll events into the onPageSelected callback. Message 25
     * resets its old position to -1 before a programmatic move.
     */
    private RecyclerViewPageChangeListenerHelper recyclerViewPageChangeListenerHelper;
    //间隔时间
    private SeekBar seekBar_jiangetime;
    private TextToSpeech textToSpeech;
    /**
     * sw_sanbian, sw_yibian and sw_liangbian act as one radio group over "sw_readnumber" (3, 1 and
     * 2). setSwStatusOfReadNumber re-checks whichever count is stored.
     */
    private Switch sw_sanbian;
    private Switch sw_yibian;
    private Switch sw_liangbian;
    /**
     * Audio progress strip. The progress listener shows it only for clips longer than 10 seconds,
     * and message 20 hides it again.
     */
    private LinearLayout ll_controlplay;

    /**
     * Shown together with the tv_paoma prompt while a FUDU range is being picked. Message 7 hides
     * both.
     */
    private RelativeLayout view_alpha;

    private ImageView btn_close;
    private ImageView iv_diandu_pause;

    /**
     * True during programmatic page moves (messages 24 and 25). It lets the layout manager scroll
     * even in LIANDU, and dispatchTouchEvent swallows every touch while it is set. onPageSelected
     * clears it.
     */
    private boolean isScroll = false;
    /**
     * Set by message 6 once a FUDU range is complete. While FUDU is on, the pager's touch listener
     * returns this value, so the page cannot be dragged. exit_fudu and onBackPressed reset it.
     */
    private boolean fu_hua = false;
    /**
     * Set by message 2 for catalogue jumps with arg2 other than 2. The login dialog reads it to
     * choose request code 3 (resume the jump after login) or 4.
     */
    private boolean show = false;
    /**
     * Comes from the "istool" intent extra. When it is 1 and no free page has been seen (gratis is
     * -1), cancelling the login or buy dialog closes the screen instead of staying on it.
     */
    private int isTool = 0;
    /**
     * Sleep countdown view. It counts down seconds and calls close_sleepmode when it reaches the
     * end.
     */
    private Anticlockwise anticlockwise;
    private LinearLayout ll_back;

    /**
     * Editor for the "english_dian" preference file read through preferences below. Reader
     * settings, note visibility and the sleep switch are stored there.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private SeekBar seekBar;

    /** Book ID */
    private String bid;
    /**
     * Id of the active page. It starts as the intent's "pid", which getAllPageOne uses to find the
     * first page to show, and initTopAndBottom and message 2 overwrite it.
     */
    private String pid = "0";
    /**
     * Class id of the active page, taken from the page entry. It is passed to the tool request and
     * to RecordOfMulu, which parses it as an int.
     */
    private String cid;
    /**
     * is_new_vas, vas_price, vas_buy, spoken_count and spoken_days start from intent extras. They
     * are refreshed from the catalogue response and from getBookIsBuy. A vas_price of "0" means
     * there is nothing to sell, and a vas_buy of "0" means not bought.
     */
    private String is_new_vas = "0";
    private String ke_name;
    private String subject;
    private String book_name;
    private String unit_name;
    private String vas_price = "0";
    private String title;
    private String vas_buy = "0";
    /**
     * Both spoken_count and spoken_days are parsed as ints in the follow-button handler. When both
     * are at most 0, the user is sent to a purchase screen instead of the spoken test.
     */
    private String spoken_count = "0";
    private String spoken_days = "0";
    /**
     * 用户uid
     */
    private String uid;
    /**
     * Set before leaving for a tool screen or the rank screen, after the player listener is
     * removed. onResume then stops playback, restores DIANDU and hands the page audio to the
     * adapter again.
     */
    private boolean needfefsong = false;
    /**
     * Tool entries for the current class, shown in le_title_list. The guide lookup scans it for
     * the first entry with project_type "3".
     */
    private List<JumpToolsBean.DataBean> jumplist = new ArrayList<>();
    private JumpToolsAdapter jumpDataAdapter;

    /**
     * Raw page-list response. After a successful load, allPagelist is the same list object, so
     * is_login values read through either reference agree.
     */
    private AllPageDataBean allPageData = null;
    /**
     * Pages in book order. Each entry caches its own hotspot data (partdata) and tool list
     * (tooldata) once fetched; clearPageData nulls them to force a refetch.
     */
    private List<AllPageDataBean.DataBean> allPagelist;

    private TextView textviewClickRank;

    private Button again;
    private TextView link;
    //1：联网不成功，重新加载内容；2：重新初始化当前页
    private boolean isFinish = true;
    /**
     * Retry mode for the empty-state retry button. 1 reloads the whole page list through
     * getAllPageOne, and 2 re-runs initTopAndBottom for the current page.
     */
    private int againtype = 1;
    /**
     * Full-window dim view kept on the decor view. It covers the gap between two guides so the
     * screen does not flash undimmed.
     */
    private View guideOverlayMask;

    /**
     * Set by jumpToPosition so the next onScrolled call does not mark the pager as user-scrolling.
     * That call clears it again.
     */
    private boolean isjump = false;
    private UnitNewAdapter madapter;
    private ContentNew2Adapter mDataAdapter;
    //是否是复读模式
    private HomeUnitNewBean homeUnitNewBean = null;
    /**
     * list_mulu holds the catalogue units from homeUnitNewBean. list_quanshu is its lessons
     * flattened by getDataIdList, and setMyTitle searches it.
     */
    private List<HomeUnitNewBean.Data.List1> list_mulu;
    private List<HomeUnitNewBean.Data.List1.Classes> list_quanshu;
    /**
     * Screen size in pixels, read once in initView. Popup sizes and the note button margin are
     * computed from it.
     */
    private int height;
    private int width;
    private Dialog mYeMaDialog;
    private LinearLayout li_tool_open;
    private LinearLayout li_tool_close;
    private ImageView iv_tool_open;
    private ImageView iv_exit;
    private ImageView iv_content_back;
    private ImageView img_link;
    /**
     * The "trial ended" buy dialog. showBuyDialog keeps a single instance, and onResume dismisses
     * it once judgeSVipInfo reports true.
     */
    private AlertDialog buyDialog;
    private ImageView buy_book;
    /**
     * Whether the tool panel is expanded. The panel toggles change it, and exit_fudu uses it to
     * restore the panel after FUDU hid both variants.
     */
    private boolean is_open = true;

    private ProgressBar progressBar;
    /**
     * Cached from the pager on the first onScrolled call and then used to find the snapped page.
     */
    private RecyclerView.LayoutManager layoutManager = null;
    private NestedScrollView scrollview;

    private Dialog mDialog_error;

    private DianduPageAdapter myYeMaAdapter;

    private MyMenuAdapter myMenuAdapter;
    /**
     * Taken from the first page of the list. GenShowOrNo shows the follow button only when it is
     * 1, and it is passed to the vas purchase screen.
     */
    private int is_pingce = 1;
    /**
     * Stays "" until getDataIdList meets the first lesson that needs login. Checking for "" keeps
     * that lesson and not a later one.
     */
    private String prevPage_isLogin = "";

    /**
     * Index one before the first page of the first login-only lesson. It is the fallback free page
     * when gratis is still -1.
     */
    private int prevPage1 = 0;
    private AlertDialog myDialog_login;
    private TextView tv_home_title;
    private ImageView tv_web_off;
    private TextView tv_share;
    private TextView tv_dayin;
    private TextView tv_mulu;
    //显示语速倍速
    private TextView beisu;
    private TextView bt_backtohome;
    /**
     * Last snap target reported by the snap helper. onScrollStateChanged reads it to detect a
     * bounce at the last page.
     */
    private int targetPos = 0;
    private LinearLayout ll_nonetempty;
    private View ll_emptycontent;
    private LinearLayout ll_yemacebian;
    private LinearLayout li_homemain_top;
    private LinearLayout bottom;
    private LinearLayout view_dayinline;
    private View view_mulu;
    private View read_shezhi;
    private Button exit, follow;
    private Button setting;
    private Button jia;
    private Button jian;
    private LinearLayout card_bt;
    ViewGroup bannerContainer;
    DeviceScreenListener deviceScreenListener;
    private AddAndSubtractView addandsubview;
    /**
     * addandsubview_ischanged and switch_ischanged are set by the sleep controls. They are cleared
     * by startSleep, which restarts the countdown only when one of them is set.
     */
    private boolean addandsubview_ischanged;

    private RelativeLayout re_main_readingcontent;
    private RelativeLayout re_recycle_top;
    private RelativeLayout re_title_top;
    private RelativeLayout re_ads;
    private RelativeLayout re_ads_close;
    private TextView button;
    private TextView tv_yema;

    private DT_TextView tv_paoma;
    private Button show_note;
    //显示阅读模式的翻译
    private Switch switch_read_fanyi;
    //显示或隐藏翻译
    private Switch switch_hide_fanyi;
    //点读设置
    private Switch aswitch_showkuang;
    //睡眠模式
    private Switch switch_sleepmode;

    private RelativeLayout ll_link;
    private RelativeLayout top;

    private Boolean is_start = true;
    private Boolean isfirstfix = true;
    private PopupWindow popupWindow;

    /**
     * Index of a locked page the user tried to reach. getBookIsBuy scrolls or jumps there after
     * login or purchase and then resets it to 0.
     */
    private int jumppage = 0;

    /**
     * Guards destroy_2 so the teardown runs only once.
     */
    private boolean isDestroyed = false;

    /**
     * True while the snap helper still has a horizontal distance to cover. The link, setting,
     * follow and repeat buttons ignore taps while it is set.
     */
    private boolean fling = false;
    /**
     * Raised when a swipe lands on a locked page. It stops onScrolled from reopening the dialog on
     * every scroll event, and while it is set onPageSelected scrolls back to gratis. Dismissing
     * the dialogs or a successful purchase clears it.
     */
    private boolean istankuang = false;
    //点读相关
    private boolean ispause = false;
    private Boolean isneedfix = false;
    /**
     * Index of the active page in allPagelist. Set only by initTopAndBottom.
     */
    private int positionNow;
    //当前进度
    private int gratis = -1;

    /**
     * Sleep start in epoch seconds, as parsed from TimerUtil.
     */
    private int sleep_starttime = 0;

    /**
     * Static, so every instance shares it. The screen-state listener flips it.
     */
    public static boolean screen_ison = true;

    private boolean from_fengmian = false;
    /**
     * Counts page changes between ad refreshes. initTopAndBottom requests an ad when it is 0 or
     * has reached 5, and resets it at 5.
     */
    private int page_number = 0;

    private boolean switch_ischanged;
    /**
     * 计时器开始的时间
     */
    private String startTime;

    /**
     * Static sleep end in epoch seconds, 0 when sleep is off. initData resets it on every open, so
     * one instance can clear another's value.
     */
    public static int sleep_endtime;

    /**
     * Analytics attribute map reused for every click event. Each handler overwrites its
     * "MingCheng" entry before sending.
     */
    private final Map<String, Object> diandubutton = new HashMap<>();

    /**
     * The yindao_* flags are raised while their guide is pending or on screen, and each guide
     * method checks all five before showing. The old_yindao_* flags record that a guide has
     * already been shown in this session, so it is not raised or counted again.
     */
    private boolean yindao_gendu = false;
    private boolean yindao_setting = false;
    private boolean yindao_biji = false;
    private boolean yindao_page = false;
    private boolean yindao_tool = false;
    private boolean old_yindao_gendu = false;
    private boolean old_yindao_setting = false;
    private boolean old_yindao_biji = false;
    private boolean old_yindao_page = false;
    private boolean old_yindao_tool = false;

    private TextView tv_cancel;


    /**
     * Main-thread message bus. The page, catalogue and page-number adapters also receive it, so
     * the message numbers below are shared with those classes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with no case here are ignored. Cases 2 and 24 to 31 carry extra data in
            // arg1 and arg2.
            switch (msg.what) {
                case 1:
                    // Closes the wait dialog that the retry button shows, 2 seconds after the
                    // retry starts.
                    DialogWhiteUtils.closeDialog(mDialog_error);
                    break;
                case 2: {
                    // jump to the page whose id is arg1; arg2 of 1 or 2 needs login and a bought book
                    setPlayingPosition(2);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // Any arg2 other than 1 or 2 jumps without a login or purchase check. 2 clears
                    // show, so a later login returns with request code 4 instead of 3.
                    int mode = msg.arg2;
                    show = true;
                    pid = String.valueOf(msg.arg1);
                    // Finds the page by id, not by index, and the first match wins. jumppage is
                    // stored first so that a login or buy result can still reach that page.
                    for (int i = 0; i < allPagelist.size(); i++) {
                        if (allPagelist.get(i).getId().equals(pid)) {
                            int page = i;
                            jumppage = page;
                            if (page >= allPagelist.size()) {
                                page = allPagelist.size() - 1;
                                jumppage = page;
                            }
                            if (mode != 1 && mode != 2) {
                                jumpToPosition(page);
                                return;
                            }
                            if (mode == 2) {
                                show = false;
                            }
                            // Not logged in opens the login dialog and stops here. A logged-in
                            // user without the book and without judgeSVipInfo goes to the book
                            // purchase screen; otherwise the jump happens.
                            if (ReadingIsLogin("请先登录")) {
                                if ("0".equals(homeUnitNewBean.getData().getHasbuy())
                                        && !GetSVipInfo.judgeSVipInfo(mContext)) {
                                    startBuyPage();
                                } else {
                                    jumpToPosition(page);
                                }
                            }
                            return;
                        }
                    }
                    // No page has this id. Unlike the same dialog in getAllPageOne, closing it
                    // keeps the screen open.
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setContentView(R.layout.dialog_ai_diandu_single)
                            .setText(R.id.buyactivity_sure, "知道了")
                            .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                            .show();
                    dialog.setCancelable(false);
                    dialog.setOnClickListener(R.id.buyactivity_sure, v -> dialog.dismiss());
                    return;
                }
                case 3:
                    // Runs once a page's data is ready, from initTopAndBottom or the downloadGif
                    // callback. In LIANDU the outer scroll view goes back to the top before the
                    // bottom bar and follow button are updated.
                    if (LIANDU) {
                        scrollview.scrollTo(0, 0);
                    }
                    checkBottom();
                    GenShowOrNo();
                    break;
                case 4:
                    // Starts LIANDU playback from the first hotspot of the current page.
                    mDataAdapter.BeginLianDuOfIndex(0);
                    break;
                case 6:
                    // The FUDU range is complete. Setting fu_hua makes the pager's touch listener
                    // consume drags.
                    tv_paoma.setText("开始复读");
                    fu_hua = true;
                    break;
                case 7:
                    // Hides the FUDU prompt banner and its dim layer.
                    tv_paoma.setVisibility(View.INVISIBLE);
                    view_alpha.setVisibility(View.INVISIBLE);
                    break;
                case 8:
                    // Restores the page index stored under "ye" and redraws all pages.
                    mRecyclerView.scrollToPosition(preferences.getInt("ye", 0));
                    mDataAdapter.notifyDataSetChanged();
                    break;
                case 9:
                    // Closes the page-number sheet. cancelDialog removes any pending copy of this
                    // message.
                    if (mYeMaDialog != null && mYeMaDialog.isShowing()) {
                        mYeMaDialog.dismiss();
                    }
                    break;
                case 10:
                    // Second FUDU prompt, shown after the start hotspot has been chosen.
                    tv_paoma.setText("第二步：请点击红色框选择复读终点区域");
                    break;
                case 12:
                    mRecyclerView.setVisibility(View.VISIBLE);
                    scrollview.setVisibility(View.VISIBLE);
                    break;
                case 13:
                    // Re-activates the current page. ifiytekData posts this when the page's data
                    // is not loaded yet.
                    initTopAndBottom(positionNow);
                    break;
                case 14:
                    scrollview.setVisibility(View.VISIBLE);
                    break;
                case 15:
                    exit_fudu();
                    break;
                case 16:
                    // Hides the content and shows the retry button. Message 18 also hides the
                    // progress bar.
                    bannerContainer.setVisibility(View.INVISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    bottom.setVisibility(View.INVISIBLE);
                    sendEmptyMessage(18);
                    button.setVisibility(View.VISIBLE);
                    break;
                case 17:
                    // Returns to the first page without animation and redraws every page.
                    mRecyclerView.scrollToPosition(0);
                    initTopAndBottom(0);
                    mDataAdapter.notifyDataSetChanged();
                    break;
                case 18:
                    // Removing the pending 19 matters: initTopAndBottom posts 19 with a 2-second
                    // delay, so loads that finish sooner never show the spinner.
                    removeMessages(19);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case 19:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 20:
                    ll_controlplay.setVisibility(View.INVISIBLE);
                    // The seek has finished, so playback progress may drive the strip again.
                    mDataAdapter.isSeeking = false;
                    break;
                case 22:
                    // Shows the translation for the hotspot whose audio is now playing.
                    mDataAdapter.showFanYi(StarrySky.with().getNowPlayingSongInfo());
                    break;
                case 23:
                    mDataAdapter.diss();
                    break;
                case 24:
                    // continuous reading: go on to the next page
                    if (LIANDU) {
                        if (MyApplication.AppIsInBackground()) {
                            if ("0".equals(homeUnitNewBean.getData().getHasbuy())
                                    && !GetSVipInfo.judgeSVipInfo(mContext)) {
                                if ("1".equals(allPageData.getData().get(positionNow + 1).getIs_login())) {
                                    StopAll();
                                    if (ReadingIsLogin("请先登录")) {
                                        showBuyDialog();
                                    }
                                    break;
                                }
                                gratis = positionNow + 1;
                            } else if ("0".equals(allPageData.getData().get(positionNow + 1).getIs_login())) {
                                gratis = positionNow + 1;
                            } else if (gratis == -1) {
                                gratis = prevPage1;
                            }
                            mRecyclerView.itemReduction();
                            setPlayingPosition(2);
                            page_number++;
                            initTopAndBottom(positionNow + 1);
                            break;
                        }
                        isScroll = true;
                        mRecyclerView.smoothScrollToPosition(positionNow + 1);
                    }
                    break;
                case 25:
                    // repeat reading: go to page arg1
                    if (FUDU) {
                        if (MyApplication.AppIsInBackground()) {
                            mRecyclerView.itemReduction();
                            setPlayingPosition(2);
                            page_number++;
                            initTopAndBottom(msg.arg1);
                            break;
                        }
                        isScroll = true;
                        recyclerViewPageChangeListenerHelper.setOldPosition(-1);
                        mRecyclerView.smoothScrollToPosition(msg.arg1);
                    }
                    break;
                case 26:
                    // Shows the offline state. isFinish false keeps the screen open when the empty
                    // view's back button is pressed.
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        isFinish = false;
                        bannerContainer.setVisibility(View.INVISIBLE);
                        sendEmptyMessage(18);
                        againtype = 1;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                    }
                    break;
                case 27:
                    // Posted when the sleep countdown ends; stops playback and turns sleep mode
                    // off.
                    close_sleepmode();
                    break;
                case 28:
                    // Relays the print-button state: arg1 is the page index and arg2 the state
                    // code handled by dayin_show.
                    dayin_show(msg.arg1, msg.arg2);
                    break;
                case 29:
                    // Asks whether to cancel LIANDU.
                    cancelDialog();
                    break;
                case 30:
                    // note button for the current page
                    if (StringUtils.isNotEmpty(mDataAdapter.getDataList().get(positionNow).getPic_note())) {
                        show_note.setVisibility(View.VISIBLE);
                        if (isVas() && !isShikan()) {
                            show_note.setBackground(mContext.getDrawable(R.drawable.btn_biji));
                            biji_yindao();
                            break;
                        }
                        if (isBuyBook()) {
                            show_note.setBackground(mContext.getDrawable(R.drawable.btn_biji));
                            biji_yindao();
                            break;
                        }
                        if (preferences.getBoolean("diandu_shownode", false)) {
                            show_note.setBackground(mContext.getDrawable(R.drawable.btn_biji_close));
                        } else {
                            show_note.setBackground(mContext.getDrawable(R.drawable.btn_biji));
                        }
                        biji_yindao();
                        break;
                    }
                    show_note.setVisibility(View.INVISIBLE);
                    break;
                case 31: {
                    // keep the note button above the bottom bar
                    int[] recyclerLocation = new int[2];
                    mRecyclerView.getLocationInWindow(recyclerLocation);
                    int[] bottomLocation = new int[2];
                    bottom.getLocationInWindow(bottomLocation);
                    // arg1 is a vertical offset from the pager's top in window coordinates. The
                    // margin moves only while that point lies above the bottom bar; for example,
                    // with height 2000 and arg1 1500 the bottom margin becomes 500 pixels.
                    if (bottomLocation[1] - (recyclerLocation[1] + msg.arg1) > 0) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) show_note.getLayoutParams();
                        layoutParams.bottomMargin = height - msg.arg1;
                        show_note.setLayoutParams(layoutParams);
                    }
                    break;
                }
                case 32:
                    // Redraws every page, posted once a configuration change has settled.
                    mDataAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Creates the dim view once, hidden and clickable, on the window's decor view, so it covers
     * the toolbar and bar as well. Being clickable means taps during the gap between guides do not
     * reach the page.
     */
    private void initGuideOverlayMask() {
        guideOverlayMask = new View(this);
        guideOverlayMask.setBackgroundColor(0xB3000000); // 70% opaque black
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        guideOverlayMask.setLayoutParams(params);
        guideOverlayMask.setVisibility(View.GONE);
        guideOverlayMask.setClickable(true);
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        rootView.addView(guideOverlayMask);
    }

    /**
     * Both mask helpers skip silently when the mask is null, as it is after destroy_2.
     */
    private void showGuideOverlayMask() {
        if (guideOverlayMask != null) {
            guideOverlayMask.setVisibility(View.VISIBLE);
        }
    }

    private void hideGuideOverlayMask() {
        if (guideOverlayMask != null) {
            guideOverlayMask.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats each guide's trigger condition without showing anything, so that when a guide is
     * removed the caller can keep the mask up if another one is about to appear. Only the first
     * laid-out tool entry of project_type "3" counts for the tool guide. The three box guides held
     * by the page adapter count as well.
     */
    private boolean hasMoreGuidesToShow() {
        if (!DIANDU) {
            return false;
        }
        SharedPreferences guide_SP = getSharedPreferences("NewbieGuide", 0);

        // An entry whose view holder is not laid out yet is skipped, as tool_yindao also does.
        for (int i = 0; i < jumplist.size(); i++) {
            if ("3".equals(jumplist.get(i).getProject_type())) {
                RecyclerView recyclerView = findViewById(R.id.le_title_list);
                JumpToolsAdapter.MyViewHolder holder = (JumpToolsAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null && holder.getTv_content_jumptool() != null) {
                    if (!yindao_tool && guide_SP.getInt("tool_yindao", 0) == 0 && !old_yindao_tool) {
                        return true;
                    }
                    break;
                }
            }
        }
        if (!yindao_page && guide_SP.getInt("page_yindao", 0) == 0 && !old_yindao_page) {
            return true;
        }
        if (setting.getVisibility() == View.VISIBLE && !yindao_setting && guide_SP.getInt("setting_yindao", 0) == 0 && !old_yindao_setting) {
            return true;
        }
        if (follow.getVisibility() == View.VISIBLE && !yindao_gendu && guide_SP.getInt("gendu_yindao", 0) == 0 && !old_yindao_gendu) {
            return true;
        }
        if (show_note.getVisibility() == View.VISIBLE && !yindao_biji && guide_SP.getInt("biji_yindao", 0) == 0 && !old_yindao_biji) {
            return true;
        }
        if (mDataAdapter != null && (!mDataAdapter.shipin_yindao && guide_SP.getInt("shipinjiangjie_yindao", 0) == 0 && !mDataAdapter.old_shipin_yindao) && hasVideoBoxOnCurrentPage()) {
            return true;
        }
        if (mDataAdapter != null && (!mDataAdapter.diandu_yindao && guide_SP.getInt("diandujiangjie_yindao", 0) == 0 && !mDataAdapter.old_diandu_yindao) && hasDianduBoxOnCurrentPage()) {
            return true;
        }
        if (mDataAdapter != null && (!mDataAdapter.ziliao_yindao && guide_SP.getInt("ziliaojiangjie_yindao", 0) == 0 && !mDataAdapter.old_ziliao_yindao) && hasZiliaoBoxOnCurrentPage()) {
            return true;
        }

        return false;
    }

    private boolean hasVideoBoxOnCurrentPage() {
        return GuideHelper.hasVideoBoxOnCurrentPage(mRecyclerView, positionNow);
    }

    private boolean hasDianduBoxOnCurrentPage() {
        return GuideHelper.hasDianduBoxOnCurrentPage(mRecyclerView, positionNow);
    }

    private boolean hasZiliaoBoxOnCurrentPage() {
        return GuideHelper.hasZiliaoBoxOnCurrentPage(mRecyclerView, positionNow);
    }

    /**
     * Teardown, called from onPause only while finishing. Pending handler messages are dropped
     * before playback stops, so none of them runs against a closed screen. Player listeners are
     * removed by their shared "reading_diandubook" tag, and requests tagged with this class name
     * are cancelled.
     */
    private void destroy_2() {
       if(isDestroyed) return;
       isDestroyed=true;

       mDataAdapter.clearFlickerThree();

       // The sleep switch and the stored LIANDU song id are reset, so the next open starts without
       // them.
       editor.putBoolean("sleepswitch_show",false);
        editor.apply();
        SharepUtils.setString_info(mContext, "", "liandusongid");

       handler.removeCallbacksAndMessages(null);

       StopAll();

       StarrySky.with().removePlayerEventListener("reading_diandubook");
       StarrySky.with().removeProgressListener("reading_diandubook");

       deviceScreenListener.unregister();

       getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

       if (guideOverlayMask != null) {
           ViewGroup parent = (ViewGroup) guideOverlayMask.getParent();
           if (parent != null) {
               parent.removeView(guideOverlayMask);
           }
           guideOverlayMask = null;
       }
       OkHttpUtils.getInstance().cancelTag(getLocalClassName());
   }

    /**
     * lianduOnlyPage is cleared for every call, even for an unknown type, which leaves the four
     * flags as they were.
     */
    private void setStateOfReading(String type) {
        if (mDataAdapter != null) {
            mDataAdapter.lianduOnlyPage = false;
        }
        switch (type) {
            case "diandu":
                DIANDU = true;
                FUDU = false;
                GENDU = false;
                LIANDU = false;
                break;
            case "fudu":
                DIANDU = false;
                FUDU = true;
                GENDU = false;
                LIANDU = false;
                break;
            case "gendu":
                DIANDU = false;
                FUDU = false;
                GENDU = true;
                LIANDU = false;
                break;
            case "liandu":
                DIANDU = false;
                FUDU = false;
                GENDU = false;
                LIANDU = true;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. initData must supply bid and the preferences before initView builds the
        // adapter. listener needs the views created in initView. getAllPageOne comes last because
        // its callbacks use all of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_english_content);
        MyApplication.getInstance().addActivity_read_english(this);
        initData();
        initView();
        listener();
        setPlayingPosition(2);
        getAllPageOne();
    }

    /**
     * Reads the launch extras. Missing vas_buy defaults to "1", while the other missing values
     * default to "0".
     */
    private void initData() {
       sleep_endtime = 0;
        isScroll = false;
        allPagelist = new ArrayList<>();
        preferences = getSharedPreferences("english_dian", Context.MODE_PRIVATE);
        editor = preferences.edit();
        Intent intent = getIntent();
        isTool = intent.getIntExtra("istool",0);
        bid = intent.getStringExtra("bid");
        pid = intent.getStringExtra("pid");
        LogU.Ld("AAAAAAAAAAAAAACCCCCCCFAFA","pid:"+pid);
        vas_buy = intent.getStringExtra("vas_buy");
        vas_price = intent.getStringExtra("vas_price");
        is_new_vas = intent.getStringExtra("is_new_vas");
        spoken_count = intent.getStringExtra("spoken_count");
        spoken_days = intent.getStringExtra("spoken_days");
        // StringUtils.isNotEmptypro decides when an extra counts as missing.
        if (!StringUtils.isNotEmptypro(vas_buy)) {
            vas_buy = "1";
        }
        if (!StringUtils.isNotEmptypro(vas_price)) {
            vas_price = "0";
        }
        if (!StringUtils.isNotEmptypro(is_new_vas)) {
            is_new_vas = "0";
        }
        if (!StringUtils.isNotEmptypro(spoken_count)) {
            spoken_count = "0";
        }
        if (!StringUtils.isNotEmptypro(spoken_days)) {
            spoken_days = "0";
        }
        book_name = intent.getStringExtra("book_name");
        String unitBean = intent.getStringExtra("homeUnitNewBean");
        // Gson returns null for a null string, so without the "homeUnitNewBean" extra getmuluData
        // fetches the catalogue instead.
        homeUnitNewBean = new Gson().fromJson(unitBean, HomeUnitNewBean.class);
        // Each open starts with sleep mode off and notes hidden, whatever the last session stored.
        editor.putBoolean("sleepswitch_show", false);
        editor.apply();
        editor.putBoolean("diandu_shownode", false);
        editor.apply();
    }

    /**
     * Any FUDU state is dropped first. needfefsong makes onResume rebuild the audio. Result code 1
     * from request 6 then clears and reloads this page.
     */
    private void goRank() {
        exit_fudu();
        needfefsong = true;
        StarrySky.with().removePlayerEventListener("reading_diandubook");
        Intent intent = new Intent(mContext, ReadingRankActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pid",pid);
        bundle.putString("bookid",bid);
        bundle.putString("pic_main_id",mDataAdapter.getDataList().get(positionNow).getPic_main_id());
        intent.putExtras(bundle);
        startActivityForResult(intent, 6);
    }

    /**
     * Debounce: each change cancels the pending redraw and schedules a new one in 1 second, so a
     * burst of changes causes a single redraw.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        handler.removeMessages(32);
        handler.sendEmptyMessageDelayed(32, 1000);
    }


    /**
     * Builds every view, the pager with its snap and page-change logic, the catalogue and settings
     * popups, the sleep and audio controls, and the tool bar.
     */
    private void initView(){

        iv_diandu_pause = findViewById(R.id.iv_diandu_pause);
        // Screen size comes from the default display metrics here, but initYeMaDialog measures the
        // window height separately.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        RelativeLayout rl_temp = findViewById(R.id.rl_temp);

        li_homemain_top = findViewById(R.id.li_homemain_top);
        li_homemain_top.setVisibility(View.INVISIBLE);
        progressBar = findViewById(R.id.progressbar);

        // Created before any guide can run, because the guide callbacks show and hide it.
        initGuideOverlayMask();

        tv_web_off = findViewById(R.id.tv_web_off);
        iv_content_back = findViewById(R.id.iv_content_back);
        tv_web_off.setVisibility(View.VISIBLE);
        tv_home_title = findViewById(R.id.tv_home_title);
        re_main_readingcontent = findViewById(R.id.re_main_readingcontent);
        tv_home_title.setText("");
        buy_book = findViewById(R.id.btn_buybook);
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Navigation icon finishes the screen; onPause then tears it down.
        toolbar.setNavigationOnClickListener(v -> finish());




        FrameLayout fl_mulu = findViewById(R.id.fl_mulu);//目录

        // Keeps the catalogue frame drawn above the other views.
        fl_mulu.bringToFront();


        setting = findViewById(R.id.setting);
        again = findViewById(R.id.again);
        follow = findViewById(R.id.follow);
        // Hidden until GenShowOrNo decides from prices and is_pingce.
        follow.setVisibility(View.GONE);
        link = findViewById(R.id.link);
        ll_link = findViewById(R.id.ll_link);
        img_link = findViewById(R.id.img_link);
        li_tool_close=findViewById(R.id.li_tool_close);
        li_tool_open=findViewById(R.id.li_tool_open);
        iv_tool_open=findViewById(R.id.iv_tool_open);

        tv_mulu = findViewById(R.id.tv_mulu);
        tv_share = findViewById(R.id.tv_share);
        tv_dayin = findViewById(R.id.tv_dayin);
        view_dayinline=findViewById(R.id.view_dayinline);

        if (is_open){
            li_tool_close.setVisibility(View.GONE);
            li_tool_open.setVisibility(View.VISIBLE);
        }else {
            li_tool_close.setVisibility(View.VISIBLE);
            li_tool_open.setVisibility(View.GONE);
        }

        top = findViewById(R.id.top);
        ll_nonetempty= findViewById(R.id.ll_nonetempty);
        ll_emptycontent = findViewById(R.id.ll_emptycontent);
        button = findViewById(R.id.bt_chongshi);
        bt_backtohome = findViewById(R.id.bt_backtohome);
        bt_backtohome.setText("返回");

        // mDataAdapter is still null here, so setDianDu only sets the mode and the link label and
        // icon.
        setDianDu();

        mRecyclerView = (ZoomRecycleView)findViewById(R.id.mRecyclerView);
        mRecyclerView.initZoom(this,1,2.5f);
        // Decides whether the pager takes over a gesture. x1 is overwritten on every move, so on
        // release the check compares against the last recorded point, not the first.
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            float x1,x2;
            float y1,y2;
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction()==MotionEvent.ACTION_DOWN){
                    x1 = e.getX();
                    y1 = e.getY();
                }
                if (e.getAction() == MotionEvent.ACTION_MOVE){
                    x1 = e.getX();
                    y1 = e.getY();
                }
                if (e.getAction() == MotionEvent.ACTION_UP){
                    x2 = e.getX();
                    y2 = e.getY();
                    // Under 4 pixels of horizontal travel the touch passes to the page as a tap.
                    // Over 30 it is intercepted as a swipe, and in between it is not intercepted.
                    if (Math.abs(x1-x2)<4){
                        return false;
                    }else if(Math.abs(x1-x2)>30){
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Without an item animator, notifyItemChanged redraws a page in place instead of
        // cross-fading it.
        mRecyclerView.setItemAnimator(null);

        scrollview = findViewById(R.id.scrollview);
        // With nested scrolling off, the pager's drags are not passed up to the enclosing
        // NestedScrollView.
        mRecyclerView.setNestedScrollingEnabled(false);

        // In LIANDU users cannot swipe. isScroll lifts the lock only for the smooth scrolls posted
        // by the handler.
        LinearLayoutManager manager = new LinearLayoutManager(Reading2ContentActivity.this, LinearLayoutManager.HORIZONTAL,false){
            @Override
            public boolean canScrollHorizontally() {
                if (isScroll){
                    return true;
                }else {
                    return !LIANDU;
                }
            }
        };
        manager.setOrientation(RecyclerView.HORIZONTAL);

        mRecyclerView.setLayoutManager(manager);
        // The adapter calls back through Operate for purchase checks, login-gated buying, rank
        // navigation and guide coordination.
        mDataAdapter = new ContentNew2Adapter(Reading2ContentActivity.this, mRecyclerView,handler,rl_temp,bid, new ContentNew2Adapter.Operate() {
            @Override
            public void toRank() {
                goRank();
            }

            @Override
            public int getRectHeight() {
                // Height of the area between the top bar's bottom and the bottom bar's top, in
                // pixels.
                View bottom_view = findViewById(R.id.bottom);
                View top_view = findViewById(R.id.top);
                return bottom_view.getTop() - top_view.getBottom();
            }

            @Override
            public String getVas_buy() {
                return vas_buy;
            }

            @Override
            public String getVas_price() {
                return vas_price;
            }

            @Override
            public boolean is_vas() {
                return isVas();
            }

            @Override
            public void buy_vas() {
                // ReadingIsLogin returns a boxed Boolean, hence equals(true). When it is false,
                // the login dialog is already up.
                if (ReadingIsLogin("请先登录").equals(true)){
                    startZengzhiBuyPage();
                }
            }

            @Override
            public boolean is_buyBook() {
                return isBuyBook();
            }

            @Override
            public void buy_book() {
                if (ReadingIsLogin("请先登录").equals(true)){
                    startBuyPage();
                }
            }

            @Override
            public boolean is_shikan() {
               return isShikan();
            }

            @Override
            public boolean activityYindao() {
                // True while any activity-level guide is pending or shown, so the adapter can hold
                // back its own guides.
                return yindao_gendu || yindao_setting || yindao_biji || yindao_page || yindao_tool;
            }

            @Override
            public void activityShowYindao() {

                // Each call checks the shared yindao flags, so at most the first eligible guide in
                // this order takes the screen.
                gendu_yindao();
                setting_yindao();
                biji_yindao();
                tool_yindao();

                //弹出相关的引导
                mDataAdapter.show_shipin_yindao();
                mDataAdapter.show_diandu_yindao();
                mDataAdapter.show_ziliao_yindao();
            }

            @Override
            public void showGuideOverlayMask() {
                Reading2ContentActivity.this.showGuideOverlayMask();
            }

            @Override
            public void hideGuideOverlayMask() {
                Reading2ContentActivity.this.hideGuideOverlayMask();
            }

            @Override
            public boolean hasMoreGuidesToShow() {
                return Reading2ContentActivity.this.hasMoreGuidesToShow();
            }
        });
        // Keeps up to 10 recycled page views of view type 0 plus 10 cached ones, so moving back
        // and forth does not rebind every page.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        mRecyclerView.setItemViewCacheSize(10);

        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        mRecyclerView.setAdapter(mDataAdapter);

        // The snap helper records its target and whether a snap is still moving. Several buttons
        // read these to ignore taps mid-swipe.
        PagerSnapHelper snapHelper = new PagerSnapHelper() {

            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                targetPos =  super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                return targetPos;
            }

            @Override
            public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
                int[] ints = Objects.requireNonNull(super.calculateDistanceToFinalSnap(layoutManager, targetView));
                // A non-zero horizontal distance means the pager is still settling, so fling stays
                // true.
                fling = ints[0] != 0;
                return super.calculateDistanceToFinalSnap(layoutManager, targetView);
            }

        };
        snapHelper.attachToRecyclerView(mRecyclerView);

        recyclerViewPageChangeListenerHelper = new RecyclerViewPageChangeListenerHelper(snapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {

            Boolean isToRight=false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Edge toasts are suppressed in LIANDU. The third branch covers a release at the
                // last page whose target was 0 or the current page, which it treats as a push past
                // the end.
                if (newState==RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.setScrolling(false);
                    if (!LIANDU) {
                        if (positionNow == allPagelist.size() - 1 && isToRight) {
                            ToastUtil.showShort(Reading2ContentActivity.this, "已经是最后一页了");
                            fling = false;
                        } else if (positionNow == 0 && !isToRight) {
                            ToastUtil.showShort(Reading2ContentActivity.this, "已经是第一页了");
                            fling = false;
                        } else if ((targetPos == 0 || targetPos==positionNow) && positionNow == allPagelist.size() - 1 && !isToRight) {
                            isToRight=true;
                            ToastUtil.showShort(Reading2ContentActivity.this, "已经是最后一页了");
                            fling = false;
                        }
                    }
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The direction of the last scroll delta is what the idle state reads for the edge
                // toasts.
                isToRight = dx>0;
                if (!isjump) {
                    mRecyclerView.setScrolling(true);
                }
                isjump = false;
                if (layoutManager == null){
                    layoutManager = recyclerView.getLayoutManager();
                }

                // Page gating. For a user without the book and without judgeSVipInfo, landing on a
                // page whose is_login is "1" stops LIANDU, remembers the page in jumppage and
                // opens the buy dialog (or the login dialog first). Otherwise the page becomes the
                // new gratis. Owners, who also pass here while istankuang is set, only advance
                // gratis on free pages and fall back to prevPage1 when none has been seen.
                View view = snapHelper.findSnapView(layoutManager);
                if (view != null) {
                    int position = layoutManager.getPosition(view);
                    if (!istankuang && "0".equals(homeUnitNewBean.getData().getHasbuy())&&
                            !GetSVipInfo.judgeSVipInfo(mContext) ){
                        if ("1".equals(allPageData.getData().get(position).getIs_login())){
                            istankuang = true;
                            jumppage = position;
                            if(LIANDU){
                                StopAll();
                                setDianDu();
                            }
                            if (ReadingIsLogin("请先登录").equals(true)){
                                showBuyDialog();
                            }
                        }else {
                            gratis = position;
                        }
                    }else {
                        if ("0".equals(allPageData.getData().get(position).getIs_login())){
                            gratis = position;

                        }else {
                            if (gratis==-1){
                                gratis=prevPage1;
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Zoom is reset only on a real page change.
                if (positionNow != position){
                    mRecyclerView.itemReduction();
                }
                setPlayingPosition(2);
                isScroll=false;
                page_number++;
                // A locked landing page is left at once by scrolling back to gratis. The buy or
                // login dialog opened in onScrolled stays up.
                if (istankuang&& !GetSVipInfo.judgeSVipInfo(mContext)) {
                    StopAll();
                    mRecyclerView.smoothScrollToPosition(gratis);
                }


                initTopAndBottom(position);
            }
        });
        mRecyclerView.addOnScrollListener(recyclerViewPageChangeListenerHelper);


        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);

        re_ads = findViewById(R.id.re_ads);
        re_ads_close = findViewById(R.id.re_ads_close);

        re_ads_close.setVisibility(View.GONE);

        // With a vas_price of "0" there is nothing to sell, so the tap is ignored. Otherwise
        // checkPurchase(false) starts the vas purchase when isVas holds.
        re_ads_close.setOnClickListener(v -> {
            if ("0".equals(vas_price)) {
                return;
            }
            if (SystemUtil.isFastClick()) {
                exit_fudu();
                diandubutton.put( "MingCheng", "点此关闭广告");
                checkPurchase(false);
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        // The catalogue popup view is inflated once and reused. popwindow detaches it from its old
        // parent before each show.
        view_mulu =inflater.inflate(R.layout.read_mulu,null);
        ll_back = view_mulu.findViewById(R.id.ll_back);
        iv_exit = view_mulu.findViewById(R.id.iv_exit);

        recylcerview_mulu = view_mulu.findViewById(R.id.lrv_books);

        recylcerview_mulu.setLayoutManager(new LinearLayoutManager(Reading2ContentActivity.this));
        // The catalogue adapter posts message 2 with a page id when a lesson is tapped.
        madapter = new UnitNewAdapter(Reading2ContentActivity.this,2,handler);
        recylcerview_mulu.setAdapter(madapter);

        // The settings popup view, also inflated once. Its switches are loaded from preferences
        // each time the setting button opens it.
        read_shezhi =inflater.inflate(R.layout.read_shezhi,null);
        btn_close = read_shezhi.findViewById(R.id.btn_close);//设置里的X
        aswitch_showkuang = read_shezhi.findViewById(R.id.switch_show);//设置里整体的开关

        sw_yibian = read_shezhi.findViewById(R.id.sw_yibian);
        sw_liangbian = read_shezhi.findViewById(R.id.sw_liangbian);
        sw_sanbian = read_shezhi.findViewById(R.id.sw_sanbian);

        anticlockwise = findViewById(R.id.anticlockwise);
        anticlockwise.setVisibility(View.INVISIBLE);
        addandsubview = read_shezhi.findViewById(R.id.addandsubview);//设置里睡眠模式时间设定
        switch_read_fanyi = read_shezhi.findViewById(R.id.switch_read_fanyi);//设置里朗读时显示翻译
        switch_hide_fanyi = read_shezhi.findViewById(R.id.switch_hide_fanyi);//设置里默认隐藏翻译

        // The sleep duration control stays disabled until the sleep switch is turned on.
        addandsubview.setCanClick(false);
        // A new duration restarts the countdown, at the new length in minutes converted to
        // seconds, through startSleep.
        addandsubview.setOnNumChangedListener((value, oldValue) -> {
            addandsubview_ischanged = true;
            anticlockwise.initTime(addandsubview.getSleepTime()*60L);
            anticlockwise.stop();
            startSleep(true);
        });

        anticlockwise.setOnTimeCompleteListener(this::close_sleepmode);

        switch_sleepmode = read_shezhi.findViewById(R.id.switch_sleepmode);//设置里睡眠模式开关

        // The switch state is persisted at once, and startSleep either starts a fresh countdown or
        // clears the times.
        switch_sleepmode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switch_ischanged =true;
            addandsubview.setCanClick(isChecked);
            editor.putBoolean("sleepswitch_show", isChecked).apply();
            anticlockwise.initTime(addandsubview.getSleepTime()*60L);
            anticlockwise.stop();
            startSleep(isChecked);
        });

        ll_controlplay = findViewById(R.id.ll_controlplay);
        ll_controlplay.setVisibility(View.INVISIBLE);


        CustomSeekBar customSeekBar = findViewById(R.id.customseekbar);
        customSeekBar.setProgressBarHeight(2.3f);
        customSeekBar.setCacheProgressBarHeight(2.3f);
        //設置進度條背景顏色
        customSeekBar.setProgressBarColor(R.color.main_color99);
        //設置進度顏色
        customSeekBar.setplayBarColor(R.color.main_color);
        //設置緩衝條顏色
        customSeekBar.setCacheProgressBarColor(R.color.transparent);
        //設置顯示時間顏色
        customSeekBar.setTextBgColor(R.color.main_color);
        //設置顯示文字顏色
        customSeekBar.setTextColor(R.color.maincolor_bg_white);
        //設置字體大小
        customSeekBar.setTextSize(12);

        // The seek bar reports whole seconds, which are converted to milliseconds. isSeeking stays
        // set until message 20 clears it.
        customSeekBar.setProgressListener(progress -> {
            mDataAdapter.isSeeking = true;
            StarrySky.with().seekTo(progress *1000L,false);
        });
        // Registered under the same tag that destroy_2 removes. Clips of 10 seconds or less hide
        // the strip.
        StarrySky.with().setOnPlayProgressListener((progress, total) -> {
            if (!ispause) {
                iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_play));
                if (StarrySky.with().getDuration() / 1000 > 10) {
                    ll_controlplay.setVisibility(View.VISIBLE);
                    customSeekBar.setMaxProgress((int) StarrySky.with().getDuration() / 1000);
                    // Adding 0.4 before truncating rounds a position up from 0.6 of a second: 2600
                    // ms shows as 3 and 2500 ms as 2.
                    customSeekBar.progress((int) (progress / 1000f + 0.4));
                    customSeekBar.cacheProgress((int) (StarrySky.with().getBufferedPosition() / 1000));
                } else {
                    ll_controlplay.setVisibility(View.INVISIBLE);
                }
            }
        },"reading_diandubook");


        seekBar = read_shezhi.findViewById(R.id.seekbar_yusu);
        seekBar_jiangetime = read_shezhi.findViewById(R.id.seekbar_jiangetime);
        beisu = read_shezhi.findViewById(R.id.beisu);
        jian = read_shezhi.findViewById(R.id.jian);
        jia = read_shezhi.findViewById(R.id.jia);

        tv_paoma = findViewById(R.id.tv_paoma);
        view_alpha = findViewById(R.id.view_alpha);

        bottom = findViewById(R.id.bottom);
        exit = findViewById(R.id.exit);
        show_note = findViewById(R.id.show_note);
        // initData has just stored false, so this always starts with the notes-hidden icon.
        boolean shownode = preferences.getBoolean("diandu_shownode", false);
        if (shownode){
            show_note.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_biji_close));
        }else {
            show_note.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_biji));
        }
        tv_yema = findViewById(R.id.tv_yema);
        ll_yemacebian = findViewById(R.id.ll_yemacebian);


        // The tool adapter gets tool_yindao as its callback.
        jumpDataAdapter = new JumpToolsAdapter(Reading2ContentActivity.this, jumplist, this::tool_yindao);

        RecyclerView le_title_list = findViewById(R.id.le_title_list);

        LinearLayoutManager layoutManager=new LinearLayoutManager(Reading2ContentActivity.this,
                LinearLayoutManager.HORIZONTAL,false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        le_title_list.setLayoutManager(layoutManager);

        le_title_list.setAdapter(jumpDataAdapter);

        re_title_top =  findViewById(R.id.re_title_top);

        re_title_top.setVisibility(View.INVISIBLE);

        re_recycle_top = findViewById(R.id.re_recycle_top);

        re_recycle_top.setVisibility(View.INVISIBLE);

        // Tool tap. Any FUDU state is dropped and zoom reset, then the screen is left if online.
        // Removing the player listener and setting needfefsong make onResume rebuild the audio on
        // return.
        jumpDataAdapter.setOnItemClickListener((view, position) -> {


            JumpToolsBean.DataBean dataBean = jumplist.get(position);

            exit_fudu();

            diandubutton.put("MingCheng",dataBean.getName());
            MobclickAgent.onEventObject(mContext,"DianDuXiangQingYe",diandubutton);//点读工具

            mRecyclerView.backToOri();

            if (!Util.isConnect(Reading2ContentActivity.this)){
                isFinish = false;
                bannerContainer.setVisibility(View.INVISIBLE);
                handler.sendEmptyMessage(18);
                againtype = 1;
                mRecyclerView.setVisibility(View.INVISIBLE);
                ll_nonetempty.setVisibility(View.VISIBLE);
                setStatusBar();
                bottom.setVisibility(View.INVISIBLE);
                ToastUtil.showShort(getApplicationContext(),"请检查您的网络");
                return;
            }

            needfefsong = true;
            StarrySky.with().removePlayerEventListener("reading_diandubook");
            mDataAdapter.upload_usedata = true;

            // project_type picks the target screen. Type "1" opens a web page, and when its type
            // is "1" the URL gets pid, cid, bid, title and class name appended as query
            // parameters.
            if ("1".equals(dataBean.getProject_type())){
                Intent intent = new Intent(Reading2ContentActivity.this, X5WebActivity.class);
                SharepUtils.setString_info(mContext,"1","home_userinfo_refresh");

                Bundle bundle = new Bundle();

                if ("1".equals(dataBean.getType())){
                    bundle.putString("URL", dataBean.getValue()

                            +"?pid="+dataBean.getFirst_pid()+"&cid="+cid+
                            "&bid="+bid+"&title="+book_name+"&classname="+ke_name);
                }else {
                    bundle.putString("URL",dataBean.getValue());
                }

                intent.putExtras(bundle);
                startActivity(intent);
            }else if("2".equals(dataBean.getProject_type())){
                Intent intent = new Intent(Reading2ContentActivity.this, PlayActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("cid", dataBean.getValue());
                bundle1.putString("title", ke_name);
                bundle1.putBoolean("fromDianduTool", true);
                intent.putExtras(bundle1);
                startActivity(intent);
            }else if("3".equals(dataBean.getProject_type())){
                Intent intent = new Intent(Reading2ContentActivity.this, CourseCoverActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("vid", dataBean.getValue());
                intent.putExtras(bundle2);
                startActivity(intent);
            }else if ("10".equals(dataBean.getProject_type())){
                Intent intent = new Intent(Reading2ContentActivity.this, ReciteSelectContent2Activity.class);

                Bundle bundle = new Bundle();
                bundle.putString("cid",dataBean.getValue()+"");
                intent.putExtras(bundle);
                startActivity(intent);
            }else if ("5".equals(dataBean.getProject_type())){
                // Types "5" to "8" all open ContentActivity and differ only in the "tag" extra
                // ("3", "2", "4" and "1").
                Intent intent = new Intent(mContext, ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag","3");
                bundle.putString("bid",bid);
                bundle.putString("pid",dataBean.getFirst_pid());
                bundle.putBoolean("istool",true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }else if ("6".equals(dataBean.getProject_type())){

                Intent intent = new Intent(mContext, ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag","2");
                bundle.putString("bid",bid);
                bundle.putString("pid",dataBean.getFirst_pid());
                bundle.putBoolean("istool",true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }else if ("7".equals(dataBean.getProject_type())){

                Intent intent = new Intent(mContext, ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag","4");
                bundle.putString("bid",bid);
                bundle.putString("pid",dataBean.getFirst_pid());
                bundle.putBoolean("istool",true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }else if ("8".equals(dataBean.getProject_type())){

                Intent intent = new Intent(mContext, ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag","1");//知识点
                bundle.putString("bid",bid);
                bundle.putString("pid",dataBean.getFirst_pid());
                bundle.putBoolean("istool",true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }else if ("9".equals(dataBean.getProject_type())){

                Intent intent = new Intent(mContext, DectationSelectWordActivity.class);

                Bundle b = new Bundle();
                b.putInt("cid",Integer.parseInt(dataBean.getFirst_pid()));
                b.putInt("tag",0);
                b.putString("name",ke_name);

                intent.putExtras(b);
                mContext.startActivity(intent);

            }else if ("11".equals(dataBean.getProject_type())){

                Intent intent = new Intent(mContext, ShengziContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid",dataBean.getFirst_pid());
                bundle.putString("title",ke_name);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }else if ("12".equals(dataBean.getProject_type())){
                Intent i = new Intent(mContext, PractiseContentActivity.class);
                Bundle b = new Bundle();
                b.putString("cid",dataBean.getValue());
                b.putString("title",ke_name);
                i.putExtras(b);
                mContext.startActivity(i);
            } else if ("13".equals(dataBean.getProject_type())){
                // Type "13" opens another instance of this screen for the book in value, with
                // istool 1, so that instance closes itself if its book is cancelled with no free
                // page.
                Intent intent = new Intent(mContext, Reading2ContentActivity.class);
                //将数据传到下一页
                intent.putExtra("book_name",book_name);
                intent.putExtra("istool",1);
                intent.putExtra("bid",dataBean.getValue());
                JsonFileUtils.createJson(mContext,TongjiBean.Companion.getInstance("2","",dataBean.getValue(),""));
                intent.putExtra("pid",dataBean.getFirst_pid());


                startActivity(intent);
            } else if ("14".equals(dataBean.getProject_type())){

                // A non-numeric value makes parseInt throw here; the catch swallows it and nothing
                // opens.
                try {
                    Intent intent = new Intent(mContext, CompositionContentActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("cid",Integer.parseInt(dataBean.getValue()));
                    if("英语".equals(subject)){
                        b.putString("subject","3");
                    }else {
                        b.putString("subject","1");
                    }
                    b.putString("title",ke_name);

                    intent.putExtras(b);
                    startActivity(intent);
                }catch (Exception e){
                }


            } else if ("15".equals(dataBean.getProject_type())){
                Intent intent = new Intent(mContext, ArithmeticContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id",dataBean.getValue());
                bundle.putString("name",ke_name);
                bundle.putString("kind","0");
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }else if ("16".equals(dataBean.getProject_type())){
                Intent intent = new Intent(mContext, PreviewContentListActivity.class);
                Bundle b = new Bundle();
                b.putInt("cid",Integer.parseInt(dataBean.getFirst_pid()));
                b.putString("title",ke_name);

                intent.putExtras(b);
                mContext.startActivity(intent);
            }
        });

    }
    /**
     * Only starts a countdown after a listener has set one of the change flags, which it clears.
     * sleep_endtime is the start plus the minutes in seconds: 10 minutes from 1000 gives 1600.
     * Turning sleep off pauses the countdown and zeroes both times.
     */
    private void startSleep(boolean is_selected) {
        if (is_selected) {
            if (switch_ischanged || addandsubview_ischanged) {
                switch_ischanged = false;
                addandsubview_ischanged = false;
                anticlockwise.setVisibility(View.VISIBLE);
                anticlockwise.initTime(Long.parseLong(addandsubview.getSleepTime() + "") * 60);
                anticlockwise.reStart();
                sleep_starttime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
                sleep_endtime = sleep_starttime + addandsubview.getSleepTime()*60;
            }

        } else {
            anticlockwise.setVisibility(View.INVISIBLE);
            anticlockwise.onPause();
            sleep_starttime = 0;
            sleep_endtime = 0;
        }
    }


    /**
     * Loads the page list. Offline, it shows the empty state with isFinish true and againtype 1,
     * so retry reloads everything and back closes the screen.
     */
    private void getAllPageOne() {
        if (!Util.isConnect(this)) {//没网
            isFinish = true;
            bannerContainer.setVisibility(View.INVISIBLE);
            handler.sendEmptyMessage(18);
            againtype = 1;
            mRecyclerView.setVisibility(View.INVISIBLE);//没网直接屏蔽
            ll_nonetempty.setVisibility(View.VISIBLE);
            setStatusBar();
            bottom.setVisibility(View.INVISIBLE);
            ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
            return;
        }
        String url = NetConfig.BOOK_ALLPAGE;
        Map<String, String> headers = new HashMap<>();//头
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();//参数
        params.put("bid", bid);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        GetBuilder tag = OkHttpUtils
                .get().tag(getLocalClassName()).url(url).params(params).headers(headers);
        tag.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A cancelled call, as from destroy_2, is ignored. Other failures cancel the rest
                // of this screen's requests and show the empty state.
                if (call.isCanceled()) {
                } else {
                    OkHttpUtils.getInstance().cancelTag(getLocalClassName());
                    isFinish = true;
                    bannerContainer.setVisibility(View.INVISIBLE);
                    handler.sendEmptyMessage(18);
                    againtype = 1;
                    mRecyclerView.setVisibility(View.INVISIBLE);//没网直接屏蔽
                    ll_nonetempty.setVisibility(View.VISIBLE);
                    setStatusBar();
                    bottom.setVisibility(View.INVISIBLE);
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                    }
                    exit_fudu();


                }
            }

            @Override
            public void onResponse(String string, int i) {
                allPageData = new Gson().fromJson(string, AllPageDataBean.class);
                ll_nonetempty.setVisibility(View.GONE);
                setStatusBar_mainColor();
                bannerContainer.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                try {
                    // Exceptions anywhere below are swallowed, so a malformed list leaves the
                    // screen blank without an error dialog.
                    if (allPageData.getCode() == 2000) {
                        allPagelist = allPageData.getData();

                        if (!allPagelist.isEmpty()) {
                            is_pingce = allPagelist.get(0).getIs_pingce();
                        }
                        int t = -1;
                        // Clears the cached picture, note and content flags so each page is
                        // fetched lazily. The loop stops at the page whose id matches pid, so t
                        // ends as that index or -1.
                        for (int j = 0; j < allPagelist.size(); j++) {
                            allPagelist.get(j).setPage_prev(j);
                            allPagelist.get(j).setPic("");//设置图片地址为空
                            allPagelist.get(j).setIsContent(false);
                            allPagelist.get(j).setPic_note("");
                            if (allPagelist.get(j).getId().equals(pid)) {
                                t = j;
                                break;
                            }
                            if (j == (allPagelist.size() - 1)) {
                                t = -1;//没找到
                            }
                        }
                        // The matching index becomes the start page. The page-number sheet is
                        // built after the catalogue step starts.
                        if (t != -1) {//找到了
                            getmuluData(t);
                            initYeMaDialog();
                        } else {
                            // No page matches pid, for example because the extra was missing. The
                            // tool panel is hidden and closing the dialog closes the screen.
                            li_tool_close.setVisibility(View.GONE);
                            li_tool_open.setVisibility(View.GONE);
                            final AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu_single)
                                    .setText(R.id.buyactivity_sure, "知道了")
                                    .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                                    .show();
                            dialog.setCancelable(false);
                            dialog.setOnClickListener(R.id.buyactivity_sure, (v) -> {
                                dialog.dismiss();
                                finish();
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }




    /**
     * Central page activation. It stops playback and records the position, then either fetches the
     * page (spinner after 2 seconds) or refreshes the UI from the cached data. Next it fills the
     * tool bar and may refresh the banner ad. Every page move goes through here.
     */
    private void initTopAndBottom(int pos) {
        StopAll();
        positionNow = pos;
        mDataAdapter.setpage(pos);
        mDataAdapter.alreadyFlicker = false;
        cid = allPagelist.get(pos).getClass_id();
        pid = allPagelist.get(pos).getId();
        // Message 19 only shows the spinner if message 18 has not removed it within 2 seconds.
        if (allPagelist.get(pos).getPartdata() == null) {//如果没请求
            handler.sendEmptyMessageDelayed(19, 2000);
            initDataByallpage(pid, pos);
        } else {
            mDataAdapter.showerror = true;
            ll_nonetempty.setVisibility(View.GONE);
            setStatusBar_mainColor();
            bannerContainer.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            setMyTitle();
            handler.sendEmptyMessage(3);
            // The paper-book button shows only when is_buy_button is "0".
            if ("0".equals(allPagelist.get(pos).getPartdata().getIs_buy_button())) {
                buy_book.setVisibility(View.VISIBLE);
            } else {
                buy_book.setVisibility(View.INVISIBLE);
            }

            unit_name = allPagelist.get(pos).getPartdata().getUnit_name();
            ke_name = allPagelist.get(pos).getPartdata().getClass_name();
            tv_home_title.setText(unit_name + "-" + ke_name);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Login-only pages first confirm the session with the server in checkLogin, which
            // hands over the audio. Free pages get it at once, and a page that failed to load is
            // redrawn first.
            if (allPagelist.get(pos).getPartdata().getIs_login() == 1) {
                checkLogin(pos);
            } else {
                if (((AllPageDataBean.DataBean) mDataAdapter.getDataList().get(pos)).isLoadError()) {
                    mDataAdapter.notifyItemChanged(pos);
                }
                mDataAdapter.setSongInfoList(allPagelist.get(pos).getPartdata(), pos);
            }
        }

        if (allPagelist.get(pos).getTooldata() == null) {
            // For the build whose app_name_s matches this literal, no tool list is requested and
            // the title row is shown instead.
            if (!("dx").equals(getString(R.string.app_name_s))) {
                initTopTool(pid, allPagelist.get(pos).getClass_id(), pos);
            } else {
                re_recycle_top.setVisibility(View.GONE);
                re_title_top.setVisibility(View.VISIBLE);
            }
        } else if (allPagelist.get(pos).getTooldata() != null && allPagelist.get(pos).getTooldata().size() > 0) {
            re_recycle_top.setVisibility(View.VISIBLE);
            re_title_top.setVisibility(View.GONE);
            jumplist = allPagelist.get(pos).getTooldata();
            jumpDataAdapter.setData(jumplist);
            jumpDataAdapter.notifyDataSetChanged();
        } else {
            re_recycle_top.setVisibility(View.GONE);
            re_title_top.setVisibility(View.VISIBLE);
        }

        // page_number is 0 on the first activation and increments in onPageSelected. An ad is
        // requested at 0, then again when the count reaches 5, which resets it, so a refresh comes
        // every fifth swipe.
        if (page_number == 0 || page_number >= 5) {//隔五次调用下
            checkAndRequestPermission();
            if (page_number >= 5) {
                page_number = 0;
            }
        }
    }

    /**
     * Fetches a page's hotspot data. Failures set againtype 2 so retry re-runs only this page.
     */
    private void initDataByallpage(String pid, int num) {
        RecordOfMulu(cid);
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        if ("dx".equals(getString(R.string.app_name_s))) {
            params.put("bookid_self", SharepUtils.getString_info(this, "main_1_bookid"));
        }
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        String url = NetConfig.CONTENT_NOTEPIC;
        GetBuilder tag = OkHttpUtils.get().url(url).tag(getLocalClassName());
        tag.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // showerror is turned off before the failure screen is shown.
                mDataAdapter.showerror = false;
                if (call.isCanceled()) {
                } else {
                    OkHttpUtils.getInstance().cancelTag(getLocalClassName());
                    isFinish = true;
                    bannerContainer.setVisibility(View.INVISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    bottom.setVisibility(View.INVISIBLE);
                    againtype = 2;
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                    }
                    ll_nonetempty.setVisibility(View.VISIBLE);
                    setStatusBar();
                    handler.sendEmptyMessage(18);
                    exit_fudu();
                }

            }

            @Override
            public void onResponse(String string, int i) {
                // The page is marked loaded and its fields copied from the response. Titles, the
                // buy button and the audio wait until downloadGif reports all images downloaded or
                // failed.
                NotePicContentBean notePicContentBean = new Gson().fromJson(string, NotePicContentBean.class);
                int code = notePicContentBean.getCode();
                String msg = notePicContentBean.getMsg();
                mDataAdapter.showerror = true;
                ll_nonetempty.setVisibility(View.GONE);
                setStatusBar_mainColor();
                bannerContainer.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (code == 2000) {
                    if (ll_nonetempty.getVisibility() == View.VISIBLE) {
                        ll_nonetempty.setVisibility(View.GONE);
                    }
                    allPagelist.get(num).setIsContent(true);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    NotePicContentBean.Data data = notePicContentBean.getData();
                    // A null hotspot or video list is stored as an empty one.
                    if (data.getPic_part() != null) {
                        List<NotePicContentBean.Data.Pic_part> pic_parts = new ArrayList<>();
                        for (NotePicContentBean.Data.Pic_part pic_part : data.getPic_part()) {
                            if (pic_part.getAudiooss() == null || pic_part.getAudiooss().isEmpty()) {//过滤无声点读
                            } else {
                                pic_parts.add(pic_part);
                            }
                        }
                        data.setPic_part(pic_parts);
                    } else {
                        data.setPic_part(new ArrayList<>());
                    }
                    if (data.getPic_part_video() == null) {
                        data.setPic_part_video(new ArrayList<>());
                    }
                    allPagelist.get(num).setPartdata(data);
                    allPagelist.get(num).setPic_main_id(data.getPic_main_id());
                    allPagelist.get(num).setPic(data.getPic());
                    allPagelist.get(num).setPic_note(data.getPic_note());
                    allPagelist.get(num).setAdd_page(data.getAdd_page());
                    allPagelist.get(num).setShowToast(false);
                    downloadGif(num, () -> {
                        book_name = data.getEdition();
                        unit_name = data.getUnit_name();
                        ke_name = data.getClass_name();
                        String s = unit_name + "-" + ke_name;
                        tv_home_title.setText(s);
                        String grade = notePicContentBean.getData().getGrade();
                        String ceci = notePicContentBean.getData().getCeci();
                        subject = notePicContentBean.getData().getSubject();
                        String edition = notePicContentBean.getData().getEdition();
                        title = grade + ceci + subject + edition;
                        mDataAdapter.notifyItemChanged(positionNow);
                        if ("0".equals(notePicContentBean.getData().getIs_buy_button())) {
                            buy_book.setVisibility(View.VISIBLE);
                        } else {
                            buy_book.setVisibility(View.INVISIBLE);
                        }
                        mDataAdapter.setSongInfoList(data, num);
                        setMyTitle();
                        handler.sendEmptyMessage(3);
                    });
                } else if (code == 2005) {
                    handler.sendEmptyMessage(18);
                } else if (code == 2099) {//token过期
                    handler.sendEmptyMessage(18);
                    // The book is marked not bought before the jump back to the free page, so
                    // later gating treats the user as a non-owner.
                    homeUnitNewBean.getData().setHasbuy("0");

                    // Fallback order is gratis, then prevPage1, clamped to 0 when that is -1.
                    jumpToPosition(gratis == -1 ? Math.max(prevPage1, 0) : gratis);
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog();
                } else {
                    handler.sendEmptyMessage(18);
                    // Without data the full-screen empty view shows the server message and hides
                    // its retry button. With data the message is only toasted.
                    if (notePicContentBean.getData() == null) {
                        ll_emptycontent.setVisibility(View.VISIBLE);
                        TextView textView = findViewById(R.id.tv_loading);
                        textView.setText(msg);
                        Button button = findViewById(R.id.bt_main_again);
                        button.setVisibility(View.INVISIBLE);
                    } else {
                        ToastUtil.showShort(getApplicationContext(), msg);
                    }

                }
            }
        });
    }
    /**
     * Loads the bottom banner ad. It stops when hideAd says no ads, or when the
     * "app_diandu_bottom" setting is false (it defaults to true).
     */
    private void checkAndRequestPermission() {
        if (hideAd()) return;
        
        if (!SharepUtils.getBoolean(mContext,"app_diandu_bottom",true)){
            return;
        }

        new AdShow().addAd(bannerContainer, mContext, "app_diandu_bottom", new AdShow.GetAdListener() {
            @Override
            public void result() {
                // The ad close button shows only when a vas price exists, since its handler sells
                // vas.
                if ("0".equals(vas_price)){
                    re_ads_close.setVisibility(View.GONE);
                }else {
                    re_ads_close.setVisibility(View.VISIBLE);
                }
                re_ads.setBackgroundColor(getResources().getColor(R.color.white));
                li_homemain_top.setVisibility(View.VISIBLE);
                scrollview.scrollTo(0,0);
            }

            @Override
            public void fail() {
                re_ads.setVisibility(View.GONE);
                li_homemain_top.setVisibility(View.INVISIBLE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
            }

            @Override
            public void gone() {
                re_ads.setVisibility(View.GONE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                li_homemain_top.setVisibility(View.INVISIBLE);
                re_ads_close.setVisibility(View.GONE);
            }
        });
    }        // 2：重新加载页面
    /**
     * Fetches the tool entries for a class and caches them on the page. initTopAndBottom reuses
     * the cache and requests only when tooldata is null.
     */
    private void initTopTool(String pid,String cid,int num){

        String url = NetConfig.EList_Of_Yuan;
        Map<String, String> headers =  new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key",SharepUtils.getUserUSER_KEY(this));
        try {
            params.put("pid", pid+"");
        }catch (Exception e){
            UMCrash.generateCustomLog(e,"checkYuanquan出错"+positionNow);
        }
        OkHttpUtils
                .get()
                .url(url)
                .tag(getLocalClassName())
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A tool-list failure hides the whole page, not just the bar, and sets
                        // againtype 2.
                        if (!call.isCanceled()){
                            OkHttpUtils.getInstance().cancelTag(getLocalClassName());
                            bannerContainer.setVisibility(View.INVISIBLE);
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            bottom.setVisibility(View.INVISIBLE);
                            againtype = 2;// 2：重新加载页面
                            if (!Util.isConnect(Reading2ContentActivity.this)){
                                ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                            }
                            ll_nonetempty.setVisibility(View.VISIBLE);
                            setStatusBar();
                            handler.sendEmptyMessage(18);
                            exit_fudu();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        JumpToolsBean tBean;
                        try {
                            tBean = new Gson().fromJson(response, JumpToolsBean.class);
                            if(tBean.getCode() ==2000){

                                // An empty list is cached too, so the page is not asked again and
                                // shows the title row.
                                allPagelist.get(num).setTooldata(tBean.getData());
                                if (tBean.getData() != null && tBean.getData().size() > 0) {
                                    re_recycle_top.setVisibility(View.VISIBLE);
                                    re_title_top.setVisibility(View.GONE);

                                    jumplist = new ArrayList<>();
                                    jumplist = tBean.getData();
                                    jumpDataAdapter.setData(jumplist);
                                    jumpDataAdapter.notifyDataSetChanged();
                                } else {
                                    re_recycle_top.setVisibility(View.GONE);
                                    re_title_top.setVisibility(View.VISIBLE);
                                }
                            }else {
                                ToastUtil.show_center(Reading2ContentActivity.this.mContext, tBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogU.Le("YuanBean", "YuanBean出错了");
                        }
                    }
                });
    }

    /**
     * Confirms the session before a login-only page gets its audio. 2099 means the session was
     * taken over, and 2000 means valid. For any other code the audio is handed over only if the
     * local login state is "999", otherwise the page scrolls back to the free page.
     */
    private void checkLogin(int position) {
        String url = NetConfig.CHECK_LOGIN;
        Map<String, String> headers =  new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key",SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils
                .get()
                .url(url)
                .tag(getLocalClassName())
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()){
                            OkHttpUtils.getInstance().cancelTag(getLocalClassName());
                            bannerContainer.setVisibility(View.INVISIBLE);
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            bottom.setVisibility(View.INVISIBLE);
                            ll_nonetempty.setVisibility(View.VISIBLE);
                            setStatusBar();
                            exit_fudu();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        int code = new Gson().fromJson(response, CheckLoginBean.class).getCode();
                        if (code == 2099) {
                            homeUnitNewBean.getData().setHasbuy("0");
                            jumpToPosition(gratis == -1 ? Math.max(prevPage1, 0) : gratis);
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog();
                        } else if (code == 2000) {
                            if (mDataAdapter.getDataList().get(position).isLoadError()) {
                                mDataAdapter.notifyItemChanged(position);
                            }
                            mDataAdapter.setSongInfoList(allPagelist.get(position).getPartdata(), position);
                        } else {
                            if (ReadingIsLogin("请先登录")) {
                                mDataAdapter.setSongInfoList(allPagelist.get(position).getPartdata(), position);
                            } else {
                                mRecyclerView.smoothScrollToPosition(gratis == -1 ? Math.max(prevPage1, 0) : gratis);
                            }
                        }
                    }
                });
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Collects picture and thumbnail URLs from the page's hotspots, videos, games and materials. A
     * URL is kept only if it contains "/" and the file named after its last "/" is not yet in
     * gif_path. finish runs once every download has either succeeded or failed, or at once when
     * nothing is missing.
     */
    private void downloadGif(int page_number, DownloadFinish downloadFinish) {
        List<String> g_img1 = new ArrayList<>();
        List<String> g_img2 = new ArrayList<>();
        List<String> small_img = new ArrayList<>();
        List<String> g_img1Name = new ArrayList<>();
        List<String> g_img2Name = new ArrayList<>();
        List<String> small_imgName = new ArrayList<>();

        String gif_path =  FileUtils.getUserPath(mContext, "/Image/diandu/");

        // The hotspot and video lists are never null here, because initDataByallpage replaces null
        // lists with empty ones. The game and material lists are checked for null below.
        for (int i = 0; i < allPagelist.get(page_number).getPartdata().getPic_part().size(); i++) {

            String newString = "";
            if (StringUtils.isNotEmpty(allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img1())) {
                int index = allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img1().lastIndexOf("/");
                if (index != -1) {
                    newString =allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img1().substring(index + 1);
                    if (!FileUtils.isFileExist(gif_path + newString)) {
                        g_img1.add(allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img1());
                        g_img1Name.add(newString);
                    }
                }
            }
            newString = "";
            if (StringUtils.isNotEmpty(allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img2())) {
                int index = allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img2().lastIndexOf("/");
                if (index != -1) {
                    newString =allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img2().substring(index + 1);
                    if (!FileUtils.isFileExist(gif_path + newString)) {
                        g_img2.add(allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img2());
                        g_img2Name.add(newString);
                    }
                }
            }
            newString = "";
            if (StringUtils.isNotEmpty(allPagelist.get(page_number).getPartdata().getPic_part().get(i).getSmall_img())) {
                int index = allPagelist.get(page_number).getPartdata().getPic_part().get(i).getSmall_img().lastIndexOf("/");
                if (index != -1) {
                    newString =allPagelist.get(page_number).getPartdata().getPic_part().get(i).getSmall_img().substring(index + 1);
                    if (!FileUtils.isFileExist(gif_path + newString)) {
                        small_img.add(allPagelist.get(page_number).getPartdata().getPic_part().get(i).getSmall_img());
                        small_imgName.add(newString);
                    }
                }
            }
        }


        // 视频
        for (int i = 0; i < allPagelist.get(page_number).getPartdata().getPic_part_video().size(); i++) {
            String newString = "";
            if (StringUtils.isNotEmpty(allPagelist.get(page_number).getPartdata().getPic_part_video().get(i).getSmall_img())) {
                int index = allPagelist.get(page_number).getPartdata().getPic_part_video().get(i).getSmall_img().lastIndexOf("/");
                if (index != -1) {
                    newString =allPagelist.get(page_number).getPartdata().getPic_part_video().get(i).getSmall_img().substring(index + 1);
                    if (!FileUtils.isFileExist(gif_path + newString)) {
                        small_img.add(allPagelist.get(page_number).getPartdata().getPic_part_video().get(i).getSmall_img());
                        small_imgName.add(newString);
                    }
                }
            }
        }
        //游戏
        if (allPagelist.get(page_number).getPartdata().getPic_part_game() != null) {
            for (int i = 0; i < allPagelist.get(page_number).getPartdata().getPic_part_game().size(); i++) {
                String newString = "";
                if (StringUtils.isNotEmpty(allPagelist.get(page_number).getPartdata().getPic_part_game().get(i).getSmall_img())) {
                    int index = allPagelist.get(page_number).getPartdata().getPic_part_game().get(i).getSmall_img().lastIndexOf("/");
                    if (index != -1) {
                        newString =allPagelist.get(page_number).getPartdata().getPic_part_game().get(i).getSmall_img().substring(index + 1);
                        if (!FileUtils.isFileExist(gif_path + newString)) {
                            small_img.add(allPagelist.get(page_number).getPartdata().getPic_part_game().get(i).getSmall_img());
                            small_imgName.add(newString);
                        }
                    }
                }
            }
        }
        //资料
        if (allPagelist.get(page_number).getPartdata().getPic_part_ziliao() != null) {
            for (int i = 0; i < allPagelist.get(page_number).getPartdata().getPic_part_ziliao().size(); i++) {
                String newString = "";
                if (StringUtils.isNotEmpty(allPagelist.get(page_number).getPartdata().getPic_part_ziliao().get(i).getSmall_img())) {
                    int index = allPagelist.get(page_number).getPartdata().getPic_part_ziliao().get(i).getSmall_img().lastIndexOf("/");
                    if (index != -1) {
                        newString =allPagelist.get(page_number).getPartdata().getPic_part_ziliao().get(i).getSmall_img().substring(index + 1);
                        if (!FileUtils.isFileExist(gif_path + newString)) {
                            small_img.add(allPagelist.get(page_number).getPartdata().getPic_part_ziliao().get(i).getSmall_img());
                            small_imgName.add(newString);
                        }
                    }
                }
            }
        }
        // 下载回调在匿名类中计数，需用数组承载
        int[] downloadTimes = {0};
        // URLs and names are appended in the same order, so image[i] and imageName[i] always
        // describe the same file. For example, 2 g_img1, 0 g_img2 and 3 thumbnails give 5 slots: 0
        // to 1, then 2 to 4.
        int providesUrl = g_img1.size() + g_img2.size() + small_img.size();
        String[] image= new String[providesUrl];
        String[] imageName= new String[g_img1Name.size() + g_img2Name.size() + small_imgName.size()];
        for (int i = 0; i < g_img1.size(); i++) {
            image[i] = g_img1.get(i);
            imageName[i] = g_img1Name.get(i);
        }
        for (int i = 0; i < g_img2.size(); i++) {
            image[i + g_img1.size()] = g_img2.get(i);
            imageName[i + g_img1.size()] = g_img2Name.get(i);
        }
        for (int i = 0; i < small_imgName.size(); i++) {
            image[i + g_img1.size() + g_img2.size()] = small_img.get(i);
            imageName[i + g_img1.size() + g_img2.size()] = small_imgName.get(i);
        }
        if (providesUrl>0){
            DownloadUtil.getInstance().downloadFiles(image, imageName, gif_path,new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String s) {
                        // Success and failure both count. With 5 files, finish runs on the fifth
                        // callback whatever the mix of outcomes.
                        downloadTimes[0]++;
                        if (downloadTimes[0]==image.length){
                            downloadFinish.finish();
                        }
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed() {
                        LogU.Le("AAAAAAAAAAAXXXWWWW","onDownloadFailed");
                        downloadTimes[0]++;
                        if (downloadTimes[0]==image.length){
                            downloadFinish.finish();
                        }
                    }
                });
        }else {
            downloadFinish.finish();
        }

    }

    private interface DownloadFinish {
        void finish();
    }

    /**
     * Restarts the reading-time clock used by onPause and showExitLoginDialog, and re-syncs the
     * pager and audio after another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 计时开始
        uid= SharepUtils.getUserUSER_ID(this);
        startTime = TimerUtil.getSecondTimestampTwo(new Date());
        if (mDataAdapter.toVideoActivity) {
            mDataAdapter.toVideoActivity = false;
            mRecyclerView.backToOri();
        }

        // After the background moves of LIANDU or FUDU, the visible page may lag behind
        // positionNow. It is scrolled there, or redrawn when it already matches.
        if (LIANDU || FUDU){
            int first;
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                first = layoutManager.findFirstVisibleItemPosition();
                if (positionNow != first) {
                    mDataAdapter.setAppisenterbackground(true);
                    mRecyclerView.scrollToPosition(positionNow);
                    mDataAdapter.notifyDataSetChanged();
                }else {
                    mDataAdapter.setAppisenterbackground(true);
                    mDataAdapter.notifyallitem(positionNow);
                }
            }
        }

        // 已是SVIP时关闭购买弹窗
        if (GetSVipInfo.judgeSVipInfo(mContext)){
            if (buyDialog!=null&&buyDialog.isShowing()){
                buyDialog.dismiss();
            }
        }

        // Only a return from onPause re-evaluates whether the ad container should show.
        if (ispause) {
            hideAd();
        }
        ispause = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MobclickAgent.onPageStart("英语点读详情页");
        MobclickAgent.onResume(this);

        // The audio is rebuilt after a tool or rank screen, because their launch removed the
        // player listener.
        if (needfefsong){
            StopAll();
            setDianDu();
            setPlayingPosition(2);
            needfefsong = false;
            mDataAdapter.refPlaySkyListener();
            mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(),positionNow );
        }

    }

    /**
     * Wires every button to MyListener and the settings controls to preferences.
     */
    private void listener() {
        MyListener myListener = new MyListener();
        deviceScreenListener = new DeviceScreenListener(this);
        iv_diandu_pause.setOnClickListener(myListener);
        button.setOnClickListener(myListener);
        bt_backtohome.setOnClickListener(myListener);
        tv_web_off.setOnClickListener(myListener);
        iv_content_back.setOnClickListener(myListener);
        setting.setOnClickListener(myListener);
        again.setOnClickListener(myListener);
        follow.setOnClickListener(myListener);
        ll_link.setOnClickListener(myListener);
        aswitch_showkuang.setOnClickListener(myListener);
        sw_yibian.setOnClickListener(myListener);
        sw_liangbian.setOnClickListener(myListener);
        sw_sanbian.setOnClickListener(myListener);
        jian.setOnClickListener(myListener);
        jia.setOnClickListener(myListener);
        btn_close.setOnClickListener(myListener);
        exit.setOnClickListener(myListener);
        show_note.setOnClickListener(myListener);
        tv_yema.setOnClickListener(myListener);
        ll_back.setOnClickListener(myListener);
        iv_exit.setOnClickListener(myListener);
        tv_mulu.setOnClickListener(myListener);
        tv_share.setOnClickListener(myListener);
        tv_dayin.setOnClickListener(myListener);
        iv_tool_open.setOnClickListener(myListener);
        li_tool_close.setOnClickListener(myListener);
        buy_book.setOnClickListener(myListener);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // During FUDU the pager consumes all its touches once fu_hua is set; otherwise
                // touches pass through.
                if (FUDU) {
                    return fu_hua;
                } else {
                    return false;
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Speed is progress divided by 100 and rounded to one decimal, plus 0.5: 0 gives
                // 0.5X, 50 gives 1.0X and 100 gives 1.5X. The jia and jian buttons step by 10, or
                // 0.1X.
                float f1 = Float.parseFloat(txfloat(progress, 100));
                f1 = (float) (f1 + 0.5);
                beisu.setText(f1 + "X");
                editor.putFloat("x_yusu", f1);
                editor.putInt("progress", progress);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar_jiangetime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                editor.putInt("jiangetime", progress);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //滑动停止时，对滑动的试图进行判断，根据判断的结果弹回设置好的位置
                int progress = preferences.getInt("jiangetime", 2);
                int[] seekbarStatus = new int[]{0, 1, 2, 3, 4, 5};

                int disMIn = (int) Math.abs(Math.abs(seekbarStatus[0]) - progress);
                int finalP = 0;
                for (int i = 1; i < seekbarStatus.length; i++) {
                    int absInt = (int) Math.abs(Math.abs(seekbarStatus[i]) - progress);
                    if (absInt < disMIn) {
                        disMIn = absInt;
                        finalP = i;
                    }
                }
                seekBar_jiangetime.setProgress(seekbarStatus[finalP]);
            }
        });
        deviceScreenListener.register(new DeviceScreenListener.ScreenStateListener() {

            @Override
            public void onUserPresent() {
                try {
                    if (LIANDU || FUDU) {
                        // After unlock in LIANDU or FUDU, the outer scroll view goes back to the
                        // top.
                        scrollview.scrollTo(0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("zjq", "屏幕解锁且可以正常使用");
            }

            @Override
            public void onScreenOn() {
                screen_ison = true;
                if (preferences.getBoolean("sleepswitch_show", false)) {
                    // Restarts the countdown with the seconds left: an end of 1600 at a current
                    // time of 1300 leaves 300 seconds.
                    anticlockwise.initTime(sleep_endtime - Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date())));
                    anticlockwise.reStart();
                }
            }

            @Override
            public void onScreenOff() {
                screen_ison = false;
                if (preferences.getBoolean("sleepswitch_show", false)) {
                    // Stopping while the screen is off means onScreenOn recomputes the remainder
                    // from sleep_endtime.
                    anticlockwise.stop();
                }
            }

        });
        switch_read_fanyi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            editor.putBoolean("read_fanyi", isChecked);
            editor.apply();
        });
        switch_hide_fanyi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            editor.putBoolean("show_fanyi", isChecked);
            editor.apply();
        });
        // Redraws the current page so that hotspot frames follow the new setting.
        aswitch_showkuang.setOnCheckedChangeListener((buttonView, isChecked) -> {
            editor.putBoolean("switch_show", isChecked);
            editor.apply();
            mDataAdapter.notifyallitem(positionNow);
        });
        // Checking a switch stores its count, and unchecking changes nothing. The re-sync then
        // checks the stored count again, so the active switch cannot be turned off directly.
        sw_yibian.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editor.putInt("sw_readnumber", 1);
            }
            editor.apply();
            setSwStatusOfReadNumber();
            mDataAdapter.notifyallitem(positionNow);
        });

        sw_liangbian.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editor.putInt("sw_readnumber", 2);
            }
            editor.apply();
            setSwStatusOfReadNumber();
            mDataAdapter.notifyallitem(positionNow);
        });

        sw_sanbian.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editor.putInt("sw_readnumber", 3);
            }
            editor.apply();
            setSwStatusOfReadNumber();
            mDataAdapter.notifyallitem(positionNow);
        });


    }

    /**
     * The follow button is hidden when neither a vas price nor a book price exists. Otherwise
     * is_pingce decides. The page, setting and follow guides are then tried, and any exception
     * here is swallowed.
     */
    private void GenShowOrNo() {
        try {
            if ("0".equals(vas_price) && "0".equals(homeUnitNewBean.getData().getPrice_yuan())) {
                follow.setVisibility(View.GONE);
            } else {
                if (is_pingce == 1) {
                    follow.setVisibility(View.VISIBLE);
                } else {
                    follow.setVisibility(View.GONE);
                }
            }
            page_yindao();
            setting_yindao();
            gendu_yindao();
        } catch (Exception e) {
        }
    }

    /**
     * True when the current page has at least one hotspot marked as a spoken test with English
     * text. The second count cannot change that answer, because such a hotspot already has English
     * text.
     */
    private boolean canGenDu() {

        boolean hasSpenkTest = false;
        boolean flag = false;
        if (positionNow < allPagelist.size() && allPagelist.get(positionNow) != null
                && allPagelist.get(positionNow).getPartdata() != null && allPagelist.get(positionNow).getPartdata().getPic_part() != null) {

            List<NotePicContentBean.Data.Pic_part> pic_part = allPagelist.get(positionNow).getPartdata().getPic_part();
            if (pic_part != null) {
                for (int i = 0; i < pic_part.size(); i++) {
                    if (pic_part.get(i).getIs_spokentest() == 1 && StringUtils.isNotEmpty(pic_part.get(i).getEnglish())) {
                        hasSpenkTest = true;
                    }
                }
                if (hasSpenkTest) {
                    if (positionNow < allPagelist.size() && allPagelist.get(positionNow) != null
                            && allPagelist.get(positionNow).getPartdata() != null && allPagelist.get(positionNow).getPartdata().getPic_part() != null) {
                        NotePicContentBean.Data data = allPagelist.get(positionNow).getPartdata();
                        int num = 0;
                        for (int i = 0; i < data.getPic_part().size(); i++) {
                            if (TextUtils.isEmpty(data.getPic_part().get(i).getEnglish())) {
                                num++;
                            }
                        }
                        if (num != (data.getPic_part().size())) {
                            flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * For a loaded page, it toasts when there are no hotspots (in DIANDU, or FUDU while choosing;
     * LIANDU says the page will be skipped) and shows the bottom bar except in FUDU. An unloaded
     * page toasts only when its showToast flag is set.
     */
    private void checkBottom() {
        if (positionNow < allPagelist.size()) {
            if (allPagelist.get(positionNow) != null) {
                if ((allPagelist.get(positionNow).getPartdata() != null) && (allPagelist.get(positionNow).getPartdata().getPic_part() != null)) {
                    if (allPagelist.get(positionNow).getPartdata().getPic_part().size() == 0) {
                        if (DIANDU || (FUDU && mDataAdapter.chose)) {
                            ToastUtil.showShort(getApplicationContext(), "此页无点读");
                        } else if (LIANDU) {
                            ToastUtil.showShort(getApplicationContext(), "此页无点读,即将自动跳过");
                        }
                    }
                    if (!FUDU) {
                        bottom.setVisibility(View.VISIBLE);
                    } else {
                        bottom.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (allPagelist.get(positionNow).isShowToast()) {
                        ToastUtil.showShort(getApplicationContext(), "此页无点读");
                    }
                }
            }
        }

    }

    /**
     * Records the class id, then sets the title from the flattened catalogue. It also stores the
     * unit index under "MuLu_p" so the catalogue popup scrolls to it. With several matches, the
     * last one wins.
     */
    private void setMyTitle() {
        RecordOfMulu(cid);
        if (list_quanshu != null && list_quanshu.size() != 0) {
            for (int i = 0; i < list_quanshu.size(); i++) {
                if (cid.equals("" + list_quanshu.get(i).getId())) {
                    String unitName = list_quanshu.get(i).getUnit_name();
                    String keName = list_quanshu.get(i).getKeName();
                    editor.putInt("MuLu_p", list_quanshu.get(i).getNumber());
                    editor.apply();
                    tv_home_title.setText(unitName + "-" + keName);
                }
            }
        }
    }

    // Flattens the catalogue into list_quanshu and remembers the first lesson that needs login
    private void getDataIdList() {
        // Units are numbered by position, each lesson is marked first or last in its unit, and
        // lessons are added in unit order. For example, if the first login lesson's first page has
        // page_prev 6, prevPage1 becomes 5.
        list_quanshu = new ArrayList<>();
        for (int i = 0; i < list_mulu.size(); i++) {
            for (int j = 0; j < list_mulu.get(i).getClasses().size(); j++) {
                HomeUnitNewBean.Data.List1.Classes classes = list_mulu.get(i).getClasses().get(j);
                classes.setUnit_name(list_mulu.get(i).getName());
                classes.setNumber(i);
                classes.setKeName(classes.getName());
                if (j == list_mulu.get(i).getClasses().size() - 1) {
                    classes.setLast(true);
                }
                if (j == 0) {
                    classes.setFirst(true);
                }
                list_quanshu.add(classes);
                if (classes.getIs_login() == 1 && "".equals(prevPage_isLogin)) {
                    prevPage_isLogin = classes.getFirst_pid();
                    for (int k = 0; k < allPagelist.size(); k++) {
                        if (allPagelist.get(k).getId().equals(prevPage_isLogin)) {
                            try {
                                prevPage1 = allPagelist.get(k).getPage_prev() - 1;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats with US symbols so the result always uses a dot and Float.parseFloat accepts it
     * under any device locale: 37 over 100 gives "0.4".
     */
    public String txfloat(int a, int b) {
        return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format((float) a / b);
    }

    /**
     * Returns to DIANDU: the pause button shows, the link offers LIANDU, and the current page's
     * audio is handed to the adapter again for the new mode.
     */
    private void setDianDu() {
        iv_diandu_pause.setVisibility(View.VISIBLE);
        setStateOfReading("diandu");
        link.setText("连读");
        img_link.setImageResource(R.drawable.icon_liandu);
        if (mDataAdapter != null && allPagelist != null && allPagelist.size() > positionNow) {
            mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
        }
    }

    /**
     * Switches to LIANDU and hides the pause button. The link then offers DIANDU, and the page
     * audio is handed over again.
     */
    private void setLianDu() {
        setStateOfReading("liandu");
        iv_diandu_pause.setVisibility(View.GONE);
        link.setText("点读");
        img_link.setImageResource(R.drawable.icon_diandu);
        if (mDataAdapter != null && allPagelist != null && allPagelist.size() > positionNow) {
            mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
        }
    }


    /**
     * Request codes: 1 spoken test, 2 re-login after a takeover, 3 and 4 login from the login
     * dialog, 5 book purchase, 6 rank, 7 vas purchase. Result code 1 triggers a purchase refresh.
     * For 2 to 4, anything else closes a tool-launched screen that has no free page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            setDianDu();
        } else if (requestCode == 2 || requestCode == 3 || requestCode == 4) {
            if (resultCode == 1) {
                getBookIsBuy(requestCode);
            } else if (isTool == 1 && gratis == -1) {
                finish();
            }
        } else if (requestCode == 5) {
            if (resultCode == 1) {
                istankuang = false;
                if (buyDialog != null)
                    buyDialog.dismiss();
            }
            // Result codes 1 and 2 count as a purchase attempt, so a failure may be toasted.
            show_toast = resultCode == 1 || resultCode == 2;
            getBookIsBuy(5);
        } else if (requestCode == 6) {
            if (resultCode == 1) {
                // The rank screen returned 1, so the page's cached data is dropped and fetched
                // again.
                mDataAdapter.clearItem(positionNow);
                clearPageData(positionNow);
                initTopAndBottom(positionNow);
            }
        } else if (requestCode == 7) {
            show_toast = resultCode == 1 || resultCode == 2;
            getBookIsBuy(7);
        }
    }

    /**
     * Nulling partdata is what makes initTopAndBottom refetch this page. The adapter is given the
     * list again so it sees the change.
     */
    private void clearPageData(int positionNow) {
        allPagelist.get(positionNow).setPartdata(null);
        allPagelist.get(positionNow).setPic_main_id(null);
        allPagelist.get(positionNow).setPic(null);
        allPagelist.get(positionNow).setPic_note(null);
        allPagelist.get(positionNow).setAdd_page(null);
        allPagelist.get(positionNow).setWidth(0);
        mDataAdapter.setDataList(allPagelist);
    }

    /**
     * The LIANDU position is saved before playback stops, then the adapter's pending messages and
     * the shared player are stopped.
     */
    private void StopAll() {
        setPlayingPosition(1);
        MediaPlay.stopMedia();
        mDataAdapter.handler.removeCallbacksAndMessages(null);
        StarrySky.with().stopMusic();
    }

    /**
     * Any flag but 1 resets the playback index to 0, clears the stored LIANDU song id and resets
     * read_time to 1. Flag 1 saves the player's current index, but only in LIANDU.
     */
    private void setPlayingPosition(int flag) {
        if (flag != 1) {
            mDataAdapter.playingPosition = 0;
            SharepUtils.setString_info(mContext, "", "liandusongid");
            mDataAdapter.read_time = 1;
            SharepUtils.setString_info(mContext, mDataAdapter.read_time + "", "liandureadtime");
        } else if (LIANDU) {
            mDataAdapter.playingPosition = StarrySky.with().getPlayingPosition();
            SharepUtils.setString_info(mContext, mDataAdapter.read_time + "", "liandureadtime");
        }
    }

    /**
     * Re-reads purchase state after login or purchase, then acts on the caller's type. This
     * request carries no tag, so destroy_2 does not cancel it.
     */
    private void getBookIsBuy(int type) {

        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(Reading2ContentActivity.this));
        map.put("key", SharepUtils.getUserUSER_KEY(Reading2ContentActivity.this));
        map.put("bookid", bid);
        if ("dx".equals(getString(R.string.app_name_s))){
            map.put("bookid_self", SharepUtils.getString_info(this, "main_1_bookid"));
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DIANDU_HASBUY;
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(map).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(Reading2ContentActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();

                LogU.Le("okhttpurl", "response=" + response);
                HasBuyBean bean = gson.fromJson(response, HasBuyBean.class);
                int code = bean.getCode();
                if (code == 2000) {
                    vas_buy = bean.getData().getVas_buy();
                    is_new_vas = bean.getData().getIs_new_vas();
                    spoken_count = bean.getData().getSpoken_count();
                    spoken_days = bean.getData().getSpoken_days();
                    String isbuy = bean.getData().getHasbuy();
                    // judgeSVipInfo overrides the server and counts as bought for every check
                    // below.
                    if (GetSVipInfo.judgeSVipInfo(mContext)) {
                        isbuy = "1";
                    }
                    homeUnitNewBean.getData().setHasbuy(isbuy);
                    list_mulu = homeUnitNewBean.getData().getList();

                    madapter.clear();
                    madapter.addAll(list_mulu);
                    madapter.setIsBuy(isbuy);

                    // Type 2 (re-login after a takeover) re-activates the first visible page with
                    // the new state.
                    if (type == 2) {

                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        int firstVisibleItem = 0;
                        if (layoutManager != null) {
                            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        }
                        initTopAndBottom(firstVisibleItem);

                    } else if (type == 3) {
                        if (isVas()) {
                            startZengzhiBuyPage();
                            return;
                        }
                        if ("0".equals(isbuy)&&(!GetSVipInfo.judgeSVipInfo(mContext))) {
                            startBuyPage();
                            return;
                        }
                        jumpToPosition(jumppage);
                    }else if (type==4){
                        if (isTool == 1) {
                            if (gratis == -1) {
                                if ("0".equals(isbuy)&&(!GetSVipInfo.judgeSVipInfo(mContext))) {
                                    showBuyDialog();

                                }else {
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                                    int firstVisibleItem = 0;
                                    if (layoutManager != null) {
                                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                                    }
                                    initTopAndBottom(firstVisibleItem);

                                }

                            }else {
                                if (!"0".equals(isbuy)){
                                    mRecyclerView.smoothScrollToPosition(jumppage);
                                }
                            }
                        }else {
                            if (!"0".equals(isbuy)){
                                mRecyclerView.smoothScrollToPosition(jumppage);
                            }
                        }
                    }else if (type==5){
                        hideAd();
                        if ("1".equals(isbuy)){
                            ToastUtil.showShort(getApplicationContext(),"解锁成功！");
                            if (isTool==1){
                                if (gratis==-1){

                                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                                    int firstVisibleItem = 0;
                                    if (layoutManager != null) {
                                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                                    }
                                    initTopAndBottom(firstVisibleItem);

                                }

                            }
                        }else {
                            if (show_toast) {
                                show_toast = false;
                                ToastUtil.showShort(getApplicationContext(),"解锁失败！");
                            }
                        }
                    }else if (type==7){
                        if ("1".equals(vas_buy)){
                            hideAd();
                            ToastUtil.showShort(getApplicationContext(),"解锁成功！");

                        }else {
                            if (show_toast) {
                                show_toast = false;
                                ToastUtil.showShort(getApplicationContext(),"解锁失败！");
                            }
                        }
                    }
                    // The pending locked page is forgotten after any successful refresh.
                    jumppage=0;

                } else if (code == 2099) {
                    // A takeover clears the locked-page flow before the re-login dialog.
                    istankuang = false;
                    if (buyDialog != null && buyDialog.isShowing()) {
                        buyDialog.dismiss();
                    }

                    HttpUtils.AgainLogin2();
                    showExitLoginDialog();
                } else if (code == 1002) {
                    // no message for this code
                } else {
                    Toast.makeText(Reading2ContentActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }


        });
    }






    /**
     * Fills the catalogue, binds the page list and activates the start page. The catalogue is
     * fetched only when the intent did not carry it. In both paths initTopAndBottom runs before
     * getDataIdList, so prevPage1 is still 0 during the first activation.
     */
    private void getmuluData(int pos) {
        if (homeUnitNewBean==null){
            String url = NetConfig.HOME_UNIT_NEW;
            Map<String, String> params = new HashMap<>();
            params.put("bid", bid);
            if ("dx".equals(getString(R.string.app_name_s))){
                params.put("bookid_self", SharepUtils.getString_info(this,"main_1_bookid"));
            }
            params.put("uid", SharepUtils.getUserUSER_ID(Reading2ContentActivity.this));
            params.put("key", SharepUtils.getUserUSER_KEY(Reading2ContentActivity.this));
            OkHttpUtils.get().url(url).tag(getLocalClassName())
                    .params(params)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!call.isCanceled()) {
                        OkHttpUtils.getInstance().cancelTag(getLocalClassName());
                        bannerContainer.setVisibility(View.INVISIBLE);
                        isFinish = true;
                        handler.sendEmptyMessage(18);
                        againtype = 1;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        exit_fudu();
                    }
                }
                @Override
                public void onResponse(String response, int id) {
                    ll_nonetempty.setVisibility(View.GONE);
                    setStatusBar_mainColor();
                    bannerContainer.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    Gson gson = new Gson();
                    homeUnitNewBean = gson.fromJson(response, HomeUnitNewBean.class);
                    // The buy-tip flag is stored before the code is checked.
                    SharepUtils.setString_info(mContext, homeUnitNewBean.getData().getShow_buy_tip(), "show_buy_tip_diandushu");
                    list_mulu = homeUnitNewBean.getData().getList();
                    int code = homeUnitNewBean.getCode();
                    if (code == 2000) {
                        madapter.clear();
                        madapter.addAll(list_mulu);
                        madapter.setIsBuy(homeUnitNewBean.getData().getHasbuy());
                        mDataAdapter.setDataList(allPagelist);
                        mRecyclerView.scrollToPosition(pos);
                        mDataAdapter.notifyDataSetChanged();
                        vas_buy = homeUnitNewBean.getData().getVas_buy();
                        vas_price= homeUnitNewBean.getData().getVas_price();
                        is_new_vas= homeUnitNewBean.getData().getIs_new_vas();
                        spoken_count= homeUnitNewBean.getData().getSpoken_count();
                        spoken_days= homeUnitNewBean.getData().getSpoken_days();
                        initTopAndBottom(pos);
                        getDataIdList();

                    }
                }
            });
        }else {
            mDataAdapter.setDataList(allPagelist);
            mRecyclerView.scrollToPosition(pos);
            mDataAdapter.notifyDataSetChanged();
            initTopAndBottom(pos);
            list_mulu = homeUnitNewBean.getData().getList();
            madapter.clear();
            madapter.addAll(list_mulu);
            madapter.setIsBuy(homeUnitNewBean.getData().getHasbuy());
            getDataIdList();

        }

    }



    /**
     * Unanimated jump. isjump stops onScrolled from marking a user scroll, and the page is
     * re-activated and redrawn even when the index is unchanged.
     */
    private void jumpToPosition(int position) {
        mRecyclerView.backToOri();
        isjump = true;
        mDataAdapter.showerror = false;
        mRecyclerView.scrollToPosition(position);
        setPlayingPosition(2);
        initTopAndBottom(position);
        mDataAdapter.alreadyFlicker=false;
        mDataAdapter.notifyItemChanged(position);
    }




    /**
     * Dims this window while a popup is open, and popwindow's dismiss listener restores it to 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Type 1 is the catalogue at two thirds of the screen height. Any other type is the settings
     * popup, which shows the translation row only for books whose subject is English. It returns
     * without showing when the catalogue data is still missing. Both popups are four fifths of the
     * screen width and centred on the top bar.
     */
    private void popwindow(View layout, int type) {
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (type == 1) {
            popupWindow.setHeight(height * 2 / 3);
        } else {
            RelativeLayout iv_over = (RelativeLayout) read_shezhi.findViewById(R.id.read_fanyi);
            if (homeUnitNewBean!=null){
                if ("英语".equals(homeUnitNewBean.getData().getBook_subject())) {
                    iv_over.setVisibility(View.VISIBLE);
                } else {
                    iv_over.setVisibility(View.GONE);
                }
            }else {
                return;
            }
        }
        backgroundAlpha(0.5f);
        popupWindow.setWidth(width * 4 / 5);
        popupWindow.setOutsideTouchable(false);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                popupWindow.dismiss();
                return true;
            }
            return false;
        });
        popupWindow.setTouchInterceptor((v, event) -> {
            // 这里如果返回true的话，touch事件将被拦截
            // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            int x = (int) event.getX();
            int y = (int) event.getY();
            // A press beyond the popup's left, right or top edge is consumed for the settings
            // popup. For the catalogue it is consumed only when y is at or below two thirds of the
            // height, which a press above the top edge never is.
            if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= width * 4 / 5 || y < 0)) {
                if (type == 1) {

                    return y >= height * 2 / 3;
                } else {
                    return true;
                }
            }
            return event.getAction() == MotionEvent.ACTION_OUTSIDE;// 点击外部区域需要用到
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // The reused layout may still sit in the previous popup's container. Clearing that
        // container frees it, since a view can have only one parent.
        if (layout != null && layout.getParent() != null) {
            ViewGroup p = (ViewGroup) layout.getParent();
            p.removeAllViews();
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(top, Gravity.CENTER, 0, 0);
        }
        // "p_item" is read here but not written in this class.
        if (preferences.getInt("p_item", -1) != -1) {
            recylcerview_mulu.smoothScrollToPosition(preferences.getInt("p_item", -1));
        }
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
    }
    /**
     * initYeMaDialog must have run first, which happens once the start page is found. The tap
     * handler checks myYeMaAdapter for null for that reason.
     */
    private void showYeMaDialog() {
        mYeMaDialog.show();
    }
    /**
     * Builds the page-number sheet as an 8-column grid of the pages that have a printed page
     * label. Each such page stores its index in that filtered list as pos_yema, which the tap
     * handler uses to highlight the current page. The side entry is hidden when no page has a
     * label.
     */
    private void initYeMaDialog() {
        View view = View.inflate(this, R.layout.studytool_menu, null);
        mYeMaDialog = new FullScreenDialog(this, R.style.dialog_bottom_full, view);
        mYeMaDialog.setCanceledOnTouchOutside(true);
        mYeMaDialog.setCancelable(true);
        Window window = mYeMaDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_bottom_full);
        TextView close_menu = (TextView) view.findViewById(R.id.close_menu);
        close_menu.setOnClickListener(v -> {
            if (mYeMaDialog != null && mYeMaDialog.isShowing()) {
                mYeMaDialog.dismiss();
            }
        });
        RecyclerView mulu_recyclerView = (RecyclerView) view.findViewById(R.id.mulu_recyclerView);
        mulu_recyclerView.setLayoutManager(new GridLayoutManager(this, 8));
        myYeMaAdapter = new DianduPageAdapter(mContext, handler);
        mulu_recyclerView.setAdapter(myYeMaAdapter);
        List<AllPageDataBean.DataBean> allPagelist1 = new ArrayList<>();
        for (int i = 0; i < allPagelist.size(); i++) {
            if (StringUtils.isNotEmpty(allPagelist.get(i).getPage())) {
                allPagelist.get(i).setPos_yema(allPagelist1.size());
                allPagelist1.add(allPagelist.get(i));
            }
        }
try {
    myYeMaAdapter.setDataList(allPagelist1);
    if (allPagelist1.size() != 0) {
        ll_yemacebian.setVisibility(View.VISIBLE);
    } else {
        ll_yemacebian.setVisibility(View.GONE);
    }
}catch (Exception e){
    ll_yemacebian.setVisibility(View.GONE);
}

        window.setContentView(view);
        int height;
        // From API level 30 the current window bounds give the height, and earlier versions use
        // the display metrics. The sheet takes three fifths of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager windowManager = getWindowManager();
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            height = windowMetrics.getBounds().height();
        } else {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            height = dm.heightPixels;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height * 3 / 5);
    }
    /**
     * Called before most navigation and dialogs so no FUDU state carries over. In FUDU it restores
     * DIANDU, the tool panel as it was, the page-number side entry and the bottom bar, and clears
     * the adapter's range-picking state. Otherwise it only stops playback and sets DIANDU.
     */
    private void exit_fudu() {

        StopAll();
        if (FUDU){
            setDianDu();
            try {
                mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(),positionNow);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (is_open) {
                li_tool_close.setVisibility(View.GONE);
                li_tool_open.setVisibility(View.VISIBLE);
            } else {
                li_tool_close.setVisibility(View.VISIBLE);
                li_tool_open.setVisibility(View.GONE);
            }
            if (myYeMaAdapter.getDataList() != null && myYeMaAdapter.getDataList().size() != 0) {
                ll_yemacebian.setVisibility(View.VISIBLE);
            } else {
                ll_yemacebian.setVisibility(View.GONE);
            }
            mDataAdapter.chose = true;
            mDataAdapter.begin = 0;
            handler.sendEmptyMessage(7);
            fu_hua = false;
            bottom.setVisibility(View.VISIBLE);
            mDataAdapter.first = true;
            mDataAdapter.last = false;
            exit.setVisibility(View.INVISIBLE);
            mDataAdapter.b = false;
            mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(),positionNow);
        }else {
            setDianDu();
        }




    }

    //记录当前目录项id
    private void RecordOfMulu(String id) {
        // Stores the class id as an int under "id_mulu".
        editor.putInt("id_mulu", Integer.parseInt(id));
        editor.apply();
    }

    /**
     * Logs reading time for a logged-in user. The span from onResume to now is kept only when it
     * is more than 5 seconds and less than 8 hours (28800 seconds): a start of 1000 and an end of
     * 1300 records 300. When finishing, the teardown runs here instead of in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("英语点读详情页");
        ispause = true;
        MobclickAgent.onPause(this);
        boolean finishing = isFinishing();
        if (StringUtils.isNotEmpty(uid)) {
            int endTime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
            String re_time = "" + (endTime - Integer.parseInt(startTime));
            if (Integer.parseInt(re_time) > 5 && Integer.parseInt(re_time) < (8 * 60 * 60)) {
                UserRecord.UserTime userTime = new UserRecord.UserTime();
                userTime.setBegin(TimerUtil.getDataByTimestamp(startTime));
                userTime.setEnd(TimerUtil.getDataByTimestamp(endTime + ""));
                ArrayList<UserRecord.UserTime> userTimes = new ArrayList<>();
                userTimes.add(userTime);
                UserRecord userRecord = new UserRecord();
                userRecord.setUid(uid);
                userRecord.setType("2");
                userRecord.setUsetime(userTimes);
                userRecord.setValue(re_time + "");
                userRecord.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
                userRecord.setVersion(SystemUtil.getAppVersion(mContext));
                userRecord.setSetting("online");
                userRecord.setApp_name(getString(R.string.app_name_s));
                userRecord.setCv(SystemUtil.getAppCodeVersion() + "");
                userRecord.setFrom("android");
                JsonFileUtils.createJson(mContext, userRecord, false, false);
            }
        }

        if (finishing) {
            DoPhotoPrintKt.removePointRunnable();
            destroy_2();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first, then playback stops and the FUDU swipe lock is
        // released.
        super.onBackPressed();
        StopAll();
        fu_hua = false;
    }

    /**
     * A login state of "999" counts as logged in. Anything else shows the login dialog with the
     * given text and returns false.
     */
    public Boolean ReadingIsLogin(String content) {
        if (SharepUtils.isLogin2(Reading2ContentActivity.this).equals("999")) {
            return true;
        } else {
            showAlertDialog(content);
            return false;
        }
    }

    /**
     * A single instance: a second call while the dialog is showing does nothing. "Cancel" closes
     * the screen when it was opened from a tool and no free page exists; otherwise the dialog
     * closes and the zoom is reset.
     */
    private void showBuyDialog() {
        if (buyDialog != null && buyDialog.isShowing()) {
            return;
        }
                buyDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure, "去解锁")
                        .setText(R.id.buyactivity_cancel, "取消")
                        .setText(R.id.buyactivity_sure_aler_tv1, "试看已结束，\n" + "购买后解锁本书所有内容")
                        .show();
        buyDialog.setCancelable(false);
        buyDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                    startBuyPage();
            mRecyclerView.backToOri();
                }
        );
        buyDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                    if (isTool == 1) {
                        if (gratis == -1) {
                            finish();
                        } else {
                            istankuang = false;
                            buyDialog.dismiss();
                            mRecyclerView.backToOri();
                        }
                    } else {
                istankuang = false;
                buyDialog.dismiss();
                mRecyclerView.backToOri();
                    }
                }
        );
    }

    /**
     * Opens the book purchase screen with request code 5, after leaving FUDU. The build matched by
     * app_name_s sells the stored main book id instead of this book's id.
     */
    private void startBuyPage() {
        if (FUDU) {
            exit_fudu();
        }
        //用于购买点读
        Intent intent = new Intent(Reading2ContentActivity.this, BuyActivity.class);
        Bundle bundle = new Bundle();
        GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
        if ("dx".equals(getString(R.string.app_name_s))) {
            goodsInfoBean.setGoods_id(SharepUtils.getString_info(Reading2ContentActivity.this, "main_1_bookid"));
        } else {
            goodsInfoBean.setGoods_id(homeUnitNewBean.getData().getBookid());
        }
        goodsInfoBean.setGoods_famous(homeUnitNewBean.getData().getBook_famous());
        goodsInfoBean.setGoods_type(1);
        goodsInfoBean.setGoods_lifespan(homeUnitNewBean.getData().getDays());
        goodsInfoBean.setGoods_price_point(homeUnitNewBean.getData().getPrice_point());
        goodsInfoBean.setGoods_price_yuan(homeUnitNewBean.getData().getPrice_yuan());
        GoodsInfoBean.BookInfo bookInfo = new GoodsInfoBean.BookInfo();
        bookInfo.setBook_title(homeUnitNewBean.getData().getBook_name() + "-" +
                homeUnitNewBean.getData().getBook_grade() +
                homeUnitNewBean.getData().getBook_ceci() +
                homeUnitNewBean.getData().getBook_subject());
        bookInfo.setBook_edition(homeUnitNewBean.getData().getBook_edition());
        bookInfo.setBook_id(homeUnitNewBean.getData().getBookid());
        bookInfo.setAliBook(false);
        goodsInfoBean.setBookInfo(bookInfo);
        Gson gson = new Gson();
        String goods_info_json = gson.toJson(goodsInfoBean);
        bundle.putString("goods_info_json", goods_info_json);
        intent.putExtras(bundle);
        startActivityForResult(intent, 5);
    }

    /**
     * Opens the vas purchase screen with request code 7. The point price is the yuan price times
     * 100: "12" gives "1200.0".
     */
    private void startZengzhiBuyPage() {
        if (FUDU) {
            exit_fudu();
        }
        //用于购买增值服务
        StopAll();
        setDianDu();
        Intent intent = new Intent(Reading2ContentActivity.this, BuyActivity.class);
        Bundle bundle = new Bundle();
        GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
        if ("dx".equals(getString(R.string.app_name_s))) {
            goodsInfoBean.setGoods_id(SharepUtils.getString_info(Reading2ContentActivity.this, "main_1_bookid"));
        } else {
            goodsInfoBean.setGoods_id("1");
        }
        goodsInfoBean.setGoods_famous(homeUnitNewBean.getData().getBook_famous());
        goodsInfoBean.setGoods_type(8);
        goodsInfoBean.setGoods_lifespan(homeUnitNewBean.getData().getDays());
        goodsInfoBean.setGoods_price_point(String.valueOf(new BigDecimal(vas_price).stripTrailingZeros().floatValue() * 100));
        goodsInfoBean.setGoods_price_yuan(vas_price);
        GoodsInfoBean.BookInfo bookInfo = new GoodsInfoBean.BookInfo();
        bookInfo.setBook_title("课本增值服务");
        bookInfo.setBook_edition(homeUnitNewBean.getData().getBook_grade() +
                homeUnitNewBean.getData().getBook_ceci() +
                homeUnitNewBean.getData().getBook_subject() +
                homeUnitNewBean.getData().getBook_edition());
        bookInfo.setBook_id(homeUnitNewBean.getData().getBookid());
        bookInfo.setAliBook(false);
        goodsInfoBean.setBookInfo(bookInfo);
        Gson gson = new Gson();
        String goods_info_json = gson.toJson(goodsInfoBean);
        bundle.putString("goods_info_json", goods_info_json);
        bundle.putInt("is_pingce", is_pingce);
        intent.putExtras(bundle);
        startActivityForResult(intent, 7);
    }

    /**
     * Handles a takeover: logs the reading time as onPause does, then stops audio and zoom. It
     * marks "is_need_resfresh" and offers re-login with request code 2.
     */
    private void showExitLoginDialog() {
        if (StringUtils.isNotEmpty(uid)) {
            int endTime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
            String re_time = "" + (endTime - Integer.parseInt(startTime));
            if (Integer.parseInt(re_time) > 5 && Integer.parseInt(re_time) < (8 * 60 * 60)) {
                UserRecord.UserTime userTime = new UserRecord.UserTime();
                userTime.setBegin(TimerUtil.getDataByTimestamp(startTime));
                userTime.setEnd(TimerUtil.getDataByTimestamp(endTime + ""));
                ArrayList<UserRecord.UserTime> userTimes = new ArrayList<>();
                userTimes.add(userTime);
                UserRecord userRecord = new UserRecord();
                userRecord.setUid(uid);
                userRecord.setType("2");
                userRecord.setUsetime(userTimes);
                userRecord.setValue(re_time + "");
                userRecord.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
                userRecord.setVersion(SystemUtil.getAppVersion(mContext));
                userRecord.setSetting("online");
                userRecord.setApp_name(getString(R.string.app_name_s));
                userRecord.setCv(SystemUtil.getAppCodeVersion() + "");
                userRecord.setFrom("android");
                JsonFileUtils.createJson(mContext, userRecord, false, false);
            }
        }
        exit_fudu();
        mRecyclerView.backToOri();
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        SharepUtils.setString_info(Reading2ContentActivity.this, "1", "is_need_resfresh");
        AlertDialog dialog = new AlertDialog.Builder(Reading2ContentActivity.this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录")
                .show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                    Intent intent = new Intent(Reading2ContentActivity.this, LoginActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isfinish", "1");
                    bundle.putString("is_need_resfresh", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
            dialog.dismiss();
                }
        );
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
                }
        );
    }

    /**
     * A single login dialog at a time. Confirming chooses request code 3 or 4 from show.
     * Cancelling marks "is_login_cancel" and, for a tool-launched screen with no free page, closes
     * the screen.
     */
    public void showAlertDialog(String content) {
        if (myDialog_login != null && myDialog_login.isShowing()) {
            return;
        }
        exit_fudu();
        mRecyclerView.backToOri();
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        SharepUtils.setString_info(mContext, "1", "is_need_resfresh");
                myDialog_login = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure, "去登录")
                        .setText(R.id.buyactivity_cancel, "取消")
                        .setText(R.id.buyactivity_sure_aler_tv1, content)
                        .show();
        myDialog_login.setCancelable(false);
        myDialog_login.setOnClickListener(R.id.buyactivity_sure, view -> {
            mRecyclerView.backToOri();
                    Intent intent = new Intent(mContext, LoginActivityNew.class);
                    Bundle bundle = new Bundle();
                    if (show) {
                        show = false;
                        bundle.putString("isfinish", "1");
                        bundle.putString("is_need_resfresh", "1");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    } else {
                        bundle.putString("isfinish", "1");
                        bundle.putString("is_need_resfresh", "1");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 4);
                    }
            istankuang = false;
            myDialog_login.dismiss();
                }
        );
        myDialog_login.setOnClickListener(R.id.buyactivity_cancel, view -> {
            SharepUtils.setString_info(mContext, "1", "is_login_cancel");
                    if (isTool == 1) {
                        if (gratis == -1) {
                            finish();
                        } else {
                            istankuang = false;
                            myDialog_login.dismiss();
                            mRecyclerView.backToOri();
                        }
                    } else {
                istankuang = false;
                mRecyclerView.backToOri();
                myDialog_login.dismiss();
                    }
                }
        );
    }
    /**
     * Returns false and shows the ad container only for a user without judgeSVipInfo whose VIP
     * value is not "0", whose "vip_config" is "1", who has not bought vas and whose book is not
     * priced above 0. Every other case hides the container and returns true.
     */
    private boolean hideAd() {
        if (!GetSVipInfo.judgeSVipInfo(mContext)
                && !"0".equals(SharepUtils.getUserIsVip(this))
                && "1".equals(SharepUtils.getString_info(Reading2ContentActivity.this, "vip_config"))
                && "0".equals(vas_buy)
                && (homeUnitNewBean.getData() == null
                || !(Float.parseFloat(homeUnitNewBean.getData().getPrice_yuan()) > 0))) {
            re_ads.setVisibility(View.VISIBLE);
            return false;
        }
        re_ads.setVisibility(View.GONE);
        return true;
    }

    /**
     * True for a free book (price 0) with a vas price that the user has not bought and no
     * judgeSVipInfo.
     */
    private boolean isVas() {
        return !GetSVipInfo.judgeSVipInfo(mContext) && homeUnitNewBean.getData() != null
                && Float.parseFloat(homeUnitNewBean.getData().getPrice_yuan()) == 0
                && "0".equals(vas_buy) && !"0".equals(vas_price);
    }

    /**
     * True for a priced book the user has not bought, without judgeSVipInfo, on a page whose
     * is_login is not "0".
     */
    private boolean isBuyBook() {
        return !"0".equals(homeUnitNewBean.getData().getPrice_yuan())
                && "0".equals(homeUnitNewBean.getData().getHasbuy())
                && !GetSVipInfo.judgeSVipInfo(mContext)
                && !"0".equals(allPageData.getData().get(positionNow).getIs_login());
    }

    /**
     * 返回 true表示需要购买或数据未加载，下面代码就不执行；返回false表示不需要购买，下面代码就执行
     */
    public boolean checkPurchase(boolean isNote) {
        // An unloaded page blocks the action with a "loading" toast. Notes on trial pages stay
        // open even under vas. A blocked note also switches the notes off before the vas purchase,
        // which needs login.
        LogU.Le("okhttpurl", "checkPurchase");
        if (allPagelist.get(positionNow).getPartdata() == null) {
            ToastUtil.showShort(mContext, "数据加载中，请稍候...");
            return true;
        }
        if (isNote ? isVas() && !isShikan() : isVas()) {
            if (isNote) {
                show_note.setBackground(mContext.getDrawable(R.drawable.btn_biji));
                mDataAdapter.setNoteShow(false);
            }
            if (ReadingIsLogin("请先登录")) {
                startZengzhiBuyPage();
            }
            return true;
        }
        return false;
    }

    /**
     * 指定页的口语测评数据
     */
    private String ifiytekData(int curPosition) {
        // Collects the current page's spoken-test hotspots with English text as JSON for the
        // spoken-test screen. It returns null when there are none, and also when the page is not
        // loaded, after posting message 13 to load it.
        List<NotePicContentBean.Data.Pic_part> pic_partX = new ArrayList<>();
        if (allPagelist.get(curPosition).getPartdata() != null) {
            List<NotePicContentBean.Data.Pic_part> pic_partX_old =
                    allPagelist.get(curPosition).getPartdata().getPic_part();
            for (int i = 0; i < pic_partX_old.size(); i++) {
                if (StringUtils.isNotEmpty(pic_partX_old.get(i).getEnglish())
                        && pic_partX_old.get(i).getIs_spokentest() == 1) {
                    NotePicContentBean.Data.Pic_part picpart = new NotePicContentBean.Data.Pic_part(pic_partX_old.get(i).getId(), pic_partX_old.get(i).getPid(), pic_partX_old.get(i).getTop(), pic_partX_old.get(i).getLeft(), pic_partX_old.get(i).getWidth(), pic_partX_old.get(i).getHeight(), pic_partX_old.get(i).getChinese(), pic_partX_old.get(i).getEnglish(), pic_partX_old.get(i).getSpoken_type(), pic_partX_old.get(i).getAudiooss(), pic_partX_old.get(i).getSong_id(), pic_partX_old.get(i).getPage_id());
                    pic_partX.add(picpart);
                }
            }
            if (pic_partX.size() > 0) {
                Gson gson = new Gson();
                return gson.toJson(pic_partX);
            } else {
                return null;
            }
        } else {
            handler.sendEmptyMessage(13);
            return null;
        }
    }

    private boolean isShikan() {
        // A trial page has watch_vas "1". The page's data must already be loaded.
        return "1".equals(allPagelist.get(positionNow).getPartdata().getWatch_vas());
    }

    private int read_number() {
        // Defaults to 1 when nothing is stored.
        return preferences.getInt("sw_readnumber", 1);
    }

    private void setSwStatusOfReadNumber() {
        // Unchecks all three first so exactly the stored count ends up checked. A stored value
        // outside 1 to 3 leaves all three off.
        sw_yibian.setChecked(false);
        sw_liangbian.setChecked(false);
        sw_sanbian.setChecked(false);
        switch (read_number()) {
            case 1:
                sw_yibian.setChecked(true);
                break;
            case 2:
                sw_liangbian.setChecked(true);
                break;
            case 3:
                sw_sanbian.setChecked(true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once, and onPause then runs the teardown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private int getDistanceToLeft(RecyclerView recyclerView, int i) {
        // Horizontal centre of the item in the list's coordinates, or 0 when the item is not laid
        // out.
        View view = recyclerView.getLayoutManager().findViewByPosition(i);
        if (view != null) {
            return view.getLeft() + view.getWidth() / 2;
        } else {
            return 0;
        }
    }
    static {
        // Runs when the class loads, so DIANDU is true before any instance exists.
        DIANDU = true;
    }


    /**
     * 工具导航
     */
    private void tool_yindao() {
        // Highlights the first laid-out tool entry of project_type "3". It shows only in DIANDU,
        // when no guide is pending, the adapter's box guide is not up and the preference is still
        // 0. yindao_tool is raised before posting so guides attempted in the meantime wait.
        if(!DIANDU) return;
        SharedPreferences preferencesnewuser = getSharedPreferences("NewbieGuide", MODE_PRIVATE);
        View viewById = null;
        int index = 0;
        for (int i = 0; i<jumplist.size(); i++) {
            if ("3".equals(jumplist.get(i).getProject_type())) {
                JumpToolsAdapter.MyViewHolder myViewHolder = (JumpToolsAdapter.MyViewHolder) ((RecyclerView) findViewById(R.id.le_title_list)).findViewHolderForAdapterPosition(i);
                if(myViewHolder != null){
                    viewById = myViewHolder.getTv_content_jumptool();

                    index = i;
                    break;
                }
            }
        }
        if(viewById == null) return;
        final int finalFindTool = index;
        final View finalViewById = viewById;
        boolean showNext = !yindao_tool&&!yindao_page&&!yindao_setting&&!yindao_gendu&&!yindao_biji;
        if(showNext && !mDataAdapter.kuang_yindao()){
            if(preferencesnewuser.getInt("tool_yindao",0) == 0){
                if(!old_yindao_tool){
                    yindao_tool = true;
                }

                // Posting waits until the view has laid out, so its position is known. The hint
                // sits 44 dp from the top, 12 dp right of the entry's centre.
                viewById.post(()->{
                    NewbieGuide.with(this).setLabel("tool_yindao").addGuidePage(
                            GuidePage.newInstance().setLayoutRes(R.layout.yindao_tool).addHighLightWithOptions(finalViewById, DianduHighlightOptionsKt.getOptions()).setOnLayoutInflatedListener((view, controller) -> {
                                View yindao_view = view.findViewById(R.id.yindao_view);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yindao_view.getLayoutParams();
                                layoutParams.topMargin = AppUtils.dp2px(44f);
                                RecyclerView viewById1 = findViewById(R.id.le_title_list);
                                layoutParams.leftMargin = getDistanceToLeft(viewById1, finalFindTool) + DisplayUtil.dip2px(mContext, 12f);
                            })
                    ).setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                            yindao_tool = true;
                            old_yindao_tool = true;
                            hideGuideOverlayMask();
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            // On removal the mask stays up if another guide is due, then each
                            // guide is tried again. The first eligible one raises its flag, which
                            // makes the rest wait.
                            yindao_tool = false;
                            if(hasMoreGuidesToShow()){
                                showGuideOverlayMask();
                            } else {
                                hideGuideOverlayMask();
                            }
                            // 传递下一个导航步骤
                            gendu_yindao();
                            setting_yindao();
                            biji_yindao();
                            page_yindao();

                            mDataAdapter.show_shipin_yindao();
                            mDataAdapter.show_diandu_yindao();
                            mDataAdapter.show_ziliao_yindao();
                        }
                    }).show();
                });
            }
        }

    }

    /**
     * 页
     */
    private void page_yindao() {
        // The page guide has no highlight and needs no posted layout pass. It uses the same gate
        // as the others, read from the "page_yindao" value.
        SharedPreferences preferencesnewuser = getSharedPreferences("NewbieGuide", MODE_PRIVATE);
        boolean showNext = !yindao_tool&&!yindao_page&&!yindao_setting&&!yindao_gendu&&!yindao_biji;
        if(showNext && !mDataAdapter.kuang_yindao()&&preferencesnewuser.getInt("page_yindao",0) == 0&&DIANDU){
            if(!old_yindao_page){
                yindao_page = true;
            }
            NewbieGuide.with(this).setLabel("page_yindao").addGuidePage(
                    GuidePage.newInstance().setLayoutRes(R.layout.yindao_page).setOnLayoutInflatedListener((view, controller) -> {
                        view.findViewById(R.id.yindao_view);
                    })
            ).setOnGuideChangedListener(new OnGuideChangedListener() {
                @Override
                public void onShowed(Controller controller) {
                    yindao_page = true;
                    old_yindao_page = true;
                    hideGuideOverlayMask();
                }

                @Override
                public void onRemoved(Controller controller) {
                    yindao_page = false;
                    if(hasMoreGuidesToShow()){
                        showGuideOverlayMask();
                    } else {
                        hideGuideOverlayMask();
                    }
                    // 传递下一个导航步骤
                    gendu_yindao();
                    setting_yindao();
                    biji_yindao();
                    tool_yindao();

                    mDataAdapter.show_shipin_yindao();
                    mDataAdapter.show_diandu_yindao();
                    mDataAdapter.show_ziliao_yindao();
                }
            }).show();
        }

    }

    /**
     * 笔记导航
     */
    private void biji_yindao() {
        // The note guide needs a visible note button and DIANDU. Its hint is placed 156 dp above
        // the button's top.
        SharedPreferences preferencesnewuser = getSharedPreferences("NewbieGuide", MODE_PRIVATE);

        boolean showNext = !yindao_tool&&!yindao_page&&!yindao_setting&&!yindao_gendu&&!yindao_biji;

        if(showNext && !mDataAdapter.kuang_yindao()&&preferencesnewuser.getInt("biji_yindao",0) == 0&&show_note.getVisibility() == View.VISIBLE&&DIANDU){
            if(!old_yindao_biji){
                yindao_biji = true;
            }
            show_note.post(()->{
                NewbieGuide.with(this).setLabel("biji_yindao").addGuidePage(
                        GuidePage.newInstance().addHighLightWithOptions(show_note, DianduHighlightOptionsKt.getOptions()).setLayoutRes(R.layout.yindao_biji).setOnLayoutInflatedListener((view, controller) -> {
                            View yindao_view = view.findViewById(R.id.yindao_view);

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yindao_view.getLayoutParams();
                            layoutParams.topMargin = show_note.getTop() - (DisplayUtil.dip2px(mContext, 156f));
                        })
                ).setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        yindao_biji = true;
                        old_yindao_biji = true;
                        hideGuideOverlayMask();
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        yindao_biji = false;
                        if(hasMoreGuidesToShow()){
                            showGuideOverlayMask();
                        } else {
                            hideGuideOverlayMask();
                        }
                        // 传递下一个导航步骤
                        page_yindao();
                        gendu_yindao();
                        setting_yindao();
                        tool_yindao();

                        mDataAdapter.show_shipin_yindao();
                        mDataAdapter.show_diandu_yindao();
                        mDataAdapter.show_ziliao_yindao();
                    }
                }).show();
            });

        }

    }

    /**
     * 悬浮跟读导航
     */
    private void gendu_yindao() {
        // The follow guide needs the follow button visible. Its hint is placed 160 dp above the
        // bottom bar's top.
        SharedPreferences preferencesnewuser = getSharedPreferences("NewbieGuide", MODE_PRIVATE);

        boolean showNext = !yindao_tool&&!yindao_page&&!yindao_setting&&!yindao_gendu&&!yindao_biji;
        if(showNext && !mDataAdapter.kuang_yindao()&&preferencesnewuser.getInt("gendu_yindao",0) == 0&&follow.getVisibility() == View.VISIBLE&&DIANDU){
            if(!old_yindao_gendu){
                yindao_gendu = true;
            }
            follow.post(()->{
                NewbieGuide.with(this)
                        .setLabel("gendu_yindao").addGuidePage(
                                GuidePage.newInstance().addHighLightWithOptions(follow, DianduHighlightOptionsKt.getOptions()).setLayoutRes(R.layout.yindao_gendu).setOnLayoutInflatedListener((view, controller) -> {
                                    View yindao_view = view.findViewById(R.id.yindao_view);
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yindao_view.getLayoutParams();
                                    layoutParams.topMargin = bottom.getTop() - (DisplayUtil.dip2px(mContext, 160f));
                                })
                        ).setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        yindao_gendu = true;
                        old_yindao_gendu = true;
                        hideGuideOverlayMask();
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        yindao_gendu = false;
                        if(hasMoreGuidesToShow()){
                            showGuideOverlayMask();
                        } else {
                            hideGuideOverlayMask();
                        }
                        // 传递下一个导航步骤
                        page_yindao();
                        setting_yindao();
                        biji_yindao();
                        tool_yindao();

                        mDataAdapter.show_shipin_yindao();
                        mDataAdapter.show_diandu_yindao();
                        mDataAdapter.show_ziliao_yindao();
                    }
                }).show();
            });

        }
    }

    /**
     * 设置菜单导航
     */
    private void setting_yindao() {
        // The settings guide needs the setting button visible. Its hint is placed 201 dp above the
        // bottom bar's top.
        SharedPreferences preferencesnewuser = getSharedPreferences("NewbieGuide", MODE_PRIVATE);

        boolean showNext = !yindao_tool&&!yindao_page&&!yindao_setting&&!yindao_gendu&&!yindao_biji;
        if(showNext && !mDataAdapter.kuang_yindao()&&preferencesnewuser.getInt("setting_yindao",0) == 0&&setting.getVisibility() == View.VISIBLE&&DIANDU){
            if(!old_yindao_setting){
                yindao_setting = true;
            }
            setting.post(()->{
                NewbieGuide.with(this).setLabel("setting_yindao").addGuidePage(
                        GuidePage.newInstance().addHighLightWithOptions(setting, DianduHighlightOptionsKt.getOptions()).setLayoutRes(R.layout.yindao_setting).setOnLayoutInflatedListener((view, controller) -> {
                            View yindao_view = view.findViewById(R.id.yindao_view);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yindao_view.getLayoutParams();
                            layoutParams.topMargin = bottom.getTop() - (DisplayUtil.dip2px(mContext, 201f));
                        })
                ).setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        yindao_setting = true;
                        old_yindao_setting = true;
                        hideGuideOverlayMask();
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        yindao_setting = false;
                        if(hasMoreGuidesToShow()){
                            showGuideOverlayMask();
                        } else {
                            hideGuideOverlayMask();
                        }
                        // 传递下一个导航步骤
                        page_yindao();
                        biji_yindao();
                        gendu_yindao();
                        tool_yindao();

                        mDataAdapter.show_shipin_yindao();
                        mDataAdapter.show_diandu_yindao();
                        mDataAdapter.show_ziliao_yindao();
                    }
                }).show();
            });

        }

    }

    private void cancelDialog() {

        // Keeping LIANDU only closes the dialog. Cancelling stops playback, returns to DIANDU and
        // drops a pending page-sheet close.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "继续连读")
                .setText(R.id.buyactivity_cancel, "取消连读")
                .setText(R.id.buyactivity_sure_aler_tv1, "是否取消连读？")
                .show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> dialog.dismiss());
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            StopAll();
            setDianDu();
            handler.removeMessages(9);
            dialog.dismiss();
        });

    }

    /**
     * 设置打印
     */
    private void dayin_show(int pos, int show) {
        // Updates for pages other than the current one are ignored. State 1 shows the print line
        // and enables print and zoom, 2 disables both, and 3 hides the line.
        if (pos != positionNow) return;
        mRecyclerView.setScrolling(false);
        if (show == 1) {
            view_dayinline.setVisibility(View.VISIBLE);
            tv_dayin.setClickable(true);
            mRecyclerView.setCanZoom(true);
        } else if (show == 2) {
            tv_dayin.setClickable(false);
            mRecyclerView.setCanZoom(false);
        } else if (show == 3) {
            view_dayinline.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is swallowed during a programmatic page move, so no tap can land mid-scroll.
        if (isScroll) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 关闭睡眠模式
     */
    private void close_sleepmode() {
        // Posted when the countdown ends or by message 27. It clears the times, stops playback
        // through exit_fudu and stores the switch as off, so the settings popup opens with it
        // unchecked.
        sleep_starttime = 0;
        sleep_endtime = 0;
        exit_fudu();
        editor.putBoolean("sleepswitch_show", false);
        editor.apply();
        anticlockwise.setVisibility(View.INVISIBLE);
    }


    /**
     * One click handler for all buttons, switching on the view id.
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_diandu_pause:
                    // Only acts in DIANDU: a playing clip is handed to the adapter's message 12
                    // and shows the pause icon, and a paused clip resumes.
                    if (Reading2ContentActivity.DIANDU) {
                        if (StarrySky.with().isPlaying()) {
                            mDataAdapter.handler.sendEmptyMessage(12);
                            iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_pause));
                        } else if (StarrySky.with().isPaused()) {
                            StarrySky.with().restoreMusic();
                            iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_play));
                        }
                    }
                    break;
                case R.id.bt_backtohome:
                    // Whether back closes the screen or only hides the empty view depends on
                    // isFinish.
                    if (isFinish) {
                        finish();
                    } else {
                        ll_nonetempty.setVisibility(View.GONE);
                        setStatusBar_mainColor();
                        bannerContainer.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        checkBottom();

                    }

                    break;
                case R.id.bt_chongshi:
                    // The wait dialog closes itself after 2 seconds through message 1, whatever
                    // the reload's outcome.
                    mDialog_error = DialogWhiteUtils.showWaitDialog(mContext, true, true);
                    handler.sendEmptyMessageDelayed(1, 2000L);
                    if (againtype == 1) {
                        mDataAdapter.showerror = false;
                        getAllPageOne();

                    } else {

                        initTopAndBottom(positionNow);

                    }
                    break;
                case R.id.tv_web_off:
                    // Both the close button and the catalogue back button leave every reading
                    // screen through the application object.
                    MyApplication.getInstance().exit_read_english();
                    break;
                case R.id.ll_back:
                    MyApplication.getInstance().exit_read_english();
                    break;

                case R.id.tv_share:
                    diandubutton.put("MingCheng", "分享");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    StopAll();
                    setDianDu();
                    initSharePopupWindow(re_main_readingcontent);
                    break;
                case R.id.tv_yema:
                    if (myYeMaAdapter == null) break;


                    // Highlights the current page in the grid by its filtered index, then stops
                    // audio before showing the sheet.
                    myYeMaAdapter.setPos(allPagelist.get(positionNow).getPos_yema());
                    myYeMaAdapter.notifyDataSetChanged();
                    StopAll();
                    setDianDu();

                    showYeMaDialog();

                    break;
                case R.id.iv_content_back:
                    finish();
                    break;
                case R.id.tv_mulu:
                    StopAll();
                    setDianDu();
                    diandubutton.put("MingCheng", "目录");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    madapter.notifyDataSetChanged();
                    try {
                        // The catalogue scrolls to the unit stored by setMyTitle, but only if the
                        // popup actually showed.
                        madapter.notifyItemRangeChanged(0, list_mulu.size() - 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    popwindow(view_mulu, 1);
                    if (popupWindow.isShowing()) {
                        recylcerview_mulu.smoothScrollToPosition(preferences.getInt("MuLu_p", 0));
                    }

                    break;
                case R.id.tv_dayin:
                    diandubutton.put("MingCheng", "打印");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    StopAll();
                    setDianDu();
                    // Stops audio first, then asks the adapter to print the current page's image.
                    mDataAdapter.getImaViewDayin(positionNow);

                    break;

                case R.id.exit:

                    exit_fudu();
                    break;

                case R.id.ll_link:
                    // Taps during a snap or a scroll are ignored, and all pending messages are
                    // dropped before the mode switch.
                    if (fling || mRecyclerView.getScrolling()) {
                        return;
                    }
                    handler.removeCallbacksAndMessages(null);
                    mDataAdapter.handler.removeCallbacksAndMessages(null);

                    try {
                        // The link label decides the direction. Starting LIANDU needs something
                        // playable on the page; a lookup error is treated as nothing playable.
                        if (link.getText().equals("连读")) {
                            if (!mDataAdapter.hasPlayableOnPage(positionNow)) {
                                ToastUtil.showShort(Reading2ContentActivity.this, "本页面没有音频");
                                return;
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort(Reading2ContentActivity.this, "本页面没有音频");
                        return;
                    }
                    if (mRecyclerView != null) mRecyclerView.backToOri();
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        isFinish = false;
                        bannerContainer.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessage(18);
                        againtype = 1;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                        return;
                    }
                    try {
                        StopAll();
                        if (link.getText().equals("点读")) {
                            setDianDu();
                        } else if (link.getText().equals("连读")) {
                            setLianDu();
                            mDataAdapter.BeginLianDuOfIndex(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // jia and jian step the speed slider by 10, or 0.1X.
                case R.id.jia:
                    seekBar.setProgress(seekBar.getProgress()+10);
                    break;
                case R.id.jian:
                    seekBar.setProgress(seekBar.getProgress()-10);
                    break;
                case R.id.iv_exit:
                    // iv_exit and btn_close dismiss whichever popup was shown last.
                    popupWindow.dismiss();
                    break;
                case R.id.btn_close:
                    popupWindow.dismiss();
                    break;
                case R.id.btn_buybook:
                    diandubutton.put("MingCheng", "购买纸质书");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    exit_fudu();
                    if (!SystemUtil.isFastClick()) return;
                    // Fast repeated taps are dropped, and the paper-book page opens only when a
                    // buy URL exists.
                    if (allPagelist.get(positionNow).getPartdata().getBuy_url()!=null){
                        Intent i = new Intent(Reading2ContentActivity.this, X5WebActivity.class);
                        Bundle b = new Bundle();
                        b.putString("URL", allPagelist.get(positionNow).getPartdata().getBuy_url());
                        i.putExtras(b);
                        startActivity(i);
                    }

                    break;

                case R.id.li_tool_close:
                    // li_tool_close expands the tool panel and iv_tool_open collapses it. is_open
                    // records the choice for exit_fudu.
                    is_open = true;
                    diandubutton.put("MingCheng", "打开");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    li_tool_close.setVisibility(View.GONE);
                    li_tool_open.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_tool_open:
                    is_open = false;
                    diandubutton.put("MingCheng", "关闭");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    li_tool_close.setVisibility(View.VISIBLE);
                    li_tool_open.setVisibility(View.GONE);
                    break;
                case R.id.setting:
                    if (fling) {
                        return;
                    }
                    if (!SystemUtil.isFastClick()) return;
                    diandubutton.put("MingCheng", "设置");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        isFinish = false;
                        bannerContainer.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessage(18);
                        againtype = 2;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                        return;
                    }
                    StopAll();
                    setDianDu();
                    // Loads every control from preferences before showing. The defaults are box
                    // frames off, sleep off, reading translation off, translation shown, speed
                    // progress 50 (1.0X) and interval 2.
                    aswitch_showkuang.setChecked(preferences.getBoolean("switch_show",false));
                    switch_sleepmode.setChecked(preferences.getBoolean("sleepswitch_show", false));
                    switch_read_fanyi.setChecked(preferences.getBoolean("read_fanyi", false));
                    switch_hide_fanyi.setChecked(preferences.getBoolean("show_fanyi",true));
                    addandsubview.setCanClick(preferences.getBoolean("sleepswitch_show", false));
                    setSwStatusOfReadNumber();
                    seekBar.setProgress(preferences.getInt("progress",50));
                    seekBar_jiangetime.setProgress(preferences.getInt("jiangetime",2));
                    beisu.setText(preferences.getFloat("x_yusu", 1)+"X");
                    popwindow(read_shezhi,2);
                    break;

                case R.id.follow:
                    if (fling) {
                        return;
                    }
                    int spokenCount = Integer.parseInt(spoken_count);
                    int spokenDays = Integer.parseInt(spoken_days);
                    // Users with no spoken quota, meaning both count and days are at most 0, are
                    // sent to the vas purchase screen when isVas holds. Otherwise they go to the
                    // book purchase screen when the book is priced, not bought and judgeSVipInfo
                    // is false. Login comes first in both cases.
                    if (isVas() && spokenCount <= 0 && spokenDays  <= 0) {
                        if (ReadingIsLogin("请先登录")) startZengzhiBuyPage();
                        return;
                    }
                    if (!"0".equals(homeUnitNewBean.getData().getPrice_yuan()) && "0".equals(homeUnitNewBean.getData().getHasbuy())&&!GetSVipInfo.judgeSVipInfo(mContext)&&spokenCount <= 0 && spokenDays  <= 0) {
                        if (ReadingIsLogin("请先登录")) startBuyPage();
                        return;
                    }

                    try {
                        if (!canGenDu()) {
                            ToastUtil.showShort(Reading2ContentActivity.this, "本页没有需要跟读的内容");
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort(Reading2ContentActivity.this, "本页没有需要跟读的内容");
                        return;
                    }
                    if (mRecyclerView != null) mRecyclerView.backToOri();
                    if (!SystemUtil.isFastClick()) return;
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        isFinish = false;
                        bannerContainer.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessage(18);
                        againtype = 1;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                        return;
                    }
                    try {
                        diandubutton.put("MingCheng", "跟读评测");
                        MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                        StopAll();
                        iv_diandu_pause.setVisibility(View.GONE);
                        setStateOfReading("gendu");
                        // GENDU is set before building the data. A page without spoken-test
                        // hotspots returns here, and the mode stays GENDU until another action
                        // resets it.
                        String string_fudu = ifiytekData(positionNow);
                        if (string_fudu == null) return;
                        mDataAdapter.upload_usedata = true;
                        Intent intent = new Intent(Reading2ContentActivity.this, IfiytekMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("dianduData", string_fudu);
                        bundle.putBoolean("isChinese", !"英语".equals(subject));
                        bundle.putString("book_price", homeUnitNewBean.getData().getPrice_yuan());
                        bundle.putString("hasbuy", homeUnitNewBean.getData().getHasbuy());
                        bundle.putString("bookid", homeUnitNewBean.getData().getBookid());
                        bundle.putString("days", homeUnitNewBean.getData().getDays());
                        bundle.putString("edition", homeUnitNewBean.getData().getBook_edition());
                        bundle.putString("vas_buy", vas_buy);
                        bundle.putString("vas_price", vas_price);
                        bundle.putString("book_famous", homeUnitNewBean.getData().getBook_famous());
                        bundle.putString("book_name", homeUnitNewBean.getData().getBook_grade()+homeUnitNewBean.getData().getBook_ceci()+homeUnitNewBean.getData().getBook_subject()+homeUnitNewBean.getData().getBook_edition());

                        intent.putExtras(bundle);
                        // Request code 1 restores DIANDU when the spoken-test screen returns.
                        startActivityForResult(intent, 1);
                    } catch (Exception ex) {
                        // errors while building the follow-reading data are ignored
                    }

                    break;
                case R.id.again:
                    if (fling) {
                        return;
                    }
                    // Repeat needs something playable on the page. Starting it hides the
                    // page-number side entry, the tool panel and the bottom bar, and shows the
                    // step-one banner, the exit button and the adapter's range-picking mode.
                    handler.removeCallbacksAndMessages(null);
                    mDataAdapter.handler.removeCallbacksAndMessages(null);
                    try {
                        if (!mDataAdapter.hasPlayableOnPage(positionNow)) {
                            ToastUtil.showShort(Reading2ContentActivity.this, "本页面没有音频");
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort(Reading2ContentActivity.this, "本页面没有音频");
                        return;
                    }
                    if (mRecyclerView != null) mRecyclerView.backToOri();
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        isFinish = false;
                        bannerContainer.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessage(18);
                        againtype = 1;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                        return;
                    }
                    try {
                        diandubutton.put("MingCheng", "复读");
                        MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                        StopAll();
                        iv_diandu_pause.setVisibility(View.GONE);
                        setStateOfReading("fudu");
                        setPlayingPosition(2);
                        ll_yemacebian.setVisibility(View.GONE);
                        li_tool_close.setVisibility(View.GONE);
                        li_tool_open.setVisibility(View.GONE);
                        bottom.setVisibility(View.INVISIBLE);
                        tv_paoma.setText("第一步：请点击红色框选择复读起始区域");
                        tv_paoma.setVisibility(View.VISIBLE);
                        view_alpha.setVisibility(View.VISIBLE);
                        exit.setVisibility(View.VISIBLE);
                        mDataAdapter.b = true;
                        mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.show_note:
                    // checkPurchase may block and start a purchase. Otherwise the stored
                    // visibility flips, and the icon and the adapter follow it.
                    if (checkPurchase(true)) return;
                    boolean flipside= preferences.getBoolean("diandu_shownode", false);
                    if(flipside){
                        show_note.setBackground(mContext.getDrawable( R.drawable.btn_biji));
                    }else {
                        show_note.setBackground(mContext.getDrawable( R.drawable.btn_biji_close));
                    }
                    editor.putBoolean("diandu_shownode", !flipside);
                    editor.apply();
                    mDataAdapter.setNoteShow(!flipside);
                    break;
                default:
                    break;

            }
        }

    }
}
