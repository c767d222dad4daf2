/*
 * Shows a class's recitation ranking in two tabs, daily and overall, and plays the user's own top
 * recording. Pull-to-refresh and load-more call getRandDay or getRankTotal, which fetch pages over
 * HTTP and append them to a per-tab list; the page-1 response also fills the header with the
 * user's rank, score and audio URL. MyHandler closes out a load 500 ms after success and shows a
 * dialog on audio timeout. Playback state is shared with the row adapter through two preference
 * flags and both handlers, so every tab switch, refresh and exit clears them. Server code 2099
 * opens a login prompt whose result code reissues the failed request.
 */
package com.jalririo.yingyudiandu.speech;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.iflytek.bean.CepingRankBean;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.speech.adapter.ReciteRankAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteRankDayBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ReciteRankList extends ShareBaseActivity {

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter adapter;

    private View mEmptyView;
    private ReciteRankAdapter itemAdapter;
    private String TAG = "ReciteRankListTAG";
    private ReciteRankDayBean reciteRankDayBean;
    private ReciteRankDayBean reciteRankAllBean;

    /**
     * Accumulated rows of the daily tab; each loaded page is appended and the whole list is handed
     * to the adapter again.
     */
    private final ArrayList<ReciteRankDayBean.Rankinfo> ribanglist = new ArrayList<ReciteRankDayBean.Rankinfo>();
    /**
     * Same as ribanglist for the overall tab; both lists are emptied only by pull-to-refresh.
     */
    private final ArrayList<ReciteRankDayBean.Rankinfo> zongbanglist = new ArrayList<ReciteRankDayBean.Rankinfo>();
    private MultiStatePageManager multiStatePageManager;
    /**
     * Page numbers for the next request of each tab; reset to 1 on refresh and raised by
     * load-more.
     */
    private int page_ribang = 1;
    private int page_zongbang = 1;
    /**
     * Last server response code from any of the three requests, including the points claim;
     * load-more fetches another page only while it is 2000.
     */
    private int code = 1;
    /**
     * True while the daily tab is shown; it picks which request, list and header layout a refresh
     * uses.
     */
    private boolean is_ribang = true;
    /**
     * Set when a request starts and cleared by message 1 or by a non-success code; tab clicks are
     * ignored while it is true.
     */
    private boolean isloading = true;
    private TextView tv_ribang, tv_zongbang;
    private Dialog mDialog;
    /**
     * URL of the user's own recording, taken from the page-1 response of whichever tab loaded
     * last; playTopSongurl shows a toast if it is empty.
     */
    private String audio_url = null;
    private ImageView iv_ceping_video;
    private TextView tv_empty_content;
    private TextView tv_ceping_rank_name, tv_ceping_rank_score, tv_ceping_rank, tv_tishi, tv_jifen,
            tv_save, tv_ceping_rank_zongbang;
    private ImageView iv_ceping_photo;
    private LinearLayout bt_lingjifen;
    private RelativeLayout ll_getjifen, layout_rank, layout_rank_zongbang;

    /**
     * Class identifier passed in the launching intent and sent with every request.
     */
    private String classid;
    private MyHandler handler = new MyHandler();

    /**
     * Resets both playback flags to "0" before anything plays, so row and header icons start in
     * the stopped state. The activity is registered with the application object, whose exit_recite
     * the close button calls later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_rank_list);
        MyApplication.getInstance().addActivity_recite(this);
        SharepUtils.setString_info(getApplicationContext(), "0", "recite_rank_isplay");
        SharepUtils.setString_info(getApplicationContext(), "0", "recite_rank_uid");
        classid = getIntent().getStringExtra("classid");
        setSongListener();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is really leaving, not on every pause: it stops
        // audio, removes both player listeners by tag, and drops delayed messages from both
        // handlers so none of them touches views after finish.
        if (isFinishing()) {
            StarrySky.with().stopMusic();
            StarrySky.with().removePlayerEventListener("recite_top");
            StarrySky.with().removePlayerEventListener("recite_list");
            handler.removeCallbacksAndMessages(null);
            itemAdapter.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows the empty view and disables pull-to-refresh; the tab click handlers hide the view and
     * enable refresh again.
     */
    private void Error() {
        mEmptyView.setVisibility(View.VISIBLE);
        tv_empty_content.setText("还没有人背诵过哦~");
        recyclerView.setPullRefreshEnabled(false);
    }


    /**
     * Resets all playback state: stops audio, sets both flags to "0", shows the idle icon and
     * clears pending messages in both handlers. The adapter receives it as a callback, and the
     * avatar click calls it before opening the profile.
     */
    private void stop() {
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().stopMusic();
        }
        SharepUtils.setString_info(getApplicationContext(), "0", "recite_rank_uid");
        SharepUtils.setString_info(getApplicationContext(), "0", "recite_rank_isplay");
        iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_pause_beisongjieguo));
        handler.removeCallbacksAndMessages(null);
        itemAdapter.handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        MyListener listener = new MyListener();

        tv_ribang = findViewById(R.id.tv_ribang);
        tv_zongbang = findViewById(R.id.tv_zongbang);

        tv_ribang.setBackgroundResource(R.drawable.background_circle_sild4);
        tv_zongbang.setBackgroundResource(R.drawable.background_circle_sild7);

        tv_ribang.setOnClickListener(listener);
        tv_zongbang.setOnClickListener(listener);

        tv_ribang.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
        tv_zongbang.setTextColor(getResources().getColor(R.color.course_item_open));


        mEmptyView = findViewById(R.id.empty_view);

        tv_empty_content = findViewById(R.id.tv_empty_content);
        iv_ceping_video = findViewById(R.id.iv_ceping_video);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_hui)
                .build();

        recyclerView = findViewById(R.id.rec_paihang);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // The adapter gets the header play button and stop() so a row that starts playing can
        // reset the header's state.
        itemAdapter = new ReciteRankAdapter(this, iv_ceping_video, this::stop);

        adapter = new LRecyclerViewAdapter(itemAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(divider);//设置分隔线
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        // A refresh starts over for both tabs: both lists, page numbers and beans are cleared and
        // playback is reset, then only page 1 of the current tab is requested. A later tab switch
        // also goes through refresh, so the other tab is loaded again at that point.
        recyclerView.setOnRefreshListener(() -> {
            mDialog = DialogWhiteUtils.showWaitDialog2(ReciteRankList.this, true, true);
            isloading = true;
            ribanglist.clear();
            zongbanglist.clear();
            page_ribang = 1;
            page_zongbang = 1;
            reciteRankDayBean = null;
            reciteRankAllBean = null;
            if (StarrySky.with().isPlaying()) {
                StarrySky.with().stopMusic();
            }
            SharepUtils.setString_info(getApplicationContext(), "0", "recite_rank_uid");
            SharepUtils.setString_info(getApplicationContext(), "0", "recite_rank_isplay");
            iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_pause_beisongjieguo));
            handler.removeCallbacksAndMessages(null);
            itemAdapter.handler.removeCallbacksAndMessages(null);
            if (is_ribang) {
                getRandDay(page_ribang);
            } else {
                getRankTotal(page_zongbang);
            }
        });

        recyclerView.setLoadMoreEnabled(true);
        // Load-more asks for the next page of the current tab only if the last response code was
        // 2000; any other code marks the list as having no more rows.
        recyclerView.setOnLoadMoreListener(() -> {
            if (is_ribang) {
                if (code == 2000) {
                    page_ribang++;
                    isloading = true;
                    getRandDay(page_ribang);
                } else {
                    recyclerView.setNoMore(true);
                    LogU.Le(TAG, "日榜没有更多111");
                }
            } else {
                if (code == 2000) {
                    page_zongbang++;
                    isloading = true;
                    getRankTotal(page_zongbang);
                } else {
                    recyclerView.setNoMore(true);
                    LogU.Le(TAG, "总榜没有更多111");
                }
            }
        });

        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark,
                R.color.bg_content);//设置头部加载颜色
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark,
                R.color.bg_content);//设置底部加载颜色
        recyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");//设置底部加载文字提示

        recyclerView.setOnNetWorkErrorListener(() -> {
        });


        // Triggers the refresh listener above, which issues the first page-1 request.
        recyclerView.refresh();


        tv_ceping_rank_name = findViewById(R.id.tv_ceping_rank_name);
        iv_ceping_photo = findViewById(R.id.iv_ceping_photo);

        tv_ceping_rank_score = findViewById(R.id.tv_ceping_rank_score);
        tv_ceping_rank = findViewById(R.id.tv_ceping_rank);
        tv_ceping_rank_zongbang = findViewById(R.id.tv_ceping_rank_zongbang);
        layout_rank = findViewById(R.id.layout_rank);
        layout_rank_zongbang = findViewById(R.id.layout_rank_zongbang);

        tv_jifen = findViewById(R.id.tv_jifen);
        tv_tishi = findViewById(R.id.tv_tishi);


        // Tip text for the daily tab. The tab handlers set it again with a limit of 20 or 100.
        String tishi = "温馨提示：排行榜只记录语音背诵全文的成绩，\n显示前20名~低于60分不上榜";

        SpannableStringBuilder spannableString = new SpannableStringBuilder(tishi);
        // Colors the text up to and including the full-width colon. The colon is at index 4, so
        // the span covers characters 0 to 5, exclusive.
        int index = tishi.indexOf("：");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#40B640")), 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tishi.setText(spannableString);


        bt_lingjifen = findViewById(R.id.bt_lingjifen);
        tv_save = findViewById(R.id.tv_save);
        ll_getjifen = findViewById(R.id.ll_getjifen);


        // A stored "0" under this per-user key means points were already claimed (getintegral
        // writes it), so the claim button starts greyed out.
        if ("0".equals(SharepUtils.getString_info(getApplicationContext(), "beisong_jifenlight" + SharepUtils.getUserUSER_ID(mContext)))) {
            bt_lingjifen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
            tv_save.setTextColor(getResources().getColor(R.color.white));
        }

        bt_lingjifen.setOnClickListener(listener);
        iv_ceping_video.setOnClickListener(listener);

        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        tv_home_title.setText("排行榜");

        tv_web_off.setOnClickListener(listener);
        iv_web_back.setOnClickListener(listener);
        iv_ceping_home_share.setOnClickListener(listener);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
    }

    /**
     * Set when playback reaches PLAYING, so that a later IDLE resets the header icon and flag only
     * after something really played. An IDLE without an earlier PLAYING is ignored.
     */
    boolean isbuffing = false;

    private void setSongListener() {
        StarrySky.with().addPlayerEventListener(playerStage -> {
            switch (playerStage.getStage()) {
                case PlaybackStage.PLAYING:
                    // Playback started, so any pending timeout message 2 is dropped and the wait
                    // dialog is closed.
                    handler.removeMessages(2);
                    isbuffing = true;
                    DialogWhiteUtils.closeDialog(mDialog);
                    break;
                case PlaybackStage.IDLE:
                    if (isbuffing) {
                        isbuffing = false;
                        SharepUtils.setString_info(getApplicationContext(), "0", "recite_rank_isplay");
                        iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_pause_beisongjieguo));
                    }
                    break;
                case PlaybackStage.ERROR:
                    // 换用备用地址重试，没有备用地址时上报失败
                    String newUrl = MyGlideModule.replaceOldUrl(StarrySky.with().getNowPlayingSongUrl(), 2);
                    // Retrying only when the alternate URL is non-empty and differs from the
                    // current one stops the same failing address from being replayed over and
                    // over; the playlist entry is changed in place, then replayed by its id.
                    if (StringUtils.isNotEmpty(newUrl) && !newUrl.equals(StarrySky.with().getNowPlayingSongUrl())) {
                        StarrySky.with().getPlayList().get(StarrySky.with().getNowPlayingIndex()).setSongUrl(newUrl);
                        StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                    } else {
                        MyGlideModule.ossFail(newUrl, 2);
                    }
                    break;
            }
        }, "recite_top");
    }

    /**
     * Toggles playback of the user's own recording. A "1" in recite_rank_isplay means the header
     * audio is current. If it is playing, it is paused and the method returns. If other audio is
     * playing, that audio is stopped and a new start follows. If nothing is playing and the flag
     * is "1", the paused audio resumes. Otherwise a fresh single-song playlist is built.
     */
    private void playTopSongurl() {
        handler.removeMessages(2);
        // Pending row-playback messages are cleared so an earlier row timeout cannot fire during
        // header playback.
        itemAdapter.handler.removeCallbacksAndMessages(null);
        if (StringUtils.isNotEmpty(audio_url)) {
            if (StarrySky.with().isPlaying()) {
                iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pause_beisongjieguo));
                if ("1".equals(SharepUtils.getString_info(getApplicationContext(), "recite_rank_isplay"))) {
                    //正在播放
                    StarrySky.with().pauseMusic();
                    adapter.notifyDataSetChanged();
                    return;
                } else {
                    //正在播放其他url
                    StarrySky.with().stopMusic();
                    adapter.notifyDataSetChanged();
                }

            } else {
                adapter.notifyDataSetChanged();
            }

            if ("1".equals(SharepUtils.getString_info(getApplicationContext(), "recite_rank_isplay"))) {
                //恢复暂停的音频
                StarrySky.with().restoreMusic();
                iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_playing_beisongjieguo));
            } else {
                // A fresh start: the header flag is set, the row id is cleared, and any old
                // timeout is replaced by a new message 2 on the adapter's handler, due 8000 ms
                // later.
                SharepUtils.setString_info(getApplicationContext(), "1", "recite_rank_isplay");
                SharepUtils.setString_info(getApplicationContext(), "0", "recite_rank_uid");
                iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_playing_beisongjieguo));
                itemAdapter.handler.removeMessages(2);
                itemAdapter.handler.sendEmptyMessageDelayed(2, 8000);
                mDialog = DialogWhiteUtils.showWaitDialog2(mContext,true,false);
                // The playlist is cleared so that it holds only this song; the id comes from the
                // current time, so each start gets a new id.
                StarrySky.with().clearPlayList();
                StarrySky.with().setRepeatMode(1, false);
                SongInfo songInfo = new SongInfo();
                songInfo.setSongId(System.currentTimeMillis() + "");
                songInfo.setSongUrl(audio_url);
                StarrySky.with().playMusicByInfo(songInfo);
            }

        } else {
            ToastUtil.showShort(getApplicationContext(), "音频为空");
        }

    }

    /**
     * Runs on the thread that created the activity. Message 1 ends a list load and message 2
     * handles an audio load timeout.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 列表加载完成
                case 1:
                    // Clearing isloading makes the tab buttons respond again. Only an empty first
                    // page shows the empty view; an empty later page is handled by setNoMore in
                    // the response handler.
                    isloading = false;
                    DialogWhiteUtils.closeDialog(mDialog);
                    if (is_ribang) {
                        if (page_ribang == 1) {
                            if (reciteRankDayBean.getData().getRankinfo() == null || reciteRankDayBean.getData().getRankinfo().size() == 0) {
                                Error();
                            }
                        }
                    } else {
                        if (page_zongbang == 1) {
                            if (reciteRankAllBean.getData().getRankinfo() == null || reciteRankAllBean.getData().getRankinfo().size() == 0) {
                                Error();
                            }
                        }
                    }
                    break;
                // 音频加载超时
                case 2:

                    // Shows a modal retry dialog and stops playback; choosing reload runs
                    // playTopSongurl again, which starts fresh because the player is stopped.
                    com.jalririo.yingyudiandu.utils.mdialog.AlertDialog alertDialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(ReciteRankList.this)
                            .setContentView(R.layout.dialog_ai_diandu)
                            .setText(R.id.buyactivity_sure, "重新加载")
                            .setText(R.id.buyactivity_cancel, "取消")
                            .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                            .show();
                    DialogWhiteUtils.closeDialog(mDialog);
                    StarrySky.with().stopMusic();
                    iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_pause_beisongjieguo));
                    alertDialog.setCancelable(false);
                    alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                        playTopSongurl();
                        alertDialog.dismiss();
                    });
                    alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                        alertDialog.dismiss();
                    });
                    break;
            }
        }
    }

    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_lingjifen:
                    getintegral();
                    break;
                case R.id.iv_ceping_video:
                    playTopSongurl();
                    break;
                case R.id.iv_web_back:
                    finish();
                    break;
                case R.id.tv_ribang:
                    // Works only when switching from the other tab and no load is running. It
                    // resets playback, restyles both buttons, sets the 20-row tip and refreshes,
                    // which reloads page 1 for this tab.
                    if (!(is_ribang) && !isloading) {
                        if (StarrySky.with().isPlaying()) {
                            StarrySky.with().stopMusic();
                        }
                        SharepUtils.setString_info(getApplicationContext(), "0", "recite_rank_uid");
                        SharepUtils.setString_info(getApplicationContext(), "0", "recite_rank_isplay");
                        iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_pause_beisongjieguo));
                        handler.removeCallbacksAndMessages(null);
                        itemAdapter.handler.removeCallbacksAndMessages(null);

                        tv_ribang.setBackgroundResource(R.drawable.background_circle_sild4);
                        tv_zongbang.setBackgroundResource(R.drawable.background_circle_sild7);

                        tv_ribang.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                        tv_zongbang.setTextColor(getResources().getColor(R.color.course_item_open));

                        String tishi = "温馨提示：排行榜只记录语音背诵全文的成绩，\n显示前20名~低于60分不上榜";

                        SpannableStringBuilder spannableString = new SpannableStringBuilder(tishi);
                        int index = tishi.indexOf("：");
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#40B640")), 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_tishi.setText(spannableString);

                        mEmptyView.setVisibility(View.GONE);
                        is_ribang = true;
                        recyclerView.setLoadMoreEnabled(true);
                        recyclerView.setPullRefreshEnabled(true);
                        recyclerView.refresh();
                    }
                    break;
                case R.id.tv_web_off:
                    MyApplication.getInstance().exit_recite();
                    break;
                case R.id.tv_zongbang:
                    if (is_ribang && !isloading) {
                        // The notice appears on every switch to this tab until the user picks the
                        // "don't remind" button, which stores "1" under this key.
                        if (!("1".equals(SharepUtils.getString_info(mContext, "RECITERANK_TISHI")))) {
                            showAlertDialog("总榜每天更新一次，不会实时更新哦~");
                        }
                        if (StarrySky.with().isPlaying()) {
                            StarrySky.with().stopMusic();
                        }
                        SharepUtils.setString_info(getApplicationContext(), "0", "recite_rank_uid");
                        SharepUtils.setString_info(getApplicationContext(), "0", "recite_rank_isplay");
                        iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_pause_beisongjieguo));
                        handler.removeCallbacksAndMessages(null);
                        itemAdapter.handler.removeCallbacksAndMessages(null);

                        tv_ribang.setBackgroundResource(R.drawable.background_circle_sild6);
                        tv_zongbang.setBackgroundResource(R.drawable.background_circle_sild5);

                        tv_ribang.setTextColor(getResources().getColor(R.color.course_item_open));
                        tv_zongbang.setTextColor(getResources().getColor(R.color.maincolor_bg_white));

                        String tishi = "温馨提示：排行榜只记录语音背诵全文的成绩，\n显示前100名~低于60分不上榜";

                        SpannableStringBuilder spannableString = new SpannableStringBuilder(tishi);
                        int index = tishi.indexOf("：");
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#40B640")), 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_tishi.setText(spannableString);

                        mEmptyView.setVisibility(View.GONE);
                        is_ribang = false;
                        recyclerView.setLoadMoreEnabled(true);
                        recyclerView.setPullRefreshEnabled(true);
                        recyclerView.refresh();
                    }
                    break;
                case R.id.iv_ceping_home_share:
                    initSharePopupWindow(findViewById(R.id.rec_layout), "我正在使用【点读君】背诵课文，你也来试试吧！", 2);
                    break;
            }
        }
    }

    /**
     * Fills the daily header. When is_on is "0" the score, claim button and play button are hidden
     * and points show 0; otherwise they show the response values.
     */
    private void changeview_day() {
        layout_rank.setVisibility(View.VISIBLE);
        layout_rank_zongbang.setVisibility(View.GONE);
        ll_getjifen.setVisibility(View.VISIBLE);
        tv_ceping_rank.setText(reciteRankDayBean.getData().getUser_rank());
        if ("0".equals(reciteRankDayBean.getData().getIs_on())) {
            tv_ceping_rank_score.setVisibility(View.INVISIBLE);
            bt_lingjifen.setVisibility(View.GONE);
            tv_jifen.setText("0");
            iv_ceping_video.setVisibility(View.INVISIBLE);
        } else {
            tv_ceping_rank_score.setVisibility(View.VISIBLE);
            tv_ceping_rank_score.setText("得分：" + reciteRankDayBean.getData().getScore());
            bt_lingjifen.setVisibility(View.VISIBLE);
            tv_jifen.setText(reciteRankDayBean.getData().getGet_integral());
            iv_ceping_video.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the overall header; the points row is hidden on this tab. When is_on is "0" the
     * separate overall-rank layout replaces the normal rank layout and the play button is hidden.
     */
    private void changeview_total() {
        ll_getjifen.setVisibility(View.INVISIBLE);
        tv_ceping_rank.setText(reciteRankAllBean.getData().getUser_rank());
        tv_ceping_rank_zongbang.setText(reciteRankAllBean.getData().getUser_rank());
        if ("0".equals(reciteRankAllBean.getData().getIs_on())) {
            tv_ceping_rank_score.setVisibility(View.INVISIBLE);
            layout_rank_zongbang.setVisibility(View.VISIBLE);
            layout_rank.setVisibility(View.INVISIBLE);
            iv_ceping_video.setVisibility(View.INVISIBLE);
        } else {
            tv_ceping_rank_score.setVisibility(View.VISIBLE);
            tv_ceping_rank_score.setText("得分：" + reciteRankAllBean.getData().getScore());
            layout_rank_zongbang.setVisibility(View.GONE);
            layout_rank.setVisibility(View.VISIBLE);
            iv_ceping_video.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-cancelable two-button dialog with two modes: the exact login text gives cancel and
     * go-to-login buttons; any other text gives an acknowledge button and a "don't remind" button
     * that sets RECITERANK_TISHI.
     */
    public void showAlertDialog(String content) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // show() comes before setContentView on the window, because AlertDialog sets up its own
        // content when it is first shown and would replace a layout set earlier.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        final TextView sure_aler = dialog.getWindow().findViewById(R.id.buyactivity_sure);
        final TextView msg = dialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        final TextView cancel_aler = dialog.getWindow().findViewById(R.id.buyactivity_cancel);
        msg.setText(content);

        dialog.setCancelable(false);

        if ("请先登录".equals(content)) {
            cancel_aler.setText("取消");
            sure_aler.setText("去登录");
            dialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {dialog.dismiss();});
            dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
                Intent intent1 = new Intent(mContext, LoginActivityNew.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("isfinish", "1");
                bundle1.putString("is_need_resfresh", "1");
                intent1.putExtras(bundle1);
                startActivity(intent1);
                dialog.dismiss();
            });
        } else {
            cancel_aler.setText("不再提示");
            sure_aler.setText("我知道了");
            dialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
                SharepUtils.setString_info(mContext, "1", "RECITERANK_TISHI");
                dialog.dismiss();
            });
            dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {dialog.dismiss();});
        }
    }

    /**
     * Requests one page of the daily ranking with the stored user id, key, class id and page
     * number, using 8000 ms connect and read timeouts.
     */
    private void getRandDay(final int page) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", SharepUtils.getUserUSER_ID(this));
        data.put("key", SharepUtils.getUserUSER_KEY(this));
        data.put("classid", classid);
        data.put("page", "" + page);
        String url = NetConfig.RECITE_RECORD_RANKDAY;
        OkHttpUtils.get()
                .url(url)
                .params(data)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogWhiteUtils.closeDialog(mDialog);
                        // A network failure switches to the error page; retry asks for the same
                        // page number again, and the finish event closes the activity.
                        multiStatePageManager.error();
                        ViewGroup rootView = findViewById(android.R.id.content);
                        hideKeyboard(rootView);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getRandDay(page));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        // The bean is kept in a field because message 1 reads it 500 ms later to
                        // decide whether the first page was empty.
                        reciteRankDayBean = new Gson().fromJson(response, ReciteRankDayBean.class);
                        code = reciteRankDayBean.getCode();
                        if (code == 2000) {
                            try {
                                // Only page 1 carries the header data: audio URL, name, bordered
                                // round avatar and a click on it that stops playback and opens the
                                // user's own profile.
                                if (page == 1) {
                                    audio_url = reciteRankDayBean.getData().getAudio_url();
                                    tv_ceping_rank_name.setText(reciteRankDayBean.getData().getUsername());

                                    RequestOptions options = RequestOptions.bitmapTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(mContext, 0.5f),
                                            getResources().getColor(R.color.bg_E5E5E5)))
                                            .fallback(R.drawable.iv_me_header).error(R.drawable.iv_me_header);
                                    GlideTry.glideTry(mContext, reciteRankDayBean.getData().getAvatar(), options, iv_ceping_photo);
                                    RelativeLayout rl_touxiang = findViewById(R.id.rl_touxiang);
                                    rl_touxiang.setOnClickListener(v -> {
                                        stop();
                                        Intent intent = new Intent(mContext, LiuYanAboutTaActivity.class);
                                        intent.putExtra("title", "关于ta");
                                        intent.putExtra("from", "2");
                                        intent.putExtra("other_uid", SharepUtils.getUserUSER_ID(mContext));
                                        mContext.startActivity(intent);
                                    });


                                    ImageView iv_me_photo_dengji = findViewById(R.id.iv_me_photo_dengji);
                                    // The level frame is taken from a cached file named by the
                                    // user's level when one exists, with the drawable of the same
                                    // level as the error image; otherwise the drawable is looked
                                    // up by name and decoded directly.
                                    String userPath = FileUtils.getUserPath(mContext, "/Images/");
                                    File file = new File(userPath, "avatar_box_msg_" + SharepUtils.getUserLevel(mContext) + ".png");
                                    int identifier = mContext.getResources().getIdentifier("pic_avatarframe" + SharepUtils.getUserLevel(mContext), "drawable", mContext.getApplicationInfo().packageName);
                                    if (file.exists()) {
                                        Glide.with((Context) mContext)
                                                .load(file)
                                                .apply(new RequestOptions().error(identifier))
                                                .into(iv_me_photo_dengji);
                                    } else {
                                        Glide.with((Context) mContext)
                                                .load(BitmapFactory.decodeResource(mContext.getResources(), identifier))
                                                .into(iv_me_photo_dengji);
                                    }
                                    iv_me_photo_dengji.setVisibility(View.VISIBLE);

                                    // The header is filled only if the daily tab is still the
                                    // current one.
                                    if (is_ribang) {
                                        changeview_day();
                                    }
                                }

                                // An empty page after the first means the end of the list; an
                                // empty first page is left to message 1, which shows the empty
                                // view.
                                if (reciteRankDayBean.getData().getRankinfo() != null) {
                                    ribanglist.addAll(reciteRankDayBean.getData().getRankinfo());
                                    itemAdapter.setDataList(ribanglist);
                                    if (reciteRankDayBean.getData().getRankinfo().size() == 0) {
                                        if (page != 1) {
                                            recyclerView.setNoMore(true);
                                            LogU.Le(TAG, "日榜没有更多222");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            recyclerView.refreshComplete(12);
                            handler.sendEmptyMessageDelayed(1, 500);
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            final String msg = "检测到账号在其他设备登录，请重新登录";
                            showAlertDialog(msg, 1);
                        } else {
                            // Other codes finish the refresh without posting message 1, so
                            // isloading is cleared here and the empty view is not shown.
                            isloading = false;
                            DialogWhiteUtils.closeDialog(mDialog);
                            recyclerView.refreshComplete(12);
                        }
                    }
                });
    }


    /**
     * Same flow as getRandDay for the overall ranking, with a different URL, list and request code
     * 2. The wait dialog closes as soon as the response arrives, not on message 1.
     */
    private void getRankTotal(final int page) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", SharepUtils.getUserUSER_ID(this));
        data.put("key", SharepUtils.getUserUSER_KEY(this));
        data.put("classid", classid);
        data.put("page", "" + page);
        String url = NetConfig.RECITE_RECORD_RANKZONGBANG;
        OkHttpUtils.get()
                .url(url)
                .params(data)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogWhiteUtils.closeDialog(mDialog);
                        multiStatePageManager.error();
                        ViewGroup rootView = findViewById(android.R.id.content);
                        hideKeyboard(rootView);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getRankTotal(page));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        DialogWhiteUtils.closeDialog(mDialog);
                        reciteRankAllBean = new Gson().fromJson(response, ReciteRankDayBean.class);
                        code = reciteRankAllBean.getCode();
                        if (code == 2000) {
                            try {
                                // Page 1 sets the audio URL and fills the overall header only if
                                // that tab is still current.
                                if (page == 1) {
                                    audio_url = reciteRankAllBean.getData().getAudio_url();
                                    if (!is_ribang) {
                                        changeview_total();
                                    }
                                }

                                if (reciteRankAllBean.getData().getRankinfo() != null) {
                                    zongbanglist.addAll(reciteRankAllBean.getData().getRankinfo());
                                    itemAdapter.setDataList(zongbanglist);
                                    if (reciteRankAllBean.getData().getRankinfo().size() == 0) {
                                        if (page != 1) {
                                            recyclerView.setNoMore(true);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            recyclerView.refreshComplete(12);
                            handler.sendEmptyMessageDelayed(1, 500);
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            final String msg = "检测到账号在其他设备登录，请重新登录";
                            showAlertDialog(msg, 2);
                        } else {
                            isloading = false;
                            DialogWhiteUtils.closeDialog(mDialog);
                            recyclerView.refreshComplete(12);
                        }
                    }
                });
    }

    /**
     * Claims points for this class, sending the user id and key with the class id under the name
     * cid. The response code is stored in the shared code field, which load-more also reads.
     */
    private void getintegral() {
        final Map<String, String> data = new HashMap<>();
        data.put("uid", SharepUtils.getUserUSER_ID(this));
        data.put("key", SharepUtils.getUserUSER_KEY(this));
        data.put("cid", classid);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        String url = NetConfig.RECITE_RECORD_GETJIFEN;
        OkHttpUtils.get()
                .url(url)
                .tag(getLocalClassName())
                .params(data)
                .headers(headers)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        ViewGroup rootView = findViewById(android.R.id.content);
                        hideKeyboard(rootView);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getintegral());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        CepingRankBean bean = new Gson().fromJson(response, CepingRankBean.class);
                        code = bean.getCode();
                        // Success and any other non-relogin code both grey out the button, store
                        // "0" under the per-user key that initView checks, and show the server's
                        // message.
                        if (code == 2000) {
                            bt_lingjifen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
                            tv_save.setTextColor(getResources().getColor(R.color.white));
                            SharepUtils.setString_info(getApplicationContext(), "0", "beisong_jifenlight" + SharepUtils.getUserUSER_ID(mContext));
                            ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            final String msg = "检测到账号在其他设备登录，请重新登录";
                            showAlertDialog(msg, 3);
                        } else {
                            bt_lingjifen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
                            tv_save.setTextColor(getResources().getColor(R.color.white));
                            SharepUtils.setString_info(getApplicationContext(), "0", "beisong_jifenlight" + SharepUtils.getUserUSER_ID(mContext));
                            ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                        }
                    }
                });
    }


    /**
     * Modal login prompt. Cancel closes the activity. Login opens the login screen for a result,
     * with type as the request code that tells onActivityResult which request to repeat.
     */
    public void showAlertDialog(String msg, int type) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        final TextView sure_aler = dialog.getWindow().findViewById(R.id.buyactivity_sure);
        final TextView msgtv = dialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        final TextView cancel_aler = dialog.getWindow().findViewById(R.id.buyactivity_cancel);
        msgtv.setText(msg);
        cancel_aler.setText("取消");
        sure_aler.setText("去登录");
        dialog.setCancelable(false);
        dialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
            finish();
            dialog.dismiss();
        });
        dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
            Intent intent1 = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("isfinish", "1");
            bundle1.putString("is_need_resfresh", "1");
            intent1.putExtras(bundle1);
            startActivityForResult(intent1, type);
            dialog.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                getRandDay(page_ribang);
            } else {
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == 1) {
                getRankTotal(page_zongbang);
            } else {
                finish();
            }
        } else if (requestCode == 3) {
            if (resultCode == 1) {
                getintegral();
            }
        }
    }

}
