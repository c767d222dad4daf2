/*
 * Runs one timed listen-and-retell exam item. It downloads the list of question ids, then one
 * question, and plays the instruction audio. Next come a reading countdown, two playbacks of the
 * source passage, a preparation countdown and up to a minute of recording. The recording is then
 * scored once per small problem with the speech evaluator, and the scaled best score is shown with
 * the reference answers. Phases are chained by media completion callbacks, two main-looper
 * Handlers and a single one-second Timer whose tick calls updateUIText with the phase number,
 * which is kept in timetype so the pause and skip buttons know what to act on. packlist holds the
 * current question and the per-problem results, and nexTTitle tears down the timer, recorder,
 * evaluator and pending messages before any other question is loaded.
 */
package com.jalririo.yingyudiandu.listeningexam.listeningchoose;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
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
import com.jalririo.yingyudiandu.listeningexam.bean.EvaluationTypeNew;
import com.jalririo.yingyudiandu.listeningexam.bean.Evaluation_7_New_MainBean;
import com.jalririo.yingyudiandu.listeningexam.bean.GoodListBean;
import com.jalririo.yingyudiandu.listeningexam.util.JiKaoDeductUtilKt;
import com.jalririo.yingyudiandu.listeningexam.util.MediaManagerNew;
import com.jalririo.yingyudiandu.listeningexam.widget.EvaluationPopWindowNew;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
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
 * Acts as the single click listener for the controls registered in initView, so onClick dispatches
 * on view id. Its fields form one mutable session state that every phase method reads and writes.
 * The Timer thread never touches them directly; it only posts work with runOnUiThread.
 */
