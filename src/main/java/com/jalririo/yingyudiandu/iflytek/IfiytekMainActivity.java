/*
 * Runs a read-aloud evaluation session for one book's items: the JSON list passed in the intent is
 * shown one item per page, and the learner records against it while holding the button. The speech
 * evaluator's XML result becomes a scored chat bubble, and for poor English results the page may
 * request a correction explanation, download its clips and play them in order. Handler message
 * codes from the input detector and the chat adapter drive the recording steps, while several
 * server calls fetch remaining uses, deduct a use after each result, and fetch the score
 * thresholds that gate object-storage uploads and rank logging. State is shared through fields:
 * messageInfos mirrors the adapter, currentPage indexes resultData, num names recording files, and
 * recover() re-enables the controls in two stages.
 */
package com.jalririo.yingyudiandu.iflytek;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.IntegralBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.iflytek.adapter.ChatAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.CepingUser;
import com.jalririo.yingyudiandu.iflytek.bean.DianduData;
import com.jalririo.yingyudiandu.iflytek.bean.DianduJiuyinBean;
import com.jalririo.yingyudiandu.iflytek.bean.JiuYinBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.bean.UploadBean;
import com.jalririo.yingyudiandu.iflytek.ui.CepingRankActivity;
import com.jalririo.yingyudiandu.iflytek.util.PopupWindowFactory;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.iflytek.widget.EmotionInputDetector;
import com.jalririo.yingyudiandu.iflytek.xml.Result;
import com.jalririo.yingyudiandu.iflytek.xml.XmlResultParser;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import com.jalririo.yingyudiandu.utils.Base64Coder;
import com.jalririo.yingyudiandu.utils.ConnectNet;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.FileCallBack;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Handles its own button clicks through onClick; recording start and stop arrive separately as
 * messages on the handler field.
 */
public class IfiytekMainActivity extends BaseActivity implements View.OnClickListener {
    private EasyRecyclerView chatList;
    private TextView tv_ceping_ch, tv_ceping_en, tv_page;
    private PopupWindowFactory mVoicePop;
    private CountDownTimer timer;
    private ImageView mImageView;
    private TextView mTextView, mPopVoiceText;
    private ImageView animView;
    /**
     * Animation drawable chosen in onVoiceClick: the left-side animation for teacher bubbles (type
     * 1) and the right-side one for the learner's recordings (type 2).
     */
    private int animationRes = 0;
    /**
     * Static icon put back on a learner bubble when its playback stops; it is set in initData and
     * read by setanimView.
     */
    private int rightres = 0;
    /**
     * Which kind of playback is running: 0 none, 1 teacher audio or the explanation sequence, 2
     * the learner's own recording. setanimView uses it to decide what to reset, then sets it back
     * to 0.
     */
    private int iswhodu = 0;
    private EmotionInputDetector emotionInputDetector;
    /**
     * Evaluator category for the current recording, chosen per page in handler message 1. It also
     * controls how the result is parsed, which upload type is sent and which whole-item clip joins
     * the explanation downloads.
     */
    private String mCurrentspoken_id, category = "read_word";
    private ChatAdapter chatAdapter;
    /**
     * Mirrors the adapter's items one to one, so an index into this list is also used as an
     * adapter position for notifyItemChanged.
     */
    private List<MessageInfo> messageInfos;
    private ImageView ivCepingFor, ivCepingNext;
    /**
     * JSON array of DianduData taken from the intent extras; initData, and with it the first page,
     * only runs when this is present.
     */
    private String dianduData;
    private TextView tvIntegral;
    private SpeechEvaluator mIse;
    private String ceping_text;
    private boolean isChinese;
    /**
     * mTimer delivers the purchase notice after message 7. mJiuYinTimer is the 8-second
     * explanation timeout; while it is non-null, a retry request (message 12) is ignored.
     */
    private Timer mTimer, mJiuYinTimer;
    private long startTime;
    private long time;
    private String pub_path;
    /**
     * Time of the last rank-log response; the rank page is given the milliseconds elapsed since
     * then.
     */
    private long uploadtime;
    private LinkedList<DianduData> resultData;
    private boolean fromtool = false;
    /**
     * num counts recordings on the current page and names the file ise<num>.wav; update() resets
     * it to 0. mCurrentPosition is the index into jiuyinList being played. selfscore is the
     * learner's best score for this item, 0 until UserScore answers.
     */
    private int num = 0, mCurrentPosition = 0, selfscore = 0;
    /**
     * Plays the explanation sequence from local files; its completion listener, set in onCreate,
     * advances to the next clip.
     */
    private MediaPlayer mediaPlayer;
    private String SOUNDS_PATH;
    /**
     * Plays single clips, either the item's audio or a learner recording, through playNetdata.
     */
    private MediaPlayer mediaPlayer2;
    /**
     * True when the last count reply reported a positive expire_time; Buyspokentest code 2003 uses
     * it to refresh the counts once instead of storing a blocking message.
     */
    private boolean is_huiyuan = false;
    /**
     * Ordered clip list for one explanation, built by playExplainData and walked by playExplain.
     */
    private List<JiuYinBean> jiuyinList;
    /**
     * True while a recording is live and has not yet produced a learner bubble. Message 3 and
     * onEndOfSpeech both check it and clear it, so only the first of them calls startCeping.
     */
    private boolean is_stop = true;
    /**
     * Set by the evaluator's onError; the next message 3 then runs recover and clears it.
     */
    private boolean is_error = false;
    //布局

    private LinearLayout liExplain;
    private TextView closePingce;
    /**
     * Download queue for the current explanation. Entries 0 and 1 are the opening and closing
     * clips, stored under SOUNDS_PATH; the rest go to a folder named after the current spoken id.
     */
    private List<String> list;//音频的路径的集合
    private ImageView iv_integral_buy;

    /**
     * All taken from the intent as strings. The string "0" is treated as free for the prices and
     * as not bought for hasbuy and vas_buy.
     */
    private String book_price, hasbuy, edition, bookid, days, book_famous, vnum, book_name, vas_price, vas_buy;//书本的价格，是否购买过（0，1），版本，书本ID
    private Button reCepingDiandu;
    /**
     * Set once in destroy_2. Evaluator results, explanation requests, use deduction and uploads
     * check it so they stop once the page is finishing.
     */
    private boolean isDestroy = false;// 页面是否销毁的标志
    private OSS oss;
    /**
     * Upload in flight to object storage; cancelled in destroy_2.
     */
    private OSSAsyncTask<PutObjectResult> task = null;
    /**
     * False from the start of an upload until the rank log answers or the upload fails; while
     * false, the rank button does nothing.
     */
    private boolean iscanable = true;
    private List<DianduJiuyinBean.DataBean.ListBean> itemList;
    /**
     * Data from the latest explanation response. The retry path and the timeout attach it to a
     * bubble so that tapping the bubble can replay it.
     */
    private DianduJiuyinBean.DataBean DiandujiuyinData;
    /**
     * Index into resultData; the previous and next buttons wrap it around both ends.
     */
    private int currentPage = 0;
    /**
     * Analytics event parameters; its single key records whether the last evaluation succeeded or
     * failed.
     */
    private Map<String, Object> pingce;
    /**
     * Delays re-enabling the page navigation, rank and count buttons by one second after recover.
     */
    private CountDownTimer timerRecover;
    /**
     * Position of the bubble marked as playing during an explanation, so that setanimView can
     * clear its flag later.
     */
    private int pos_temp = 0;
    /**
     * True once the 8-second timeout has turned an explanation bubble into a retry prompt. While
     * it is set, GetXfExplain reuses the existing bubble and playExplainData does not start
     * playback; starting a recording or finishing the downloads clears it.
     */
    private boolean isRetry = false;
    /**
     * File names, meaning the last path segment, of the opening and closing explanation clips;
     * playExplainData looks them up under SOUNDS_PATH.
     */
    private String tongxuenihao, bubiaozhun;

    private LinearLayout liIntegral, liRank;

