/*
 * Runs one listening-and-answering exam screen. It fetches the list of question ids, loads the
 * current question's sub-questions, and then drives a fixed series of stages: instructions audio,
 * a reading countdown, two plays of the recording each preceded by a prompt sound, a start prompt,
 * an answering countdown, a stop prompt, and finally the results. Each stage ends in a callback
 * (audio completion, a countdown running out, or a delayed mHandler2 message) that starts the next
 * one. timeUtils keeps one shared Timer ticking updateUIText with the current stage number, which
 * is also saved in timetype for the pause and skip buttons. Remote audio loads are guarded by a
 * delayed handler message keyed by stage, and switching questions goes through nexTTitle, which
 * tears down the timer, both handlers and the player before reloading.
 */
package com.jalririo.yingyudiandu.listeningexam.listeningchoose;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.listeningexam.adapter.Evaluation_1_new_mainAdapter;
import com.jalririo.yingyudiandu.listeningexam.bean.EvaluationTypeNew;
import com.jalririo.yingyudiandu.listeningexam.bean.Evaluation_1_New_MainBean;
import com.jalririo.yingyudiandu.listeningexam.bean.GoodListBean;
import com.jalririo.yingyudiandu.listeningexam.util.MediaManagerNew;
import com.jalririo.yingyudiandu.listeningexam.widget.EvaluationPopWindowNew;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 视听说测评new
 */