public class Evaluation_7_New_Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Evaluation_7_Activity";

    private LinearLayout li_evaluation_1;
    private TextView resultTextViewTotalScore, resultTextViewAnswer, resultTextViewContent;
    private TextView tv_evaluation_bottom_title, tv_evaluation_bottom_time, tv_evaluation_bottom_time_0;
    private ImageView iv_evaluation_jump_4, iv_evaluation_status_4, iv_evaluation_submit;
    private Dialog mDialog;
    private TextView tv_evaluation_6_title_info, tv_evaluation_6_content_1;
    private TextView tv_first_content;
    private ConstraintLayout layout_viewlargerimage;
    private ImageView iv_evaluation_1_title_1, iv_evaluation_1_title;
    private TextView tv_ealuation_top_header, tv_ealuation_top_dao;
    private ImageView iv_ealuation_top_dao;
    private EvaluationPopWindowNew mPopwindow;
    private Evaluation_7_New_MainBean packlist;
    private List<String> stringList;
    private AudioRecorder audioRecorder;
    private SpeechEvaluator mIse;
    private View view_result;
    private Timer mTimer;
    /**
     * Countdown budgets in seconds for the reading, preparation and answering phases. Each tick of
     * their phase subtracts one before checking. The response handler in spokenTextInfo puts all
     * three back to 60 for every loaded question. Skipping a phase works by forcing the matching
     * value to -1 so the next tick ends it.
     */
    private int read_time = 60, ready_time = 60, answer_time = 60;
    /**
     * timetype is the phase number last handled by updateUIText, using the same numbers timeUtils
     * takes; 0 means no phase, as set by nexTTitle. time counts the ticks spent in the answering
     * phase and is zeroed when recording starts.
     */
    private int timetype = 0, time = 0;
    /**
     * True while the user has paused playback with the status button. The skip handler accepts a
     * paused player as well as a playing one, so a paused phase can still be skipped.
     */
    private Boolean zanting = false;
    /**
     * type is sent as a query parameter with both requests and stays "1" when the launching intent
     * has none. title_id holds the id of the question currently shown and is reused when
     * onActivityResult asks for a reload.
     */
    private String type = "1", title, title_id;
    /**
     * Index of the current question inside stringList. It drives the "n/total" header and is
     * stored through SharepUtils each time a question loads.
     */
    private int Cpostion = 0;
    private int totalList = 0;
    /**
     * Product info parsed from the goodInfoJson extra. It stays null when the extra is missing,
     * empty or fails to parse, and it is passed unchanged to both purchase checks.
     */
    private GoodListBean.Data dataBean = null;
    /**
     * bottom1 is the bar shown while an attempt runs, and bottom2 replaces it once scoring
     * finishes. When the start-of-question purchase check answers false, both are hidden.
     */
    private View bottom1;
    private View bottom2;
    /**
     * Copied from the question data on each load and handed to the purchase check made before
     * recording starts.
     */
    private int v = 0;

    /**
     * Reads the optional extras before building the view, because initView sets the toolbar title
     * from title. Any exception while reading or parsing the extras is swallowed, which leaves the
     * defaults in place. The question list is requested last so that the views its response fills
     * already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_7_new);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置屏幕常亮。
        Bundle bundle = getIntent().getExtras();
        try {
            if (bundle != null && bundle.containsKey("type")) {
                type = bundle.getString("type");
            }
            if (bundle != null && bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle != null && bundle.containsKey("goodInfoJson")) {
                String goodInfoJson = bundle.getString("goodInfoJson");
                if (StringUtils.isNotEmptypro(goodInfoJson)) {
                    dataBean = new Gson().fromJson(goodInfoJson, GoodListBean.class).getData();
                }
            }
        } catch (Exception e) {

        }
        initView();
        //创建一个AudioRecorder实例
        audioRecorder = AudioRecorder.getInstance();
        getList();

    }


    /**
     * Looks up the views kept in fields and registers this activity as the click handler for the
     * pause, skip, submit, previous, retry, next, question-picker and my-answer controls. The
     * image panel starts hidden and becomes visible only once a question image has actually
     * loaded.
     */
    private void initView() {
        tv_ealuation_top_dao = findViewById(R.id.tv_ealuation_top_dao);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        view_result = findViewById(R.id.view_result);
        resultTextViewTotalScore = (TextView) findViewById(R.id.resultTextViewTotalScore);

        resultTextViewAnswer = (TextView) findViewById(R.id.resultTextViewAnswer);
        resultTextViewContent = (TextView) findViewById(R.id.resultTextViewContent);
        TextView resultTextViewDuyin = (TextView) findViewById(R.id.resultTextViewDuyin);


        tv_evaluation_bottom_title = (TextView) findViewById(R.id.tv_evaluation_bottom_title);
        li_evaluation_1 = (LinearLayout) findViewById(R.id.li_evaluation_1);
        tv_evaluation_bottom_time = (TextView) findViewById(R.id.tv_evaluation_bottom_time);
        tv_evaluation_bottom_time_0 = (TextView) findViewById(R.id.tv_evaluation_bottom_time_0);
        iv_evaluation_status_4 = (ImageView) findViewById(R.id.iv_evaluation_status_4);
        iv_evaluation_jump_4 = (ImageView) findViewById(R.id.iv_evaluation_jump_4);
        iv_evaluation_submit = (ImageView) findViewById(R.id.iv_evaluation_submit);
        iv_evaluation_submit.setVisibility(View.INVISIBLE);
        tv_evaluation_6_content_1 = (TextView) findViewById(R.id.tv_evaluation_6_content_1);
        tv_evaluation_6_title_info = (TextView) findViewById(R.id.tv_evaluation_6_title_info);
        tv_first_content = (TextView) findViewById(R.id.tv_first_content);
        layout_viewlargerimage = (ConstraintLayout) findViewById(R.id.layout_viewlargerimage);
        iv_evaluation_1_title = (ImageView) findViewById(R.id.iv_evaluation_1_title);
        layout_viewlargerimage.setVisibility(View.GONE);

        tv_ealuation_top_header = (TextView) findViewById(R.id.tv_ealuation_top_header);
        ImageView iv_evaluation_last = (ImageView) findViewById(R.id.iv_evaluation_last);
        ImageView iv_evaluation_again = (ImageView) findViewById(R.id.iv_evaluation_again);
        ImageView iv_evaluation_next = (ImageView) findViewById(R.id.iv_evaluation_next);
        iv_ealuation_top_dao = (ImageView) findViewById(R.id.iv_ealuation_top_dao);
        RelativeLayout li_ealuation_top_dao = (RelativeLayout) findViewById(R.id.li_ealuation_top_dao);
        bottom1 = findViewById(R.id.bottom);
        bottom2 = findViewById(R.id.bottom2);
        iv_evaluation_status_4.setOnClickListener(this);
        iv_evaluation_jump_4.setOnClickListener(this);
        iv_evaluation_submit.setOnClickListener(this);
        iv_evaluation_last.setOnClickListener(this);
        iv_evaluation_again.setOnClickListener(this);
        iv_evaluation_next.setOnClickListener(this);
        li_ealuation_top_dao.setOnClickListener(this);
        resultTextViewDuyin.setOnClickListener(this);
    }


    /**
     * Main-thread handler for delayed steps. what 1 closes the wait dialog after a question loads,
     * what 2 moves from the first to the second passage playback, and what 3 starts the
     * preparation countdown. nexTTitle and onPause clear it so that a pending step cannot fire on
     * the next question or after the activity finishes.
     */
    private final Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DialogWhiteUtils.closeDialog(mDialog);
            } else if (msg.what == 2) {
                tishi2();
            } else if (msg.what == 3) {
                timeUtils(5);
            }
        }
    };

    //结束全部
    public void jieShuQuanbu() {
        // Builds the result panel after every small problem has been through the evaluator. The
        // best total_score across all problems is what counts. Problems whose result is null are
        // ignored, so if none scored, the best stays 0.
        DialogWhiteUtils.closeDialog(mDialog);
        //获取最高分数
        float zuigao = 0;
        for (int i = 0; i < packlist.getData().getSmall_problem().size(); i++) {
            Result resultBean = packlist.getData().getSmall_problem().get(i).getResultBean();
            if (resultBean != null) {
                if (zuigao < resultBean.total_score) {
                    zuigao = resultBean.total_score;
                }
            }
        }
        //最后单项题目实际得分 = 听录测试结果得分/5*单项题目总分
        view_result.setVisibility(View.VISIBLE);
        // Treats the best score as out of 5 and scales it to the question's own points. For
        // example, a best of 4.2 with getScore() "10" gives 4.2 / 5 = 0.84, then 0.84 × 10 = 8.4
        // points.
        float baoliu01 = zuigao / 5;
        baoliu01 = baoliu01 * Float.parseFloat(packlist.getData().getScore());
        // Rounds to one decimal through a US-locale pattern so the text uses a dot and parses back
        // with parseDouble; values under 1 come out like ".4", which still parses.
        // stripTrailingZeros then drops a zero tenths digit, so 9.0 is shown as "9" while 8.4
        // stays "8.4".
        float resultTextViewTotalScoreScore = (float) Double.parseDouble(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(baoliu01));
        resultTextViewTotalScore.setText("本题总得分: " + new BigDecimal(String.valueOf(resultTextViewTotalScoreScore)).stripTrailingZeros().toPlainString());
        // Answer numbers run on across problems instead of restarting. With two options in the
        // first problem and three in the second, they are labelled 1 to 5.
        int valueposition = 0;
        StringBuilder anserStr = new StringBuilder();
        for (int i = 0; i < packlist.getData().getSmall_problem().size(); i++) {
            List<Evaluation_7_New_MainBean.Option> optionlist = packlist.getData().getSmall_problem().get(i).getOption();
            for (int j = 0; j < packlist.getData().getSmall_problem().get(i).getOption().size(); j++) {
                valueposition = valueposition + 1;
                if (j != packlist.getData().getSmall_problem().get(i).getOption().size() - 1) {
                    anserStr.append("答案").append(valueposition).append("：").append(optionlist.get(j).getContent()).append("\n\n");
                } else {
                    anserStr.append("答案").append(valueposition).append("：").append(optionlist.get(j).getContent());
                }
            }
        }
        resultTextViewAnswer.setText(anserStr);
        resultTextViewContent.setText(packlist.getData().getOrigin_text());
        li_evaluation_1.setVisibility(View.VISIBLE);
    }


    //题目说明
    public void tiMuShuoMing() {
        // Phase 1 shows the instructions state and plays the question's instruction audio. The
        // 8-second message on handler acts as a load timeout that opens the retry dialog with what
        // 1. The prepared callback removes it before starting the progress ticker and playback, so
        // only audio that is not prepared within 8 seconds raises the dialog.
        tv_evaluation_bottom_title.setText("题目说明");
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        tv_evaluation_bottom_time.setText("");
        tv_evaluation_bottom_time_0.setVisibility(View.GONE);
        iv_evaluation_status_4.setVisibility(View.VISIBLE);
        iv_evaluation_jump_4.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_title.setVisibility(View.VISIBLE);
        iv_evaluation_jump_4.setImageResource(R.drawable.btn_skip_tsjk);
        iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
        handler.sendEmptyMessageDelayed(1, 8000);
        MediaManagerNew.playSound2(packlist.getData().getDemand_audio(),
                mp -> {
                    // On completion the progress ticker is stopped and the reading countdown
                    // (phase 2) begins. Skipping phase 1 takes this same path.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    iv_evaluation_status_4.setVisibility(View.INVISIBLE);
                    tv_evaluation_bottom_title.setText("阅读要点提示");
                    timeUtils(2);
                },
                mediaPlayer -> {
                    handler.removeCallbacksAndMessages(null);
                    timeUtils(1);
                    MediaManagerNew.start();
                });
    }

    //音频加载超时时弹出错误提示
    private final Handler handler = new Handler(message -> {
        showErrorDialog(message.what);
        return false;
    });

    // 错误点击弹窗
    private void showErrorDialog(int position) {
        // Clears any other pending timeouts so a single failure raises only one retry dialog. The
        // dialog cannot be cancelled by back or outside taps, so the user must choose. Retry
        // reruns the step named by position; cancel closes the activity.
        handler.removeCallbacksAndMessages(null);
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                .show();
        dialog.setCancelable(false);
        // Also stops whatever StarrySky is playing while the dialog waits for a choice.
        StarrySky.with().stopMusic();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            switch (position) {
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


    /*第一次播放提示音*/
    private void tishi1() {
        // Announces the first playback of the passage with a bundled prompt sound, then hands over
        // to duYinPin1 when the prompt ends. The skip and pause buttons are hidden during the
        // prompt, and pending load timeouts are cleared first.
        iv_evaluation_jump_4.setVisibility(View.GONE);
        iv_evaluation_status_4.setVisibility(View.GONE);
        tv_evaluation_bottom_title.setText("第1次播放录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_0.setVisibility(View.GONE);
        handler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("tishi1.mp3", mContext,
                mp -> duYinPin1());
    }


    /**
     * Same as tishi1 but for the second playback. It is reached through mHandler2 what 2 three
     * seconds after the first playback ends, or directly by skipping phase 3.
     */
    private void tishi2() {
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        //设置字体大小
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        iv_evaluation_jump_4.setVisibility(View.GONE);
        iv_evaluation_status_4.setVisibility(View.GONE);
        tv_evaluation_bottom_title.setText("第2次播放录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_0.setVisibility(View.GONE);
        handler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("tishi2.mp3", mContext,
                mp -> duYinPin2());
    }


    //原文第一次朗读
    public void duYinPin1() {
        //延时
        try {
            // Waits half a second on the calling thread before starting playback. An interruption
            // is ignored and playback starts anyway.
            TimeUnit.MILLISECONDS.sleep(500);
        } catch (Exception e) {

        }
        // Load timeout with what 2, so a failure here retries duYinPin1 through the dialog. The
        // prepared callback below removes it.
        handler.sendEmptyMessageDelayed(2, 8000);
        MediaManagerNew.playSound2(packlist.getData().getOrigin_text_audio(), mp -> {
            //播放完成
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            //设置字体大小
            tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
            //控件都隐藏掉
            iv_evaluation_jump_4.setVisibility(View.GONE);
            iv_evaluation_status_4.setVisibility(View.GONE);
            tv_evaluation_bottom_title.setText("第1次播放录音");
            tv_evaluation_bottom_time.setVisibility(View.GONE);
            tv_evaluation_bottom_time_0.setVisibility(View.GONE);
            // Leaves a three-second gap before the second-playback prompt. nexTTitle and onPause
            // drop this pending message.
            mHandler2.sendEmptyMessageDelayed(2, 3000);
        }, mp -> {
            // The phase 3 ticker shows elapsed and total time of the passage while it plays.
            handler.removeCallbacksAndMessages(null);
            timeUtils(3);
            MediaManagerNew.start();
        });
    }

    //原文第二次朗读
    public void duYinPin2() {
        //延时
        try {
            TimeUnit.MILLISECONDS.sleep(500);
        } catch (Exception e) {

        }
        // Load timeout with what 3, retried through duYinPin2.
        handler.sendEmptyMessageDelayed(3, 8000);
        MediaManagerNew.playSound2(packlist.getData().getOrigin_text_audio(), mp -> {
            //播放完成
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            //设置字体大小
            tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
            //控件都隐藏掉
            iv_evaluation_jump_4.setVisibility(View.GONE);
            iv_evaluation_status_4.setVisibility(View.GONE);
            tv_evaluation_bottom_title.setText("第2次播放录音");
            tv_evaluation_bottom_time.setVisibility(View.GONE);
            tv_evaluation_bottom_time_0.setVisibility(View.GONE);
            // After three seconds, mHandler2 what 3 starts the preparation countdown (phase 5).
            mHandler2.sendEmptyMessageDelayed(3, 3000);
        }, mp -> {
            handler.removeCallbacksAndMessages(null);
            timeUtils(4);
            MediaManagerNew.start();
        });


    }


    //开始录音提示音
    public void tiShiYin1() {
        // Plays the start-recording prompt. When it ends, the purchase check is asked whether this
        // attempt may go ahead, using the question's buy and free-count fields, dataBean and v.
        // Recording starts only on a true answer. onActivityResult also comes back here for
        // request codes 2 and 3.
        iv_evaluation_jump_4.setVisibility(View.GONE);
        tv_evaluation_bottom_title.setText("开始录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_0.setVisibility(View.GONE);
        handler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("kaishiluyin.mp3", mContext, mp -> {
            Evaluation_7_New_MainBean.Data data = packlist.getData();
            JiKaoDeductUtilKt.determinePurchase(mContext, data.getIs_buy(), data.getIs_free(), data.getTotal_free_count(), data.getFree_count(), dataBean,
                    v,
                    aBoolean -> {
                        if (aBoolean) {
                            kaiShiPinCe();
                        }
                        return null;
                    });
        });
    }


    //开始测试
    public void kaiShiPinCe() {
        // Phase 6 creates a fresh evaluator for this attempt and starts the answer countdown. It
        // also turns the skip button into an animated recording indicator, 35dp high with no end
        // margin; tiShiYin2 and nexTTitle restore that layout.
        iv_evaluation_jump_4.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_time_0.setVisibility(View.GONE);
        //创建评测对象
        mIse = SpeechEvaluator.createEvaluator(mContext, null);
        //录音执行倒数
        timeUtils(6);
        GlideTry.glideTry(mContext, R.drawable.iv_evluation_gif_4, iv_evaluation_jump_4);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_evaluation_jump_4.getLayoutParams();
        layoutParams.height = AppUtils.dp2px(35);
        layoutParams.setMarginEnd(0);
        // Recording starts only when the recorder reports the not-ready state. In any other state
        // the call stops the recorder instead of starting a new recording.
        if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
            audioRecorder.createDefaultAudio("huatijianshu");
            audioRecorder.startRecord2(null, mContext);
        } else {
            audioRecorder.stopRecord(mContext);
        }
        // Zeroed here so that time counts only this attempt's answer ticks.
        time = 0;
    }

    //停止录音提示音
    public void tiShiYin2() {
        // Restores the skip-button layout changed by kaiShiPinCe, then plays the stop-recording
        // prompt and starts scoring when it finishes.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_evaluation_jump_4.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.setMarginEnd(AppUtils.dp2px(10));
        tv_evaluation_bottom_title.setText("停止录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        MediaManagerNew.playAssetsSound("jieshuluyin.mp3", mContext, mp -> pingfening());
    }


    /**
     * Shows a blocking wait dialog, resets the scoring cursor serials to 0 and stores each
     * problem's evaluation text before the first evaluation starts. All texts must exist
     * beforehand because the listener moves on to the next problem by itself.
     */
    private void pingfening() {
        tv_evaluation_bottom_title.setText("评分中");
        mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
        packlist.getData().setSerials(0);
        for (int j = 0; j < packlist.getData().getSmall_problem().size(); j++) {
            StringBuilder nEvaluationStringBuilder = getEvaText(j);
            packlist.getData().getSmall_problem().get(j).setEvaText(nEvaluationStringBuilder.toString());
        }
        //开始听评
        Evaluation_score(0);
    }


    /**
     * 计时器
     * int type  1 播放录音 2.阅读时长 3.原文第一次播放 4.原文第二次播放 5.最后准备答题  6. 答题时长
     */
    public void timeUtils(final int type) {
        // Only one ticker exists at a time. The previous Timer is cancelled before a new one
        // replaces it, so switching phases never leaves two tickers running.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // The task runs on the Timer's own thread and only posts updateUIText to the UI thread,
        // where all field and view changes happen. With zero delay and a one-second period, the
        // first tick comes immediately.
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(updateUI);
            }

            final Runnable updateUI = () -> updateUIText(type);
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }


    /**
     * Handles one tick for a phase. Playback phases 1, 3 and 4 only refresh the elapsed/total
     * display. Countdown phases 2, 5 and 6 subtract a second and move to the next step when they
     * run out.
     */
    public void updateUIText(int type2) {
        timetype = type2;
        switch (type2) {
            case 1:
                tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime())
                        + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                break;

            case 2:
                // Starting from 60, the immediate first tick shows 59. The tick that takes
                // read_time to -1 (the 61st, about 60 seconds in) cancels the ticker and plays the
                // first-playback prompt. When the skip button has set read_time to -1, the next
                // tick takes it to -2 and ends the phase the same way.
                read_time = read_time - 1;
                if (read_time < 0) {
                    if (null != mTimer) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    tishi1();
                } else {
                    tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(read_time));
                }
                break;

            case 3:
                iv_evaluation_jump_4.setVisibility(View.VISIBLE);
                iv_evaluation_status_4.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_time_0.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_time.setVisibility(View.INVISIBLE);
                tv_evaluation_bottom_title.setText("第1次播放录音");
                tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_14));
                tv_evaluation_bottom_time_0.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime())
                        + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                break;

            case 4:
                iv_evaluation_jump_4.setVisibility(View.VISIBLE);
                iv_evaluation_status_4.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_time_0.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_time.setVisibility(View.INVISIBLE);
                tv_evaluation_bottom_title.setText("第2次播放录音");
                tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_14));
                tv_evaluation_bottom_time_0.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime())
                        + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                break;

            case 5:
                // Preparation countdown after the second playback. It ends the same way as the
                // reading countdown and leads on to the start-recording prompt.
                ready_time = ready_time - 1;
                if (ready_time < 0) {
                    if (null != mTimer) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    tiShiYin1();
                } else {
                    tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
                    tv_evaluation_bottom_time_0.setVisibility(View.GONE);
                    iv_evaluation_status_4.setVisibility(View.INVISIBLE);
                    iv_evaluation_jump_4.setVisibility(View.VISIBLE);
                    tv_evaluation_bottom_title.setText("准备答题");
                    tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
                    tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(ready_time));
                }
                break;

            case 6:
                // The answer countdown tests <= 0, so from 60 the 60th tick, about 59 seconds
                // after recording starts, ends the answer. jieShudati is called only while a
                // ticker is still set, so a tick already queued after jieShudati has cancelled the
                // timer does nothing.
                time++;
                answer_time = answer_time - 1;
                tv_evaluation_bottom_title.setText("录音中 ...");
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(answer_time));
                if (answer_time <= 0) {
                    if (null != mTimer) {
                        mTimer.cancel();
                        mTimer = null;
                        jieShudati();
                    }
                }
                break;
        }
    }


    //结束答题
    public void jieShudati() {
        // Ends the answer phase, whether reached from the countdown, a skip or the status button.
        // It stops the ticker and the recording, hides both buttons, resets the pause icon and
        // plays the stop-recording prompt.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        audioRecorder.stopRecord(mContext);
        iv_evaluation_status_4.setVisibility(View.INVISIBLE);
        iv_evaluation_jump_4.setVisibility(View.INVISIBLE);
        iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
        tiShiYin2();
    }

    /**
     * Receives evaluation outcomes one small problem at a time. serials in the question data tells
     * which problem the current outcome belongs to. Each final result or error advances it and
     * starts the next evaluation until the last problem, after which the result view is built.
     */
    private final EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the final callback of an evaluation is handled. An empty result string stores
            // null, which jieShuQuanbu skips when picking the best score.
            if (isLast) {
                StringBuilder builder;
                builder = new StringBuilder();
                builder.append(result.getResultString());
                if (!TextUtils.isEmpty(builder)) {
                    Result resultBean = new XmlResultParser().parse2(builder.toString());
                    Log.d(TAG, builder.toString());
                    packlist.getData().getSmall_problem().get(packlist.getData().getSerials()).setResultBean(resultBean);
                } else {
                    packlist.getData().getSmall_problem().get(packlist.getData().getSerials()).setResultBean(null);
                }
                // Example with three problems: the results for serials 0 and 1 each start the next
                // evaluation. The result for serials 2 closes the wait dialog, swaps the bottom
                // bars and shows the final score.
                if (packlist.getData().getSerials() < packlist.getData().getSmall_problem().size() - 1) {
                    packlist.getData().setSerials((packlist.getData().getSerials() + 1));
                    //开始听评
                    Evaluation_score(packlist.getData().getSerials());
                } else {
                    DialogWhiteUtils.closeDialog(mDialog);
                    bottom2.setVisibility(View.VISIBLE);
                    bottom1.setVisibility(View.INVISIBLE);
                    //结束
                    jieShuQuanbu();
                }
            }
        }

        @Override
        public void onEndOfSpeech() {
            Log.e(TAG, "evaluator stoped");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.e(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onBeginOfSpeech() {
            Log.e(TAG, "evaluator begin");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        // Errors are shown as a toast, and then the loop advances or finishes just as after a
        // result, so one failure does not halt scoring. Evaluation_score also calls this directly
        // when an evaluation cannot start or the recording cannot be read.
        @Override
        public void onError(SpeechError error) {
            ToastUtil.showShort(getApplicationContext(), "评测出错：" + error.getErrorCode());

            if (packlist.getData().getSerials() < packlist.getData().getSmall_problem().size() - 1) {
                packlist.getData().setSerials((packlist.getData().getSerials() + 1));
                packlist.getData().getSmall_problem().get(packlist.getData().getSerials()).setResultBean(null);
                //开始听评
                Evaluation_score(packlist.getData().getSerials());
            } else {
                DialogWhiteUtils.closeDialog(mDialog);
                bottom2.setVisibility(View.VISIBLE);
                bottom1.setVisibility(View.INVISIBLE);
                //结束
                jieShuQuanbu();
            }


            if (error != null) {
                LogU.Le(TAG, "error:" + error.getErrorCode() + "," + error.getErrorDescription());
            } else {
                Log.d(TAG, "evaluator over");
            }
        }
    };


    /**
     * 开始全面评测
     */
    private void Evaluation_score(int po) {
        // Scores problem po against the single answer recording. Parameters are set again, and
        // that problem's stored text is passed as the reference. The outcome arrives later in
        // mEvaluatorListener, which makes the next call. A non-zero start code is reported through
        // the same listener's onError, so the chain still advances.
        setParams();
        String evaText = packlist.getData().getSmall_problem().get(po).getEvaText();
        LogU.Ld(TAG, evaText);
        //开始评测
        int ret = mIse.startEvaluating(evaText, null, mEvaluatorListener);
        if (ret != 0) {
            ToastUtil.showShort(mContext, "识别失败,错误码：" + ret);
            mEvaluatorListener.onError(new SpeechError(ret));
        } else {
            // The recording written by kaiShiPinCe under the name "huatijianshu" is read back from
            // this path and fed to the evaluator in one block; if the file cannot be read, the
            // evaluation started above is cancelled and handled as a failed one.
            String audioPath = mContext.getExternalFilesDir(null).getPath() + "/beisu100/wav/" + "huatijianshu.wav";
            byte[] audioData = FucUtil.readAudioMp3File(mContext, audioPath);
            if (null != audioData) {
                try {
                    Thread thread = new Thread();
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                // The whole file goes in as one write, and stopEvaluating then marks the end of
                // input so the evaluator can produce its final result.
                mIse.writeAudio(audioData, 0, audioData.length);
                mIse.stopEvaluating();
            } else {
                mIse.cancel();
                mEvaluatorListener.onError(new SpeechError(ret));
            }
        }
    }

    /**
     * Builds the reference text for problem j: a [topic] header, the question's first sentence as
     * item 1, the problem content as 1.1, each option numbered from 1.2 upward, and a closing
     * [keypoint] marker. With two options, the lines are "1. <first sentence>", "1.1. <content>",
     * "1.2. <option 1>" and "1.3. <option 2>".
     */
    private StringBuilder getEvaText(int j) {
        StringBuilder nEvaluationStringBuilder;
        nEvaluationStringBuilder = new StringBuilder();
        nEvaluationStringBuilder.append("[topic]");
        nEvaluationStringBuilder.append("\n");
        nEvaluationStringBuilder.append("1. ").append(packlist.getData().getFirst_sentence());
        nEvaluationStringBuilder.append("\n");
        nEvaluationStringBuilder.append("1.1. ").append(packlist.getData().getSmall_problem().get(j).getContent());
        nEvaluationStringBuilder.append("\n");
        for (int i = 0; i < packlist.getData().getSmall_problem().get(j).getOption().size(); i++) {
            nEvaluationStringBuilder.append("1.").append(i + 2).append(". ").append(packlist.getData().getSmall_problem().get(j).getOption().get(i).getContent());
            nEvaluationStringBuilder.append("\n");
        }
        nEvaluationStringBuilder.append("[keypoint]");
        return nEvaluationStringBuilder;
    }

    /**
     * 参数设置
     */
    private void setParams() {
        // Configures an English retell evaluation with complete results only. It runs before every
        // problem's evaluation, so each start uses the same settings.
        mIse.setParameter("text_encoding", "utf-8");
        //设置评测时静音检测
        mIse.setParameter("vad_enable", "0");
        mIse.setParameter("speech_timeout", "-1");
        // 设置评测结果等级  不需要实时结果
        mIse.setParameter("result_level", "complete");
        //设置评测服务sub=ise
        mIse.setParameter("sub", "ise");
        mIse.setParameter("language", "en_us");
        mIse.setParameter("ent", "en_vip");
        mIse.setParameter("plev", "0");
        mIse.setParameter("category", "retell");
        // audio_source -1 matches how Evaluation_score supplies audio: the recorded file is passed
        // in with writeAudio instead of being captured by the evaluator.
        mIse.setParameter("audio_source", "-1");
    }

    /**
     * Loads one question by id and prepares the screen for a fresh attempt. The wait dialog is
     * created only while the activity is not finishing and mDialog is null.
     */
    public void spokenTextInfo(final String Bid) {

        if (isFinishing() == false && null == mDialog) {
            mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("id", Bid);
        params.put("type", type);
        Map<String, String> params2 = new HashMap<>();
        params2.put("APP-Key", "APP-Secret");
        params2.put("APP-Secret", "APP-Secret");

        String url = NetConfig.NEW_LISTENING_EXAM_CONTENT_LIST;
        OkHttpUtils.get().url(url).params(params).headers(params2).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                DialogWhiteUtils.closeDialog(mDialog);
                mDialog = null;
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // All countdown budgets and the paused flag are reset, and the result panel is
                // hidden, before the response is checked, so this happens for every response code.
                zanting = false;
                read_time = 60;
                ready_time = 60;
                answer_time = 60;
                li_evaluation_1.setVisibility(View.GONE);
                packlist = gson.fromJson(response, Evaluation_7_New_MainBean.class);
                // 2000 means success. 1001 and 2099 log the user out and show a login prompt, and
                // any other code shows the server's message.
                int code = packlist.getCode();
                if (code == 2000) {
                    ImageView btn_viewlargerimage = (ImageView) findViewById(R.id.btn_viewlargerimage);
                    if (StringUtils.isNotEmptypro(packlist.getData().getImg())) {
                        // The enlarge button is shown only for images at least 300 wide. The image
                        // is requested at the width and height sent with the question. Its panel
                        // becomes visible only once the image is ready and is hidden again if
                        // loading fails.
                        if (packlist.getData().getWidth() < 300) {
                            btn_viewlargerimage.setVisibility(View.GONE);
                        } else {
                            btn_viewlargerimage.setVisibility(View.VISIBLE);
                        }
                        RequestOptions requestOptions1 = new RequestOptions().override(packlist.getData().getWidth(), packlist.getData().getHeight());
                        GlideTry.glideDrawableTry(mContext, packlist.getData().getImg(), new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                layout_viewlargerimage.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (packlist.getData().getWidth() < 300) {
                                    btn_viewlargerimage.setVisibility(View.GONE);
                                } else {
                                    btn_viewlargerimage.setVisibility(View.VISIBLE);
                                }
                                layout_viewlargerimage.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }, requestOptions1, iv_evaluation_1_title);
                        // Tapping the image opens it in the full-screen viewer by URL.
                        iv_evaluation_1_title.setOnClickListener(v -> {

                            Bundle bundle1 = new Bundle();
                            bundle1.putString("url", packlist.getData().getImg());
                            Intent intent1 = new Intent(mContext, ImgFangdaActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent1.putExtras(bundle1);
                            mContext.startActivity(intent1);
                        });

                    } else {
                        layout_viewlargerimage.setVisibility(View.GONE);
                    }


                    if (StringUtils.isNotEmptypro(packlist.getData().getFirst_sentence())) {
                        tv_first_content.setText("起始句：" + packlist.getData().getFirst_sentence());
                    }
                    // The header shows the one-based question number, the requirement text and the
                    // points value that jieShuQuanbu later scales the score to.
                    tv_ealuation_top_header.setText((Cpostion + 1) + "、" + packlist.getData().getDemand() + "（本题" + packlist.getData().getScore() + "分）");
                    title_id = Bid;
                    tv_ealuation_top_dao.setText(Cpostion + 1 + "/" + totalList);
                    SharepUtils.setEvaluation_Num(mContext, Cpostion);
                    tv_evaluation_6_title_info.setText("要点提示：");
                    tv_evaluation_6_content_1.setText(packlist.getData().getTip());
                    tv_evaluation_bottom_title.setText("题目说明");
                    v = packlist.getData().getV();

                    // The start-of-question purchase check decides whether the run begins. On
                    // true, the exam bar is shown and the microphone permission request leads into
                    // phase 1. On false, both bottom bars stay hidden and nothing plays.
                    JiKaoDeductUtilKt.determinePurchaseStart(mContext, packlist.getData().getIs_buy(), packlist.getData().getIs_free(), dataBean,
                            aBoolean -> {
                                if (aBoolean) {
                                    bottom2.setVisibility(View.INVISIBLE);
                                    bottom1.setVisibility(View.VISIBLE);
                                    //开始评测
                                    checkPermission();
                                } else {
                                    bottom2.setVisibility(View.INVISIBLE);
                                    bottom1.setVisibility(View.INVISIBLE);
                                }
                                return null;
                            });

                } else if (code == 1001) {
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(Evaluation_7_New_Activity.this, "请先登录", 1);
                } else if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(Evaluation_7_New_Activity.this, "检测到账号在其他设备登录，请重新登录", 1);
                } else {
                    ToastUtil.showShort(mContext, packlist.getMsg());
                }
                // Runs for every response code and closes the wait dialog half a second later
                // through mHandler2 what 1.
                mHandler2.sendEmptyMessageDelayed(1, 500);
            }
        });
    }

    /**
     * For each handled request code, resultCode 1 continues and anything else closes the activity.
     * Request 1 reloads the current question. Request 2 marks the question as bought before going
     * on to the start-recording prompt. Request 3 goes on to that prompt with the data unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                spokenTextInfo(title_id);
            } else {
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == 1) {
                packlist.getData().setIs_buy(1);// 成功 扣款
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
     * Cleanup runs only when the activity is finishing, not on every pause. Playback, pending
     * messages, the ticker, any active recording and the evaluator are all released so none of
     * them carries on after the screen closes.
     */
    @Override
    protected void onPause() {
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
            if (audioRecorder.getStatus() != AudioRecorder.Status.STATUS_NO_READY) {
                audioRecorder.stopRecord(mContext);
            }
            if (null != mIse) {
                mIse.destroy();
                mIse = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // During recording (phase 6) the status button ends the answer early. In any other
            // phase it toggles pause and resume.
            case R.id.iv_evaluation_status_4:
                if (timetype == 6) {
                    //停止评测
                    if (mIse.isEvaluating()) {
                        mIse.stopEvaluating();
                    }
                    //暂停
                    iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
                    //停止录音
                    jieShudati();
                } else {
                    // Pausing stops the ticker and the player but keeps the countdown fields, so
                    // resuming continues with the same remaining time.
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
                        // Resuming restarts the ticker for the same phase. Its immediate first
                        // tick takes a second off a countdown phase straight away. The reading
                        // phase has no audio, so the player is restarted only for the other
                        // phases.
                        timeUtils(timetype);
                        iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
                        if (timetype != 2) {
                            MediaManagerNew.start();
                        }
                    }
                }
                break;
            // Pending load timeouts are dropped first, so a skipped load cannot still open the
            // retry dialog.
            case R.id.iv_evaluation_jump_4:
                handler.removeCallbacksAndMessages(null);
                //播放中  0 为开始
                switch (timetype) {
                    // Playback phases can be skipped only while their audio is playing or paused.
                    // Each goes straight to the step its completion would reach, without the
                    // three-second gap for phases 3 and 4. Countdown phases 2, 5 and 6 are ended
                    // by forcing their counter below zero so that the next tick finishes them.
                    case 1:
                        //暂停  清空定时器
                        if (MediaManagerNew.isplaying() || zanting) {
                            //停止
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            iv_evaluation_status_4.setVisibility(View.INVISIBLE);
                            tv_evaluation_bottom_title.setText("阅读要点提示");
                            timeUtils(2);
                        }
                        break;
                    case 2:
                        read_time = -1;
                        break;
                    case 3:
                        if (MediaManagerNew.isplaying() || zanting) {
                            //停止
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
                            //停止
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            timeUtils(5);
                        }
                        break;
                    case 5:
                        ready_time = -1;
                        break;
                    case 6:
                        answer_time = -1;
                        break;
                }

                break;
            // Previous and next stay within the bounds of stringList and reload through nexTTitle.
            // Next does nothing until the list has arrived.
            case R.id.iv_evaluation_last:
                //上一题
                if (Cpostion < 1) {
                    ToastUtil.showShort(mContext, "已经是第一题了");
                } else {
                    Cpostion = Cpostion - 1;
                    nexTTitle(Cpostion);
                }
                break;

            case R.id.iv_evaluation_next:
                //下一题
                if (stringList == null) break;
                if (Cpostion < stringList.size() - 1) {
                    Cpostion = Cpostion + 1;
                    nexTTitle(Cpostion);
                } else {
                    ToastUtil.showShort(mContext, "已经是最后一题了");
                }
                break;

            case R.id.iv_evaluation_again:
                //重做一遍
                nexTTitle(Cpostion);
                // Retry reloads the same question and scrolls the result panel back to the top.
                view_result.scrollTo(0, 0);
                break;

            case R.id.li_ealuation_top_dao:// 指定题
                // The picker opens only for a tap that Util.isFastClick accepts and only once the
                // question list has loaded. A pick whose id equals the current question's id is
                // ignored. Otherwise it becomes the current index and that question loads.
                if (!Util.isFastClick() || stringList == null) {
                    return;
                }
                iv_ealuation_top_dao.setImageDrawable(getResources().getDrawable(R.drawable.iv_evaluation_zhankai));
                mPopwindow = new EvaluationPopWindowNew(Evaluation_7_New_Activity.this, stringList.size(), position -> {
                    if (!stringList.get(Cpostion).equals(stringList.get(position))) {
                        Cpostion = position;
                        nexTTitle(position);
                    }
                });
                // Below API 24, the single-argument dropdown call is used.
                if (Build.VERSION.SDK_INT < 24) {
                    mPopwindow.showAsDropDown(view);
                } else {
                    mPopwindow.showAsDropDown(view, 0, 0);
                }
                //弹窗消失时恢复图标和背景
                mPopwindow.setOnDismissListener(() -> {
                    iv_ealuation_top_dao.setImageDrawable(getResources().getDrawable(R.drawable.iv_evaluation_zhankai));
                    mPopwindow.backgroundAlpha(Evaluation_7_New_Activity.this, 1f);
                });
                break;
            // Opens the player screen on the answer recording, the same file path that
            // Evaluation_score reads.
            case R.id.resultTextViewDuyin:
                //跳转播放声音
                Intent intent_clickmeaning1 = new Intent(mContext, Evaluation_4_video_New_Activity.class);
                Bundle bundle_clickmeaning1 = new Bundle();
                String yuanshengyinpin = mContext.getExternalFilesDir(null).getPath() + "/beisu100/wav/" + "huatijianshu.wav";
                bundle_clickmeaning1.putString("context_audio", yuanshengyinpin);
                bundle_clickmeaning1.putString("title", "我的回答");
                intent_clickmeaning1.putExtras(bundle_clickmeaning1);
                startActivity(intent_clickmeaning1);
                break;
        }
    }

    /**
     * Fetches the ordered list of question ids for this type. On success it loads the entry at
     * Cpostion, which is 0 on first launch, through spokenTextInfo. Any other code only shows the
     * server's message, and no question is loaded.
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
        OkHttpUtils.get().url(url).params(params).headers(params2).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EvaluationTypeNew etn = new Gson().fromJson(response, EvaluationTypeNew.class);
                if (etn.getCode() == 2000) {
                    stringList = etn.getData();
                    title_id = stringList.get(Cpostion);
                    SharepUtils.setEvaluation_Num(mContext, Cpostion);
                    totalList = etn.getData().size();
                    tv_ealuation_top_dao.setText(Cpostion + 1 + "/" + totalList);
                    spokenTextInfo(title_id);
                } else {
                    ToastUtil.showShort(getApplicationContext(), etn.getMsg());
                }
            }
        });
    }

    /**
     * Tears down everything tied to the current attempt before loading question tid: the
     * evaluator, the ticker, any active recording, pending Handler messages and the media player.
     * timetype is reset to 0 so the buttons no longer act on the old phase.
     */
    private void nexTTitle(int tid) {
        if (null != mIse) {
            mIse.destroy();
            mIse = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (audioRecorder.getStatus() != AudioRecorder.Status.STATUS_NO_READY) {
            audioRecorder.stopRecord(mContext);
        }
        timetype = 0;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_evaluation_jump_4.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.setMarginEnd(AppUtils.dp2px(10));

        iv_evaluation_jump_4.setVisibility(View.GONE);
        iv_evaluation_status_4.setVisibility(View.GONE);
        handler.removeCallbacksAndMessages(null);
        mHandler2.removeCallbacksAndMessages(null);
        MediaManagerNew.release();
        spokenTextInfo(stringList.get(tid));
    }

    /**
     * Asks for the recording permission, and phase 1 starts only when every requested permission
     * is granted. A denial closes the wait dialog. A permanent denial also offers the settings
     * screen through showSettingDialog.
     */
    public void checkPermission() {
        XXPermissions.with(this).permission(Constant.AUDIO).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    //录音权限获取成功
                    tiMuShuoMing();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                DialogWhiteUtils.closeDialog(mDialog);
                if (never) {
                    //录音被永久拒绝权限
                    showSettingDialog(permissions);
                } else {
                    Toast.makeText(mContext, "录音权限申请失败！", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //录音 自定义dialog
    private void showSettingDialog(final List<String> permissions) {
        // The confirm button opens the permission settings page for the denied permissions, and
        // cancel only dismisses. Neither choice restarts phase 1 by itself.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音的权限")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            XXPermissions.startPermissionActivity(mContext, permissions);
            dialog.dismiss();

        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }

}
