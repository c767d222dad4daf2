/*
 * Runs a timed listen-and-answer speaking exam. It first fetches the list of question ids, then
 * loads one question at a time and walks it through numbered stages. Each stage is driven by audio
 * completion callbacks and a one-second Timer whose ticks land in updateUIText. The stages are:
 * the instruction audio, a reading countdown, two plays of the listening material with asset
 * prompts between them, and then, for each small problem, its audio, a timed recording of the
 * user's answer and an iFlytek evaluation of that recorded file. Evaluator callbacks advance the
 * adapter's positioning until the last small problem, then the score and answer panel is built.
 * Shared fields such as timetype, zanting, Cpostion and mTimer let the buttons pause, skip or
 * switch questions from any stage, and an 8-second watchdog Handler offers a reload dialog when a
 * stage's audio does not start.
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
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.iflytek.util.FucUtil;
import com.jalririo.yingyudiandu.iflytek.util.record.AudioRecorder;
import com.jalririo.yingyudiandu.iflytek.xml.Result;
import com.jalririo.yingyudiandu.iflytek.xml.XmlResultParser;
import com.jalririo.yingyudiandu.listeningexam.adapter.Evaluation_3_new_mainAdapter;
import com.jalririo.yingyudiandu.listeningexam.bean.EvaluationTypeNew;
import com.jalririo.yingyudiandu.listeningexam.bean.Evaluation_3_New_MainBean;
import com.jalririo.yingyudiandu.listeningexam.bean.GoodListBean;
import com.jalririo.yingyudiandu.listeningexam.util.JiKaoDeductUtilKt;
import com.jalririo.yingyudiandu.listeningexam.util.MediaManagerNew;
import com.jalririo.yingyudiandu.listeningexam.widget.EvaluationPopWindowNew;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * Screen state lives in plain fields that most methods read and overwrite. nexTTitle tears a
 * running question down (evaluator, timer, both handlers, media, recorder) before the next one is
 * fetched, and onPause does the same when the screen is finishing.
 */
public class Evaluation_3_New_Activity extends BaseActivity implements View.OnClickListener {
    //初始化组件
    private TextView tv_evaluation_bottom_title, tv_evaluation_bottom_time, tv_ealuation_top_header;
    /**
     * iv_evaluation_jump doubles as the skip button and, while recording, as the animated
     * recording indicator; ruYinZhong1 enlarges its layout, and tiShiZanTing1 and nexTTitle
     * restore it.
     */
    private ImageView iv_evaluation_status, iv_evaluation_jump, iv_ealuation_top_dao;
    /**
     * Per-question texts and audio sources copied from the content response in getBubjectInfo;
     * sound_record is the listening material played twice and demand_audio the instruction audio.
     */
    private String title, demand, demand_audio, origin_text, sound_record;
    /**
     * Question ids from the list request, indexed by Cpostion; null until getList succeeds, which
     * is why several click branches return early.
     */
    private List<String> stringList;
    /**
     * Exam type sent with both requests; stays "1" when the launching Intent has no "type" extra.
     */
    private String type = "1";

    /**
     * Created fresh in ruYinZhong1 for each recording, used in Evaluation_score, destroyed in
     * nexTTitle and onPause.
     */
    private SpeechEvaluator mIse; //讯飞语音评测        对象
    private LinearLayout resultLinearlayoutScore, resultLinearlayoutAnswer, re_main_header;
    private TextView resultTextViewContent, tv_ealuation_top_dao, resultTextViewTotalScore, tv_evaluation_bottom_time_1;

    private final String TAG = "Evaluation_3_TAG";
    /**
     * Last successful content response; the evaluator listener stores each small problem's Result
     * on its small problems, and tiShiYin1 and the result page read purchase data and options from
     * it.
     */
    private Evaluation_3_New_MainBean packlist;
    private EvaluationPopWindowNew mPopwindow;
    private AudioRecorder audioRecorder;
    /**
     * read_time and answer_time are second counters decremented once per tick in stages 2 and 6.
     * timetype holds the stage number (1-6) of the last tick and tells pause/resume and skip which
     * stage to act on. Cpostion indexes stringList, totalList is its size for the "n/total" label,
     * and dataV is passed to the purchase check before recording.
     */
    private int read_time = 10, answer_time = 10, timetype = 0, Cpostion = 0, totalList = 0, dataV = 0;//读题／做题
    /**
     * At most one timer runs; every start goes through timeUtils, which cancels the previous one
     * first.
     */
    private Timer mTimer;
    /**
     * Wait dialog; getBubjectInfo only opens a new one while this is null.
     */
    private Dialog mDialog;
    /**
     * bottom holds the exam controls and bottom1 the post-exam panel; the purchase check and
     * jieShuQuanbu switch between them.
     */
    private View bottom, bottom1, mEmptyView;//底部答题区／解析区
    private TextView tv_empty_content;
    private LRecyclerView mRecyclerView = null;
    private Evaluation_3_new_mainAdapter mDataAdapter = null;
    /**
     * True while the user has paused with the status button; skip uses it to act on a paused stage
     * whose media is no longer playing.
     */
    private Boolean zanting = false;
    /**
     * Product data parsed from the goodInfoJson extra; null when absent, empty or unparsable, and
     * passed as-is to both purchase helpers.
     */
    private GoodListBean.Data dataBean = null;

