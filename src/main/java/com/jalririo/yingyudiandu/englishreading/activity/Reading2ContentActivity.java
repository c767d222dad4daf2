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
import java.util.Map;

/**
 * Reading content screen. The handler below drives page jumps, scrolling,
 * playback, note hints and dialogs.
 */
public class Reading2ContentActivity extends ShareBaseActivity {
    /**
     * Reading modes, held in static fields so the adapter and other classes can check them; only
     * DIANDU starts true.
     */
    public static boolean DIANDU = true;
    public static boolean FUDU;
    public static boolean GENDU;
    public static boolean LIANDU;

    private boolean show_toast = false;
    private final String TAG = "ContentNew2AdapterTAG";
    private ZoomRecycleView mRecyclerView;
    private RecyclerView recylcerview_mulu;
    private RecyclerViewPageChangeListenerHelper recyclerViewPageChangeListenerHelper;
    private SeekBar seekBar_jiangetime;
    private TextToSpeech textToSpeech;
    private Switch sw_sanbian;
    private Switch sw_yibian;
    private Switch sw_liangbian;
    private LinearLayout ll_controlplay;

    private RelativeLayout view_alpha;

    private ImageView btn_close;
    private ImageView iv_diandu_pause;

    private boolean isScroll = false;
    private boolean fu_hua = false;
    private boolean show = false;
    private int isTool = 0;
    private Anticlockwise anticlockwise;
    private LinearLayout ll_back;

    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private SeekBar seekBar;

    private String bid;
    private String pid = "0";
    private String cid;
    private String is_new_vas = "0";
    private String ke_name;
    private String subject;
    private String book_name;
    private String unit_name;
    private String vas_price = "0";
    private String title;
    private String vas_buy = "0";
    private String spoken_count = "0";
    private String spoken_days = "0";
    private String uid;
    private boolean needfefsong = false;
    private List<JumpToolsBean.DataBean> jumplist = new ArrayList<>();
    private JumpToolsAdapter jumpDataAdapter;

    private AllPageDataBean allPageData = null;
    private List<AllPageDataBean.DataBean> allPagelist;

    private TextView textviewClickRank;

    private Button again;
    private TextView link;
    private boolean isFinish = true;
    private int againtype = 1;
    private View guideOverlayMask;

    private boolean isjump = false;
    private UnitNewAdapter madapter;
    private ContentNew2Adapter mDataAdapter;
    private HomeUnitNewBean homeUnitNewBean = null;
    private List<HomeUnitNewBean.Data.List1> list_mulu;
    private List<HomeUnitNewBean.Data.List1.Classes> list_quanshu;
    private int height;
    private int width;
    private Dialog mYeMaDialog;
    private LinearLayout li_tool_open;
    private LinearLayout li_tool_close;
    private ImageView iv_tool_open;
    private ImageView iv_exit;
    private ImageView iv_content_back;
    private ImageView img_link;
    private AlertDialog buyDialog;
    private ImageView buy_book;
    private boolean is_open = true;

    private ProgressBar progressBar;
    private RecyclerView.LayoutManager layoutManager = null;
    private NestedScrollView scrollview;

    private Dialog mDialog_error;

    private DianduPageAdapter myYeMaAdapter;

    private MyMenuAdapter myMenuAdapter;
    private int is_pingce = 1;
    private String prevPage_isLogin = "";

    private int prevPage1 = 0;
    private AlertDialog myDialog_login;
    private TextView tv_home_title;
    private ImageView tv_web_off;
    private TextView tv_share;
    private TextView tv_dayin;
    private TextView tv_mulu;
    private TextView beisu;
    private TextView bt_backtohome;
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
    private Switch switch_read_fanyi;
    private Switch switch_hide_fanyi;
    private Switch aswitch_showkuang;
    private Switch switch_sleepmode;

    private RelativeLayout ll_link;
    private RelativeLayout top;

    private Boolean is_start = true;
    private Boolean isfirstfix = true;
    private PopupWindow popupWindow;

