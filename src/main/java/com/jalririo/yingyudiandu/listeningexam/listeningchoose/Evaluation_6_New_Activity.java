/*
 * Runs a timed spoken-answer exercise. It loads a list of problem ids, fetches one problem, plays
 * its instruction audio, counts down a reading period, records the learner's answer to a wav file,
 * scores that file against each sub-problem's text with a speech evaluator, and shows the best
 * score with the reference answers. Control moves through callbacks in this order: getList,
 * spokenTextInfo, checkPermission, tiMuShuoMing, reading countdown, tiShiYin1, kaiShiPinCe,
 * recording countdown, jieShudati, tiShiYin2, pingfening, then Evaluation_score chained through
 * mEvaluatorListener until jieShuQuanbu. One Timer drives each phase through timeUtils, and
 * timetype records the phase that the pause and skip buttons act on. nexTTitle tears all of this
 * down before another problem is loaded.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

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
import com.jalririo.yingyudiandu.listeningexam.bean.Evaluation_6_New_MainBean;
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

import okhttp3.Call;

/**
 * Every click listener registered in initView points at this activity, so onClick branches on the
 * view id and, for the pause and skip buttons, also on the current phase.
 */
public class Evaluation_6_New_Activity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "Evaluation_6_Activity";

    /**
     * bottom1 holds the exercise controls and bottom2 the controls shown after scoring; loading a
     * problem shows bottom1 when determinePurchaseStart allows it and hides both otherwise, and
     * finishing the scoring swaps to bottom2.
     */
    private View bottom1,bottom2;

    /**
     * Created in kaiShiPinCe for each recording, used by Evaluation_score and destroyed in
     * nexTTitle and onPause; the status button reads it in phase 4, which is only entered by
     * kaiShiPinCe right after it creates the evaluator.
     */
    private SpeechEvaluator mIse;

    private LinearLayout re_main_header;
    /**
     * Wait dialog shared by problem loading and scoring; spokenTextInfo opens a new one only while
     * this is null, and the load-error path and onPause set it back to null after closing it.
     */
    private Dialog          mDialog;
    private TextView tv_ealuation_top_header,tv_ealuation_top_dao;
    private NestedScrollView sl_ealuation_3;
    private ImageView iv_ealuation_top_dao,iv_evaluation_jump_4,
            iv_evaluation_again,iv_evaluation_last, iv_evaluation_next,iv_evaluation_status_4
            ,iv_evaluation_1_title;

    private TextView tv_evaluation_bottom_time;
    private TextView tv_evaluation_bottom_title;
    private TextView tv_evaluation_6_content_1;
    private TextView tv_evaluation_6_title_info;

    private ConstraintLayout layout_viewlargerimage;

    /**
     * The single timer behind every phase; each stop path cancels it and sets it to null, so a
     * null check tells whether a phase is still ticking.
     */
    private Timer mTimer;


    /**
     * Seconds left in the reading phase, lowered by one on each tick of phase 2 and reset to 120
     * whenever a problem response arrives; the skip button forces it negative so the phase ends on
     * the next tick.
     */
    private int read_time = 120;   //阅读提示编
    /**
     * Seconds left in the recording phase, lowered by one on each tick of phase 4 and reset to 120
     * with each problem response; recording ends once it reaches zero or below.
     */
    private int answer_time = 120; //回答时间

    private EvaluationPopWindowNew mPopwindow;
    private AudioRecorder audioRecorder;

    /**
     * Ids of all problems from getList, indexed by Cpostion; it stays null until getList succeeds,
     * and the picker and next button return early while it is null.
     */
    private List<String> stringList;
    /**
     * Parsed current problem: its sub-problems, the evaluation text and result stored on each, and
     * the serials cursor that mEvaluatorListener uses while the sub-problems are scored one after
     * another.
     */
    private Evaluation_6_New_MainBean packlist;
    /**
     * True while the current phase is paused by the status button; every problem response clears
     * it, and the skip button restarts the timer when it is set so the skip takes effect.
     */
    private Boolean zanting=false;
    /**
     * Sent as the "type" parameter with both the list request and the problem request; it stays
     * "1" unless the launching intent supplies a value.
     */
    private String type = "1";
    private String title ;
    /**
     * Built from the goodInfoJson extra and passed unchanged to the purchase checks; it stays null
     * when the extra is missing, empty or cannot be parsed.
     */
    private GoodListBean.Data dataBean = null;
    private String title_id;

    /**
     * Zero-based index of the current problem in stringList; the header and counter show it plus
     * one, and it is saved through SharepUtils.setEvaluation_Num on each load.
     */
    private int Cpostion = 0;
    private int totalList = 0;
    private TextView resultTextViewTotalScore, resultTextViewAnswer;
    /**
     * Copied from the loaded problem's v field and handed to determinePurchase before recording
     * may start.
     */
    private int vValue=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_6_new);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Extras are read before initView because initView puts title on the toolbar.
        Bundle extras = getIntent().getExtras();
        // Any exception while reading extras, such as Gson rejecting a malformed goodInfoJson, is
        // swallowed so the screen still opens with whatever values were set before the failure and
        // the defaults for the rest.
        try {
            if (extras != null && extras.containsKey("type")) {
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
        } catch (Exception e) {
        }
        // initView binds the views before getList starts the request chain whose callbacks write
        // into them.
        initView();
        audioRecorder = AudioRecorder.getInstance();
        getList();

    }

    /**
     * Binds the views and routes the controls' clicks to onClick; the result header and the image
     * block start hidden and are shown later by jieShuQuanbu and by the image-ready callback.
     */
    private void initView() {
        tv_ealuation_top_dao = findViewById(R.id.tv_ealuation_top_dao);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // Finishing from the navigation button lets onPause, which only cleans up when finishing,
        // release audio, timer, recorder and evaluator.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resultTextViewTotalScore = findViewById(R.id.resultTextViewTotalScore);
        resultTextViewAnswer = findViewById(R.id.resultTextViewAnswer);
        re_main_header = findViewById(R.id.re_main_header);
        re_main_header.setVisibility(View.GONE);
        TextView resultTextViewDuyin = findViewById(R.id.resultTextViewDuyin);
        tv_evaluation_bottom_title = findViewById(R.id.tv_evaluation_bottom_title);
        tv_evaluation_bottom_time = findViewById(R.id.tv_evaluation_bottom_time);
        iv_evaluation_status_4 = findViewById(R.id.iv_evaluation_status_4);
        iv_evaluation_jump_4 = (ImageView) findViewById(R.id.iv_evaluation_jump_4);
        tv_evaluation_6_content_1 = (TextView) findViewById(R.id.tv_evaluation_6_content_1);
        tv_evaluation_6_title_info = (TextView) findViewById(R.id.tv_evaluation_6_title_info);
        layout_viewlargerimage = (ConstraintLayout) findViewById(R.id.layout_viewlargerimage);
        iv_evaluation_1_title = (ImageView) findViewById(R.id.iv_evaluation_1_title);
        layout_viewlargerimage.setVisibility(View.GONE);
        tv_ealuation_top_header = (TextView) findViewById(R.id.tv_ealuation_top_header);
        iv_evaluation_last = (ImageView) findViewById(R.id.iv_evaluation_last);
        iv_evaluation_again = (ImageView) findViewById(R.id.iv_evaluation_again);
        iv_evaluation_next = (ImageView) findViewById(R.id.iv_evaluation_next);
        iv_ealuation_top_dao = findViewById(R.id.iv_ealuation_top_dao);
        RelativeLayout li_ealuation_top_dao = (RelativeLayout) findViewById(R.id.li_ealuation_top_dao);
        sl_ealuation_3 = (NestedScrollView) findViewById(R.id.sl_ealuation_3);

        bottom1 = findViewById(R.id.bottom);
        bottom2 = findViewById(R.id.bottom2);

        iv_evaluation_status_4.setOnClickListener(this);
        iv_evaluation_jump_4.setOnClickListener(this);

        iv_evaluation_last.setOnClickListener(this);
        iv_evaluation_again.setOnClickListener(this);
        iv_evaluation_next.setOnClickListener(this);
        li_ealuation_top_dao.setOnClickListener(this);
        resultTextViewDuyin.setOnClickListener(this);
    }


   public void jieShuQuanbu()
    {
        // Reached only after the last sub-problem has been scored or has failed, so the scoring
        // dialog can be closed here.
        DialogWhiteUtils.closeDialog(mDialog);

        float score = 0.0f;

        //找出最大得分
        for (int i = 0; i < packlist.getData().getSmall_problem().size(); i++) {
            Result resultBean = packlist.getData().getSmall_problem().get(i).getResultBean();
            if (resultBean != null) {
                if (score < resultBean.total_score) {
                    score = resultBean.total_score;
                }
            }
        }

        re_main_header.setVisibility(View.VISIBLE);
        // Scales the evaluator score against 5 to the problem's points: a best score of 4.2 on a
        // 10-point problem gives 4.2 / 5 * 10 = 8.4, shown as "8.4"; a best score of 5 gives 10.0,
        // which stripTrailingZeros and toPlainString show as "10". getScore must hold a number or
        // Float.parseFloat throws.
        float v = score / 5 * Float.parseFloat(packlist.getData().getScore());
        // Rounding to one decimal with DecimalFormat under Locale.US keeps a dot as the decimal
        // separator, so Double.parseDouble can read the text back on devices whose locale uses a
        // comma.
        float score1 = (float) Double.parseDouble(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(v));
        resultTextViewTotalScore.setText("本题总得分: " + new BigDecimal(String.valueOf(score1)).stripTrailingZeros().toPlainString());

        StringBuilder sb = new StringBuilder();
        int z = 0;
        // Reference answers are numbered across all sub-problems rather than per sub-problem: two
        // options in the first and one in the second appear as 答案1, 答案2 and 答案3, with a blank line
        // between options of the same sub-problem.
        for (int i = 0; i < packlist.getData().getSmall_problem().size(); i++) {
            List<Evaluation_6_New_MainBean.Option> option = packlist.getData().getSmall_problem().get(i).getOption();
            for (int l = 0; l < packlist.getData().getSmall_problem().get(i).getOption().size(); l++) {
                z++;
                if (l != packlist.getData().getSmall_problem().get(i).getOption().size() - 1) {
                    sb.append("答案").append(z).append("：").append(option.get(l).getContent()).append("\n\n");
                } else {
                    sb.append("答案").append(z).append("：").append(option.get(l).getContent());
                }
            }
        }
        resultTextViewAnswer.setText(sb);

    }

    public void tiMuShuoMing() {
        tv_evaluation_bottom_title.setText("题目说明");
        tv_evaluation_bottom_time.setText("");
        iv_evaluation_status_4.setVisibility(View.VISIBLE);
        iv_evaluation_jump_4.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_title.setVisibility(View.VISIBLE);
        iv_evaluation_jump_4.setImageResource(R.drawable.btn_skip_tsjk);
        iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);

        // Load timeout: if the instruction audio has not reported ready within 8000 ms, handler
        // raises showErrorDialog(1), whose retry runs this method again.
        handler.sendEmptyMessageDelayed(1, 8000);
        // The first callback runs when playback completes and moves to the reading countdown; the
        // second runs when the audio has loaded and starts both playback and the phase-1 progress
        // display.
        MediaManagerNew.playSound2(packlist.getData().getDemand_audio(), mediaPlayer -> {
            //完成
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            tv_evaluation_bottom_time.setText("00:00");
            iv_evaluation_status_4.setVisibility(View.INVISIBLE);
            tv_evaluation_bottom_title.setText("阅读要点提示");
            // The reading countdown continues from read_time as it stands, which is 120 after a
            // fresh problem load.
            timeUtils(2);
        }, mediaPlayer -> {
            //加载完成
            handler.removeCallbacksAndMessages(null);
            timeUtils(1);
            MediaManagerNew.start();
        });
    }


    private void showErrorDialog(int type) {
        // Clearing the handler drops any other pending timeout message so it cannot fire while
        // this dialog is open.
        handler.removeCallbacksAndMessages(null);
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                .show();
        // The dialog cannot be dismissed with back, so the user must pick retry or cancel, and
        // cancel finishes the activity.
        dialog.setCancelable(false);
        StarrySky.with().stopMusic();

        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {//确定
            // Retry only replays the instruction when type is 1, which is the only value posted to
            // handler.
            if (type == 1) {
                tiMuShuoMing();
            }
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {//取消
            dialog.dismiss();
            finish();
        });

    }

    public void tiShiYin1() {
        // Reached when the reading countdown drops below zero, or from onActivityResult for
        // request codes 2 and 3; the skip button is hidden because there is no phase left to skip
        // until recording starts.
        iv_evaluation_jump_4.setVisibility(View.GONE);
        tv_evaluation_bottom_title.setText("开始录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        iv_evaluation_status_4.setVisibility(View.INVISIBLE);
        // Clears any pending load timeout so it cannot interrupt the recording cue.
        handler.removeCallbacksAndMessages(null);
       MediaManagerNew.playAssetsSound("kaishiluyin.mp3",mContext, mediaPlayer -> {
           Evaluation_6_New_MainBean.Data  data = packlist.getData();
           // After the start cue finishes, determinePurchase gets the purchase and free-count
           // fields, dataBean and vValue; recording only starts when it reports true, and on false
           // the screen stays on "开始录音" with no timer running.
           JiKaoDeductUtilKt.determinePurchase(mContext,data.getIs_buy(),data.getIs_free(),data.getTotal_free_count(),data.getFree_count(),dataBean,vValue,arg->{
               if (arg) kaiShiPinCe();
               return null;
           });
       });

    }

    //语音录音
    public void kaiShiPinCe() {
        // Starts the recording phase: a fresh evaluator, the phase-4 countdown, and the skip
        // button resized to 35dp with the R.drawable.iv_evluation_gif_4 image, through which the
        // user can end recording early.
        handler.removeCallbacksAndMessages(null);
        iv_evaluation_jump_4.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
        mIse = SpeechEvaluator.createEvaluator(mContext, null);
        timeUtils(4);
        GlideTry.glideTry(mContext, R.drawable.iv_evluation_gif_4, iv_evaluation_jump_4);
        RelativeLayout.LayoutParams LayoutParams1 = (RelativeLayout.LayoutParams) iv_evaluation_jump_4.getLayoutParams();
        LayoutParams1.height = AppUtils.dp2px(35);
        LayoutParams1.setMarginEnd(0);

        // The recorder toggles: when it is not ready it creates the "huatijianshu" file and starts
        // recording into it, otherwise it is stopped; Evaluation_score and the playback button
        // read that same file under the wav folder.
        if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
            // 初始化录音文件
            audioRecorder.createDefaultAudio("huatijianshu");
            // 开始录音
            audioRecorder.startRecord2(null, mContext);
        } else {
            // *****停止录音
            audioRecorder.stopRecord(mContext);
        }
        // Counts ticks of this recording from zero.
        time = 0;
    }

    public void tiShiYin2() {
        // Restores the skip button's height and margin that kaiShiPinCe changed, before the end
        // cue plays.
        RelativeLayout.LayoutParams LayoutParams1 = (RelativeLayout.LayoutParams) iv_evaluation_jump_4.getLayoutParams();
        LayoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutParams1.setMarginEnd(AppUtils.dp2px(10));
        tv_evaluation_bottom_title.setText("停止录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        // Scoring starts only after the end-of-recording cue has finished playing.
        MediaManagerNew.playAssetsSound("jieshuluyin.mp3",mContext, (mediaPlayer -> pingfening()));
    }

    private void pingfening() {
        tv_evaluation_bottom_title.setText("评分中");

        // This wait dialog stays open until the last sub-problem result arrives in
        // mEvaluatorListener.
        mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
        // serials goes back to 0 because the listener uses it as the index of the sub-problem
        // being scored.
        packlist.getData().setSerials(0);
        //评分处理
        for (int i = 0; i < packlist.getData().getSmall_problem().size(); i++) {
            StringBuilder stringBuilder = getEvaText(i);
            packlist.getData().getSmall_problem().get(i).setEvaText(stringBuilder.toString());
        }
        Evaluation_score(0);
    }

    /**
     * 时间处理
     */
    public void timeUtils(final int i) {
        // Replacing the old timer guarantees that only one phase ticks at a time.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so each tick is posted to the UI
                // thread; the phase number i is fixed for the life of this timer.
                final Runnable updateUI = () -> updateUIText(i);
                runOnUiThread(updateUI);
            }
        };
        // The first tick fires immediately and then one every 1000 ms, so a reading countdown from
        // 120 shows 119 at once.
        mTimer.schedule(timerTask, 0, 1000);
    }


    //进行UI线程操作
    private int timetype = 0;
    /**
     * Counts ticks of the current recording; kaiShiPinCe resets it to zero.
     */
    private int time = 0;

    public void updateUIText(int i) {
        // Remembers the phase of the latest tick in timetype, which decides what the pause and
        // skip buttons do; nexTTitle resets it to 0.
        timetype = i;
        switch (i) {
            case 1:
                // Shows the instruction audio's current position over its total length.
                tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                break;
            case 2:
                // From 120 the ticks show 119 down to 0, and the 121st tick drops it to -1 and
                // hands over to tiShiYin1; after a skip sets it to -1, the next tick gives -2,
                // which also ends the phase.
                read_time--;

                if (read_time < 0) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    tiShiYin1();
                } else {
                    tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(read_time));
                }
                break;
            case 3://播放录音时间
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()));
                break;
            case 4:
                // From 120 the 120th tick reaches 0 and ends recording; after a skip sets -1, the
                // next tick reaches -2. Checking mTimer first stops jieShudati from running twice
                // when a tick already queued on the UI thread runs after the timer was cancelled.
                time++;
                answer_time--;
                tv_evaluation_bottom_title.setText("录音中 ...");
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(answer_time));
                if (answer_time <= 0) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                        jieShudati();
                    }
                }
                break;
        }
    }

    // 结束答题
    public void jieShudati() {
        // Reached from the countdown or the status button; the timer is stopped first so no
        // further tick can reach the recording logic.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // The recorder is stopped before the end cue and the scoring that reads its file.
        audioRecorder.stopRecord(mContext);
        iv_evaluation_status_4.setVisibility(View.INVISIBLE);
        iv_evaluation_jump_4.setVisibility(View.INVISIBLE);
        iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
        tiShiYin2();
    }


    private void Evaluation_score(int ii) {

        // Parameters are applied before every start, so all sub-problems are scored with the same
        // settings.
        setParams();

        // Each sub-problem is scored separately against the same recording, with its own text as
        // the reference; the result arrives asynchronously in mEvaluatorListener, which calls this
        // again for the next index, so the sub-problems are processed in a callback chain rather
        // than a loop.
        String keywords = packlist.getData().getSmall_problem().get(ii).getEvaText();

        LogU.Ld(TAG, keywords);

        int begin = mIse.startEvaluating(keywords, null, mEvaluatorListener);

        // A non-zero code means evaluation did not start; it is handled as a failed evaluation,
        // so the chain of problems goes on.
        if (begin != 0) {
            ToastUtil.showShort(mContext, "识别失败,错误码：" + begin);
            mEvaluatorListener.onError(new SpeechError(begin));
        } else {
            // This must be the same file and name that kaiShiPinCe records to ("huatijianshu" in
            // the wav folder); if it cannot be read, the evaluation is cancelled and handled as a
            // failed one.
            byte[] audioData = FucUtil.readAudioMp3File(mContext, mContext.getExternalFilesDir(null).getPath() + "/beisu100/wav/huatijianshu.wav");//把音频读取出来
            if (null != audioData) {
                try {
                    new Thread();
                    Thread.sleep(200);
                } catch (InterruptedException e) {

                }
                // The whole recording is written in one call, and stopEvaluating marks the end of
                // input so the evaluator can return its result.
                mIse.writeAudio(audioData, 0, audioData.length);
                mIse.stopEvaluating();
            } else {
                mIse.cancel();
                mEvaluatorListener.onError(new SpeechError(begin));
            }
        }

    }

    /**
     * Builds the retell reference for one sub-problem; content "Tell the story" with options "He
     * left" and "She came" gives "[topic]", "1. Tell the story", "1.1. He left", "1.2. She came"
     * on separate lines followed by "[keypoint]".
     */
    private StringBuilder getEvaText(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append("[topic]").append("\n");
        sb.append("1. ").append(packlist.getData().getSmall_problem().get(i).getContent()).append("\n");
        for (int l = 0; l < packlist.getData().getSmall_problem().get(i).getOption().size(); l++) {
            sb.append("1.").append(l + 1).append(". ").append(packlist.getData().getSmall_problem().get(i)
                    .getOption().get(l).getContent()).append("\n");
        }
        sb.append("[keypoint]");
        return sb;
    }

    /**
     * Settings for English retell scoring of UTF-8 text, with audio_source set to -1 while the
     * audio is supplied through writeAudio in Evaluation_score.
     */
    private void setParams() {
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_enable", "0");
        mIse.setParameter("speech_timeout", "-1");
        mIse.setParameter("result_level", "complete");
        mIse.setParameter("sub", "ise");
        mIse.setParameter("language","en_us");// 根据自己内容设置语言
        mIse.setParameter("ent", "en_vip");
        mIse.setParameter("plev", "0");
        mIse.setParameter("category", "retell");
        mIse.setParameter("audio_source","-1");
    }


    public void spokenTextInfo(final String Bid) {
        // A wait dialog is opened only when none is held; the response path closes it later
        // through mHandler2.
        if (!isFinishing() && mDialog == null) {
            mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("id", Bid);
        params.put("type", type);

        Map<String, String> ExpressHeaders = new HashMap<>();
        ExpressHeaders.put("APP-Key", "APP-Secret");//这里可以写默认的key
        ExpressHeaders.put("APP-Secret", "APP-Secret");

        String url = NetConfig.NEW_LISTENING_EXAM_CONTENT_LIST;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(ExpressHeaders)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On network failure the dialog is closed and released while the previous
                        // problem's state stays as it was.
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        DialogWhiteUtils.closeDialog(mDialog);
                        mDialog = null;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Pause state and both countdowns are reset before parsing, so every
                        // loaded problem starts with 120 seconds for reading and 120 for
                        // answering.
                        zanting = false;
                        read_time = 120;   //阅读提示编
                        answer_time = 120; //回答时间
                        packlist = gson.fromJson(response, Evaluation_6_New_MainBean.class);

                        // Code 2000 fills the screen, 1001 and 2099 start the re-login flow with
                        // their own messages, and any other code shows the server's message.
                        switch (packlist.getCode()) {
                            case 2000:

                                ImageView btn_viewlargerimage = findViewById(R.id.btn_viewlargerimage);
                                // The image block is shown only for a non-empty image; the enlarge
                                // button is hidden when the reported width is below 300.
                                if (StringUtils.isNotEmptypro(packlist.getData().getImg())) {
                                    if (packlist.getData().getWidth() < 300) {
                                        btn_viewlargerimage.setVisibility(View.GONE);
                                    } else {
                                        btn_viewlargerimage.setVisibility(View.VISIBLE);
                                    }

                                    // The image is requested at the width and height the server
                                    // reports.
                                    RequestOptions requestOptions = new RequestOptions().override(packlist.getData().getWidth(), packlist.getData().getHeight());
                                    GlideTry.glideDrawableTry(mContext, packlist.getData().getImg(), new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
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
                                    }, requestOptions, iv_evaluation_1_title);
                                    // Tapping the image opens ImgFangdaActivity with the image
                                    // url.
                                    iv_evaluation_1_title.setOnClickListener(v1 -> {
                                        Bundle b = new Bundle();
                                        b.putString("url", packlist.getData().getImg());

                                        Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        intent.putExtras(b);
                                        mContext.startActivity(intent);
                                    });
                                } else {
                                    layout_viewlargerimage.setVisibility(View.GONE);
                                }
                                tv_ealuation_top_header.setText((Cpostion + 1) + "、" + packlist.getData().getDemand() + "（本题" + packlist.getData().getScore() + "分）");

                                // title_id changes only after a successful load, so
                                // onActivityResult request 1 reloads this problem.
                                title_id = Bid;
                                tv_ealuation_top_dao.setText((Cpostion + 1) + "/" + totalList);

                                SharepUtils.setEvaluation_Num(mContext, Cpostion);
                                tv_evaluation_6_title_info.setText("要点提示：");
                                tv_evaluation_6_content_1.setText(packlist.getData().getTip());
                                tv_evaluation_bottom_title.setText("题目说明");
                                vValue=packlist.getData().getV();
                                // determinePurchaseStart decides whether this problem may start;
                                // true shows the exercise controls and asks for the microphone
                                // permission, whose full grant starts the instruction, while false
                                // hides both control bars.
                                JiKaoDeductUtilKt.determinePurchaseStart(mContext, packlist.getData().getIs_buy(), packlist.getData().getIs_free(), dataBean, arg -> {
                                    if (arg) {
                                        bottom2.setVisibility(View.INVISIBLE);
                                        bottom1.setVisibility(View.VISIBLE);
                                        checkPermission();
                                    }else { bottom2.setVisibility(View.INVISIBLE);
                                        bottom1.setVisibility(View.INVISIBLE);}
                                    return null;
                                });

                                break;
                            case 1001:
                                HttpUtils.AgainLogin2();
                                HttpUtils.showExitLoginDialog(Evaluation_6_New_Activity.this, "请先登录", 1);
                                break;
                            case 2099:
                                HttpUtils.AgainLogin2();
                                HttpUtils.showExitLoginDialog(Evaluation_6_New_Activity.this, "检测到账号在其他设备登录，请重新登录", 1);
                                break;
                            default:
                                ToastUtil.showShort(mContext, packlist.getMsg());
                                break;
                        }
                        // Posted after every response, whatever its code, so the wait dialog
                        // closes 500 ms later.
                        mHandler2.sendEmptyMessageDelayed(1, 500);

                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For each request code, result 1 continues and any other result finishes the activity;
        // request 1 reloads the current problem, while 2 and 3 go to the recording cue.
        if (requestCode == 1) {
            if (resultCode == 1) {
                spokenTextInfo(title_id);
            } else
                finish();
        } else if (requestCode == 2) {
            if (resultCode == 1) {
                // Marking the in-memory problem as bought means the determinePurchase call made
                // after the cue receives the bought state.
                packlist.getData().setIs_buy(1);
                tiShiYin1();
            } else
                finish();
        } else if (requestCode == 3) {
            if (resultCode == 1) {
                tiShiYin1();
            } else
                finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs only when finishing, so leaving for another screen, such as the image
        // viewer or the permission settings, keeps the current phase intact.
        if (isFinishing()) {
            MediaManagerNew.pause();
            MediaManagerNew.release();
            DialogWhiteUtils.closeDialog(mDialog);
            handler.removeCallbacksAndMessages(null);

            mDialog = null;
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // The recorder is stopped only when it has been started.
            if (audioRecorder.getStatus() != AudioRecorder.Status.STATUS_NO_READY)
                audioRecorder.stopRecord(mContext);

            if (mIse != null) {
                mIse.destroy();
                mIse = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Problem picker: a fast-click guard returns when Util.isFastClick is false, and
            // nothing opens before the id list has loaded.
            case R.id.li_ealuation_top_dao:
                if (!Util.isFastClick())
                    return;
                if (stringList == null)
                    return;

                iv_ealuation_top_dao.setImageDrawable(getResources().getDrawable(R.drawable.iv_evaluation_zhankai));
                mPopwindow = new EvaluationPopWindowNew(Evaluation_6_New_Activity.this, stringList.size(), position -> {

                    // Entries are compared by id string, so picking the current problem, or an
                    // entry with the same id, does nothing; any other pick moves Cpostion there
                    // and reloads through nexTTitle.
                    if (!stringList.get(Cpostion).equals(stringList.get(position))) {
                        Cpostion = position;
                        nexTTitle(Cpostion);
                    }
                });
                if (Build.VERSION.SDK_INT < 24) {
                    mPopwindow.showAsDropDown(v);
                } else {
                    mPopwindow.showAsDropDown(v, 0, 0);
                }
                // On dismiss the arrow icon is reset and the window background alpha is restored
                // to 1.
                mPopwindow.setOnDismissListener(() -> {
                    iv_ealuation_top_dao.setImageDrawable(getResources().getDrawable(R.drawable.iv_evaluation_zhankai));
                    mPopwindow.backgroundAlpha(Evaluation_6_New_Activity.this, 1);
                });
                break;
            case R.id.iv_evaluation_status_4:
                // During recording the status button ends the answer now; the evaluator is stopped
                // first if it is still evaluating.
                if (timetype == 4) {
                    if (mIse.isEvaluating()) {
                        mIse.stopEvaluating();
                    }
                    iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
                    jieShudati();
                } else if (timetype == 2) {
                    //读题时间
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
                    // In any other phase the button pauses or resumes the instruction audio
                    // together with its progress timer.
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
                        if (timetype != 2) {
                            MediaManagerNew.start();
                        }
                    }
                }
                break;
            case R.id.iv_evaluation_jump_4:
                // Clearing the handler first stops a pending load timeout from raising the error
                // dialog after a skip.
                handler.removeCallbacksAndMessages(null);
                if (timetype == 1) {
                    // Skipping the instruction works only while the audio is playing or paused;
                    // otherwise the press does nothing.
                    if (MediaManagerNew.isplaying() || zanting) {
                        MediaManagerNew.stop();
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        iv_evaluation_status_4.setVisibility(View.INVISIBLE);
                        tv_evaluation_bottom_title.setText("阅读要点提示");
                        timeUtils(2);
                    }
                } else if (timetype == 2) {
                    // Forcing the countdown to -1 ends the phase on the next tick; if the phase is
                    // paused, the timer is restarted so that tick actually happens.
                    read_time = -1;
                    if (zanting) {
                        timeUtils(timetype);
                        zanting = false;
                    }
                } else if (timetype == 4) {
                    answer_time = -1;
                    if (zanting) {
                        timeUtils(timetype);
                        zanting = false;
                    }
                }
                break;
            case R.id.iv_evaluation_last:
                // Previous and next keep Cpostion within 0 to stringList.size() - 1 and reload
                // through nexTTitle; again reloads the current problem and scrolls back to the
                // top.
                if (Cpostion < 1) {
                    ToastUtil.showShort(mContext, "已经是第一题了");
                    return;
                }
                Cpostion--;
                nexTTitle(Cpostion);
                break;
            case R.id.iv_evaluation_again:
                nexTTitle(Cpostion);
                sl_ealuation_3.scrollTo(0, 0);
                break;
            case R.id.iv_evaluation_next:
                if (stringList == null)
                    return;
                if (Cpostion >= stringList.size() - 1) {
                    ToastUtil.showShort(mContext, "已经是最后一题了");
                    return;
                }
                Cpostion++;
                nexTTitle(Cpostion);
                break;

            case R.id.resultTextViewDuyin:
                // Plays back the learner's own recording, from the same wav path that kaiShiPinCe
                // records to and Evaluation_score reads.
                Intent intent = new Intent(mContext,Evaluation_4_video_New_Activity.class);
                Bundle b = new Bundle();
                b.putString("context_audio",mContext.getExternalFilesDir(null).getPath() + "/beisu100/wav/huatijianshu.wav");
                b.putString("title", "我的回答");
                intent.putExtras(b);
                startActivity(intent);
                break;

        }
    }

    //专项练习列表
    public void getList() {
        // Loads the problem ids and then the problem at Cpostion, which is 0 on first entry; the
        // list needs at least one id, since stringList.get(Cpostion) throws on an empty list.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type);


        Map<String, String> ExpressHeaders = new HashMap<>();
        ExpressHeaders.put("APP-Key", "APP-Secret");//这里可以写默认的key
        ExpressHeaders.put("APP-Secret", "APP-Secret");

        String url = NetConfig.NEW_LISTENING_EXAM_TOPLIST;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(ExpressHeaders)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only a toast appears; stringList stays null, so the picker
                        // and next button do nothing.
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        EvaluationTypeNew etn = gson.fromJson(response, EvaluationTypeNew.class);
                        if (etn.getCode() == 2000) {
                            stringList = etn.getData();
                            // The counter and the saved position are set here already, before the
                            // problem itself has loaded.
                            title_id = stringList.get(Cpostion);
                            SharepUtils.setEvaluation_Num(mContext, Cpostion);
                            totalList = etn.getData().size();
                            tv_ealuation_top_dao.setText((Cpostion + 1) + "/" + totalList);
                            spokenTextInfo(title_id);
                        } else {
                            ToastUtil.showShort(getApplicationContext(), etn.getMsg());
                        }
                    }
                });
    }

    private void nexTTitle(int tid) {
        // Switching problems first tears down the current attempt: evaluator, timer, a started
        // recorder, and the phase, which goes back to 0.
        if (mIse != null) {
            mIse.destroy();
            mIse = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (audioRecorder.getStatus() != AudioRecorder.Status.STATUS_NO_READY)
            audioRecorder.stopRecord(mContext);
        timetype = 0;
        // Restores the skip button's size and margin from the recording phase and hides the
        // controls and result header until the next problem is ready.
        RelativeLayout.LayoutParams LayoutParams1 = (RelativeLayout.LayoutParams) iv_evaluation_jump_4.getLayoutParams();
        LayoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutParams1.setMarginEnd(AppUtils.dp2px(10));

        iv_evaluation_jump_4.setVisibility(View.GONE);
        iv_evaluation_status_4.setVisibility(View.GONE);
        re_main_header.setVisibility(View.GONE);
        // Both handlers are cleared so a load timeout or dialog close left over from the previous
        // problem cannot act on the next one.
        handler.removeCallbacksAndMessages(null);
        mHandler2.removeCallbacksAndMessages(null);
        MediaManagerNew.release();
        // tid must be a valid index into stringList; every caller sets Cpostion before calling.
        spokenTextInfo(stringList.get(tid));
    }

    /**
     * 判断录音权限
     **/
    public void checkPermission() {
        // The instruction phase starts only when every requested permission is granted; a partial
        // grant does nothing.
        XXPermissions.with(this)
                .permission(Constant.AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if (all) {
                            tiMuShuoMing();
                        }
                    }
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        // A denial closes the wait dialog; a permanent denial offers the settings
                        // screen, and any other denial shows a toast.
                        DialogWhiteUtils.closeDialog(mDialog);
                        if (never) {
                            showSettingDialog(permissions);
                        } else {
                            Toast.makeText(mContext, "录音权限申请失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showSettingDialog(final List<String> permission) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音的权限")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {//确定
            // Opens the system settings page for the denied permissions; cancel just closes the
            // dialog, and no phase starts in either case.
            XXPermissions.startPermissionActivity(mContext, permission);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> dialog.dismiss());

    }

    /**
     * Created without a Looper, so it is bound to the thread that constructs the activity; each
     * message's what becomes the type for showErrorDialog. Returning false lets Handler's own
     * handleMessage run too, which does nothing by default.
     */
    private final Handler handler = new Handler(message -> {
        showErrorDialog(message.what);
        return false;
    });

    /**
     * Bound to the main looper; message 1, posted after each problem response, closes the wait
     * dialog.
     */
    private final Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DialogWhiteUtils.closeDialog(mDialog);
            }
        }
    };

    /**
     * Shared by every Evaluation_score call; it relies on packlist's serials to know which
     * sub-problem a result belongs to.
     */
    private final EvaluatorListener mEvaluatorListener = new EvaluatorListener() {

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the final result is used; partial results are ignored.
            if (isLast) {
                StringBuilder resultString = new StringBuilder();
                resultString.append(result.getResultString());

                Result xmlResultBean = null;

                // A non-empty result is parsed through XmlResultParser.parse2 and stored on the
                // current sub-problem; an empty one stores null, which jieShuQuanbu skips when it
                // picks the highest score.
                if (!TextUtils.isEmpty(resultString)) {
                    XmlResultParser resultParser = new XmlResultParser();
                    xmlResultBean = resultParser.parse2(resultString.toString());
                    Log.d(TAG, resultString.toString());
                    packlist.getData().getSmall_problem().get(packlist.getData().getSerials()).setResultBean(xmlResultBean);

                } else {
                    packlist.getData().getSmall_problem().get(packlist.getData().getSerials()).setResultBean(null);
                }

                //切换到下一题判断  1：为小于，数组下标从0计数
                if (packlist.getData().getSerials() < packlist.getData().getSmall_problem().size() - 1) {
                    packlist.getData().setSerials(packlist.getData().getSerials() + 1);
                    Evaluation_score(packlist.getData().getSerials());

                } else {
                    DialogWhiteUtils.closeDialog(mDialog);

                    // The exercise controls give way to the post-scoring bar before the score and
                    // answers are filled in.
                    bottom2.setVisibility(View.VISIBLE);
                    bottom1.setVisibility(View.INVISIBLE);
                    jieShuQuanbu();
                }
            }

        }

        @Override
        public void onError(SpeechError error) {
            // Also reached straight from Evaluation_score when evaluation cannot start or the wav
            // file cannot be read.
            ToastUtil.showShort(getApplicationContext(), "评测出错：" + error.getErrorCode());

            // Uses the same advance rule as onResult, so one failure does not stop the remaining
            // sub-problems; here the failed sub-problem's stored result is left as it was, and the
            // next one's is set to null before it is scored.
            if (packlist.getData().getSerials() < packlist.getData().getSmall_problem().size() - 1) {
                packlist.getData().setSerials(packlist.getData().getSerials() + 1);
                packlist.getData().getSmall_problem().get(packlist.getData().getSerials()).setResultBean(null);
                Evaluation_score(packlist.getData().getSerials());
            } else {
                DialogWhiteUtils.closeDialog(mDialog);
                bottom2.setVisibility(View.VISIBLE);
                bottom1.setVisibility(View.INVISIBLE);
                jieShuQuanbu();
            }


            // Logs the error code and description, or "evaluator over" when no error object was
            // given.
            if (error != null) {
                LogU.Le(TAG, "error:" + error.getErrorCode() + "," + error.getErrorDescription());
            } else
                Log.d(TAG, "evaluator over");
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.e(TAG, "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.e(TAG, "evaluator stoped");

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Logs the length of each audio chunk that the evaluator reports with a volume change.
            Log.e(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

}
