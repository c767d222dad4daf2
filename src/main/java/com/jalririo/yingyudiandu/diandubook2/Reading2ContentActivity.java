/*
 * Shows a user's own photographed book as a horizontally paged, zoomable image list in which
 * tapped regions play audio, and runs page loading, reading modes, settings, page editing and a
 * sleep timer around that list. On creation it reads the book and page ids from the intent and
 * fetches the page list with getSelfmuluData. After that, every page selection passes through
 * initTopAndBottom, which fetches the page's regions with initDataByallpage when they are not
 * cached yet and hands them to ContentNew2Adapter. The static flags DIANDU, LIANDU and FUDU hold
 * the current mode and are switched through setStateOfReading; StopAll runs before mode and page
 * changes so playback and queued messages do not carry over. The main-thread handler is also given
 * to the adapter and to the menu adapter, which post numbered messages back for jumps,
 * auto-advance, hints and error screens.
 */
package com.jalririo.yingyudiandu.diandubook2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzx.starrysky.StarrySky;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.bean.CheckLoginBean;
import com.jalririo.yingyudiandu.bean.CommonData;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.diandubook.widget.FullScreenDialog;
import com.jalririo.yingyudiandu.diandubook2.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.diandubook2.adapter.MyMenu2Adapter;
import com.jalririo.yingyudiandu.diandubook2.bean.PaishuContentItemBean;
import com.jalririo.yingyudiandu.diandubook2.bean.PaishuContentListBean;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.DianduUtilBean;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.AddAndSubtractView;
import com.jalririo.yingyudiandu.englishreading.utils.Anticlockwise;
import com.jalririo.yingyudiandu.englishreading.utils.DT_TextView;
import com.jalririo.yingyudiandu.englishreading.utils.DeviceScreenListener;
import com.jalririo.yingyudiandu.englishreading.utils.DoPhotoPrintKt;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlay;
import com.jalririo.yingyudiandu.englishreading.utils.RecyclerViewPageChangeListenerHelper;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.listeningexam.util.MediaManagerNew;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.DownloadUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.widget.CustomSeekBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

/**
 * Inherits mContext, the status-bar helpers and initSharePopupWindow from ShareBaseActivity.
 * Settings live in the "english_dian_paishu" preferences file, and every server edit (region
 * boxes, page numbers, deletion) either clears cached page data or reloads the whole list so that
 * the next display refetches it.
 */
public class Reading2ContentActivity extends ShareBaseActivity {
    private final String TAG = "ContentNew2AdapterTAG";
    /**
     * One entry per page returned by the server, plus one extra entry with id "0" that
     * getSelfmuluData appends at the end. initTopAndBottom treats the last index as that extra
     * entry and does not fetch content for it.
     */
    private List<AllPageDataBean.DataBean> allPagelist;
    /**
     * Menu data with one item per server page, in the same order as allPagelist but without the
     * extra trailing entry.
     */
    private DianduUtilBean dianduUtilBean;
    private ContentNew2Adapter mDataAdapter;
    private ZoomRecycleView mRecyclerView;
    private RelativeLayout top;
    private LinearLayout card_bt;
    private ImageView btn_close;
    private ImageView iv_exit;
    private TextView tv_home_title;
    private RelativeLayout re_main_readingcontent;
    private Switch aswitch_showkuang;
    private Switch sw_yibian;
    private Switch sw_liangbian;
    private Switch sw_sanbian;
    private Anticlockwise anticlockwise;
    private AddAndSubtractView addandsubview;
    private Switch switch_read_fanyi;
    private Switch switch_hide_fanyi;
    private TextView link;
    private ImageView img_link;
    private Button setting;
    private Button again;
    private Button follow;
    private DT_TextView tv_paoma;
    private RelativeLayout view_alpha;
    private LinearLayout bottom;
    private Button jia;
    private Button jian;
    private SeekBar seekBar;
    private SeekBar seekBar_jiangetime;
    private TextView beisu;
    private Button exit;
    private Button show_note;
    private View view_mulu;
    private TextView button;
    private TextView bt_backtohome;
    private PopupWindow popupWindow;
    private View read_shezhi;
    private TextView tv_mulu;
    private TextView tv_share;
    private TextView tv_dayin;
    private TextView edit_yema2;
    private EditText edit_yema;
    private RelativeLayout change_yema;
    private LinearLayout view_dayinline;
    private ImageView tv_web_off;
    private TextView tv_cancel;
    private Dialog mMuluDialog;
    private RelativeLayout ll_link;
    private ImageView iv_tool_open;
    private LinearLayout li_tool_close;
    private LinearLayout li_tool_open;
    private LinearLayout ll_controlplay;
    private ProgressBar progressBar;
    private ImageView iv_content_back;
    private LinearLayout ll_yemacebian;
    private Switch switch_sleepmode;
    /**
     * Set to true just before a programmatic page advance. While it is true, dispatchTouchEvent
     * swallows every touch and the layout manager allows scrolling even in LIANDU. onPageSelected
     * resets it.
     */
    private boolean isScroll = false;
    private String startTime;
    private String uid;
    private ImageView buy_book;
    private final Map<String, Object> diandubutton = new HashMap<>();
    private LinearLayout ll_back;
    private RecyclerView recylcerview_mulu;
    private MyMenu2Adapter myMenuAdapter;
    private RecyclerViewPageChangeListenerHelper recyclerViewPageChangeListenerHelper;
    DeviceScreenListener deviceScreenListener;
    private ViewGroup bannerContainer;
    private Dialog mDialog_error;
    private ImageView iv_diandu_pause;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private RelativeLayout re_title_top;
    private RelativeLayout re_recycle_top;
    private AlertDialog myDialog_login;
    private NestedScrollView scrollview;
    /**
     * Intent extra. With 1 the side tab is labelled as a table of contents, otherwise as page
     * numbers. With 2 the first "no content" toast is skipped and the intro dialog is shown once,
     * after which the value is set to 0.
     */
    private int what;
    /**
     * Id of the current page. It is reassigned on every page load and by menu jumps, and it is
     * read by delPage, by the box editor upload and by the list reload after renumbering.
     */
    private String pid = "0";
    private AllPageDataBean allPageData = null;
    private String bid;
    private int width;
    private int height;
    /**
     * Epoch second at which the sleep countdown ends, or 0 when the timer is off. It is static and
     * is reset in initData.
     */
    public static int sleep_endtime;
    private int sleep_starttime = 0;
    /**
     * Becomes true once message 6 marks the repeat range as chosen. While FUDU is on, the list's
     * touch listener then consumes every touch.
     */
    private boolean fu_hua = false;
    /**
     * False only when the screen opens with what == 2. checkBottom skips one "no content" toast
     * while it is false and then sets it back to true.
     */
    private Boolean isShowToast = true;
    /**
     * Set when message 21 opens the photo screen. onResume then reloads the page list with source
     * 1, which selects the newest real page.
     */
    private Boolean changeImg = false;
    /**
     * True between onPause and onResume. The play-progress listener ignores updates while it is
     * set, and onResume rechecks the ad area when it was set.
     */
    private boolean ispause = false;
    /**
     * Page index to scroll back to when the user refuses to log in on a login-only page. A
     * negative value means no scroll happens.
     */
    private int gratis = -1;
    private String old_yema;
    /**
     * Target index stored by a menu jump. It is used after the login screen returns with result 1
     * and is then reset to 0.
     */
    private int jumppage = 0;
    private boolean isDestroyed = false;
    private String max_book_page_count;
    private RelativeLayout re_ads;
    private RelativeLayout re_ads_close;
    private LinearLayout ll_nonetempty;
    private View ll_emptycontent;
    private String title;
    /**
     * True when the last snap still had horizontal distance to travel. The settings, repeat and
     * link buttons ignore taps while it is set, and the edge-of-book toasts clear it.
     */
    private boolean fling = false;
    private boolean addandsubview_ischanged;
    private boolean switch_ischanged;
    /**
     * Set by a menu jump (message 2). It decides whether the login dialog starts the login screen
     * with request code 3, which jumps to jumppage, or 4, which smooth-scrolls to it.
     */
    private boolean show = false;
    private int positionNow;
    private int targetPos = 0;
    /**
     * Tells the retry button what to reload: 1 reloads the whole page list, 2 reloads only the
     * current page.
     */
    private int againtype = 1;
    /**
     * While true, the back button on the error layout closes the screen. The offline checks set it
     * to false, so that the same button restores the list instead.
     */
    private boolean isFinish = true;
    /**
     * Whether the side toolbar is expanded. exit_fudu reapplies it when the user leaves FUDU.
     */
    private boolean is_open = true;
    /**
     * Opens MoveKuang2Activity through ResultContract with the current page's image and regions. A
     * null result, which means any result code other than 1, only reloads the current page.
     * Otherwise the returned regions are converted back to Book_info, serialized to JSON,
     * Base64-encoded and posted for this page with updatePicPart.
     */
    ActivityResultLauncher<Integer> launcher = registerForActivityResult(new ResultContract(), result -> {
        if (result == null) {
            LogU.Le("okhttp", "ResultContractMoveKuang2Activity1212跳转返回自动本书连读");
            initTopAndBottom(positionNow);
            return;
        }
        LogU.Le("okhttp", "ResultContractMoveKuang2Activity1212跳转返回");
        // The "diandudata" extra must hold a NotePicContentBean.Data whose part list is not null;
        // the loop reads every region from it.
        NotePicContentBean.Data diandudata = (NotePicContentBean.Data) result.getSerializableExtra("diandudata");
        List<PaishuContentItemBean.Book_info> book_info_list = new ArrayList<>();
        for (int i = 0; i < diandudata.getPic_part().size(); i++) {
            NotePicContentBean.Data.Pic_part pic_part = diandudata.getPic_part().get(i);
            PaishuContentItemBean.Book_info book_info = new PaishuContentItemBean.Book_info();
            book_info.setAudio(pic_part.getAudiooss());
            book_info.setHeight(pic_part.getHeight());
            book_info.setLeft(pic_part.getLeft());
            book_info.setSort(pic_part.getSort());
            book_info.setPart_id(pic_part.getId());
            book_info.setRole_voice(pic_part.getRole_voice());
            book_info.setCn_en_status(pic_part.getCn_en_status());
            // Null English text or a null translation becomes an empty string, so every region in
            // the uploaded JSON carries a string in these fields.
            if (pic_part.getEnglish() != null) {
                book_info.setText(pic_part.getEnglish());
            } else {
                book_info.setText("");
            }
            book_info.setWidth(pic_part.getWidth());
            if (pic_part.getChinese() != null) {
                book_info.setTranslation(pic_part.getChinese());
            } else {
                book_info.setTranslation("");
            }
            book_info.setTop(pic_part.getTop());
            book_info.setShare_id(pic_part.getShare_id());
            book_info_list.add(book_info);
        }
        // Base64.DEFAULT wraps the encoded text with line breaks, and edit_data is sent to the
        // server in that wrapped form.
        String edit_data = Base64.encodeToString(new Gson().toJson(book_info_list).getBytes(), Base64.DEFAULT);
        LogU.Le("okhttp", "ResultContractMoveKuang2Activity1212跳转返回updatePicPart bid=" + bid + " pid=" + pid);
        updatePicPart(bid, pid, edit_data, positionNow);
    });
    /**
     * Set by jumpToPosition so that the next onScrolled does not mark the list as being scrolled
     * by the user. That callback clears it again.
     */
    private boolean isjump = false;
    private LinearLayout li_homemain_top;
    /**
     * Counts page turns since the last ad check. initTopAndBottom runs the check when the count is
     * 0 or has reached 5, and resets it at 5.
     */
    private int page_number = 0;

    /**
     * One-time teardown, called from onPause when the activity is finishing; the isDestroyed guard
     * stops a second call from unregistering everything twice. It clears the sleep flag and the
     * stored song id, drops every queued handler message, stops playback, removes the StarrySky
     * listeners registered under "reading_diandubook_paishu", unregisters the screen listener,
     * lets the screen turn off again and cancels HTTP requests tagged with this class name.
     */
    private void destroy_2() {
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;

        mDataAdapter.clearFlickerThree();
        editor.putBoolean("sleepswitch_show", false);
        editor.apply();
        SharepUtils.setString_info(mContext, "", "liandusongid");
        handler.removeCallbacksAndMessages(null);
        StopAll();
        StarrySky.with().removePlayerEventListener("reading_diandubook_paishu");
        StarrySky.with().removeProgressListener("reading_diandubook_paishu");
        deviceScreenListener.unregister();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        OkHttpUtils.getInstance().cancelTag(getLocalClassName());
    }

