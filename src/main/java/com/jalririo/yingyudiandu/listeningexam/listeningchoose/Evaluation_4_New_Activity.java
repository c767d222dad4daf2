/*
 * Runs a read-aloud exam screen one question at a time: it fetches the list of question ids, loads
 * one question, plays its instruction audio, counts down a reading period, plays the passage twice
 * when the question asks for it, records the learner for up to 90 seconds, then sends the
 * recording to a speech evaluator and shows the scores. Each step starts the next from an
 * audio-completion callback, a Handler message or a timer tick. One Timer ticks every second, and
 * the field timetype picks what each tick does. The handler field opens a reload dialog when audio
 * has not started within 8 seconds, and mHandler2 runs delayed steps. The question index, the
 * loaded question, the two countdowns and the pause flag are shared by all steps, and nexTTitle
 * clears all of them before another question loads.
 */
package com.jalririo.yingyudiandu.listeningexam.listeningchoose;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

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
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.iflytek.util.record.AudioRecorder;
import com.jalririo.yingyudiandu.iflytek.xml.Result;
import com.jalririo.yingyudiandu.iflytek.xml.XmlResultParser;
import com.jalririo.yingyudiandu.listeningexam.bean.EvaluationTypeNew;
import com.jalririo.yingyudiandu.listeningexam.bean.Evaluation_4_New_MainBean;
import com.jalririo.yingyudiandu.listeningexam.bean.GoodListBean;
import com.jalririo.yingyudiandu.listeningexam.util.JiKaoDeductUtilKt;
import com.jalririo.yingyudiandu.listeningexam.util.MediaManagerNew;
import com.jalririo.yingyudiandu.listeningexam.widget.EvaluationPopWindowNew;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class Evaluation_4_New_Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Evaluation_4_Activity";
    private RelativeLayout re_main_header;
    private TextView resultTextViewContent, resultTextViewTotalScore;
    private NestedScrollView sl_ealuation_3;
    private TextView tv_evaluation_4_content, tv_ealuation_top_header;
    private ImageView iv_evaluation_status_4, iv_evaluation_jump_4;
    private TextView tv_evaluation_bottom_time, tv_evaluation_bottom_title, tv_evaluation_bottom_time2, tv_ealuation_top_dao;
    /**
     * Sent as the "type" parameter on both the list and the question requests. It stays "1" unless
     * the launching intent supplies a value.
     */
    private String type = "1";
    private ImageView iv_ealuation_top_dao;
    /**
     * Seconds left in the passage-reading countdown. Each mode-2 tick lowers it, and the skip
     * button sets it to -1 so the next tick ends the countdown. It is reset to 60 whenever a
     * question loads.
     */
    private int read_time = 60;
    /**
     * Seconds left for recording. Each mode-4 tick lowers it, and recording ends once it reaches
     * zero or less. It is reset to 90 whenever a question loads.
     */
    private int answer_time = 90;

    /**
     * The last mode passed to updateUIText: 1 is instruction playback, 2 the reading countdown, 4
     * recording, and 5 and 6 the first and second passage playback. onClick reads it to decide
     * what the skip and pause buttons act on.
     */
    private int timetype = 0;
    private Dialog mDialog;
    /**
     * A new evaluator is created for each recording in kaiShiPinCe. nexTTitle and onPause destroy
     * it and set it back to null.
     */
    private SpeechEvaluator mIse;
    /**
     * Only one ticker exists at a time, because timeUtils and every stopping path cancel the old
     * Timer before anything else.
     */
    private Timer mTimer;
    private Evaluation_4_New_MainBean packlist;
    private List<String> stringList;
    private String context_audio, context_text;
    /**
     * Index of the current question in stringList. It starts at 0, the previous and next buttons
     * keep it in range, and it is saved through setEvaluation_Num whenever the list or a question
     * loads.
     */
    private int Cpostion = 0;
    private int totalList = 0;
    private View bottom1, bottom2;
    AudioRecorder audioRecorder;
    private EvaluationPopWindowNew mPopwindow;
    private String title;
    /**
     * Counts the seconds of the current recording. It is set to 0 when recording starts and
     * increases once per mode-4 tick.
     */
    private int time = 0;
    /**
     * Copied from each loaded question. 1 means the passage is played twice before recording; any
     * other value goes from the reading countdown straight to the recording cue.
     */
    private int is_listen = 1;
    /**
     * True while the user has paused the countdown or playback. Skip and resume clear it, and so
     * does every question load.
     */
    private Boolean zanting = false;

    /**
     * Parsed from the optional goodInfoJson extra and passed to both purchase checks. It stays
     * null when the extra is missing, empty or cannot be parsed.
     */
    private GoodListBean.Data dataBean = null;
    /**
     * Copied from each loaded question and passed to determinePurchase before recording.
     */
    private int v = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_4_new);
        // Keeps the screen on through the long countdowns and the recording, which have no touch
        // input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle b = getIntent().getExtras();
        // Any exception while reading the extras or parsing the goods JSON is swallowed. The
        // defaults then stay in place: type "1", a null title and a null dataBean.
        try {
            if (b != null && b.containsKey("type")) {
                this.type = b.getString("type");
            }
            if (b != null && b.containsKey("title")) {
                this.title = b.getString("title");
            }
            if (b != null && b.containsKey("goodInfoJson")) {
                String goodInfoJson = b.getString("goodInfoJson");
                if (StringUtils.isNotEmptypro(goodInfoJson)) {
                    Gson gson1 = new Gson();
                    GoodListBean goodListBeans = gson1.fromJson(goodInfoJson, GoodListBean.class);
                    this.dataBean = goodListBeans.getData();
                }
            }
        } catch (Exception e) {
        }
        // The views must be bound before getList, because its callbacks write into them.
        initView();
        audioRecorder = AudioRecorder.getInstance();
        // Starts the chain: list, then question, then purchase check, then permission, then
        // instruction audio.
        getList();
    }

    private void initView() {
        tv_ealuation_top_dao = findViewById(R.id.tv_ealuation_top_dao);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is null when the intent did not supply one.
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        resultTextViewTotalScore = findViewById(R.id.resultTextViewTotalScore);
        TextView resultTextViewShiFan = findViewById(R.id.resultTextViewShiFan);
        TextView resultTextViewWode = findViewById(R.id.resultTextViewWode);
        resultTextViewContent = findViewById(R.id.resultTextViewContent);
        re_main_header = findViewById(R.id.re_main_header);
        // The score header stays hidden until an evaluation result or error reveals it.
        re_main_header.setVisibility(View.GONE);
        tv_evaluation_bottom_title = findViewById(R.id.tv_evaluation_bottom_title);
        tv_evaluation_bottom_time = findViewById(R.id.tv_evaluation_bottom_time);
        tv_evaluation_bottom_time2 = findViewById(R.id.tv_evaluation_bottom_time2);
        iv_evaluation_status_4 = findViewById(R.id.iv_evaluation_status_4);
        iv_evaluation_jump_4 = findViewById(R.id.iv_evaluation_jump_4);
        tv_evaluation_4_content = findViewById(R.id.tv_evaluation_4_content);
        tv_ealuation_top_header = findViewById(R.id.tv_ealuation_top_header);
        ImageView iv_evaluation_last = findViewById(R.id.iv_evaluation_last);
        ImageView iv_evaluation_again = findViewById(R.id.iv_evaluation_again);
        ImageView iv_evaluation_next = findViewById(R.id.iv_evaluation_next);
        iv_ealuation_top_dao = findViewById(R.id.iv_ealuation_top_dao);
        RelativeLayout li_ealuation_top_dao = findViewById(R.id.li_ealuation_top_dao);
        sl_ealuation_3 = findViewById(R.id.sl_ealuation_3);
        // bottom1 holds the exam controls and bottom2 the result actions. The response handlers
        // and the evaluator listener show one of them and hide the other.
        bottom1 = findViewById(R.id.bottom);
        bottom2 = findViewById(R.id.bottom2);
        iv_evaluation_status_4.setOnClickListener(this);
        iv_evaluation_jump_4.setOnClickListener(this);
        iv_evaluation_last.setOnClickListener(this);
        iv_evaluation_again.setOnClickListener(this);
        iv_evaluation_next.setOnClickListener(this);
        li_ealuation_top_dao.setOnClickListener(this);
        resultTextViewShiFan.setOnClickListener(this);
        resultTextViewWode.setOnClickListener(this);
    }

    /**
     * First step after permission is granted. It plays the question's instruction audio with a
     * progress ticker, then moves on to the reading countdown.
     */
    public void tiMuShuoMing() {
        tv_evaluation_bottom_time2.setVisibility(View.GONE);
        tv_evaluation_bottom_title.setText("题目说明");
        tv_evaluation_bottom_time.setText("");
        iv_evaluation_status_4.setVisibility(View.VISIBLE);
        iv_evaluation_jump_4.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_title.setVisibility(View.VISIBLE);
        iv_evaluation_jump_4.setImageResource(R.drawable.btn_skip_tsjk);
        iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
        // Watchdog: if the audio has not started within 8 seconds, message 1 opens the reload
        // dialog, which retries this method.
        handler.sendEmptyMessageDelayed(1, 8000);
        // The second callback runs when the audio is ready. It cancels the watchdog, starts the
        // mode-1 progress ticker and starts playback. The first callback runs when playback
        // finishes and switches to the 60-second reading countdown in mode 2.
        MediaManagerNew.playSound2(packlist.getData().getDemand_audio(), l -> {
            // Stops the mode-1 ticker. Without this, timeUtils would still cancel it, but the
            // label changes below would race with its last tick.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            iv_evaluation_status_4.setVisibility(View.INVISIBLE);
            tv_evaluation_bottom_title.setText("熟悉短文");
            tv_evaluation_bottom_time.setText("00:00");
            timeUtils(2);
        }, l -> {
            handler.removeCallbacksAndMessages(null);
            timeUtils(1);
            MediaManagerNew.start();
            tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Plays the "start recording" cue, then runs the purchase check. Recording begins only when
     * the check reports true.
     */
    public void tiShiYin1() {
        try {
            // Blocks the calling thread for half a second before the cue plays.
            TimeUnit.MILLISECONDS.sleep(500);
        } catch (Exception ignored) {
        }

        tv_evaluation_bottom_title.setText("开始录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time2.setVisibility(View.GONE);
        iv_evaluation_jump_4.setVisibility(View.INVISIBLE);
        iv_evaluation_status_4.setVisibility(View.INVISIBLE);
        // Clears any watchdog still pending, for example message 3 from the second playback, so it
        // cannot open a dialog during recording.
        handler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("kaishiluyin.mp3", mContext, l -> {
            Evaluation_4_New_MainBean.Data p = packlist.getData();
            JiKaoDeductUtilKt.determinePurchase(mContext, p.getIs_buy(), p.getIs_free(),
                    p.getTotal_free_count(), p.getFree_count(), dataBean, v, aBoolean -> {
                        if (aBoolean) {
                            kaiShiPinCe();
                        }
                        // The callback is a Kotlin function type that returns Unit, so the Java
                        // lambda returns null.
                        return null;
                    });
        });
    }

    //第1次播放录音前的提示音
    private void tishi1() {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning pixels.
        tv_evaluation_bottom_title.setTextSize(0, getResources().getDimension(R.dimen.txt_size_16));
        tv_evaluation_bottom_title.setText("第1次播放录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time2.setVisibility(View.GONE);
        iv_evaluation_jump_4.setVisibility(View.INVISIBLE);
        iv_evaluation_status_4.setVisibility(View.INVISIBLE);
        handler.removeCallbacksAndMessages(null);
        // The first passage playback starts only after the cue finishes.
        MediaManagerNew.playAssetsSound("tishi1.mp3", mContext, l -> {
            diYiCiBoFang();
        });
    }

    /**
     * Plays the cue before the second passage playback, then starts it.
     */
    private void tishi2() {
        tv_evaluation_bottom_title.setTextSize(0, getResources().getDimension(R.dimen.txt_size_16));
        tv_evaluation_bottom_title.setText("第2次播放录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time2.setVisibility(View.GONE);
        iv_evaluation_jump_4.setVisibility(View.INVISIBLE);
        iv_evaluation_status_4.setVisibility(View.INVISIBLE);
        handler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("tishi2.mp3", mContext, l -> {
            diErCiBoFang();
        });
    }

    /**
     * Plays the passage audio the first time, with a position/total ticker in mode 5, then
     * schedules the second playback.
     */
    public void diYiCiBoFang() {
        // Watchdog message 2 makes the reload dialog retry this method.
        handler.sendEmptyMessageDelayed(2, 8000);
        MediaManagerNew.playSound2(packlist.getData().getOrigin_text_audio(), l -> {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            tv_evaluation_bottom_title.setTextSize(0, getResources().getDimension(R.dimen.txt_size_16));
            tv_evaluation_bottom_title.setText("第1次播放录音");
            tv_evaluation_bottom_time.setVisibility(View.GONE);
            tv_evaluation_bottom_time2.setVisibility(View.GONE);
            iv_evaluation_jump_4.setVisibility(View.INVISIBLE);
            iv_evaluation_status_4.setVisibility(View.INVISIBLE);
            // Waits 3 seconds on mHandler2 before the second cue. Message 2 there means tishi2; it
            // does not collide with what 2 on handler, which is a separate Handler.
            mHandler2.sendEmptyMessageDelayed(2, 3000);
        }, l -> {
            // Runs when the audio is ready: cancels the watchdog, shows the pause and skip
            // buttons, and starts the mode-5 ticker along with playback.
            handler.removeCallbacksAndMessages(null);
            iv_evaluation_status_4.setVisibility(View.VISIBLE);
            iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
            iv_evaluation_jump_4.setVisibility(View.VISIBLE);
            tv_evaluation_bottom_title.setText("第1次播放录音");
            tv_evaluation_bottom_time.setVisibility(View.GONE);
            tv_evaluation_bottom_time2.setVisibility(View.VISIBLE);
            timeUtils(5);
            MediaManagerNew.start();
        });
    }

    /**
     * Second passage playback. It mirrors diYiCiBoFang, with watchdog message 3, ticker mode 6,
     * and mHandler2 message 3 leading to the recording cue 3 seconds after playback ends.
     */
    public void diErCiBoFang() {
        try {
            TimeUnit.MILLISECONDS.sleep(500);
        } catch (Exception ignored) {
        }
        handler.sendEmptyMessageDelayed(3, 8000);
        MediaManagerNew.playSound2(packlist.getData().getOrigin_text_audio(), l -> {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            tv_evaluation_bottom_title.setTextSize(0, getResources().getDimension(R.dimen.txt_size_16));
            tv_evaluation_bottom_title.setText("第2次播放录音");
            tv_evaluation_bottom_time.setVisibility(View.GONE);
            tv_evaluation_bottom_time2.setVisibility(View.GONE);
            iv_evaluation_jump_4.setVisibility(View.INVISIBLE);
            iv_evaluation_status_4.setVisibility(View.INVISIBLE);
            mHandler2.sendEmptyMessageDelayed(3, 3000);
        }, l -> {
            handler.removeCallbacksAndMessages(null);
            iv_evaluation_status_4.setVisibility(View.VISIBLE);
            iv_evaluation_jump_4.setVisibility(View.VISIBLE);
            iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
            tv_evaluation_bottom_title.setText("第2次播放录音");
            tv_evaluation_bottom_time.setVisibility(View.GONE);
            tv_evaluation_bottom_time2.setVisibility(View.VISIBLE);
            timeUtils(6);
            MediaManagerNew.start();
        });
    }

    /**
     * Watchdog handler. Every message it receives opens the reload dialog, and msg.what names the
     * step that failed to start. Returning false lets Handler.handleMessage run as well.
     */
    private final Handler handler = new Handler(msg -> {
        Evaluation_4_New_Activity.this.showErrorDialog(msg.what);
        return false;
    });


    private void showErrorDialog(final int what) {
        // Clears the other pending watchdogs, so one stalled step produces only one dialog.
        handler.removeCallbacksAndMessages(null);
        AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)//layout布局
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载").show();
        // Not cancelable, so the user has to choose reload or cancel.
        dialog.setCancelable(false);
        StarrySky.with().stopMusic();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            // 1 retries the instruction, 2 the first playback and 3 the second. Any other value
            // only closes the dialog.
            switch (what) {
                case 1://题目说明播放出错
                    tiMuShuoMing();
                    break;
                case 2://第一次播放录音出错
                    diYiCiBoFang();
                    break;
                case 3://第二次播放录音出错
                    diErCiBoFang();
                    break;
            }
            dialog.dismiss();
        });
        // Cancel closes the whole exam screen.
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
            finish();
        });
    }

    // 开始录音
    public void kaiShiPinCe() {
        // Cancels any pending watchdog before recording begins.
        handler.removeCallbacksAndMessages(null);
        tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_time2.setVisibility(View.GONE);
        iv_evaluation_jump_4.setVisibility(View.VISIBLE);
        // The mode-4 ticker fires at once. For example, answer_time 90 shows 01:29 on the first
        // tick, time becomes 1, and about 90 seconds later the tick that reaches 0 ends recording.
        timeUtils(4);
        // Shows an animated image in the skip button while recording. Its layout is shrunk to 35
        // dp high with no end margin; tiShiYin2 and nexTTitle restore wrap_content and a 10 dp
        // margin.
        GlideTry.glideTry(mContext, R.drawable.iv_evluation_gif_4, iv_evaluation_jump_4);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iv_evaluation_jump_4.getLayoutParams();
        layoutParams1.height = AppUtils.dp2px(35);
        layoutParams1.setMarginEnd(0);
        iv_evaluation_status_4.setVisibility(View.GONE);
        time = 0;
        // A new evaluator is created for each recording, and setParams configures it before
        // scoring.
        mIse = SpeechEvaluator.createEvaluator(mContext, null);
        setParams();
        // Recording starts only when the recorder is idle. In any other state the recorder is
        // stopped instead, and nothing is recorded on this call. The name "duanwenlangdu" matches
        // the wav path that scoring and the "my answer" button read.
        if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
            audioRecorder.createDefaultAudio("duanwenlangdu");
            audioRecorder.startRecord(null, mContext);
        } else {
            audioRecorder.stopRecord(mContext);
        }
    }

    /**
     * Runs after recording stops. It restores the skip button layout, plays the "stop recording"
     * cue and then starts scoring.
     */
    public void tiShiYin2() {
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iv_evaluation_jump_4.getLayoutParams();
        // -2 is LayoutParams.WRAP_CONTENT.
        layoutParams1.height = -2;
        layoutParams1.setMarginEnd(AppUtils.dp2px(10));
        tv_evaluation_bottom_title.setText("停止录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        MediaManagerNew.playAssetsSound("jieshuluyin.mp3", mContext, l -> {
            pingfening();
        });
    }

    private void pingfening() {
        tv_evaluation_bottom_title.setText("评分中");
        // This wait dialog stays in mDialog and is closed by onResult or onError of the evaluator
        // listener.
        mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
        Evaluation_score();
    }

    /**
     * Starts a one-second ticker for the given mode, cancelling any earlier one so that two
     * tickers never change the countdowns together.
     */
    public void timeUtils(final int type) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        final Runnable updateUI = () -> updateUIText(type);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so each tick is posted to the UI
                // thread before it touches views or fields.
                runOnUiThread(updateUI);
            }
        };
        // A delay of 0 gives an immediate first tick, which is why the countdowns drop by one the
        // moment a mode starts.
        mTimer.schedule(timerTask, 0, 1000);
    }

    public void updateUIText(int type) {
        // Stored before the switch, so onClick sees the mode of the latest tick even when that
        // tick ends the mode.
        timetype = type;
        switch (type) {
            case 1:
                tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                break;
            case 2:
                // Example: from 60, the ticks show 00:59 down to 00:00, and the 61st tick drops
                // the value to -1 and ends the countdown. The skip button sets -1, so the next
                // tick reaches -2 and ends it the same way.
                read_time--;
                if (read_time < 0) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    // When the question has listening, the next step is the cue for the first
                    // playback; otherwise it is the recording cue.
                    if (is_listen == 1) {
                        tishi1();
                    } else {
                        tiShiYin1();
                    }
                } else {
                    tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(read_time));
                }
                break;
            case 3:
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()));
                break;
            case 4://做题的时间
                time++;
                answer_time--;
                tv_evaluation_bottom_title.setText("录音中 ...");
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(answer_time));
                // Ends recording only when a ticker is still set. The check on mTimer keeps
                // jieShudati from running twice for the same recording.
                if (answer_time <= 0) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                        jieShudati();
                    }
                }
                break;
            case 5://第一次播放录音
                // Modes 5 and 6 both show the current position over the total length in the second
                // time view.
                tv_evaluation_bottom_time2.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
            case 6://第二次播放录音
                tv_evaluation_bottom_time2.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                break;
        }
    }

    //录音结束
    public void jieShudati() {
        // Stops the recording ticker so no later tick calls back into this method.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The recorder is stopped before the end cue and scoring, which read the wav file it
        // writes.
        audioRecorder.stopRecord(mContext);
        iv_evaluation_status_4.setVisibility(View.INVISIBLE);
        iv_evaluation_jump_4.setVisibility(View.INVISIBLE);
        iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
        tiShiYin2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                spokenTextInfo(stringList.get(Cpostion));
            } else {
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == 1) {
                packlist.getData().setIs_buy(1);
                tiShiYin1();
            } else {
                finish();
            }
        } else if (requestCode == 3) {
            if (resultCode == 1) {
                tiShiYin1();
            } else {
                finish();
            }
        }
    }

    /**
     * The text sent to the evaluator is the passage under a "[content]" header. The saved
     * recording is fed in through writeAudio, which matches audio_source -1 in setParams. If
     * startEvaluating fails or the recording cannot be read, it is handled as a failed evaluation.
     */
    private void Evaluation_score() {
        String text = "[content]\n" + tv_evaluation_4_content.getText().toString(); // 待评测的短文
        int ret = mIse.startEvaluating(text, null, mEvaluatorListener);
        if (ret != 0) {
            ToastUtil.showShort(mContext, "识别失败,错误码：" + ret);
            mEvaluatorListener.onError(new SpeechError(ret));
        } else {
            // The same file name the recorder was given in kaiShiPinCe.
            String st_path = mContext.getExternalFilesDir(null).getPath() + "/beisu100/wav" + "/" + "duanwenlangdu.wav";
            byte[] audioData = FucUtil.readAudioMp3File(mContext, st_path);
            if (audioData != null) {
                try {
                    new Thread();
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                // The whole recording is written in one call. stopEvaluating then ends the input,
                // so the final result arrives in onResult with isLast true.
                mIse.writeAudio(audioData, 0, audioData.length);
                mIse.stopEvaluating();
            } else {
                ToastUtil.showShort(mContext, "录音获取失败");
                // The session is cancelled and the error path runs, which shows a zero score and
                // closes the wait dialog.
                mIse.cancel();
                mEvaluatorListener.onError(new SpeechError(ret));
            }
        }
    }

    private final EvaluatorListener mEvaluatorListener = new EvaluatorListener() {

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the final result is parsed; partial results are ignored.
            if (isLast) {
                Log.e(TAG, "onResult:" + result.getResultString());
                StringBuilder builder = new StringBuilder();
                // Rewrites the rejection flag to false so the parser reads the result as a normal
                // one and still produces scores.
                builder.append(result.getResultString().replace("is_rejected=\"true\"", "is_rejected=\"false\""));
                if (!TextUtils.isEmpty(builder)) {
                    XmlResultParser resultParser = new XmlResultParser();
                    Result result1 = resultParser.parse(builder.toString(), false);
                    // The sentence score is treated as a percentage: it is divided by 100 below. A
                    // score of 0 or less shows the "read correctly" prompt and hides the word
                    // details.
                    int sentencescore = Utils.SentenceScore(result1.toString());
                    TextView textViewDefen = (TextView) findViewById(R.id.textviewDefen);
                    re_main_header.setVisibility(View.VISIBLE);
                    if (sentencescore > 0) {
                        String aa = result1.toString();
                        // Keeps the text from the "单词评分：" label onward, since substring(0,
                        // idx).length() equals idx, and removes the four detection notices. The
                        // label must be present; if indexOf returns -1, substring(0, -1) throws.
                        String sb = aa.substring(aa.substring(0, aa.indexOf("单词评分：")).length())
                                .replace("系统检测到【增读】，您有多读的单词~", "")
                                .replace("系统检测到【漏读】，某些单词没有读~", "")
                                .replace("系统检测到【回读】，某些单词有重复读的情况~", "")
                                .replace("系统检测到【替换】，某些单词错读成其它单词~", "");
                        SpannableStringBuilder style = Utils.Sentence3(sb);
                        // Drops the first five characters. The text passed to Sentence3 starts
                        // with the five-character "单词评分：" label, and textViewDefen shows its own
                        // label instead.
                        style.replace(0, 5, "");
                        resultTextViewContent.setText(style);
                        textViewDefen.setVisibility(View.VISIBLE);
                        textViewDefen.setText("单词得分：");
                        resultTextViewContent.setVisibility(View.VISIBLE);
                    } else {
                        textViewDefen.setVisibility(View.VISIBLE);
                        textViewDefen.setText("请正确朗读");
                        resultTextViewContent.setVisibility(View.GONE);
                    }
                    DecimalFormat df = new DecimalFormat("#.#");
                    // Scales the percentage by the question's point value. For example, 80 with a
                    // score of "5" gives 4.0, shown as "4", and 85 gives 4.25, shown as "4.2"
                    // because DecimalFormat rounds half-even. A non-numeric score string makes
                    // parseFloat throw.
                    String formattedScore = df.format((sentencescore / 100f) * Float.parseFloat(packlist.getData().getScore()));
                    resultTextViewTotalScore.setText("本题总得分: " + formattedScore);
                    DialogWhiteUtils.closeDialog(mDialog);
                    bottom2.setVisibility(View.VISIBLE);
                    bottom1.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            ToastUtil.showShort(getApplicationContext(), "评测出错：" + error.getErrorCode());
            Log.e(TAG, "error:" + error.getErrorCode());
            DialogWhiteUtils.closeDialog(mDialog);
            bottom2.setVisibility(View.VISIBLE);
            bottom1.setVisibility(View.INVISIBLE);
            resultTextViewTotalScore.setText("本题总得分: 0");
            re_main_header.setVisibility(View.VISIBLE);
            TextView textViewDefen = (TextView) findViewById(R.id.textviewDefen);
            textViewDefen.setVisibility(View.VISIBLE);
            resultTextViewContent.setVisibility(View.GONE);
            textViewDefen.setText("请正确朗读");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle arg3) {
        }

        @Override
        public void onBeginOfSpeech() {
            Log.e(TAG, "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            Log.e(TAG, "evaluator stoped");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.e(TAG, "返回音频数据：" + data.length);
        }
    };

    /**
     * 参数设置
     */
    private void setParams() {
        mIse.setParameter("text_encoding", "utf-8");//文本编码格式
        mIse.setParameter("vad_enable", "0");//是否开启前端点检测[0 | 1]
        mIse.setParameter("speech_timeout", "-1");//录音音频的最长时间[-1 | 0]
        mIse.setParameter("result_level", "complete");//评测结果等级：complete/sentence/word
        mIse.setParameter("sub", "ise");//评测服务
        mIse.setParameter("language", "en_us");//语言：en_us/zh_cn
        mIse.setParameter("ent", "en_vip");//评测引擎类型
        mIse.setParameter("plev", "0");
        mIse.setParameter("category", "read_sentence");//评测题型
        mIse.setParameter("audio_source", "-1");//音频由 writeAudio 写入
    }

    /**
     * Loads one question by id and resets the per-question state. After the purchase check passes,
     * it starts the permission request and the audio chain.
     */
    public void spokenTextInfo(final String Bid) {
        // A new wait dialog opens only when the activity is not finishing and none is already held
        // in mDialog.
        if (!isFinishing()) {
            if (mDialog == null) {
                mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("id", Bid);
        params.put("type", type);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.NEW_LISTENING_EXAM_CONTENT_LIST;
        GetBuilder getBuilder = OkHttpUtils.get();//创建get对象
        getBuilder.url(url)//请求地址
                .params(params)//添加请求参数
                .headers(headers)//添加请求头
                .build()//提交
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        DialogWhiteUtils.closeDialog(mDialog);
                        // Clears the reference so the next call can open a new dialog.
                        mDialog = null;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Resets the pause flag and both countdowns for the new question.
                        zanting = false;
                        read_time = 60;
                        answer_time = 90;
                        packlist = gson.fromJson(response, Evaluation_4_New_MainBean.class);
                        int ret = packlist.getCode();
                        // 2000 is success. 1001 and 2099 both clear the login through HttpUtils
                        // and show the matching re-login dialog. Any other code shows the server's
                        // message.
                        if (ret == 2000) {
                            tv_ealuation_top_header.setText((Cpostion + 1) + "、" + packlist.getData().getDemand() + "（本题" + packlist.getData().getScore() + "分）");
                            tv_ealuation_top_dao.setText((Cpostion + 1) + "/" + totalList);
                            tv_evaluation_bottom_title.setText("题目说明");
                            SharepUtils.setEvaluation_Num(mContext, Cpostion);
                            tv_evaluation_4_content.setText(packlist.getData().getOrigin_text());
                            context_audio = packlist.getData().getOrigin_text_audio();
                            context_text = packlist.getData().getOrigin_text();
                            is_listen = packlist.getData().getIs_listen();
                            v = packlist.getData().getV();
                            // A true result shows the exam bar and requests the audio permission.
                            // A false result hides both bars, so the question cannot be started.
                            JiKaoDeductUtilKt.determinePurchaseStart(mContext, packlist.getData().getIs_buy(), packlist.getData().getIs_free(), dataBean,
                                    aBoolean -> {
                                        if (aBoolean) {
                                            bottom2.setVisibility(View.INVISIBLE);
                                            bottom1.setVisibility(View.VISIBLE);
                                            checkPermission();
                                        } else {
                                            bottom2.setVisibility(View.INVISIBLE);
                                            bottom1.setVisibility(View.INVISIBLE);
                                        }
                                        return null;
                                    });
                        } else if (ret == 1001) {
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(Evaluation_4_New_Activity.this, "请先登录", 1);
                        } else if (ret == 2099) {
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(Evaluation_4_New_Activity.this, "检测到账号在其他设备登录，请重新登录", 1);
                        } else {
                            ToastUtil.showShort(mContext, packlist.getMsg());
                        }
                        // Closes the wait dialog half a second after any response, whatever the
                        // code.
                        mHandler2.sendEmptyMessageDelayed(1, 500);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resources are released only when the activity is actually finishing, not when it is
        // merely paused.
        if (isFinishing()) {
            MediaManagerNew.pause();
            MediaManagerNew.release();
            DialogWhiteUtils.closeDialog(mDialog);
            handler.removeCallbacksAndMessages(null);
            // Removing both handlers' messages stops a delayed step or watchdog from running on a
            // closed screen.
            mHandler2.removeCallbacksAndMessages(null);
            mDialog = null;
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (audioRecorder.getStatus() != AudioRecorder.Status.STATUS_NO_READY) {
                audioRecorder.stopRecord(mContext);
            }
            if (mIse != null) {//销毁
                mIse.destroy();
                mIse = null;
            }

        }
    }

    /**
     * Runs delayed steps on the main thread. Message 1 closes the wait dialog, 2 plays the
     * second-playback cue, and 3 plays the recording cue.
     */
    private final Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DialogWhiteUtils.closeDialog(mDialog);
            } else if (msg.what == 2) {
                tishi2();
            } else if (msg.what == 3) {
                tiShiYin1();
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.li_ealuation_top_dao:
                // Continues only when Util.isFastClick returns true and the question list has
                // loaded.
                if (!Util.isFastClick() || stringList == null) {
                    return;
                }
                iv_ealuation_top_dao.setImageResource(R.drawable.iv_evaluation_zhankai);
                mPopwindow = new EvaluationPopWindowNew(this, stringList.size(), p -> {
                    // Reloads only when the chosen id differs from the current one, so picking the
                    // current question does nothing.
                    if (!stringList.get(Cpostion).equals(stringList.get(p))) {
                        Cpostion = p;
                        nexTTitle(Cpostion);
                    }
                });
                // Devices below API 24 use the one-argument showAsDropDown; newer ones pass
                // explicit zero offsets.
                if (Build.VERSION.SDK_INT < 24) {
                    //自适应显示
                    mPopwindow.showAsDropDown(view);
                } else {
                    //适应 android 7.0
                    mPopwindow.showAsDropDown(view, 0, 0);
                }
                mPopwindow.setOnDismissListener(() -> {
                    iv_ealuation_top_dao.setImageResource(R.drawable.iv_evaluation_zhankai);
                    // Restores the window background alpha to fully opaque when the popup closes.
                    mPopwindow.backgroundAlpha((Activity) mContext, 1f);
                });
                break;
            case R.id.iv_evaluation_again:
                // Restarts the current question from the beginning and scrolls the passage back to
                // the top.
                nexTTitle(Cpostion);
                sl_ealuation_3.scrollTo(0, 0);
                break;
            case R.id.iv_evaluation_last:
                if (Cpostion < 1) {
                    ToastUtil.showShort(mContext, "已经是第一题了");
                    return;
                }
                Cpostion--;
                nexTTitle(Cpostion);
                break;
            case R.id.iv_evaluation_next:
                if (stringList == null) {
                    return;
                }
                if (Cpostion < stringList.size() - 1) {
                    Cpostion++;
                    nexTTitle(Cpostion);
                } else {
                    ToastUtil.showShort(mContext, "已经是最后一题了");
                }
                break;
            case R.id.resultTextViewShiFan:
                // Opens the sample reading, which uses the question's passage audio and text.
                Intent intent = new Intent(mContext, Evaluation_4_video_old_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("context_audio", context_audio);
                bundle.putString("context_text", context_text);
                bundle.putString("title", "示范读音");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.resultTextViewWode:
                Intent intentt = new Intent(mContext, Evaluation_4_video_old_Activity.class);
                Bundle bundle2 = new Bundle();
                // Opens the learner's own recording, from the same wav path that recording and
                // scoring use.
                bundle2.putString("context_audio", mContext.getExternalFilesDir(null).getPath() + "/beisu100/wav" + "/" + "duanwenlangdu.wav");
                bundle2.putString("context_text", context_text);
                bundle2.putString("title", "我的回答");
                intentt.putExtras(bundle2);
                startActivity(intentt);
                break;
            case R.id.iv_evaluation_jump_4:
                // Skip always cancels the pending watchdog first. Modes 1, 5 and 6 act only while
                // audio is playing or paused.
                handler.removeCallbacksAndMessages(null);
                switch (timetype) {
                    case 1:
                        // Skipping the instruction stops it and starts the reading countdown right
                        // away.
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            iv_evaluation_status_4.setVisibility(View.INVISIBLE);
                            tv_evaluation_bottom_title.setText("熟悉短文");
                            tv_evaluation_bottom_time.setText("00:00");
                            timeUtils(2);
                        }
                        break;
                    case 2:
                        // Makes the next tick end the countdown. If the user had paused, the
                        // ticker is restarted so that tick actually happens.
                        read_time = -1;
                        if (zanting) {
                            timeUtils(timetype);
                            zanting = false;
                        }
                        break;
                    case 4://录音计时
                        // Makes the next mode-4 tick end recording through jieShudati, restarting
                        // the ticker first if it was paused.
                        answer_time = -1;
                        if (zanting) {
                            timeUtils(timetype);
                            zanting = false;
                        }
                        break;
                    case 5://跳第一次播放录音
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            tishi2();
                        }
                        break;
                    case 6://跳第二次播放录音
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            tiShiYin1();
                        }
                        break;
                }
                break;
            case R.id.iv_evaluation_status_4:
                // During the reading countdown only the ticker is paused and resumed, because no
                // audio is playing.
                if (timetype == 2) {//熟悉短文倒计时的时候
                    if (!zanting) {
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        iv_evaluation_status_4.setImageResource(R.drawable.btn_play_tingshuojikao);
                        zanting = true;
                    } else {
                        timeUtils(timetype);
                        iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
                        zanting = false;
                    }
                } else {
                    // In the playback modes, pause stops both the player and the ticker. Resume
                    // restarts the ticker in the same mode and then the player.
                    if (MediaManagerNew.isplaying()) {
                        MediaManagerNew.pause();
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        iv_evaluation_status_4.setImageResource(R.drawable.btn_play_tingshuojikao);
                        zanting = true;
                    } else {
                        zanting = false;
                        timeUtils(timetype);
                        iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
                        if (timetype != 2) {//不是熟悉短文倒计时
                            MediaManagerNew.start();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the ids of the questions for this type. On success it stores them, shows the
     * position as (index + 1)/total and loads the question at Cpostion, which is 0 on first load.
     */
    public void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.NEW_LISTENING_EXAM_TOPLIST;
        GetBuilder getBuilder = OkHttpUtils.get();//创建get对象
        getBuilder.url(url)//请求地址
                .params(params)//添加请求参数
                .headers(headers)//添加请求头
                .build()//提交
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The code is read from the parsed body; if the body does not parse, etn
                        // is null and this line throws.
                        EvaluationTypeNew etn = gson.fromJson(response, EvaluationTypeNew.class);
                        if (etn.getCode() == 2000) {
                            stringList = etn.getData();
                            SharepUtils.setEvaluation_Num(mContext, Cpostion);
                            totalList = etn.getData().size();
                            tv_ealuation_top_dao.setText((Cpostion + 1) + "/" + totalList);
                            spokenTextInfo(stringList.get(Cpostion));
                        } else {
                            ToastUtil.showShort(getApplicationContext(), etn.getMsg());
                        }
                    }
                });
    }

    /**
     * Tears down everything of the current question before loading the one at index i. Callers
     * update Cpostion first.
     */
    private void nexTTitle(int i) {
        // The evaluator is destroyed so that the new question's recording gets a fresh one in
        // kaiShiPinCe.
        if (mIse != null) {//销毁
            mIse.destroy();
            mIse = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iv_evaluation_jump_4.getLayoutParams();
        layoutParams1.height = -2;
        layoutParams1.setMarginEnd(AppUtils.dp2px(10));
        iv_evaluation_jump_4.setVisibility(View.GONE);
        iv_evaluation_status_4.setVisibility(View.GONE);
        re_main_header.setVisibility(View.GONE);
        // Clearing both handlers stops a stale watchdog or delayed step from the old question
        // running into the new one.
        handler.removeCallbacksAndMessages(null);
        mHandler2.removeCallbacksAndMessages(null);
        if (audioRecorder.getStatus() != AudioRecorder.Status.STATUS_NO_READY) {
            audioRecorder.stopRecord(mContext);
        }
        // Releases the player so that audio of the old question cannot finish and start the next
        // step of the old flow.
        MediaManagerNew.release();
        spokenTextInfo(stringList.get(i));
    }

    /**
     * Requests the audio permission. The instruction audio starts only when every requested
     * permission is granted.
     */
    public void checkPermission() {
        XXPermissions.with(this).permission(Constant.AUDIO).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {//已授权
                if (all) {
                    tiMuShuoMing();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {//被拒绝
                DialogWhiteUtils.closeDialog(mDialog);
                // A permanent denial leads to the settings dialog; otherwise a toast is shown. In
                // both cases the wait dialog is closed first.
                if (never) {
                    showSettingDialog(permissions);
                } else {
                    Toast.makeText(mContext, "录音权限申请失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the user to allow recording. Confirm opens the app's permission settings page through
     * XXPermissions, and cancel only closes the dialog.
     */
    private void showSettingDialog(final List<String> permissions) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.payactivity_rechargealert)//layout布局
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