public class Evaluation_1_New_Activity extends BaseActivity implements View.OnClickListener {
    private LRecyclerView mRecyclerView = null;
    private Evaluation_1_new_mainAdapter mDataAdapter = null;
    private Dialog mDialog;
    /**
     * Question ids of the current type, as returned by getList; Cpostion indexes into it, and the
     * previous/next buttons and the picker are bounded by its size.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Seconds left in the reading stage (stage 2); nexTTitle resets it to 10, and a successful
     * load sets it to ten seconds per sub-question, e.g. 3 sub-questions give 30.
     */
    private int read_time = 10;
    /**
     * Seconds left in the answering stage (stage 6), sized the same way as read_time; the skip
     * button sets it to -1 so the next tick ends the stage.
     */
    private int answer_time = 10;
    /**
     * The single Timer shared by all stages; each stage change cancels and nulls it before
     * scheduling a new one, so the previous stage stops ticking.
     */
    private Timer mTimer;
    /**
     * Stage number last handed to updateUIText: 1 instructions, 2 reading, 3 and 4 the first and
     * second recording, 5 start prompt, 6 answering, 7 stop prompt; pause-resume and skip dispatch
     * on it.
     */
    private int timetype = 0;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private EvaluationPopWindowNew mPopwindow;
    private TextView tv_ealuation_top_header;
    /**
     * Exam type sent as the type parameter of both requests; the intent extra replaces the default
     * "1".
     */
    private String type = "1";
    /**
     * Zero-based index of the shown question within stringList, displayed as Cpostion + 1 over
     * totalList.
     */
    private int Cpostion = 0;
    private int totalList = 0;
    private String demand;
    private String title_id;
    private Evaluation_1_New_MainBean packlist;
    private String sound_record;
    private String demand_audio;
    /**
     * True while the user has paused playback with the status button; skip treats a paused stage
     * the same as a playing one.
     */
    private Boolean zanting = false;
    private TextView tv_ealuation_top_dao;
    private ImageView iv_ealuation_top_dao;
    private View ViewBg;
    private TextView resultTextViewContent;
    private LinearLayout resultLinearlayoutScore;
    private TextView resultTextViewTotalScore;
    private LinearLayout re_main_header;
    private String origin_text;
    private View mEmptyView;//没有网络的显示view
    private TextView tv_empty_content;//没有网络的显示
    private View bottom;
    private View bottom1;
    private TextView tv_evaluation_bottom_title;
    private ImageView iv_evaluation_jump;
    private TextView tv_evaluation_bottom_time;
    private TextView tv_evaluation_bottom_time_1;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_1_new);
        // The screen is kept on because the stages advance on timers and audio callbacks without
        // any user input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // All extras are optional: type, the toolbar title, and a goods JSON used by the purchase
        // dialog; an exception while reading them is caught and the defaults stay.
        Bundle extras = getIntent().getExtras();
        try {
            if (extras != null) {
                if (extras.containsKey("type")) {
                    type = extras.getString("type");
                }
                if (extras != null && extras.containsKey("title")) {
                    title = extras.getString("title");
                }
                if (extras != null && extras.containsKey("goodInfoJson")) {
                    String goodInfoJson = extras.getString("goodInfoJson");
                    if (StringUtils.isNotEmptypro(goodInfoJson)) {
                        GoodListBean goodListBean = new Gson().fromJson(goodInfoJson, GoodListBean.class);
                        dataBean = goodListBean.getData();
                    }
                }

            }
        } catch (Exception e) {
        }
        // initView must run before initRecyclerView, whose adapter callback uses re_main_header,
        // and both must run before getList, whose callbacks write to the header, the empty view
        // and the bottom bar.
        initView();
        initRecyclerView();
        getList();
    }

    private void dealResultPage() {
        int color = ContextCompat.getColor(mContext, R.color.text_333333);
        BigDecimal allFinalScore = new BigDecimal("0");
        // Cleared first because this runs each time the adapter reports a result, and rows from an
        // earlier call would otherwise pile up.
        resultLinearlayoutScore.removeAllViews();
        for (int i = 0; i < mDataAdapter.getDataList().size(); i++) {
            TextView resultTextViewScore = new TextView(mContext);
            resultTextViewScore.setTextColor(color);
            resultTextViewScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            resultLinearlayoutScore.addView(resultTextViewScore);

            // With several sub-questions each line is a per-item score and the separate total line
            // is shown; with exactly one, that line itself is labelled as the total and the total
            // view is hidden.
            if (mDataAdapter.getDataList().size() > 1) {
                resultTextViewScore.setTypeface(Typeface.create("BOLD", Typeface.NORMAL));
                resultTextViewScore.setText("第" + (i + 1) + "小题得分：" + new BigDecimal(String.valueOf(mDataAdapter.getDataList().get(i).getFinalScore())).stripTrailingZeros().toPlainString());
                resultTextViewScore.setPadding(0, 0, 0, AppUtils.dp2px(16));
                resultTextViewTotalScore.setVisibility(View.VISIBLE);
            } else {
                resultTextViewScore.setTypeface(Typeface.create("BOLD", Typeface.BOLD));
                resultTextViewScore.setText("本题总得分：" + new BigDecimal(String.valueOf(mDataAdapter.getDataList().get(i).getFinalScore())).stripTrailingZeros().toPlainString());
                resultTextViewScore.setPadding(0, 0, 0, 0);
                resultTextViewTotalScore.setVisibility(View.GONE);
            }
            allFinalScore = allFinalScore.add(new BigDecimal(String.valueOf(mDataAdapter.getDataList().get(i).getFinalScore())));
        }

        resultTextViewTotalScore.setText("本题总得分：" + allFinalScore.stripTrailingZeros().toPlainString());
        resultTextViewContent.setText(origin_text);
    }

    private void initRecyclerView() {
        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        // The adapter calls back with a position when a result is to be shown; the activity then
        // reveals the result header and fills it through dealResultPage.
        mDataAdapter = new Evaluation_1_new_mainAdapter(mContext, position -> {
            re_main_header.setVisibility(View.VISIBLE);
            dealResultPage();
            resultTextViewContent.setText(origin_text);
        });
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        //禁止刷新
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        // The question header is inflated as a list header view so it scrolls with the
        // sub-questions; getBubjectInfo later writes the demand and the score summary into
        // tv_ealuation_top_header.
        RelativeLayout headView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_evaluation_1_header, null);
        tv_ealuation_top_header = (TextView) headView.findViewById(R.id.tv_ealuation_top_header);
        mLRecyclerViewAdapter.addHeaderView(headView);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        // 下拉刷新
        mRecyclerView.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Teardown runs only when the activity is finishing, so a temporary pause keeps the audio,
        // timer and pending stage messages. When finishing, both handlers are emptied so that no
        // delayed stage step or retry dialog fires after the screen has closed.
        if (isFinishing()) {
            MediaManagerNew.pause();
            MediaManagerNew.release();
            DialogWhiteUtils.closeDialog(mDialog);
            handler.removeCallbacksAndMessages(null);
            mHandler2.removeCallbacksAndMessages(null);
            mDialog = null;
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    private void initView() {
        ViewBg = findViewById(R.id.ViewBg);
        resultTextViewContent = (TextView) findViewById(R.id.resultTextViewContent);
        resultLinearlayoutScore = (LinearLayout) findViewById(R.id.resultLinearlayoutScore);
        resultTextViewTotalScore = (TextView) findViewById(R.id.resultTextViewTotalScore);
        re_main_header = (LinearLayout) findViewById(R.id.re_main_header);
        // The result area stays hidden until the adapter reports a result, and getBubjectInfo
        // hides it again for each new question.
        re_main_header.setVisibility(View.GONE);
        tv_ealuation_top_dao = (TextView) findViewById(R.id.tv_ealuation_top_dao);
        // 返回
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // title is read from the extras in onCreate before initView runs, so it is already set
        // here.
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        mEmptyView = findViewById(R.id.empty_view);
        tv_evaluation_bottom_title = (TextView) findViewById(R.id.tv_evaluation_bottom_title);
        tv_evaluation_bottom_time = (TextView) findViewById(R.id.tv_evaluation_bottom_time);
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_title.setText("题目说明");
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        iv_evaluation_submit = (ImageView) findViewById(R.id.iv_evaluation_submit);
        // Submit appears only once answering begins (see tiShiYinKaishidati); the stop prompt and
        // nexTTitle hide it again.
        iv_evaluation_submit.setVisibility(View.INVISIBLE);
        iv_evaluation_status = (ImageView) findViewById(R.id.iv_evaluation_status);
        iv_evaluation_jump = (ImageView) findViewById(R.id.iv_evaluation_jump);
        iv_evaluation_jump.setVisibility(View.VISIBLE);


        ImageView iv_evaluation_last = (ImageView) findViewById(R.id.iv_evaluation_last);
        ImageView iv_evaluation_again = (ImageView) findViewById(R.id.iv_evaluation_again);
        ImageView iv_evaluation_next = (ImageView) findViewById(R.id.iv_evaluation_next);
        iv_ealuation_top_dao = (ImageView) findViewById(R.id.iv_ealuation_top_dao);
        tv_evaluation_bottom_time_1 = (TextView) findViewById(R.id.tv_evaluation_bottom_time_1);
        RelativeLayout li_ealuation_top_dao = (RelativeLayout) findViewById(R.id.li_ealuation_top_dao);

        // bottom holds the stage controls and bottom1 the area shown after answering; jieShudati
        // swaps them, and nexTTitle swaps them back.
        View nV = findViewById(R.id.bottom);
        bottom=nV;
        View nV1=findViewById(R.id.bottom1);
        bottom1=nV1;
        iv_evaluation_submit.setOnClickListener(this);
        iv_evaluation_status.setOnClickListener(this);
        iv_evaluation_jump.setOnClickListener(this);
        iv_evaluation_last.setOnClickListener(this);
        iv_evaluation_again.setOnClickListener(this);
        iv_evaluation_next.setOnClickListener(this);
        li_ealuation_top_dao.setOnClickListener(this);
    }

    /**
     * Stage 1 plays the instructions audio. An 8-second watchdog message (what 1) is posted to
     * handler first, and the prepared callback removes it, starts the stage-1 ticker and begins
     * playback, so a load that stalls shows the retry dialog for this stage. On completion the
     * ticker stops, the reading countdown starts and the player is released.
     */
    public void tiMuShuoMing() {
        tv_evaluation_bottom_title.setText("题目说明");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        iv_evaluation_status.setVisibility(View.VISIBLE);
        iv_evaluation_status.setImageResource(R.drawable.btn_pause_tingshuojikao);
        tv_evaluation_bottom_title.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(1, 8 * 1000);
        MediaManagerNew.playSound2(demand_audio, mp -> {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            yueDutimu();
            MediaManagerNew.release();
        }, player -> {
            handler.removeCallbacksAndMessages(null);
            timeUtils(1);
            MediaManagerNew.start();
        });
    }

    /**
     * A main-looper handler for steps that follow a short delay. Message 1 closes the loading
     * dialog 500 ms after a content response, and messages 2 and 3 move on 3 seconds after the
     * first or second recording finishes.
     */
    private final Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //关闭加载中的样式
                DialogWhiteUtils.closeDialog(mDialog);
                mDialog = null;
            } else if (msg.what == 2) {
                //第一次播放结束，播放第二次录音提示
                tishi2();
            } else if (msg.what == 3) {
                //再次播放结束，开始考生答题
                tiShiYinKaishidati();
            }
        }
    };

    //音频准备超时时弹出加载失败对话框，what 为需要重新加载的步骤
    private final Handler handler = new Handler(msg -> {
        // msg.what is the stage to retry (1 instructions, 2 first recording, 3 second recording),
        // and it is passed straight to the dialog.
        showErrorDialog(msg.what);
        return false;
    });

    /**
     * Retry dialog for an audio load that did not prepare in time. It stops StarrySky music;
     * confirm re-enters the stage that timed out, and cancel closes the activity. A value of i
     * outside 1 to 3 only dismisses the dialog.
     */
    private void showErrorDialog(final int i) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                .show();
        dialog.setCancelable(false);
        StarrySky.with().stopMusic();
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            switch (i) {
                case 1:
                    tiMuShuoMing();
                    break;
                case 2:
                    duYinPin1();
                    break;
                case 3:
                    duYinPin2();
                    break;
            }
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            dialog.dismiss();
            finish();
        });
    }


    /**
     * Stage 2 shows the reading countdown. The UI changes go through runOnUiThread so they land on
     * the main thread whichever thread calls this. The ticker counts read_time down and calls
     * tishi1 once it drops below zero.
     */
    public void yueDutimu() {
        runOnUiThread(() -> {
            tv_evaluation_bottom_title.setText("阅读题目");
            tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
            iv_evaluation_status.setVisibility(View.INVISIBLE);
        });
        timeUtils(2);
    }

    /**
     * Plays the bundled first-play prompt and then hands over to duYinPin1 for the recording
     * itself. Any pending watchdog message is dropped first so it cannot open the retry dialog
     * during the prompt.
     */
    private void tishi1() {
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        tv_evaluation_bottom_title.setText("第1次播放录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.GONE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        handler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("tishi1.mp3", mContext, mp -> duYinPin1());
    }

    /**
     * Same as tishi1 for the second play; it is reached from mHandler2 message 2 or by skipping
     * stage 3.
     */
    private void tishi2() {
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        tv_evaluation_bottom_title.setText("第2次播放录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.GONE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        handler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("tishi2.mp3", mContext, mp -> {
            duYinPin2();
        });
    }

    /**
     * Stage 3 is the first play of the question recording, guarded by an 8-second watchdog (what
     * 2) that the prepared callback removes. Once the player is prepared, the pause and skip
     * buttons show and the stage-3 ticker starts. On completion the ticker stops, the "first play"
     * label stays with the controls hidden, and mHandler2 message 2 starts tishi2 3 seconds later.
     */
    public void duYinPin1() {
        handler.sendEmptyMessageDelayed(2, 8 * 1000);
        MediaManagerNew.playSound2(sound_record, mp -> {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
            tv_evaluation_bottom_title.setText("第1次播放录音");
            tv_evaluation_bottom_time.setVisibility(View.GONE);
            tv_evaluation_bottom_time_1.setVisibility(View.GONE);
            iv_evaluation_jump.setVisibility(View.INVISIBLE);
            iv_evaluation_status.setVisibility(View.INVISIBLE);
            mHandler2.sendEmptyMessageDelayed(2, 3 * 1000);
        }, player -> {
            handler.removeCallbacksAndMessages(null);
            iv_evaluation_status.setVisibility(View.VISIBLE);
            iv_evaluation_jump.setVisibility(View.VISIBLE);
            timeUtils(3);
            MediaManagerNew.start();
        });
    }

    /**
     * Stage 4 is the second play and follows the duYinPin1 pattern with watchdog what 3; its
     * completion posts mHandler2 message 3, which starts the answering prompt 3 seconds later.
     */
    public void duYinPin2() {
        handler.sendEmptyMessageDelayed(3, 8 * 1000);
        MediaManagerNew.playSound2(sound_record, mp -> {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
            tv_evaluation_bottom_title.setText("第2次播放录音");
            tv_evaluation_bottom_time.setVisibility(View.GONE);
            tv_evaluation_bottom_time_1.setVisibility(View.GONE);
            iv_evaluation_jump.setVisibility(View.INVISIBLE);
            iv_evaluation_status.setVisibility(View.INVISIBLE);
            mHandler2.sendEmptyMessageDelayed(3, 3 * 1000);
        }, player -> {
            handler.removeCallbacksAndMessages(null);
            iv_evaluation_status.setVisibility(View.VISIBLE);
            iv_evaluation_jump.setVisibility(View.VISIBLE);
            timeUtils(4);
            MediaManagerNew.start();
        });
    }


    /**
     * Stage 5 labels the bar, stores the answering flag as "1" and plays the bundled start prompt,
     * with pause and skip hidden. When the prompt ends, the submit button appears and the
     * answering countdown begins.
     */
    public void tiShiYinKaishidati() {
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        timeUtils(5);
        SharepUtils.setEvaluation_is_dati(mContext, "1");
        MediaManagerNew.playAssetsSound("kaishidati.mp3", mContext, mp -> {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            iv_evaluation_submit.setVisibility(View.VISIBLE);
            iv_evaluation_jump.setVisibility(View.INVISIBLE);
            daTiZhong();
        });
    }

    /**
     * Stage 6 shows the full answer_time at once because the first tick, which fires immediately,
     * already decrements it; e.g. with 30 the bar shows 30 seconds and then 29 straight away.
     */
    public void daTiZhong() {
        tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_time_1.setText(TimerUtil.Time_mm_ss(answer_time));
        timeUtils(6);
    }

    /**
     * Stage 7 is reached when the countdown runs out, on submit, or by skip. It hides the
     * controls, stores the answering flag as "0" and plays the bundled stop prompt, after which
     * jieShudati shows the results.
     */
    public void tiShiYinTingzhidati() {
        timeUtils(7);
        iv_evaluation_submit.setVisibility(View.INVISIBLE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        SharepUtils.setEvaluation_is_dati(mContext, "0");
        MediaManagerNew.playAssetsSound("tingzhidati.mp3", mContext, mp -> {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            jieShudati();
        });
    }

    public void jieShudati() {
        //显示答题结果
        bottom.setVisibility(View.INVISIBLE);
        bottom1.setVisibility(View.VISIBLE);
        // The stored result flag is set to "1" before the list is redrawn, so the rows rebind with
        // the flag already in place.
        SharepUtils.setEvaluation_Jieguo_1(mContext, "1");
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    private ImageView iv_evaluation_submit;
    private ImageView iv_evaluation_status;

    /**
     * Replaces the shared Timer with a new one that fires at once and then every second, each time
     * posting updateUIText(type) to the main thread. The previous timer is cancelled first so that
     * its stage stops updating the bar.
     */
    public void timeUtils(final int type) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            //Timer在子线程中执行，无法直接更新UI
            final Runnable updateUI = () -> updateUIText(type);

            @Override
            public void run() {
                //更新UI，通过runOnUiThread之后Runnable就是主线程
                runOnUiThread(updateUI);
            }
        };
        //设置定时器
        mTimer.schedule(task, 0, 1000);
    }

    /**
     * Per-tick work for each stage, run on the main thread. Stages 1, 3 and 4 show player position
     * over duration, 5 and 7 only set labels, and 2 and 6 are countdowns that start the next stage
     * when they run out. Saving type in timetype here is what lets resume restart the ticker for
     * the same stage.
     */
    public void updateUIText(int type) {
        timetype = type;
        switch (type) {
            case 1:
                tv_evaluation_bottom_title.setText("题目说明");
                tv_evaluation_bottom_time_1.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Pre-decrement: with read_time 30 the ticks show 29 down to 0, and the next tick
                // makes it -1 and moves to the first-play prompt, about 31 seconds in all. Skip
                // sets -1, so the next tick gives -2 and ends the stage.
                if (--read_time < 0) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    tishi1();
                } else {
                    tv_evaluation_bottom_time_1.setText(TimerUtil.Time_mm_ss(read_time));
                }
                break;
            case 3:
                tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_time_1.setVisibility(View.INVISIBLE);
                tv_evaluation_bottom_title.setText("第1次播放录音");
                tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_14));
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                break;
            case 4:
                tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_title.setText("第2次播放录音");
                tv_evaluation_bottom_time_1.setVisibility(View.INVISIBLE);
                tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_14));
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                break;
            case 5:
                tv_evaluation_bottom_time.setVisibility(View.GONE);
                tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
                tv_evaluation_bottom_title.setText("开始答题");
                break;
            case 6:
                // Decrement before checking: with 30 seconds the ticks show 29 down to 0, and the
                // tick that reaches 0 stops the timer and goes to the stop prompt. Skip's -1
                // becomes -2 on the next tick and ends the stage the same way.
                answer_time--;
                tv_evaluation_bottom_title.setText("答题中");
                if (answer_time <= 0) {
                    mTimer.cancel();
                    mTimer = null;
                    // tiShiYinTingzhidati schedules the stage-7 timer itself, so the countdown
                    // timer is cancelled and nulled before the call.
                    tiShiYinTingzhidati();
                }
                tv_evaluation_bottom_time_1.setText(TimerUtil.Time_mm_ss(answer_time));
                break;
            case 7:
                tv_evaluation_bottom_time_1.setVisibility(View.INVISIBLE);
                tv_evaluation_bottom_title.setText("停止答题");
                break;
        }
    }


    /**
     * Handles the bottom-bar and header buttons. Previous, replay and next reload a question
     * through nexTTitle; submit, pause and skip act on the running stage; and the header opens the
     * question picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_evaluation_last:
                // Previous and next are bounded by 0 and stringList.size() - 1 so the index stays
                // within the list, while replay reloads the current question and is ignored when
                // the list is empty.
                if (Cpostion < 1) {
                    ToastUtil.showShort(mContext, "已经是第一题了");
                } else {
                    Cpostion--;
                    nexTTitle(Cpostion);
                }
                break;
            case R.id.iv_evaluation_again:
                if (!stringList.isEmpty()) {
                    nexTTitle(Cpostion);
                }
                break;
            case R.id.iv_evaluation_next:
                if (Cpostion >= stringList.size() - 1) {
                    ToastUtil.showShort(mContext, "已经是最后一题了");
                } else {
                    Cpostion++;
                    nexTTitle(Cpostion);
                }
                break;
            // Submit ends answering early. The countdown timer is stopped so that it cannot also
            // trigger the stop prompt, and then stage 7 begins.
            case R.id.iv_evaluation_submit:
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                tiShiYinTingzhidati();

                break;
            // Pause cancels the ticker along with the player, and resume restarts timeUtils with
            // the saved timetype, so the progress text stays in step with playback.
            case R.id.iv_evaluation_status:
                if (MediaManagerNew.isplaying()) {
                    MediaManagerNew.pause();
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    iv_evaluation_status.setImageResource(R.drawable.btn_play_tingshuojikao);
                    zanting = true;
                } else {
                    zanting = false;
                    timeUtils(timetype);
                    iv_evaluation_status.setImageResource(R.drawable.btn_pause_tingshuojikao);
                    MediaManagerNew.start();
                }
                break;
            // Skip ends the current stage as if it had finished. Audio stages (1, 3, 4, 5, 7) act
            // only while the player is playing or paused: they stop it and call what its
            // completion would have called. Countdown stages (2, 6) set their counter to -1 so the
            // next tick ends them. The watchdog is cleared first so a pending timeout cannot
            // reopen a stage.
            case R.id.iv_evaluation_jump:
                handler.removeCallbacksAndMessages(null);
                iv_evaluation_status.setImageResource(R.drawable.btn_pause_tingshuojikao);
                switch (timetype) {
                    case 1:
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            yueDutimu();
                            MediaManagerNew.release();
                        }
                        break;
                    case 2:
                        read_time = -1;
                        break;
                    case 3:
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            tishi2();
                        }
                        break;
                    case 4:
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            tiShiYinKaishidati();
                        }
                        break;
                    case 5:
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            iv_evaluation_submit.setVisibility(View.VISIBLE);
                            iv_evaluation_jump.setVisibility(View.INVISIBLE);
                            daTiZhong();
                        }
                        break;
                    case 6:
                        answer_time = -1;
                        // A paused answering stage has no running timer, so one is restarted here
                        // to deliver the tick that ends it.
                        if (zanting) {
                            timeUtils(timetype);
                            zanting = false;
                        }
                        break;
                    case 7:
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            jieShudati();
                        }
                        break;
                }
                break;
            case R.id.li_ealuation_top_dao:
                if (!Util.isFastClick()) {
                    return;
                }
                iv_ealuation_top_dao.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_evaluation_shouhui));
                // The picker lists stringList.size() entries. Picking the question already shown
                // (its id equals title_id) does nothing, and any other choice reloads at that
                // position.
                mPopwindow = new EvaluationPopWindowNew(Evaluation_1_New_Activity.this, stringList.size(), position -> {
                    if (!title_id.equals(stringList.get(position))) {
                        Cpostion = position;
                        nexTTitle(Cpostion);
                    }
                });

                //显示窗口
                if (Build.VERSION.SDK_INT < 24) {
                    mPopwindow.showAsDropDown(v);//默认的位置，其实就是view的左下方
                } else {
                    mPopwindow.showAsDropDown(v, 0, 0);
                }
                // On dismiss, the arrow icon returns to its collapsed drawable and the window
                // background alpha is set back to 1.
                mPopwindow.setOnDismissListener(() -> {
                    iv_ealuation_top_dao.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_evaluation_zhankai));
                    mPopwindow.backgroundAlpha((Activity) mContext, 1f);
                });
                break;
        }
    }

    /**
     * Offers a purchase with message s. Confirm builds a GoodsInfoBean from dataBean (the goods
     * parsed in onCreate) and starts BuyActivity with request code 2, and cancel closes the
     * activity. dataBean must be set before confirm is pressed.
     */
    private void showBuyDialog(String s) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去购买")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, s)
                .show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            Intent intent = new Intent(mContext, BuyActivity.class);
            Bundle bundle = new Bundle();
            GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
            goodsInfoBean.setGoods_id(""+dataBean.getId());
            goodsInfoBean.setGoods_famous(dataBean.getImg());
            goodsInfoBean.setGoods_type(7);
            goodsInfoBean.setGoods_lifespan(dataBean.getDays());
            goodsInfoBean.setGoods_price_yuan(dataBean.getPrice());
            // The price in points is the yuan price times 100, written as a float string; e.g.
            // "12" gives "1200.0".
            goodsInfoBean.setGoods_price_point(""+Float.parseFloat(dataBean.getPrice())*100);
            GoodsInfoBean.JiKaoInfo jiKaoInfo = new GoodsInfoBean.JiKaoInfo();
            jiKaoInfo.setName(dataBean.getName());
            goodsInfoBean.setJiKaoInfo(jiKaoInfo);
            bundle.putString("goods_info_json", new Gson().toJson(goodsInfoBean));
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            dialog.dismiss();
            finish();
        });
    }

    /**
     * Loads one question by id and, on success, fills the header and the list and starts stage 1.
     * Before the request it opens a wait dialog if none is showing, hides the result area, and
     * resets the stored score, result and answering flags.
     */
    public void getBubjectInfo(final String Bid) {
        if (!isFinishing() && mDialog == null)
            mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
        re_main_header.setVisibility(View.GONE);
        SharepUtils.setEvaluation_deifen_1(mContext, 0);
        SharepUtils.setEvaluation_Jieguo_1(mContext, "0");
        SharepUtils.setEvaluation_is_dati(mContext, "0");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("id", Bid);
        params.put("type", type);
        Map<String, String> params2 = new HashMap<>();
        params2.put("APP-Key", "APP-Secret");
        params2.put("APP-Secret", "APP-Secret");
        String url = NetConfig.NEW_LISTENING_EXAM_CONTENT_LIST;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(params2)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the list is replaced by the empty view with a network
                        // message, and the loading dialog is closed here rather than through
                        // mHandler2.
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setEmptyView(mEmptyView);
                        mRecyclerView.setVisibility(View.GONE);
                        tv_empty_content.setText("网络连接失败,请稍后再试");
                        mRecyclerView.refreshComplete(10);
                        DialogWhiteUtils.closeDialog(mDialog);
                        mDialog = null;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        int size = 0;
                        packlist = gson.fromJson(response, Evaluation_1_New_MainBean.class);
                        int code = packlist.getCode();
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        //异常信息处理
                        if (code == 2000) {
                            List<Evaluation_1_New_MainBean.Small_problem> beanlist;
                            // Both countdowns get ten seconds per sub-question, e.g. 4
                            // sub-questions give 40 seconds each, replacing the 10 set by
                            // nexTTitle.
                            answer_time = (packlist.getData().getSmall_problem().size()) * 10;
                            read_time = (packlist.getData().getSmall_problem().size()) * 10;
                            title_id = Bid;
                            tv_ealuation_top_dao.setText(((Cpostion + 1) + "/" + (totalList)));
                            SharepUtils.setEvaluation_Num(mContext, Cpostion);
                            demand = packlist.getData().getDemand();
                            demand_audio = packlist.getData().getDemand_audio();
                            origin_text = packlist.getData().getOrigin_text();
                            sound_record = packlist.getData().getOrigin_text_audio();

                            StringBuilder header = new StringBuilder();
                            String X = "";
                            float xscore_count = 0;
                            float header_score_count = 0;
                            // Builds the score note appended to the demand. xscore_count holds the
                            // first score, and while each later score matches, the last index adds
                            // "each sub-question X points, total X×n"; e.g. 2, 2, 2 gives each 2,
                            // total 6. At the first mismatch the inner loop reuses i to list every
                            // score with their sum, e.g. 2 and 3 give a total of 5, and break
                            // leaves the outer loop. With no sub-questions the header text is left
                            // unchanged.
                            int questionsSize = packlist.getData().getSmall_problem().size();
                            for (int i = 0; i < questionsSize; i++) {
                                X = packlist.getData().getSmall_problem().get(i).getScore();
                                //当前小题分数和下一个小题分数相等，直接取这个分数，然后乘以小题数量
                                if (xscore_count == 0 || xscore_count == Float.parseFloat(X)) {
                                    xscore_count = Float.parseFloat(X);
                                } else {
                                //当前小题分数和下一个小题分数不相等，逐个计算
                                    header.append("（");
                                    for (i = 0; i < packlist.getData().getSmall_problem().size(); i++) {
                                        X = packlist.getData().getSmall_problem().get(i).getScore();
                                        header.append("第").append(i + 1).append("小题").append(X).append("分，");
                                        header_score_count += Float.parseFloat(X);
                                    }

                                    header.append("共").append(new BigDecimal(String.valueOf(header_score_count)).stripTrailingZeros().toPlainString()).append("分）");
                                    tv_ealuation_top_header.setText((Cpostion + 1) + "、" + demand + header);
                                    break;

                                }
                                if (i == packlist.getData().getSmall_problem().size() - 1) {
                                    String firstScore = packlist.getData().getSmall_problem().get(0).getScore();
                                    header.append("（每个小题").append(firstScore).append("分，").append("共").append(new BigDecimal(String.valueOf(Float.parseFloat(firstScore) * packlist.getData().getSmall_problem().size())).stripTrailingZeros().toPlainString()).append("分）");
                                    tv_ealuation_top_header.setText((Cpostion + 1) + "、" + demand + header);
                                }

                            }
                            //打乱每个小题的选项顺序
                            List<Evaluation_1_New_MainBean.Small_problem> small_problems = packlist.getData().getSmall_problem();
                            for (int i = 0; i < small_problems.size(); i++) {
                                for (int j = 0; j < small_problems.get(i).getOption().size(); j++) {
                                    Collections.shuffle(small_problems.get(i).getOption());
                                }
                            }

                            beanlist = small_problems;
                            size = beanlist.size();
                            // Adding the sub-questions and then calling tiMuShuoMing starts stage
                            // 1 as soon as the list is filled.
                            mDataAdapter.addAll(beanlist);
                            tiMuShuoMing();
                        } else if (code == 1001) {
                            // Codes 1001 and 2099 both clear the login through
                            // HttpUtils.AgainLogin2 and show a re-login dialog; they differ only
                            // in the message.
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(Evaluation_1_New_Activity.this, "请先登录", 1);

                        } else if (code == 2099) {
                            //检测到其他设备已经登录此账号
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(Evaluation_1_New_Activity.this, "检测到账号在其他设备登录，请重新登录", 1);

                        } else {
                            // Any other code shows the server's message in the empty view.
                            mEmptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setEmptyView(mEmptyView);
                            tv_empty_content.setText(packlist.getMsg());


                        }
                        // refreshComplete gets the number of loaded sub-questions, which is 0 when
                        // the code was not 2000; the loading dialog closes 500 ms later through
                        // mHandler2.
                        mRecyclerView.refreshComplete(size);
                        mHandler2.sendEmptyMessageDelayed(1, 500);
                    }
                });
    }

    /**
     * On result code 1, request 1 reloads title_id and request 2 reloads the question at Cpostion;
     * any other result code for these requests closes the activity. Other request codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                getBubjectInfo(title_id);
            } else {
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == 1) {
                getBubjectInfo(stringList.get(Cpostion));
            } else {
                finish();
            }
        }
    }

    /**
     * Goods data from the goodInfoJson extra; it stays null when the extra is absent or empty, and
     * showBuyDialog reads it.
     */
    private GoodListBean.Data dataBean = null;

    /**
     * Entry point from onCreate: fetches the ordered question ids for type and loads the one at
     * Cpostion. An empty list returns without loading anything, and a failure shows the network
     * message in the empty view.
     */
    public void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type);
        Map<String, String> params2 = new HashMap<>();
        params2.put("APP-Key", "APP-Secret");
        params2.put("APP-Secret", "APP-Secret");
        String url = NetConfig.NEW_LISTENING_EXAM_TOPLIST;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(params2)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setEmptyView(mEmptyView);
                        tv_empty_content.setText("网络连接失败,请稍后再试");


                        mRecyclerView.refreshComplete(10);
                        DialogWhiteUtils.closeDialog(mDialog);
                        mDialog = null;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        EvaluationTypeNew packlist2 = gson.fromJson(response, EvaluationTypeNew.class);
                        int code = packlist2.getCode();
                        mEmptyView.setVisibility(View.GONE);
                        //异常信息处理
                        if (code == 2000) {
                            stringList = packlist2.getData();
                            if (stringList.isEmpty()) {
                                return;
                            }
                            // title_id is the id of the shown question; the picker compares
                            // against it to skip reselecting the current one.
                            title_id = stringList.get(Cpostion);
                            SharepUtils.setEvaluation_Num(mContext, Cpostion);
                            // totalList is the denominator of the position label, e.g. "1/12" for
                            // the first of twelve questions.
                            totalList = packlist2.getData().size();
                            tv_ealuation_top_dao.setText(((Cpostion + 1) + "/" + totalList));
                            getBubjectInfo(title_id);
                        } else {
                            ToastUtil.showShort(getApplicationContext(), packlist2.getMsg());

                        }

                    }
                });
    }


    /**
     * 切换到指定题目
     */
    private void nexTTitle(int tid) {
        // Everything tied to the old question is stopped first (ticker, watchdog, delayed stage
        // messages and player), so no callback from it can advance the sequence of the new
        // question.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        mHandler2.removeCallbacksAndMessages(null);
        MediaManagerNew.release();
        // When this load succeeds, its response replaces both countdowns with ten seconds per
        // sub-question and starts stage 1 again.
        getBubjectInfo(stringList.get(tid));
        answer_time = 10;
        read_time = 10;
        tv_evaluation_bottom_title.setText("题目说明");
        tv_evaluation_bottom_time_1.setVisibility(View.INVISIBLE);
        iv_evaluation_submit.setVisibility(View.INVISIBLE);
        iv_evaluation_jump.setVisibility(View.VISIBLE);
        bottom.setVisibility(View.VISIBLE);
        bottom1.setVisibility(View.INVISIBLE);
        // The adapter is emptied and packlist dropped so the new question's sub-questions are not
        // appended to the old ones.
        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        packlist = null;
    }


}