    /**
     * The mode flags are static, so they outlive this screen and are read process-wide. DIANDU
     * starts out true.
     */
    public static boolean DIANDU = true;
    public static boolean LIANDU = false;
    public static boolean FUDU = false;
    /**
     * Updated by the screen-state listener registered in listener().
     */
    public static boolean screen_ison = true;

    /**
     * Sets exactly one of the three mode flags for "diandu", "liandu" or "fudu"; any other string
     * leaves the flags as they were. The adapter's lianduOnlyPage is cleared first in every case.
     */
    private void setStateOfReading(String stateofreading) {
        if (mDataAdapter != null) {
            mDataAdapter.lianduOnlyPage = false;
        }

        switch (stateofreading) {
            case "diandu":
                DIANDU = true;
                FUDU = false;
                LIANDU = false;
                break;
            case "liandu":
                DIANDU = false;
                FUDU = false;
                LIANDU = true;
                break;
            case "fudu":
                DIANDU = false;
                FUDU = true;
                LIANDU = false;
                break;
        }
    }

    /**
     * Sets up the screen and starts the first page-list load. When that list arrives,
     * initTopAndBottom(0) shows the first page and initMuLuDialog builds the menu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_english_content);
        MyApplication.getInstance().addActivity_read_english(this);

        // Order matters. initView reads what and bid when it builds the adapter, listener() needs
        // the views that initView finds, and setPlayingPosition needs the adapter that initView
        // creates.
        initData();
        initView();
        listener();

        //初始化，播放位置与页码位置相同
        setPlayingPosition(2);
        // With what == 2 the first empty-page toast is suppressed, because the intro dialog is
        // shown for that entry point.
        if (what == 2) {
            isShowToast = false;
        }
        // Source 0 means first entry, so the list opens at index 0.
        getSelfmuluData(0);
        MyApplication.getInstance().addActivity(
                MyApplication.ActivityScope.PAISHU2,
                this);
    }

    /**
     * mMuluDialog exists only after a successful list load has run initMuLuDialog. The tv_mulu
     * handler guards this call by checking that myMenuAdapter is not null.
     */
    private void showMuluDialog() {
        mMuluDialog.show();
    }

    /**
     * Builds the bottom menu dialog with a 6-column page grid. The menu adapter gets the shared
     * handler and posts message 2 with a page id when a page is picked. pos marks the page to
     * highlight.
     */
    private void initMuLuDialog(int pos) {
        View dialog_view = View.inflate(this, R.layout.diandushu_menu, null);
        mMuluDialog = new FullScreenDialog(this, R.style.dialog_bottom_full, dialog_view);
        mMuluDialog.setCanceledOnTouchOutside(true);
        mMuluDialog.setCancelable(true);
        Window diaWindow = mMuluDialog.getWindow();
        diaWindow.setGravity(Gravity.BOTTOM);
        diaWindow.setBackgroundDrawableResource(android.R.color.transparent);
        diaWindow.setWindowAnimations(R.style.dialog_bottom_full);

        tv_cancel = dialog_view.findViewById(R.id.tv_cancel);
        Button close_menu = dialog_view.findViewById(R.id.close_menu);
        close_menu.setOnClickListener(view -> {
            if (mMuluDialog != null && mMuluDialog.isShowing()) {
                mMuluDialog.dismiss();
            }
        });

        RecyclerView recyclerView = dialog_view.findViewById(R.id.mulu_recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        recyclerView.setLayoutManager(layoutManager);
        myMenuAdapter = new MyMenu2Adapter(mContext, handler, recyclerView);
        recyclerView.setAdapter(myMenuAdapter);
        myMenuAdapter.setPos(pos);
        // dianduUtilBean can still be null at this point. The exception is swallowed, and the grid
        // stays empty until the tv_mulu handler sets the data again.
        try {
            myMenuAdapter.setDataList(dianduUtilBean.getData());
        } catch (Exception ignored) {

        }

        diaWindow.setContentView(dialog_view);

        //设置窗口尺寸为屏幕7/10
        int screenHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
                this.getWindowManager().getCurrentWindowMetrics().getBounds().height() :
                mContext.getResources().getDisplayMetrics().heightPixels;
        // The height is 7/10 of the screen; for example, a 2400 px tall screen gives 1680 px. On
        // Android R and later it comes from the current window metrics, on earlier versions from
        // the display metrics.
        diaWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, screenHeight * 7 / 10);
    }

    /**
     * Reads the intent extras and opens the preferences file. The static sleep_endtime and the
     * sleep and note flags are reset, so the new screen does not start with a leftover timer.
     */
    private void initData() {
        sleep_endtime = 0;
        isScroll = false;
        allPagelist = new ArrayList<>();
        preferences = getSharedPreferences("english_dian_paishu", MODE_PRIVATE);
        editor = preferences.edit();

        Intent intent = getIntent();
        // what defaults to 0 when the extra is absent. bid and pid are later parsed as integers,
        // so they must hold numeric strings.
        what = intent.getIntExtra("what", 0);
        //book_id
        bid = intent.getStringExtra("bid");

        //pageid
        pid = intent.getStringExtra("pid");
        if (intent.getExtras() != null) {
            // Stays null unless the extra is present. Message 21 forwards it unchanged to the
            // photo screen.
            if (intent.getExtras().containsKey("max_book_page_count")) {
                max_book_page_count = intent.getExtras().getString("max_book_page_count");
            }
        }
        editor.putBoolean("sleepswitch_show", false);
        editor.apply();

        editor.putBoolean("diandu_shownode", false);
        editor.apply();
    }

