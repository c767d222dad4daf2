/*
 * Shows an English read-along book one page at a time in a horizontal paging RecyclerView and
 * plays its audio through StarrySky. Startup reads the intent and then loads the page list. With
 * what == 1 it comes from the book's all-page endpoint; otherwise a catalogue endpoint is turned
 * into page items. Each page's sentences and tool list are fetched on its first visit and cached
 * on its allPagelist entry, so later visits reuse them. The static flags DIANDU, LIANDU, FUDU and
 * GENDU select click-to-read, continuous, repeat or follow mode. The handler given to the adapters
 * carries numbered messages for page jumps, mode steps and playback events, and page turns also
 * gate login-only pages through gratis, istankuang and jumppage.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.speech.tts.TextToSpeech;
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
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzx.starrysky.StarrySky;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.arithmetic.ArithmeticContentActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.bean.CheckLoginBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.composition.CompositionContentActivity;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;
import com.jalririo.yingyudiandu.course.ui.PlayActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectWordActivity;
import com.jalririo.yingyudiandu.diandubook.adapter.MyMenuAdapter;
import com.jalririo.yingyudiandu.diandubook.paizhao;
import com.jalririo.yingyudiandu.diandubook.widget.FullScreenDialog;
import com.jalririo.yingyudiandu.englishreading.adapter.JumpToolsAdapter;
import com.jalririo.yingyudiandu.englishreading.adapter.NewContentAdapter;
import com.jalririo.yingyudiandu.englishreading.adapter.NoImgDianduPageAdapter;
import com.jalririo.yingyudiandu.englishreading.adapter.UnitNewAdapter;
import com.jalririo.yingyudiandu.englishreading.adapter.VoiceItemAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.DianduUtilBean;
import com.jalririo.yingyudiandu.englishreading.bean.HasBuyBean;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.englishreading.bean.JumpToolsBean;
import com.jalririo.yingyudiandu.englishreading.bean.NoImgAllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.NoImgContentBean;
import com.jalririo.yingyudiandu.englishreading.bean.NoImgNotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.bean.VoiceContentBean;
import com.jalririo.yingyudiandu.englishreading.bean.VoiceListBean;
import com.jalririo.yingyudiandu.englishreading.utils.AddAndSubtractView;
import com.jalririo.yingyudiandu.englishreading.utils.Anticlockwise;
import com.jalririo.yingyudiandu.englishreading.utils.DT_TextView;
import com.jalririo.yingyudiandu.englishreading.utils.DeviceScreenListener;
import com.jalririo.yingyudiandu.englishreading.utils.DoPhotoPrintKt;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlay;
import com.jalririo.yingyudiandu.englishreading.utils.RecyclerViewPageChangeListenerHelper;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.practise.PractiseContentActivity;
import com.jalririo.yingyudiandu.preview.PreviewContentListActivity;
import com.jalririo.yingyudiandu.shengzi.ShengziContentActivity;
import com.jalririo.yingyudiandu.speech.ReciteSelectContent2Activity;
import com.jalririo.yingyudiandu.studytools.ContentActivity;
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
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.widget.CustomSeekBar;
import com.galvirex.upload.utils.AppUtils;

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
 * 英语点读（无图）内容页
 */
public class NewReadingContentActivity extends ShareBaseActivity {
    private final String TAG = "ContentNew2AdapterTAG";
    private ImageView iv_content_back, iv_diandu_pause;
    private TextView top_page_text;//顶部当前页第几页
    private ImageView image_page_left, image_page_right;
    private LinearLayout li_homemain_top;
    private TextView tv_home_title;//home页面标题
    private FrameLayout fr_fudu;//复读遮罩层
    //网络问题
    private LinearLayout  ll_nonetempty;
    private View ll_emptycontent;
    private TextView button;
    //目录 menu
    private LinearLayout ll_back;//菜单返回箭头
    private ImageView  iv_exit;//目录menu返回菜单返回箭头
    private View view_mulu;// 目录中布局文件
    private ImageView tv_web_off;//返回
    private Button again, follow; //复读 跟读
    private Button setting;  //顶部设置
    private TextView link; //连读/点读切换
    private RelativeLayout ll_link;
    private ImageView img_link;
    private LinearLayout li_tool_close, li_tool_open;
    private ImageView iv_tool_open;
    private TextView tv_mulu, tv_share;//顶部目录 分享
    private RecyclerView recylcerview_mulu;
    /**
     * Index of the page now shown. Only initTopAndBottom assigns it, while the arrows, mode
     * buttons, voice change and the uploadData callback all index allPagelist with it, so it has
     * to stay below allPagelist.size().
     */
    private int positionNow;
    private TextView bt_backtohome; //返回
    private TextToSpeech textToSpeech;
    
    private DianduUtilBean dianduUtilBean;
    private SharedPreferences preferences;  //只用于该界面
    private SharedPreferences.Editor editor;

    private Dialog mMuluDialog, mYeMaDialog;//目录、页码的dialog
    private ImageView btn_close;  //设置页的后退按钮
    private Switch aswitch_showkuang, sw_yibian, sw_liangbian, sw_sanbian;//开关框断句
    private Switch switch_sleepmode, switch_read_fanyi, switch_hide_fanyi;//睡眠模式
    private SeekBar seekBar;  //语速
    private SeekBar seekBar_jiangetime;  //间隔时间
    private TextView beisu;   //语速倍数
    private Button jian, jia; //语速的+-号
    private Button exit;      //复读返回
    private TextView tv_yema;
    private Button show_note; //复读页面查看笔记
    private DT_TextView tv_paoma;   //页面滚动字幕循环滚动
    private LinearLayout view_alpha, bottom;//bottom
    private String cid;
    private String bid;
    private MyMenuAdapter myMenuAdapter;
    private NoImgDianduPageAdapter myYeMaAdapter;
    private RecyclerView mRecyclerView;//内容页recycler
    private NestedScrollView scrollview;
    private LinearLayout ll_controlplay;
    private RecyclerViewPageChangeListenerHelper recyclerViewPageChangeListenerHelper;
    private List<HomeUnitNewBean.Data.List1> list_mulu;//目录的一个集合
    /**
     * Filled by getDataIdList from list_mulu, with one entry per lesson tagged with its unit name
     * and unit index. setMyTitle looks lessons up here by cid.
     */
    private List<HomeUnitNewBean.Data.List1.Classes> list_quanshu;//目录的所有classes，增加了unitname、id和名字
    private String ke_name, unit_name, subject_id;//课名、单元名、科目id
    /**
     * The first_pid of the first lesson whose is_login is 1, set once by getDataIdList. While it
     * is the empty string, no such lesson has been found yet.
     */
    private String prevPage_isLogin = "";//此书 第一个需要登录的页
    /**
     * The page_prev of that page minus one, which is the index of the last page before login is
     * required. If that page sits at index 12, this holds 11. It is the fallback value for gratis.
     */
    private int prevPage1 = 0;//此书第一个需要登录的页的prev的值
    private int sleep_starttime = 0;
    /**
     * End of the sleep countdown as a second timestamp, or 0 when sleep mode is off. It is static,
     * so initData zeroes it on each launch, and the screen-on handler derives the remaining
     * seconds from it.
     */
    public static int sleep_endtime = 0;//睡眠模式结束时间
    /**
     * Playback mode flags, of which setStateOfReading keeps exactly one true. Because they are
     * static they outlive an instance, which is why initView calls setDianDu before any page
     * loads.
     */
    public static boolean DIANDU = true, LIANDU = false, FUDU = false, GENDU = false;
    /**
     * Kept in step by the DeviceScreenListener callbacks registered in listener().
     */
    public static boolean screen_ison = true;
    private UnitNewAdapter madapter;  //目录数据
    private NewContentAdapter mDataAdapter;
    /**
     * Display size in pixels, read once in initView. popwindow sizes its popups as fractions of
     * these values.
     */
    private int height, width;
    DeviceScreenListener deviceScreenListener;
    private String book_name;
    private String title;
    private HomeUnitNewBean homeUnitNewBean;
    private AlertDialog myDialog_login;
    //banner广告内容
    ViewGroup bannerContainer;
    private RelativeLayout re_ads, re_ads_close;
    /**
     * Analytics payload reused for every event. Its single "MingCheng" entry is overwritten with
     * the button name just before each MobclickAgent call.
     */
    private final Map<String, Object> diandubutton = new HashMap<>();

    private Dialog loadDialog, mDialog_error;
    /**
     * Whether the tool row is expanded. The tool open and close clicks flip it, and exit_fudu uses
     * it to restore the row after repeat mode has hidden both variants.
     */
    private boolean is_open = true;
    /**
     * Set by message 6 once repeat playback starts. While FUDU is on, it makes the page arrows
     * return early and the RecyclerView touch listener consume touches. exit_fudu and
     * onBackPressed clear it.
     */
    private boolean fu_hua = false;
    //为true时拦截触摸事件
    private boolean isScroll = false;
    /**
     * Set by message 2 before a login prompt. When true, the login screen is opened with request
     * code 3; when false, with 4, so onActivityResult can tell the cases apart.
     */
    private boolean show = false;
    /**
     * The "istool" intent extra. When it is 1 and no free page is known (gratis == -1), cancelling
     * or failing login closes the screen.
     */
    private int isTool = 0;
    /**
     * Id of the current page. It starts as the intent's page id, which getAllPageOne searches for
     * to choose the first page, and initTopAndBottom then overwrites it for each page shown.
     */
    private String pid = "0", uid;
    private NoImgAllPageDataBean allPageData = null;//接口返回的一个javabean对象
    private List<NoImgAllPageDataBean.DataBean> allPagelist;//所有内容存的集合
    /**
     * The intent's "what" value. A value of 1 loads the full page list with getAllPageOne and
     * turns on login gating in onScrolled. Any other value goes through getSelfmuluData, and 2
     * also mutes the first empty-page toast.
     */
    private int what;
    /**
     * Cached by onScrolled on its first call so that findSnapView has a layout manager to work
     * with.
     */
    private RecyclerView.LayoutManager layoutManager = null;//获取recyclerview的滚动位置
    private TextView tv_cancel;
    private View read_shezhi;
    private LinearLayout ll_yemacebian;
    //工具数据adapter
    private JumpToolsAdapter jumpDataAdapter;
    /**
     * Tool entries of the current page, replaced whenever a page is shown. The tool click handler
     * indexes it by adapter position.
     */
    List<JumpToolsBean.DataBean> jumplist;
    private RelativeLayout top, re_title_top, re_recycle_top, re_main_readingcontent;
    private ProgressBar progressBar;

    /**
     * Teardown that runs once, guarded by isDestroyed, and is called from onPause when the
     * activity is finishing. It clears the sleep flag and the saved continuous-reading song id. It
     * then drops every pending handler message so no delayed step touches views afterwards, and
     * stops all audio. Finally it detaches the StarrySky listeners registered under
     * "reading_diandubook_noimg", unregisters the screen receiver and lets the screen sleep again.
     */
    private void destroy_2() {
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        editor.putBoolean("sleepswitch_show_wutu", false);
        editor.apply();
        SharepUtils.setString_info(this.mContext, "", "liandusongid_wutu");
        handler.removeCallbacksAndMessages(null);
        StopAll();
        StarrySky.with().removePlayerEventListener("reading_diandubook_noimg");
        StarrySky.with().removeProgressListener("reading_diandubook_noimg");
        deviceScreenListener.unregister();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Cancels the page, tool, catalogue and login requests, which are all tagged with the
        // local class name.
        OkHttpUtils.getInstance().cancelTag(getLocalClassName());
        OkHttpUtils.getInstance().cancelTag("diandu_noimg_changeVoice");
    }

    /**
     * First clears the adapter's lianduOnlyPage, then sets the flags so that only the named mode
     * is true. An unknown name clears lianduOnlyPage but leaves the flags as they were.
     */
    private void setStateOfReading(String stateofreading){
        if (mDataAdapter!=null){
            mDataAdapter.lianduOnlyPage=false;
        }
        switch (stateofreading){
            case "diandu": 
                DIANDU = true;
                FUDU = false;
                GENDU = false;
                LIANDU = false;
                break;
            case "liandu":
                DIANDU = false;
                FUDU = false;
                GENDU = false;
                LIANDU = true;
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
        }
    }

    private boolean isDestroyed = false;

    /**
     * The order of these calls matters. initData reads the intent values (what, bid) that initView
     * passes to the content adapter, listener() wires views that initView created, and
     * setPlayingPosition needs the adapter. The page list is then requested according to what. For
     * what == 2, isShowToast is cleared so the first empty page is not announced.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_read_content);
        MyApplication.getInstance().addActivity_read_english(this);
        initData();
        initView();
        listener();
        setPlayingPosition(2);
        if (what == 1) {
            //获取所有内容
            getAllPageOne();
        } else {
            if (what == 2){
                isShowToast = false;
            }
            //获取所有内容
            getSelfmuluData();
        }
    }

    /**
     * 弹出目录dialog
     */
    private void showMuluDialog() {
        mMuluDialog.show();
    }

