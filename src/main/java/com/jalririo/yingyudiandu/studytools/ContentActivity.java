/*
 * Shows a book's pages as a horizontally paged list with one page per swipe, plus a full-screen
 * overlay viewer, a page menu, banner and interstitial ads, a parent lock for tag "3" and audio
 * read-aloud through the StarrySky player for tag "2". onCreate runs initData, which reads the
 * bid, pid, tag and istool extras and picks the endpoints for the tag, and then initView. Content
 * loads either through getBid and then getContent, or through getContent directly. Only a
 * successful getContent builds the overlay (initLayout) and the menu dialog (initMuLuDialog), so
 * their adapters stay null until then. Every page change goes through getContentItem, whether it
 * comes from a swipe, the menu, the overlay or audio auto-advance; its response sets targetPos,
 * updates titles and audio, and may raise the login or buy dialog, which return the list to
 * lastPage.
 */
package com.jalririo.yingyudiandu.studytools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.diandubook.widget.FullScreenDialog;
import com.jalririo.yingyudiandu.englishreading.utils.DianduMarqueeView;
import com.jalririo.yingyudiandu.englishreading.utils.RecyclerViewPageChangeListenerHelper;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import com.jalririo.yingyudiandu.studytools.adapter.ContentAdapter;
import com.jalririo.yingyudiandu.studytools.adapter.ImagesLookPagerAdapter;
import com.jalririo.yingyudiandu.studytools.adapter.MypageAdapter;
import com.jalririo.yingyudiandu.studytools.bean.AllContentBean;
import com.jalririo.yingyudiandu.studytools.bean.ContentBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.widget.CustomSeekBar;
import com.galvirex.upload.utils.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

/**
 * One screen serves four content kinds, chosen by the tag extra ("1" to "4"); tag picks the list
 * and item endpoints, the banner placement and which extras are switched on (audio for "2", parent
 * lock and the error-report button for "3", secure window and marquee for "4").
 */
public class ContentActivity extends ShareBaseActivity {

    /**
     * bid identifies the book whose page list is loaded; pid identifies one page and is
     * overwritten by getContentItem with the id of each page requested.
     */
    private String bid;
    private String pid;
    /**
     * Content kind from the intent; initData switches on it and several views and branches compare
     * it to "1" to "4".
     */
    private String tag;
    private RelativeLayout top;
    private TextView tv_title;
    private TextView tv_page;
    private LinearLayout ll_fangda;
    private PreviewRecyclerView popupRecyclerView;
    private ViewGroup bannerContainer;
    /**
     * From the istool extra: true means only pid was given, so getBid must first resolve the bid;
     * it also makes the buy and login dialogs finish the screen instead of returning to lastPage.
     */
    private boolean istool = false;
    private AlertDialog buyDialog;
    private String uid;
    /**
     * Seconds timestamp string taken in onResume for tag "2", subtracted from a fresh timestamp in
     * onPause or on a 2099 response to get the usage time.
     */
    private String startTime;
    private RelativeLayout re_ads;
    private RelativeLayout re_ads_close;
    private LinearLayout ll_temp2;
    private View empty_view2;
    private LinearLayout li_homemain_top;
    private NestedScrollView studytool_scrollView;
    private MultiStatePageManager multiStatePageManager;
    private RecyclerView rv_content;
    private ContentAdapter mDataAdapter;
    private String url;
    private String guanggaotag;
    private TextView tv_popimgtop;
    private ImagesLookPagerAdapter adapter;
    private RecyclerViewPageChangeListenerHelper recyclerViewPageChangeListenerHelper;
    /**
     * True while playback should stay halted; it starts true, so audio only begins once the play
     * button clears it, and a PLAYING event while it is true pauses the player again.
     */
    private boolean isPause = true;
    private SeekBar seekBar;
    private TextView beisu;
    private View contentView;
    private PopupWindow popupWindow;
    /**
     * Set by soundErrorAlert after a failed load so that the next play-button press restarts the
     * track with playSound instead of toggling pause.
     */
    private boolean iserror = false;
    private String url_item;
    private CustomSeekBar customSeekBar;
    private LinearLayout ll_controlplay;
    private ImageView tv_yuedustart;
    private Dialog ADdialog;
    /**
     * Snap target computed by the main list's snap helper during the latest fling; compared with
     * targetPos to stop audio and in the last-page toast check.
     */
    private int thisPos;
    /**
     * Index into allContentBean's data of the page currently shown; set by getContent, the menu
     * handler and each getContentItem response, and read by the play, menu, overlay and audio
     * code.
     */
    private int targetPos;
    private AdShow adShow;
    private AlertDialog dialog;
    /**
     * isGet_LockStatus records whether the parent-lock state has been fetched; lockStatus holds
     * that state, and it starts true so the screen acts locked until the fetch says otherwise.
     */
    private boolean isGet_LockStatus = false;
    private boolean lockStatus = true;
    /**
     * Index of the last page whose item response had is_login 0; the login and buy dialogs send
     * the list back here when the user declines.
     */
    private int lastPage = 0;
    /**
     * Set when targetPos moved without rv_content following (overlay swipe or background
     * auto-advance); whichever path next closes the overlay, or onResume, scrolls rv_content to
     * targetPos and clears it.
     */
    private boolean isJump = false;
    /**
     * Set only for tag "2" in initData; gates every audio control, the seek bar setup and the
     * playback listeners.
     */
    private boolean isReadingaloud = false;
    private AllContentBean allContentBean;
    /**
     * True when the latest page load came from the menu dialog; the buy and login dialogs then
     * return to lastPage without the setOldPosition reset used for swipes.
     */
    private boolean isclickmulu = false;
    private DianduMarqueeView marqueeView;

    private Dialog mMuluDialog;
    private MypageAdapter myMenuAdapter;
    private TextView bt_main_again;
    private String page;
    /**
     * Counts page selections since the last banner reload; the menu resets it to 0, and
     * getContentItem reloads the banner when it is 0 or has reached 5.
     */
    private int page_number = 0;