    /**
     * Reads the book and price extras, builds the views and recording popup, and creates the
     * evaluator and both players. initWidget must run before initData because update() adds to
     * chatAdapter. The record button is left disabled here; it is first enabled when
     * getUserIntegral's response calls recover.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_354054));
        setContentView(R.layout.activity_ifiytek_main);

        // Registers this page in the application's list of evaluation activities.
        MyApplication.getInstance().addCepingActivity(this);//添加进集合

        Bundle extras = getIntent().getExtras();//第一次跳进来的时候所有的数据
        if (extras != null) {
            if (extras.containsKey("dianduData")) {
                dianduData = extras.getString("dianduData");
                isChinese = extras.getBoolean("isChinese");
                book_price = extras.getString("book_price");
                hasbuy = extras.getString("hasbuy");
                edition = extras.getString("edition");
                bookid = extras.getString("bookid");
                book_famous = extras.getString("book_famous");
                book_name = extras.getString("book_name");
                vas_price = extras.getString("vas_price");
                days = extras.getString("days");
                vas_buy = extras.getString("vas_buy");
                fromtool = extras.getBoolean("fromtool", false);
            }
        }
        initView();
        View popupWindowView = View.inflate(this, R.layout.layout_microphone, null);
        mVoicePop = new PopupWindowFactory(this, popupWindowView);
        mImageView = popupWindowView.findViewById(R.id.iv_recording_icon);
        mTextView = popupWindowView.findViewById(R.id.tv_recording_time);
        mPopVoiceText = popupWindowView.findViewById(R.id.tv_recording_text);
        // pub_path holds both recordings and downloaded explanation clips. It is emptied on every
        // launch, so file names reused from num 1 upward never collide with files from an earlier
        // session.
        pub_path = FileUtils.getUserPath(mContext, "/diandujun/jiuyin/");
        FileUtils.deleteDirWihtFile(new File(pub_path));//删除文件夹里面的所有文件

        // The init callback ignores its code. When creation fails, the handler reports it on the
        // first message and drops every message from then on.
        mIse = SpeechEvaluator.createEvaluator(this, code -> {
        });

        mediaPlayer = new MediaPlayer();
        mediaPlayer2 = new MediaPlayer();
        // Only the explanation sequence uses mediaPlayer, so each completion steps to the next
        // jiuyinList entry. playExplain ends the chain when the index passes the end.
        mediaPlayer.setOnCompletionListener(mp -> {//设置完成的监听
            mCurrentPosition++;
            playExplain(mCurrentPosition);
        });
        messageInfos = new ArrayList<>();
        initWidget();

        if (dianduData != null) {
            initData();
        }

        // The button stays grey and disabled until a count reply runs recover. A failed count
        // request only shows a toast, so in that case it stays disabled.
        reCepingDiandu.setBackgroundResource(R.drawable.corners_edit_ceping_on);
        reCepingDiandu.setEnabled(false);
        closePingce.setEnabled(false);
        getUserIntegral();
        oss = OssUtils.initOss(this);

        // Created last; the evaluator callbacks that write into it can only run after a recording
        // starts, which is after onCreate.
        pingce = new HashMap<>();
    }

    /**
     * Binds the page views and routes the navigation, rank, explanation, count and back buttons to
     * onClick.
     */
    private void initView() {
        chatList = findViewById(R.id.chat_list);
        tv_ceping_en = findViewById(R.id.tv_ceping_en);
        tv_ceping_ch = findViewById(R.id.tv_ceping_ch);
        tv_page = findViewById(R.id.tv_page);
        ivCepingFor = findViewById(R.id.iv_ceping_for);
        ivCepingNext = findViewById(R.id.iv_ceping_next);
        tvIntegral = findViewById(R.id.tv_integral);
        liRank = findViewById(R.id.li_rank);
        liExplain = findViewById(R.id.li_explain);
        reCepingDiandu = findViewById(R.id.re_ceping_diandu);
        closePingce = findViewById(R.id.close_ceping);
        liIntegral = findViewById(R.id.li_integral);
        iv_integral_buy = findViewById(R.id.iv_integral_buy);
        ImageView back = findViewById(R.id.iv_web_back);

        ivCepingFor.setOnClickListener(this);
        ivCepingNext.setOnClickListener(this);
        liRank.setOnClickListener(this);
        liExplain.setOnClickListener(this);
        liIntegral.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Parses the item list and shows the first page. The use flag is set to "1" here, which blocks
     * evaluation in handler message 1 until UserScore or a count reply sets it back to "0".
     * update() needs at least one item in resultData.
     */
    private void initData() {
        SOUNDS_PATH = FileUtils.getUserPath(mContext, "/Music/guding");
        Type listType = new TypeToken<LinkedList<DianduData>>() {
        }.getType();
        Gson gson = new Gson();
        resultData = gson.fromJson(dianduData, listType);
        SharepUtils.setUserCepingTrue(this, "1");
        rightres = R.drawable.icon_voice_right3;
        update();
    }

    /**
     * Rebuilds the page for currentPage. It stops both players, clears the chat, re-fetches the
     * scores for the new item, sizes the texts and adds the teacher bubble with the item's audio.
     * In Chinese mode the English line is sized by length, for example a 1-character item at 20sp,
     * a 150-character item at 14sp and anything else at 16sp; otherwise both lines are 16sp.
     */
    private void update() {//初始化数据和界面
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
            mediaPlayer2.reset();
        }
        // Only clears when a previous page left bubbles behind, which is never the case on the
        // first call.
        if (messageInfos.size() > 0) {
            messageInfos.clear();
            chatAdapter.clear();
            chatAdapter.notifyDataSetChanged();
            // The recording counter restarts, so the next recording on this page is written as
            // ise1.wav again, because num is incremented before use.
            num = 0;
            setanimView();
        }

        // Fetches the best score and the last-rank score for the new item, which the upload check
        // in onResult relies on.
        UserScore();

        final String english = resultData.get(currentPage).getEnglish();

        if (isChinese) {
            tv_ceping_ch.setVisibility(View.GONE);
            if (english.length() > 100) {
                tv_ceping_en.setTextSize(Dimension.SP, 14);
            } else if (english.length() == 1) {
                tv_ceping_en.setTextSize(Dimension.SP, 20);
            } else {
                tv_ceping_en.setTextSize(Dimension.SP, 16);
            }
        } else {
            tv_ceping_ch.setVisibility(View.VISIBLE);
            tv_ceping_ch.setTextSize(Dimension.SP, 16);
            tv_ceping_ch.setText(resultData.get(currentPage).getChinese());
            tv_ceping_en.setTextSize(Dimension.SP, 16);
        }
        tv_ceping_en.setText(english);
        // One-based page label; for example page index 0 of 12 items shows "1/12".
        String string = (currentPage + 1) + "/" + resultData.size();
        tv_page.setText(string);

        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setFilepath(resultData.get(currentPage).getSource1());
        // Teacher bubbles show a fixed 3000 ms duration rather than the real clip length.
        messageInfo.setVoiceTime(3000L);
        messageInfo.setType(1);
        messageInfo.setChinese(isChinese);
        messageInfos.add(messageInfo);
        // messageInfos holds only this new entry at this point, because it was cleared above, so
        // the adapter receives one item.
        this.chatAdapter.addAll(messageInfos);
    }

    /**
     * 初始化 EmotionInputDetector
     */
    private void initWidget() {
        // The detector watches the explanation switch and the record button, and it and the
        // adapter both get the same handler, so the message codes handled below may come from
        // either. The detector's isOpenExplain() state is read in onResult to decide whether to
        // request an explanation.
        emotionInputDetector = EmotionInputDetector.with(this, handler)
                .bindToExplainSwitch(closePingce)
                .bindToVoiceText(reCepingDiandu)
                .build();
        chatAdapter = new ChatAdapter(IfiytekMainActivity.this, handler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        chatList.setLayoutManager(manager);
        chatList.setRefreshing(false);
        chatList.setAdapter(chatAdapter);
        chatAdapter.addItemClickListener(itemClickListener);
    }

    /**
     * Runs on the main thread, so every branch can touch views directly. Codes: 1 start recording,
     * 3 release, 7 learner bubble plus delayed purchase notice, 8 and 14 login dialog, 9 too
     * short, 10 learner bubble plus stored notice, 11 recording look only, 12 retry explanation,
     * 13 recover.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {//用于界面更新
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // mIse is also null after destroy_2, so late messages are reported and dropped instead
            // of reaching the evaluator.
            if (null == mIse) {
                // 创建单例失败
                CrashReport.postCatchedException(new Throwable("口语评测错误  => uid:" + SharepUtils.getUserUSER_ID(mContext) + " Description=mIse创建单例失败"));

                return;
            }

            if (msg.what == 1) {//开始录音评测
                // Marks a live recording; the first release or end-of-speech event turns it into a
                // learner bubble.
                is_stop = true;
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
                mVoicePop.dismiss();
                isRetry = false;

                // Base time for the elapsed counter shown in onVolumeChanged.
                startTime = System.currentTimeMillis();
                setanimView();

                stopMediaPlayAll();

                // Navigation, rank, count and explanation entries are locked while recording;
                // recover unlocks them, with navigation following one second later.
                ivCepingFor.setEnabled(false);
                ivCepingNext.setEnabled(false);
                liIntegral.setEnabled(false);
                liRank.setEnabled(false);
                tvIntegral.setEnabled(false);
                liExplain.setEnabled(false);


                View rootView = getWindow().getDecorView();
                // 设置popupWindow显示的位置,参数依次是参照View，x轴的偏移量，y轴的偏移量
                mVoicePop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                // Resets the popup each time, because message 9 leaves it showing a different icon
                // and hides the timer.
                mImageView.setImageResource(R.drawable.record_microphone);
                mPopVoiceText.setText("松开结束");
                mTextView.setText("00:00");

                // 根据题型确定评测文本和类别
                switch (resultData.get(currentPage).getSpoken_type()) {
                    // Type "1" is a word item. In Chinese mode the text is sent as is, and a
                    // single character is scored as a syllable. In English mode a section header
                    // line is put in front, for example "apple" becomes "[word]\napple".
                    case "1":
                        if (isChinese) {
                            ceping_text = resultData.get(currentPage).getEnglish();
                            if (ceping_text.length() == 1) {
                                category = "read_syllable";
                            } else {
                                category = "read_word";
                            }
                        } else {
                            category = "read_word";
                            ceping_text = "[word]\n" + resultData.get(currentPage).getEnglish();
                        }
                        break;
                    // Type "2" is a sentence item. In Chinese mode the length picks the category:
                    // 120 characters gives read_chapter, 1 gives read_syllable and 20 gives
                    // read_sentence. The chapter limit here is 100 or more, while the font rule in
                    // update() uses more than 100.
                    case "2":
                        if (isChinese) {
                            ceping_text = resultData.get(currentPage).getEnglish();

                            if (ceping_text.length() >= 100) {
                                category = "read_chapter";
                            } else if (ceping_text.length() == 1) {
                                category = "read_syllable";
                            } else {
                                category = "read_sentence";
                            }
                        } else {
                            category = "read_sentence";
                            ceping_text = "[content]\n" + resultData.get(currentPage).getEnglish();
                        }
                        break;
                    // Any other type keeps ceping_text and category from the previous page.
                    default:
                        break;
                }

                // Incremented before setParams, so the evaluator's audio path and the file name
                // used later by startCeping and onResult share the same number.
                num++;
                reCepingDiandu.setBackgroundResource(R.drawable.recording_yellow);
                reCepingDiandu.setText("录音中...松开结束");
                // The evaluator only starts when isLogin2 returns "999" and the use flag is not
                // "1". Otherwise the button still switches to its recording look, but no result
                // will arrive.
                if (SharepUtils.isLogin2(IfiytekMainActivity.this).equals("999")) {//判断是否登录成功，能否进入开始点读测评
                    boolean canCeping = !("1".equals(SharepUtils.getUserCepingTrue(IfiytekMainActivity.this)));
                    if (canCeping) {
                        setParams(isChinese);
                        mIse.startEvaluating(ceping_text, null, mEvaluatorListener);
                    }
                }
            } else if (msg.what == 3) {//录音结束
                // A live recording is closed into a learner bubble. If onEndOfSpeech already did
                // that, only the buttons are restored.
                if (is_stop) {
                    startCeping();
                    is_stop = false;
                } else {
                    recover();
                }
                if (null != mVoicePop) {
                    mVoicePop.dismiss();
                }
                // After an evaluator error, the controls are restored here even when a bubble was
                // just added.
                if (is_error) {
                    recover();
                    is_error = false;
                }
            } else if (msg.what == 7) {
                // The bundle carries a MessageInfo as JSON under "message". It is added as the
                // learner's bubble, and timeUtils then appends the purchase notice 500 ms later.
                String data = msg.getData().getString("message");
                MessageInfo messageInfo = new Gson().fromJson(data, MessageInfo.class);
                mVoicePop.dismiss();
                messageInfo.setType(2);
                messageInfo.setHeader(SharepUtils.getAvatar(mContext));
                messageInfo.setChinese(isChinese);
                messageInfos.add(messageInfo);

                IfiytekMainActivity.this.chatAdapter.add(messageInfo);
                chatList.scrollToPosition(IfiytekMainActivity.this.chatAdapter.getCount() - 1);
                LogU.Le("IfiytekMainActivity", "messageInfo.getIsCeping()=AAAA");
                timeUtils();
            } else if (msg.what == 11) {
                // Shows the recording look and stops playback and the countdown without starting
                // the evaluator.
                isRetry = false;
                stopMediaPlayAll();
                setanimView();
                reCepingDiandu.setBackgroundResource(R.drawable.recording_yellow);
                reCepingDiandu.setText("录音中...松开结束");
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                mVoicePop.dismiss();
            } else if (msg.what == 8) {//积分（用户未登录）
                showIntegralDialog();
                recover();
            } else if (msg.what == 9) {
                // Cancels the evaluation so no result arrives. The popup shows the too-short
                // notice for about one second before closing.
                mIse.cancel();
                mPopVoiceText.setText("说话时间太短");
                mImageView.setImageResource(R.drawable.record_bottom_can);
                mTextView.setVisibility(View.INVISIBLE);
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
                timer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        mVoicePop.dismiss();
                    }
                };
                timer.start();//1秒钟隐藏
                recover();
            } else if (msg.what == 10) {//直接弹出框的
                // Adds the learner bubble followed by a teacher bubble holding the notice text
                // stored by Buyspokentest for codes 2003 and 2004.
                String data = msg.getData().getString("message");
                MessageInfo messageInfo = new Gson().fromJson(data, MessageInfo.class);
                String ceping = SharepUtils.getCeping(mContext);
                mVoicePop.dismiss();
                messageInfo.setType(2);
                messageInfo.setHeader(SharepUtils.getAvatar(mContext));
                messageInfo.setChinese(isChinese);
                messageInfos.add(messageInfo);

                IfiytekMainActivity.this.chatAdapter.add(messageInfo);
                chatList.scrollToPosition(IfiytekMainActivity.this.chatAdapter.getCount() - 1);

                MessageInfo messageInfo_tishi = new MessageInfo();
                messageInfo_tishi.setContent(ceping);
                messageInfo_tishi.setWord("0");
                messageInfo_tishi.setType(1);
                messageInfo_tishi.setChinese(isChinese);
                messageInfos.add(messageInfo_tishi);

                IfiytekMainActivity.this.chatAdapter.add(messageInfo_tishi);
                chatList.scrollToPosition(IfiytekMainActivity.this.chatAdapter.getCount() - 1);

            } else if (msg.what == 12) {//需要校对发音的
                // Retry for a timed-out explanation. It is ignored while the timeout is still
                // pending or either player is sounding. The request data is read from the bubble
                // just above: in onResult the score bubble sits at pos - 1 and the explanation
                // bubble at pos, so for example a retry on bubble 3 reads its score, spoken id,
                // type and encoded record from bubble 2.
                String data = msg.getData().getString("message");
                MessageInfo messageInfo = new Gson().fromJson(data, MessageInfo.class);
                if (mJiuYinTimer != null) {
                    return;
                }
                if (((null != mediaPlayer) && (mediaPlayer.isPlaying()))) {
                    return;
                }
                if (((null != mediaPlayer2) && (mediaPlayer2.isPlaying()))) {
                    return;
                }

                messageInfos.get(messageInfo.getPos()).setContent(getString(R.string.iflytek_think));
                chatAdapter.notifyItemChanged(messageInfo.getPos());

                reCepingDiandu.setBackgroundResource(R.drawable.corners_edit_ceping_on);
                reCepingDiandu.setEnabled(false);

                closePingce.setEnabled(false);

                ivCepingFor.setEnabled(false);
                ivCepingNext.setEnabled(false);
                liIntegral.setEnabled(false);
                liRank.setEnabled(false);
                tvIntegral.setEnabled(false);
                liExplain.setEnabled(false);

                MessageInfo toupMessageInfo = messageInfos.get(messageInfo.getPos() - 1);
                ivCepingFor.setEnabled(false);
                ivCepingNext.setEnabled(false);
                GetXfExplain(toupMessageInfo.getScore(), toupMessageInfo.getSpoken_id(), toupMessageInfo.getWordtype(), "", toupMessageInfo.getResultbase(), messageInfo.getPos());

            } else if (msg.what == 13) {
                recover();
            } else if (msg.what == 14) {//登录用户积分弹出框
                showIntegralDialog();
            }
        }
    };

    /**
     * Receives the evaluator's callbacks for the current recording: the volume updates the popup,
     * end of speech closes the recording, and the final result or error becomes a bubble.
     */
    private final EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onVolumeChanged(int v, byte[] data) {
            // Elapsed time since message 1, shown in the popup as the recording grows.
            time = System.currentTimeMillis() - startTime;
            mTextView.setText(Utils.long2String(time));
            mTextView.setVisibility(View.VISIBLE);
            // Scales the volume into a drawable level for the microphone image; for example volume
            // 5 gives level 3000.
            mImageView.getDrawable().setLevel(v * 600);
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
            if (is_stop) {
                startCeping();
                is_stop = false;
            }
            if (null != mVoicePop) {
                mVoicePop.dismiss();
            }
        }

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            if (isDestroy) {
                return;
            }
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());