    private int jumppage = 0;

    private boolean isDestroyed = false;

    private boolean fling = false;
    private boolean istankuang = false;
    private boolean ispause = false;
    private Boolean isneedfix = false;
    private int positionNow;
    private int gratis = -1;

    private int sleep_starttime = 0;

    public static boolean screen_ison = true;

    private boolean from_fengmian = false;
    private int page_number = 0;

    private boolean switch_ischanged;
    private String startTime;

    /**
     * Static, so the sleep end time is shared with code outside this activity instance.
     */
    public static int sleep_endtime;

    private final Map<String, Object> diandubutton = new HashMap<>();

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
     * Built on the main looper, so every case may touch views directly; messages posted from
     * background callbacks run here on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogWhiteUtils.closeDialog(mDialog_error);
                    break;
                case 2: {
                    // jump to the page whose id is arg1; arg2 of 1 or 2 needs login and a bought book
                    setPlayingPosition(2);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    int mode = msg.arg2;
                    show = true;
                    pid = String.valueOf(msg.arg1);
                    // Pages are matched by the string id in msg.arg1, not by list index; if no
                    // page matches, the loop ends and the "content in progress" dialog is shown.
                    for (int i = 0; i < allPagelist.size(); i++) {
                        if (allPagelist.get(i).getId().equals(pid)) {
                            int page = i;
                            jumppage = page;
                            // The index comes from iterating allPagelist, so it is always below
                            // size(); this clamp never changes page here.
                            if (page >= allPagelist.size()) {
                                page = allPagelist.size() - 1;
                                jumppage = page;
                            }
                            // Any arg2 other than 1 or 2 jumps without checking login or purchase.
                            if (mode != 1 && mode != 2) {
                                jumpToPosition(page);
                                return;
                            }
                            // Mode 2 clears the show flag set above; mode 1 leaves it true. Both
                            // then need login.
                            if (mode == 2) {
                                show = false;
                            }
                            // When login is required and the user is not logged in, nothing jumps;
                            // ReadingIsLogin is passed the prompt text to show.
                            if (ReadingIsLogin("请先登录")) {
                                // A page is blocked only when the book is not bought (hasbuy "0")
                                // and there is no SVIP; either one allows the jump.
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
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setContentView(R.layout.dialog_ai_diandu_single)
                            .setText(R.id.buyactivity_sure, "知道了")
                            .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                            .show();
                    dialog.setCancelable(false);
                    dialog.setOnClickListener(R.id.buyactivity_sure, v -> dialog.dismiss());
                    return;
                }
                // LIANDU resets the inner scroll to the top before the bottom bar and
                // follow-reading state are checked again.
                case 3:
                    if (LIANDU) {
                        scrollview.scrollTo(0, 0);
                    }
                    checkBottom();
                    GenShowOrNo();
                    break;
                case 4:
                    mDataAdapter.BeginLianDuOfIndex(0);
                    break;
                case 6:
                    tv_paoma.setText("开始复读");
                    fu_hua = true;
                    break;
                case 7:
                    tv_paoma.setVisibility(View.INVISIBLE);
                    view_alpha.setVisibility(View.INVISIBLE);
                    break;
                case 8:
                    mRecyclerView.scrollToPosition(preferences.getInt("ye", 0));
                    mDataAdapter.notifyDataSetChanged();
                    break;
                case 9:
                    if (mYeMaDialog != null && mYeMaDialog.isShowing()) {
                        mYeMaDialog.dismiss();
                    }
                    break;
                case 10:
                    tv_paoma.setText("第二步：请点击红色框选择复读终点区域");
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
                    // Sending 18 hides the progress bar and also removes any pending 19, so a
                    // delayed "show progress" message cannot show it again after this.
                    sendEmptyMessage(18);
                    button.setVisibility(View.VISIBLE);
                    break;
                case 17:
                    mRecyclerView.scrollToPosition(0);
                    initTopAndBottom(0);
                    mDataAdapter.notifyDataSetChanged();
                    break;
                case 18:
                    // Removing 19 first means a delayed 19 sent before this 18 can't bring the
                    // progress bar back.
                    removeMessages(19);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case 19:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 20:
                    ll_controlplay.setVisibility(View.INVISIBLE);
                    // Clears the adapter's seeking flag together with hiding the controls, so seek
                    // handling doesn't stay active after they are gone.
                    mDataAdapter.isSeeking = false;
                    break;
                case 22:
                    mDataAdapter.showFanYi(StarrySky.with().getNowPlayingSongInfo());
                    break;
                case 23:
                    mDataAdapter.diss();
                    break;
                case 24:
                    // continuous reading: go on to the next page
                    if (LIANDU) {
                        // While in the background, the page is switched at once without
                        // smoothScrollToPosition; in the foreground the scroll listener handles
                        // the page change, with isScroll marking it as program-driven.
                        if (MyApplication.AppIsInBackground()) {
                            // Reads page positionNow + 1 with no bounds check; a message sent
                            // while on the last page would throw IndexOutOfBoundsException.
                            if ("0".equals(homeUnitNewBean.getData().getHasbuy())
                                    && !GetSVipInfo.judgeSVipInfo(mContext)) {
                                // For a user who has not bought, a next page that needs login
                                // stops all playback and shows the buy dialog after login, instead
                                // of moving on.
                                if ("1".equals(allPageData.getData().get(positionNow + 1).getIs_login())) {
                                    StopAll();
                                    if (ReadingIsLogin("请先登录")) {
                                        showBuyDialog();
                                    }
                                    break;
                                }
                                // gratis keeps the last page reached that needs no purchase; -1
                                // means none is stored yet, and it then falls back to prevPage1.
                                gratis = positionNow + 1;
                            } else if ("0".equals(allPageData.getData().get(positionNow + 1).getIs_login())) {
                                gratis = positionNow + 1;
                            } else if (gratis == -1) {
                                gratis = prevPage1;
                            }
                            mRecyclerView.itemReduction();
                            setPlayingPosition(2);
                            // page_number counts page changes made while in the background.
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
                        // Setting the old position to -1 makes the listener treat the target as a
                        // new page even when it equals the last one seen, so repeat reading can
                        // return to the same page.
                        recyclerViewPageChangeListenerHelper.setOldPosition(-1);
                        mRecyclerView.smoothScrollToPosition(msg.arg1);
                    }
                    break;
                case 26:
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        // With no network, the content and bottom bar are hidden and the empty
                        // view is shown; againtype 1 records the retry kind for the empty view's
                        // button.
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
                    close_sleepmode();
                    break;
                case 28:
                    dayin_show(msg.arg1, msg.arg2);
                    break;
                case 29:
                    cancelDialog();
                    break;
                case 30:
                    // note button for the current page
                    if (StringUtils.isNotEmpty(mDataAdapter.getDataList().get(positionNow).getPic_note())) {
                        show_note.setVisibility(View.VISIBLE);
                        // The normal note icon is shown for value-added books outside the trial,
                        // or for bought books; only otherwise does the saved "diandu_shownode"
                        // flag pick the closed icon.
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
                    // Positions come from getLocationInWindow, so both share window coordinates.
                    // The margin moves only when recyclerTop + arg1 is still above the bottom
                    // bar's top. For example, recycler at 200, arg1 500, bottom bar at 900 gives
                    // 900 - 700 = 200 > 0, so the margin is set.
                    if (bottomLocation[1] - (recyclerLocation[1] + msg.arg1) > 0) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) show_note.getLayoutParams();
                        // Uses the height field, not a measured view height; this is right only if
                        // height matches the parent the margin is measured against.
                        layoutParams.bottomMargin = height - msg.arg1;
                        show_note.setLayoutParams(layoutParams);
                    }
                    break;
                }
                case 32:
                    mDataAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
}