    /**
     * Any pending message 32 is removed before a new one is queued, so several configuration
     * changes within one second cause only a single full list refresh.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 配置变化后延迟刷新列表
        handler.removeMessages(32);
        handler.sendEmptyMessageDelayed(32, 1000);
    }

    /**
     * Finds the views and builds the paged list: layout manager, adapter, snap helper, page-change
     * listener, the reusable settings panel, the sleep-timer controls and the playback seek bar.
     * It must run before listener(), which attaches click handlers to these views.
     */
    private void initView() {
        iv_diandu_pause = findViewById(R.id.iv_diandu_pause);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full display size in pixels. popwindow derives the popup width (4/5) and height (2/3)
        // from these values.
        width = dm.widthPixels;
        height = dm.heightPixels;

        RelativeLayout rl_wenxintishi = findViewById(R.id.rl_temp);

        li_homemain_top = findViewById(R.id.li_homemain_top);
        li_homemain_top.setVisibility(View.INVISIBLE);

        progressBar = findViewById(R.id.progressbar);
        tv_web_off = findViewById(R.id.tv_web_off);
        iv_content_back = findViewById(R.id.iv_content_back);
        tv_web_off.setVisibility(View.INVISIBLE);
        tv_home_title = findViewById(R.id.tv_home_title);
        re_main_readingcontent = findViewById(R.id.re_main_readingcontent);

        tv_home_title.setText("拍书");
        buy_book = findViewById(R.id.btn_buybook);
        //绘制主title
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        //点读目录
        FrameLayout fl_mulu = findViewById(R.id.fl_mulu);
        fl_mulu.bringToFront();

        setting = findViewById(R.id.setting);
        again = findViewById(R.id.again);
        follow = findViewById(R.id.follow);
        follow.setVisibility(View.GONE);
        link = findViewById(R.id.link);
        ll_link = findViewById(R.id.ll_link);
        img_link = findViewById(R.id.img_link);
        li_tool_close = findViewById(R.id.li_tool_close);
        li_tool_open = findViewById(R.id.li_tool_open);
        iv_tool_open = findViewById(R.id.iv_tool_open);
        tv_mulu = findViewById(R.id.tv_mulu);
        tv_share = findViewById(R.id.tv_share);
        tv_dayin = findViewById(R.id.tv_dayin);
        view_dayinline = findViewById(R.id.view_dayinline);
        // With what == 1 the side tab reads as a table of contents; in every other case it reads
        // as page numbers.
        if (what == 1) {
            tv_mulu.setText("目\n录");
        } else {
            tv_mulu.setText("页\n码");
        }

        if (is_open) {
            li_tool_close.setVisibility(View.GONE);
            li_tool_open.setVisibility(View.VISIBLE);
        } else {
            li_tool_close.setVisibility(View.VISIBLE);
            li_tool_open.setVisibility(View.GONE);
        }

        top = findViewById(R.id.top);

        ll_nonetempty = findViewById(R.id.ll_nonetempty);
        ll_emptycontent = findViewById(R.id.ll_emptycontent);

        //重试按钮
        button = findViewById(R.id.bt_chongshi);
        bt_backtohome = findViewById(R.id.bt_backtohome);
        bt_backtohome.setText("返回");

        // mDataAdapter is still null here, so setDianDu only sets the mode, the pause icon and the
        // link label.
        setDianDu();

        mRecyclerView = findViewById(R.id.mRecyclerView);

        mRecyclerView.initZoom(this,1.0f,2.5f);
        //左右切换手势判断
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            float x1, y1, x2, y2;

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = e.getX();
                    y1 = e.getY();
                }
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    x1 = e.getX();
                    y1 = e.getY();
                }
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    x2 = e.getX();
                    y2 = e.getY();
                    if (Math.abs(x1 - x2) < 4) {
                        return false;
                    } else return Math.abs(x1 - x2) > 30;
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

        });
        mRecyclerView.setItemAnimator(null);
        scrollview = (NestedScrollView) findViewById(R.id.scrollview);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Swiping is allowed in every mode except LIANDU. In LIANDU the list scrolls only during
        // programmatic advances that set isScroll.
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                if (isScroll) return true;
                return !LIANDU;
            }
        };
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(lm);
        // The adapter receives the shared handler, the hint layout, what and bid. Through Operate
        // it asks for the free height between the bars and reports region edits back.
        mDataAdapter = new ContentNew2Adapter(this, mRecyclerView, handler, rl_wenxintishi, what, bid, new ContentNew2Adapter.Operate() {
            @Override
            public int getRectHeight() {
                // Pixel gap between the bottom of the top bar and the top of the bottom bar. For
                // example, a top bar ending at y = 200 and a bottom bar starting at y = 1900 give
                // 1700.
                LinearLayout layout = findViewById(R.id.bottom);
                RelativeLayout layout2 = findViewById(R.id.top);
                return layout.getTop() - layout2.getBottom();
            }

            @Override
            public void uploadData(String url, String translation, int position) {
                // Writes the new audio URL and translation into the cached region at index
                // position of the current page, so later playback uses them without a reload.
                allPagelist.get(positionNow).getPartdata().getPic_part().get(position).setAudiooss(url);
                allPagelist.get(positionNow).getPartdata().getPic_part().get(position).setChinese(translation);
            }
        });
        // The recycled-view pool for view type 0 and the attached item cache each keep up to 10
        // page views, which keeps neighbouring pages ready when the user swipes back and forth.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        mRecyclerView.setItemViewCacheSize(10);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRecyclerView.setAdapter(mDataAdapter);

        //左右切换
        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                return targetPos;
            }

            @Override
            public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
                // fling becomes true when the snap still needs horizontal movement. super is
                // called again on the next line to return the same distances.
                fling = Objects.requireNonNull(super.calculateDistanceToFinalSnap(layoutManager, targetView))[0] != 0;

                return super.calculateDistanceToFinalSnap(layoutManager, targetView);
            }
        };
        snapHelper.attachToRecyclerView(mRecyclerView);

        recyclerViewPageChangeListenerHelper =
                new RecyclerViewPageChangeListenerHelper(
                        snapHelper,
                        new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
                            Boolean isToRight = false;

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                // At idle the user-scroll flag on the list is cleared.
                                // Edge-of-book toasts are skipped in LIANDU, where the pages
                                // advance by themselves.
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    mRecyclerView.setScrolling(false);
                                    if (LIANDU) {//拍书内的连读不做处理
                                        return;
                                    }
                                    // isToRight comes from the sign of the last dx. Reaching index
                                    // size - 1 while moving right shows the last-page toast;
                                    // reaching index 0 while moving left shows the first-page
                                    // toast.
                                    if (positionNow == allPagelist.size() - 1 && isToRight) {
                                        ToastUtil.showShort(Reading2ContentActivity.this, "已经是最后一页了");
                                        Reading2ContentActivity.this.fling = false;
                                    } else if (positionNow == 0 && !isToRight) {
                                        ToastUtil.showShort(Reading2ContentActivity.this, "已经是第一页了");
                                        Reading2ContentActivity.this.fling = false;
                                    }
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                isToRight = dx > 0;
                                // A jump made by jumpToPosition is not flagged as a user scroll;
                                // isjump only covers this one callback.
                                if (!isjump) {
                                    mRecyclerView.setScrolling(true);
                                }
                                isjump = false;
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // itemReduction is called only when the selected index actually
                                // changes, not when the same page is selected again.
                                if (positionNow != position) {
                                    mRecyclerView.itemReduction();
                                }
                                setPlayingPosition(2);
                                isScroll = false;
                                // Counts this turn for the ad check made in initTopAndBottom.
                                page_number++;
                                LogU.Ld("AAAAAAAAAAAXWWWW", "onPageSelected:" + position);
                                initTopAndBottom(position);
                            }
                        }

                );
        mRecyclerView.addOnScrollListener(recyclerViewPageChangeListenerHelper);

        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        re_ads = findViewById(R.id.re_ads);
        re_ads_close = findViewById(R.id.re_ads_close);
        re_ads_close.setVisibility(View.GONE);

        // A tap closes the ad area only when SystemUtil.isFastClick accepts it, and the tap is
        // logged as an analytics event.
        re_ads_close.setOnClickListener(view -> {
            if (SystemUtil.isFastClick()) {
                diandubutton.put("MingCheng", "点此关闭广告");
                MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                re_ads.setVisibility(View.GONE);
            }
        });

        //目录start
        view_mulu = LayoutInflater.from(this).inflate(R.layout.read_mulu, null);
        ll_back = view_mulu.findViewById(R.id.ll_back);
        iv_exit = view_mulu.findViewById(R.id.iv_exit);
        recylcerview_mulu = view_mulu.findViewById(R.id.lrv_books);
        recylcerview_mulu.setLayoutManager(new LinearLayoutManager(this));
        //目录end

        //设置start
        @SuppressLint("InflateParams") View zizhi_view =
                LayoutInflater.from(this).inflate(R.layout.diandushu_shezhi2, null);
        // The settings panel is inflated once and reused every time the popup opens; popwindow
        // detaches it from any earlier parent before showing it again.
        read_shezhi = zizhi_view;
        card_bt = zizhi_view.findViewById(R.id.card_bt);

        change_yema = zizhi_view.findViewById(R.id.change_yema);
        edit_yema = zizhi_view.findViewById(R.id.edit_yema);
        edit_yema2 = zizhi_view.findViewById(R.id.edit_yema2);
        card_bt.setVisibility(View.VISIBLE);
        change_yema.setVisibility(View.VISIBLE);

        Button movekuang = zizhi_view.findViewById(R.id.button_movekuang);
        Button paizhao = zizhi_view.findViewById(R.id.button_paizhao);
        // Opens the box editor through launcher. The input 1 is not used by createIntent. The
        // settings popup is closed afterwards.
        movekuang.setOnClickListener(v -> {
            launcher.launch(1);

            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        // Asks for confirmation before deleting the current page with delPage. The dialog cannot
        // be cancelled, so only its two buttons close it.
        paizhao.setOnClickListener(v -> {
            AlertDialog myDialog = new AlertDialog.Builder(this)
                    .setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure, "确定删除")
                    .setText(R.id.buyactivity_cancel, "取消")
                    .setText(R.id.buyactivity_sure_aler_tv1, "是否要删除本页？").show();//展示
            myDialog.setCancelable(false);

            myDialog.setOnClickListener(R.id.buyactivity_sure, v1 -> {//确定删除
                delPage();
                myDialog.dismiss();
            });

            myDialog.setOnClickListener(R.id.buyactivity_cancel, v1 -> {
                myDialog.dismiss();
            });

            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });

        btn_close = zizhi_view.findViewById(R.id.btn_close);
        aswitch_showkuang = zizhi_view.findViewById(R.id.switch_show);
        sw_yibian = zizhi_view.findViewById(R.id.sw_yibian);
        sw_liangbian = zizhi_view.findViewById(R.id.sw_liangbian);
        sw_sanbian = zizhi_view.findViewById(R.id.sw_sanbian);
        anticlockwise = findViewById(R.id.anticlockwise);
        anticlockwise.setVisibility(View.INVISIBLE);
        addandsubview = zizhi_view.findViewById(R.id.addandsubview);
        switch_read_fanyi = zizhi_view.findViewById(R.id.switch_read_fanyi);
        switch_hide_fanyi = zizhi_view.findViewById(R.id.switch_hide_fanyi);
        // The minute control stays disabled until the sleep switch is turned on.
        addandsubview.setCanClick(false);
        // Changing the minutes sets addandsubview_ischanged so that startSleep restarts the
        // countdown even though the switch did not change. initTime takes seconds, so 15 minutes
        // becomes 900.
        addandsubview.setOnNumChangedListener((view, num) -> {
            addandsubview_ischanged = true;
            anticlockwise.initTime(addandsubview.getSleepTime() * 60L);
            anticlockwise.stop();
            startSleep(true);
        });
        // When the countdown reaches zero, sleep mode ends through close_sleepmode.
        anticlockwise.setOnTimeCompleteListener(() -> close_sleepmode());
        switch_sleepmode = zizhi_view.findViewById(R.id.switch_sleepmode);
        // Stores the switch state and enables the minute control to match. startSleep(false) hides
        // the timer and clears both times.
        switch_sleepmode.setOnCheckedChangeListener((button, ischecked) -> {
            switch_ischanged = true;
            addandsubview.setCanClick(ischecked);
            editor.putBoolean("sleepswitch_show", ischecked);
            anticlockwise.initTime(addandsubview.getSleepTime() * 60L);
            editor.apply();
            anticlockwise.stop();
            startSleep(ischecked);
        });
        //控制播放进度的布局
        ll_controlplay = findViewById(R.id.ll_controlplay);
        ll_controlplay.setVisibility(View.INVISIBLE);
        CustomSeekBar customSeekBar = findViewById(R.id.customseekbar);
        //设置进度条的高度
        customSeekBar.setProgressBarHeight(2.3f);
        customSeekBar.setCacheProgressBarHeight(2.3f);
        //设置已播放进度的颜色
        customSeekBar.setProgressBarColor(R.color.main_color99);
        //设置游标的颜色
        customSeekBar.setplayBarColor(R.color.main_color);
        //设置缓存进度的颜色
        customSeekBar.setCacheProgressBarColor(R.color.transparent);
        //设置文字背景颜色
        customSeekBar.setTextBgColor(R.color.main_color);
        //设置文字颜色
        customSeekBar.setTextColor(R.color.maincolor_bg_white);
        //设置文字大小
        customSeekBar.setTextSize(12);
        //监听改变进度
        customSeekBar.setProgressListener((progress) -> {
            // The bar reports seconds, which are converted to milliseconds, so 42 becomes 42000.
            // isSeeking stays true until message 20 clears it.
            mDataAdapter.isSeeking = true;
            StarrySky.with().seekTo(((long) progress) * 1000, false);
        });

        StarrySky.with().setOnPlayProgressListener((progress, bufferedPosition) -> {
            if (!ispause) {
                iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_play));
                // The seek bar is shown only for tracks longer than 10 seconds; shorter clips hide
                // it.
                if (StarrySky.with().getDuration() / 1000 > 10) {
                    ll_controlplay.setVisibility(View.VISIBLE);
                    customSeekBar.setMaxProgress(((int) StarrySky.with().getDuration() / 1000));
                    // Adding 0.4 before truncation rounds up from .6 upward. For example, 12600 ms
                    // gives 13.0, shown as 13, while 12500 ms gives 12.9, shown as 12.
                    customSeekBar.progress((int) ((progress / 1000f + 0.4)));
                    customSeekBar.cacheProgress((int) (StarrySky.with().getBufferedPosition() / 1000));
                } else {
                    ll_controlplay.setVisibility(View.INVISIBLE);
                }
            }
        }, "reading_diandubook_paishu");

        seekBar = zizhi_view.findViewById(R.id.seekbar_yusu);
        seekBar_jiangetime = zizhi_view.findViewById(R.id.seekbar_jiangetime);
        beisu = zizhi_view.findViewById(R.id.beisu);
        jian = zizhi_view.findViewById(R.id.jian);
        jia = zizhi_view.findViewById(R.id.jia);

        //底部段落朗读的布局
        tv_paoma = findViewById(R.id.tv_paoma);
        view_alpha = findViewById(R.id.view_alpha);
        bottom = findViewById(R.id.bottom);
        exit = findViewById(R.id.exit);
        show_note = findViewById(R.id.show_note);
        show_note.setVisibility(View.INVISIBLE);

        ll_yemacebian = findViewById(R.id.ll_yemacebian);
        re_title_top = findViewById(R.id.re_title_top);
        re_title_top.setVisibility(View.VISIBLE);
        re_recycle_top = findViewById(R.id.re_recycle_top);
        re_recycle_top.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends the page's id together with the new page number. On code 2000 it clears the list and
     * reloads it with source 2, which reselects the page by pid. The server's message is shown for
     * every reply that parses, and a reply that fails to parse shows a failure toast.
     */
    private void chagePaishuPage(String old_page, String new_page) {
        String url = NetConfig.PAISHU_EDIT_PAGE;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("book_id", bid);
        params.put("old_pid", old_page);
        params.put("new_page", new_page);

        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "修改失败!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            CommonData commonData = gson.fromJson(response, CommonData.class);
                            int code = commonData.getCode();
                            ToastUtil.showShort(Reading2ContentActivity.this.getApplicationContext(), commonData.getMsg());
                            if (code == 2000) {
                                allPagelist.clear();
                                getSelfmuluData(2);
                            }
                        } catch (Exception e) {
                            ToastUtil.showShort(getApplicationContext(), "修改失败！");
                        }

                    }
                });
    }

    /**
     * Restarts the countdown only when the switch or the minute count has just changed, and clears
     * both change flags. Turning the timer off hides it, pauses it and zeroes both times.
     */
    private void startSleep(boolean ischecked) {
        if (ischecked) {
            if (switch_ischanged || addandsubview_ischanged) {
                switch_ischanged = false;
                addandsubview_ischanged = false;
                anticlockwise.setVisibility(View.VISIBLE);
                anticlockwise.initTime(addandsubview.getSleepTime() * 60L);
                anticlockwise.reStart();
                // TimerUtil returns epoch seconds as a string. For example, a start of 1000 with
                // 20 minutes gives an end of 1000 + 1200 = 2200.
                sleep_starttime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
                sleep_endtime = sleep_starttime + addandsubview.getSleepTime() * 60;
            }

        } else {
            anticlockwise.setVisibility(View.INVISIBLE);
            anticlockwise.onPause();

            sleep_starttime = 0;
            sleep_endtime = 0;
        }
    }

    /**
     * Deletes the current pid on the server. On code 2000 it removes index positionNow from the
     * adapter's list, from the page bean and from the menu data; it then closes the screen when
     * allPageData holds at most one entry, and otherwise redraws and reselects the same index.
     */
    private void delPage() {
        //拍书删除接口
        String url = NetConfig.PAISHU_DELETE_PAGE;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bid);
        params.put("pid", pid);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "删除失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonData commonData;
                        try {
                            commonData = new Gson().fromJson(response, CommonData.class);
                        } catch (Exception e) {
                            commonData = null;
                        }
                        // A reply that fails to parse is treated the same way as a non-2000 code.
                        if (commonData == null || commonData.getCode() != 2000) {
                            ToastUtil.showShort(getApplicationContext(), "删除失败");
                            return;
                        }
                        ToastUtil.showShort(getApplicationContext(), "删除成功");
                        mDataAdapter.getDataList().remove(positionNow);
                        allPageData.getData().remove(positionNow);
                        dianduUtilBean.getData().remove(positionNow);

                        if (allPageData.getData().size() <= 1) {
                            finish();
                        } else {
                            mDataAdapter.notifyDataSetChanged();
                            jumpToPosition(positionNow);
                        }
                    }
                });
    }


    /**
     * Posts the edited regions for one page. Whatever code comes back, the page's cached data is
     * cleared, so the next display refetches it. The page is reloaded right away only when the
     * user is still on it; otherwise it is refetched when the user returns, because its partdata
     * is now null.
     */
    private void updatePicPart(String bid, String pid, String edit_data, int position) {
        String url = NetConfig.PAISHU_BOOK_EDIT;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bid);
        params.put("pid", pid);
        params.put("edit_data", edit_data);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //网络连接错误的页面加载这里
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        clearPageData(position);
                        setPlayingPosition(2);
                        LogU.Le("okhttp", "第一次positionNow=" + positionNow);
                        if (position == positionNow) {
                            initTopAndBottom(positionNow);
                        } else {
                            LogU.Le("okhttp", "第一次清空数据");

                        }
                    }
                });
    }

    /**
     * Central page-selection step, reached from swipes, jumps, reloads and auto-advance. It stops
     * playback, records the index, and then either fetches the page or binds its cached regions.
     * It also decides the buy button, the login check and the periodic ad check.
     */
    private void initTopAndBottom(int position) {
        StopAll();
        positionNow = position;
        mDataAdapter.setpage(position);

        // The last index is the extra trailing entry. For example, with 5 server pages the list
        // has 6 entries and index 5 only leaves FUDU and updates the print controls.
        if (allPagelist.size() - 1 == positionNow) {
            exit_fudu();
            dayin_show(positionNow, 1);
            return;
        }
        mDataAdapter.alreadyFlicker = false;
        pid = allPagelist.get(position).getId();
        // For a page that is not cached, message 19 shows the progress bar after 2 seconds unless
        // message 18 removes it first.
        if (allPagelist.get(position).getPartdata() == null) {
            handler.sendEmptyMessageDelayed(19, 2000);
            initDataByallpage(pid, position);
        } else {
            mDataAdapter.showerror = true;
            ll_nonetempty.setVisibility(View.GONE);
            setStatusBar_mainColor();
            bannerContainer.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(3);
            // The buy button is shown only when is_buy_button is "0".
            if ("0".equals(allPagelist.get(position).getPartdata().getIs_buy_button())) {
                buy_book.setVisibility(View.VISIBLE);
            } else {
                buy_book.setVisibility(View.INVISIBLE);
            }

            mRecyclerView.setVisibility(View.VISIBLE);
            // Pages with is_login 1 are bound only after checkLogin confirms the session.
            if (allPagelist.get(position).getPartdata().getIs_login() == 1) {
                checkLogin(position);
            } else {
                // Pages whose image failed to load earlier are redrawn before their regions are
                // bound.
                if (mDataAdapter.getDataList().get(position).isLoadError()) {
                    mDataAdapter.notifyItemChanged(position);
                }
                mDataAdapter.setSongInfoList(allPagelist.get(position).getPartdata(), position);
            }
        }
        // Ads are checked on the first display and then once every five turns. page_number goes
        // from 1 up to 5, the check runs at 5, and the counter is reset to 0.
        if (page_number == 0 || page_number >= 5) {
            checkAndRequestPermission();
            if (page_number >= 5) {
                page_number = 0;
            }
        }
    }


    /**
     * Fetches one page's regions. On success it converts every Book_info into a Pic_part, stores
     * the result in allPagelist at position, waits for downloadGif and then binds the page in the
     * adapter. Error paths show the retry layout and set againtype to 2.
     */
    private void initDataByallpage(String pid, int position) {
        final Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("book_id", bid);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        String url = NetConfig.PAISHU_PAGEINFO;
        OkHttpUtils
                .get()
                .url(url)
                .tag(this.getLocalClassName())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mDataAdapter.showerror = false;
                        // A call cancelled through its tag skips the error screen. Any other
                        // failure cancels the remaining tagged requests.
                        if (!call.isCanceled()) {
                            OkHttpUtils.getInstance().cancelTag(Reading2ContentActivity.this.getLocalClassName());
                            isFinish = true;
                            //网络连接错误的页面加载这里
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
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        PaishuContentItemBean paishuContentItemBean = gson.fromJson(response, PaishuContentItemBean.class);
                        int code = paishuContentItemBean.getCode();
                        String msg = paishuContentItemBean.getMsg();
                        mDataAdapter.showerror = true;
                        ll_nonetempty.setVisibility(View.GONE);
                        setStatusBar_mainColor();
                        bannerContainer.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        if (code == 2000) {
                            if (ll_nonetempty.getVisibility() == View.VISIBLE) {
                                ll_nonetempty.setVisibility(View.GONE);
                            }

                            NotePicContentBean notePicContentBean = new NotePicContentBean();
                            NotePicContentBean.Data data = new NotePicContentBean.Data();
                            notePicContentBean.setData(data);
                            List<PaishuContentItemBean.Book_info> book_info_list = paishuContentItemBean.getData().getBook_info();
                            List<NotePicContentBean.Data.Pic_part> pic_part = new ArrayList<>();
                            // Each region is copied field by field. pid and bid are parsed with
                            // Integer.parseInt, so both must be numeric strings.
                            for (int i = 0; i < book_info_list.size(); i++) {
                                NotePicContentBean.Data.Pic_part pic_part1 = new NotePicContentBean.Data.Pic_part(
                                        book_info_list.get(i).getPart_id(), Integer.parseInt(pid), book_info_list.get(i).getTop(),
                                        book_info_list.get(i).getLeft(), book_info_list.get(i).getWidth(),
                                        book_info_list.get(i).getHeight(), book_info_list.get(i).getTranslation(),
                                        book_info_list.get(i).getText(),
                                        1, "", String.valueOf(book_info_list.get(i).getPart_id()),
                                        String.valueOf(book_info_list.get(i).getSort()));
                                pic_part1.setAudiooss(book_info_list.get(i).getAudio());
                                pic_part1.setChinese(book_info_list.get(i).getTranslation());
                                pic_part1.setAudio_cn("");
                                pic_part1.setG_img1("");
                                pic_part1.setG_img2("");
                                pic_part1.setIs_spokentest(0);
                                pic_part1.setId(book_info_list.get(i).getPart_id());
                                pic_part1.setSort(book_info_list.get(i).getSort());
                                pic_part1.setRole_voice(book_info_list.get(i).getRole_voice());
                                pic_part1.setCn_en_status(book_info_list.get(i).getCn_en_status());
                                pic_part1.setShare_id(book_info_list.get(i).getShare_id());
                                pic_part.add(pic_part1);
                            }
                            data.setPic_part(pic_part);
                            // The page data's id is set to the index being shown, not to the
                            // server's page id.
                            data.setId(positionNow);
                            data.setPic(paishuContentItemBean.getData().getImg());
                            data.setPic_main_id("");
                            data.setBid(Integer.parseInt(bid));
                            data.setPic_part_video(new ArrayList<>());
                            data.setBuy_url("");
                            allPagelist.get(position).setIsContent(true);
                            allPagelist.get(position).setPage(String.valueOf(paishuContentItemBean.getData().getPage()));
                            mRecyclerView.setVisibility(View.VISIBLE);
                            NotePicContentBean.Data data1 = notePicContentBean.getData();
                            if (what != 1 && data1.getPic_part_game() == null) {
                                data1.setPic_part_game(new ArrayList<>());
                            }

                            // Only pages with isSelf "1" keep their regions. For every other entry
                            // the region and video lists are emptied, and the toast flag is set
                            // when the list ends up empty.
                            if ("1".equals(allPagelist.get(position).getIsSelf())) {
                                //拍书pid有异常情况
                                if ("-1".equals(data1.getPic_main_id())) {
                                    data1.getPic_part().clear();
                                    data1.getPic_part_video().clear();
                                    allPagelist.get(position).setPartdata(data1);
                                } else {
                                    allPagelist.get(position).setPartdata(data1);
                                }
                                allPagelist.get(position).setPic_main_id(data1.getPic_main_id());
                                allPagelist.get(position).setPic(data1.getPic());

                                allPagelist.get(position).setPic_note(data1.getPic_note());
                                allPagelist.get(position).setAdd_page(data1.getAdd_page());

                                allPagelist.get(position).setShowToast(false);
                            } else {
                                data1.getPic_part().clear();
                                data1.getPic_part_video().clear();
                                allPagelist.get(position).setPartdata(data1);
                                allPagelist.get(position).setShowToast(data1.getPic_part() == null || data1.getPic_part().isEmpty());
                            }

                            // Binding waits until downloadGif reports that every missing image has
                            // been handled.
                            downloadGif(position, () -> {
                                title = "";
                                allPagelist.get(position).setShow_rank(0);
                                // With what == 2 the intro dialog is shown once; what is then set
                                // to 0, so later pages do not show it.
                                if (what == 2) {
                                    what = 0;
                                    diandushu_showDialog(allPagelist.get(position).getPartdata());
                                }
                                if (StringUtils.isNotEmpty(title)) {
                                    tv_cancel.setText(title);
                                }
                                mDataAdapter.notifyItemChanged(positionNow);
                                buy_book.setVisibility(View.INVISIBLE);
                                mDataAdapter.setSongInfoList(data1, position);
                                handler.sendEmptyMessage(3);
                            });


                        } else if (code == 2005) {
                            handler.sendEmptyMessage(18);
                        } else if (code == 2099) {
                            // 登录异常
                            handler.sendEmptyMessage(18);
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog();
                        } else {
                            handler.sendEmptyMessage(18);
                            if (paishuContentItemBean.getData() == null) {
                                ll_emptycontent.setVisibility(View.VISIBLE);
                                TextView tv_loading = findViewById(R.id.tv_loading);
                                tv_loading.setText(msg);
                                Button bt_main_again = findViewById(R.id.bt_main_again);
                                bt_main_again.setVisibility(View.INVISIBLE);
                            } else {
                                ToastUtil.showShort(getApplicationContext(), msg);
                            }
                        }
                    }
                });
    }


    /**
     * Collects the g_img1 and g_img2 URLs whose file names are not yet present in the local image
     * folder, downloads them in one batch, and then calls finish. When nothing needs downloading,
     * finish runs at once; URLs without a "/" are skipped.
     */
    private void downloadGif(int position, DownloadFinish downloadFinish) {
        List<String> imgUrlList1 = new ArrayList<>();
        List<String> imgUrlList2 = new ArrayList<>();
        List<String> imgNameList1 = new ArrayList<>();
        List<String> imgNameList2 = new ArrayList<>();
        String fullPath = FileUtils.getUserPath(mContext, "/Image/diandu/");

        for (int i = 0; i < allPagelist.get(position).getPartdata().getPic_part().size(); i++) {
            String url1 = allPagelist.get(position).getPartdata().getPic_part().get(i).getG_img1();
            String url2 = allPagelist.get(position).getPartdata().getPic_part().get(i).getG_img2();
            int lastIndex1 = url1.lastIndexOf("/");
            int lastIndex2 = url2.lastIndexOf("/");
            if (lastIndex1 != -1) {
                String name = url1.substring(lastIndex1 + 1);
                LogU.Le("okhttp", "name=" + name);
                if (!FileUtils.isFileExist(fullPath + name)) {
                    imgUrlList1.add(url1);
                    imgNameList1.add(name);
                }
            }
            if (lastIndex2 != -1) {
                String name = url2.substring(lastIndex2 + 1);
                if (!FileUtils.isFileExist(fullPath + name)) {
                    imgUrlList2.add(url2);
                    imgNameList2.add(name);
                }
            }
        }
        // The two lists are merged into parallel arrays: the g_img1 entries first, then the g_img2
        // entries at offset imgUrlList1.size().
        String[] url = new String[imgUrlList1.size() + imgUrlList2.size()];
        String[] name = new String[imgNameList1.size() + imgNameList2.size()];
        for (int h = 0; h < imgUrlList1.size(); h++) {
            url[h] = imgUrlList1.get(h);
            name[h] = imgNameList1.get(h);
        }
        for (int g = 0; g < imgUrlList2.size(); g++) {
            url[imgUrlList1.size() + g] = imgUrlList2.get(g);
            name[imgNameList1.size() + g] = imgNameList2.get(g);
        }
        // The counter sits in a one-element array so that the callbacks can change it. Successes
        // and failures both count, so finish runs once, after the last callback; for example, 4
        // URLs finish on the fourth callback.
        final int[] alNum = {0};
        if (url.length > 0) {
            DownloadUtil.getInstance().downloadFiles(url, name, fullPath, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String path) {
                    alNum[0]++;
                    if (alNum[0] == url.length) {
                        downloadFinish.finish();
                    }
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadFailed() {
                    alNum[0]++;
                    if (alNum[0] == url.length) {
                        downloadFinish.finish();
                    }
                }
            });
        } else {
            downloadFinish.finish();
        }
    }

    /**
     * Plays the bundled "ps_reader_remind.mp3" from assets; the completion callback does nothing.
     */
    private void initTTs() {
        MediaManagerNew.playAssetsSound("ps_reader_remind.mp3", mContext, mediaPlayer -> {

        });
    }

    /**
     * Checks the stored session before a login-only page is bound. Code 2099 starts the forced
     * re-login, 2000 binds the page, and any other code binds it only if ReadingIsLogin confirms a
     * login, otherwise it may scroll back to gratis.
     */
    private void checkLogin(int position) {
        String url = NetConfig.CHECK_LOGIN;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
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
                        // A call cancelled through its tag leaves the screen untouched.
                        if (!call.isCanceled()) {
                            OkHttpUtils.getInstance().cancelTag(getLocalClassName());
                            //网络连接错误的页面加载这里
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
                        Gson gson = new Gson();
                        CheckLoginBean checkLoginBean = gson.fromJson(response, CheckLoginBean.class);
                        int code = checkLoginBean.getCode();
                        if (code == 2099) {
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
                            } else if (gratis >= 0) {
                                mRecyclerView.smoothScrollToPosition(gratis);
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
     * Stores the uid and the start second used for usage records. In LIANDU and FUDU it brings the
     * list back to positionNow, because the visible item may differ after the app returns from the
     * background.
     */
    @Override
    public void onResume() {
        super.onResume();

        uid = SharepUtils.getUserUSER_ID(this);
        startTime = TimerUtil.getSecondTimestampTwo(new Date());

        if (LIANDU || FUDU) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int pos = 0;
            if (layoutManager != null) {
                pos = layoutManager.findFirstVisibleItemPosition();
                if (positionNow != pos) {
                    mDataAdapter.setAppisenterbackground(true);
                    mRecyclerView.scrollToPosition(positionNow);
                    mDataAdapter.notifyDataSetChanged();
                } else {
                    mDataAdapter.setAppisenterbackground(true);
                    mDataAdapter.notifyallitem(positionNow);
                }
            }
        }
        // The ad area is rechecked only when the screen comes back from a pause, not on first
        // start.
        if (ispause) {
            hideAd();
        }
        ispause = false;
        //设置常亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MobclickAgent.onPageStart("拍书情页");
        MobclickAgent.onResume(this);
        LogU.Le("AAAAAAAAAAAAAAAAXXXXXXXX", "111111111111111");
        // After the photo screen opened by message 21, the list is reloaded with source 1 so the
        // new page appears.
        if (changeImg) {
            changeImg = false;
            allPagelist.clear();
            getSelfmuluData(1);
        }
    }

    /**
     * Returns at once when hideAd hides the ad area. Otherwise, if the "app_paishu_bottom" switch
     * is on (the default is true), it loads a banner into bannerContainer and adjusts the ad area
     * to the result: shown with a close button, or hidden when loading fails or the banner
     * disappears.
     */
    private void checkAndRequestPermission() {
        if (hideAd()) {
            return;
        }
        boolean state = SharepUtils.getBoolean(mContext, "app_paishu_bottom", true);
        if (state) {
            AdShow adShow = new AdShow();
            adShow.addAd(bannerContainer, mContext, "app_paishu_bottom", new AdShow.GetAdListener() {
                @Override
                public void result() {
                    re_ads_close.setVisibility(View.VISIBLE);
                    re_ads.setBackgroundColor(getResources().getColor(R.color.white));
                    li_homemain_top.setVisibility(View.VISIBLE);
                    scrollview.scrollTo(0, 0);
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
        }
    }


    /**
     * Wires every click to a single MyListener and attaches the seek bar, switch and screen-state
     * listeners. It needs the views from initView.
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

        ll_back.setOnClickListener(myListener);
        iv_exit.setOnClickListener(myListener);
        edit_yema2.setOnClickListener(myListener);


        tv_mulu.setOnClickListener(myListener);
        tv_share.setOnClickListener(myListener);
        tv_dayin.setOnClickListener(myListener);
        iv_tool_open.setOnClickListener(myListener);
        li_tool_close.setOnClickListener(myListener);

        buy_book.setOnClickListener(myListener);

        // In FUDU the list consumes touches once fu_hua is true; in every other mode touches pass
        // through.
        mRecyclerView.setOnTouchListener((view, event) -> {
            event.getAction();
            if (FUDU) {
                return fu_hua;
            }
            return false;
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The speed is progress / 100 + 0.5, shown with one decimal. For example, 50 gives
                // 0.5 + 0.5 = 1.0X, 100 gives 1.5X and 0 gives 0.5X. Both the speed and the raw
                // progress are saved.
                String p = txfloat(progress, 100);
                float n = (float) (Float.parseFloat(p) + 0.5);
                beisu.setText(n + "X");
                //保存当前的进度
                editor.putFloat("x_yusu", n);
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

        //六段式切换
        seekBar_jiangetime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //保存当前的进度
                editor.putInt("jiangetime", progress);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Reads the value saved during dragging (2 when none is saved) and snaps to the
                // nearest of the steps 0 to 5. For example, 3 stays 3 and a stored 7 becomes 5; on
                // a tie the lower step wins.
                int oldProgress = preferences.getInt("jiangetime", 2);
                int scale = 0;
                long min = 0;
                int[] value = new int[]{0, 1, 2, 3, 4, 5};
                min = Math.abs(value[0] - oldProgress);
                for (int k = 1; k < 6; k++) {
                    if (Math.abs(value[k] - oldProgress) < min) {
                        min = Math.abs(value[k] - oldProgress);
                        scale = k;
                    }
                }

                seekBar_jiangetime.setProgress(value[scale]);
            }
        });

        //屏幕亮灭及解锁的监听
        deviceScreenListener.register(new DeviceScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                screen_ison = true;
                if (preferences.getBoolean("sleepswitch_show", false)) {
                    // The countdown restarts with the seconds remaining until sleep_endtime. For
                    // example, an end of 2200 with the current second at 2000 restarts it at 200.
                    anticlockwise.initTime(sleep_endtime - Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date())));
                    anticlockwise.reStart();
                }
            }

            @Override
            public void onScreenOff() {
                screen_ison = false;

                if (preferences.getBoolean("sleepswitch_show", false)) {
                    anticlockwise.stop();
                }
            }

            @Override
            public void onUserPresent() {
                //用户解锁
                try {
                    // After unlocking, the content is scrolled to the top only in LIANDU and FUDU.
                    if (LIANDU || FUDU) {
                        scrollview.scrollTo(0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("zjq", "屏幕解锁且可以正常使用");

            }
        });
        // Both translation switches only save their state; the adapter reads it from the same
        // preferences.
        switch_read_fanyi.setOnCheckedChangeListener((button, ischecked) -> {
            editor.putBoolean("read_fanyi", ischecked);
            editor.apply();
        });

        switch_hide_fanyi.setOnCheckedChangeListener((button, ischecked) -> {
            editor.putBoolean("show_fanyi", ischecked);
            editor.apply();
        });

        // Saves whether region frames are shown and redraws the current page.
        aswitch_showkuang.setOnCheckedChangeListener((button, ischecked) -> {
            editor.putBoolean("switch_show_zizhi", ischecked);
            editor.apply();

            mDataAdapter.notifyallitem(positionNow);
        });

        // Only checking a switch stores a read count. setSwStatusOfReadNumber then checks exactly
        // the stored switch; a CompoundButton calls its listener only when its state actually
        // changes, so this re-sync settles after one round.
        sw_yibian.setOnCheckedChangeListener((button, ischecked) -> {
            if (ischecked) {
                editor.putInt("sw_readnumber", 1);
            }
            editor.apply();
            setSwStatusOfReadNumber();

            mDataAdapter.notifyallitem(positionNow);
        });

        sw_liangbian.setOnCheckedChangeListener((button, ischecked) -> {
            if (ischecked) {
                editor.putInt("sw_readnumber", 2);
            }
            editor.apply();
            setSwStatusOfReadNumber();
            mDataAdapter.notifyallitem(positionNow);
        });

        sw_sanbian.setOnCheckedChangeListener((button, ischecked) -> {
            if (ischecked) {
                editor.putInt("sw_readnumber", 3);
            }
            editor.apply();
            setSwStatusOfReadNumber();
            mDataAdapter.notifyallitem(positionNow);
        });
    }

    /**
     * Decides the empty-page toast and the bottom bar. It returns early when positionNow is out of
     * range or the entry is null. When the region list is empty, DIANDU (or FUDU with a start
     * chosen) shows a plain toast and LIANDU shows a skip toast. The bottom bar stays hidden in
     * FUDU.
     */
    private void checkBottom() {
        if (positionNow >= allPagelist.size()) {
            return;
        }
        if (allPagelist.get(positionNow) == null) {
            return;
        }
        if (allPagelist.get(positionNow).getPartdata() != null
                && allPagelist.get(positionNow).getPartdata().getPic_part() != null) {
            if (allPagelist.get(positionNow).getPartdata().getPic_part().size() == 0) {
                if (DIANDU || (FUDU && mDataAdapter.chose)) {
                    // When what == 2, only the first toast is skipped; isShowToast is turned back
                    // on right afterwards.
                    if (what != 2 || isShowToast) {
                        ToastUtil.showShort(getApplicationContext(), "此页无点读");
                    }
                    isShowToast = true;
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
            // With no page data at all, the toast depends on the page's own flag, which
            // initDataByallpage sets for empty pages.
            if (allPagelist.get(positionNow).isShowToast()) {
                ToastUtil.showShort(getApplicationContext(), "此页无点读");
            }
        }
    }

    /**
     * The follow button is always hidden.
     */
    private void GenShowOrNo() {
        follow.setVisibility(View.GONE);
    }

    /**
     * Formats ss / tt with one decimal place. Locale.US guarantees a "." separator, so
     * Float.parseFloat can read the result; for example, 37 and 100 give "0.4".
     */
    public String txfloat(int ss, int tt) {
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(ss / (float) tt);
    }


    /**
     * Switches to DIANDU, shows the pause icon and labels the link button with the other mode. It
     * rebinds the current page only when the adapter exists and positionNow is inside the list.
     */
    private void setDianDu() {
        String readType = "diandu";
        iv_diandu_pause.setVisibility(View.VISIBLE);
        setStateOfReading(readType);
        link.setText("连读");
        img_link.setImageResource(R.drawable.icon_liandu);
        if (mDataAdapter != null && allPagelist != null) {
            if (allPagelist.size() > positionNow) {
                mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
            }
        }

    }

    /**
     * Switches to LIANDU, hides the pause icon and relabels the link button. The ll_link handler
     * relies on this label to tell which mode to enter next.
     */
    private void setLianDu() {
        String readType = "liandu";
        setStateOfReading(readType);
        iv_diandu_pause.setVisibility(View.GONE);
        link.setText("点读");
        img_link.setImageResource(R.drawable.icon_diandu);
        if (mDataAdapter != null && allPagelist != null) {
            if (allPagelist.size() > positionNow) {
                mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
            }
        }

    }

    /**
     * Request 1 returns to DIANDU. Request 2 (forced re-login) reloads the first visible page.
     * Request 3 jumps to jumppage and request 4 smooth-scrolls to it. Requests 2 to 4 act only on
     * result code 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            setDianDu();

        } else if (requestCode == 2) {
            if (resultCode == 1) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int pos = 0;
                if (layoutManager != null) {
                    pos = layoutManager.findFirstVisibleItemPosition();
                }

                initTopAndBottom(pos);
                jumppage = 0;
            }
        } else if (requestCode == 3) {
            if (resultCode == 1) {
                jumpToPosition(jumppage);
                jumppage = 0;
            }
        } else if (requestCode == 4) {
            if (resultCode == 1) {
                mRecyclerView.smoothScrollToPosition(jumppage);
                jumppage = 0;
            }
        }
    }

    /**
     * Empties the cached content of one page so that the next initTopAndBottom fetches it again.
     * An index out of range is ignored.
     */
    private void clearPageData(int position) {
        try {
            allPagelist.get(position).setPartdata(null);
            allPagelist.get(position).setPic_main_id(null);
            allPagelist.get(position).setPic(null);
            allPagelist.get(position).setPic_note(null);
            allPagelist.get(position).setAdd_page(null);
            allPagelist.get(position).setWidth(0);
        } catch (Exception ignored) {

        }
    }

    //停止所有播放
    private void StopAll() {
        // setPlayingPosition(1) runs first, so in LIANDU the playing index is read before playback
        // stops. The adapter's queued messages are dropped as well.
        setPlayingPosition(1);
        MediaPlay.stopMedia();
        mDataAdapter.handler.removeCallbacksAndMessages(null);
        StarrySky.with().stopMusic();
    }

    /**
     * Any type other than 1 resets playback to index 0 and the read count to 1, and clears the
     * stored song id. Type 1 saves the current playing index and read count, and only in LIANDU.
     */
    private void setPlayingPosition(int type) {
        if (type != 1) {
            mDataAdapter.playingPosition = 0;
            SharepUtils.setString_info(mContext, "", "liandusongid");
            mDataAdapter.read_time = 1;
            SharepUtils.setString_info(mContext, "" + mDataAdapter.read_time, "liandureadtime");
            return;
        }
        if (LIANDU) {
            mDataAdapter.playingPosition = StarrySky.with().getPlayingPosition();
            SharepUtils.setString_info(mContext, "" + mDataAdapter.read_time, "liandureadtime");
        }
    }

    /**
     * Resets the zoom and jumps straight to a page. isjump keeps the jump from being treated as a
     * user scroll, and showerror is false until the page reloads.
     */
    private void jumpToPosition(int i) {
        mRecyclerView.backToOri();
        isjump = true;
        mDataAdapter.showerror = false;
        mRecyclerView.scrollToPosition(i);
        setPlayingPosition(2);
        LogU.Le("AAAAAAAACXCCC", "2222222222");
        initTopAndBottom(i);
        mDataAdapter.alreadyFlicker = false;
        mDataAdapter.notifyItemChanged(i);
    }

    /**
     * Fetches the page list. Source 0 is the first entry, 1 a return from the photo screen and 2 a
     * renumbering. Callers clear allPagelist first, because the entries are appended to it. On
     * code 2000 it builds the menu data and the page entries, adds the trailing entry, selects a
     * page and builds the menu dialog.
     */
    private void getSelfmuluData(int laiyuan) {//0 首次进入 1 从拍照返回刷新 2 编辑页码
        String url = NetConfig.PAISHU_ALLPAGES;
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bid);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        OkHttpUtils
                .get()
                .url(url)
                .tag(this.getLocalClassName())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A call cancelled through its tag leaves the screen as it is. Otherwise
                        // the error layout is shown and againtype is set to 1, so retrying reloads
                        // the whole list.
                        if (!call.isCanceled()) {
                            OkHttpUtils.getInstance().cancelTag(Reading2ContentActivity.this.getLocalClassName());
                            //网络连接错误的页面进入这里
                            bannerContainer.setVisibility(View.INVISIBLE);
                            isFinish = true;

                            handler.sendEmptyMessage(18);
                            againtype = 1;
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            ll_nonetempty.setVisibility(View.VISIBLE);
                            setStatusBar();
                            bottom.setVisibility(View.INVISIBLE);
                            if (!Util.isConnect(Reading2ContentActivity.this)) {
                                ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                            }

                            exit_fudu();
                        }
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        PaishuContentListBean readingEnglishDianDuBean = gson.fromJson(response, PaishuContentListBean.class);
                        ll_nonetempty.setVisibility(View.GONE);
                        setStatusBar_mainColor();
                        bannerContainer.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);

                        if (readingEnglishDianDuBean.getCode() == 2000) {
                            dianduUtilBean = new DianduUtilBean();
                            List<DianduUtilBean.Data> data = new ArrayList<>();

                            for (int i = 0; i < readingEnglishDianDuBean.getData().size(); i++) {
                                data.add(new DianduUtilBean.Data());
                            }
                            dianduUtilBean.setData(data);
                            //点读book目录
                            for (int i = 0; i < readingEnglishDianDuBean.getData().size(); i++) {
                                dianduUtilBean.getData().get(i).setId(readingEnglishDianDuBean.getData().get(i).getPid());
                                dianduUtilBean.getData().get(i).setPic(readingEnglishDianDuBean.getData().get(i).getImg());
                                dianduUtilBean.getData().get(i).setPage(readingEnglishDianDuBean.getData().get(i).getPage());
                                dianduUtilBean.getData().get(i).setIsself("1");
                                dianduUtilBean.getData().get(i).setClass_id("");
                                dianduUtilBean.getData().get(i).setTag(i);
                                dianduUtilBean.getData().get(i).setIs_pingce(0);
                            }

                            for (int i = 0; i < dianduUtilBean.getData().size(); i++) {
                                dianduUtilBean.getData().get(i).setTag(i);
                                AllPageDataBean.DataBean allPageDataBean = new AllPageDataBean.DataBean();
                                allPageDataBean.setPic("");
                                allPageDataBean.setIsContent(false);
                                allPageDataBean.setId(dianduUtilBean.getData().get(i).getId());
                                allPageDataBean.setIsSelf(dianduUtilBean.getData().get(i).getIsself());
                                allPageDataBean.setPage_mulu(dianduUtilBean.getData().get(i).getPage());
                                allPagelist.add(allPageDataBean);
                            }

                            AllPageDataBean.DataBean allPageDataBean = new AllPageDataBean.DataBean();
                            allPageDataBean.setPic("");
                            allPageDataBean.setIsContent(true);
                            allPageDataBean.setId("0");
                            allPageDataBean.setIsSelf("0");
                            // The trailing entry's page_mulu is computed before it is added. For
                            // example, with 3 server pages the list holds 3 entries, so the value
                            // is "5".
                            allPageDataBean.setPage_mulu((allPagelist.size() + 2) + "");
                            allPagelist.add(allPageDataBean);

                            allPageData = new AllPageDataBean();
                            allPageData.setData(allPagelist);
                            mDataAdapter.setDataList(allPagelist);

                            int pos = 0;
                            // Source 1 selects size - 2, the last server page.
                            if (laiyuan == 1) {//从选择图片返回
                                pos = allPagelist.size() - 2;
                                jumpToPosition(pos);
                            } else if (laiyuan == 2) {//从编辑页跳转

                                // Source 2 selects the last index whose id equals pid, or 0 when
                                // none matches.
                                for (int i = 0; i < allPagelist.size(); i++) {
                                    if (allPagelist.get(i).getId().equals(pid)) {
                                        pos = i;
                                    }
                                }

                                positionNow = pos;
                                jumpToPosition(pos);
                            }
                            // Runs for every source. For sources 1 and 2, jumpToPosition has
                            // already run initTopAndBottom for the same index, so the page is
                            // selected twice.
                            initTopAndBottom(pos);
                            initMuLuDialog(pos);

                        } else if (readingEnglishDianDuBean.getCode() == 2001 || readingEnglishDianDuBean.getCode() == 1002) {
                            ll_emptycontent.setVisibility(View.VISIBLE);
                            TextView tv_loading = findViewById(R.id.tv_loading);
                            tv_loading.setText(readingEnglishDianDuBean.getMsg());
                            Button bt_main_again = findViewById(R.id.bt_main_again);
                            bt_main_again.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }


    /**
     * Sets the dim level of this activity's window. 0.5 half dims it, and 1 restores it when a
     * popup closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Shows the settings or contents panel as a centred popup that is 4/5 of the screen wide. Type
     * 1 sets the height to 2/3 of the screen; other types hide the translation row. The back key
     * closes it, and closing it restores the dim level and the resize input mode.
     */
    private void popwindow(View view, int popu_type) {
        //设置PopupWindow的大小
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (popu_type == 1) {
            popupWindow.setHeight(height * 2 / 3);
        } else {
            RelativeLayout read_fanyi = read_shezhi.findViewById(R.id.read_fanyi);
            read_fanyi.setVisibility(View.GONE);
        }
        backgroundAlpha(0.5f);
        popupWindow.setWidth(width * 4 / 5);

        popupWindow.setOutsideTouchable(false);

        popupWindow.getContentView().setFocusable(true);//获取焦点
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键

                popupWindow.dismiss();
                return true;
            }
            return false;
        });

        //popupWindow在想要隐藏的地方，设置点击监听事件
        popupWindow.setTouchInterceptor((v, event) -> {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if ((event.getAction() == MotionEvent.ACTION_DOWN)
                    && ((x < 0) || (x >= width * 4 / 5) || (y < 0))) {
                if (popu_type == 1) {
                    if (y >= height * 2 / 3) {
                        return true;
                    }
                } else {
                    return true;
                }
            }

            return event.getAction() == MotionEvent.ACTION_OUTSIDE;
        });

        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setTouchable(true); // 设置popupwindow可点击
        // The panel view is reused between popups, and a view can have only one parent, so it is
        // detached from the previous popup first.
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) (view.getParent());
            parent.removeAllViews();
        }

        if (!popupWindow.isShowing()) {
            //设置popupWindow显示的位置，参照对象，和具体XY位置
            popupWindow.showAtLocation(top, Gravity.CENTER, 0, 0);
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // -1 means no stored item, and no scroll happens.
        if (preferences.getInt("p_item", -1) != -1) {
            recylcerview_mulu.smoothScrollToPosition(preferences
                    .getInt("p_item", -1));
        }
        popupWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        });
    }

    /**
     * Shows a full-screen focusable popup centred on the list with a stronger dim level. It does
     * nothing while the activity is finishing.
     */
    private void popwindow_yindao(View view) {
        if (isFinishing()) {
            return;
        }

        backgroundAlpha(0.3f);

        //设置PopupWindow的大小
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setTouchable(true); // 设置popupwindow可点击

        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) (view.getParent());
            parent.removeAllViews();
        }

        popupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
    }

    /**
     * Leaves FUDU. It stops playback, switches to DIANDU, resets the adapter's range-selection
     * state, hides the hint through message 7, restores the toolbar and bottom bar, and rebinds
     * the page. Outside FUDU it only stops playback and switches to DIANDU.
     */
    private void exit_fudu() {
        StopAll();
        if (FUDU) {
            setDianDu();
            try {
                mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (is_open) {
                li_tool_close.setVisibility(View.GONE);
                li_tool_open.setVisibility(View.VISIBLE);
            } else {
                li_tool_close.setVisibility(View.VISIBLE);
                li_tool_open.setVisibility(View.GONE);
            }

            ll_yemacebian.setVisibility(View.GONE);
            mDataAdapter.chose = true;
            mDataAdapter.begin = 0;
            handler.sendEmptyMessage(7);

            fu_hua = false;
            bottom.setVisibility(View.VISIBLE);
            mDataAdapter.first = true;
            mDataAdapter.last = false;
            exit.setVisibility(View.INVISIBLE);
            mDataAdapter.b = false;
            mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
        } else {
            setDianDu();
        }
    }

    /**
     * Saves the given code as an integer under "id_mulu". The code must be a numeric string.
     */
    private void RecordOfMulu(String code) {
        editor.putInt("id_mulu", Integer.parseInt(code));
        editor.apply();
    }

    /**
     * Writes a usage record and, when the activity is finishing, runs the one-time teardown.
     */
    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("英语点读详情页");
        ispause = true;
        MobclickAgent.onPause(this);
        boolean isFinishing = this.isFinishing();

        String enDiandushu = "2";
        if (StringUtils.isNotEmpty(uid)) {
            // Elapsed seconds since onResume. Only durations above 5 seconds and below 8 hours
            // (28800 s) are recorded; for example, a resume at 1000 and a pause at 1300 record
            // 300.
            int endtime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
            int starttime = Integer.parseInt(startTime);
            String alltime = "" + (endtime - starttime);
            if (Integer.parseInt(alltime) > 5 && Integer.parseInt(alltime) < 60 * 60 * 8) {

                UserRecord.UserTime userTime = new UserRecord.UserTime();
                userTime.setBegin(TimerUtil.getDataByTimestamp(startTime));
                userTime.setEnd(TimerUtil.getDataByTimestamp(endtime + ""));
                ArrayList<UserRecord.UserTime> list = new ArrayList<>();
                list.add(userTime);
                UserRecord userRecord = new UserRecord();
                userRecord.setUid(uid);
                userRecord.setType(enDiandushu);
                userRecord.setUsetime(list);
                userRecord.setValue(alltime);//秒数
                userRecord.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
                userRecord.setVersion(SystemUtil.getAppVersion(mContext));
                userRecord.setSetting("online");
                userRecord.setApp_name(getString(R.string.app_name_s));//本身工程的app名字
                userRecord.setCv(SystemUtil.getAppCodeVersion() + "");
                userRecord.setFrom("android");
                JsonFileUtils.createJson(mContext, userRecord, false, false);

            }
        }

        // Teardown runs here rather than in onDestroy, so it happens as soon as finishing begins.
        if (isFinishing) {
            DoPhotoPrintKt.removePointRunnable();
            destroy_2();
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Stops playback and releases the FUDU touch lock after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StopAll();
        fu_hua = false;
    }

    /**
     * Returns true when the login status is "999". Otherwise it shows the login dialog with the
     * given text and returns false.
     */
    public Boolean ReadingIsLogin(String content) {
        if (SharepUtils.isLogin2(this).equals("999")) {
            return true;
        } else {
            showAlertDialog(content);
            return false;
        }
    }


    /**
     * Handles the code that reports a login on another device. It records usage the same way
     * onPause does, leaves FUDU, stops sounds, marks that a refresh is needed, and offers only a
     * login button that starts the login screen with request code 2.
     */
    private void showExitLoginDialog() {
        if (StringUtils.isNotEmpty(uid)) {
            int endtime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
            int starttime = Integer.parseInt(startTime);
            String alltime = "" + (endtime - starttime);
            if (Integer.parseInt(alltime) > 5 && Integer.parseInt(alltime) < 60 * 60 * 8) {
                UserRecord.UserTime userTime = new UserRecord.UserTime();
                userTime.setBegin(TimerUtil.getDataByTimestamp(startTime));
                userTime.setEnd(TimerUtil.getDataByTimestamp(endtime + ""));
                ArrayList<UserRecord.UserTime> list = new ArrayList<>();
                list.add(userTime);
                UserRecord userRecord = new UserRecord();
                userRecord.setUid(uid);
                userRecord.setType("2");
                userRecord.setUsetime(list);
                userRecord.setValue(alltime);
                userRecord.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
                userRecord.setVersion(SystemUtil.getAppVersion(mContext));
                userRecord.setSetting("online");
                userRecord.setApp_name(getString(R.string.app_name_s));//本身工程的app名字
                userRecord.setCv(SystemUtil.getAppCodeVersion() + "");
                userRecord.setFrom("android");
                JsonFileUtils.createJson(mContext, userRecord, false, false);
            }
        }
        exit_fudu();
        mRecyclerView.backToOri();
        if (MediaManagerNew.isplaying()) {
            MediaManagerNew.stop();
        }
        SharepUtils.setString_info(this, "1", "is_need_resfresh");
        AlertDialog myDialog_safe_bi = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录")
                .show();//展示
        myDialog_safe_bi.setCancelable(false);
        myDialog_safe_bi.setOnClickListener(R.id.buyactivity_sure, view -> {//确定去登录
            Intent intent = new Intent(this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
            myDialog_safe_bi.dismiss();
        });
        myDialog_safe_bi.setOnClickListener(R.id.buyactivity_cancel, view -> {
            myDialog_safe_bi.dismiss();
        });
    }

    /**
     * Shows the login prompt once; a second call returns while it is showing. Confirming starts
     * the login screen with request 3 after a menu jump and with request 4 otherwise. Cancelling
     * stores the "is_login_cancel" flag.
     */
    public void showAlertDialog(String icontent) {
        if (myDialog_login != null && myDialog_login.isShowing()) {
            return;
        }
        exit_fudu();
        mRecyclerView.backToOri();
        if (MediaManagerNew.isplaying()) {
            MediaManagerNew.stop();
        }
        SharepUtils.setString_info(mContext, "1", "is_need_resfresh");
        myDialog_login = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, icontent)
                .show();//展示
        myDialog_login.setCancelable(false);
        myDialog_login.setOnClickListener(R.id.buyactivity_sure, view -> {//去登录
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
            myDialog_login.dismiss();

        });
        myDialog_login.setOnClickListener(R.id.buyactivity_cancel, view -> {
            SharepUtils.setString_info(mContext, "1", "is_login_cancel");
            mRecyclerView.backToOri();
            myDialog_login.dismiss();
        });
    }

    /**
     * Shows the ad area and returns false only when the user is not a super VIP, the stored VIP
     * value is not "0" and "vip_config" is "1". In every other case it hides the area and returns
     * true.
     */
    private boolean hideAd() {
        boolean isVip = GetSVipInfo.judgeSVipInfo(mContext);
        if (!isVip && !"0".equals(SharepUtils.getUserIsVip(this))
                && "1".equals(SharepUtils.getString_info(this, "vip_config"))) {
            re_ads.setVisibility(View.VISIBLE);
            return false;
        }
        re_ads.setVisibility(View.GONE);
        return true;
    }

    private int read_number() {
        // Number of read repeats chosen in settings; the default is 1.
        return preferences.getInt("sw_readnumber", 1);
    }

    /**
     * Unchecks all three switches, then checks the one matching the stored count. Any other stored
     * value leaves all three unchecked.
     */
    private void setSwStatusOfReadNumber() {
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
            default:
                break;
        }
    }

    /**
     * The back key finishes the screen directly. Cleanup then happens in onPause through
     * destroy_2.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shown only for pages with regions. It plays the reminder sound, and dismissing the dialog
     * stops that sound if it is still playing.
     */
    private void diandushu_showDialog(NotePicContentBean.Data data) {
        if (!data.getPic_part().isEmpty()) {
            initTTs();
            AlertDialog myDialog = new AlertDialog.Builder(mContext)
                    .setContentView(R.layout.dialog_ai_diandu_single)
                    .setText(R.id.buyactivity_sure, "知道了")
                    .setText(R.id.buyactivity_sure_aler_tv1, getResources().getText(R.string.diandushu_hascontent2))
                    .show();//展示

            myDialog.setOnClickListener(R.id.buyactivity_sure, v1 -> {
                myDialog.dismiss();
            });
            LogU.Le("okhttp", "name=" + "diandushu_showDialog222");
            TextView view1 = (TextView) myDialog.getView(R.id.buyactivity_sure_aler_tv1);
            view1.setGravity(Gravity.START);
            view1.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            myDialog.setCancelable(false);
            myDialog.setCanceledOnTouchOutside(false);
            myDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
                myDialog.dismiss();
            });

            myDialog.setOnDismissListener(dialog -> {
                if (MediaManagerNew.isplaying()) {
                    MediaManagerNew.stop();
                }
            });
        }
    }

    /**
     * Callback that downloadGif invokes once all downloads have been handled.
     */
    private interface DownloadFinish {
        void finish();
    }

    /**
     * Opened by message 29. Continuing only closes the dialog. Cancelling stops playback, switches
     * to DIANDU and removes any pending message 9.
     */
    private void cancelDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "继续连读")
                .setText(R.id.buyactivity_cancel, "取消连读")
                .setText(R.id.buyactivity_sure_aler_tv1, "是否取消连读？")
                .show();//展示
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            StopAll();
            setDianDu();
            handler.removeMessages(9);
            dialog.dismiss();
        });
    }

    /**
     * Single click handler for every button, dispatched by view id. Most actions stop playback and
     * return to DIANDU before they open a panel or change the page.
     */
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_diandu_pause:
                    // The pause icon acts only in DIANDU. While playing it sends message 12 to the
                    // adapter's handler; while paused it resumes playback.
                    if (DIANDU) {
                        if (StarrySky.with().isPlaying()) {
                            mDataAdapter.handler.sendEmptyMessage(12);
                            iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_pause));
                        } else if (StarrySky.with().isPaused()) {
                            StarrySky.with().restoreMusic();
                            iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_play));
                        }
                    }
                    break;
                case R.id.bt_chongshi:
                    // The wait dialog is closed two seconds later by message 1, whatever the
                    // outcome of the reload.
                    mDialog_error = DialogWhiteUtils.showWaitDialog(mContext, true, true);
                    handler.sendEmptyMessageDelayed(1, 2000);

                    if (againtype == 1) {
                        allPagelist.clear();
                        getSelfmuluData(0);
                    } else {
                        initTopAndBottom(positionNow);
                    }
                    break;
                case R.id.iv_exit:
                case R.id.btn_close:
                    popupWindow.dismiss();
                    break;
                case R.id.iv_content_back:
                case R.id.ll_back:
                    MyApplication.getInstance().exit_read_english();
                    break;
                case R.id.edit_yema2:

                    AlertDialog myDialog = new AlertDialog.Builder(mContext)
                            .setContentView(R.layout.dialog_edit_yema)
                            .setText(R.id.buyactivity_sure, "确定")
                            .setText(R.id.buyactivity_cancel, "取消")
                            .setText(R.id.et_edit_yema, old_yema)
                            .show();//展示
                    myDialog.setCancelable(false);
                    EditText editText = myDialog.findViewById(R.id.et_edit_yema);
                    myDialog.setOnClickListener(R.id.buyactivity_sure, v1 -> {
                        String new_yema = editText.getText().toString();
                        // An unchanged number only closes the dialog. A number above 9999 or not
                        // above 0 shows a toast and keeps the dialog open. Otherwise it is sent
                        // only if it differs from the page's stored number; for example, "12"
                        // changed to "15" calls chagePaishuPage with "15" and updates old_yema.
                        if (new_yema.equals(old_yema)) {
                            myDialog.dismiss();
                        } else {
                            if (StringUtils.isNotEmptypro(new_yema) && positionNow < allPagelist.size() - 1) {
                                LogU.Le("PageEdit", "输入的页码: " + new_yema);
                                int change_num = Integer.parseInt(new_yema);
                                if (change_num > 9999) {
                                    ToastUtil.showShort(getApplicationContext(), "本书的最大页码不可以超过9999");
                                    return;
                                } else if (change_num <= 0) {
                                    ToastUtil.showShort(getApplicationContext(), "请正确设置页码");
                                } else {
                                    int old_num = Integer.parseInt(allPagelist.get(positionNow).getPage());
                                    if (old_num != Integer.parseInt(new_yema)) {
                                        chagePaishuPage(allPagelist.get(positionNow).getId(), new_yema);
                                        old_yema = new_yema;
                                        myDialog.dismiss();
                                        edit_yema2.setText(change_num + "");
                                    }
                                }
                            } else if (positionNow == allPagelist.size() - 1) {
                                myDialog.dismiss();
                            } else {
                                ToastUtil.showShort(getApplicationContext(), "请正确设置页码");
                            }
                        }
                    });

                    myDialog.setOnClickListener(R.id.buyactivity_cancel, v1 -> {
                        myDialog.dismiss();
                    });
                    break;
                case R.id.bt_backtohome:
                    // isFinish is false only after an offline check. In that case the button
                    // restores the list instead of closing the screen.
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
                case R.id.setting:
                    // Taps during a snap fling are ignored.
                    if (fling){
                        break;
                    }
                    if (SystemUtil.isFastClick()) {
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
                        // Fills the panel from the preferences with these defaults: frames shown,
                        // sleep off, read translation off, show translation on, speed progress 50,
                        // interval step 2, speed 1.0X.
                        aswitch_showkuang.setChecked(preferences.getBoolean("switch_show_zizhi", true));
                        //最后一页隐藏页码设置
                        if (positionNow == allPagelist.size() - 1) {
                            card_bt.setVisibility(View.GONE);
                            change_yema.setVisibility(View.GONE);
                        } else {
                            card_bt.setVisibility(View.VISIBLE);
                            change_yema.setVisibility(View.VISIBLE);
                        }
                        switch_sleepmode.setChecked(preferences.getBoolean("sleepswitch_show", false));
                        switch_read_fanyi.setChecked(preferences.getBoolean("read_fanyi", false));
                        switch_hide_fanyi.setChecked(preferences.getBoolean("show_fanyi", true));
                        addandsubview.setCanClick(preferences.getBoolean("sleepswitch_show", false));
                        setSwStatusOfReadNumber();
                        seekBar.setProgress(preferences.getInt("progress", 50));
                        seekBar_jiangetime.setProgress(preferences.getInt("jiangetime", 2));
                        beisu.setText(preferences.getFloat("x_yusu", 1.0f) + "X");
                        old_yema = allPagelist.get(positionNow).getPage();
                        edit_yema.setText(allPagelist.get(positionNow).getPage());
                        edit_yema2.setText(allPagelist.get(positionNow).getPage());
                        popwindow(read_shezhi, 2);
                    }
                    break;
                case R.id.again:
                    if (fling){
                        break;
                    }
                    handler.removeCallbacksAndMessages(null);
                    mDataAdapter.handler.removeCallbacksAndMessages(null);
                    try {
                        // FUDU needs regions. A page without regions, or with no data at all, only
                        // shows a toast.
                        if (allPagelist.get(positionNow).getPartdata().getPic_part().size() == 0) {
                            ToastUtil.showShort(Reading2ContentActivity.this, "本页面没有音频");
                            break;
                        }
                    }catch (Exception e){
                        ToastUtil.showShort(Reading2ContentActivity.this, "本页面没有音频");
                        break;
                    }
                    if (mRecyclerView != null){
                        mRecyclerView.backToOri();
                    }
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

                    // Enters FUDU. It hides the pause icon and the toolbars, shows the step-one
                    // hint and the exit button, and rebinds the page with the adapter's b set to
                    // true.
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.exit:
                    exit_fudu();
                    break;
                case R.id.ll_link:{
                    // Switching is ignored during a fling or while the list is scrolling. The
                    // label names the target mode, so "点读" leads to setDianDu and "连读" to
                    // setLianDu.
                    if (fling || mRecyclerView.getScrolling()) return;
                    handler.removeCallbacksAndMessages(null);
                    mDataAdapter.handler.removeCallbacksAndMessages(null);
                    try {
                        if (allPagelist.get(positionNow).getPartdata().getPic_part().size() == 0) {
                            ToastUtil.showShort(Reading2ContentActivity.this, "本页面没有音频");
                            break;
                        }
                    }catch (Exception e){
                        ToastUtil.showShort(Reading2ContentActivity.this, "本页面没有音频");
                        break;
                    }
                    if (mRecyclerView != null){
                        mRecyclerView.backToOri();
                    }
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
                        }
                    } catch (Exception e) {
                    }
                } break;
                // Each tap changes the speed bar by 10, which is 0.1X; the SeekBar clamps the
                // value to its range.
                case R.id.jian:
                    seekBar.setProgress(seekBar.getProgress() - 10);
                    break;
                case R.id.jia:
                    seekBar.setProgress(seekBar.getProgress() + 10);
                    break;
                case R.id.iv_tool_open:
                    is_open = false;
                    diandubutton.put("MingCheng", "关闭");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    li_tool_close.setVisibility(View.VISIBLE);
                    li_tool_open.setVisibility(View.GONE);
                    break;
                case R.id.li_tool_close:
                    is_open = true;
                    diandubutton.put("MingCheng", "打开");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    li_tool_close.setVisibility(View.GONE);
                    li_tool_open.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_mulu:
                    StopAll();
                    setDianDu();
                    diandubutton.put("MingCheng", "目录");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    if (myMenuAdapter != null) {
                        // Before the menu opens, the page helper's old position is set to -1 and
                        // the menu is given the current index and the latest menu data.
                        recyclerViewPageChangeListenerHelper.setOldPosition(-1);
                        myMenuAdapter.setPos(positionNow);
                        myMenuAdapter.setDataList(dianduUtilBean.getData());
                        showMuluDialog();
                    }
                    break;
                case R.id.tv_dayin:
                    diandubutton.put("MingCheng", "打印");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    StopAll();
                    setDianDu();
                    mDataAdapter.getImaViewDayin(positionNow);
                    break;
                case R.id.tv_share:
                    diandubutton.put("MingCheng", "分享");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    StopAll();
                    setDianDu();
                    initSharePopupWindow(re_main_readingcontent);
                    break;
                case R.id.tv_web_off:
                    MyApplication.getInstance().exit_read_english();
                    break;
            }
        }
    }

    /**
     * Updates the print and zoom controls for a page, ignoring any index other than positionNow.
     * Tag 1 shows the print divider and allows zoom only for pages with isSelf "1". Tag 2 disables
     * print and zoom, and tag 3 hides the divider. Message 28 carries the index and tag.
     */
    private void dayin_show(int position, int tag) {
        if (position != positionNow) {
            return;
        }
        mRecyclerView.setScrolling(false);
        if (tag == 1) {
            try {
                boolean showDayin = "1".equals(allPagelist.get(position).getIsSelf());
                if (showDayin) {
                    view_dayinline.setVisibility(View.VISIBLE);
                    tv_dayin.setClickable(true);
                    mRecyclerView.setCanZoom(true);
                } else {
                    view_dayinline.setVisibility(View.GONE);
                    mRecyclerView.setCanZoom(false);
                }
            } catch (Exception ignored) {
                view_dayinline.setVisibility(View.GONE);
            }
        } else if (tag == 2) {
            tv_dayin.setClickable(false);
            mRecyclerView.setCanZoom(false);
        } else if (tag == 3) {
            view_dayinline.setVisibility(View.GONE);
        }
    }

    /**
     * While a programmatic advance runs, every touch is swallowed so the user cannot interrupt it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //屏蔽事件传递
        if (isScroll) {
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Ends sleep mode. It clears both times, leaves FUDU, saves the switch as off and hides the
     * countdown. It is reached from the countdown's completion and from message 27.
     */
    private void close_sleepmode() {
        sleep_starttime = 0;
        sleep_endtime = 0;

        exit_fudu();
        editor.putBoolean("sleepswitch_show", false);
        editor.apply();

        anticlockwise.setVisibility(View.INVISIBLE);
    }

    /**
     * Contract for the box editor. The input integer is not used. The current page's image and
     * data are passed as extras, and parseResult returns the result Intent only for result code 1,
     * null otherwise.
     */
    private class ResultContract extends ActivityResultContract<Integer, Intent> {

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Integer integer) {
            LogU.Le("okhttp", "ResultContractMoveKuang2Activity");
            Intent intent = new Intent(Reading2ContentActivity.this,
                    MoveKuang2Activity.class);
            intent.putExtra("ossurl",
                    allPagelist.get(positionNow).getPic());
            intent.putExtra("diandudata",
                    allPagelist.get(positionNow).getPartdata());
            return intent;
        }

        @Override
        public Intent parseResult(int i, @Nullable Intent intent) {
            if (i == 1) {
                LogU.Le("okhttp", "ResultContractMoveKuang2Activity1212跳转");
                return intent;
            }
            return null;
        }
    }

    /**
     * Main-thread message hub shared with the adapters. Messages 24 and 25 advance pages, 2 jumps
     * to a page id, 3 refreshes the bottom bar, 18 and 19 control the progress bar, and the rest
     * toggle hints, error screens and dialogs. Each branch assumes the views and the adapter from
     * initView already exist.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25://单播拍书连读使用
                    // Moves to the page in arg1 during FUDU. In the background it loads that page
                    // directly without the scroll animation; otherwise isScroll locks touches
                    // until onPageSelected runs.
                    if (FUDU) {
                        if (MyApplication.AppIsInBackground()) {
                            mRecyclerView.itemReduction();
                            setPlayingPosition(2);
                            page_number++;
                            initTopAndBottom(msg.arg1);
                            return;
                        }
                        isScroll = true;
                        recyclerViewPageChangeListenerHelper.setOldPosition(-1);
                        mRecyclerView.smoothScrollToPosition(msg.arg1);

                    }
                    break;
                case 24://单播拍书连读使用
                    // Auto-advances to positionNow + 1 during LIANDU, loading the page directly
                    // while the app is in the background.
                    if (LIANDU) {
                        if (MyApplication.AppIsInBackground()) {
                            mRecyclerView.itemReduction();
                            setPlayingPosition(2);
                            page_number++;
                            initTopAndBottom(positionNow + 1);
                        } else {
                            isScroll = true;
                            mRecyclerView.smoothScrollToPosition(positionNow + 1);
                        }
                    }
                    break;
                case 10:
                    tv_paoma.setText("第二步：请点击红色框选择复读终点区域");
                    break;
                case 21: {
                    // Opens the photo screen with a 1-based page number; for example, positionNow
                    // 4 sends "5". changeImg makes onResume reload the list afterwards.
                    Intent intent = new Intent(Reading2ContentActivity.this, paizhao2.class);
                    exit_fudu();
                    changeImg = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("bid", bid);
                    bundle.putString("page", String.valueOf(positionNow + 1));
                    bundle.putString("max_book_page_count", max_book_page_count);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
                case 7:
                    tv_paoma.setVisibility(View.INVISIBLE);
                    view_alpha.setVisibility(View.INVISIBLE);
                    break;
                case 12:
                    mRecyclerView.setVisibility(View.VISIBLE);
                    scrollview.setVisibility(View.VISIBLE);
                    break;
                case 14:
                    scrollview.setVisibility(View.VISIBLE);
                    break;
                case 19:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    if (LIANDU) {
                        scrollview.scrollTo(0, 0);
                    }
                    checkBottom();
                    GenShowOrNo();
                    break;
                case 15:
                    exit_fudu();
                    break;
                case 6:
                    tv_paoma.setText("开始复读");
                    fu_hua = true;
                    break;
                case 16:
                    bannerContainer.setVisibility(View.INVISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);

                    bottom.setVisibility(View.INVISIBLE);
                    handler.sendEmptyMessage(18);
                    button.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    DialogWhiteUtils.closeDialog(mDialog_error);
                    break;
                case 32:
                    mDataAdapter.notifyDataSetChanged();
                    break;
                case 8:
                    // Scrolls to the page index stored under "ye", or 0 when none is stored.
                    mRecyclerView.scrollToPosition(preferences.getInt("ye", 0));
                    mDataAdapter.notifyDataSetChanged();
                    break;
                case 2: {
                    setPlayingPosition(2);
                    if (mMuluDialog != null && mMuluDialog.isShowing()) {
                        mMuluDialog.dismiss();
                    }
                    show = true;
                    // arg1 is a page id, not an index. For example, with ids "11", "12", "13" and
                    // "0", arg1 12 selects index 1, while an unknown id selects the last index,
                    // the trailing entry.
                    pid = String.valueOf(msg.arg1);
                    int po = 0;
                    for (; po < allPagelist.size(); po++) {
                        if (allPagelist.get(po).getId().equals(pid)) {
                            jumppage = po;
                            break;
                        }
                    }
                    if (po >= allPagelist.size()) {
                        po = allPagelist.size() - 1;
                        jumppage = po;
                    }
                    jumpToPosition(po);
                    break;
                }
                case 27:
                    close_sleepmode();
                    break;
                // Removing a pending 19 means a load that ends within two seconds never shows the
                // progress bar.
                case 18:
                    handler.removeMessages(19);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case 29:
                    cancelDialog();
                    break;
                case 28:
                    dayin_show(msg.arg1, msg.arg2);
                    break;
                case 13:
                    initTopAndBottom(positionNow);
                    break;
                case 17:
                    mRecyclerView.scrollToPosition(0);
                    initTopAndBottom(0);
                    mDataAdapter.notifyDataSetChanged();
                    break;
                case 20:
                    ll_controlplay.setVisibility(View.INVISIBLE);
                    mDataAdapter.isSeeking = false;
                    break;
                case 22:
                    mDataAdapter.showFanYi(StarrySky.with().getNowPlayingSongInfo());
                    break;
                case 23:
                    mDataAdapter.diss();
                    break;
                case 26:
                    // Shows the offline error layout only when there is no connection, and sets
                    // retry to reload the whole list.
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
                    }
                    break;
                default:
                    break;
            }
        }
    };


}