                if (!TextUtils.isEmpty(builder)) {
                    Result mResult = null;
                    MessageInfo messageInfo = new MessageInfo();

                    // isLogin2 returning "2" replaces the result with a re-login notice; no score,
                    // upload or deduction follows.
                    if ("2".equals(SharepUtils.isLogin2(mContext))) {
                        recover();
                        messageInfo.setContent("请重新登录");
                        messageInfo.setWord("0");
                    } else {
                        LogU.Ld("onResult", "原始结果：" + builder);
                        XmlResultParser resultParser = new XmlResultParser();
                        // Chinese parsing is told whether the item is sentence-like, and the
                        // parsed sentences are kept on the bubble for the adapter.
                        if (isChinese) {
                            if ("read_sentence".equals(category) || "read_chapter".equals(category)) {
                                mResult = resultParser.parse(builder.toString(), resultData.get(currentPage).getEnglish(), false, true);
                            } else {
                                mResult = resultParser.parse(builder.toString(), resultData.get(currentPage).getEnglish(), false, false);
                            }
                            messageInfo.sentences = mResult.sentences;
                        } else {
                            mResult = resultParser.parse(builder.toString(), false);
                        }
                        // The parser's text is also the source for the upload pairs, the English
                        // score and the need-explanation check below.
                        final String text = mResult.toString();
                        LogU.Ld("onResult", "处理结果：" + text);
                        messageInfo.setContent(text);

                        int score = 0;
                        int wordtype = 0;
                        List<UploadBean> list_upload = new ArrayList<>();
                        String base64 = "";
                        boolean need_jiuyin = false;
                        if (!isChinese) {
                            String split_text = text;
                            int num_temp;
                            int num_temp2;
                            // When the text holds the 系统检测 marker, word results keep only what
                            // follows the first "~", and sentence results keep what precedes the
                            // marker minus one character.
                            if (text.contains("系统检测")) {
                                if ("read_word".equals(category)) {
                                    num_temp = text.indexOf("~");
                                    num_temp2 = 1;
                                    split_text = text.substring(num_temp + num_temp2);
                                } else {
                                    num_temp = text.indexOf("系统检测");
                                    num_temp2 = 1;
                                    split_text = text.substring(0, num_temp - num_temp2);
                                }
                            }

                            // The remaining text is split on spaces. Word results take pairs
                            // starting at index 5, such as (5,6) and (7,8); sentence results take
                            // the first two of every triple starting at index 3, such as (3,4) and
                            // (6,7).
                            String[] array2 = split_text.split(" ");
                            if ("read_word".equals(category)) {
                                if (mResult.is_normal_jiuyin) {//正常结果才去上传

                                    for (int i = 5; i < array2.length; i = i + 2) {

                                        LogU.Le("onResult", "array2_" + i + "=" + array2[i]);
                                        String a = array2[i];
                                        String b = array2[i + 1];

                                        list_upload.add(new UploadBean(a, b));
                                    }
                                }
                            } else if ("read_sentence".equals(category)) {
                                if (mResult.is_normal_jiuyin) {//正常结果才去上传

                                    for (int i = 3; i < array2.length; i = i + 3) {

                                        LogU.Le("onResult", "array2_" + i + "=" + array2[i]);
                                        String a = array2[i];
                                        String b = array2[i + 1];

                                        list_upload.add(new UploadBean(a, b));
                                    }
                                }
                            }
                        }

                        // Gson gives "[]" for an empty list, so an encoded record string is
                        // produced even when no pairs were collected; NO_WRAP keeps it on one line
                        // for the form field.
                        Gson gson = new Gson();
                        String json = gson.toJson(list_upload);
                        byte[] bytes = json.getBytes();
                        if (bytes != null && bytes.length != 0) {
                            base64 = new String(Base64Coder.encode(bytes, Base64.NO_WRAP));
                        }

                        // A rejected result keeps score 0 and gets no word type, explanation or
                        // upload.
                        if (!mResult.is_rejected) {
                            if (isChinese) {
                                // Chinese scores are floored, for example 87.6 becomes 87.
                                score = (int) Math.floor(mResult.total_score);
                            } else {
                                // English scores come from the average in the text; if that cannot
                                // be parsed, the total is scaled by 20 and floored, for example
                                // 4.3 becomes 86.
                                try {
                                    score = Integer.parseInt(Utils.getScoreAverage(text));
                                } catch (Exception e) {
                                    score = (int) Math.floor(mResult.total_score * 20);
                                }
                                if ("read_word".equals(category)) {
                                    wordtype = 1;
                                    need_jiuyin = Utils.getIs_Need_jiuyin(text, wordtype);
                                } else if ("read_sentence".equals(category)) {
                                    wordtype = 2;
                                    need_jiuyin = Utils.getIs_Need_jiuyin(text, wordtype);
                                }
                            }

                            // Same path that setParams gave the evaluator for this num, so it
                            // points at the just-recorded audio.
                            String pathname = pub_path + "msc/" + "ise" + num + ".wav";
                            // The score bubble will land at index size and a new explanation
                            // bubble at size + 1, assuming nothing else is appended in between.
                            int pos = messageInfos.size() + 1;
                            String spoken_id = String.valueOf(resultData.get(currentPage).getSpoken_id());
                            if ("read_word".equals(category)) {
                                messageInfo.setWord("1");
                                wordtype = 1;
                                // An explanation is requested only when the text needs correction,
                                // the explanation switch is on, UserScore has returned is_jiuyin
                                // and it is not "1", and the result is normal. The request data is
                                // stored on this bubble so that message 12 can repeat the request.
                                if (need_jiuyin && emotionInputDetector.isOpenExplain() && !("1".equals(is_jiuyin)) && is_jiuyin != null) {
                                    if (mResult.is_normal_jiuyin) {
                                        ivCepingFor.setEnabled(false);
                                        ivCepingNext.setEnabled(false);
                                        liIntegral.setEnabled(false);
                                        liRank.setEnabled(false);
                                        liExplain.setEnabled(false);
                                        GetXfExplain(score, spoken_id, wordtype, "", base64, pos);
                                        messageInfo.setScore(score);
                                        messageInfo.setSpoken_id(spoken_id);//为了重试的时候用
                                        messageInfo.setWordtype(1);//为了重试的时候用，主要是说不用去判断怎么对什么题型了
                                        messageInfo.setPos(pos);
                                        messageInfo.setResultbase(base64);//为了重试用
                                    }
                                }

                                // Uploads only when the score reaches the learner's best, the last
                                // rank score and 60, and the result is not is_zengdu. For example,
                                // with best 72 and rank cutoff 65, a score of 80 uploads and a
                                // score of 70 does not.
                                if (score >= selfscore) {
                                    if (score >= score_ranklast) {
                                        if (score >= 60) {
                                            if (!mResult.is_zengdu) {//一个不是赠的需要上传oss
                                                // Upload type "1" is for words; sentences and
                                                // chapters use "2" and syllables "3".
                                                updateOss(pathname, score, spoken_id, "1", base64, pos);
                                            }
                                        }
                                    }
                                }
                            } else if ("read_sentence".equals(category) || "read_chapter".equals(category)) {
                                messageInfo.setWord("2");
                                wordtype = 2;
                                if (need_jiuyin && emotionInputDetector.isOpenExplain() && !("1".equals(is_jiuyin)) && is_jiuyin != null) {
                                    if (mResult.is_normal_jiuyin) {
                                        ivCepingFor.setEnabled(false);
                                        ivCepingNext.setEnabled(false);
                                        liIntegral.setEnabled(false);
                                        liRank.setEnabled(false);
                                        liExplain.setEnabled(false);
                                        GetXfExplain(score, spoken_id, wordtype, "", base64, pos);
                                        messageInfo.setScore(score);
                                        messageInfo.setSpoken_id(spoken_id);//为了重试的时候用
                                        messageInfo.setWordtype(2);//为了重试的时候用，主要是说不用去判断怎么对什么题型了
                                        messageInfo.setResultbase(base64);
                                        messageInfo.setPos(pos);
                                    }
                                }

                                if (score >= selfscore) {
                                    if (score >= score_ranklast) {
                                        if (score >= 60) {
                                            if (!mResult.is_zengdu) {
                                                updateOss(pathname, score, spoken_id, "2", base64, pos);
                                            }
                                        }
                                    }
                                }

                            } else if ("read_syllable".equals(category)) {
                                // Syllables never request an explanation, but they may still
                                // upload.
                                messageInfo.setWord("4");
                                if (score >= selfscore) {
                                    if (score >= score_ranklast) {
                                        if (score >= 60) {
                                            if (!mResult.is_zengdu) {
                                                updateOss(pathname, score, spoken_id, "3", base64, pos);
                                            }
                                        }
                                    }
                                }

                            } else {
                                messageInfo.setWord("0");
                            }

                        }

                        // Writes a local usage record (type 3, value 1, today as yyyyMMdd) for a
                        // signed-in user.
                        String open_id = SharepUtils.getUserUSER_ID(IfiytekMainActivity.this);
                        if (StringUtils.isNotEmpty(open_id)) {//保存数据
                            UserRecord userRecord = new UserRecord();
                            userRecord.setUid(open_id);
                            userRecord.setType("3");
                            userRecord.setValue("1");
                            userRecord.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
                            userRecord.setVersion(SystemUtil.getAppVersion(mContext));
                            userRecord.setSetting("online");
                            userRecord.setApp_name(getString(R.string.app_name_s));
                            userRecord.setCv(String.valueOf(SystemUtil.getAppCodeVersion()));
                            userRecord.setFrom("android");
                            JsonFileUtils.createJson(mContext, userRecord, true, false);
                        }
                        // Every finished result from a non-SVIP user deducts one use on the
                        // server.
                        if (!GetSVipInfo.judgeSVipInfo(mContext)) {
                            Buyspokentest();//进入这里说明不是会员了
                        }
                        pingce.put("ZhuanTai", "评测成功");
                        MobclickAgent.onEventObject(IfiytekMainActivity.this, "GenDuPingCe", pingce);

                        //需要纠音时由纠音流程恢复按钮
                        if (!(need_jiuyin && emotionInputDetector.isOpenExplain() && !("1".equals(is_jiuyin)) && is_jiuyin != null && mResult.is_normal_jiuyin)) {
                            recover();
                        }
                    }
                    // Appended in every case, including the re-login notice.
                    messageInfo.setType(1);
                    messageInfo.setChinese(isChinese);
                    messageInfos.add(messageInfo);

                    IfiytekMainActivity.this.chatAdapter.add(messageInfo);
                    chatList.scrollToPosition(IfiytekMainActivity.this.chatAdapter.getCount() - 1);
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            // The flag plus message 3 closes any live recording into a bubble and then restores
            // the controls.
            is_error = true;

            CrashReport.postCatchedException(new Throwable("口语评测错误  => uid:" + SharepUtils.getUserUSER_ID(mContext) + " code:" + error.getErrorCode() + " Description=" + error.getErrorDescription()));

            handler.sendEmptyMessage(3);
            MessageInfo messageInfo = new MessageInfo();
            // The recording-start failure description is replaced by a microphone permission hint;
            // other descriptions are shown as they are.
            if ("启动录音失败".equals(error.getErrorDescription())) {
                messageInfo.setContent("评测需要访问你的麦克风，请在系统的设置中打开录音权限或者关闭其他的占用麦克风的程序！");
            } else {
                messageInfo.setContent(error.getErrorDescription());
            }
            messageInfo.setType(1);
            messageInfo.setChinese(isChinese);
            messageInfos.add(messageInfo);

            IfiytekMainActivity.this.chatAdapter.add(messageInfo);
            chatList.scrollToPosition(IfiytekMainActivity.this.chatAdapter.getCount() - 1);
            pingce.put("ZhuanTai", "评测失败");
            MobclickAgent.onEventObject(IfiytekMainActivity.this, "GenDuPingCe", pingce);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * Reacts to taps on chat bubbles: voice taps start or stop playback, and the purchase link
     * opens the matching purchase page.
     */
    private final ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {

        @Override
        public void onHeaderClick(int position) {
            // 头像被点击啦
        }

        @Override
        public void onVoiceClick(final ImageView imageView, final int position) {
            setanimView();

            // Picks the animation side and the playback kind from the bubble's type.
            switch (messageInfos.get(position).getType()) {
                case 1:
                    animationRes = R.drawable.voice_left;
                    iswhodu = 1;
                    LogU.Le("syd_1231111", "老师读");
                    break;
                case 2:
                    animationRes = R.drawable.voice_right;
                    iswhodu = 2;
                    LogU.Le("syd_1231111", "学生读");
                    break;
                default:
                    break;
            }

            animView = imageView;

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                stopMediaPlayer1();
                stopMediaPlayer2();
            } else if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
                stopMediaPlayer1();
                stopMediaPlayer2();
            } else {
                if (messageInfos.get(position).getType() == 1) {
                    if (ConnectNet.isNetworkReachable(IfiytekMainActivity.this)) {
                        if (messageInfos.get(position).getAudiolist() != null) {
                            mCurrentPosition = 0;
                            playExplainData(messageInfos.get(position).getAudiolist(), position);

                        } else {
                            if (messageInfos.get(position).getFilepath() != null) {
                                animView.setImageResource(animationRes);
                                ((AnimationDrawable) imageView.getDrawable()).start();
                                // Only update() creates a teacher bubble with a file path, and it
                                // is always at index 0, so the playing flag goes there.
                                messageInfos.get(0).setIs_playing(true);
                                chatAdapter.notifyItemChanged(0);
                                playNetdata(messageInfos.get(position).getFilepath());
                            }
                        }
                    } else {
                        ToastUtil.showShort(IfiytekMainActivity.this, "网络出问题了，请检查网络");
                    }
                } else if (messageInfos.get(position).getType() == 2) {
                    animView.setImageResource(animationRes);
                    ((AnimationDrawable) imageView.getDrawable()).start();
                    playNetdata(messageInfos.get(position).getFilepath());
                }
            }

        }

