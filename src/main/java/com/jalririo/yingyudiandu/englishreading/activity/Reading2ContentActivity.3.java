package com.jalririo.yingyudiandu.englishreading.activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.lzx.starrysky.StarrySky;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.arithmetic.ArithmeticContentActivity;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.composition.CompositionContentActivity;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;
import com.jalririo.yingyudiandu.course.ui.PlayActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectWordActivity;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.englishreading.adapter.JumpToolsAdapter;
import com.jalririo.yingyudiandu.englishreading.adapter.UnitNewAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.englishreading.bean.JumpToolsBean;
import com.jalririo.yingyudiandu.englishreading.utils.AddAndSubtractView;
import com.jalririo.yingyudiandu.englishreading.utils.Anticlockwise;
import com.jalririo.yingyudiandu.englishreading.utils.DT_TextView;
import com.jalririo.yingyudiandu.englishreading.utils.RecyclerViewPageChangeListenerHelper;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.practise.PractiseContentActivity;
import com.jalririo.yingyudiandu.preview.PreviewContentListActivity;
import com.jalririo.yingyudiandu.shengzi.ShengziContentActivity;
import com.jalririo.yingyudiandu.speech.ReciteSelectContent2Activity;
import com.jalririo.yingyudiandu.studytools.ContentActivity;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.widget.CustomSeekBar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Reading2ContentActivity extends ShareBaseActivity{


    private final Handler handler;
    private int height,width;

    private ZoomRecycleView mRecyclerView;

    private boolean istankuang;
    private int gratis;
    private RecyclerViewPageChangeListenerHelper recyclerViewPageChangeListenerHelper;
    private NestedScrollView scrollview;

    private int targetPos;

    private boolean is_open;
    private String book_name;

    private String bid;
    private String cid;

    private ContentNew2Adapter mDataAdapter;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private Button jia,jian;
    private View view_mulu;
    private View read_shezhi;
    private Button setting,again,follow,exit,show_note;
    private TextView link;
    private DT_TextView tv_paoma;

    private boolean needfefsong;


    private TextView button;
    private TextView bt_backtohome;

    private Switch switch_read_fanyi, switch_hide_fanyi;
    private TextView tv_yema;
    private ImageView btn_close,iv_exit,iv_diandu_pause;
    private ImageView iv_content_back;
    private Switch sw_yibian,sw_liangbian,sw_sanbian,aswitch_showkuang;
    private boolean addandsubview_ischanged;
    private Switch switch_sleepmode;
    private boolean switch_ischanged;
    private AddAndSubtractView addandsubview;
    private Anticlockwise anticlockwise;
    private TextView beisu;
    private int positionNow;
    private RelativeLayout ll_link,top;

    private ImageView img_link;
    private LinearLayout li_tool_close,li_tool_open,ll_nonetempty;
    private ImageView iv_tool_open;
    private UnitNewAdapter madapter;
    private RecyclerView recylcerview_mulu;
    private SeekBar seekBar,seekBar_jiangetime;
    private LinearLayout bottom,ll_yemacebian;
    private RelativeLayout view_alpha;
    private TextView tv_mulu;

    //点读相关
    private boolean ispause;
    private boolean isScroll;

    private JumpToolsAdapter jumpDataAdapter;
    private List<JumpToolsBean.DataBean> jumplist;

    private RelativeLayout re_ads,re_ads_close;

    private RelativeLayout re_title_top,re_recycle_top;

    private AllPageDataBean allPageData;

    private int page_number;
    private List<AllPageDataBean.DataBean> allPagelist;

    private int prevPage1;

    private int jumppage;
    private ProgressBar progressBar;

    private View ll_emptycontent;

    private RelativeLayout re_main_readingcontent;

    private TextView tv_share;

    private final Map<String, Object> diandubutton;
    private LinearLayout li_homemain_top;
    private LinearLayout view_dayinline;
    private TextView tv_dayin;

    private LinearLayout ll_back;

    public static boolean LIANDU;
    private LinearLayout ll_controlplay;

    private String vas_buy;
    private String vas_price;
    private boolean isjump;

    private boolean fling;
    private boolean isFinish;
    private int againtype;
    private HomeUnitNewBean homeUnitNewBean;
    private RecyclerView.LayoutManager layoutManager;
    private ImageView tv_web_off;
    private TextView tv_home_title;

    ViewGroup bannerContainer;
    private ImageView buy_book;
    private String subject;
    private String ke_name;

    private boolean yindao_gendu;
    private boolean yindao_setting;
    private boolean yindao_biji;
    private boolean yindao_page;
    private boolean yindao_tool;


    private void initView(){

        iv_diandu_pause = findViewById(R.id.iv_diandu_pause);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        RelativeLayout rl_temp = findViewById(R.id.rl_temp);

        li_homemain_top = findViewById(R.id.li_homemain_top);
        li_homemain_top.setVisibility(View.INVISIBLE);
        progressBar = findViewById(R.id.progressbar);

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
        toolbar.setNavigationOnClickListener(v -> finish());




        FrameLayout fl_mulu = findViewById(R.id.fl_mulu);//目录

        // Raises the table-of-contents frame above its siblings in this layout so it draws over
        // the page list.
        fl_mulu.bringToFront();


        setting = findViewById(R.id.setting);
        again = findViewById(R.id.again);
        follow = findViewById(R.id.follow);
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

        // Shows exactly one of the two tool panels, depending on whether the tool bar starts
        // expanded.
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

        setDianDu();

        // Pages can be pinch-zoomed between 1x and 2.5x.
        mRecyclerView = (ZoomRecycleView)findViewById(R.id.mRecyclerView);
        mRecyclerView.initZoom(this,1,2.5f);
        // Decides when a horizontal drag is taken from the page views and handed to the list for
        // paging.
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            float x1,x2;
            float y1,y2;
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction()==MotionEvent.ACTION_DOWN){
                    x1 = e.getX();
                    y1 = e.getY();
                }
                // Each move overwrites the start point, so on release the distance measured is
                // from the last move event to the release point, not from the first touch.
                if (e.getAction() == MotionEvent.ACTION_MOVE){
                    x1 = e.getX();
                    y1 = e.getY();
                }
                if (e.getAction() == MotionEvent.ACTION_UP){
                    x2 = e.getX();
                    y2 = e.getY();
                    // Under 4 px the gesture counts as a tap and stays with the page. Over 30 px
                    // the list takes it as a page swipe. Between 4 and 30 px the event is not
                    // intercepted.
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
        // With no item animator, page rebinds are not animated.
        mRecyclerView.setItemAnimator(null);

        scrollview = findViewById(R.id.scrollview);
        // Nested scrolling is turned off so the surrounding NestedScrollView does not take the
        // horizontal page swipes.
        mRecyclerView.setNestedScrollingEnabled(false);

        // Swiping between pages is allowed while isScroll is set. Otherwise it is allowed only
        // when continuous reading (LIANDU) is off, so while LIANDU plays the user cannot swipe
        // away from the page.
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
        // The callbacks let the adapter ask this screen for purchase state, the login check, the
        // guide overlays and the usable page height.
        mDataAdapter = new ContentNew2Adapter(Reading2ContentActivity.this, mRecyclerView,handler,rl_temp,bid, new ContentNew2Adapter.Operate() {
            @Override
            public void toRank() {
                goRank();
            }

            @Override
            public int getRectHeight() {
                // Usable height is the gap between the bottom of the top bar and the top of the
                // bottom bar. Both views must already be laid out, or the result is 0 or negative.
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
                // The purchase page opens only when the login check returns true.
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
                // True while any of the activity's own guides is still pending.
                return yindao_gendu || yindao_setting || yindao_biji || yindao_page || yindao_tool;
            }

            @Override
            public void activityShowYindao() {

                // The activity guides run first and the adapter's guides after them, in this
                // order.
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
        // Keeps up to 10 recycled views of type 0 and 10 cached pages, so swiping back and forth
        // reuses bound pages instead of rebinding them.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        mRecyclerView.setItemViewCacheSize(10);

        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        mRecyclerView.setAdapter(mDataAdapter);

        // The snap helper makes one page snap into place per swipe and records its results for the
        // page-change logic below.
        PagerSnapHelper snapHelper = new PagerSnapHelper() {

            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // The last computed target position is kept so the scroll-state callback can tell
                // whether a swipe actually moved the list.
                targetPos =  super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                return targetPos;
            }

            @Override
            public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
                // requireNonNull throws if the super call returns null. fling is true while some
                // horizontal distance is left to snap, and it is cleared again when an edge toast
                // is shown.
                int[] ints = Objects.requireNonNull(super.calculateDistanceToFinalSnap(layoutManager, targetView));
                fling = ints[0] != 0;
                return super.calculateDistanceToFinalSnap(layoutManager, targetView);
            }

        };
        snapHelper.attachToRecyclerView(mRecyclerView);

        recyclerViewPageChangeListenerHelper = new RecyclerViewPageChangeListenerHelper(snapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {

            // Direction of the latest scroll delta, set in onScrolled. It is true when the content
            // moved toward later pages.
            Boolean isToRight=false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The edge toasts appear only when the list comes to rest, and only when not in
                // continuous reading. The third case covers a leftward drag on the last page that
                // snaps back in place. There targetPos is 0 or equal to the current page, and the
                // drag is treated as a rightward push past the end.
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
                isToRight = dx>0;
                // A programmatic jump sets isjump so that its single scroll callback does not mark
                // the pages as user-scrolling. The flag is cleared on every call.
                if (!isjump) {
                    mRecyclerView.setScrolling(true);
                }
                isjump = false;
                // The layout manager is fetched once and cached in the field.
                if (layoutManager == null){
                    layoutManager = recyclerView.getLayoutManager();
                }

                View view = snapHelper.findSnapView(layoutManager);
                // Paywall handling. For a user who has not bought the book and is not SVIP, the
                // first page marked is_login "1" opens the buy dialog once (istankuang). That page
                // is stored in jumppage, and continuous reading is stopped first. Free pages
                // update gratis, the last free page reached.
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
                        // Otherwise gratis still follows free pages. A value of -1 is replaced
                        // with prevPage1 so the snap-back target is a real page.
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
                // Zoom is reset only when the page actually changes.
                if (positionNow != position){
                    mRecyclerView.itemReduction();
                }
                setPlayingPosition(2);
                isScroll=false;
                // page_number counts every page selection, including repeated selections of the
                // same page.
                page_number++;
                // While the buy dialog is active and the user is not SVIP, the list is stopped and
                // scrolled back to the last free page.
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

        re_ads_close.setOnClickListener(v -> {
            // When vas_price is "0" the close button does nothing. Otherwise a fast-click guard
            // stops double taps from opening the purchase flow twice.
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
        // The table of contents and the settings panel are inflated without a parent. They are
        // added to a container later, so their views can be wired up here.
        view_mulu =inflater.inflate(R.layout.read_mulu,null);
        ll_back = view_mulu.findViewById(R.id.ll_back);
        iv_exit = view_mulu.findViewById(R.id.iv_exit);

        recylcerview_mulu = view_mulu.findViewById(R.id.lrv_books);

        recylcerview_mulu.setLayoutManager(new LinearLayoutManager(Reading2ContentActivity.this));
        madapter = new UnitNewAdapter(Reading2ContentActivity.this,2,handler);
        recylcerview_mulu.setAdapter(madapter);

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

        // The sleep-time picker stays disabled until sleep mode is switched on.
        addandsubview.setCanClick(false);
        addandsubview.setOnNumChangedListener((value, oldValue) -> {
            addandsubview_ischanged = true;
            // The picker value is multiplied by 60 for the countdown, so 15 becomes 900. The timer
            // is stopped and restarted with the new length.
            anticlockwise.initTime(addandsubview.getSleepTime()*60L);
            anticlockwise.stop();
            startSleep(true);
        });

        // When the countdown reaches zero, sleep mode is closed.
        anticlockwise.setOnTimeCompleteListener(this::close_sleepmode);

        switch_sleepmode = read_shezhi.findViewById(R.id.switch_sleepmode);//设置里睡眠模式开关

        switch_sleepmode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switch_ischanged =true;
            addandsubview.setCanClick(isChecked);
            // The switch state is saved right away so it survives leaving the screen. The
            // countdown is reset to the current picker value.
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

        // The seek bar works in whole seconds and StarrySky in milliseconds: 75 seconds becomes
        // 75000 ms.
        customSeekBar.setProgressListener(progress -> {
            mDataAdapter.isSeeking = true;
            StarrySky.with().seekTo(progress *1000L,false);
        });
        // Progress updates arrive only for the listener tagged "reading_diandubook". The tool
        // click handler removes that listener by the same tag before leaving the screen.
        StarrySky.with().setOnPlayProgressListener((progress, total) -> {
            if (!ispause) {
                iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_play));
                // The playback bar appears only for audio longer than 10 seconds. Shorter clips
                // hide it.
                if (StarrySky.with().getDuration() / 1000 > 10) {
                    ll_controlplay.setVisibility(View.VISIBLE);
                    customSeekBar.setMaxProgress((int) StarrySky.with().getDuration() / 1000);
                    // Adding 0.4 before truncating rounds up from .6. For example, 2600 ms gives
                    // 3.0, shown as 3, while 2500 ms gives 2.9, shown as 2.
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
        // The notes button icon reflects the saved "diandu_shownode" preference.
        boolean shownode = preferences.getBoolean("diandu_shownode", false);
        if (shownode){
            show_note.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_biji_close));
        }else {
            show_note.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_biji));
        }
        tv_yema = findViewById(R.id.tv_yema);
        ll_yemacebian = findViewById(R.id.ll_yemacebian);


        // The tool adapter is given the tool_yindao callback so it can start the tool guide.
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

        // Tool bar taps. Each tap logs an analytics event named after the tool and resets the page
        // zoom. Then it opens a screen chosen by project_type. Types not listed do nothing.
        jumpDataAdapter.setOnItemClickListener((view, position) -> {


            JumpToolsBean.DataBean dataBean = jumplist.get(position);

            exit_fudu();

            diandubutton.put("MingCheng",dataBean.getName());
            MobclickAgent.onEventObject(mContext,"DianDuXiangQingYe",diandubutton);//点读工具

            mRecyclerView.backToOri();

            // With no network the screen switches to the empty/retry state instead of navigating.
            // againtype 1 tells the retry button which load to repeat.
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

            // Before leaving, the progress listener is detached and needfefsong and upload_usedata
            // are set, flags that other code reads once this screen is left.
            needfefsong = true;
            StarrySky.with().removePlayerEventListener("reading_diandubook");
            mDataAdapter.upload_usedata = true;

            if ("1".equals(dataBean.getProject_type())){
                Intent intent = new Intent(Reading2ContentActivity.this, X5WebActivity.class);
                SharepUtils.setString_info(mContext,"1","home_userinfo_refresh");

                Bundle bundle = new Bundle();

                // Web tools of type "1" get the page id, cid, bid, book title and class name
                // appended as query parameters to the base URL. Other types use the URL as given.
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
                Intent intent = new Intent(mContext, ContentActivity.class);
                Bundle bundle = new Bundle();
                // Types 5 to 8 open the same content screen and differ only in the tag passed:
                // "3", "2", "4" and "1".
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
                // getFirst_pid must be numeric here. Integer.parseInt throws NumberFormatException
                // otherwise, and this call is not caught.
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
                // Type 13 opens another instance of this screen for the book whose id is in
                // getValue. A statistics record for that book is written first.
                Intent intent = new Intent(mContext, Reading2ContentActivity.class);
                //将数据传到下一页
                intent.putExtra("book_name",book_name);
                intent.putExtra("istool",1);
                intent.putExtra("bid",dataBean.getValue());
                JsonFileUtils.createJson(mContext,TongjiBean.Companion.getInstance("2","",dataBean.getValue(),""));
                intent.putExtra("pid",dataBean.getFirst_pid());


                startActivity(intent);
            } else if ("14".equals(dataBean.getProject_type())){

                // If getValue is not numeric, the parse exception is swallowed and nothing opens.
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
                // Here too getFirst_pid must parse as an int, and the exception is not caught.
                b.putInt("cid",Integer.parseInt(dataBean.getFirst_pid()));
                b.putString("title",ke_name);

                intent.putExtras(b);
                mContext.startActivity(intent);
            }
        });

    }

}