    /**
     * 目录Dialog
     */
    private void initMuLuDialog(int pos) {
        View view = View.inflate(this, R.layout.diandushu_menu, null);
        mMuluDialog = new FullScreenDialog(this, R.style.dialog_bottom_full, view);
        //设置弹窗背景,点击空白位置Dialog消失
        mMuluDialog.setCanceledOnTouchOutside(true);
        mMuluDialog.setCancelable(true);
        final Window window = mMuluDialog.getWindow();
        //设置弹窗底部位置显示
        window.setGravity(Gravity.BOTTOM);
        //设置Dialog弹出位置的背影与动画.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_bottom_full);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        Button close_menu = view.findViewById(R.id.close_menu);
        close_menu.setOnClickListener(v -> {
            if (mMuluDialog != null && mMuluDialog.isShowing()) {
                mMuluDialog.dismiss();
            }
        });
        RecyclerView mulu_recyclerView = view.findViewById(R.id.mulu_recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        mulu_recyclerView.setLayoutManager(gridLayoutManager);
        myMenuAdapter = new MyMenuAdapter(mContext, handler, mulu_recyclerView);
        mulu_recyclerView.setAdapter(myMenuAdapter);
        myMenuAdapter.setPos(pos);
        try {
            myMenuAdapter.setDataList(dianduUtilBean.getData());
        } catch (Exception e) {

        }

        //获取屏幕的高度
        WindowManager wm = (WindowManager) getWindowManager();
        int heightPixels;
        // API 30 and above read the current window bounds; older versions fall back to the display
        // metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect rect = wm.getCurrentWindowMetrics().getBounds();
            heightPixels = rect.height();
        } else {
            heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
        }

        window.setContentView(view);
        //设置弹窗的宽高
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, heightPixels * 7 / 10);
    }
    /**
     * Reads the launch intent and resets state that could survive from an earlier instance: the
     * static sleep end time and the stored sleep switch. For what == 1 the caller passes the
     * catalogue as JSON, so homeUnitNewBean is ready and getmuluData skips its request. Otherwise
     * homeUnitNewBean stays null until getmuluData fetches it.
     */
    private void initData() {
        sleep_endtime = 0;
        isScroll = false;
        allPagelist = new ArrayList<>();
        preferences = getSharedPreferences("english_dian_wutu", Context.MODE_PRIVATE);
        editor = preferences.edit();
        Intent intent = getIntent();
        what = intent.getIntExtra("what", 0);
        isTool = intent.getIntExtra("istool", 0);
        bid = intent.getStringExtra("bid");
        pid = intent.getStringExtra("pid");
        if (what == 1) {
            book_name = intent.getStringExtra("book_name");
            String s = intent.getStringExtra("homeUnitNewBean");
            Gson gson = new Gson();
            homeUnitNewBean = gson.fromJson(s, HomeUnitNewBean.class);
        }
        editor.putBoolean("sleepswitch_show_wutu", false);
        editor.apply();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handler.removeMessages(32);
        handler.sendEmptyMessageDelayed(32, 1000);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        iv_diandu_pause = findViewById(R.id.iv_diandu_pause);
        top_page_text = findViewById(R.id.top_page_text);
        image_page_left = findViewById(R.id.image_page_left);
        image_page_right = findViewById(R.id.image_page_right);
        // Left arrow. It is ignored while repeat audio plays, and in LIANDU it asks whether to
        // stop continuous reading instead of turning the page. Otherwise it smooth-scrolls one
        // page back, and onPageSelected then loads that page.
        image_page_left.setOnClickListener(v -> {
            if (FUDU){
                if (fu_hua){
                    return;
                }
            }
            if (LIANDU){
                cancelDialog();
                return;
            }
            if (positionNow > 0) {
                mRecyclerView.smoothScrollToPosition(positionNow - 1);
            } else {
                ToastUtil.showShort(NewReadingContentActivity.this, "已经是第一页了");
            }
        });

        image_page_right.setOnClickListener(v -> {
            if (FUDU){
                if (fu_hua){
                    return;
                }
            }
            if (LIANDU){
                cancelDialog();
                return;
            }
            // The forward move is bounded by the last index; at the last page only a toast is
            // shown.
            if (positionNow < allPagelist.size() - 1) {
                mRecyclerView.smoothScrollToPosition(positionNow + 1);
            } else {
                ToastUtil.showShort(NewReadingContentActivity.this, "已经是最后一页了");
            }
        });
        //获取设备分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        RelativeLayout rl_temp = findViewById(R.id.rl_temp);
        li_homemain_top = findViewById(R.id.li_homemain_top);
        // Stays hidden until an ad loads; the AdShow callbacks in checkAndRequestPermission switch
        // it on and off.
        li_homemain_top.setVisibility(View.INVISIBLE);

        progressBar = findViewById(R.id.progressbar);
        tv_web_off = findViewById(R.id.tv_web_off);
        iv_content_back = findViewById(R.id.iv_content_back);
        tv_web_off.setVisibility(View.VISIBLE);
        tv_home_title = findViewById(R.id.tv_home_title);
        re_main_readingcontent = findViewById(R.id.re_main_readingcontent);
        tv_home_title.setText("");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        //点读复读 --遮罩层
        fr_fudu = findViewById(R.id.fr_fudu);
        // The repeat mask is raised above its sibling views so it covers the content once it is
        // made visible.
        fr_fudu.bringToFront();
        //顶部设置、复读、跟读按钮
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
        // is_open starts true, so the expanded tool row is shown first.
        if (is_open) {
            li_tool_close.setVisibility(View.GONE);
            li_tool_open.setVisibility(View.VISIBLE);
        } else {
            li_tool_close.setVisibility(View.VISIBLE);
            li_tool_open.setVisibility(View.GONE);
        }


        top = findViewById(R.id.top);
        //设置无网络
        ll_nonetempty = findViewById(R.id.ll_nonetempty);
        ll_emptycontent = findViewById(R.id.ll_emptycontent);
        button = findViewById(R.id.bt_chongshi);
        bt_backtohome = findViewById(R.id.bt_backtohome);
        bt_backtohome.setText("返回");
        //初始化为点读模式
        setDianDu();
        mRecyclerView = findViewById(R.id.mRecyclerView);
        final float[] x1 = new float[1];//点击的x坐标
        final float[] y1 = new float[1];
        final float[] x2 = new float[1];
        final float[] y2 = new float[1];
        // Decides whether a gesture on the pages is a swipe. The start point is updated on DOWN
        // and on every MOVE, so at UP the horizontal distance is measured from the last MOVE.
        // Under 4 px counts as a tap and reaches the items, over 30 px is intercepted as a swipe,
        // and 4 to 30 px is not intercepted. Example: a last MOVE at x=100 and UP at x=140 gives
        // 40, which is intercepted.
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    x1[0] = e.getX();
                    y1[0] = e.getY();
                }
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    x1[0] = e.getX();
                    y1[0] = e.getY();
                }
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    x2[0] = e.getX();
                    y2[0] = e.getY();
                    if (Math.abs(x1[0] - x2[0]) < 4) {
                        //如果没动，也就是点击动作的话就不进行下面的程序
                        return false;
                    } else if (Math.abs(x1[0] - x2[0]) > 30) {
                        //判定为滑动
                        return true;
                    }

                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // With no item animator, notifyItemChanged redraws a page in place without a change
        // animation.
        mRecyclerView.setItemAnimator(null);

        //recyclerview的外层scrollview
        scrollview = findViewById(R.id.scrollview);
        //使用此方法可以使item自适应高度
        mRecyclerView.setNestedScrollingEnabled(false);
        //设置vewpager样式布局----item横向滑动
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false){
            @Override
            public boolean canScrollHorizontally() {
                if (isScroll) {
                    return true;
                }
                return !LIANDU;
            }
        };
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //item数据适配器
        mDataAdapter = new NewContentAdapter(NewReadingContentActivity.this, mRecyclerView, handler, rl_temp, what, bid,new NewContentAdapter.Operate() {
            @Override
            public void showChangeVoice(String voiceID, String id, NewContentAdapter.ChangeVoiceText changeVoiceText) {
                if (SystemUtil.isFastClick()) {
                    getVoiceList(voiceID, id, changeVoiceText);
                }
            }

            @Override
            public int getRectHeight() {
                // Height left between the top bar's bottom and the bottom bar's top, minus 40 dp.
                // For example, 1800 − 200 − 120 (40 dp at density 3) gives 1480 px.
                View bottom = findViewById(R.id.bottom);
                View childAt = findViewById(R.id.top);
                return bottom.getTop() - childAt.getBottom() - AppUtils.dp2px(40);
            }

            @Override
            public void uploadData(String url, String voice_id, String voiceName, int position) {
                // Writes the new audio URL, voice name and voice id into sentence position of the
                // current page, so the next reload of that page's songs plays the new recording.
                allPagelist.get(positionNow).getPartdata().getPic_part().get(position).setAudiooss(url);
                allPagelist.get(positionNow).getPartdata().getPic_part().get(position).setVoice_name(voiceName);
                allPagelist.get(positionNow).getPartdata().getPic_part().get(position).setVoice_id(voice_id);
            }

            @Override
            public void scrollTo(int height) {
                scrollview.scrollTo(0, height);
            }
        });
        // Keeps up to ten views of type 0 in the pool plus ten cached views, so swiping back and
        // forth over nearby pages reuses already bound pages.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        mRecyclerView.setItemViewCacheSize(10);
        //优化recyclerview，主要点
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRecyclerView.setAdapter(mDataAdapter);

        //对recyclerview进行适配
        PagerSnapHelper snapHelper = new PagerSnapHelper(){
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                return targetPos;
            }

            @Override
            public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
                fling = Objects.requireNonNull(super.calculateDistanceToFinalSnap(layoutManager, targetView))[0] != 0;
                return super.calculateDistanceToFinalSnap(layoutManager, targetView);
            }
        };
        snapHelper.attachToRecyclerView(mRecyclerView);

        //处理recyclerview的滚动
        recyclerViewPageChangeListenerHelper = new RecyclerViewPageChangeListenerHelper(snapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
            Boolean isToRight = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !LIANDU){
                    if (positionNow == allPagelist.size() - 1 && isToRight) {
                        ToastUtil.showShort(NewReadingContentActivity.this, "已经是最后一页了");
                        fling = false;
                    } else if (positionNow == 0 && !isToRight) {
                        ToastUtil.showShort(NewReadingContentActivity.this, "已经是第一页了");
                        fling = false;
                    }  else if ((targetPos == 0 || targetPos == positionNow) && (positionNow == allPagelist.size() - 1) && !isToRight) {
                        isToRight = true;
                        ToastUtil.showShort(NewReadingContentActivity.this, "已经是最后一页了");
                        fling = false;
                    }
                }
            }

            // Login gating, for what == 1 only, applied to the page under the snap. If no prompt
            // is pending, the book is unbought and the user is not SVIP, a page with is_login "1"
            // sets istankuang, stores the page in jumppage and drops LIANDU back to DIANDU. Any
            // other page then becomes gratis, the last free page. Otherwise, a page with is_login
            // "0" becomes gratis, and any other page sets gratis to prevPage1 only while gratis is
            // still -1.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                isToRight = dx > 0;
                if (layoutManager == null) {
                    layoutManager = recyclerView.getLayoutManager();
                }
                //找到当前的view
                View view = snapHelper.findSnapView(layoutManager);
                if (what == 1 && view != null) {
                    int position = layoutManager.getPosition(view);
                    if (!istankuang && "0".equals(homeUnitNewBean.getData().getHasbuy()) && !GetSVipInfo.judgeSVipInfo(mContext)) {
                        if ("1".equals(allPageData.getData().get(position).getIs_login())){
                            istankuang = true;
                            jumppage = position;
                            if (LIANDU){
                                StopAll();
                                setDianDu();
                            }
                        }else {
                            gratis = position;
                        }
                    } else if ("0".equals(allPageData.getData().get(position).getIs_login())) {
                        gratis = position;
                    } else if (gratis == -1){
                        gratis = prevPage1;
                    }
                }
            }

            //如果是翻页状态改变，则改变页数字
            @Override
            public void onPageSelected(int position) {
                setPlayingPosition(2);
                isScroll = false;
                page_number ++;
                if (istankuang && !GetSVipInfo.judgeSVipInfo(mContext)){
                    StopAll();
                    mRecyclerView.smoothScrollToPosition(gratis);
                }
                initTopAndBottom(position);
            }
        });
        mRecyclerView.addOnScrollListener(recyclerViewPageChangeListenerHelper);
        bannerContainer = findViewById(R.id.bannerContainer);
        re_ads = (RelativeLayout) findViewById(R.id.re_ads);
        //广告 右上角关闭按钮
        re_ads_close = (RelativeLayout) findViewById(R.id.re_ads_close);
        re_ads_close.setVisibility(View.GONE);
        re_ads_close.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) {
                diandubutton.put("MingCheng", "点此关闭广告");
                re_ads.setVisibility(View.GONE);
            }
        });

        //目录Menu布局
        view_mulu = LayoutInflater.from(this).inflate(R.layout.read_mulu, null);
        ll_back = view_mulu.findViewById(R.id.ll_back);
        iv_exit = view_mulu.findViewById(R.id.iv_exit);
        recylcerview_mulu = view_mulu.findViewById(R.id.lrv_books);
        recylcerview_mulu.setLayoutManager(new LinearLayoutManager(this));
        madapter = new UnitNewAdapter(this, 2, handler);
        recylcerview_mulu.setAdapter(madapter);
        //设置页布局
        read_shezhi = LayoutInflater.from(this).inflate(R.layout.read_shezhi_noimg, null);
        btn_close = read_shezhi.findViewById(R.id.btn_close);
        //点读和复读布局
        aswitch_showkuang = (Switch) read_shezhi.findViewById(R.id.switch_show);
        sw_yibian = (Switch) read_shezhi.findViewById(R.id.sw_yibian);
        sw_liangbian = (Switch) read_shezhi.findViewById(R.id.sw_liangbian);
        sw_sanbian = (Switch) read_shezhi.findViewById(R.id.sw_sanbian);
        anticlockwise = findViewById(R.id.anticlockwise);
        anticlockwise.setVisibility(View.INVISIBLE);
        addandsubview = read_shezhi.findViewById(R.id.addandsubview);
        switch_read_fanyi = read_shezhi.findViewById(R.id.switch_read_fanyi);
        switch_hide_fanyi = read_shezhi.findViewById(R.id.switch_hide_fanyi);
        // The sleep minutes can only be changed while the sleep switch is on. The switch listener
        // and the settings click keep this setting in step with the stored flag.
        addandsubview.setCanClick(false);
        // A new minute count restarts the countdown. The changed flag makes startSleep(true)
        // restart it, and initTime gets minutes × 60 seconds, so 15 minutes gives 900.
        addandsubview.setOnNumChangedListener((view, num) -> {
            addandsubview_ischanged = true;
            anticlockwise.initTime(addandsubview.getSleepTime() * 60L);
            anticlockwise.stop();
            startSleep(true);
        });
        // When the countdown reaches zero, close_sleepmode stops audio and turns sleep mode off.
        anticlockwise.setOnTimeCompleteListener(this::close_sleepmode);
        switch_sleepmode = ((Switch) read_shezhi.findViewById(R.id.switch_sleepmode));
        // Stores the switch state, enables the minute picker and resets the countdown. startSleep
        // then starts the countdown when the switch is on, or hides and clears it when it is off.
        switch_sleepmode.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            switch_ischanged = true;
            addandsubview.setCanClick(isChecked);
            editor.putBoolean("sleepswitch_show_wutu", isChecked);
            anticlockwise.initTime(addandsubview.getSleepTime() * 60L);
            editor.apply();
            anticlockwise.stop();
            startSleep(isChecked);
        });
        //自定义播放控制器
        ll_controlplay = findViewById(R.id.ll_controlplay);
        ll_controlplay.setVisibility(View.INVISIBLE);
        CustomSeekBar progressbar = findViewById(R.id.customseekbar);
        progressbar.setProgressBarHeight((float) 2.3);
        progressbar.setCacheProgressBarHeight((float) 2.3);
        progressbar.setProgressBarColor(R.color.main_color99);
        progressbar.setplayBarColor(R.color.main_color);
        progressbar.setCacheProgressBarColor(R.color.transparent);
        progressbar.setTextBgColor(R.color.main_color);
        progressbar.setTextColor(R.color.maincolor_bg_white);
        progressbar.setTextSize(12);
        // Dragging the bar seeks in milliseconds, since progress is in seconds. It also sets
        // isSeeking, which message 20 clears.
        progressbar.setProgressListener(progress -> {
            mDataAdapter.isSeeking = true;
            StarrySky.with().seekTo(progress * 1000L, false);
        });
        // Progress updates are ignored while the activity is paused. The bar only appears for
        // tracks longer than 10 seconds and works in whole seconds. The 0.4 added to the position
        // lets the bar reach its end; for example, 4700 ms gives 5.1, which is shown as 5.
        StarrySky.with().setOnPlayProgressListener((currProgress, allDuration) -> {
            if (!ispause){
                iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_play));
                if ((StarrySky.with().getDuration() / 1000L) > 10) {
                    ll_controlplay.setVisibility(View.VISIBLE);
                    progressbar.setMaxProgress((int) StarrySky.with().getDuration() / 1000);
                    progressbar.progress((int) (((float) currProgress / 1000 + 0.4)));//加0.4，是因为底部总有一点进度条未走完
                    progressbar.cacheProgress((int) (StarrySky.with().getBufferedPosition() / 1000L));
                } else {
                    ll_controlplay.setVisibility(View.INVISIBLE);
                }
            }

        }, "reading_diandubook_noimg");
        seekBar = (SeekBar) read_shezhi.findViewById(R.id.seekbar_yusu);
        seekBar_jiangetime = read_shezhi.findViewById(R.id.seekbar_jiangetime);
        beisu = (TextView) read_shezhi.findViewById(R.id.beisu);
        jian = (Button) read_shezhi.findViewById(R.id.jian);
        jia = (Button) read_shezhi.findViewById(R.id.jia);
        //复读页面
        tv_paoma = findViewById(R.id.tv_paoma);
        //复读标题区域大框
        view_alpha = findViewById(R.id.view_alpha);
        //底部
        bottom = findViewById(R.id.bottom);
        exit = findViewById(R.id.exit);
        show_note = findViewById(R.id.show_note);
        tv_yema = findViewById(R.id.tv_yema);
        ll_yemacebian = findViewById(R.id.ll_yemacebian);


        jumpDataAdapter = new JumpToolsAdapter(this, jumplist);
        //顶部工具列表
        RecyclerView le_title_list = findViewById(R.id.le_title_list);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        le_title_list.setLayoutManager(mLayoutManager2);
        le_title_list.setAdapter(jumpDataAdapter);
        //设置工具，接收工具数据
        re_title_top = (RelativeLayout) findViewById(R.id.re_title_top);
        re_title_top.setVisibility(View.INVISIBLE);
        re_recycle_top = (RelativeLayout) findViewById(R.id.re_recycle_top);
        re_recycle_top.setVisibility(View.INVISIBLE);

        // Opens the tool picked in the top row, leaving repeat mode first. Offline, the error
        // screen appears with isFinish false, so its back button restores the page instead of
        // closing. Otherwise needfefsong makes onResume reload this page's audio on return, the
        // StarrySky event listener is removed, and the adapter is told to upload usage data.
        // project_type then picks the screen; an unknown type opens nothing.
        jumpDataAdapter.setOnItemClickListener((itemView, position) -> {
            JumpToolsBean.DataBean bean = jumplist.get(position);
            exit_fudu();
            diandubutton.put("MingCheng", bean.getName());
            MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
            if (!Util.isConnect(NewReadingContentActivity.this)) {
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
            needfefsong = true;//回来再次恢复音乐
            StarrySky.with().removePlayerEventListener("reading_diandubook_noimg");
            mDataAdapter.upload_usedata = true;
            // Type 1 opens a web page. When type is "1", the tool URL gets pid, cid, bid, title
            // and classname query parameters built from the tool and this book; otherwise the
            // value is used as the full URL.
            if ("1".equals(bean.getProject_type())) {
                Intent intent = new Intent(this, X5WebActivity.class);
                SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                Bundle bundle = new Bundle();
                if ("1".equals(bean.getType())) {
                    bundle.putString("URL", bean.getValue() + "?pid=" + bean.getFirst_pid() + "&cid=" + cid + "&bid=" + bid + "&title=" + book_name + "&classname=" + ke_name);
                } else {
                    bundle.putString("URL", bean.getValue());
                }
                intent.putExtras(bundle);
                startActivity(intent);
            } else if ("2".equals(bean.getProject_type())) {
                Intent intent = new Intent(this, PlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", bean.getValue());
                bundle.putString("title", ke_name);
                bundle.putBoolean("fromDianduTool", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if ("3".equals(bean.getProject_type())) {
                Intent intent = new Intent(this, CourseCoverActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("vid", bean.getValue());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if ("10".equals(bean.getProject_type())) {
                Intent i = new Intent(this, ReciteSelectContent2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", bean.getValue() + "");
                i.putExtras(bundle);
                startActivity(i);
            } else if ("5".equals(bean.getProject_type())) {
                Intent intent = new Intent(mContext, ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "3");
                bundle.putString("bid", bid);
                bundle.putString("pid", bean.getFirst_pid());
                bundle.putBoolean("istool", true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else if ("6".equals(bean.getProject_type())) {
                Intent intent = new Intent(mContext, ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "2");
                bundle.putString("bid", bid);
                bundle.putString("pid", bean.getFirst_pid());
                bundle.putBoolean("istool", true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else if ("7".equals(bean.getProject_type())) {
                Intent intent = new Intent(mContext, ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "4");
                bundle.putString("bid", bid);
                bundle.putString("pid", bean.getFirst_pid());
                bundle.putBoolean("istool", true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else if ("8".equals(bean.getProject_type())) {
                Intent intent = new Intent(mContext, ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "1");
                bundle.putString("bid", bid);
                bundle.putString("pid", bean.getFirst_pid());
                bundle.putBoolean("istool", true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else if ("9".equals(bean.getProject_type())) {
                //默写
                Intent intent = new Intent(mContext, DectationSelectWordActivity.class);
                Bundle bundle = new Bundle();
                // The dictation screen takes the tool's first page id as an int.
                bundle.putInt("cid", Integer.parseInt(bean.getFirst_pid()));
                bundle.putInt("tag", 0);
                bundle.putString("name", ke_name);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else if ("11".equals(bean.getProject_type())) {
                Intent intent = new Intent(mContext, ShengziContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", bean.getFirst_pid());
                bundle.putString("title", ke_name);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else if ("12".equals(bean.getProject_type())) {
                Intent intent = new Intent(mContext, PractiseContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", bean.getValue());
                bundle.putString("title", ke_name);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else if ("13".equals(bean.getProject_type())) {
                // Opens another reading screen as a tool launch (what 1, istool 1) for the book id
                // held in value, after writing a statistics record for that book.
                Intent intent = new Intent(mContext, Reading2ContentActivity.class);
                intent.putExtra("what", 1);
                intent.putExtra("book_name", book_name);
                intent.putExtra("istool", 1);
                intent.putExtra("bid", bean.getValue());
                JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("2", "", bean.getValue(),""));
                intent.putExtra("pid", bean.getFirst_pid());
                startActivity(intent);
            } else if ("14".equals(bean.getProject_type())) {
                //在线作文
                try {
                    // The lesson id has to parse as an int; if it does not, the exception is
                    // caught and nothing opens. The subject extra is "3" when subject equals the
                    // English label and "1" otherwise.
                    Intent intent = new Intent(mContext, CompositionContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("cid", Integer.parseInt(bean.getValue()));
                    if ("英语".equals(subject)) {
                        bundle.putString("subject", "3");
                    } else {
                        bundle.putString("subject", "1");
                    }
                    bundle.putString("title", ke_name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {

                }

            } else if ("15".equals(bean.getProject_type())) {
                //趣味数学
                Intent intent = new Intent(mContext, ArithmeticContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getValue());
                bundle.putString("name", ke_name);
                bundle.putString("kind", "0");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else if ("16".equals(bean.getProject_type())) {
                Intent intent = new Intent(mContext, PreviewContentListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("cid", Integer.parseInt(bean.getFirst_pid()));
                bundle.putString("title", ke_name);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * Starts or clears the sleep countdown. When on, it restarts only if the switch or the minute
     * count has just changed. The end time is start + minutes × 60 in seconds; for example, a
     * start of 1,000,000 with 20 minutes gives 1,001,200. When off, the countdown is hidden and
     * paused and both times reset to 0.
     */
    private void startSleep(boolean isChecked) {
        if (isChecked) {
            if (switch_ischanged || addandsubview_ischanged) {
                switch_ischanged = false;
                addandsubview_ischanged = false;
                anticlockwise.setVisibility(View.VISIBLE);
                anticlockwise.initTime(addandsubview.getSleepTime() * 60L);
                anticlockwise.reStart();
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
     * Page turns since the last ad check. onPageSelected and the background turns add one before
     * calling initTopAndBottom, which checks ads at 0 or from 5 and resets 5 to 0. So the first
     * page loaded and then every fifth turn check ads. Other calls to initTopAndBottom add
     * nothing, so they only check again while the count is 0.
     */
    private int page_number = 0;

    /**
     * 获取所有页内容请求（第一次）
     */
    private void getAllPageOne() {
        if (!Util.isConnect(this)) {
            isFinish = true;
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
        String url = NetConfig.BOOK_ALLPAGE_NOIMG;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("bid", bid);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().tag(getLocalClassName()).url(url);
        getBuilder.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e, final int id) {
                // A cancelled call, such as one cancelled by tag in destroy_2, is not treated as
                // an error and leaves the screen as it is.
                if (!call.isCanceled()) {
                    OkHttpUtils.getInstance().cancelTag(getLocalClassName());
                    isFinish = true;
                    bannerContainer.setVisibility(View.INVISIBLE);
                    handler.sendEmptyMessage(18);
                    againtype = 1;
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    ll_nonetempty.setVisibility(View.VISIBLE);
                    setStatusBar();
                    bottom.setVisibility(View.INVISIBLE);
                    if (!Util.isConnect(NewReadingContentActivity.this)) {
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                    }
                    exit_fudu();
                }
            }
            @Override
            public void onResponse(String response, int id) {
                allPageData = new Gson().fromJson(response, NoImgAllPageDataBean.class);
                ll_nonetempty.setVisibility(View.GONE);
                setStatusBar_mainColor();
                bannerContainer.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                try {
                    // Every page gets its index as page_prev and empty pictures. The first page
                    // matching the requested page id is selected.
                    if (allPageData.getCode() == 2000) {
                        allPagelist = allPageData.getData();

                        if (!allPagelist.isEmpty()) {
                            is_pingce = allPagelist.get(0).getIs_pingce();
                        }
                        //设置page_prev和空图片地址
                        boolean isAtPosition = false;//当前页是否在这本书的所有内容里面
                        int select_pos = 0;
                        for (int i = 0; i < allPagelist.size(); i++) {
                            allPagelist.get(i).setPage_prev(i);
                            allPagelist.get(i).setPic("");
                            allPagelist.get(i).setIsContent(false);
                            allPagelist.get(i).setPic_note("");
                            // Only the first page with a matching id is taken; select_pos stays 0
                            // while none matches.
                            if (!isAtPosition && allPagelist.get(i).getId().equals(pid)) {
                                isAtPosition = true;
                                select_pos = i;
                            }
                        }
                        if (isAtPosition) {
                            getmuluData(select_pos);
                            initYeMaDialog();
                        } else {
                            li_tool_close.setVisibility(View.GONE);
                            li_tool_open.setVisibility(View.GONE);
                            //直接弹出  内容正在制作中对话框
                            AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                    .setContentView(R.layout.dialog_ai_diandu_single)
                                    .setText(R.id.buyactivity_sure, "知道了")
                                    .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                                    .show();
                            alertDialog.setCancelable(false);
                            alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                                alertDialog.dismiss();
                                finish();
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //页内容
    private void initTopAndBottom(int pos) {
        StopAll();
        //顶部的页数
        positionNow = pos;
        if (StringUtils.isNotEmpty(allPagelist.get(pos).getPage())) {
            // The label uses the printed page number; pages without one show 0.
            top_page_text.setText("第" + allPagelist.get(pos).getPage() + "页");
        } else {
            top_page_text.setText("第0页");
        }
        if (pos == 0) {
            image_page_left.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_arrow_left_diandu));
            image_page_right.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_arrow_rigtht_diandu));
        } else if (pos == allPagelist.size() - 1) {
            image_page_left.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_arrow_left_diandu));
            image_page_right.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_arrow_rigtht_diandu));
        } else {
            image_page_left.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_arrow_left_diandu));
            image_page_right.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_arrow_rigtht_diandu));
        }
        mDataAdapter.setpage(pos);
        //章节id
        cid = allPagelist.get(pos).getClass_id();
        //页id
        pid = allPagelist.get(pos).getId();
        if (allPagelist.get(pos).getPartdata() == null) {
            // For what 1, and for self-made pages (isSelf "1") when what is 2 or 3, message 19
            // shows the progress bar 2 s later unless message 18 removes it first.
            if (what==1||((what==2||what==3) && "1".equals(allPagelist.get(pos).getIsSelf()))){
                handler.sendEmptyMessageDelayed(19, 2000);
            }
            initDataByallpage(pid, pos);
        } else {
            // Cached page: marks the adapter's error state off, shows the content and posts
            // message 3, which runs checkBottom on the main looper after this call returns.
            mDataAdapter.showerror = true;
            ll_nonetempty.setVisibility(View.GONE);
            setStatusBar_mainColor();
            bannerContainer.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(3);
            setMyTitle();
            mRecyclerView.setVisibility(View.VISIBLE);
            mDataAdapter.setSongInfoList(allPagelist.get(pos).getPartdata(), pos);
        }
        //顶部工具数据
        if (allPagelist.get(pos).getTooldata() == null) {
            //获取工具数据
            initTopTool(pid, allPagelist.get(pos).getClass_id(), pos);
        } else {
            // A cached empty list shows the title row. A list with entries replaces jumplist and
            // fills the tool row.
            if (allPagelist.get(pos).getTooldata() != null && !allPagelist.get(pos).getTooldata().isEmpty()) {
                re_recycle_top.setVisibility(View.VISIBLE);
                re_title_top.setVisibility(View.GONE);
                List list = allPagelist.get(pos).getTooldata();
                jumplist = new ArrayList<>();
                jumplist = list;
                jumpDataAdapter.setData(jumplist);
                jumpDataAdapter.notifyDataSetChanged();
            } else {
                re_recycle_top.setVisibility(View.GONE);
                re_title_top.setVisibility(View.VISIBLE);
            }
        }
        //翻页计数为0或达到5时，检查并显示广告
        if (page_number == 0 || page_number >= 5) {
            checkAndRequestPermission();
            if (page_number >= 5) {
                page_number = 0;
            }
        }
    }
    private boolean fling = false;
    /**
     * 获取某一页的内容
     */
    private void initDataByallpage(String pid, int num) {
        RecordOfMulu(cid);
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        String url = "";
        if (what == 1) {
            url = NetConfig.NOIMG_CONTENT_NOTEPIC;
        } else {
            url = NetConfig.DIANDUSHU_NOTEPICCONTENT;
        }
        GetBuilder getBuilder1 = (GetBuilder) OkHttpUtils.get().url(url).tag(getLocalClassName());
        getBuilder1.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e, final int id) {
                mDataAdapter.showerror = false;
                if (!call.isCanceled()) {
                    OkHttpUtils.getInstance().cancelTag(getLocalClassName());
                    isFinish = true;
                    bannerContainer.setVisibility(View.INVISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    bottom.setVisibility(View.INVISIBLE);
                    againtype = 2;
                    if (!Util.isConnect(NewReadingContentActivity.this)) {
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
                NoImgContentBean contentBean = new Gson().fromJson(response, NoImgContentBean.class);
                int code = contentBean.getCode();
                String msg = contentBean.getMsg();
                mDataAdapter.showerror = true;

                ll_nonetempty.setVisibility(View.GONE);
                setStatusBar_mainColor();
                bannerContainer.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                NoImgNotePicContentBean notePicBean = new NoImgNotePicContentBean();
                NoImgNotePicContentBean.Data data = new NoImgNotePicContentBean.Data();
                notePicBean.setData(data);
                // Codes 2000 and 2001 both count as content, and 2000 also carries the voice and
                // subject id. 2005 only hides the loader, 2099 means the account is in use
                // elsewhere, and any other code goes to the default branch.
                switch (code) {
                    case 2000:
                    case 2001: {
                        //请求成功
                        if (ll_nonetempty.getVisibility() == View.VISIBLE) {
                            ll_nonetempty.setVisibility(View.GONE);
                        }
                        // isContent marks a page whose sentences have arrived.
                        allPagelist.get(num).setIsContent(true);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        //处理内容
                        List<NoImgNotePicContentBean.Data.Pic_part> list = new ArrayList<>();
                        try {
                            // Each content item becomes one sentence with empty picture fields,
                            // spoken_type 2, its translation and its numeric id. An exception,
                            // such as an id that is not a number, ends the loop and keeps the
                            // sentences built so far.
                            for (int i = 0; i < contentBean.getData().getContent().size(); i++) {
                                NoImgNotePicContentBean.Data.Pic_part part = new NoImgNotePicContentBean.Data.Pic_part("", contentBean.getData().getContent().get(i).getText(), contentBean.getData().getContent().get(i).getAudio());
                                part.setSpoken_type(2);
                                part.setAudio_cn("");
                                part.setChinese(contentBean.getData().getContent().get(i).getTrans());
                                part.setId(Integer.parseInt(contentBean.getData().getContent().get(i).getId()));
                                list.add(part);
                            }
                        } catch (Exception e) {


                        }

                        data.setPic_part(list);
                        // Caching the parts here is what makes initTopAndBottom skip the request
                        // on the next visit. showToast false turns off checkBottom's missing-parts
                        // toast for this page.
                        allPagelist.get(num).setPartdata(data);
                        allPagelist.get(num).setShowToast(false);
                        if (code == 2000) {
                            allPagelist.get(num).setVoice_id(contentBean.getData().getVoice_id());
                            allPagelist.get(num).setVoice_name(contentBean.getData().getVoice_name());
                            // subject_id is kept for getVoiceList. A 2001 answer clears it along
                            // with the page's voice.
                            subject_id = contentBean.getData().getSubject_id();
                        } else {
                            allPagelist.get(num).setVoice_id("");
                            allPagelist.get(num).setVoice_name("");
                            subject_id = "";
                        }
                        // The title fields are emptied, so title becomes the empty string, and
                        // message 21 passes that value on.
                        book_name = "";
                        unit_name = "";
                        ke_name = "";
                        subject = "";
                        title = "" + subject;
                        mDataAdapter.notifyItemChanged(positionNow);
                        mDataAdapter.setSongInfoList(data, num);
                        setMyTitle();
                        handler.sendEmptyMessage(3);
                        break;
                    }
                    case 2005: {
                        handler.sendEmptyMessage(18);
                        break;
                    }
                    case 2099:
                        //账号在别的设备登录
                        handler.sendEmptyMessage(18);
                        // For what == 1 the book is treated as unbought again and the view jumps
                        // back to gratis before the login prompt appears.
                        if (what == 1) {
                            homeUnitNewBean.getData().setHasbuy("0");
                            jumpToPosition(gratis);
                        }
                        HttpUtils.AgainLogin2();
                        showExitLoginDialog();
                        break;
                    default:
                        handler.sendEmptyMessage(18);
                        if (notePicBean.getData() == null) {
                            ll_emptycontent.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_loading)).setText(msg);
                            ((Button) findViewById(R.id.bt_main_again)).setVisibility(View.INVISIBLE);
                        } else {
                            ToastUtil.showShort(getApplicationContext(), msg);
                        }
                        break;
                }
            }
        });
    }
    //顶部工具数据
    private void initTopTool(String pid, String cid, int num) {
        String url = NetConfig.EList_Of_Yuan;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        try {
            params.put("pid", "" + pid);
        } catch (Exception e) {
            UMCrash.generateCustomLog(e, "checkYuanquan出错" + positionNow);

        }
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url).tag(getLocalClassName());
        getBuilder.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e, final int id) {
                if (!call.isCanceled()) {
                    OkHttpUtils.getInstance().cancelTag(getLocalClassName());
                    bannerContainer.setVisibility(View.INVISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    bottom.setVisibility(View.INVISIBLE);
                    againtype = 2;
                    if (!Util.isConnect(NewReadingContentActivity.this)) {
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
                try {
                    JumpToolsBean bean = new Gson().fromJson(response, JumpToolsBean.class);
                    if (bean.getCode() == 2000) {
                        allPagelist.get(num).setTooldata(bean.getData());
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            re_recycle_top.setVisibility(View.VISIBLE);
                            re_title_top.setVisibility(View.GONE);
                            jumplist = new ArrayList<>();
                            jumplist = bean.getData();
                            jumpDataAdapter.setData(jumplist);
                            jumpDataAdapter.notifyDataSetChanged();
                        } else {
                            re_recycle_top.setVisibility(View.GONE);
                            re_title_top.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.show_center(mContext, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogU.Le("YuanBean", "YuanBean出错了");
                }
            }
        });
    }
    private int is_pingce = 1;
    /**
     * Last target index from the snap helper's fling calculation, 0 until the first fling.
     */
    private int targetPos = 0;
    /**
     * 验证登录接口
     */
    private void checkLogin(int pos) {
        String url = NetConfig.CHECK_LOGIN;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url).tag(getLocalClassName());
        getBuilder.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e, final int id) {
                if (!call.isCanceled()) {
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
                CheckLoginBean bean = new Gson().fromJson(response, CheckLoginBean.class);
                int code = bean.getCode();
                if (code == 2099) {
                    //账号在别的设备登录
                    if (what == 1) {
                        homeUnitNewBean.getData().setHasbuy("0");
                        jumpToPosition(gratis);
                    }
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog();
                } else if (code == 2000) {
                    LogU.Le("okhttp音频数量2", "登录1");
                    mDataAdapter.setSongInfoList(allPagelist.get(pos).getPartdata(), pos);
                } else if (ReadingIsLogin("请先登录")) {
                    LogU.Le("okhttp音频数量2", "登录2");
                    mDataAdapter.setSongInfoList(allPagelist.get(pos).getPartdata(), pos);
                } else {
                    mRecyclerView.smoothScrollToPosition(gratis);
                }
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    private String startTime;
    @Override
    public void onResume() {
        super.onResume();
        uid = SharepUtils.getUserUSER_ID(this);
        startTime = TimerUtil.getSecondTimestampTwo(new Date());
        if (NewReadingContentActivity.LIANDU || FUDU) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                int i = layoutManager.findFirstVisibleItemPosition();
                if (positionNow != i) {
                    mDataAdapter.setAppisenterbackground(true);
                    mRecyclerView.scrollToPosition(positionNow);
                    mDataAdapter.notifyDataSetChanged();
                } else {
                    mDataAdapter.setAppisenterbackground(true);
                    mDataAdapter.notifyallitem(positionNow);
                }
            }
        }
        if (GetSVipInfo.judgeSVipInfo(mContext)) {
            if (buyDialog != null && buyDialog.isShowing()) {
                buyDialog.dismiss();
            }
        }
        if (ispause) {
            hideAd();
        }
        ispause = false;
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MobclickAgent.onPageStart("英语点读详情页");
        MobclickAgent.onResume(this);
        //判断是否需要恢复播放音频
        if (needfefsong) {
            setPlayingPosition(2);
            needfefsong = false;
            mDataAdapter.refPlaySkyListener();
            mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
        }
    }
    /**
     * 检查是否需要显示广告
     */
    private void checkAndRequestPermission() {
        if (hideAd()) {
            return;
        }
        boolean ads_open = SharepUtils.getBoolean(mContext, "app_diandu_bottom", true);
        if (!ads_open) {
            return;
        }
        new AdShow().addAd(bannerContainer, mContext, "app_diandu_bottom", new AdShow.GetAdListener() {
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

    /**
     * 设置监听
     */
    private void listener() {
        // One MyListener serves every button by view id. The remaining listeners write settings
        // straight to the preference file, keep the sleep countdown in step with the screen, and
        // block page touches during repeat playback.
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
        iv_tool_open.setOnClickListener(myListener);
        li_tool_close.setOnClickListener(myListener);
        //复读进行中时拦截内容页的触摸
        mRecyclerView.setOnTouchListener((v, event) -> {
            if (FUDU) {
                return fu_hua;
            }
            return false;
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps to speed as progress / 100 + 0.5, so 50 gives 1.0X and 100 gives
                // 1.5X. Both the speed and the raw progress are stored so the settings click can
                // restore the bar.
                float f = (float) (Float.parseFloat(txfloat(progress, 100)) + 0.5);
                beisu.setText(f + "X");
                editor.putFloat("x_yusu_wutu", f);
                editor.putInt("progress_wutu", progress);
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
                editor.putInt("jiangetime_wutu", progress);
                editor.apply();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //吸附到最近的整数刻度
                int value = preferences.getInt("jiangetime_wutu", 2);
                int[] steps = {0, 1, 2, 3, 4, 5};
                int nearest = 0;
                long minDistance = Math.abs(steps[0] - value);
                for (int i = 1; i < 6; i++) {
                    long distance = Math.abs(steps[i] - value);
                    if (distance < minDistance) {
                        nearest = i;
                        minDistance = distance;
                    }
                }
                seekBar_jiangetime.setProgress(steps[nearest]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
        });
        // Keeps the sleep countdown correct across screen off and on. Screen off stops it, and
        // screen on restarts it from sleep_endtime minus the current second; for example, an end
        // of 1,001,200 at 1,000,900 leaves 300 s. Both act only while the stored sleep flag is on.
        deviceScreenListener.register(new DeviceScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                screen_ison = true;
                if (preferences.getBoolean("sleepswitch_show_wutu", false)) {
                    anticlockwise.initTime(sleep_endtime - Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date())));
                    anticlockwise.reStart();
                }
            }

            @Override
            public void onScreenOff() {
                screen_ison = false;
                if (preferences.getBoolean("sleepswitch_show_wutu", false)) {
                    anticlockwise.stop();
                }
            }

            @Override
            public void onUserPresent() {
                try {
                    // In LIANDU or FUDU, the outer scroll returns to the top after unlock.
                    if (LIANDU || FUDU) {
                        scrollview.scrollTo(0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("screen_state", "屏幕解锁且可以正常使用");
            }
        });
        switch_read_fanyi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            editor.putBoolean("read_fanyi_wutu", isChecked);
            editor.apply();
        });
        switch_hide_fanyi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            editor.putBoolean("show_fanyi_wutu", isChecked);
            editor.apply();
        });
        // The frame switch has separate keys for what == 1 and for other books, matching the
        // different defaults the settings click reads.
        aswitch_showkuang.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (what == 1) {
                editor.putBoolean("switch_show_wutu", isChecked);
            } else {
                editor.putBoolean("switch_show_zizhi_wutu", isChecked);
            }
            editor.apply();
            mDataAdapter.notifyallitem(positionNow);
        });
        // The three repeat-count switches act as one choice. Checking one stores 1, 2 or 3, and
        // setSwStatusOfReadNumber then unchecks the others. Unchecking the chosen switch stores
        // nothing, and the same call checks it again.
        sw_yibian.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editor.putInt("sw_readnumber_wutu", 1);
            }
            editor.apply();
            setSwStatusOfReadNumber();
            mDataAdapter.notifyallitem(positionNow);
        });
        sw_liangbian.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editor.putInt("sw_readnumber_wutu", 2);
            }
            editor.apply();
            setSwStatusOfReadNumber();
            mDataAdapter.notifyallitem(positionNow);
        });
        sw_sanbian.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editor.putInt("sw_readnumber_wutu", 3);
            }
            editor.apply();
            setSwStatusOfReadNumber();
            mDataAdapter.notifyallitem(positionNow);
        });
    }

    /**
     * Single click handler for every button of the screen, switching on the clicked view's id.
     */
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Acts only in DIANDU. While audio plays, it posts message 12 to the adapter's
                // handler and shows the pause icon; when audio is paused, it resumes StarrySky.
                case R.id.iv_diandu_pause:
                    if (DIANDU) {
                        if (StarrySky.with().isPlaying()) {
                            mDataAdapter.handler.sendEmptyMessage(12);
                            iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_pause));
                        }
                        else if (StarrySky.with().isPaused()){
                            StarrySky.with().restoreMusic();
                            iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_play));
                        }
                    }
                    break;
                // Ignored while a page is still snapping. Offline, it shows the error screen with
                // isFinish false and againtype 2. Otherwise it stops audio, returns to DIANDU and
                // loads every control from preferences before opening the popup. The defaults are:
                // frame off for what == 1 and on otherwise, speed progress 50, interval 2, speed
                // 1.0. Changing a switch here fires its listener, which writes the same value
                // back.
                case R.id.setting:
                    if (fling) {
                        return;
                    }
                    if (SystemUtil.isFastClick()) {
                        diandubutton.put("MingCheng", "设置");
                        MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                        if (!Util.isConnect(NewReadingContentActivity.this)) {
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
                        if (what == 1) {
                            aswitch_showkuang.setChecked(preferences.getBoolean("switch_show_wutu", false));
                        } else {
                            aswitch_showkuang.setChecked(preferences.getBoolean("switch_show_zizhi_wutu", true));
                        }
                        switch_sleepmode.setChecked(preferences.getBoolean("sleepswitch_show_wutu", false));
                        switch_read_fanyi.setChecked(preferences.getBoolean("read_fanyi_wutu", false));
                        switch_hide_fanyi.setChecked(preferences.getBoolean("show_fanyi_wutu", true));
                        addandsubview.setCanClick(preferences.getBoolean("sleepswitch_show_wutu", false));
                        setSwStatusOfReadNumber();
                        seekBar.setProgress(preferences.getInt("progress_wutu", 50));
                        seekBar_jiangetime.setProgress(preferences.getInt("jiangetime_wutu", 2));
                        beisu.setText(preferences.getFloat("x_yusu_wutu", (float) 1) + "X");
                        popwindow(read_shezhi, 2);
                    }
                    break;
                // Starts repeat mode. Both handlers' pending messages are dropped first so no
                // earlier step runs. A page without sentences, or whose parts are missing (the
                // exception path), only gets a toast. Otherwise the pause button, tool rows, page
                // sidebar and bottom bar are hidden, the mask and start prompt are shown,
                // adapter.b is set, and the page's sentences are reloaded. Messages 10, 6 and 15
                // carry the later steps.
                case R.id.again:
                    if (fling) {
                        return;
                    }
                    handler.removeCallbacksAndMessages(null);
                    mDataAdapter.handler.removeCallbacksAndMessages(null);
                    try {
                        if (allPagelist.get(positionNow).getPartdata().getPic_part().isEmpty() || mDataAdapter.getSongInfoList().size() == 0) {
                            ToastUtil.showShort(NewReadingContentActivity.this, "本页面没有音频");
                            break;
                        }

                    } catch (Exception e) {
                        ToastUtil.showShort(NewReadingContentActivity.this, "本页面没有音频");
                        break;
                    }
                    if (!Util.isConnect(NewReadingContentActivity.this)) {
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
                        showRankBottom();
                        setPlayingPosition(2);
                        ll_yemacebian.setVisibility(View.GONE);
                        li_tool_close.setVisibility(View.GONE);
                        li_tool_open.setVisibility(View.GONE);
                        bottom.setVisibility(View.INVISIBLE);
                        tv_paoma.setText("请点击上方点读区域选择复读起始区域");
                        fr_fudu.setVisibility(View.VISIBLE);//遮罩
                        mDataAdapter.b = true;
                        LogU.Le("okhttp音频数量2", "重试");
                        mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Toggles between DIANDU and LIANDU according to the label, which setDianDu and
                // setLianDu set to the mode the button switches to. The empty-page check only
                // applies when switching to continuous reading.
                case R.id.ll_link:
                    if (fling) {
                        return;
                    }
                    handler.removeCallbacksAndMessages(null);
                    mDataAdapter.handler.removeCallbacksAndMessages(null);
                    try {
                        if ((allPagelist.get(positionNow).getPartdata().getPic_part().isEmpty() || mDataAdapter.getSongInfoList().isEmpty()) && link.getText().equals("连读")) {
                            ToastUtil.showShort(NewReadingContentActivity.this, "本页面没有音频");
                            break;
                        }

                    } catch (Exception e) {
                        ToastUtil.showShort(NewReadingContentActivity.this, "本页面没有音频");
                        break;
                    }
                    if (!Util.isConnect(NewReadingContentActivity.this)) {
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
                    break;
                // With what == 1 only this screen closes; otherwise closing is handed to
                // MyApplication.exit_read_english, as the other back buttons do.
                case R.id.iv_content_back:
                    if (what == 1) {
                        finish();
                    } else {
                        MyApplication.getInstance().exit_read_english();
                    }
                    break;
                case R.id.ll_back:
                    MyApplication.getInstance().exit_read_english();
                    break;
                //目录的返回键
                case R.id.iv_exit:
                    popupWindow.dismiss();//只关闭弹窗
                    break;
                case R.id.tv_web_off:
                    MyApplication.getInstance().exit_read_english();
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
                // Stops audio and returns to DIANDU before showing the catalogue. For what == 1
                // this is the lesson list popup, scrolled to the unit index that setMyTitle
                // stored; otherwise it is the page grid dialog with the current page selected.
                case R.id.tv_mulu:
                    StopAll();
                    setDianDu();
                    diandubutton.put("MingCheng", "目录");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    if (what == 1) {
                        madapter.notifyDataSetChanged();
                        try {
                            madapter.notifyItemRangeChanged(0, list_mulu.size() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        popwindow(view_mulu, 1);
                        if (popupWindow.isShowing()) {
                            recylcerview_mulu.smoothScrollToPosition(preferences.getInt("MuLu_p_wutu", 0));
                        }
                    } else {
                        if (myMenuAdapter != null) {
                            myMenuAdapter.setPos(positionNow);
                            myMenuAdapter.notifyDataSetChanged();
                            showMuluDialog();
                        }
                    }
                    break;
                //设置页的返回键
                case R.id.btn_close:
                    popupWindow.dismiss();
                    break;
                // Each press moves the bar by 10 progress, which the speed listener turns into
                // 0.1X; for example, 50 (1.0X) becomes 40 (0.9X).
                case R.id.jian:
                    //降低语速
                    seekBar.setProgress(seekBar.getProgress() - 10);
                    break;
                case R.id.jia:
                    //增加语速
                    seekBar.setProgress(seekBar.getProgress() + 10);
                    break;
                case R.id.exit:
                    exit_fudu();
                    break;
                // Leaves repeat mode, then opens the page's purchase link in the web screen. A tap
                // rejected by the throttle, or a page without a link, does nothing further.
                case R.id.btn_buybook:
                    diandubutton.put("MingCheng", "购买纸质书");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    exit_fudu();
                    if (!SystemUtil.isFastClick() || allPagelist.get(positionNow).getPartdata().getBuy_url() == null) {
                        return;
                    }
                    Intent intent = new Intent(NewReadingContentActivity.this, X5WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", allPagelist.get(positionNow).getPartdata().getBuy_url());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                // Stops audio and returns to DIANDU before the share popup opens over the main
                // layout.
                case R.id.tv_share:
                    diandubutton.put("MingCheng", "分享");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    StopAll();
                    setDianDu();
                    initSharePopupWindow(re_main_readingcontent);
                    break;
                // myYeMaAdapter exists only after initYeMaDialog, so this does nothing until the
                // page-number picker has been built. The current page's pos_yema selects its cell.
                case R.id.tv_yema:
                    if (myYeMaAdapter != null) {
                        myYeMaAdapter.setPos(allPagelist.get(positionNow).getPos_yema());
                        myYeMaAdapter.notifyDataSetChanged();
                        StopAll();
                        setDianDu();
                        showYeMaDialog();
                    }
                    break;
                // Retry. The wait dialog closes after 2 s through message 1. againtype 1 repeats
                // the first load (getAllPageOne or getSelfmuluData, chosen by what), and 2 reloads
                // the current page.
                case R.id.bt_chongshi:
                    mDialog_error = DialogWhiteUtils.showWaitDialog(mContext, true, true);
                    handler.sendEmptyMessageDelayed(1, 2000);
                    if (what == 1) {
                        if (againtype == 1) {
                            mDataAdapter.showerror = false;
                            getAllPageOne();
                        } else {
                            initTopAndBottom(positionNow);
                        }
                    } else {
                        if (againtype == 1) {
                            getSelfmuluData();
                        } else {
                            initTopAndBottom(positionNow);
                        }
                    }
                    break;
                // When isFinish is true, which the first-load failures set, this closes the
                // screen. When it is false, which offline taps on loaded content set, it only
                // hides the error screen and shows the page again.
                case R.id.bt_backtohome:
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
            }
        }
    }

    /**
     * 底部展示
     */
    private void checkBottom() {
        if (positionNow >= allPagelist.size()){
            return;
        }
        if (allPagelist.get(positionNow) == null) {
            return;
        }
        //页数内容
        if (allPagelist.get(positionNow).getPartdata() == null || allPagelist.get(positionNow).getPartdata().getPic_part() == null) {
            if (allPagelist.get(positionNow).isShowToast()) {
                ToastUtil.showShort(getApplicationContext(), "此页无点读");
            }
            return;
        }
        //无句
        if (allPagelist.get(positionNow).getPartdata().getPic_part().size() == 0 || mDataAdapter.getSongInfoList().size() == 0) {
            if (DIANDU || (FUDU && mDataAdapter.chose)) {
                if (what != 2 || isShowToast) {
                    ToastUtil.showShort(getApplicationContext(), "此页无点读");
                }
                isShowToast = true;
            }
            else if (LIANDU) {
                ToastUtil.showShort(getApplicationContext(), "此页无点读,即将自动跳过");
            }
        }
        //底部栏
        if (!FUDU) {
            bottom.setVisibility(View.VISIBLE);
        } else {
            bottom.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏跟读按钮
     */
    private void GenShowOrNo() {
        follow.setVisibility(View.GONE);
    }

    /**
     * Emptied together with the other title fields when a page loads; the composition tool reads
     * it to pick its subject extra.
     */
    private String subject;

    /**
     * 设置标题
     */
    private void setMyTitle() {
        RecordOfMulu(cid);
        if (list_quanshu != null && !list_quanshu.isEmpty()) {
            for (int j = 0; j < list_quanshu.size(); j++) {
                if (cid.equals("" + list_quanshu.get(j).getId())) {
                    String unit_name = list_quanshu.get(j).getUnit_name();
                    String keName = list_quanshu.get(j).getKeName();
                    editor.putInt("MuLu_p_wutu", list_quanshu.get(j).getNumber());
                    editor.apply();
                    LogU.Ld("AAAAAAAAAAAAAAAXFAFGE","444444444444");
                    tv_home_title.setText(unit_name + "-" + keName);
                }
            }
        }
    }

    /**
     * 获取各单元下面的课程
     */
    private void getDataIdList() {
        list_quanshu = new ArrayList<>();
        for (int i = 0; i < list_mulu.size(); i++) {
            for (int j = 0; j < list_mulu.get(i).getClasses().size(); j++) {
                HomeUnitNewBean.Data.List1.Classes classes = list_mulu.get(i).getClasses().get(j);
                //为每节课程设置一个编号
                classes.setUnit_name(list_mulu.get(i).getName());
                classes.setNumber(i);
                classes.setKeName(classes.getName());
                if (j == list_mulu.get(i).getClasses().size() - 1) {
                    classes.setLast(true);
                }
                //为每节课程第一节的设置第一节
                if (j == 0) {
                    classes.setFirst(true);
                }
                list_quanshu.add(classes);
                if (classes.getIs_login() == 1) {
                    if ("".equals(prevPage_isLogin)) {
                        prevPage_isLogin = classes.getFirst_pid();
                        // Every page whose id matches is visited, so when several share the id,
                        // the last one sets prevPage1.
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
    }

    //速度条数字换算
    public String txfloat(int a, int b) {
        return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format((float) a / b);
    }

    /**
     * 开始点读
     */
    private void setDianDu() {
        iv_diandu_pause.setVisibility(View.VISIBLE);
        setStateOfReading("diandu");
        link.setText("连读");
        img_link.setImageResource(R.drawable.icon_liandu);
        if (mDataAdapter != null) {
            if (this.allPagelist != null && this.allPagelist.size() > positionNow) {
                mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
            }
        }
    }

    /**
     * 开始连读
     */
    private void setLianDu() {
        setStateOfReading("liandu");
        iv_diandu_pause.setVisibility(View.GONE);
        link.setText("点读");
        img_link.setImageResource(R.drawable.icon_diandu);
        if (mDataAdapter != null) {
            if (this.allPagelist != null && this.allPagelist.size() > positionNow) {
                mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
            }
        }
    }

    /**
     * True between onPause and onResume. The progress listener stays idle while it is set, and
     * onResume re-checks ads when it finds it set.
     */
    private boolean ispause = false;

    /**
     * Request 1 returns to DIANDU. Requests 2, 3 and 4 come from the login screen: result 1
     * re-reads the purchase state, passing the request code as type, and any other result closes a
     * tool launch that has no free page. Request 5 clears a pending prompt on result 1, asks for a
     * toast on results 1 and 2, and re-reads the purchase state; request 7 only re-reads it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                setDianDu();
                break;
            case 2:
            case 3:
            case 4:
                //登录页返回
                if (resultCode == 1) {
                    getBookIsBuy(requestCode);
                } else {
                    if (isTool == 1) {
                        if (gratis == -1) {
                            finish();
                        }
                    }
                }
                break;
            case 5:
                if (resultCode == 1) {
                    istankuang = false;
                    if (buyDialog!=null){
                        buyDialog.dismiss();
                    }
                }
                show_toast = resultCode == 1 || resultCode == 2;
                getBookIsBuy(5);
                break;
            case 7:
                getBookIsBuy(7);
                break;
        }
    }

    /**
     * 停止所有
     */
    private void StopAll() {
        setPlayingPosition(1);
        MediaPlay.stopMedia();
        mDataAdapter.handler.removeCallbacksAndMessages(null);
        StarrySky.with().stopMusic();
    }

    /**
     * Any tag other than 1 resets playback: adapter position 0, stored song id cleared, and a read
     * count of 1 stored. Tag 1 keeps the place, in LIANDU only, by copying StarrySky's playing
     * position to the adapter and storing the read count.
     */
    private void setPlayingPosition(int tag) {
        if (tag != 1) {
            //重置播放数据
            mDataAdapter.playingPosition = 0;
            SharepUtils.setString_info(mContext, "", "liandusongid_wutu");
            mDataAdapter.read_time = 1;
            SharepUtils.setString_info(mContext, "" + mDataAdapter.read_time, "liandureadtime_wutu");
        } else {
            if (NewReadingContentActivity.LIANDU) {
                mDataAdapter.playingPosition = StarrySky.with().getPlayingPosition();
                SharepUtils.setString_info(mContext, "" + mDataAdapter.read_time, "liandureadtime_wutu");
            }

        }
    }

    /**
     * True once a login-only page is reached without a purchase; onPageSelected then sends the
     * user back to gratis. Login and unlock results clear it.
     */
    private boolean istankuang=false;
    /**
     * Index of the last page the user may stay on freely, or -1 until one is seen. It is the
     * fallback target after refused logins and the test for closing a tool launch.
     */
    private int gratis = -1;
    /**
     * Page to open after a successful login or unlock. Message 2 and onScrolled set it, and it
     * resets to 0 after each successful purchase check.
     */
    private int jumppage = 0;
    /**
     * Whether getBookIsBuy(5) should report a failed unlock; it is cleared once the failure has
     * been reported.
     */
    private boolean show_toast = false;

    /**
     * 查询购买
     */
    private void getBookIsBuy(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("bookid", bid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.DIANDU_HASBUY;
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e, final int id) {
                ToastUtil.showShort(NewReadingContentActivity.this, getResources().getString(R.string.server_error));
            }
            @Override
            public void onResponse(String response, int id) {

                HasBuyBean hasBuyBean = new Gson().fromJson(response, HasBuyBean.class);
                int code = hasBuyBean.getCode();
                if (code == 2000) {
                    String hasBuy = hasBuyBean.getData().getHasbuy();
                    if (GetSVipInfo.judgeSVipInfo(mContext)) {
                        hasBuy = "1";
                    }
                    homeUnitNewBean.getData().setHasbuy(hasBuy);
                    list_mulu = homeUnitNewBean.getData().getList();
                    madapter.addAll(list_mulu);
                    madapter.setIsBuy(hasBuy);
                    if (type == 2){
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        int pos = 0;
                        if (layoutManager != null) {
                            pos = layoutManager.findFirstVisibleItemPosition();
                        }
                        initTopAndBottom(pos);
                    }
                    else if (type == 3) {
                        jumpToPosition(jumppage);
                    } else if (type == 4) {
                        if (isTool == 1) {
                            if (gratis == -1) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                                int pos = 0;
                                if (layoutManager != null) {
                                    pos = layoutManager.findFirstVisibleItemPosition();
                                }
                                initTopAndBottom(pos);
                            } else {
                                if (!"0".equals(hasBuy)) {
                                    mRecyclerView.smoothScrollToPosition(jumppage);
                                }

                            }
                        } else {
                            if (!"0".equals(hasBuy)) {
                                mRecyclerView.smoothScrollToPosition(jumppage);
                            }
                        }
                    } else if (type==5){
                        hideAd();
                        if ("1".equals(hasBuy)) {
                            ToastUtil.showShort(getApplicationContext(), "解锁成功！");
                            if (isTool == 1) {
                                if (gratis == -1) {
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                                    int pos = 0;
                                    if (layoutManager != null) {
                                        pos = layoutManager.findFirstVisibleItemPosition();
                                    }
                                    initTopAndBottom(pos);
                                }
                            }
                        } else {
                            if (show_toast) {
                                show_toast = false;
                                ToastUtil.showShort(getApplicationContext(), "解锁失败！");
                            }
                        }
                    }
                    jumppage = 0;
                } else if (code == 2099) {
                    istankuang = false;
                    if (buyDialog!=null && buyDialog.isShowing()){
                        buyDialog.dismiss();
                    }
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog();
                } else if (code != 1002) {
                    Toast.makeText(NewReadingContentActivity.this, hasBuyBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 获取目录数据
     * 请求目录的接口
     */
    private void getmuluData(int pos) {
        if (homeUnitNewBean == null) {
            String url = NetConfig.HOME_UNIT_NOIMG;
            Map<String, String> params = new HashMap<>();
            params.put("bid", bid);
            params.put("uid", SharepUtils.getUserUSER_ID(this));
            params.put("key", SharepUtils.getUserUSER_KEY(this));
            GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url).tag(getLocalClassName());
            getBuilder.params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, final Exception e, final int id) {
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
                    // The buy-tip value and the catalogue list are read only after the code is
                    // checked.
                    homeUnitNewBean = new Gson().fromJson(response, HomeUnitNewBean.class);
                    if (homeUnitNewBean.getCode() == 2000) {
                        SharepUtils.setString_info(mContext, homeUnitNewBean.getData().getShow_buy_tip(), "show_buy_tip_diandushu");
                        list_mulu = homeUnitNewBean.getData().getList();
                        madapter.addAll(list_mulu);
                        madapter.setIsBuy(homeUnitNewBean.getData().getHasbuy());
                        mDataAdapter.setDataList(allPagelist);
                        mRecyclerView.scrollToPosition(pos);
                        mDataAdapter.notifyDataSetChanged();
                        initTopAndBottom(pos);
                        getDataIdList();
                    }
                }
            });
        } else {
            mDataAdapter.setDataList(allPagelist);
            mRecyclerView.scrollToPosition(pos);
            mDataAdapter.notifyDataSetChanged();
            initTopAndBottom(pos);
            list_mulu = homeUnitNewBean.getData().getList();
            madapter.addAll(list_mulu);
            madapter.setIsBuy(homeUnitNewBean.getData().getHasbuy());
            getDataIdList();
        }


    }

    /**
     * Jumps straight to pos without animation, activates the page by calling initTopAndBottom
     * itself, then redraws that item. Used after login changes and by catalogue picks in message
     * 2.
     */
    private void jumpToPosition(int pos) {
        mDataAdapter.showerror = false;
        mRecyclerView.scrollToPosition(pos);
        setPlayingPosition(2);
        initTopAndBottom(pos);
        mDataAdapter.notifyItemChanged(pos);
    }

    /**
     * 自制点读获取目录
     */
    private void getSelfmuluData() {
        String url = NetConfig.DIANDUSHU_MULU;
        Map<String, String> params = new HashMap<>();
        params.put("bookid", bid);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url).tag(getLocalClassName());
        getBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e, final int id) {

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
                    if (!Util.isConnect(NewReadingContentActivity.this)) {
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                    }
                    exit_fudu();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                dianduUtilBean = new Gson().fromJson(response, DianduUtilBean.class);
                ll_nonetempty.setVisibility(View.GONE);
                setStatusBar_mainColor();
                bannerContainer.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (dianduUtilBean.getCode() == 2000) {
                    if (!dianduUtilBean.getData().isEmpty()) {
                        is_pingce = dianduUtilBean.getData().get(0).getIs_pingce();
                    }
                    for (int i = 0; i < dianduUtilBean.getData().size(); i++) {
                        dianduUtilBean.getData().get(i).setTag(i);
                        NoImgAllPageDataBean.DataBean item = new NoImgAllPageDataBean.DataBean();
                        item.setPic("");
                        item.setIsContent(false);
                        item.setPic_note("");
                        item.setId(dianduUtilBean.getData().get(i).getId());
                        item.setIsSelf(dianduUtilBean.getData().get(i).getIsself());
                        item.setPage_prev(i);
                        item.setPage_mulu(dianduUtilBean.getData().get(i).getPage());
                        item.setClass_id(dianduUtilBean.getData().get(i).getClass_id());
                        allPagelist.add(item);
                    }
                    allPageData = new NoImgAllPageDataBean();
                    allPageData.setData(allPagelist);
                    getmuluData(0);
                    initMuLuDialog(0);
                } else if (dianduUtilBean.getCode() == 2001) {
                    ll_emptycontent.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_loading)).setText(dianduUtilBean.getMsg());
                    ((Button) findViewById(R.id.bt_main_again)).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Stores the lesson id as an int in the separate "english_dian" preference file. A lesson id
     * that is not a number makes parseInt throw.
     */
    private void RecordOfMulu(String id_mulu) {
        SharedPreferences settings = getSharedPreferences("english_dian", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("id_mulu", Integer.parseInt(id_mulu));
        editor.apply();
    }

    private AlertDialog buyDialog;
    /**
     * Whether the error screen's back button closes the activity (true) or only hides the error
     * (false).
     */
    private boolean isFinish = true;

    /**
     * 设置透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * The last catalogue or settings popup created; the back arrows and message 2 dismiss it.
     */
    private PopupWindow popupWindow;

    /**
     * 弹出目录或设置的popupwindow
     */
    private void popwindow(View view, int i) {
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        if (i == 1) {
            popupWindow.setHeight(height * 2 / 3);
        } else {
            RelativeLayout read_fanyi = read_shezhi.findViewById(R.id.read_fanyi);
            if (homeUnitNewBean == null) {
                return;
            }
            read_fanyi.setVisibility(View.GONE);
        }
        // 控制界面背景颜色
        backgroundAlpha(0.5f);
        popupWindow.setWidth(width * 4 / 5);
        //点击外部不消失
        popupWindow.setOutsideTouchable(false);

        popupWindow.getContentView().setFocusable(true);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.getContentView().setFocusableInTouchMode(true);

        popupWindow.getContentView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                popupWindow.dismiss();
                return true;
            } else {
                return false;
            }
        });
        // DOWN touches left of, right of or above the popup are consumed, except that for the
        // catalogue those above 2/3 of the screen height pass through. On a 1080 × 2400 screen the
        // popup is 864 wide, so a DOWN at (900, 500) passes and one at (900, 2000) is consumed.
        // ACTION_OUTSIDE is consumed as well.
        popupWindow.setTouchInterceptor((v, event) -> {
            int x = (int) event.getX();
            int y = (int) event.getY();

            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && ((x < 0) || (x >= width * 4 / 5) || (y < 0))) {
                if (i == 1) {
                    if (y < height * 2 / 3) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }
            return event.getAction() == MotionEvent.ACTION_OUTSIDE;
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        if ((view != null) && (view.getParent() != null)) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(top, Gravity.CENTER, 0, 0);
        }
        // Scrolls the lesson list to the item stored under p_item_wutu, when one has been stored.
        if (preferences.getInt("p_item_wutu", -1) != -1) {
            recylcerview_mulu.smoothScrollToPosition(preferences.getInt("p_item_wutu", -1));
        }
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
    }

    // 音色dialog
    private void getVoiceList(String voiceID, String part_id, NewContentAdapter.ChangeVoiceText changeVoiceText) {
        Map<String, String> params = new HashMap<>();
        params.put("subject_id", subject_id);
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        String url = NetConfig.NOIMG_VOICE_LIST;
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e, final int id) {
                ToastUtil.showShort(NewReadingContentActivity.this.getApplicationContext(), "请检查您的网络");
            }

            @Override
            public void onResponse(String response, int id) {
                VoiceListBean bean = new Gson().fromJson(response, VoiceListBean.class);
                if (bean.getCode() == 2000) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.read_voicechange_noimg, null);
                    VoiceItemAdapter adapter = new VoiceItemAdapter(mContext);
                    adapter.setDataList(bean.getData());
                    ImageView iv_close = view.findViewById(R.id.iv_close);
                    RecyclerView voiceRec = view.findViewById(R.id.voiceRec);
                    voiceRec.setLayoutManager(new GridLayoutManager(mContext, 4));
                    voiceRec.setAdapter(adapter);
                    PopupWindow popupWindow = getPopupWindow(view);
                    adapter.setOnItemClickListener((itemView, position) -> {
                        String selectId = adapter.getDataList().get(position).getId();
                        String name = adapter.getDataList().get(position).getName();
                        adapter.setVoiceId(selectId);
                        changeVoice(selectId, name, part_id);
                        changeVoiceText.changeVoiceText("发音人：" + adapter.getDataList().get(position).getName());
                        popupWindow.dismiss();
                    });
                    adapter.setVoiceId(voiceID);
                    backgroundAlpha(0.5f);
                    popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
                    iv_close.setOnClickListener(v -> popupWindow.dismiss());
                } else {
                    ToastUtil.showShort(NewReadingContentActivity.this.getApplicationContext(), bean.getMsg());
                }
            }

            // Bottom popup sized to its content that closes on outside touches and removes the
            // window dim when it closes.
            private PopupWindow getPopupWindow(View view) {
                PopupWindow popupWindow = new PopupWindow(view,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置PopupWindow可获得焦点
                popupWindow.setFocusable(true);
                //点击PopupWindow之外的区域时关闭
                popupWindow.setOutsideTouchable(true);
                //设置背景
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                //设置动画
                popupWindow.setAnimationStyle(R.style.bottom_sheet_anime);
                //PopupWindow消失监听
                popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
                return popupWindow;
            }
        });
    }

    //手动更改发音人
    private void changeVoice(String voice_id, String voiceName, String picpart_id) {
        loadDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
        Map<String, String> params = new HashMap<>();
        params.put("voice_id", voice_id);
        params.put("picpart_id", picpart_id);
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        String url = NetConfig.NOIMG_CHANGE_VOICE;
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e, final int id) {
                loadDialog.dismiss();
                ToastUtil.showShort(NewReadingContentActivity.this.getApplicationContext(), "请检查您的网络");
            }

            @Override
            public void onResponse(String response, int id) {
                loadDialog.dismiss();
                VoiceContentBean bean = new Gson().fromJson(response, VoiceContentBean.class);
                if (bean.getCode() == 2000) {
                    String content = bean.getData();
                    for (int i = 0; i < allPagelist.get(positionNow).getPartdata().getPic_part().size(); i++) {
                        //判断句子
                        if (allPagelist.get(positionNow).getPartdata().getPic_part().get(i).getId() == Integer.parseInt(picpart_id)) {
                            allPagelist.get(positionNow).getPartdata().getPic_part().get(i).setAudiooss(content);
                            allPagelist.get(positionNow).getPartdata().getPic_part().get(i).setVoice_name(voiceName);
                            allPagelist.get(positionNow).getPartdata().getPic_part().get(i).setVoice_id(voice_id);
                            LogU.Le("okhttp音频数量2", "changeVoice");
                            mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
                            break;
                        }
                    }
                } else {
                    ToastUtil.showShort(NewReadingContentActivity.this.getApplicationContext(), bean.getMsg());
                }
            }
        });
    }

    /**
     * mYeMaDialog is built by initYeMaDialog, which only the what == 1 first load calls.
     */
    private void showYeMaDialog() {
        mYeMaDialog.show();
    }

    /**
     * Builds the page-number picker: an eight-column grid of the pages that have a printed number,
     * 3/5 of the window tall. Each such page stores its index in that grid as pos_yema; numbered
     * pages at indices 0, 2 and 3 get 0, 1 and 2. The side button is shown only for what == 1 with
     * at least one numbered page.
     */
    private void initYeMaDialog() {
        View view = View.inflate(this, R.layout.studytool_menu, null);
        mYeMaDialog = new FullScreenDialog(this, R.style.dialog_bottom_full, view);
        //设置弹窗背景,点击空白位置Dialog消失
        mYeMaDialog.setCanceledOnTouchOutside(true);
        mYeMaDialog.setCancelable(true);
        final Window window = mYeMaDialog.getWindow();
        //设置弹窗底部位置显示
        window.setGravity(Gravity.BOTTOM);
        //设置Dialog弹出位置的背影与动画.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_bottom_full);
        TextView close_menu = view.findViewById(R.id.close_menu);

        close_menu.setOnClickListener(v -> {
            if (mYeMaDialog != null && mYeMaDialog.isShowing()) {
                mYeMaDialog.dismiss();
            }
        });
        RecyclerView mulu_recyclerView = view.findViewById(R.id.mulu_recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 8);
        mulu_recyclerView.setLayoutManager(gridLayoutManager);
        myYeMaAdapter = new NoImgDianduPageAdapter(mContext, handler);
        mulu_recyclerView.setAdapter(myYeMaAdapter);
        List<NoImgAllPageDataBean.DataBean> list_page = new ArrayList<>();
        //有页码的页拿出来，并记录其在页码列表中的位置
        for (int i = 0; i < allPagelist.size(); i++) {
            if (StringUtils.isNotEmpty(allPagelist.get(i).getPage())) {
                allPagelist.get(i).setPos_yema(list_page.size());
                list_page.add(allPagelist.get(i));
            }
        }
        //获取屏幕的高度
        WindowManager wm = (WindowManager) getWindowManager();
        int heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect rect = wm.getCurrentWindowMetrics().getBounds();
            heightPixels = rect.height();
        } else {
            heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
        }
        try {
            myYeMaAdapter.setDataList(list_page);
            if (what == 1 && !list_page.isEmpty()) {
                ll_yemacebian.setVisibility(View.VISIBLE);
            } else {
                ll_yemacebian.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            ll_yemacebian.setVisibility(View.GONE);
        }


        window.setContentView(view);
        //设置弹窗的宽高
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, heightPixels * 3 / 5);
    }

    //还原主页面初始状态
    private void exit_fudu() {
        StopAll();
        if (FUDU) {
            setDianDu();
            //使用初始化方法回显数据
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
            if (what == 1 && myYeMaAdapter.getDataList() != null && !myYeMaAdapter.getDataList().isEmpty()) {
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
            fr_fudu.setVisibility(View.GONE);
            mDataAdapter.b = false;
            mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
        } else {
            setDianDu();
        }
        showRankBottom();
    }

    /**
     * Ends the analytics page and, for a logged-in user, saves a study record from startTime to
     * now. Only spans over 5 s and under 28,800 s (8 hours) are recorded; a 600 s visit gives
     * value "600" with its begin and end times. When the activity is finishing, teardown runs here
     * through destroy_2.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("英语点读详情页");
        ispause = true;
        MobclickAgent.onPause(this);
        // This local reads isFinishing() once and hides the isFinish field, which belongs to the
        // error screen.
        boolean isFinish = this.isFinishing();
        if (StringUtils.isNotEmpty(uid)) {
            //上传学习时长
            String new_time = TimerUtil.getSecondTimestampTwo(new Date());
            // Both timestamps are whole seconds held as strings, so their difference is the visit
            // length in seconds.
            int length = Integer.parseInt(new_time) - Integer.parseInt(startTime);
            String studytime = "" + length;
            if (Integer.parseInt(studytime) > 5 && Integer.parseInt(studytime) < 28800) {
                UserRecord.UserTime userTime = new UserRecord.UserTime();
                userTime.setBegin(TimerUtil.getDataByTimestamp(startTime));
                userTime.setEnd(TimerUtil.getDataByTimestamp(new_time));
                ArrayList<UserRecord.UserTime> list = new ArrayList<>();
                list.add(userTime);
                UserRecord studyHour = new UserRecord();
                studyHour.setUid(uid);
                studyHour.setType("2");
                studyHour.setUsetime(list);
                studyHour.setValue("" + studytime);
                studyHour.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
                studyHour.setVersion(SystemUtil.getAppVersion(mContext));
                studyHour.setSetting("online");
                studyHour.setApp_name(getString(R.string.app_name_s));
                studyHour.setCv("" + SystemUtil.getAppCodeVersion());
                studyHour.setFrom("android");
                //保存记录
                JsonFileUtils.createJson(mContext, studyHour, false, false);
            }
        }
        if (isFinish) {
            DoPhotoPrintKt.removePointRunnable();
            destroy_2();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }

    /**
     * Stops audio and clears fu_hua after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StopAll();
        fu_hua = false;
    }

    private boolean needfefsong = false;//回来再次恢复音乐

    //判断是否登录，不登录弹窗
    public Boolean ReadingIsLogin(String str) {
        String user_id = SharepUtils.isLogin2(this);
        //判断是否登录
        if (user_id.equals("999")) {
            return true;
        } else {
            showAlertDialog(str);
            return false;
        }
    }

    /**
     * Handles a session ended on another device. It saves the study record the same way onPause
     * does, leaves repeat mode, shuts down text-to-speech and flags a refresh. It then shows a
     * non-cancellable prompt whose button opens login with request code 2.
     */
    private void showExitLoginDialog() {
        if (StringUtils.isNotEmpty(uid)) {
            //上传学习时长
            String new_time = TimerUtil.getSecondTimestampTwo(new Date());
            int length = Integer.parseInt(new_time) - Integer.parseInt(startTime);
            String studytime = "" + length;

            if (Integer.parseInt(studytime) > 5 && Integer.parseInt(studytime) < 28800) {
                UserRecord.UserTime userTime = new UserRecord.UserTime();
                userTime.setBegin(TimerUtil.getDataByTimestamp(startTime));
                userTime.setEnd(TimerUtil.getDataByTimestamp(new_time));
                ArrayList<UserRecord.UserTime> list = new ArrayList<>();
                list.add(userTime);
                UserRecord studyHour = new UserRecord();
                studyHour.setUid(uid);
                studyHour.setType("2");
                studyHour.setUsetime(list);
                studyHour.setValue("" + studytime);
                studyHour.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
                studyHour.setVersion(SystemUtil.getAppVersion(mContext));
                studyHour.setSetting("online");
                studyHour.setApp_name(getString(R.string.app_name_s));
                studyHour.setCv("" + SystemUtil.getAppCodeVersion());
                studyHour.setFrom("android");
                //保存记录
                JsonFileUtils.createJson(mContext, studyHour, false, false);
            }
        }
        exit_fudu();
        //结束TTS
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        SharepUtils.setString_info(NewReadingContentActivity.this, "1", "is_need_resfresh");
        AlertDialog myDialog = new AlertDialog.Builder(NewReadingContentActivity.this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录")
                .show();
        myDialog.setCancelable(false);
        myDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(NewReadingContentActivity.this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
            myDialog.dismiss();
        });
        myDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            myDialog.dismiss();
        });
    }

    /**
     * Login prompt, shown at most once at a time. Confirm opens login with request code 3 after a
     * catalogue pick with flag 1, otherwise with 4, and clears istankuang. Cancel records the
     * refusal; for a tool launch with no free page it closes the screen, otherwise the prompt just
     * closes.
     */
    public void showAlertDialog(String str) {
        if (myDialog_login != null && myDialog_login.isShowing()) {
            return;
        }
        exit_fudu();
        //结束TTS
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
                .setText(R.id.buyactivity_sure_aler_tv1, str)
                .show();
        myDialog_login.setCancelable(false);
        myDialog_login.setOnClickListener(R.id.buyactivity_sure, v -> {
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
        myDialog_login.setOnClickListener(R.id.buyactivity_cancel, v -> {
                    SharepUtils.setString_info(mContext, "1", "is_login_cancel");
                    if (isTool == 1) {
                        if (gratis == -1) {
                            finish();
                        } else {
                            istankuang = false;
                            myDialog_login.dismiss();
                        }
                    } else {
                        istankuang = false;
                        myDialog_login.dismiss();
                    }
                }
        );
    }

    private void showRankBottom() {
    }

    /**
     * Hides the ad area and returns true when the user is SVIP, the stored vip value is "0",
     * vip_config is not "1", or a what == 1 book has a price above 0; a price of "0.00" on its own
     * does not hide it. Otherwise it shows the area and returns false.
     */
    private boolean hideAd() {
        if (GetSVipInfo.judgeSVipInfo(mContext) || "0".equals(SharepUtils.getUserIsVip(this)) || !"1".equals(SharepUtils.getString_info(this, "vip_config")) || ((what == 1) && homeUnitNewBean.getData() != null && (Float.parseFloat(homeUnitNewBean.getData().getPrice_yuan()) > 0))) {
            re_ads.setVisibility(View.GONE);
            return true;
        } else {
            re_ads.setVisibility(View.VISIBLE);
            return false;
        }
    }

    private boolean addandsubview_ischanged = false;
    private Anticlockwise anticlockwise;//设置页的定时关闭器
    private AddAndSubtractView addandsubview;
    private boolean switch_ischanged = false;

    /**
     * Stored repeat count, 1 when nothing has been stored.
     */
    private int read_number() {
        return preferences.getInt("sw_readnumber_wutu", 1);
    }

    /**
     * Unchecks all three switches, then checks the one for the stored count; any other stored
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
        }
    }

    /**
     * The back key closes the screen directly and is reported as handled.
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
     * Asks before leaving continuous reading. Cancelling stops audio, returns to DIANDU and drops
     * a pending message 9.
     */
    private void cancelDialog() {
        AlertDialog myDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "继续连读")
                .setText(R.id.buyactivity_cancel, "取消连读")
                .setText(R.id.buyactivity_sure_aler_tv1, "是否取消连读？")
                .show();
        myDialog.setCancelable(false);
        myDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            myDialog.dismiss();
        });
        myDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            StopAll();
            setDianDu();
            handler.removeMessages(9);
            myDialog.dismiss();
        });
    }
    /**
     * Main-thread handler shared with the adapters built in this class, where each message number
     * is one action. destroy_2 drops its pending messages, and so do the repeat and link buttons
     * before they act.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //关闭重试等待框
                    DialogWhiteUtils.closeDialog(mDialog_error);
                    break;
                // A catalogue or page pick, where arg1 is the page id and arg2 a login flag. The
                // matching page becomes jumppage. Flags 1 and 2 require a login first (2 also
                // selects request code 4), and other flags jump at once. An id not in the book
                // shows the "being prepared" dialog.
                case 2:
                    //跳转到目录或页码选中的页
                    setPlayingPosition(2);
                    if (what == 1) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    } else {
                        if (mMuluDialog != null && mMuluDialog.isShowing()) {
                            mMuluDialog.dismiss();
                        }
                    }
                    int flag = msg.arg2;
                    show = true;
                    pid = String.valueOf(msg.arg1);
                    for (int i = 0; i < allPagelist.size(); i++) {
                        if (allPagelist.get(i).getId().equals(pid)) {
                            jumppage = i;
                            if (jumppage >= allPagelist.size()) {
                                jumppage = allPagelist.size() - 1;
                            }
                            if (flag == 1 || flag == 2) {
                                if (flag == 2) {
                                    show = false;
                                }

                                if (ReadingIsLogin("请先登录")) {
                                    jumpToPosition(jumppage);
                                }
                            } else {
                                jumpToPosition(jumppage);
                            }
                            return;
                        }
                    }
                    //内容正在制作中
                    AlertDialog myDialog = new AlertDialog.Builder(mContext)
                            .setContentView(R.layout.dialog_ai_diandu_single)
                            .setText(R.id.buyactivity_sure, "知道了")
                            .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                            .show();
                    myDialog.setCancelable(false);
                    myDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                        myDialog.dismiss();
                    });
                    break;
                // Sent once a page's sentences are in place.
                case 3:
                    if (NewReadingContentActivity.LIANDU) {
                        scrollview.scrollTo(0, 0);
                    }
                    checkBottom();
                    GenShowOrNo();
                    break;
                case 4:
                    //连读情况下从头开始
                    mDataAdapter.BeginLianDuOfIndex(0);
                    break;
                // Repeat playback has started; fu_hua now blocks swipes and the page arrows.
                case 6:
                    tv_paoma.setText("复读中...");
                    fu_hua = true;
                    break;
                // Returns to the page index stored under ye_wutu.
                case 8:
                    int scroll = preferences.getInt("ye_wutu", 0);
                    mRecyclerView.scrollToPosition(scroll);
                    mDataAdapter.notifyDataSetChanged();
                    break;
                case 9:
                    if (mYeMaDialog != null && mYeMaDialog.isShowing()) {
                        mYeMaDialog.dismiss();
                    }
                    break;
                // The repeat start has been chosen; the prompt now asks for the end.
                case 10:
                    tv_paoma.setText("请点击上方点读区域选择复读终点区域");
                    break;
                case 12:
                    mRecyclerView.setVisibility(View.VISIBLE);
                    scrollview.setVisibility(View.VISIBLE);
                    break;
                case 13:
                    initTopAndBottom(positionNow);
                    break;
                case 14:
                    scrollview.setVisibility(View.VISIBLE);
                    break;
                case 15:
                    exit_fudu();
                    break;
                case 16:
                    bannerContainer.setVisibility(View.INVISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    bottom.setVisibility(View.INVISIBLE);
                    handler.sendEmptyMessage(18);
                    button.setVisibility(View.VISIBLE);
                    break;
                case 17:
                    mRecyclerView.scrollToPosition(0);
                    initTopAndBottom(0);
                    mDataAdapter.notifyDataSetChanged();
                    break;
                // Ends loading. It hides the bar and cancels a pending message 19, so a load that
                // ends within 2 s never shows the bar.
                case 18:
                    handler.removeMessages(19);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case 19:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 20:
                    ll_controlplay.setVisibility(View.INVISIBLE);
                    mDataAdapter.isSeeking = false;

                    break;
                // Opens the photo screen for this page after leaving repeat mode.
                case 21:
                    Intent intent = new Intent(NewReadingContentActivity.this, paizhao.class);
                    exit_fudu();
                    Bundle bundle = new Bundle();
                    bundle.putInt("what", 2);
                    bundle.putString("bid", bid);
                    bundle.putString("pid", pid);
                    bundle.putString("title", title);
                    bundle.putString("page", allPagelist.get(positionNow).getPage_mulu());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case 22:
                    mDataAdapter.showFanYi(StarrySky.with().getNowPlayingSongInfo());
                    break;
                case 23:
                    mDataAdapter.diss();
                    break;
                // Continuous reading has finished a page. In the background the next page is
                // activated directly instead of scrolled to, and onResume later aligns the list.
                // In the foreground, isScroll lets the list scroll even in LIANDU, and
                // onPageSelected loads the page.
                case 24:
                    if (LIANDU) {
                        if (MyApplication.AppIsInBackground()) {
                            if (what == 1) {
                                boolean tanpingtai = false;
                                // Without purchase or SVIP, the next page's is_login decides: "1"
                                // stops audio and ends the turn here, and anything else records
                                // that page as gratis. With purchase or SVIP, a page with is_login
                                // "0" becomes gratis; otherwise gratis falls back to prevPage1
                                // only while unset.
                                if ("0".equals(homeUnitNewBean.getData().getHasbuy()) && !GetSVipInfo.judgeSVipInfo(mContext)) {
                                    if ("1".equals(allPageData.getData().get(positionNow + 1).getIs_login())) {
                                        tanpingtai = true;
                                        StopAll();
                                    } else {
                                        gratis = positionNow + 1;
                                    }
                                } else {
                                    if ("0".equals(allPageData.getData().get(positionNow + 1).getIs_login())) {
                                        gratis = positionNow + 1;
                                    } else {
                                        if (gratis == -1){
                                            gratis = prevPage1;
                                        }
                                    }
                                }

                                if (tanpingtai) {
                                    break;
                                }
                            }
                            setPlayingPosition(2);
                            page_number ++;
                            initTopAndBottom(positionNow + 1);
                        } else {
                            int targetPos = positionNow + 1;
                            isScroll = true;
                            mRecyclerView.smoothScrollToPosition(targetPos);
                        }
                    }
                    break;
                // Repeat mode is moving to page arg1. setOldPosition(-1) resets the helper's
                // remembered page so that the arrival is reported as a page change.
                case 25:
                    if (FUDU) {
                        if (MyApplication.AppIsInBackground()) {
                            setPlayingPosition(2);
                            page_number ++;
                            initTopAndBottom(msg.arg1);
                        } else {
                            int targetPos = msg.arg1;
                            isScroll = true;
                            recyclerViewPageChangeListenerHelper.setOldPosition(-1);
                            mRecyclerView.smoothScrollToPosition(targetPos);
                        }

                    }
                    break;
                // Shows the offline error screen, with the back button keeping the screen open,
                // when the network is gone.
                case 26:
                    if (!Util.isConnect(NewReadingContentActivity.this)) {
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
                    break;
                case 27:
                    close_sleepmode();
                    break;
                case 29:
                    cancelDialog();
                    break;
                case 30:
                    setPlayingPosition(2);
                    break;
                case 32:
                    //横竖屏切换
                    mDataAdapter.notifyDataSetChanged();
                    break;
            }
        }

    };
    /**
     * Sleep time is up. It clears both times, stops audio, stores the switch as off and hides the
     * countdown.
     */
    private void close_sleepmode() {
        sleep_starttime = 0;
        sleep_endtime = 0;
        exit_fudu();
        editor.putBoolean("sleepswitch_show_wutu", false);
        editor.apply();
        anticlockwise.setVisibility(View.INVISIBLE);
    }

    /**
     * Cleared for what == 2 so that checkBottom skips its first empty-page toast; checkBottom sets
     * it again afterwards.
     */
    private boolean isShowToast = true;
    /**
     * What retry repeats: 1 repeats the first load, 2 reloads the current page.
     */
    private int againtype = 1;

    /**
     * During an automatic page turn, all touches are swallowed before any view sees them;
     * onPageSelected ends this by clearing isScroll.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

}