        @Override
        public void buyVas() {
            // Opens the purchase page that matches the book and service state.
            startZengzhiBuyPage();
        }
    };

    /**
     * Configures the evaluator before each start. The 5000 ms silence limits end a recording
     * before or after speech, a speech timeout of -1 sets no duration limit, and the audio is
     * saved as ise<num>.wav under pub_path. Chinese mode also sets the group to pupil.
     */
    private void setParams(boolean isChinese) {
        if (isChinese) {
            mIse.setParameter("ent", "cn_vip");
            mIse.setParameter("group", "pupil");
            mIse.setParameter("language", "zh_cn");
        } else {
            mIse.setParameter("ent", "en_vip");
            mIse.setParameter("language", "en_us");
        }
        mIse.setParameter("sub", "ise");
        mIse.setParameter("plev", "0");
        mIse.setParameter("category", category);
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_bos", "5000");
        mIse.setParameter("vad_eos", "5000");
        mIse.setParameter("speech_timeout", "-1");
        mIse.setParameter("result_level", "complete");
        mIse.setParameter("audio_format", "wav");
        mIse.setParameter("ise_audio_path", pub_path + "msc/ise" + num + ".wav");
    }

    /**
     * Closes the recording: stopping the evaluator leads to the result callback later. The learner
     * bubble points at the saved file and shows the measured duration.
     */
    private void startCeping() {
        mVoicePop.dismiss();
        if (mIse.isEvaluating()) {
            // Counted in analytics only when an evaluation was actually running.
            MobclickAgent.onEvent(this, "Ifiytek_num");
            mIse.stopEvaluating();
        }
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setHeader(SharepUtils.getAvatar(this));
        messageInfo.setType(2);
        messageInfo.setSendState(5);
        messageInfo.setFilepath(pub_path + "msc/ise" + num + ".wav");
        messageInfo.setVoiceTime(time);
        messageInfo.setChinese(isChinese);
        messageInfos.add(messageInfo);
        chatAdapter.add(messageInfo);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
        chatAdapter.notifyItemChanged(chatAdapter.getCount() - 1);
    }

    /**
     * Opens the purchase route for the current book. Pages opened from the tool list always go to
     * the web page. When the stored buy flag is "0", use is already allowed, and a toast only
     * appears if something is priced. With both prices "0", the web page opens. Otherwise the dx
     * app variant buys the resource pack, and other variants buy the book before the service. For
     * example, book price "12.8", hasbuy "0" and no SVIP goes to startBuyPage.
     */
    private void startZengzhiBuyPage() {
        if (fromtool) {
            Intent intent = new Intent(this, X5WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "");
            bundle.putString("URL", GetHostBean.Urls.getInstance().getK_speechExplainUrlBuy());
            intent.putExtras(bundle);
            startActivity(intent);
            return;
        }
        if ("0".equals(SharepUtils.getUserCepingIsbuy(this))) {//已经可以使用
            if (!"0".equals(book_price) || !"0".equals(vas_price)) {
                ToastUtil.showShort(getApplicationContext(), "你已经购买过了");
            }
        } else {
            //跳出出去购买页
            if ("0".equals(book_price) && "0".equals(vas_price)) {
                Intent intent = new Intent(this, X5WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "");
                bundle.putString("URL", GetHostBean.Urls.getInstance().getK_speechExplainUrlBuy());
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            }
            if (getString(R.string.app_name_s).equals("dx")) {
                if (needBuyBook()) {
                    startZiyuanBuyPage();
                } else if (needBuyVas()) {
                    startZiyuanBuyPage();
                }
            } else {
                if (needBuyBook()) {
                    startBuyPage();
                } else if (needBuyVas()) {
                    startVasBuyPage();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The previous and next buttons cancel any evaluation, playback, timers and explanation
        // requests or downloads (tag getExplain) before redrawing the page.
        switch (view.getId()) {
            case R.id.iv_ceping_for:
                if (null != mIse) {
                    mIse.cancel();
                }
                iscanable = true;
                stopMediaPlayAll();

                // Wraps around: with 5 items, previous on page 0 goes to page 4, and next on page
                // 4 goes to page 0.
                int len = resultData.size() - 1;
                if (currentPage > 0) {
                    currentPage--;
                } else {
                    currentPage = len;
                }
                if (mJiuYinTimer != null) {
                    LogU.Le("mJiuYinTimer", "mJiuYinTimer");
                    mJiuYinTimer.cancel();
                    mJiuYinTimer = null;
                }
                if (timerRecover != null) {
                    timerRecover.cancel();
                    timerRecover = null;
                }
                OkHttpUtils.getInstance().cancelTag("getExplain");
                recover();
                update();
                break;

            case R.id.iv_ceping_next:
                if (null != mIse) {
                    mIse.cancel();
                }
                iscanable = true;
                stopMediaPlayAll();
                int len1 = resultData.size() - 1;
                if (currentPage < len1) {
                    currentPage++;
                } else {
                    currentPage = 0;
                }
                if (mJiuYinTimer != null) {
                    LogU.Le("mJiuYinTimer", "mJiuYinTimer");
                    mJiuYinTimer.cancel();
                    mJiuYinTimer = null;
                }
                if (timerRecover != null) {
                    timerRecover.cancel();
                    timerRecover = null;
                }
                recover();
                OkHttpUtils.getInstance().cancelTag("getExplain");
                update();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.li_explain:
                stopMediaPlayAll();
                setanimView();
                // Fast repeated taps are filtered so the help page opens only once.
                if (SystemUtil.isFastClick()) {
                    Intent intent1 = new Intent(this, X5WebActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("title", "功能说明");
                    if (isChinese) {
                        bundle1.putString("URL", GetHostBean.Urls.getInstance().getK_speechExplainUrlNew());
                    } else {
                        bundle1.putString("URL", GetHostBean.Urls.getInstance().getK_speechExplainUrl());
                    }
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }
                break;
            case R.id.li_integral:
                stopMediaPlayAll();
                setanimView();
                // Only a signed-in user reaches the purchase routing; others go to login, which
                // refreshes this page when it returns.
                if (SharepUtils.isLogin2(this).equals("999")) {
                    startZengzhiBuyPage();
                } else {
                    Intent intent = new Intent(this, LoginActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isfinish", "1");//不退出当前所在页面
                    bundle.putString("is_need_resfresh", "1");//退出刷新页面
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.li_rank:
                stopMediaPlayAll();
                setanimView();
                if (SystemUtil.isFastClick()) {
                    // Blocked while an upload and rank log are pending, so the rank page does not
                    // open before this recording is logged.
                    if (iscanable) {
                        if (Util.IsLogin(this)) { //判断是否登录
                            Intent intent = new Intent(this, CepingRankActivity.class);
                            Bundle bundle = new Bundle();
                            // Before any rank log uploadtime is 0, so the value sent is the full
                            // current epoch time.
                            long time = System.currentTimeMillis() - uploadtime;//查看当前的时间与上传时间的比较
                            bundle.putString("spoken_id", resultData.get(currentPage).getSpoken_id() + "");
                            bundle.putString("spoken_text", resultData.get(currentPage).getEnglish() + "");
                            bundle.putString("time", time + "");
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the purchase screen for the book itself with request code 1. The price in points is
     * the yuan price times 100 passed through float, for example "10.5" becomes "1050.0".
     * book_price must parse as a number for BigDecimal.
     */
    private void startBuyPage() {//购买课本
        Intent intent;
        intent = new Intent(this, BuyActivity.class);
        Bundle bundle = new Bundle();
        GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
        if (getString(R.string.app_name_s).equals("dx")) {
            goodsInfoBean.setGoods_id(SharepUtils.getString_info(this, "main_1_bookid"));
        } else {
            goodsInfoBean.setGoods_id(bookid);
        }
        goodsInfoBean.setGoods_famous(book_famous);
        goodsInfoBean.setGoods_type(1);
        goodsInfoBean.setGoods_lifespan(days);
        goodsInfoBean.setGoods_price_point(String.valueOf(new BigDecimal(book_price).stripTrailingZeros().floatValue() * 100));
        goodsInfoBean.setGoods_price_yuan(book_price);

        GoodsInfoBean.BookInfo bookInfo = new GoodsInfoBean.BookInfo();
        bookInfo.setBook_title(book_name);
        bookInfo.setBook_edition(edition);
        bookInfo.setBook_id(bookid);
        bookInfo.setAliBook(false);
        goodsInfoBean.setBookInfo(bookInfo);

        bundle.putString("goods_info_json", new Gson().toJson(goodsInfoBean));
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * Resource pack purchase (goods type 31) for the book id stored as main_1_bookid, also with
     * request code 1.
     */
    private void startZiyuanBuyPage() {//购买课本配套资源
        Intent intent;
        intent = new Intent(this, BuyActivity.class);
        Bundle bundle = new Bundle();
        GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
        goodsInfoBean.setGoods_id(SharepUtils.getString_info(this, "main_1_bookid"));
        goodsInfoBean.setGoods_type(31);  //资源类型
        goodsInfoBean.setGoods_price_point(String.valueOf(new BigDecimal(book_price).stripTrailingZeros().floatValue() * 100));
        goodsInfoBean.setGoods_price_yuan(book_price);
        GoodsInfoBean.BookInfo bookInfo = new GoodsInfoBean.BookInfo();
        bookInfo.setAliBook(false);
        goodsInfoBean.setBookInfo(bookInfo);

        bundle.putString("goods_info_json", new Gson().toJson(goodsInfoBean));
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * Service purchase (goods type 8) with request code 2. The goods id is "1" except in the dx
     * variant, which uses the stored book id.
     */
    private void startVasBuyPage() {//购买课本增值服务
        Intent intent;
        intent = new Intent(this, BuyActivity.class);
        Bundle bundle = new Bundle();
        GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
        if (getString(R.string.app_name_s).equals("dx")) {
            goodsInfoBean.setGoods_id(SharepUtils.getString_info(this, "main_1_bookid"));
        } else {
            goodsInfoBean.setGoods_id("1");
        }
        goodsInfoBean.setGoods_famous(book_famous);
        goodsInfoBean.setGoods_type(8);
        goodsInfoBean.setGoods_lifespan(days);
        goodsInfoBean.setGoods_price_point(String.valueOf(new BigDecimal(vas_price).stripTrailingZeros().floatValue() * 100));
        goodsInfoBean.setGoods_price_yuan(vas_price);

        GoodsInfoBean.BookInfo bookInfo = new GoodsInfoBean.BookInfo();
        bookInfo.setBook_title("课本增值服务");
        bookInfo.setBook_edition(book_name);
        bookInfo.setBook_id(bookid);
        bookInfo.setAliBook(false);
        goodsInfoBean.setBookInfo(bookInfo);

        bundle.putString("goods_info_json", new Gson().toJson(goodsInfoBean));
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
    }

    /**
     * Result code 1 from either purchase marks the item bought and sets both use flags to "0",
     * which lets handler message 1 start the evaluator again.
     */
    @Override
    //购买返回
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {//课本
            if (resultCode == 1) {
                hasbuy = "1";
                SharepUtils.setUserCepingTrue(this, "0");
                SharepUtils.setUserCepingIsbuy(this,"0");
            }
        }else if(requestCode == 2){
            if (resultCode == 1) {
                vas_buy = "1";
                SharepUtils.setUserCepingTrue(this, "0");
                SharepUtils.setUserCepingIsbuy(this,"0");
            }
        }
    }

    /**
     * True when the book has a non-empty price other than "0", hasbuy is "0" and the user is not
     * SVIP; for example price "12.8", hasbuy "0" and no SVIP gives true.
     */
    private boolean needBuyBook() {
        if (  (StringUtils.isNotEmptypro(book_price))&&(!"0".equals(book_price))&&("0".equals(hasbuy))&& ! GetSVipInfo.judgeSVipInfo(mContext)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * True for a non-SVIP user whose vas_buy is "0" and whose vas_price is anything but "0".
     */
    private boolean needBuyVas() {
        if (!GetSVipInfo.judgeSVipInfo(mContext) && "0".equals(vas_buy) && !"0".equals(vas_price)){
            return true;
        }else {
            return false;
        }
    }

    //获取次数积分等信息 时间的方法
    private void getUserIntegral() {
        // Fetches the remaining uses and the membership days. The reply sets the count label, the
        // buy icon and two stored flags: the use flag ("1" blocks evaluation in message 1) and the
        // buy flag ("0" means use is already allowed in startZengzhiBuyPage). Every reply ends
        // with recover, which is what first enables the record button.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret222");
        headers.put("APP-Secret", "APP-Secret111");
        String url = NetConfig.SPOKENTEST_RESIDUALTIMES;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .tag(getLocalClassName())
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Codes: 2000 normal, 2099 sign-in required, 1001 only relabels the count
                        // area.
                        IntegralBean icb = new Gson().fromJson(response, IntegralBean.class);
                        int error = icb.getCode();
                        if (error == 2000) {//正常
                            vnum = icb.getData().getV();
                            // An expire_time of 0 or less means a free user. A cur_count that
                            // fails to parse counts as 0. For example, "3" shows "剩余次数：3" and
                            // unblocks evaluation.
                            if (icb.getData().getExpire_time() <= 0) {//免费用户

                                iv_integral_buy.setVisibility(View.VISIBLE);
                                int caniusf = 0;
                                try {
                                    caniusf = Integer.parseInt(icb.getData().getCur_count());
                                } catch (NumberFormatException e) {
                                    //解析失败按没有次数处理
                                }
                                if (caniusf > 0) {//用户有课本免费次数时候

                                    String num = "剩余次数：" + icb.getData().getCur_count();
                                    tvIntegral.setText(num);
                                    SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                                    SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "0");
                                } else {
                                    // With no uses left, a free book and free service block
                                    // evaluation. A priced service blocks only while it still
                                    // needs buying, and a priced book likewise only while it still
                                    // needs buying.
                                    if ("0".equals(book_price)) {//用户没次数了
                                        if ("0".equals(vas_price)) {
                                            tvIntegral.setText("");
                                            iv_integral_buy.setVisibility(View.INVISIBLE);
                                            SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "1");
                                            SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "1");
                                        } else {
                                            if(needBuyVas()){
                                                if (fromtool) {
                                                    tvIntegral.setText("");
                                                } else {
                                                    tvIntegral.setText("购买课本增值服务");
                                                }
                                                iv_integral_buy.setVisibility(View.INVISIBLE);
                                                SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "1");
                                                SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "1");
                                            }else {
                                                tvIntegral.setText("");
                                                iv_integral_buy.setVisibility(View.INVISIBLE);
                                                SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                                                SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "0");
                                            }

                                        }
                                    } else {

                                        if(needBuyBook()){
                                            if (fromtool) {
                                                tvIntegral.setText("");
                                            } else if (getString(R.string.app_name_s).equals("dx")) {
                                                tvIntegral.setText("购买课本配套资源");
                                            } else {
                                                tvIntegral.setText("购买智能教辅");
                                            }
                                            iv_integral_buy.setVisibility(View.INVISIBLE);
                                            SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "1");
                                            SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "1");
                                        }else {
                                            tvIntegral.setText("");
                                            iv_integral_buy.setVisibility(View.INVISIBLE);
                                            SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                                            SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "0");
                                        }

                                    }
                                }
                                is_huiyuan = false;
                            } else {//会员用户走这里

                                // For members, when the stored SVIP days equal the reply's days,
                                // the label is worded as VIP days; otherwise it shows plain
                                // remaining days.
                                String num = "";
                                if (GetSVipInfo.judgeSVipInfo(mContext)) {
                                    if (Integer.parseInt(SharepUtils.getString_info(mContext, "svip_left_time")) == icb.getData().getExpire_time()) {
                                        num = "vip剩余" + icb.getData().getExpire_time() + "天";
                                    } else {
                                        num = "剩余天数：" + icb.getData().getExpire_time();
                                    }
                                } else {
                                    num = "剩余天数：" + icb.getData().getExpire_time();
                                }
                                tvIntegral.setText(num);

                                iv_integral_buy.setVisibility(View.VISIBLE);
                                is_huiyuan = true;
                                SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                                SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "0");
                            }
                        } else if (error == 2099) {//没登录错误
                            tvIntegral.setText("去登录");
                            iv_integral_buy.setVisibility(View.INVISIBLE);
                            HttpUtils.AgainLogin();
                        } else if (error == 1001) {
                            tvIntegral.setText("去登录");
                        }
                        recover();
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getUserIntegral();
        UserScore();
    }

    /**
     * Requests an explanation for a scored result. Its tag lets a page change or destroy cancel
     * it. A non-cancelled network failure starts the 8-second timeout, which turns the bubble into
     * a retry prompt. On success it adds or reuses the bubble at pos, queues the clip downloads,
     * arms the timeout and starts the download chain.
     */
    public void GetXfExplain(final int score, final String spoken_id, final int type, final String oss_url, final String xf_record, final int pos) {
        if (isDestroy) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("score", String.valueOf(score));
        params.put("spoken_id", spoken_id);
        params.put("type", String.valueOf(type));
        params.put("oss_url", oss_url);
        params.put("record",xf_record);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret222");
        headers.put("APP-Secret", "APP-Secret111");
        String url = NetConfig.SPOKENTEST_GETEXPLAINXF;
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .tag("getExplain")
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (call.isCanceled()) {
                            LogU.Le("aaaa", "用户取消了这次请求");
                        } else {
                            try {
                                timeJiuYinUtils(pos);
                            } catch (Exception es) {
                                es.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DianduJiuyinBean jiuyin_bean = new Gson().fromJson(response, DianduJiuyinBean.class);
                        int error = jiuyin_bean.getCode();

                        // Assigned before the code check, so a failed reply also replaces the data
                        // kept from an earlier explanation.
                        DiandujiuyinData = jiuyin_bean.getData();
                        if (error == 2000) {//正常
                            DiandujiuyinData = jiuyin_bean.getData();

                            // On a retry the bubble at pos already exists, so no second bubble is
                            // added.
                            if (!isRetry) {
                                MessageInfo messageInfo = new MessageInfo();
                                messageInfo.setWord("0");
                                messageInfo.setContent(getString(R.string.iflytek_think));

                                reCepingDiandu.setBackgroundResource(R.drawable.corners_edit_ceping_on);
                                reCepingDiandu.setEnabled(false);

                                closePingce.setEnabled(false);

                                messageInfo.setType(1);
                                messageInfo.setScore(score);
                                messageInfo.setWordtype(type);
                                messageInfo.setSpoken_id(spoken_id);//为了重试的时候用
                                messageInfo.setResultbase(xf_record);//为了重试用
                                messageInfo.setPos(pos);
                                messageInfo.setChinese(isChinese);
                                messageInfos.add(messageInfo);

                                IfiytekMainActivity.this.chatAdapter.add(messageInfo);
                                chatList.scrollToPosition(IfiytekMainActivity.this.chatAdapter.getCount() - 1);
                            }
                            // Expects the bubble at pos, either just added above or kept from the
                            // first attempt.
                            messageInfos.get(pos).setAudiolist(DiandujiuyinData);

                            //下载纠音用到的音频，已存在的直接跳过

                            list = new ArrayList<>();
                            //同学你好
                            tongxuenihao = jiuyin_bean.getData().getAudio_start().substring(jiuyin_bean.getData().getAudio_start().lastIndexOf("/") + 1);
                            // Only the last path segment is kept, for example ".../x/end.mp3"
                            // becomes "end.mp3", because playExplainData looks the clips up by
                            // name under SOUNDS_PATH.
                            bubiaozhun =jiuyin_bean.getData().getAudio_end().substring(jiuyin_bean.getData().getAudio_end().lastIndexOf("/") + 1);
                            // The opening clip must be entry 0 and the closing clip entry 1,
                            // because downloadFile saves the first two entries to SOUNDS_PATH.
                            list.add(jiuyin_bean.getData().getAudio_start());

                            //补标准
                            list.add(jiuyin_bean.getData().getAudio_end());

                            // The whole-item clip is the explanation clip for words and the plain
                            // audio for sentences; empty URLs are skipped.
                            if ("read_word".equals(category)){

                                if (StringUtils.isNotEmptypro(jiuyin_bean.getData().getExplain_audio()))  list.add(jiuyin_bean.getData().getExplain_audio());
                            } else  if ("read_sentence".equals(category)){

                                if (StringUtils.isNotEmptypro(jiuyin_bean.getData().getAudio()))  list.add(jiuyin_bean.getData().getAudio());
                            }

                            itemList =new ArrayList<>();
                            itemList = jiuyin_bean.getData().getList();

                            for (int i = 0; i < itemList.size(); i++) {

                                if (StringUtils.isNotEmptypro(itemList.get(i).getAudio())){

                                    list.add(itemList.get(i).getAudio());
                                }
                                if (StringUtils.isNotEmptypro(itemList.get(i).getExplain_audio())){

                                    list.add(itemList.get(i).getExplain_audio());
                                }
                            }

                            // Marks teacher playback so that setanimView later clears the bubble's
                            // playing flag.
                            iswhodu = 1;
                            // The timeout is armed before downloading starts; whichever finishes
                            // first wins, since completed downloads cancel the timer and a fired
                            // timer sets isRetry so playback is skipped.
                            timeJiuYinUtils(pos);
                            downloadFile(0,pos);

                        } else if (error == 2099) {//没登录错误
                            // Any non-success reply restores the controls that onResult left
                            // locked.
                            recover();
                            tvIntegral.setText("去登录");
                            iv_integral_buy.setVisibility(View.INVISIBLE);
                            HttpUtils.AgainLogin();
                        }else {
                            recover();
                        }
                    }
                });
    }

    /**
     * Logs an uploaded recording for the rank list, with oss_url as the storage key. iscanable is
     * set back to true on a network error and on codes 2000 and 3001, and every reply updates
     * uploadtime.
     */
    public void GetXfExplainRank(final int score, final String spoken_id, final String type, String oss_url, final String xf_record, final int pos) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("score", score + "");
        params.put("spoken_id", spoken_id);
        params.put("type", type);
        params.put("oss_url", oss_url);
        params.put("record", xf_record);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret222");
        headers.put("APP-Secret", "APP-Secret111");
        String url = NetConfig.SPOKENTEST_UPLOADRANKLOG;
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .tag(getLocalClassName())
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogU.Le("syd_123", "id=" + id + "e=" + e.getMessage());
                        iscanable = true;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonResultok bean = new Gson().fromJson(response, GsonResultok.class);
                        LogU.Le("syd_123", "response=" + response);

                        int error = bean.getCode();
                        uploadtime = System.currentTimeMillis();
                        if (error == 2000) {
                            iscanable = true;
                        } else if (error == 3001) {
                            iscanable = true;
                            ToastUtil.showShort(IfiytekMainActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    //扣除评测次数并刷新剩余信息
    public void Buyspokentest() {
        // Deducts one use after a result and receives the new state. Code 2000 updates the label
        // and flags like getUserIntegral, with different purchase wording. 2001 shows the server
        // message, 2002 unblocks, 2003 refreshes members once or stores the message and marks the
        // buy flag, 2004 blocks and stores the message; handler message 10 shows the stored text.
        // A network error blocks further evaluation and restores the controls.
        if (isDestroy) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        // Version value from the last count reply; it is null if no count reply has arrived yet.
        params.put("v", vnum);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        String url = NetConfig.KouJiFen;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .tag(getLocalClassName())
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "1");
                            ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                            recover();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        IntegralBean icb = new Gson().fromJson(response, IntegralBean.class);
                        int error = icb.getCode();
                        String msg = icb.getMsg();
                        if (error == 2000) {//正常
                            vnum = icb.getData().getV();
                            if (icb.getData().getExpire_time() <= 0) {
                                iv_integral_buy.setVisibility(View.VISIBLE);
                                int caniusf = 0;
                                try {
                                    caniusf = Integer.parseInt(icb.getData().getCur_count());
                                } catch (Exception e) {
                                    //解析失败按没有次数处理
                                }
                                if (caniusf > 0) {//用户有课本免费次数时候
                                    String num = "剩余次数：" + icb.getData().getCur_count();
                                    tvIntegral.setText(num);
                                    SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                                    SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "0");
                                } else {
                                    if ("0".equals(book_price)) {//用户没次数了
                                        if ("0".equals(vas_price)) {
                                            tvIntegral.setText("");
                                            iv_integral_buy.setVisibility(View.INVISIBLE);
                                            SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "1");
                                            SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "1");
                                        } else {
                                            if(needBuyVas()){
                                                if (fromtool) {
                                                    tvIntegral.setText("");
                                                } else {
                                                    tvIntegral.setText("购买课本增值服务");
                                                }
                                                iv_integral_buy.setVisibility(View.INVISIBLE);
                                                SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "1");
                                                SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "1");
                                            }else {
                                                tvIntegral.setText("");
                                                iv_integral_buy.setVisibility(View.INVISIBLE);
                                                SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                                                SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "0");
                                            }

                                        }
                                    } else {
                                        if(needBuyBook()){
                                            if (fromtool) {
                                                tvIntegral.setText("");
                                            } else if (getString(R.string.app_name_s).equals("dx")) {
                                                tvIntegral.setText("购买课本配套资源");
                                            } else {
                                                tvIntegral.setText("购买点读课本");
                                            }
                                            iv_integral_buy.setVisibility(View.INVISIBLE);
                                            SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "1");
                                            SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "1");
                                        }else {
                                            tvIntegral.setText("");
                                            iv_integral_buy.setVisibility(View.INVISIBLE);
                                            SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                                            SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "0");
                                        }

                                    }
                                }
                                is_huiyuan = false;
                            } else {//会员用户
                                String num = "";
                                if (GetSVipInfo.judgeSVipInfo(mContext)) {
                                    if (Integer.parseInt(SharepUtils.getString_info(mContext, "svip_left_time")) == icb.getData().getExpire_time()) {
                                        num = "vip剩余" + icb.getData().getExpire_time() + "天";
                                    } else {
                                        num = "剩余天数：" + icb.getData().getExpire_time();
                                    }
                                } else {
                                    num = "剩余天数：" + icb.getData().getExpire_time();
                                }
                                tvIntegral.setText(num);

                                iv_integral_buy.setVisibility(View.VISIBLE);
                                is_huiyuan = true;
                                SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                                SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "0");
                            }
                        } else if (error == 2001) {
                            ToastUtil.showShort(IfiytekMainActivity.this, icb.getMsg());
                        } else if (error == 2002) {
                            SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                            SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "0");
                        } else if (error == 2003) {
                            if (is_huiyuan) {//会员用户刷新一次数据
                                getUserIntegral();
                                is_huiyuan = false;
                            } else {
                                SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "1");
                                SharepUtils.setCeping(IfiytekMainActivity.this, msg);
                            }
                        } else if (error == 2004) {
                            SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "1");
                            SharepUtils.setCeping(IfiytekMainActivity.this, msg);
                        } else if (error == 2099) {//没登录错误
                            tvIntegral.setText("去登录");
                            iv_integral_buy.setVisibility(View.INVISIBLE);
                            HttpUtils.AgainLogin();
                        }
                        ShowReward();
                    }
                });
    }

    //获取分数
    public void UserScore() {
        // Fetches the learner's best score, the last rank score and the explanation flag for the
        // current item, and records its spoken id, which names the explanation download folder.
        // Any reply unblocks evaluation, resets both thresholds to 0 before applying them, and
        // hides the explanation switch unless is_jiuyin differs from "1". A network failure blocks
        // evaluation and disables the record button.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        // With no items there is nothing to fetch.
        if (resultData.size() == 0) {
            return;
        }
        // A page index past the end falls back to the last item.
        if (currentPage > resultData.size() - 1) {
            params.put("spoken_id", resultData.get(resultData.size() - 1).getSpoken_id() + "");
            mCurrentspoken_id = resultData.get(resultData.size() - 1).getSpoken_id() + "";
        } else {
            params.put("spoken_id", resultData.get(currentPage).getSpoken_id() + "");
            mCurrentspoken_id = resultData.get(currentPage).getSpoken_id() + "";
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");

        String url = NetConfig.JuFenShu;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .tag(getLocalClassName())
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            try {
                                SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "1");
                                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                                reCepingDiandu.setBackgroundResource(R.drawable.corners_edit_ceping_on);
                                reCepingDiandu.setEnabled(false);

                                closePingce.setVisibility(View.GONE);
                                closePingce.setEnabled(false);
                            } catch (Exception es) {
                                es.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        CepingUser fistPageBeanNew = new Gson().fromJson(response, CepingUser.class);
                        int error = fistPageBeanNew.getCode();
                        SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                        try {
                            selfscore = 0;
                            score_ranklast = 0;
                            closePingce.setVisibility(View.GONE);
                            if (error == 2000) {
                                selfscore = fistPageBeanNew.getData().getScore();
                                score_ranklast = fistPageBeanNew.getData().getScore_ranklast();
                                is_jiuyin = fistPageBeanNew.getData().getIs_jiuyin();
                                if (!("1".equals(is_jiuyin))) {
                                    closePingce.setVisibility(View.VISIBLE);
                                }
                            } else if (error == 2099) {//没登录错误
                                tvIntegral.setText("去登录");
                                iv_integral_buy.setVisibility(View.INVISIBLE);
                                HttpUtils.AgainLogin();
                            }
                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Null until UserScore gets a 2000 reply; onResult requests explanations only when it is
     * non-null and not "1".
     */
    private String is_jiuyin;
    /**
     * Lowest score on the rank list for the current item, 0 when unknown; uploads require at least
     * this score.
     */
    private int score_ranklast;

    /**
     * Restores the idle look at once: record button, explanation switch, count label and help
     * entry. Navigation, rank and count buttons follow one second later, and each call restarts
     * that delay. It does nothing before initView has bound the button and switch.
     */
    private void recover() {//恢复按钮状态
        if (reCepingDiandu != null && closePingce != null) {
            reCepingDiandu.setBackgroundResource(R.drawable.corners_edit_ceping_over);
            reCepingDiandu.setEnabled(true);
            reCepingDiandu.setText("按住跟读");
            closePingce.setEnabled(true);
            tvIntegral.setEnabled(true);
            liExplain.setEnabled(true);

            if (timerRecover != null) {
                timerRecover.cancel();
                timerRecover = null;
            }
            timerRecover = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    IfiytekMainActivity.this.runOnUiThread(() -> {
                        try {
                            ivCepingFor.setEnabled(true);
                            ivCepingNext.setEnabled(true);
                            liRank.setEnabled(true);
                            liIntegral.setEnabled(true);
                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                    });
                }
            };
            timerRecover.start();

        }
    }

    /**
     * Notifies HttpUtils of the repeated login, then asks the user to sign in again; confirming
     * opens login with flags to keep this page and refresh it afterwards.
     */
    public void showLoginDialog() {
        HttpUtils.AgainLogin2();
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.ceping_prompt_explain);
        // An empty BitmapDrawable draws nothing, so the default dialog frame is removed and only
        // the custom layout shows.
        Drawable d = new BitmapDrawable();
        dialog.getWindow().setBackgroundDrawable(d);
        final TextView tvPrompt = dialog.getWindow().findViewById(R.id.tv_ceping_prompt);
        TextView tvSure = dialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView tvCancel = dialog.getWindow().findViewById(R.id.buyactivity_cancel);
        tvPrompt.setText("检测到账号在其他设备登录，请重新登录");
        //确定，跳转登录页面
        tvSure.setOnClickListener(view -> {
            Intent intent = new Intent(this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");//不退出当前所在页面
            bundle.putString("is_need_resfresh", "1");//退出刷新页面
            intent.putExtras(bundle);
            startActivity(intent);
            dialog.dismiss();
        });
        tvCancel.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * 显示是否登陆dialog
     */
    public void showIntegralDialog() {
        // Login prompt that cannot be dismissed by back or outside taps. Both buttons restore the
        // controls, because it is shown while a recording attempt is in progress.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.ceping_prompt_explain);
        Drawable d = new BitmapDrawable();
        dialog.getWindow().setBackgroundDrawable(d);
        final TextView tvPrompt = dialog.getWindow().findViewById(R.id.tv_ceping_prompt);
        TextView tvSure = dialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView tvCancel = dialog.getWindow().findViewById(R.id.buyactivity_cancel);
        dialog.setCancelable(false);
        tvPrompt.setText("您还没有登录，请先登录");
        //确定，跳转登录页面
        tvSure.setOnClickListener(view -> {
            Intent intent = new Intent(this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");//不退出当前所在页面
            intent.putExtras(bundle);
            startActivity(intent);
            recover();
            dialog.dismiss();
        });
        //取消
        tvCancel.setOnClickListener(view -> {
            recover();
            dialog.dismiss();
        });
    }

    /**
     * Ensures destroy_2 runs once, since onPause can reach it more than once while finishing.
     */
    private boolean isDestroyed = false;

    /**
     * Tears down in order: isDestroy is set first so in-flight callbacks stop early, then tagged
     * requests are cancelled, and the evaluator, timers, players and upload are released.
     */
    private void destroy_2() {
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;

        isDestroy = true;
        OkHttpUtils.getInstance().cancelTag(getLocalClassName());
        OkHttpUtils.getInstance().cancelTag("getExplain");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //停止评测
        if (mIse != null) {
            mIse.destroy();
            mIse = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (timerRecover != null) {
            timerRecover.cancel();
            timerRecover = null;
        }

        if(mJiuYinTimer != null){
            mJiuYinTimer.cancel();
            mJiuYinTimer = null;
        }
        stopMediaPlayAll();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
        }
        if (null != task) {
            task.cancel();
            task = null;
        }
    }



    /**
     * Playback always stops when the page is hidden; the full release only happens when the page
     * is finishing.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopMediaPlayAll();
        setanimView();
        if (isFinishing()) {
            destroy_2();
        }
    }

    /**
     * Shows the purchase notice 500 ms later on the main thread. The repeating schedule cancels
     * itself on its first run, so the notice appears once. It also stops playback and restores the
     * controls.
     */
    public void timeUtils() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                IfiytekMainActivity.this.runOnUiThread(updateUI);
            }

            final Runnable updateUI = new Runnable() {
                @Override
                public void run() {
                    MessageInfo messageInfo2 = new MessageInfo();
                    // The dx variant words the notice for the resource pack; other variants use
                    // the string resource.
                    if (getString(R.string.app_name_s).equals("dx")) {
                        messageInfo2.setContent("赠送的评测次数已用完，请购买课本配套资源后使用，【去购买】");
                    } else {
                        messageInfo2.setContent(getString(R.string.iflytek_buy));
                    }
                    messageInfo2.setWord("0");
                    messageInfo2.setType(1);
                    messageInfo2.setChinese(isChinese);
                    messageInfos.add(messageInfo2);

                    IfiytekMainActivity.this.chatAdapter.add(messageInfo2);
                    chatList.scrollToPosition(IfiytekMainActivity.this.chatAdapter.getCount() - 1);
                    stopMediaPlayAll();
                    chatAdapter.notifyDataSetChanged();

                    recover();
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                }
            };
        };

        mTimer.schedule(task, 500, 1000);//1秒
    }

    /**
     * 上传录音文件到oss
     */

    private void updateOss(final String file, final int score, final String spoken_id, final String type, final String xf_record, final int pos) {

        // Uploads the recording to object storage under storage/spoken_test/android_<uid>_<spoken
        // id>_<millis>.wav; for example user 42 and item 7 give android_42_7_<millis>.wav. Success
        // passes the key with a leading "/" to the rank log. Failure re-enables the rank button
        // and writes a crash-log entry.
        if (isDestroy) {
            return;
        }
        iscanable = false;
        final String ossPathName = FileUtils.getOssPath1("storage/spoken_test/", "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + spoken_id + "_" + System.currentTimeMillis() + ".wav");
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), ossPathName, file);

        // Logs upload progress only.
        put.setProgressCallback((request, currentSize, totalSize) -> LogU.Le("syd_123PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize));

        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //上传oss成功后再上传
                GetXfExplainRank(score, spoken_id, type, "/" + ossPathName, xf_record, pos);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                iscanable = true;
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    UMCrash.generateCustomLog("纠音音频上传失败", "oss上传失败uid:" + SharepUtils.getUserUSER_ID(IfiytekMainActivity.this) + "   score:" + score + "   spoken_id:" + spoken_id + "    type:" + type + "   xf_record:" + xf_record + "clientExcepionmessage:" + clientExcepion.getMessage());
                }
                if (serviceException != null) {

                    // 服务异常
                    UMCrash.generateCustomLog("纠音音频上传失败", "oss上传失败uid:" + SharepUtils.getUserUSER_ID(IfiytekMainActivity.this) + "   score:" + score + "   spoken_id:" + spoken_id + "    type:" + type + "   xf_record:" + xf_record + "serviceExceptionmessage:" + serviceException.getMessage());

                }
            }
        });
    }

    /**
     * Downloads the queued clips one at a time; each success starts the next index. self_index is
     * 1-based: entries 1 and 2 go to SOUNDS_PATH, the rest to pub_path plus the spoken id. Files
     * that already exist are skipped. With 5 entries, finishing index 4 gives self_index 5, equal
     * to the size, so the timeout is cancelled and playback begins.
     */
    public void downloadFile(int index,int pos) {
        String path = list.get(index);
        final  int self_index = index + 1;
        final String filename = path.substring(path.lastIndexOf("/") + 1);
        final String save_file_path;
        if (self_index <= 2) {
            save_file_path = SOUNDS_PATH;
        } else {
            save_file_path = pub_path + mCurrentspoken_id;
        }
        // Existing files count as downloaded and the chain moves on; this is what lets the opening
        // and closing clips be reused across items.
        if (initFiles(save_file_path + "/" + filename)) {
            if (list.size() > self_index) {
                downloadFile(self_index,pos);
            } else {
                isRetry = false;
                messageInfos.get(pos).setContent("");
                if (mJiuYinTimer != null) {
                    mJiuYinTimer.cancel();
                    mJiuYinTimer = null;
                }
                playExplainData(DiandujiuyinData,pos);
            }

            return;
        }
        OkHttpUtils.get()
                .tag("getExplain")
                .url(path)
                .build()
                .execute(new FileCallBack(save_file_path + "/", filename) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        LogU.Lw("IfiytekMainActivity", "syd_123onError :" + progress + "****" + total + "**" + pos);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // A cancelled download, such as after a page change, stops silently.
                        // Otherwise the partial file is deleted and, when the network is up, the
                        // same entry is retried once the URL replacer returns a different address.
                        // If none is returned, the chain stops and the 8-second timeout produces a
                        // retry prompt.
                        if (!call.isCanceled()) {
                            try {
                                File file2 = new File(pub_path + mCurrentspoken_id + "/", filename);
                                //如果文件不可用
                                if (file2.isFile() && file2.exists()) {
                                    if (file2.delete()) {
                                        LogU.Ld("IfiytekMainActivity", "删除下载失败的音频文件成功");
                                    }
                                }
                                if (ConnectNet.isNetworkReachable(IfiytekMainActivity.this)) {//有网情况下 如果不是原来的地址都可以再次请求
                                    String url = MyGlideModule.replaceOldUrl(list.get(self_index - 1), 2);//是否为oss 同时是否需要切换
                                    if (url != null && StringUtils.isNotEmpty(url) && !url.equals(list.get(self_index - 1))) {
                                        list.set(self_index - 1, url);
                                        downloadFile(self_index - 1,pos);
                                    }
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        LogU.Le("IfiytekMainActivity", "syd_123onError :" + "****" + "成功=" + response.getAbsolutePath());
                        if (list.size() > self_index) {
                            downloadFile(self_index,pos);
                        } else {

                            isRetry = false;
                            messageInfos.get(pos).setContent("");
                            if (mJiuYinTimer != null) {
                                mJiuYinTimer.cancel();
                                mJiuYinTimer = null;
                            }
                            playExplainData(DiandujiuyinData,pos);

                        }
                    }
                });
    }

    /**
     * Only existence is checked; a file's size or content is not.
     */
    private Boolean initFiles(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Builds the playback order and starts it: the opening clip, each word's audio, the closing
     * clip, each word's explanation clip, then the whole-item clip. For example, 2 words give 7
     * entries. Type 1 entries are found under SOUNDS_PATH and type 2 under the item folder.
     * Nothing plays when the data is null or the timeout already set isRetry, but the controls are
     * always restored.
     */
    private void playExplainData(DianduJiuyinBean.DataBean dataBean,int pos) {//初始化音频数据
        if (dataBean != null &&(!isRetry)) {//为了避免下载音频的过程中自动弹出了提示框，那么这时如果点击跟读的时候会直接播放音频
            // Flags the bubble as playing and remembers it in pos_temp so setanimView can clear it
            // later.
            messageInfos.get(pos).setIs_playing(true);
            pos_temp = pos;
            chatAdapter.notifyItemChanged(pos);
            jiuyinList = new ArrayList<>();

            //同学你好
            JiuYinBean jiuYinBean = new JiuYinBean();
            jiuYinBean.setType(1);//老师
            if (resultData.get(currentPage).getSpoken_type().equals("1")) {// 单词怎么读
                jiuYinBean.setPath(tongxuenihao);
            } else if (resultData.get(currentPage).getSpoken_type().equals("2")) {//  句子怎么读
                jiuYinBean.setPath(tongxuenihao);
            }
            jiuyinList.add(jiuYinBean);


            //纠音初始化要播放的集合
            for (int i = 0; i < dataBean.getList().size(); i++) {
                JiuYinBean jiuYinBean_item = new JiuYinBean();
                jiuYinBean_item.setType(2);
                jiuYinBean_item.setPath(dataBean.getList().get(i).getAudio());
                jiuyinList.add(jiuYinBean_item);
            }

            //补标准
            JiuYinBean jiuYinBean_2 = new JiuYinBean();
            jiuYinBean_2.setType(1);
            if (resultData.get(currentPage).getSpoken_type().equals("1")) {
                jiuYinBean_2.setPath(bubiaozhun);
            } else if (resultData.get(currentPage).getSpoken_type().equals("2")) {
                jiuYinBean_2.setPath(bubiaozhun);
            }
            jiuyinList.add(jiuYinBean_2);

            //纠音初始化要播放的集合
            for (int i = 0; i < dataBean.getList().size(); i++) {
                JiuYinBean jiuYinBean_item_2 = new JiuYinBean();
                jiuYinBean_item_2.setType(2);
                jiuYinBean_item_2.setPath(dataBean.getList().get(i).getExplain_audio());
                jiuyinList.add(jiuYinBean_item_2);
            }

            //初始化音频集合。
            JiuYinBean jiuYinBean_1 = new JiuYinBean();
            //最后的那个 就是完整句子跟读完整句子
            jiuYinBean_1.setType(2);
            // The last entry depends on the category: the explanation clip for words and the plain
            // audio for sentences.
            if ("read_word".equals(category)) {
                jiuYinBean_1.setPath(dataBean.getExplain_audio());
            } else if ("read_sentence".equals(category)) {
                jiuYinBean_1.setPath(dataBean.getAudio());
            }
            jiuyinList.add(jiuYinBean_1);

            // Anything still sounding is stopped so the sequence starts cleanly from entry 0.
            stopMediaPlayAll();
            iswhodu = 1;
            mCurrentPosition = 0;
            playExplain(mCurrentPosition);
        }

        recover();
    }

    /**
     * Plays one entry of jiuyinList from local storage; the completion listener calls this again
     * with the next index. A negative index is clamped to 0. An index past the end clears the
     * animation and stops, which ends the sequence; with 7 entries, playExplain(7) is the stop. An
     * IOException restores the controls and also ends the chain.
     */
    private void playExplain(int pos) {
        if (pos < 0) {
            pos = 0;
            mCurrentPosition = 0;
        } else if (pos >= jiuyinList.size()) {
            setanimView();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            return;
        }

        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
            mediaPlayer2.reset();
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }

            String path = jiuyinList.get(pos).getPath();
            String filename;
            filename = path.substring(path.lastIndexOf("/") + 1);
            String read_file;
            // Teacher clips (type 1) come from the shared sounds folder; word clips from the
            // folder named after the current spoken id.
            if (1 == jiuyinList.get(pos).getType()) {//老师或者学生
                read_file = SOUNDS_PATH + "/" + filename;
            } else {
                String save_file_path = pub_path + mCurrentspoken_id;
                read_file = save_file_path + "/" + filename;
            }


            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(read_file);
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException e) {
            recover();
            e.printStackTrace();
        }
    }

    /**
     * Plays one clip through mediaPlayer2, either a URL or a local recording path, after stopping
     * the explanation player. Its completion resets the bubble animation, and teacher playback
     * also resets pos_temp to 0.
     */
    private void playNetdata(String url) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        try {
            if (mediaPlayer2 != null) {
                mediaPlayer2.stop();
                mediaPlayer2.reset();
            }
            if (mediaPlayer2 == null)
                mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setDataSource(url);
            mediaPlayer2.prepare();
            mediaPlayer2.setOnCompletionListener(mp -> {
                if (animView != null) {
                    if (iswhodu == 1) {
                        pos_temp = 0;
                    }
                    setanimView();
                    animView = null;
                }
            });
            mediaPlayer2.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * stop then reset returns the player to its idle state so a new data source can be set later.
     */
    public void stopMediaPlayer1() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    public void stopMediaPlayer2() {
        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
            mediaPlayer2.reset();
        }
    }

    /**
     * Only players that are currently sounding are stopped and reset.
     */
    private void stopMediaPlayAll() {
        if ((null != mediaPlayer) && (mediaPlayer.isPlaying())) {
            stopMediaPlayer1();
        }
        if ((null != mediaPlayer2) && (mediaPlayer2.isPlaying())) {
            stopMediaPlayer2();
        }
    }

    /**
     * Clears whatever playback indicator is active. Teacher playback clears the playing flags on
     * bubble 0 and pos_temp and refreshes both; learner playback puts the static icon back.
     * pos_temp is checked first in case the chat was cleared meanwhile.
     */
    private void setanimView() {
        try {
            if (iswhodu == 1 && messageInfos.size() != 0) {
                messageInfos.get(0).setIs_playing(false);
                if (pos_temp  >= messageInfos.size()){//怕突然数据改变了
                    return;
                }
                messageInfos.get(pos_temp).setIs_playing(false);
                chatAdapter.notifyItemChanged(0);
                chatAdapter.notifyItemChanged(pos_temp);
            } else if (iswhodu == 2) {
                if (animView != null) {
                    animView.setImageResource(rightres);
                    animView = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        iswhodu = 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //如果是多点触控
        if (event.getPointerCount() == 1) {
            return super.dispatchTouchEvent(event);
        } else {
            return true;
        }
    }

    /**
     * Reports the daily evaluation task (type 128, score 1). On code 2000 it stores a per-user
     * finished flag, asks the home page to refresh, and shows a centered custom toast.
     */
    private void GetIntegral() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", "128");
        params.put("score", "1");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_USERINFO_INTEGRALTASK_NEW;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .tag(getLocalClassName())
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonResultok icb = new Gson().fromJson(response, GsonResultok.class);
                        int error = icb.getCode();
                        if (error == 2000) {//正常
                            SharepUtils.setBoolean(mContext, "ifiytektaskfinish" + SharepUtils.getUserUSER_ID(mContext), true);

                            SharepUtils.setString_info(IfiytekMainActivity.this, "1", "home_userinfo_refresh");

                            Toast toast = new Toast(mContext);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            View toast_view = LayoutInflater.from(IfiytekMainActivity.this).inflate(R.layout.activity_me_task_get, null);
                            ImageView iv_toast = toast_view.findViewById(R.id.iv_toast);
                            TextView tv_anser = toast_view.findViewById(R.id.tv_toast_explain);
                            TextView tv_score = toast_view.findViewById(R.id.tv_toast_score);
                            tv_anser.setText("今日口语评测任务已完成");
                            tv_score.setText("积分+1");
                            toast.setView(toast_view);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                });
    }

    private void ShowReward() {
        SharepUtils.getBoolean(mContext, "ifiytektaskfinish" + SharepUtils.getUserUSER_ID(mContext), false);
    }


    /**
     * Starts the 8-second explanation timeout on a timer thread and posts the work to the main
     * thread. When it fires, it stops playback, turns the bubble at pos into a retry prompt that
     * keeps the latest explanation data, sets isRetry, and restores the controls. The repeating
     * schedule cancels itself on its first run.
     */
    public void timeJiuYinUtils(int pos) {
        if (mJiuYinTimer != null) {
            mJiuYinTimer.cancel();
            mJiuYinTimer = null;
        }
        mJiuYinTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                IfiytekMainActivity.this.runOnUiThread(updateUI);
            }

            final Runnable updateUI = new Runnable() {
                @Override
                public void run() {
                    stopMediaPlayAll();
                    // The bubble may be gone if the chat was cleared; in that case only the timer
                    // and the controls are handled.
                    if (pos < messageInfos.size()) {
                        isRetry = true;
                        messageInfos.get(pos).setContent(getString(R.string.iflytek_again));
                        messageInfos.get(pos).setAudiolist(DiandujiuyinData);
                        chatAdapter.notifyItemChanged(pos);
                    }
                    if (mJiuYinTimer != null) {
                        mJiuYinTimer.cancel();
                        mJiuYinTimer = null;
                    }
                    recover();
                }
            };
        };

        mJiuYinTimer.schedule(task, 8000, 1000);
    }
}