    // 初始化data
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_3_new);
        // Stages advance on timers and audio callbacks without touch input, so the screen is kept
        // awake for the whole exam.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //获取传递过来的参数
        Bundle bundle = getIntent().getExtras();
        // Any failure while reading the extras is swallowed, leaving type at "1" and title or
        // dataBean null.
        try {
            if (bundle != null && bundle.containsKey("type")) {
                type = bundle.getString("type");
            }
            if (bundle != null && bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle != null && bundle.containsKey("goodInfoJson")) {
                String productData = bundle.getString("goodInfoJson");
                if (StringUtils.isNotEmptypro(productData)) {
                    dataBean = new Gson().fromJson(productData, GoodListBean.class).getData();
                }
            }
        } catch (Exception ignored) {
        }
        // The views and the adapter must exist before getList, because its network callbacks write
        // into them.
        initView();
        initRecyclerView();
        // Shared recorder instance; its status decides in ruYinZhong1, nexTTitle and onPause
        // whether to start or stop.
        audioRecorder = AudioRecorder.getInstance();
        getList();
    }

    private void initView() {
        tv_ealuation_top_dao = findViewById(R.id.tv_ealuation_top_dao);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        resultLinearlayoutScore = findViewById(R.id.resultLinearlayoutScore);
        resultLinearlayoutAnswer = findViewById(R.id.resultLinearlayoutAnswer);
        resultTextViewContent = findViewById(R.id.resultTextViewContent);
        resultTextViewTotalScore = findViewById(R.id.resultTextViewTotalScore);
        re_main_header = findViewById(R.id.re_main_header);
        // The result header stays hidden until dealResultPage shows it after the last small
        // problem.
        re_main_header.setVisibility(View.GONE);
        mEmptyView = findViewById(R.id.empty_view);
        tv_evaluation_bottom_title = findViewById(R.id.tv_evaluation_bottom_title);
        tv_evaluation_bottom_time = findViewById(R.id.tv_evaluation_bottom_time);
        // The bottom time view appears only during the two plays of the listening material (stages
        // 3 and 4).
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_title.setText("题目说明");
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        iv_evaluation_status = findViewById(R.id.iv_evaluation_status);
        iv_evaluation_jump = findViewById(R.id.iv_evaluation_jump);
        iv_evaluation_jump.setVisibility(View.VISIBLE);
        ImageView iv_evaluation_last = findViewById(R.id.iv_evaluation_last);
        ImageView iv_evaluation_again = findViewById(R.id.iv_evaluation_again);
        ImageView iv_evaluation_next = findViewById(R.id.iv_evaluation_next);
        iv_ealuation_top_dao = findViewById(R.id.iv_ealuation_top_dao);
        tv_evaluation_bottom_time_1 = findViewById(R.id.tv_evaluation_bottom_time_1);
        RelativeLayout li_ealuation_top_dao = findViewById(R.id.li_ealuation_top_dao);
        bottom = findViewById(R.id.bottom);
        bottom1 = findViewById(R.id.bottom1);
        iv_evaluation_status.setOnClickListener(this);
        iv_evaluation_jump.setOnClickListener(this);
        iv_evaluation_last.setOnClickListener(this);
        iv_evaluation_again.setOnClickListener(this);
        iv_evaluation_next.setOnClickListener(this);
        li_ealuation_top_dao.setOnClickListener(this);
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.list);
        tv_empty_content = findViewById(R.id.tv_empty_content);
        // The item click callback is empty; the list only displays the small problems.
        mDataAdapter = new Evaluation_3_new_mainAdapter(mContext, position -> {
        });
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        // Load-more and pull-to-refresh are disabled; refresh() below only shows the first-entry
        // loading state, which getBubjectInfo ends with refreshComplete.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        // Header row holding the numbered question text with its score summary, written in
        // getBubjectInfo.
        RelativeLayout reHeader = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_evaluation_1_header, null);
        tv_ealuation_top_header = reHeader.findViewById(R.id.tv_ealuation_top_header);
        mLRecyclerViewAdapter.addHeaderView(reHeader);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.refresh();//第一次进入页面优化
    }

    //点击顶部试题编号
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.li_ealuation_top_dao:
                // Returns unless Util.isFastClick() returns true, and also before the id list has
                // loaded.
                if (!Util.isFastClick() || stringList == null) {
                    return;
                }
                iv_ealuation_top_dao.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_evaluation_shouhui));
                // The popup reports the chosen index j. The question reloads only when the id at j
                // differs from the id at Cpostion, so picking the current question does nothing.
                mPopwindow = new EvaluationPopWindowNew(Evaluation_3_New_Activity.this, stringList.size(), j -> {//点击弹出菜单，切换试题题目内容
                    if (!stringList.get(Cpostion).equals(stringList.get(j))) {
                        Cpostion = j;
                        nexTTitle(j);
                    }
                });
                //弹出window
                //判断 SDK 版本号--24，也就是  Android 7.0
                if (Build.VERSION.SDK_INT < 24) {
                    mPopwindow.showAsDropDown(v);
                } else {
                    mPopwindow.showAsDropDown(v, 0, 0);
                }
                // On dismiss the arrow flips back and the window background returns to full
                // opacity.
                mPopwindow.setOnDismissListener(() -> { //恢复箭头图标和背景透明度
                    iv_ealuation_top_dao.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_evaluation_zhankai));
                    mPopwindow.backgroundAlpha((Activity) mContext, 1f);//弹出窗口，背景透明度更改 (0.0-1.0)
                });
                break;
            case R.id.iv_evaluation_last: //上一题
                // Cpostion is decremented before nexTTitle, so the field already names the new
                // question when the response redraws the "n/total" label.
                if (Cpostion < 1) {
                    ToastUtil.showShort(mContext, "已经是第一题了");
                    return;
                }
                nexTTitle(--Cpostion);
                break;
            case R.id.iv_evaluation_again://重新开始
                if (stringList == null) {
                    return;
                }
                // Restart reloads the same id, which resets every stage and the small-problem
                // position.
                nexTTitle(Cpostion);
                break;
            case R.id.iv_evaluation_next:  //下一题
                if (stringList == null) {
                    return;
                }
                // With 5 ids the last index is 4, so Cpostion 4 shows the toast and 3 advances to
                // 4.
                if (Cpostion >= stringList.size() - 1) {
                    ToastUtil.showShort(mContext, "已经是最后一题了");
                    return;
                }
                nexTTitle(++Cpostion);
                break;
            case R.id.iv_evaluation_status:  //播放状态
                // Pausing cancels the stage timer so progress text and countdowns freeze too.
                // Resuming restarts the timer for timetype and resumes the player. yueDutimu and
                // ruYinZhong1 hide this button, so it is used only during audio stages.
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
            case R.id.iv_evaluation_jump: //跳过状态
                // Clears the 8-second load watchdog so skipping never shows the reload dialog for
                // the audio being abandoned.
                handler.removeCallbacksAndMessages(null);
                switch (timetype) {
                    case 1:   // 提示语-题目说明
                        // Acts only while the instruction audio plays or is paused; it stops and
                        // releases the player, blocks the main thread for 500 ms, then starts the
                        // reading countdown.
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            MediaManagerNew.release();
                            try {
                                TimeUnit.MILLISECONDS.sleep(500);
                            } catch (Exception ignored) {
                            }
                            yueDutimu();
                        }
                        break;
                    case 2:  // 阅读题目
                        // Forcing read_time below zero makes the next tick call tishi1; a paused
                        // countdown has no timer, so one is restarted for that tick to happen. No
                        // break follows, so control continues into the case 3 block, which then
                        // acts only if MediaManagerNew reports playing, since zanting has just
                        // been cleared.
                        read_time = -1;
                        if (zanting) {
                            timeUtils(timetype);
                            zanting = false;
                        }
                    case 3:// 播放录音1
                        // Skipping the first play goes straight to the second-play prompt without
                        // the 3-second gap.
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            try {
                                TimeUnit.MILLISECONDS.sleep(500);
                            } catch (Exception ignored) {
                            }
                            tishi2();
                        }
                        break;
                    case 4: // 播放录音2
                        // Skipping the second play goes straight to the current small problem
                        // without the 3-second gap.
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            try {
                                TimeUnit.MILLISECONDS.sleep(500);
                            } catch (Exception ignored) {
                            }
                            diYiXiaoti();
                        }
                        break;
                    case 5: // 小题音频
                        // Skipping the small-problem audio goes straight to the recording prompt.
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            tiShiYin1();
                        }
                        break;
                    case 6:  //录音倒计时
                        // answer_time = -1 ends recording on the next tick, which stops the
                        // recorder and moves to scoring.
                        iv_evaluation_status.setVisibility(View.INVISIBLE);
                        answer_time = -1;
                        if (zanting) {
                            timeUtils(timetype);
                            zanting = false;
                        }
                        break;
                }
                // The status icon is reset to the pause image after any skip.
                iv_evaluation_status.setImageResource(R.drawable.btn_pause_tingshuojikao);
                break;
        }
    }

    //切换题目
    private void nexTTitle(int tid) {
        // The evaluator from a previous answer is destroyed so each question starts without one;
        // ruYinZhong1 creates the next.
        if (mIse != null) {
            mIse.destroy();
            mIse = null;
        }
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        // Undoes the 35dp height and zero end margin that ruYinZhong1 gave the recording
        // indicator.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_evaluation_jump.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.setMarginEnd(AppUtils.dp2px(10));
        iv_evaluation_jump.setVisibility(View.GONE);
        iv_evaluation_status.setVisibility(View.GONE);
        re_main_header.setVisibility(View.GONE);
        // Both handlers are cleared so no watchdog dialog or delayed stage step from the previous
        // question fires after the switch.
        handler.removeCallbacksAndMessages(null);
        mHandler2.removeCallbacksAndMessages(null);
        MediaManagerNew.release();
        // An unfinished recording is stopped so it does not run on into the next question.
        if (audioRecorder.getStatus() != AudioRecorder.Status.STATUS_NO_READY) {
            audioRecorder.stopRecord(mContext);
        }
        // Needs stringList loaded; every caller either checks for null or runs only after getList
        // succeeded.
        getBubjectInfo(stringList.get(tid));
    }

    //获取题目info
    public void getBubjectInfo(final String Bid) {
        // Reuses an open wait dialog instead of stacking another, and skips it while finishing.
        if (!isFinishing() && mDialog == null) {
            mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
        }
        // Clears the stored score, result and answered flags for the new question.
        SharepUtils.setEvaluation_deifen_1(mContext, 0);
        SharepUtils.setEvaluation_Jieguo_1(mContext, "0");
        SharepUtils.setEvaluation_is_dati(mContext, "0");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("id", Bid);
        params.put("type", type);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.NEW_LISTENING_EXAM_CONTENT_LIST;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the empty view shows the message, the list's loading state ends and
                // the wait dialog closes.
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                mRecyclerView.setEmptyView(mEmptyView);
                tv_empty_content.setText("网络连接失败,请稍后再试");
                mRecyclerView.refreshComplete(10);
                DialogWhiteUtils.closeDialog(mDialog);
                mDialog = null;
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                int length = 0;
                zanting = false;
                packlist = gson.fromJson(response, Evaluation_3_New_MainBean.class);
                switch (packlist.getCode()) {
                    case 2000:
                        // Re-arms the one-time purchase check that runs before the first recording
                        // of this question.
                        firstDeduct = true;
                        // Both budgets scale with the small-problem count, e.g. 3 problems give 30
                        // seconds. diYiXiaoti resets answer_time to 10 before each recording, so
                        // only read_time keeps the scaled value.
                        answer_time = packlist.getData().getSmall_problem().size() * 10;
                        read_time = packlist.getData().getSmall_problem().size() * 10;
                        // Cpostion is 0-based, so the first of 8 questions shows "1/8".
                        tv_ealuation_top_dao.setText((Cpostion + 1) + "/" + totalList);
                        SharepUtils.setEvaluation_Num(mContext, Cpostion);
                        dataV = packlist.getData().getV();
                        demand = packlist.getData().getDemand();//题目要求
                        demand_audio = packlist.getData().getDemand_audio();//题目音频
                        origin_text = packlist.getData().getOrigin_text(); //原文
                        sound_record = packlist.getData().getOrigin_text_audio();//录音
                        // Scans the small-problem scores for the header. The first score seeds
                        // same_score, equal scores continue, and the first different one switches
                        // to listing every item. Scores "2","2","3" reach index 2, then list all
                        // three with a total of 7.
                        float same_score = 0.0f;
                        boolean mixed = false;
                        for (int i = 0; i < packlist.getData().getSmall_problem().size(); i++) {
                            String score = packlist.getData().getSmall_problem().get(i).getScore();
                            // A zero never marks the list as mixed, because same_score == 0.0f
                            // re-seeds it with the next score, e.g. "0","2" counts as uniform.
                            if (same_score == 0.0f || same_score == Float.parseFloat(score)) {
                                same_score = Float.parseFloat(score);
                                continue;
                            }
                            //各小题分值不同时逐题列出
                            String start = "（";
                            float score_all = 0.0f;
                            for (int j = 0; j < packlist.getData().getSmall_problem().size(); j++) {
                                String score_1 = packlist.getData().getSmall_problem().get(j).getScore();
                                start = start + "第" + (j + 1) + "小题" + score_1 + "分，";
                                float temp_1 = Float.parseFloat(score_1);
                                score_all = score_all + temp_1;
                            }
                            // For "2","2","3" this gives "1、" + demand +
                            // "（第1小题2分，第2小题2分，第3小题3分，共7分）"; the float 7.0 becomes "7" through
                            // stripTrailingZeros.
                            start = (Cpostion + 1) + "、" + demand + start + "共" + new BigDecimal((String.valueOf(score_all))).stripTrailingZeros().toPlainString() + "分）";
                            tv_ealuation_top_header.setText(start);
                            mixed = true;
                            break;
                        }
                        if (!mixed) {
                            // Uniform scores are read from the first small problem, so this path
                            // needs at least one. "2" with 3 problems shows "（每个小题2分，共6分）".
                            String score = packlist.getData().getSmall_problem().get(0).getScore();
                            float temp = Float.parseFloat(score);
                            String start = (Cpostion + 1) + "、" + demand + "（每个小题" + score + "分，共" + new BigDecimal((String.valueOf(temp * packlist.getData().getSmall_problem().size()))).stripTrailingZeros().toPlainString() + "分）";
                            tv_ealuation_top_header.setText(start);
                        }
                        List<Evaluation_3_New_MainBean.Small_problem> small_problemList = packlist.getData().getSmall_problem();
                        length = small_problemList.size();
                        // The adapter restarts at small problem 0, neither playing nor answered.
                        mDataAdapter.setAnsAll(false);
                        mDataAdapter.setPlaying(false);
                        mDataAdapter.setPositioning(0);
                        mDataAdapter.setDataList(small_problemList);
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // The purchase helper decides whether the exam may start. With access the
                        // controls show and the permission request leads into tiMuShuoMing;
                        // without it both bottom panels stay hidden. The lambda returns null for
                        // the Kotlin Unit-returning callback.
                        JiKaoDeductUtilKt.determinePurchaseStart(mContext, packlist.getData().getIs_buy(), packlist.getData().getIs_free(), dataBean, isBuy -> {
                            if(isBuy){
                                bottom.setVisibility(View.VISIBLE);
                                bottom1.setVisibility(View.INVISIBLE);
                                checkPermission();
                            }else {
                                bottom.setVisibility(View.INVISIBLE);
                                bottom1.setVisibility(View.INVISIBLE);
                            }
                            return null;
                        });
                        break;
                    case 1001:
                        // Codes 1001 and 2099 clear the login via HttpUtils and show a re-login
                        // dialog with a different message.
                        HttpUtils.AgainLogin2();
                        HttpUtils.showExitLoginDialog(Evaluation_3_New_Activity.this, "请先登录", 1);
                        break;
                    case 2099:
                        HttpUtils.AgainLogin2();
                        HttpUtils.showExitLoginDialog(Evaluation_3_New_Activity.this, "检测到账号在其他设备登录，请重新登录", 1);
                        break;
                    default:
                        // Any other code shows the server message in the empty view.
                        mRecyclerView.setEmptyView(mEmptyView);
                        tv_empty_content.setText(packlist.getMsg());
                        break;
                }
                // Runs for every response code; length stays 0 unless the code was 2000.
                mRecyclerView.refreshComplete(length);
                // The wait dialog closes 500 ms later through mHandler2 message 1.
                mHandler2.sendEmptyMessageDelayed(1, 500);
            }
        });
    }

    /**
     * Main-thread handler for delayed stage steps: 1 closes the wait dialog, 2 starts the
     * second-play prompt, 3 plays the current small problem. nexTTitle and onPause clear it so a
     * pending step cannot fire on a new question or a closing screen.
     */
    private final Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DialogWhiteUtils.closeDialog(mDialog);
            } else if (msg.what == 2) {
                tishi2();
            } else if (msg.what == 3) {
                diYiXiaoti();
            }
        }
    };

    /**
     * Watchdog handler. Each audio stage posts its number (1-4) with an 8-second delay and removes
     * it once playback starts; a message that survives shows the reload dialog for that stage.
     * Built without an explicit Looper, it binds to the looper of the thread that creates the
     * activity.
     */
    private final Handler handler = new Handler(message -> {
        showErrorDialog(message.what);
        return false;
    });

    //   题目材料加载失败，请重新加载
    private void showErrorDialog(final int type) {
        // Clears other pending watchdog messages so only one dialog appears. The dialog cannot be
        // cancelled, so the user must reload or leave.
        handler.removeCallbacksAndMessages(null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载").show();
        dialog.setCancelable(false);
        // Playback through StarrySky is stopped while the dialog is shown.
        StarrySky.with().stopMusic();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            // Reload re-enters the failed stage by its number: 1 instruction, 2 first play, 3
            // second play, 4 current small problem.
            switch (type) {
                case 1:
                    tiMuShuoMing();
                    break;
                case 2:
                    duYinPin1();
                    break;
                case 3:
                    duYinPin2();
                    break;
                case 4:
                    diYiXiaoti();
                    break;
            }
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            // Cancel leaves the exam screen entirely.
            dialog.dismiss();
            finish();
        });
    }

    //题目说明
    public void tiMuShuoMing() {
        // Stage 1. The second callback removes watchdog 1, starts the progress timer and the
        // player; on completion the timer is cancelled, the reading countdown begins and the
        // player is released.
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        iv_evaluation_jump.setVisibility(View.VISIBLE);
        iv_evaluation_status.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_title.setVisibility(View.VISIBLE);
        iv_evaluation_jump.setImageResource(R.drawable.btn_skip_tsjk);
        iv_evaluation_status.setImageResource(R.drawable.btn_pause_tingshuojikao);
        tv_evaluation_bottom_title.setText("题目说明");
        handler.sendEmptyMessageDelayed(1, 8000);
        MediaManagerNew.playSound2(demand_audio, mediaPlayer -> {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            yueDutimu();
            MediaManagerNew.release();
        }, mediaPlayer -> {
            handler.removeCallbacksAndMessages(null);
            timeUtils(1);
            MediaManagerNew.start();
        });
    }

    //阅读题目-6项
    public void yueDutimu() {
        // The view changes are posted to the main thread whichever thread calls yueDutimu.
        runOnUiThread(() -> {
            tv_evaluation_bottom_title.setText("阅读题目");
            tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
            iv_evaluation_status.setVisibility(View.INVISIBLE);
        });
        // Stage 2: read_time counts down once per second, and at -1 updateUIText calls tishi1.
        timeUtils(2);
    }

    //第一次播放录音
    private void tishi1() {
        // Plays the bundled first-play prompt from assets, then hands over to duYinPin1; skip and
        // pause stay hidden during the prompt.
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        tv_evaluation_bottom_title.setText("第1次播放录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.GONE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        handler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("tishi1.mp3", mContext, mediaPlayer -> duYinPin1());
    }

    //第二次播放录音
    private void tishi2() {
        // Same as tishi1 with the second-play prompt, leading into duYinPin2.
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        tv_evaluation_bottom_title.setText("第2次播放录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.GONE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        handler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("tishi2.mp3", mContext, mediaPlayer -> duYinPin2());
    }

    //播放录音1
    public void duYinPin1() {
        // Stage 3 with watchdog 2. Once playback starts, pause and skip appear; after completion
        // the controls hide again and mHandler2 waits 3 seconds before the second prompt.
        handler.sendEmptyMessageDelayed(2, 8000);
        MediaManagerNew.playSound2(sound_record, mediaPlayer -> {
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
            mHandler2.sendEmptyMessageDelayed(2, 3000);
        }, mediaPlayer -> {
            handler.removeCallbacksAndMessages(null);
            iv_evaluation_status.setVisibility(View.VISIBLE);
            iv_evaluation_jump.setVisibility(View.VISIBLE);
            timeUtils(3);
            MediaManagerNew.start();
        });
    }

    //播放录音2
    public void duYinPin2() {
        // Stage 4 with watchdog 3; after completion mHandler2 waits 3 seconds, then plays the
        // current small problem.
        handler.sendEmptyMessageDelayed(3, 8000);
        MediaManagerNew.playSound2(sound_record, mediaPlayer -> {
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
            mHandler2.sendEmptyMessageDelayed(3, 3000);
        }, mediaPlayer -> {
            handler.removeCallbacksAndMessages(null);
            iv_evaluation_status.setVisibility(View.VISIBLE);
            iv_evaluation_jump.setVisibility(View.VISIBLE);
            timeUtils(4);
            MediaManagerNew.start();
        });
    }

    //播放当前小题
    public void diYiXiaoti() {
        // Each small problem gets a fresh 10-second answer budget, whatever getBubjectInfo set.
        answer_time = 10;
        DialogWhiteUtils.closeDialog(mDialog);
        // The adapter's positioning is the current small-problem index; setPlaying redraws the
        // list in its playing state.
        mDataAdapter.setPlaying(true);
        mDataAdapter.notifyDataSetChanged();
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
        iv_evaluation_jump.setVisibility(View.VISIBLE);

        iv_evaluation_status.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_title.setVisibility(View.VISIBLE);
        iv_evaluation_jump.setImageResource(R.drawable.btn_skip_tsjk);
        iv_evaluation_status.setImageResource(R.drawable.btn_pause_tingshuojikao);
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        // Positioning is 0-based, so index 1 shows "第2小题".
        tv_evaluation_bottom_title.setText("第" + (mDataAdapter.getPositioning() + 1) + "小题");
        // Stage 5 with watchdog 4; the audio of the small problem at positioning plays, and
        // completion leads to the recording prompt.
        handler.sendEmptyMessageDelayed(4, 8000);
        MediaManagerNew.playSound2(packlist.getData().getSmall_problem().get(mDataAdapter.getPositioning()).getAudio(), mediaPlayer -> {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            tiShiYin1();
        }, mediaPlayer -> {
            handler.removeCallbacksAndMessages(null);
            timeUtils(5);
            MediaManagerNew.start();
        });
    }

    //开始录音
    public void tiShiYin1() {
        // Blocks the calling thread for 500 ms before the recording prompt.
        try {
            TimeUnit.MILLISECONDS.sleep(500);
        } catch (Exception ignored) {
        }
        tv_evaluation_bottom_title.setText("开始录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.GONE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        handler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("kaishiluyin.mp3", mContext, mediaPlayer -> {
            // This local dataBean shadows the field; this.dataBean below is the product data from
            // the Intent.
            Evaluation_3_New_MainBean.Data dataBean = packlist.getData();
            // Only the first recording after a question loads goes through the purchase check.
            // firstDeduct is cleared before the call, so a later tiShiYin1 from onActivityResult
            // codes 2 or 3 skips it. Recording starts only when the helper reports isCancel as
            // true.
            if (firstDeduct) {
                firstDeduct = false;
                JiKaoDeductUtilKt.determinePurchase(mContext, dataBean.getIs_buy(), dataBean.getIs_free(), dataBean.getTotal_free_count(), dataBean.getFree_count(), this.dataBean, dataV, isCancel -> {
                    if (isCancel) {
                        ruYinZhong1();
                    }
                    return null;
                });
            } else {
                ruYinZhong1();
            }
        });
    }

    //进入录音中状态新
    public void ruYinZhong1() {
        // Stage 6: creates a new evaluator for this answer (scored later from the file), starts
        // the answer countdown and turns the skip button into a recording gif at 35dp with no end
        // margin.
        handler.removeCallbacksAndMessages(null);
        mIse = SpeechEvaluator.createEvaluator(mContext, null);
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
        timeUtils(6);
        //设置gif图片
        GlideTry.glideTry(mContext, R.drawable.iv_evluation_gif_4, iv_evaluation_jump);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_evaluation_jump.getLayoutParams();
        layoutParams.height = AppUtils.dp2px(35);
        layoutParams.setMarginEnd(0);
        iv_evaluation_status.setVisibility(View.GONE);
        iv_evaluation_jump.setVisibility(View.VISIBLE);
        // Starts recording to a file named after the small-problem index, e.g. tinghouhuida2 for
        // the third, which Evaluation_score and the result page read back as tinghouhuida2.wav. If
        // the recorder is already active it is stopped instead.
        if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
            String audioName = "tinghouhuida" + mDataAdapter.getPositioning();
            audioRecorder.createDefaultAudio(audioName);
            audioRecorder.startRecord(null, mContext);
        } else {
            audioRecorder.stopRecord(mContext);
        }
    }

    //停止录音
    public void tiShiZanTing1() {
        // Restores the indicator's layout, hides the controls and plays the end-of-recording
        // prompt, after which scoring starts.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_evaluation_jump.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.setMarginEnd(AppUtils.dp2px(10));
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.GONE);
        tv_evaluation_bottom_title.setText("停止录音");
        MediaManagerNew.playAssetsSound("jieshuluyin.mp3", mContext, mediaPlayer -> pingfening());
    }

    //评分中
    private void pingfening() {
        tv_evaluation_bottom_title.setText("评分中");
        // Opens a new wait dialog; jieShuQuanbu or diYiXiaoti for the next small problem closes
        // it.
        mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
        Evaluation_score();
    }

    //    讯飞语音评分
    private void setParams() {
        // mIse must already exist. ruYinZhong1 creates it before recording, and this runs only
        // after that recording ends.
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_enable", "0");
        mIse.setParameter("speech_timeout", "-1");
        mIse.setParameter("result_level", "complete");
        mIse.setParameter("sub", "ise");            // ise表示语音评测
        mIse.setParameter("language", "en_us");     //要评测的语言,en_us表示英文
        // Scores against the "[choice]" and "[keywords]" text built in getEvaluationText.
        mIse.setParameter("category", "simple_expression");
        mIse.setParameter("ent", "en_vip");   //评测引擎
        mIse.setParameter("plev", "0");
        // audio_source -1 pairs with writeAudio in Evaluation_score: the recorded file is pushed
        // in instead of being captured live.
        mIse.setParameter("audio_source", "-1");
    }

    //讯飞评测时的监听器
    private final EvaluatorListener mEvaluatorListener = new EvaluatorListener() {

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            Log.e(TAG, "onResult：" + result.getResultString());
            // Only the final callback is parsed; earlier callbacks are just logged.
            if (isLast) {
                StringBuilder resultString = new StringBuilder();
                resultString.append(result.getResultString());
                if (!TextUtils.isEmpty(resultString)) {
                    Result result1 = new XmlResultParser().parse2(resultString.toString());
                    packlist.getData().getSmall_problem().get(mDataAdapter.getPositioning()).setPingceresult(result1);
                    // With 3 small problems, index 2 calls jieShuQuanbu while indexes 0 and 1
                    // advance to the next problem.
                    if (mDataAdapter.getPositioning() == packlist.getData().getSmall_problem().size() - 1) {
                        jieShuQuanbu();
                    } else {
                        mDataAdapter.setPositioning(mDataAdapter.getPositioning() + 1);
                        diYiXiaoti();
                    }
                } else {
                    // An empty result is recorded as a zero score and the sequence still moves on.
                    Result result1 = new Result();
                    result1.total_score = 0.0f;
                    packlist.getData().getSmall_problem().get(mDataAdapter.getPositioning()).setPingceresult(result1);
                    if (mDataAdapter.getPositioning() == packlist.getData().getSmall_problem().size() - 1) {
                        jieShuQuanbu();
                    } else {
                        mDataAdapter.setPositioning(mDataAdapter.getPositioning() + 1);
                        diYiXiaoti();
                    }
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            Log.e(TAG, "onError：" + error.getErrorCode());
            // The error code is shown, then the answer counts as zero and the same advance logic
            // runs.
            ToastUtil.showShort(getApplicationContext(), "评测出错：" + error.getErrorCode());
            Result result1 = new Result();
            result1.total_score = 0.0f;
            packlist.getData().getSmall_problem().get(mDataAdapter.getPositioning()).setPingceresult(result1);
            if (mDataAdapter.getPositioning() == packlist.getData().getSmall_problem().size() - 1) {
                jieShuQuanbu();
            } else {
                mDataAdapter.setPositioning(mDataAdapter.getPositioning() + 1);
                diYiXiaoti();
            }
        }

        @Override
        public void onBeginOfSpeech() {
            Log.e(TAG, "evaluator begin");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            Log.e(TAG, "onEvent");
        }

        @Override
        public void onEndOfSpeech() {
            Log.e(TAG, "evaluator stoped");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Logs only the size of each audio chunk reported with the volume.
            Log.e(TAG, "返回音频数据：" + data.length);
        }
    };

    //首次录音前需校验购买
    private boolean firstDeduct = true;

    //全部小题结束，展示结果
    public void jieShuQuanbu() {
        // setAnsAll puts the list into answered mode, and the exam controls give way to the result
        // panel.
        mDataAdapter.setAnsAll(true);
        mDataAdapter.setPlaying(false);
        mDataAdapter.notifyDataSetChanged();
        DialogWhiteUtils.closeDialog(mDialog);
        bottom.setVisibility(View.INVISIBLE);
        bottom1.setVisibility(View.VISIBLE);
        dealResultPage();
    }

    private void dealResultPage() {
        // Builds one score row and one answer block per small problem, then the total and the
        // original text.
        int color1 = ContextCompat.getColor(mContext, R.color.text_333333);
        int color2 = ContextCompat.getColor(mContext, R.color.text_a8a8a8);
        //计算分数
        BigDecimal temp_sum = new BigDecimal("0");
        re_main_header.setVisibility(View.VISIBLE);
        // Old result views are removed so a repeated exam does not stack rows.
        resultLinearlayoutScore.removeAllViews();
        resultLinearlayoutAnswer.removeAllViews();
        for (int i = 0; i < mDataAdapter.getDataList().size(); i++) {
            TextView textView = new TextView(mContext);
            textView.setTextColor(color1);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Only the last content line has no bottom padding.
            if (i == mDataAdapter.getDataList().size() - 1) {
                textView.setPadding(0, 0, 0, 0);
            } else {
                textView.setPadding(0, 0, 0, AppUtils.dp2px(16));
            }
            // A "(n)" prefix is added only when there is more than one small problem.
            if (mDataAdapter.getDataList().size() > 1) {
                textView.setText("(" + (i + 1) + ")" + mDataAdapter.getDataList().get(i).getContent());
            } else {
                textView.setText(mDataAdapter.getDataList().get(i).getContent());
            }
            // 计算每个小题分数
            float score = mDataAdapter.getDataList().get(i).getPingceresult().total_score;
            if (score > 0) {
                score = score / 5 * Float.parseFloat(mDataAdapter.getDataList().get(i).getScore());
                // Locale.US fixes '.' as the separator so Double.parseDouble can read the text;
                // "#.0" writes 0.6 as ".6", which parseDouble still accepts.
                DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                String fo = df.format(score);
                // String转换double后转换float，四舍五入
                score = (float) Double.parseDouble(fo);
                mDataAdapter.getDataList().get(i).setFinalScore(score);
            } else {
                mDataAdapter.getDataList().get(i).setFinalScore(0f);
            }

            TextView textView2 = new TextView(mContext);
            textView2.setTextColor(color1);
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView2.setGravity(Gravity.CENTER);
            textView2.setText("我的回答");
            textView2.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.drawable.iv_evaluation_my_voice),
                    null, null, null);
            textView2.setCompoundDrawablePadding(AppUtils.dp2px(4));
            int finalI = i;
            // Opens playback of this item's answer at the same path Evaluation_score read for
            // scoring.
            textView2.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, Evaluation_4_video_New_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("context_audio", mContext.getExternalFilesDir(null).getPath() + "/beisu100/wav/tinghouhuida" + finalI + ".wav");
                bundle.putString("title", "我的回答");
                intent.putExtras(bundle);
                startActivity(intent);
            });

            TextView textView1 = new TextView(mContext);
            textView1.setGravity(Gravity.CENTER_VERTICAL);
            textView1.setTextColor(color1);
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            LinearLayout linearLayout = new LinearLayout(this);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the score text takes the remaining
            // width with weight 1 and "我的回答" sits at the end.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            textView1.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
            textView2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            linearLayout.addView(textView1);
            linearLayout.addView(textView2);

            resultLinearlayoutScore.addView(linearLayout);
            // With several small problems each row shows its own score and the separate total line
            // is visible. With one, the row itself reads as the total and the total line is
            // hidden.
            if (mDataAdapter.getDataList().size() > 1) {
                textView1.setTypeface(Typeface.create("BOLD", Typeface.NORMAL));
                textView1.setText("第" + (i + 1) + "小题得分：" + new BigDecimal(String.valueOf(mDataAdapter.getDataList().get(i).getFinalScore())).stripTrailingZeros().toPlainString());
                textView1.setPadding(0, 0, 0, AppUtils.dp2px(16));
                TextView textView3 = new TextView(mContext);
                textView3.setTextColor(color1);
                textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView3.setText("第" + (i + 1) + "小题：");
                if (i == 0) {
                    textView3.setPadding(0, 0, 0, AppUtils.dp2px(4));
                } else {
                    textView3.setPadding(0, AppUtils.dp2px(8), 0, AppUtils.dp2px(4));
                }
                resultLinearlayoutAnswer.addView(textView3);
                resultTextViewTotalScore.setVisibility(View.VISIBLE);
            } else {
                textView1.setTypeface(Typeface.create("BOLD", Typeface.BOLD));
                textView1.setText("本题总得分：" + new BigDecimal(String.valueOf(mDataAdapter.getDataList().get(i).getFinalScore())).stripTrailingZeros().toPlainString());
                textView1.setPadding(0, 0, 0, 0);
                resultTextViewTotalScore.setVisibility(View.GONE);
            }
            // Summed as BigDecimal from the float's string form, so the digits shown, e.g. 1.6 and
            // 1.0, add to exactly 2.6.
            temp_sum = temp_sum.add(new BigDecimal(String.valueOf(mDataAdapter.getDataList().get(i).getFinalScore())));
            TextView textView4 = new TextView(mContext);
            textView4.setTextColor(color2);
            textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            StringBuilder stringBuilder = new StringBuilder();
            // Options are listed as 答案1…答案n with a newline between them and none after the last.
            List<Evaluation_3_New_MainBean.Option> list = packlist.getData().getSmall_problem().get(i).getOption();
            for (int j = 0; j < list.size(); j++) {
                if (j == list.size() - 1) {
                    stringBuilder.append("答案").append(j + 1).append("：").append(list.get(j).getContent());
                } else {
                    stringBuilder.append("答案").append(j + 1).append("：").append(list.get(j).getContent()).append("\n");
                }
            }
            textView4.setText(stringBuilder.toString());
            resultLinearlayoutAnswer.addView(textView4);
        }
        // The total has trailing zeros stripped, so 2.6 stays "2.6" and 2.0 shows "2".
        resultTextViewTotalScore.setText("本题总得分：" + temp_sum.stripTrailingZeros().toPlainString());
        resultTextViewContent.setText(origin_text);
    }

    //定时响应方法
    public void timeUtils(final int type) {
        // Replaces any running timer. The TimerTask runs on the Timer's thread and posts
        // updateUIText to the main thread. The first tick fires at once, so a counter of 10 shows
        // 9 immediately and reaches -1 about 10 seconds later.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            final Runnable updateUI = () -> updateUIText(type);

            @Override
            public void run() {
                runOnUiThread(updateUI);
            }
        };
        mTimer.schedule(timerTask, 0, 1000);// 延时0s，每隔1000毫秒执行一次run
    }

    /*提示语-题目说明--1 阅读题目倒计时--2 播放录音-1--3 播放录音-2--4 小题音频--5 录音中--6*/
    public void updateUIText(int type) {
        // timetype follows the ticks, so a new stage's number is recorded only once its timer has
        // ticked.
        timetype = type;
        switch (type) {
            case 1: //第一次加载提示
                tv_evaluation_bottom_title.setText("题目说明");
                // Shows the player's current and total time; stages 3, 4 and 5 do the same in
                // their own views.
                tv_evaluation_bottom_time_1.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
                break;
            case 2: //阅读题目倒计时
                // Decrement comes first: read_time 30 shows 29 on the first tick and triggers
                // tishi1 on the 31st, about 30 seconds later.
                read_time--;
                if (read_time < 0) {
                    if (null != mTimer) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    tishi1();
                } else {
                    tv_evaluation_bottom_time_1.setText(TimerUtil.Time_mm_ss(read_time));
                }
                break;
            case 3: // 播放录音-1
                tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_time_1.setVisibility(View.INVISIBLE);
                tv_evaluation_bottom_title.setText("第1次播放录音");
                // The smaller font leaves room for the progress text beside the title during the
                // two plays.
                tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_14));
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                break;
            case 4:  // 播放录音-2
                tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_title.setText("第2次播放录音");
                tv_evaluation_bottom_time_1.setVisibility(View.INVISIBLE);
                tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_14));
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                break;
            case 5: // 小题音频
                tv_evaluation_bottom_time.setVisibility(View.GONE);
                tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_time_1.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                break;
            case 6:  //录音中...
                answer_time--;
                tv_evaluation_bottom_title.setText("录音中 ...");
                if (answer_time < 0) {
                    // The timer stops and recording ends before the end prompt plays and scoring
                    // begins.
                    mTimer.cancel();
                    mTimer = null;
                    audioRecorder.stopRecord(mContext);
                    tiShiZanTing1();
                } else {
                    tv_evaluation_bottom_time.setVisibility(View.GONE);
                    tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
                    tv_evaluation_bottom_time_1.setText(TimerUtil.Time_mm_ss(answer_time));
                }
                break;
        }
    }

    //主页面获取列表
    public void getList() {
        // Loads the ordered id list. On success it starts the question at Cpostion (0 at launch);
        // on failure only a toast shows and no question loads.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.NEW_LISTENING_EXAM_TOPLIST;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                EvaluationTypeNew etn = gson.fromJson(response, EvaluationTypeNew.class);
                if (etn.getCode() == 2000) {
                    stringList = etn.getData();
                    // Saves the current index together with the total count.
                    SharepUtils.setEvaluation_Num(mContext, Cpostion);
                    totalList = etn.getData().size();
                    tv_ealuation_top_dao.setText((Cpostion + 1) + "/" + totalList);
                    getBubjectInfo(stringList.get(Cpostion));
                } else {
                    ToastUtil.showShort(getApplicationContext(), etn.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 continues and anything else closes the screen. Request code 1 reloads the
        // current question, code 2 also marks it bought before re-entering the recording prompt,
        // and code 3 re-enters the prompt directly.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                getBubjectInfo(stringList.get(Cpostion));
                return;
            }
            finish();
        } else if (requestCode == 2) {
            if (resultCode == 1) {
                packlist.getData().setIs_buy(1);
                tiShiYin1();
                return;
            }
            finish();
        } else if (requestCode == 3) {
            if (resultCode == 1) {
                tiShiYin1();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        // Cleanup runs only when the activity is finishing; a plain pause leaves audio, timers and
        // the recorder as they are.
        super.onPause();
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
            if (mIse != null) {
                mIse.destroy();
                mIse = null;
            }
            if (audioRecorder != null && audioRecorder.getStatus() != AudioRecorder.Status.STATUS_NO_READY) {
                audioRecorder.stopRecord(mContext);
            }
        }
    }

    //用讯飞评测本地录音文件
    private void Evaluation_score() {
        // Scores the current small problem from its recorded file rather than from live audio.
        setParams();
        int positioning = mDataAdapter.getPositioning();
        String evaText = getEvaluationText(positioning);
        LogU.Ld(TAG, "评测文本：" + evaText);
        // A non-zero start code goes into the listener's onError, so the exam still advances with
        // a zero score.
        int ret = mIse.startEvaluating(evaText, null, mEvaluatorListener);
        if (ret != 0) {
            ToastUtil.showShort(mContext, "识别失败,错误码：" + ret);
            mEvaluatorListener.onError(new SpeechError(ret));
        } else {
            // Reads the answer file written under the app's external files directory for this
            // index during ruYinZhong1.
            byte[] audioData = FucUtil.readAudioMp3File(mContext, mContext.getExternalFilesDir(null).getPath() + "/beisu100/wav/tinghouhuida" + positioning + ".wav");
            if (audioData != null) {
                try {
                    TimeUnit.MILLISECONDS.sleep(200);
                } catch (InterruptedException ignored) {
                }
                // The whole file is written in one call and stopEvaluating ends the input; the
                // listener then receives the result.
                mIse.writeAudio(audioData, 0, audioData.length);
                mIse.stopEvaluating();
            } else {
                ToastUtil.showShort(mContext, "录音获取失败");
                // When the file cannot be read, the session is cancelled and the listener's error
                // path records a zero and advances.
                mIse.cancel();
                mEvaluatorListener.onError(new SpeechError(ret));
            }
        }
    }

    //拼接选择题评测文本：选项 + 关键词
    private String getEvaluationText(int position) {
        // Options "apple" and "banana" with keyword "fruit" give "[choice]\n1. apple\n2.
        // banana\n[keywords]\nfruit".
        StringBuilder stringBuilder = new StringBuilder();
        List<Evaluation_3_New_MainBean.Option> list = packlist.getData().getSmall_problem().get(position).getOption();
        String keyword = packlist.getData().getSmall_problem().get(position).getKeyword();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(i + 1).append(". ").append(list.get(i).getContent()).append("\n");
        }
        return "[choice]\n" + stringBuilder + "[keywords]\n" + keyword;
    }

    //录音权限申请
    public void checkPermission() {
        // Only a full grant of the Constant.AUDIO permissions starts stage 1; a partial grant
        // leaves the exam waiting.
        XXPermissions.with(this).permission(Constant.AUDIO).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    tiMuShuoMing();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // A permanent denial offers the settings dialog; other denials only show a toast.
                if (never) {
                    showSettingDialog(permissions);
                } else {
                    Toast.makeText(mContext, "存储权限申请失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Confirming opens the system permission page for the denied permissions; neither button
     * restarts the exam.
     */
    private void showSettingDialog(final List<String> permissions) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音的权限").show();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            XXPermissions.startPermissionActivity(mContext, permissions);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }
}