    /**
     * Runs on the main looper; what 2 is handled with msg.arg1 as the menu position chosen, while
     * 3 and 4 are posted by showBuyDialog with a 400 ms delay to move the list back to lastPage.
     */
    @SuppressLint("HandlerLeak")
    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only refreshes the main list; nothing else is done for what 1.
                    mDataAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Menu pick: jumps without animation, resets the banner counter so the
                    // response reloads the banner, and marks the load as menu-driven before
                    // closing the dialog.
                    rv_content.scrollToPosition(msg.arg1);
                    page_number = 0;
                    targetPos = msg.arg1;
                    isclickmulu = true;
                    getContentItem(allContentBean.getData().get(msg.arg1).getId() + "", msg.arg1, false);
                    mMuluDialog.dismiss();
                    break;
                case 3:
                    // Return after a menu jump hit a locked page; targetPos is set at once instead
                    // of waiting for the item response.
                    rv_content.scrollToPosition(lastPage);
                    isclickmulu = false;
                    getContentItem(allContentBean.getData().get(lastPage).getId() + "", lastPage, false);
                    mDataAdapter.notifyDataSetChanged();
                    targetPos = lastPage;
                    break;
                case 4:
                    rv_content.scrollToPosition(lastPage);
                    // Same return as case 3, but for a swipe; the helper's old position is set to
                    // -1 first, before the list is moved back to lastPage.
                    recyclerViewPageChangeListenerHelper.setOldPosition(-1);
                    isclickmulu = false;
                    getContentItem(allContentBean.getData().get(lastPage).getId() + "", lastPage, false);
                    mDataAdapter.notifyDataSetChanged();
                    targetPos = lastPage;
                    break;
            }
        }
    };

    /**
     * initData must run before initView, because initView reads tag and isReadingaloud, which only
     * initData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        initData();
        initView();
        // Without a pid nothing can be loaded or located, so a placeholder with the retry button
        // hidden is shown and no request is made.
        if ("".equals(pid) || pid == null) {
            ll_temp2.setVisibility(View.VISIBLE);
            TextView tv_loading = (TextView) empty_view2.findViewById(R.id.tv_loading);
            tv_loading.setText("内容制作中");
            Button bt_main_again = (Button) empty_view2.findViewById(R.id.bt_main_again);
            bt_main_again.setVisibility(View.INVISIBLE);
            return;
        }
        // With istool the bid is unknown and is fetched from the pid first; otherwise the page
        // list is requested straight away.
        if (istool)
            getBid(pid);
        else
            getContent(bid);


    }

    /**
     * Error-report dialog reached from tv_jiucuo; it cannot be dismissed by back or outside touch,
     * only by its exit icon or a valid submit.
     */
    private void showJiucuoDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_errormsg)
                .show();
        dialog.setCancelable(false);
        EditText edit_error = dialog.findViewById(R.id.edit_error);
        dialog.setOnClickListener(R.id.tv_tijiao, v -> {
            // Accepts 1 to 49 characters: an empty box and text of 50 or more each show a toast
            // and keep the dialog open.
            if (edit_error.length() == 0) {
                ToastUtil.showShort(mContext, "请输入错误说明");
                return;
            }
            if (edit_error.length() >= 50) {
                ToastUtil.showShort(mContext, "说明文字在50字以内");
                return;
            }
            reporterrormsg(String.valueOf(edit_error.getText()));

            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.iv_exiterrormsg, v -> dialog.dismiss());


    }

    /**
     * Sends the report as a GET with the current uid, key, bid, pid and page; page and pid are the
     * values getContentItem stored for the last page requested.
     */
    private void reporterrormsg(String errorneirong) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("bid", bid);
        params.put("pid", pid);
        params.put("page", page);
        params.put("errinfo", errorneirong);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils
                .get()
                .url(NetConfig.ANSWER_ERRORREPORT)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), mContext.getResources().getString(R.string.server_error));
                        // A failed report switches the whole screen to the error state; retry
                        // re-sends the same text, and finish closes the activity.
                        multiStatePageManager.error();
                        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
                        hideKeyboard(rootView);
                        setStatusBar();
                        // setListener is called twice with different listener types, one for retry
                        // and one for finish, so both actions are wired.
                        multiStatePageManager.setListener(new MultiStatePageManager.OnRetryEventListener() {
                            @Override
                            public void onRetryEvent() {
                                reporterrormsg(errorneirong);
                            }
                        });
                        multiStatePageManager.setListener(new MultiStatePageManager.OnFinishEventListener() {
                            @Override
                            public void onFinishEvent() {
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        // Success only toasts the server's message; no code is checked.
                        MyDataBean bean = gson.fromJson(response, MyDataBean.class);
                        ToastUtil.showShort(getApplicationContext(), bean.getMsg());


                    }

                });
    }

    /**
     * Registers the activity in the STUDY_TOOL scope so the close button can exit the whole group,
     * and empties any playlist left by an earlier screen.
     */
    private void initView() {
        MyApplication.getInstance().addActivity(MyApplication.ActivityScope.STUDY_TOOL, this);
        StarrySky.with().clearPlayList();

        multiStatePageManager = MultiStatePageManager.inject(mContext);
        if (isReadingaloud) {
            ll_controlplay = findViewById(R.id.ll_controlplay);
            tv_yuedustart = (ImageView) findViewById(R.id.tv_yuedustart);
            // Play button: an empty playlist starts the page's track; a paused player resumes
            // after the stored speed is applied; after a load error it replays; while buffering it
            // does nothing. Otherwise, when isPause is set, it advances to the next page, whose
            // item response then plays because isPause is now false; when isPause is clear, it
            // pauses.
            tv_yuedustart.setOnClickListener(v -> {
                if (StarrySky.with().getPlayList().size() == 0) {
                    isPause = false;
                    tv_yuedustart.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audioplay));
                    playSound();
                    return;
                }
                if (StarrySky.with().isPaused()) {
                    isPause = false;
                    tv_yuedustart.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audioplay));
                    setYusu();
                    StarrySky.with().restoreMusic();
                } else {
                    if (iserror) {
                        iserror = false;
                        isPause = false;
                        tv_yuedustart.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audioplay));
                        playSound();
                        return;
                    }
                    if (StarrySky.with().isBuffering()) {
                        return;
                    }
                    if (isPause) {
                        isPause = false;
                        rv_content.smoothScrollToPosition(targetPos + 1);
                    } else {
                        isPause = true;
                        StarrySky.with().pauseMusic();
                    }
                }

            });
            // Seek bar colours and heights for the read-aloud bar; its progress unit is seconds,
            // matching the audio_time set in setPlayInfo and the ms / 1000 from the progress
            // listener.
            customSeekBar = (CustomSeekBar) findViewById(R.id.seekbar);
            customSeekBar.setProgressBarHeight(2.3f);
            customSeekBar.setCacheProgressBarHeight(2.3f);
            customSeekBar.setProgressBarColor(R.color.color_66white);
            customSeekBar.setplayBarColor(R.color.white);
            customSeekBar.setCacheProgressBarColor(R.color.color_66white);
            customSeekBar.setTextBgColor(R.color.white);
            customSeekBar.setTextColor(R.color.text_333333);
            customSeekBar.setTextSize(12);
            setSongListener();

            // A seek restarts the track through playSound and then seeks; progress is in seconds,
            // so 30 becomes 30000 ms.
            customSeekBar.setProgressListener(progress -> {
                playSound();
                StarrySky.with().seekTo(progress * 1000L, false);
            });
        }
        top = (RelativeLayout) findViewById(R.id.top);
        TextView tv_yueduyusu = (TextView) findViewById(R.id.tv_yueduyusu);

        // The speed popup's view is inflated once here and reused by every popwindow call, which
        // is why popwindow detaches it from any old parent.
        contentView = LayoutInflater.from(this).inflate(R.layout.pop_yueduyusu, null);
        // The speed button applies the same pause/advance toggle as the play button when audio is
        // playing, then opens the speed popup.
        tv_yueduyusu.setOnClickListener(v -> {
            if (StarrySky.with().isPlaying()) {
                if (isPause) {
                    isPause = false;
                    rv_content.smoothScrollToPosition(targetPos + 1);
                } else {
                    isPause = true;
                    StarrySky.with().pauseMusic();
                }
            }
            popwindow(contentView);
        });

        seekBar = (SeekBar) contentView.findViewById(R.id.seekbar_yusu);
        beisu = (TextView) contentView.findViewById(R.id.beisu);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float beisut = Float.parseFloat(txfloat(progress, 100));
                beisu.setText((float) (beisut + 0.5) + "X");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Button
                jian = (Button) contentView.findViewById(R.id.jian);
        Button
                jia = (Button) contentView.findViewById(R.id.jia);

        TextView yusu_cancel = (TextView) contentView.findViewById(R.id.yusu_cancel);
        TextView yusu_sure = (TextView) contentView.findViewById(R.id.yusu_sure);

        // Each button press moves the bar by 10, which is 0.1X in the rate formula; SeekBar clamps
        // the result to its own range.
        jian.setOnClickListener(v -> {
            seekBar.setProgress(seekBar.getProgress() - 10);
        });
        jia.setOnClickListener(v -> {
            seekBar.setProgress(seekBar.getProgress() + 10);
        });
        // Confirm stores the bar position as a string under "mingzhuyuedu_yusu"; setYusu reads it
        // back and hands the rate to the player on the next resume or BUFFERING event.
        yusu_sure.setOnClickListener(v -> {
            SharepUtils.setString_info(mContext, seekBar.getProgress() + "", "mingzhuyuedu_yusu");
            popupWindow.dismiss();
        });
        yusu_cancel.setOnClickListener(v -> popupWindow.dismiss());
        // Restores the label from the stored value so the popup shows the saved rate the first
        // time it opens.
        String mingzhuyuedu_yusu = SharepUtils.getString_info(mContext, "mingzhuyuedu_yusu");
        if (StringUtils.isNotEmpty(mingzhuyuedu_yusu)) {
            float beisut = Float.parseFloat(txfloat(Integer.parseInt(mingzhuyuedu_yusu), 100));
            beisu.setText((float) (beisut + 0.5) + "X");
        }
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        // Closes every activity registered under STUDY_TOOL, not only this one.
        tv_web_off.setOnClickListener(v -> MyApplication.getInstance().exitActivity(MyApplication.ActivityScope.STUDY_TOOL));
        ll_fangda = (LinearLayout) findViewById(R.id.ll_fangda);
        /***      .  标题                                                  **/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Navigation acts as back for the overlay: if ll_fangda is showing it is hidden and, when
        // an overlay swipe changed targetPos, the main list is moved to match; otherwise the
        // screen closes.
        toolbar.setNavigationOnClickListener(v -> {
            if (ll_fangda.getVisibility() == View.VISIBLE) {
                ll_fangda.setVisibility(View.GONE);
                if (isJump) {
                    isJump = false;
                    rv_content.scrollToPosition(targetPos);
                    mDataAdapter.notifyDataSetChanged();
                }
                resumeMarquee();
            } else {
                finish();
            }
        });
        ImageView iv_top_home_share = (ImageView) findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        // Audio is paused before the share popup opens.
        iv_top_home_share.setOnClickListener(v -> {
            if (isReadingaloud) {
                if (StarrySky.with().isPlaying())
                    StarrySky.with().pauseMusic();
            }
            initSharePopupWindow(findViewById(R.id.content_layout));
        });

        /***      .  标题结束                                               **/
        tv_title = (TextView) findViewById(R.id.tv_home_title);

        TextView tv_yema = (TextView) findViewById(R.id.tv_yema);
        // For tag "3", while the lock is unknown or on and isLogin2 returns "999", the page menu
        // is replaced by the parent-lock flow, guarded against double taps; otherwise the menu
        // opens with targetPos highlighted. myMenuAdapter exists only after getContent succeeded.
        tv_yema.setOnClickListener(v -> {
            if (getIsGet_LockStatusOrLockStatus() && tag.equals("3") && SharepUtils.isLogin2(mContext).equals("999")) {
                if (SystemUtil.isFastClick())
                    getLock();
                return;
            }
            myMenuAdapter.setPos(targetPos);
            myMenuAdapter.notifyDataSetChanged();
            showMuluDialog();
        });
        TextView tv_jiucuo = (TextView) findViewById(R.id.tv_jiucuo);
        iv_jiazhangsuo = (ImageView) findViewById(R.id.iv_jiazhangsuo);
        iv_jiazhangsuo.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) getLock();
        });

        // Tag "3" keeps the error-report button hidden but wired, and shows the lock icon; other
        // tags hide both and move tv_yema up by 60dp to fill the gap.
        if ("3".equals(tag)) {
            tv_jiucuo.setVisibility(View.GONE);
            tv_jiucuo.setOnClickListener(v -> {
                if (getIsGet_LockStatusOrLockStatus()){
                    if(SharepUtils.isLogin2(mContext).equals("999")){
                        if (SystemUtil.isFastClick())
                            getLock();
                        return;
                    }      }

                showJiucuoDialog();
            });
            iv_jiazhangsuo.setVisibility(View.VISIBLE);
        } else {
            tv_jiucuo.setVisibility(View.GONE);
            iv_jiazhangsuo.setVisibility(View.GONE);
            ((ConstraintLayout.LayoutParams) tv_yema.getLayoutParams()).bottomMargin = AppUtils.dp2px(60);
        }

        li_homemain_top = (LinearLayout) findViewById(R.id.li_homemain_top);
        li_homemain_top.setVisibility(View.INVISIBLE);
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        ll_temp2 = (LinearLayout) findViewById(R.id.ll_temp2);
        empty_view2 = (View) findViewById(R.id.empty_view2);
        studytool_scrollView = (NestedScrollView) findViewById(R.id.studytool_scrollView);
        re_ads = (RelativeLayout) findViewById(R.id.re_ads);
        re_ads_close = (RelativeLayout) findViewById(R.id.re_ads_close);
        re_ads_close.setVisibility(View.GONE);
        re_ads_close.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) re_ads.setVisibility(View.GONE);
        });
        tv_page = (TextView) findViewById(R.id.tv_page);
        rv_content = (RecyclerView) findViewById(R.id.rv_content);
        marqueeView = findViewById(R.id.diandu_marquee);
        // 获取当前的 mask_id
        String maskId = SharepUtils.getString_info(mContext, "mask_id");
        String appNameWithMaskId;
        if (maskId != null && !maskId.isEmpty()) {
            appNameWithMaskId = getString(R.string.app_name) + "_" + maskId;
        } else {
            appNameWithMaskId = getString(R.string.app_name);
        }
        marqueeView.setText(appNameWithMaskId);
        marqueeView.setMode(0);
        marqueeView.setCollisionVelocity(0.5f);
        TextView tv_fangda = findViewById(R.id.tv_fangda);
        ((DefaultItemAnimator) Objects.requireNonNull(rv_content.getItemAnimator())).setSupportsChangeAnimations(false);
        rv_content.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // While the lock has been fetched and is on and isLogin2 returns "999", touches are
        // consumed so the list cannot be swiped. Otherwise the activity's onTouchEvent result is
        // returned, and a false result leaves the gesture to the RecyclerView.
        rv_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isGet_LockStatus && lockStatus && SharepUtils.isLogin2(mContext).equals("999")) {
                    return true;
                }
                return ContentActivity.super.onTouchEvent(event);
            }
        });
        rv_content.setLayoutManager(linearLayoutManager);
        mDataAdapter = new ContentAdapter(this, tag);
        rv_content.setItemViewCacheSize(10);
        rv_content.setDrawingCacheEnabled(true);
        rv_content.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rv_content.setAdapter(mDataAdapter);
        // Records the snap target in thisPos and, in read-aloud mode, stops the current track as
        // soon as a fling is headed to a different page than targetPos.
        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                thisPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (isReadingaloud)
                    if (thisPos != targetPos) {
                        stopAudio();
                    }
                return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            }
        };

        snapHelper.attachToRecyclerView(rv_content);
        // 每次滑动只翻一页
        final RecyclerView.OnFlingListener onFlingListener = new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                final RecyclerView.LayoutManager layoutManager = rv_content.getLayoutManager();
                final View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView == null) {
                    return false;
                }

                int targetPosition;
                int currentPosition = rv_content.getLayoutManager().getPosition(snapView);
                if (velocityX > 0) {
                    targetPosition = Math.min(currentPosition + 1, allContentBean.getData().size() - 1);
                } else if (velocityX < 0) {
                    targetPosition = Math.max(currentPosition - 1, 0);
                } else {
                    // 速度为0时，不滚动
                    return false;
                }


                rv_content.smoothScrollToPosition(targetPosition);
                return true;
            }
        };
        rv_content.setOnFlingListener(onFlingListener);

        recyclerViewPageChangeListenerHelper = new RecyclerViewPageChangeListenerHelper(snapHelper,
                new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
                    // isToRight tracks the direction of the last scroll step, dx > 0 meaning
                    // toward higher positions, and is used for the edge toasts.
                    Boolean isToRight = false;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // When scrolling settles, toasts at the ends: last page while moving
                        // right, first page while moving left, and also last page when thisPos is
                        // the final index with targetPos at 0 or equal to thisPos.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            try {
                                if (targetPos == allContentBean.getData().size() - 1 && isToRight) {
                                    ToastUtil.showShort(getApplicationContext(), "已经是最后一页了");
                                } else if (targetPos == 0 && !isToRight) {
                                    ToastUtil.showShort(getApplicationContext(), "已经是第一页了");
                                } else if ((targetPos == 0 || (targetPos == thisPos)) && thisPos == allContentBean.getData().size() - 1 && !isToRight) {
                                    isToRight = true;
                                    ToastUtil.showShort(getApplicationContext(), "已经是最后一页了");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        isToRight = dx > 0;
                    }

                    @SuppressLint("MissingPermission")
                    @Override
                    public void onPageSelected(int position) {
                        // Selecting the page already in targetPos does nothing; any other page
                        // counts toward the banner reload and loads that page's item, which then
                        // sets targetPos.
                        if (position == targetPos)
                            return;
                        page_number++;
                        isclickmulu = false;
                        getContentItem(allContentBean.getData().get(position).getId() + "", position, false);
                    }

                });
        rv_content.addOnScrollListener(recyclerViewPageChangeListenerHelper);
        // Opens the ll_fangda overlay at targetPos with the same lock guard as the menu, and stops
        // the marquee while it is showing; the try/catch covers popupRecyclerView and adapter
        // still being null before initLayout has run.
        tv_fangda.setOnClickListener(v -> {
            if (getIsGet_LockStatusOrLockStatus() && tag.equals("3") && SharepUtils.isLogin2(mContext).equals("999")) {
                if (SystemUtil.isFastClick())
                    getLock();
                return;
            }
            try {
                findViewById(R.id.ll_fangda).setVisibility(View.VISIBLE);
                if (marqueeView != null && marqueeView.isRunning()) {
                    marqueeView.stopMarquee();
                }
                popupRecyclerView.scrollToPosition(targetPos);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the window alpha (0.5 while the speed popup is up, 1 again on dismiss) and adds
        // FLAG_DIM_BEHIND.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    //保留一位小数
    public String txfloat(int a, int b) {
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数
        String s = df.format((float) a / b);//返回的是String类型
        return s;
    }

    /**
     * Builds a new PopupWindow around the shared contentView for each open, 280dp wide and centred
     * over top; the window is dimmed until the popup is dismissed.
     */
    private void popwindow(View contentView) {
        backgroundAlpha(0.5f);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setWidth(AppUtils.dp2px(280));
        popupWindow.setOutsideTouchable(false);

        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        // The back key is caught on the focused content view so it closes only the popup, not the
        // activity.
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            //如果点击了返回键 直接把popwindow关闭
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }

        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        // A view can have only one parent, so any container still holding contentView from an
        // earlier popup is emptied before the view is shown again.
        if (contentView != null && contentView.getParent() != null) {
            ViewGroup vi = (ViewGroup) (contentView.getParent());
            vi.removeAllViews();
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(top, Gravity.CENTER, 0, 0);

        }
        popupWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
        });
    }

    /**
     * Resets the seek bar to 0 with its maximum set to the page's audio_time in seconds; a page
     * with zero time or no audio URL hides the controls, removes the 48dp bottom padding and stops
     * playback.
     */
    private void setPlayInfo() {
        if (!isReadingaloud)
            return;
        int playtime = allContentBean.getData().get(targetPos).getAudio_time();
        customSeekBar.setMaxProgress(playtime);
        customSeekBar.progress(0);
        customSeekBar.cacheProgress(0);
        if (playtime == 0 || !StringUtils.isNotEmpty(allContentBean.getData().get(targetPos).getAudio())) {
            ll_controlplay.setVisibility(View.GONE);
            studytool_scrollView.setPadding(0, 0, 0, 0);
            stopAudio();
        } else {
            ll_controlplay.setVisibility(View.VISIBLE);
            studytool_scrollView.setPadding(0, 0, 0, AppUtils.dp2px(48));
        }
    }

    /**
     * Applies the stored rate to the player through onDerailleur and syncs the popup bar and
     * label; with no stored value the current rate is left as it is.
     */
    private void setYusu() {
        String mingzhuyuedu_yusu = SharepUtils.getString_info(mContext, "mingzhuyuedu_yusu");
        if (StringUtils.isNotEmpty(mingzhuyuedu_yusu)) {
            float beisut = Float.parseFloat(txfloat(Integer.parseInt(mingzhuyuedu_yusu), 100));
            seekBar.setProgress(Integer.parseInt(mingzhuyuedu_yusu));
            beisu.setText((float) (beisut + 0.5) + "X");
            StarrySky.with().onDerailleur(false, (float) (beisut + 0.5));
        }
    }

    /**
     * Plays the current page's audio as a fresh one-item playlist; the millisecond timestamp gives
     * each call a different song id. A page without audio hides the controls and plays nothing.
     */
    private void playSound() {
        if (!isReadingaloud)
            return;
        String audio = allContentBean.getData().get(targetPos).getAudio();
        if (!StringUtils.isNotEmpty(audio)) {
            ll_controlplay.setVisibility(View.GONE);
            studytool_scrollView.setPadding(0, 0, 0, 0);
            return;
        }
        ll_controlplay.setVisibility(View.VISIBLE);
        studytool_scrollView.setPadding(0, 0, 0, AppUtils.dp2px(48));
        StarrySky.with().clearPlayList();

        StarrySky.with().setRepeatMode(1, false);
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(System.currentTimeMillis() + "");
        songInfo.setSongUrl(audio);
        StarrySky.with().playMusicByInfo(songInfo);
    }

    /**
     * Builds the overlay viewer over the same data list; it reads allContentBean, so it may only
     * run after getContent has loaded the pages.
     */
    private void initLayout(final Context context) {
        final View fangdaView = findViewById(R.id.ll_fangda);

        popupRecyclerView = fangdaView.findViewById(R.id.popupViewPager);
        tv_popimgtop = (TextView) fangdaView.findViewById(R.id.tv_popimgtop);
        fangdaView.findViewById(R.id.iv_popimgtop).setOnClickListener(v -> {
            if (ll_fangda.getVisibility() == View.VISIBLE) {
                ll_fangda.setVisibility(View.GONE);
                if (isJump) {
                    isJump = false;
                    rv_content.scrollToPosition(targetPos);
                    mDataAdapter.notifyDataSetChanged();
                }
                resumeMarquee();
            }


        });
        RelativeLayout ivBackground = fangdaView.findViewById(R.id.exit_imglook);
        ConstraintLayout layout_fangdabottom = (ConstraintLayout) fangdaView.findViewById(R.id.layout_fangdabottom);
        ImageView iv_point = (ImageView) fangdaView.findViewById(R.id.iv_point);
        ImageView iv_save = (ImageView) fangdaView.findViewById(R.id.iv_save);
        ImageView iv_settowechat = (ImageView) fangdaView.findViewById(R.id.iv_settowechat);
        TextView tv_settowechat = (TextView) fangdaView.findViewById(R.id.tv_settowechat);
        TextView tv_save = (TextView) fangdaView.findViewById(R.id.tv_save);
        // The preference "shareshow" = "1" hides the share pair; an app_name_s of "dx" hides both
        // the save and the share pairs.
        if ("1".equals(SharepUtils.getString_info(mContext, "shareshow"))) {
            iv_settowechat.setVisibility(View.GONE);
            tv_settowechat.setVisibility(View.GONE);
        }
        if ("dx".equals(getString(R.string.app_name_s))) {
            iv_save.setVisibility(View.GONE);
            tv_save.setVisibility(View.GONE);
            iv_settowechat.setVisibility(View.GONE);
            tv_settowechat.setVisibility(View.GONE);
        }

        // The print, save and share actions all act on the overlay item at targetPos.
        iv_point.setOnClickListener(v -> adapter.dayin(targetPos));

        iv_save.setOnClickListener(v -> adapter.save(targetPos));
        iv_settowechat.setOnClickListener(v -> adapter.fenxiang(targetPos));
        // 120 of 255 gives the overlay background a partly transparent tint; tapping it asks the
        // adapter to toggle its action bar.
        ivBackground.getBackground().setAlpha(120);

        ivBackground.setOnClickListener(v -> adapter.closeActionbar());

        ((DefaultItemAnimator) Objects.requireNonNull(popupRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        popupRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        popupRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ImagesLookPagerAdapter(context, ivBackground, layout_fangdabottom, popupRecyclerView, tag);
        popupRecyclerView.setItemViewCacheSize(10);
        popupRecyclerView.setDrawingCacheEnabled(true);
        popupRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        popupRecyclerView.setAdapter(adapter);

        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            }


        };
        try {
            snapHelper.attachToRecyclerView(popupRecyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The overlay's edge toasts work as in the main list; a page selection sets isJump so
        // rv_content follows when the overlay closes, and passes isfangda true so getContentItem
        // leaves the overlay open.
        RecyclerViewPageChangeListenerHelper recyclerViewPageChangeListenerHelper = new RecyclerViewPageChangeListenerHelper(snapHelper,
                new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
                    Boolean isToRight = false;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            try {
                                if (targetPos == allContentBean.getData().size() - 1 && isToRight) {
                                    ToastUtil.showShort(getApplicationContext(), "已经是最后一页了");
                                } else if (targetPos == 0 && !isToRight) {
                                    ToastUtil.showShort(getApplicationContext(), "已经是第一页了");
                                } else if ((targetPos == 0 || (targetPos == thisPos)) && thisPos == allContentBean.getData().size() - 1 && !isToRight) {
                                    isToRight = true;
                                    ToastUtil.showShort(getApplicationContext(), "已经是最后一页了");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        isToRight = dx > 0;
                    }

                    @SuppressLint("MissingPermission")
                    @Override
                    public void onPageSelected(int position) {
                        if (position == targetPos)
                            return;
                        page_number++;
                        isclickmulu = false;
                        isJump = true;
                        adapter.huanyuan(position);
                        getContentItem(allContentBean.getData().get(position).getId() + "", position, true);

                    }

                });
        popupRecyclerView.addOnScrollListener(recyclerViewPageChangeListenerHelper);
        adapter.setDataList(allContentBean.getData());
    }

    private void showMuluDialog() {
        mMuluDialog.show();
    }


    /**
     * Builds the bottom page menu once, after the list has loaded: an 8-column grid whose adapter
     * reports picks through myHandler. A data error while filling the list is swallowed.
     */
    private void initMuLuDialog(int pos) {
        View menuView = View.inflate(this, R.layout.studytool_menu, null);
        mMuluDialog = new FullScreenDialog(this, R.style.dialog_bottom_full, menuView);
        mMuluDialog.setCanceledOnTouchOutside(true);
        mMuluDialog.setCancelable(true);
        Window window = mMuluDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_bottom_full);
        TextView close_menu = (TextView) menuView.findViewById(R.id.close_menu);
        close_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMuluDialog != null && mMuluDialog.isShowing()) {
                    mMuluDialog.dismiss();
                }
            }
        });
        RecyclerView mulu_recyclerView = (RecyclerView) menuView.findViewById(R.id.mulu_recyclerView);
        mulu_recyclerView.setLayoutManager(new GridLayoutManager(this, 8));
        myMenuAdapter = new MypageAdapter(mContext, myHandler);
        myMenuAdapter.setPos(pos);
        mulu_recyclerView.setAdapter(myMenuAdapter);
        try {
            myMenuAdapter.setDataList(allContentBean.getData());
        } catch (Exception e) {

        }

        window.setContentView(menuView);
        // API 30 and later take the height from current window metrics, older versions from
        // display metrics; the menu is 3/5 of it, so a 2400 px height gives 1440 px.
        int height;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            height = mContext.getResources().getDisplayMetrics().heightPixels;
        } else {
            height = getWindowManager().getCurrentWindowMetrics().getBounds().height();
        }
        // 宽度充满全屏，高度为屏幕的五分之三
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height * 3 / 5);

    }

    //判断是否隐藏插屏广告
    private boolean hideChaPingAd() {
        // Interstitials are skipped, and any open one dismissed, when judgeSVipInfo is true, the
        // stored VIP flag is "0", or the stored "vip_config" is anything but "1".
        if (GetSVipInfo.judgeSVipInfo(mContext) || "0".equals(SharepUtils.getUserIsVip(this)) || !"1".equals(SharepUtils.getString_info(this, "vip_config"))) {
            if (adShow != null) {
                adShow.dismissDialog();
            }
            return true;
        }
        return false;
    }

    /**
     * Chooses the interstitial placement from tag through an intermediate key; unknown tags and
     * tag "4" both fall to the same placement.
     */
    private void getChaPingAD() {

        if (hideChaPingAd())
            return;
        String ad_key;
        String app_popup_;
        switch (tag) {
            case "1":
                ad_key = "0";
                break;
            case "2":
                ad_key = "1";
                break;
            case "3":
                ad_key = "2";
                break;
            case "4":
                ad_key = "3";
                break;
            default:
                ad_key = "-1";
                break;
        }
        switch (ad_key) {
            case "0":
                app_popup_ = "app_dianzijiaofu_insert";
                break;
            case "1":
                app_popup_ = "app_mingzhuyuedu_insert";
                break;
            case "2":
                app_popup_ = "app_zuoyedaan_insert";
                break;
            case "3":
            default:
                app_popup_ =  "app_yuxibiji_insert";

        }
        //没拉到就不弹
        if (!SharepUtils.getBoolean(mContext, app_popup_, true))
            return;
        //安全判断，正常不会出现
        if (adShow != null)
            return;
        // A 4 s delayed message to ad_handler closes the waiting dialog even if the ad never
        // reports back; result, gone and fail close it earlier.
        adShow = new AdShow();
        adShow.addInteractionAD(this, mContext, app_popup_, true, new AdShow.GetInteractionAdListener() {


            @Override
            public void showLoading() {
                ADdialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
                ad_handler.sendEmptyMessageDelayed(1, 4000);
            }

            @Override
            public void loadSuccess() {

            }

            @Override
            public void result() {
                DialogWhiteUtils.closeDialog(ADdialog);
            }

            @Override
            public void gone() {
                DialogWhiteUtils.closeDialog(ADdialog);
            }

            @Override
            public void fail() {
                DialogWhiteUtils.closeDialog(ADdialog);
            }
        });
    }

    private ImageView iv_jiazhangsuo;

    /**
     * Reads the launch extras and picks the list endpoint, item endpoint and banner placement by
     * tag; the lock flags are reset so the lock state is fetched again in onResume.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bid = bundle.getString("bid");
            pid = bundle.getString("pid");
            tag = bundle.getString("tag");
            istool = bundle.getBoolean("istool", false);      //true是pid，false是bid

        }
        isGet_LockStatus = false;
        lockStatus = true;
        switch (tag) {
            case "1":
                url = NetConfig.ELECTRON_ALL_CONTENT;
                url_item = NetConfig.ELECTRON_PIC_CONTENT;
                guanggaotag = "app_dianzijiaofu_bottom";
                break;
            case "2":
                isReadingaloud = true;
                url = NetConfig.READ_ALL_CONTENT;
                url_item = NetConfig.READ_PIC_CONTENT;

                guanggaotag = "app_mingzhuyuedu_bottom";
                //插屏广告
                getChaPingAD();
                break;
            case "3":
                url = NetConfig.ANSWER_ALL_CONTENT;
                url_item = NetConfig.ANSWER_PIC_CONTENT;
                guanggaotag = "app_answer_bottom";
                break;
            case "4":
                url = NetConfig.PREVIEWNOTE_CONTENT_NOTE;
                url_item = NetConfig.PREVIEWNOTE_PIC_CONTENT;
                guanggaotag = "app_yuxibiji_bottom";
                // FLAG_SECURE blocks screenshots and screen recording of this window for tag "4".
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                break;
            default:
                break;
        }
    }

    /**
     * Any message closes the interstitial waiting dialog; getChaPingAD posts one 4 s after loading
     * starts.
     */
    private final Handler ad_handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogWhiteUtils.closeDialog(ADdialog);
        }
    };

    @Override
    protected void onDestroy() {
        // Frees the interstitial, stops the marquee and lifts the keep-screen-on flag added in
        // onResume.
        super.onDestroy();

        if (adShow != null) {
            adShow.destroyGroMoreFullAd();
            adShow = null;
        }
        if (marqueeView != null) {
            marqueeView.stopMarquee();
            marqueeView = null;
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private boolean isbuffing = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideChaPingAd();
        if (marqueeView != null && marqueeView.getVisibility() == View.VISIBLE)
            marqueeView.startMarquee();
        // Tag "2" takes a start timestamp on each resume; the usage time is measured from it.
        if ("2".equals(tag)) {
            uid = SharepUtils.getUserUSER_ID(this);
            startTime = TimerUtil.getSecondTimestampTwo(new Date());

        } else if ("3".equals(tag)) {
            // The first resume for tag "3" stores kind "3" and fetches the lock state. A status of
            // 0 means unlocked and 1 locked; any other value is stored, marks "isrefpreviewnote"
            // and leaves the state unfetched and unlocked, so the next resume fetches it again.
            if (!isGet_LockStatus) {
                SharepUtils.setString_info(mContext, "3", "user_parentlock_kind");
                GetUserLock.getLockStatus(true, SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, new GetUserLock.GetStatus() {
                    @Override
                    public void getStatus(int lockStatus_1) {
                        SharepUtils.setString_info(mContext, lockStatus_1 + "", "parentlock_password_setlocksuccess");
                        isGet_LockStatus = true;
                        if (lockStatus_1 == 0) {
                            lockStatus = false;
                            iv_jiazhangsuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);

                        } else if (lockStatus_1 == 1) {
                            lockStatus = true;
                            iv_jiazhangsuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
                        } else {
                            SharepUtils.setString_info(mContext, "1", "isrefpreviewnote");
                            isGet_LockStatus = false;
                            lockStatus = false;
                            iv_jiazhangsuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                        }
                    }
                });
            } else {
                // Later resumes re-read the stored status, which the lock flow may have changed
                // while another screen was open, and handle the values 0, 1 and anything else the
                // same way as the fetch callback.
                String parentlock_password_setlocksuccess = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
                if ("0".equals(parentlock_password_setlocksuccess)) {
                    lockStatus = false;
                    iv_jiazhangsuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);

                } else if ("1".equals(parentlock_password_setlocksuccess)) {
                    lockStatus = true;
                    iv_jiazhangsuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
                } else {
                    isGet_LockStatus = false;
                    lockStatus = false;
                    iv_jiazhangsuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                }
            }

        }
        // If an auto-advance ran in the background, rv_content is moved to the page that was
        // loaded.
        if (isJump) {
            isJump = false;
            rv_content.scrollToPosition(targetPos);
            mDataAdapter.notifyDataSetChanged();
        }
        // Despite its name this call only shows or hides and loads the banner ad.
        checkAndRequestPermission();
    }

    /**
     * Loads the page list for bid. On code 2000 it feeds the main adapter, finds the index whose
     * id equals pid, loads that item and sets lastPage and targetPos to it, then builds the audio
     * bar, overlay and menu. If pid is not in the list, no item is loaded and targetPos keeps its
     * old value.
     */
    private void getContent(String bid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("bid", bid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), mContext.getResources().getString(R.string.server_error));
                        multiStatePageManager.error();
                        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
                        hideKeyboard(rootView);
                        setStatusBar();
                        multiStatePageManager.setListener(new MultiStatePageManager.OnRetryEventListener() {
                            @Override
                            public void onRetryEvent() {
                                getContent(bid);
                            }
                        });
                        multiStatePageManager.setListener(new MultiStatePageManager.OnFinishEventListener() {
                            @Override
                            public void onFinishEvent() {
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        // Other response codes leave the screen empty, with no error state and no
                        // retry.
                        allContentBean = gson.fromJson(response, AllContentBean.class);
                        if (allContentBean.getCode() == 2000) {
                            mDataAdapter.setDataList(allContentBean.getData());
                            for (int i = 0; i < allContentBean.getData().size(); i++) {
                                int id1 = allContentBean.getData().get(i).getId();
                                if (pid.equals(id1 + "")) {
                                    rv_content.scrollToPosition(i);
                                    isclickmulu = false;
                                    getContentItem(pid, i, false);
                                    lastPage = i;
                                    targetPos = i;
                                    break;
                                }
                            }
                            setPlayInfo();
                            initLayout(mContext);

                            initMuLuDialog(targetPos);

                            // The watermark marquee runs only for tag "4".
                            if (marqueeView != null && "4".equals(tag)) {
                                marqueeView.setVisibility(View.VISIBLE);
                                marqueeView.startMarquee();
                            }

                        }
                    }
                });
    }

    /**
     * Resolves a page id to its book id using the item endpoint, then loads that book's list; a
     * code other than 2000 stops the chain silently.
     */
    private void getBid(String pid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("pid", pid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils
                .get()
                .url(url_item)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), mContext.getResources().getString(R.string.server_error));
                        multiStatePageManager.error();
                        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
                        hideKeyboard(rootView);
                        setStatusBar();
                        multiStatePageManager.setListener(new MultiStatePageManager.OnRetryEventListener() {
                            @Override
                            public void onRetryEvent() {
                                getBid(pid);
                            }
                        });
                        multiStatePageManager.setListener(new MultiStatePageManager.OnFinishEventListener() {
                            @Override
                            public void onFinishEvent() {
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        LogU.Le("okhttpurl", "pid=" + pid);
                        ContentBean bean = gson.fromJson(response, ContentBean.class);
                        if (bean.getCode() == 2000) {
                            bid = bean.getData().getBid();
                            getContent(bid);
                        }

                    }

                });
    }

    /**
     * Player events are registered under the key "studytool_langdu"; onPause removes them with the
     * same key when the activity finishes.
     */
    private void setSongListener() {
        StarrySky.with().addPlayerEventListener(stage -> {
            switch (stage.getStage()) {
                case "BUFFERING":
                    // Re-applies the stored speed each time a track buffers, so a new playlist
                    // plays at the saved rate.
                    setYusu();
                    break;
                case "PAUSE":
                    isPause = true;
                    tv_yuedustart.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audiopause));
                    break;
                case "IDLE":
                    // isbuffing is set only by a non-paused PLAYING event, so only the first IDLE
                    // after real playback runs the end-of-track code; a stop event ends there.
                    if (!isbuffing) {
                        return;
                    }
                    isbuffing = false;
                    if (stage.isStop()) {
                        return;
                    }
                    customSeekBar.progress(customSeekBar.getMaxProgress());
                    // End of track: on the last page it stops with a toast, so with 10 pages and
                    // targetPos 9, 10 > 9 ends the book. Otherwise it stays paused if isPause is
                    // set; in the background it loads the next item without scrolling and sets
                    // isJump; in the foreground it scrolls, and onPageSelected then loads and
                    // plays the next page.
                    if (targetPos + 1 > allContentBean.getData().size() - 1) {

                        ToastUtil.showShort(getApplicationContext(), "本书已播完~");
                        isPause = true;
                        stopAudio();

                    } else {
                        if (isPause) {
                            StarrySky.with().pauseMusic();
                            return;
                        }
                        if (MyApplication.AppIsInBackground()) {
                            isJump = true;
                            getContentItem(allContentBean.getData().get(targetPos + 1).getId() + "", targetPos + 1, false);
                            return;
                        }
                        //播往下翻页
                        rv_content.smoothScrollToPosition(targetPos + 1);


                    }

                    break;
                case "ERROR":
                    // On error the URL is passed through replaceOldUrl; if that gives a different,
                    // non-empty URL, the current entry is repointed and replayed, otherwise the
                    // failure is reported and the reload dialog is shown.
                    final String songUrl = MyGlideModule.replaceOldUrl(StarrySky.with().getNowPlayingSongUrl(), 2);

                    if (StringUtils.isNotEmpty(songUrl) && !songUrl.equals(StarrySky.with().getNowPlayingSongUrl())) {
                        SongInfo songInfo1 = StarrySky.with().getPlayList().get(StarrySky.with().getNowPlayingIndex());
                        songInfo1.setSongUrl(songUrl);
                        StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                    } else {
                        MyGlideModule.ossFail(songUrl, 2);
                        soundErrorAlert();
                    }


                    break;
                case "PLAYING":
                    // A track that starts while the user has paused is paused at once; otherwise
                    // isbuffing is set so the following IDLE is treated as end of track.
                    if (isPause) {
                        StarrySky.with().pauseMusic();
                    } else {
                        isbuffing = true;
                        tv_yuedustart.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audioplay));
                    }

                    break;
            }
        }, "studytool_langdu");
        // Player positions are in milliseconds and the seek bar in seconds, so 45300 ms shows as
        // 45.
        StarrySky.with().setOnPlayProgressListener((position, duration) -> {
            customSeekBar.progress((int) (position / 1000));
            customSeekBar.cacheProgress((int) (StarrySky.with().getBufferedPosition() / 1000));
        }, "studytool_langdu");
    }

    /**
     * Marks the error so the play button restarts the track; reload only replays when playback is
     * not paused.
     */
    private void soundErrorAlert() {
        iserror = true;
        tv_yuedustart.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audiopause));
        final AlertDialog dialog = new AlertDialog.Builder(
                this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            if (!isPause) {
                iserror = false;
                playSound();
            }
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (marqueeView != null)
            if (marqueeView.isRunning())
                marqueeView.stopMarquee();
        // Work here happens only when read-aloud is on and the activity is finishing: it writes a
        // usage record, then stops audio and removes the player listeners.
        if (isReadingaloud) {
            if (this.isFinishing()) {
                if ("2".equals(tag)) {
                    if (StringUtils.isNotEmpty(uid)) {
                        String startTime = TimerUtil.getSecondTimestampTwo(new Date());
                        // The usage time is kept only between 6 and 28799 seconds; for example a
                        // start of 1000 and an end of 1600 record 600 seconds with type "7".
                        int time = Integer.parseInt(startTime) - Integer.parseInt(ContentActivity.this.startTime);
                        if (Integer.parseInt(time + "") > 5 && Integer.parseInt(time + "") < 28800) {
                            UserRecord.UserTime userTime = new UserRecord.UserTime();
                            userTime.setBegin(TimerUtil.getDataByTimestamp(ContentActivity.this.startTime));
                            userTime.setEnd(TimerUtil.getDataByTimestamp(startTime));
                            ArrayList<UserRecord.UserTime> usetime = new ArrayList<>();
                            usetime.add(userTime);
                            UserRecord userRecord = new UserRecord();
                            userRecord.setUid(uid);
                            userRecord.setType("7");
                            userRecord.setUsetime(usetime);
                            userRecord.setValue(time + "");
                            userRecord.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
                            userRecord.setVersion(SystemUtil.getAppVersion(mContext));
                            userRecord.setSetting("online");

                            userRecord.setApp_name(getString(R.string.app_name_s));
                            userRecord.setCv(SystemUtil.getAppCodeVersion() + "");
                            userRecord.setFrom("android");
                            JsonFileUtils.createJson(mContext, userRecord, false, false);

//                        `1`-播放音频，'2'自由点读模式，'3'读文信息编辑，'4'读文AI评分，'5' 练习-播放音频，'6'练习-答案讲解，'7'使用时长,'8'播放音频（拖动进度条）
                        }
                    }


                }
                stopAudio();
                StarrySky.with().removePlayerEventListener("studytool_langdu");
                StarrySky.with().removeProgressListener("studytool_langdu");
            }

        }
    }

    /**
     * Stops the player, empties the playlist and shows the paused icon; the next play-button press
     * starts again from playSound.
     */
    private void stopAudio() {
        StarrySky.with().stopMusic();
        StarrySky.with().clearPlayList();
        tv_yuedustart.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audiopause));

    }

    /**
     * Only tag "4" restarts the marquee, and only when it is visible.
     */
    private void resumeMarquee() {
        if (marqueeView != null && marqueeView.getVisibility() == View.VISIBLE) {
            if ("4".equals(tag))
                marqueeView.startMarquee();

        }
    }

    /**
     * Requests one page's item, from the main list or menu with isfangda false and from the
     * overlay with true. Unless isfangda is true, an open overlay is closed first and rv_content
     * is synced if needed. pid and page are stored before the request, so the error report uses
     * the page being requested.
     */
    @SuppressLint("MissingPermission")
    private void getContentItem(String pid, final int pos, boolean isfangda) {
        if (ll_fangda != null && ll_fangda.getVisibility() == View.VISIBLE && !isfangda) {
            ll_fangda.setVisibility(View.GONE);
            if (isJump) {
                isJump = false;
                rv_content.scrollToPosition(targetPos);
                mDataAdapter.notifyDataSetChanged();
            }
            resumeMarquee();
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("pid", pid);
        // Tag "4" with app_name_s "dx" also sends the stored "main_1_bookid".
        if ("dx".equals(getString(R.string.app_name_s)))
            if ("4".equals(tag)) {
                params.put("bookid_self", SharepUtils.getString_info(this, "main_1_bookid"));
            }
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        this.pid = allContentBean.getData().get(pos).getId() + "";
        page = allContentBean.getData().get(pos).getPage() + "";


        OkHttpUtils
                .get()
                .url(url_item)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), mContext.getResources().getString(R.string.server_error));
                        multiStatePageManager.error();
                        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
                        hideKeyboard(rootView);
                        setStatusBar();
                        multiStatePageManager.setListener(new MultiStatePageManager.OnRetryEventListener() {
                            @Override
                            public void onRetryEvent() {
                                // Retry repeats the same pid and position with isfangda false, so
                                // it also closes an open overlay.
                                getContentItem(pid, pos, false);
                            }
                        });
                        multiStatePageManager.setListener(new MultiStatePageManager.OnFinishEventListener() {
                            @Override
                            public void onFinishEvent() {
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        // Banner reloads happen on the first load and then on every fifth page
                        // selection: counts 1 to 4 skip it, and 5 reloads it and resets the count
                        // to 0.
                        if (page_number == 0 || page_number >= 5) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                checkAndRequestPermission();
                            }
                            if (page_number >= 5)
                                page_number = 0;
                        }
                        Gson gson = new Gson();
                        ContentBean contentBean = gson.fromJson(response, ContentBean.class);
                        int code;
                        int is_login;
                        code = contentBean.getData().getCode();
                        is_login = contentBean.getData().getIs_login();
                        // Records whether the page needs login; a page that does not becomes
                        // lastPage, the target for returns from the login and buy dialogs.
                        allContentBean.getData().get(pos).setLogin(is_login == 1);
                        if (is_login == 0)
                            lastPage = pos;
                        allContentBean.getData().get(pos).setShow_error(true);
                        //更新图片
                        if (!StringUtils.isNotEmptypro(allContentBean.getData().get(pos).getPic())) {
                            allContentBean.getData().get(pos).setPic(contentBean.getData().getPic());
                            mDataAdapter.setDataList(allContentBean.getData());
                        }
                        if ("4".equals(tag)) {
                            if (!StringUtils.isNotEmptypro(allContentBean.getData().get(pos).getPic_note())) {
                                allContentBean.getData().get(pos).setPic_note(contentBean.getData().getPic_note());
                                adapter.setDataList(allContentBean.getData());
                            }
                        }
                        // targetPos is set only now, when the response arrives, so a page swiped
                        // to while a request is in flight becomes current only once its item
                        // returns.
                        targetPos = pos;
                        //更新音频
                        if (isReadingaloud) {
                            setPlayInfo();
                            if (!isPause)
                                playSound();
                        }

                        //更新标题
                        tv_page.setText(contentBean.getData().getPage() + "/" + allContentBean.getData().get(allContentBean.getData().size() - 1).getPage());
                        tv_popimgtop.setText(contentBean.getData().getPage() + "/" + allContentBean.getData().get(allContentBean.getData().size() - 1).getPage());
                        if (contentBean.getData().getUnit_name() != null) {
                            tv_title.setText(contentBean.getData().getUnit_name() + " " + contentBean.getData().getClass_name());
                        } else {
                            tv_title.setText(contentBean.getData().getClass_name());

                        }
                        if ("dx".equals(getString(R.string.app_name_s)))
                            if ("4".equals(tag)) {
                                mDataAdapter.notifyDataSetChanged();
                                adapter.notifyDataSetChanged();
                            }
                        LogU.Le("okhttpurl", "isclickmulu14=" + pos);
                        // Code 2099 pauses audio, writes the tag "2" usage record with the same
                        // bounds as onPause, and opens a dialog that cannot be cancelled and leads
                        // to login with request code 1.
                        if (code == 2099) {
                            if (isReadingaloud) {
                                if (StarrySky.with().isPlaying())
                                    StarrySky.with().pauseMusic();
                            }
                            if ("2".equals(tag)) {
                                if (StringUtils.isNotEmpty(uid)) {
                                    String startTime = TimerUtil.getSecondTimestampTwo(new Date());
                                    int time = Integer.parseInt(startTime) - Integer.parseInt(ContentActivity.this.startTime);
                                    if (Integer.parseInt(time + "") > 5 && Integer.parseInt(time + "") < 28800) {
                                        UserRecord.UserTime userTime = new UserRecord.UserTime();
                                        userTime.setBegin(TimerUtil.getDataByTimestamp(ContentActivity.this.startTime));
                                        userTime.setEnd(TimerUtil.getDataByTimestamp(startTime));
                                        ArrayList<UserRecord.UserTime> usetime = new ArrayList<>();
                                        usetime.add(userTime);
                                        UserRecord userRecord = new UserRecord();
                                        userRecord.setUid(uid);
                                        userRecord.setType("7");
                                        userRecord.setUsetime(usetime);
                                        userRecord.setValue(time + "");
                                        userRecord.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
                                        userRecord.setVersion(SystemUtil.getAppVersion(mContext));
                                        userRecord.setSetting("online");
                                        userRecord.setApp_name(getString(R.string.app_name_s));
                                        userRecord.setCv("" + SystemUtil.getAppCodeVersion());
                                        userRecord.setFrom("android");
                                        JsonFileUtils.createJson(mContext, userRecord, false, false);

                                    }
                                }

                            }
                            HttpUtils.AgainLogin2();

                            SharepUtils.setString_info(mContext, "1", "isrefpreviewnote");
                            final AlertDialog dialog = new AlertDialog.Builder(ContentActivity.this)
                                    .setContentView(R.layout.dialog_ai_diandu)
                                    .setText(R.id.buyactivity_sure, "去登录")
                                    .setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录")
                                    .show();
                            dialog.setCancelable(false);

                            dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                                Intent intent = new Intent(ContentActivity.this, LoginActivityNew.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("isfinish", "1");
                                bundle.putString("is_need_resfresh", "1");
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 1);
                                dialog.dismiss();
                            });
                            dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                                dialog.dismiss();
                                finish();
                            });

                        } else if (is_login == 1) {
                            // For a page that needs login: when isLogin2 returns "999", the buy
                            // dialog is shown only if app_name_s is "dx"; otherwise the login
                            // dialog opens unless one is already showing.
                            if ((SharepUtils.isLogin2(mContext).equals("999"))) {
                                if ("dx".equals(getString(R.string.app_name_s)))
                                    showBuyDialog();
                            } else {
                                if (dialog == null || !dialog.isShowing())
                                    showLoginDialog();
                            }

                        }

                    }
                });
    }

    /**
     * Shows the buy dialog once at a time. Before showing it, istool finishes the screen;
     * otherwise the list is sent back to lastPage after 400 ms through myHandler (3 for a menu
     * jump, 4 for a swipe), or the screen finishes if lastPage itself needs login.
     */
    private void showBuyDialog() {
        if (buyDialog != null && buyDialog.isShowing()) {
            return;
        }
        LogU.Le("okhttpurl", "isclickmulu15=");

        if (istool) {
            finish();
        } else if (isclickmulu) {
            myHandler.sendEmptyMessageDelayed(3, 400);
        } else if (allContentBean.getData().get(lastPage).isLogin()) {
            finish();
        } else {
            myHandler.sendEmptyMessageDelayed(4, 400);
        }
        buyDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去解锁")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "试看已结束，\n购买后解锁本书所有内容")
                .show();
        buyDialog.setCancelable(false);

        // Buying opens BuyActivity for this bid as goods type 31, with request code 3; the dialog
        // stays open until onActivityResult dismisses it.
        buyDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, BuyActivity.class);
            Bundle bundle = new Bundle();
            GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
            goodsInfoBean.setGoods_id(bid);
            goodsInfoBean.setGoods_type(31);
            GoodsInfoBean.BookInfo bookInfo = new GoodsInfoBean.BookInfo();
            bookInfo.setBook_title("购买配套资源");
            bookInfo.setAliBook(false);
            goodsInfoBean.setBookInfo(bookInfo);
            bundle.putString("goods_info_json", new Gson().toJson(goodsInfoBean));
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        });
        buyDialog.setOnClickListener(R.id.buyactivity_cancel, v -> buyDialog.dismiss());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogU.Le("okhttpurl", "图片加载成功tag444requestCode=" + requestCode + "resultCode=" + resultCode);
        // Code 1 is the 2099 re-login and code 2 the ordinary login; result 2 finishes the screen
        // or returns it to lastPage. Code 3 is the purchase: with app_name_s "dx" and result 1 it
        // closes the buy dialog and reloads the current page when "is_need_resfresh" is "1".
        switch (requestCode) {
            case 1:
                if (resultCode == 2) {
                    finish();

                }
                break;
            case 2:
                if (resultCode == 2) {
                    rv_content.scrollToPosition(lastPage);
                    isclickmulu = false;
                    getContentItem(allContentBean.getData().get(lastPage).getId() + "", lastPage, false);
                    mDataAdapter.notifyDataSetChanged();
                    targetPos = lastPage;
                }
                break;
            case 3:
                LogU.Le("okhttpurl", "图片加载成功tag444requestCode=" + requestCode + "resultCode=" + resultCode);
                if ("dx".equals(getString(R.string.app_name_s)))
                    if (resultCode == 1) {
                        if (buyDialog != null)
                            buyDialog.dismiss();
                        if ("1".equals(SharepUtils.getString_info(this, "is_need_resfresh"))) {
                            LogU.Le("okhttpurl", "图片加载成功tag444=");
                            rv_content.scrollToPosition(targetPos);
                            isclickmulu = false;
                            getContentItem(allContentBean.getData().get(targetPos).getId() + "", targetPos, false);
                            mDataAdapter.notifyDataSetChanged();
                            // targetPos is set to lastPage here, and the reload's response later
                            // sets it back to the reloaded position.
                            targetPos = lastPage;
                        }

                    }
                break;
        }
    }


    /**
     * The login prompt pauses audio and cannot be cancelled by back; login uses request code 2 and
     * marks "isrefpreviewnote".
     */
    private void showLoginDialog() {
        if (isFinishing()) return;
        if (isReadingaloud) {
            if (StarrySky.with().isPlaying())
                StarrySky.with().pauseMusic();
        }
        dialog = new AlertDialog.Builder(
                mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "请登录后使用")
                .show();
        dialog.setCancelable(false);

        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            SharepUtils.setString_info(mContext, "1", "isrefpreviewnote");
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
            dialog.dismiss();
        });
        // Cancel uses the same branches as showBuyDialog but runs them at once: finish for istool,
        // return to lastPage after a menu jump, finish if lastPage needs login, otherwise reset
        // the helper's old position and return to lastPage.
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
            if (istool) {
                finish();

            } else if (isclickmulu) {
                rv_content.scrollToPosition(lastPage);
                isclickmulu = false;
                getContentItem(allContentBean.getData().get(lastPage).getId() + "", lastPage, false);
                mDataAdapter.notifyDataSetChanged();
                targetPos = lastPage;

            } else if (allContentBean.getData().get(lastPage).isLogin()) {
                finish();

            } else {
                rv_content.scrollToPosition(lastPage);
                recyclerViewPageChangeListenerHelper.setOldPosition(-1);
                isclickmulu = false;
                getContentItem(allContentBean.getData().get(lastPage).getId() + "", lastPage, false);
                mDataAdapter.notifyDataSetChanged();
                targetPos = lastPage;

            }

        });
    }

    /**
     * Uses the same VIP checks as hideChaPingAd, but for the banner container, which it shows or
     * hides.
     */
    private boolean hideAd() {
        if (GetSVipInfo.judgeSVipInfo(mContext) || "0".equals(SharepUtils.getUserIsVip(this)) || !"1".equals(SharepUtils.getString_info(this, "vip_config"))) {
            re_ads.setVisibility(View.GONE);
            return true;

        }
        re_ads.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Asks for a new banner in bannerContainer when ads are allowed and the placement flag is not
     * false. A loaded banner shows its close button and the top area and scrolls the content to
     * the top; a failed or removed banner hides the container with a transparent background.
     */
    private void checkAndRequestPermission() {
        if (hideAd()) {
            //广告隐藏
            return;
        }
        //没拉到就不弹
        if (!SharepUtils.getBoolean(mContext, guanggaotag, true)) {
            return;
        }
        AdShow adShow = new AdShow();
        adShow.addAd(bannerContainer, mContext, guanggaotag, new AdShow.GetAdListener() {

            @Override
            public void result() {
                re_ads_close.setVisibility(View.VISIBLE);
                li_homemain_top.setVisibility(View.VISIBLE);
                studytool_scrollView.scrollTo(0, 0);
                re_ads.setBackgroundColor(getResources().getColor(R.color.white));

            }

            @Override
            public void fail() {
                re_ads.setVisibility(View.GONE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
            }

            @Override
            public void gone() {
                re_ads_close.setVisibility(View.GONE);
                re_ads.setVisibility(View.GONE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (ll_fangda != null && ll_fangda.getVisibility() == View.VISIBLE) {
            ll_fangda.setVisibility(View.GONE);
            if (isJump) {
                isJump = false;
                rv_content.scrollToPosition(targetPos);
                mDataAdapter.notifyDataSetChanged();
            }
            resumeMarquee();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the parent-lock flow for the stored kind, passing the stored status as an int; 999 is
     * sent when that value is empty or not a number.
     */
    private void getLock() {
        String parentlock_password_setlocksuccess = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
        int isSetlock = 999;
        try {
            if (StringUtils.isNotEmpty(parentlock_password_setlocksuccess)) {
                isSetlock = Integer.parseInt(parentlock_password_setlocksuccess);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, isSetlock);
    }

    /**
     * True when the lock state is not yet known or is on, false only when it is known to be off;
     * the buttons use it to block their actions until the fetch proves the lock is off.
     */
    private boolean getIsGet_LockStatusOrLockStatus() {
        if (!isGet_LockStatus || lockStatus) {
            return true;
        } else {
            return false;
        }
    }
}
