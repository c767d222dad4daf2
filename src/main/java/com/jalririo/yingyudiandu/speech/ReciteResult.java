/*
 * Shows the outcome of a recitation (score breakdown, the recited text with missed parts marked,
 * playback of the recording and a shareable score card) and saves that outcome to the server.
 * onCreate looks up views, reads the intent extras in initData, and then takes one of two paths.
 * For a fresh result it computes error ranges from the text it has just built and starts the save
 * chain: updateOss uploads the wav to OSS and then calls uploadRecord, while select mode skips the
 * audio. When an ossurl extra is present it instead decodes a saved Base64 text and reuses the
 * saved ranges. The upload callbacks and the navigation buttons share begin_upload, progress, task
 * and btn_id: while a save runs, leaving is deferred behind a progress popup whose dismissal calls
 * qiangzhiexit, which cancels any OSS task and performs the recorded action. Playback goes through
 * StarrySky, with Handler message 2 acting as an 8-second load timeout.
 */
package com.jalririo.yingyudiandu.speech;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.speech.bean.ReciteContent2Bean;
import com.jalririo.yingyudiandu.speech.bean.UploadData;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.RoundImageView;
import com.jalririo.yingyudiandu.utils.ShareImageUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ThreadPoolWrap;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.ZXingUtils;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.widget.MyProgressBar;
import com.galvirex.upload.utils.AppUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;

public class ReciteResult extends ShareBaseActivity {
    private final String TAG = "ReciteResultLOG";
    private RelativeLayout rv_reciteresult;
    private TextView btn_last, btn_over;
    private MultiStatePageManager multiStatePageManager;
    /**
     * 用来画背诵错误的情况
     */
    private TextView tv_recite_content;
    /**
     * 背诵得分
     */
    private TextView tv_defen;
    private TextView tv_beicuo;
    private TextView tv_tishi;
    private TextView tv_chongbei;
    private TextView tv_yongshi;
    private TextView tv_beicuo_defen;
    private TextView tv_tishi_defen;
    private TextView tv_chongbei_defen;
    private TextView tv_yongshi_defen;
    private View view_playsound;
    private ImageView iv_koufenguize;
    private LinearLayout ll_tishi2;
    private RelativeLayout rl_bottom;
    private Dialog mDialog;
    private SpannableStringBuilder stringBuilder;
    private SpannableStringBuilder stringBuilder_error;
    /**
     * Counts and time kept as the raw strings from the extras (beicuonum, tishicishu, chongbeinum,
     * yongshi); they are shown and uploaded as they are, and yongshi is also parsed as seconds for
     * display.
     */
    private String chongbei, tishi, yongshi, beicuo;
    /**
     * Deductions are rounded half-up to one decimal in initData; score is 100 minus their sum,
     * rounded the same way and clamped at 0.
     */
    private float tishikoufen, beicuokoufen, chongbeikoufen, yongshikoufen, score;
    /**
     * Server id of the saved record, taken from the extras or set from a successful uploadRecord
     * response; getShareId sends it to obtain the share id.
     */
    private String record_id;
    private String ability, subject, cid, type;
    /**
     * Off-screen share card, inflated without a parent in initData, filled there and in onCreate,
     * and drawn to an image file in getShareId.
     */
    private ConstraintLayout other;
    private PopupWindow popupWindow = null;
    private MyProgressBar progressBar;
    private OSS oss;
    /**
     * Base name of the local recording under beisu100/wav/, used both as the OSS upload source and
     * as the local playback path.
     */
    private String filename = null;
    /**
     * Null for a fresh result, which starts the save chain in onCreate; for an already saved
     * record it comes from the extras; after a successful upload updateOss sets it to the OSS
     * object key.
     */
    private String ossurl = null;
    /**
     * Serialized forms read by setError: content_string is the Base64 text from the extras, and
     * position_error and position_title are JSON arrays of [start, end] pairs.
     */
    private String content_string = null;
    private String position_error = null;
    private String position_title = null;
    /**
     * Stays true when the extra is absent; false marks a partial recitation, which uploads isall
     * as 0 and may trigger allSelectTips.
     */
    private boolean selectall = true;
    /**
     * Lines of segments parsed from gson_string; it stays null without that extra, in which case
     * initData hides btn_last and builds neither spannable.
     */
    private List<List<ReciteContent2Bean.Data.Allcontent>> content_1 = null;
    /**
     * Inclusive [start, end] index pairs; errorlist is filled by init_error and titlelist by
     * initData, and both are sent to the server as JSON.
     */
    private final List<int[]> errorlist = new ArrayList<>();
    private final List<int[]> titlelist = new ArrayList<>();
    /**
     * Upload percent shown in the progress popup: held at 99 by the OSS callback, set to 100 only
     * when uploadRecord finishes or fails, and reset to 0 on OSS failure.
     */
    private int progress = 0;
    /**
     * Action deferred until a save ends or is abandoned: 1 finishes, 2 opens the rank list, 3
     * exits the recite flow; for any other value qiangzhiexit only cancels the task.
     */
    private int btn_id = 0;
    /**
     * True from the start of the OSS upload until uploadRecord answers or an upload fails; while
     * it is true, leaving shows the progress popup instead of acting at once.
     */
    private boolean begin_upload = false;
    private OSSAsyncTask<PutObjectResult> task;
    /**
     * ispause means the next tap resumes with restoreMusic; isbuffing is set on PLAYING so a later
     * IDLE counts as end of playback; is_first makes the first tap start this recording even if
     * the player reports playing.
     */
    private boolean ispause = false;
    private boolean isbuffing = false;
    private boolean is_first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_result);
        MyApplication.getInstance().addActivity_recite(this);
        // The player listener is added first so this screen's events are handled from the start;
        // initView must run before initData because initData writes into the views it looks up.
        setSongListener();
        initView();
        initData();
        // Only for a signed-in user: a usage record of type 4 with value 1 and today's date as
        // yyyyMMdd is written through JsonFileUtils.createJson.
        String link = SharepUtils.getUserUSER_ID(ReciteResult.this);
        if (StringUtils.isNotEmpty(link)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String date = sdf.format(new Date());
            UserRecord userRecord = new UserRecord();
            userRecord.setUid(link);
            userRecord.setType("4");
            userRecord.setValue("1");
            userRecord.setDatetime(date);
            userRecord.setVersion(SystemUtil.getAppVersion(mContext));
            userRecord.setSetting("online");
            userRecord.setApp_name(getString(R.string.app_name_s));
            userRecord.setCv(SystemUtil.getAppCodeVersion() + "");
            userRecord.setFrom("android");
            JsonFileUtils.createJson(mContext, userRecord, true, false);
        }
        // No ossurl means a fresh result. Ranges are computed and serialized to JSON so that
        // setError parses them exactly as it parses saved ones. Select mode has no audio and saves
        // directly; otherwise the wav goes first and updateOss calls uploadRecord on success.
        if (ossurl == null) {
            init_error();
            position_error = new Gson().toJson(errorlist);
            content_string = stringBuilder.toString();
            position_title = new Gson().toJson(titlelist);
            setError();
            if ("select".equals(ability)) {
                uploadRecord();
            } else {
                updateOss(filename);
            }
        } else {
            // Viewing a saved record: nothing is uploading, the text comes Base64-encoded from the
            // extras, and position_error and position_title are already set from the extras.
            begin_upload = false;
            // Bytes are decoded with the platform default charset, matching the getBytes encoding
            // used in uploadRecord.
            byte[] bytes = content_string.getBytes();
            String content = new String(Base64.decode(bytes, Base64.NO_WRAP));
            stringBuilder = new SpannableStringBuilder(content);
            setError();
        }
        TextView tv_fenxiangcontent = other.findViewById(R.id.tv_fenxiangcontent);
        TextView nicheng = other.findViewById(R.id.tv_nicheng);
        RoundImageView touxiang = other.findViewById(R.id.touxiang);
        // Circle border of 0.5dp; the default header drawable serves as placeholder, fallback and
        // error image.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(mContext, 0.5f), getResources().getColor(R.color.bg_E5E5E5))).placeholder(R.drawable.iv_me_header).fallback(R.drawable.iv_me_header).error(R.drawable.iv_me_header);
        GlideTry.glideTry(mContext, SharepUtils.getAvatar(ReciteResult.this), requestOptions, touxiang);
        String name = SharepUtils.getUserUSER_NAME(ReciteResult.this);
        if (StringUtils.isNotEmpty(name)) {
            nicheng.setText(name);
        } else {
            nicheng.setText("背诵达人");
        }
        // type "1" centres the card text (the same value is uploaded as align); subjects other
        // than "3" also get 0.6 letter spacing.
        if (type != null && type.equals("1")) {
            tv_fenxiangcontent.setGravity(Gravity.CENTER);
            if (!"3".equals(subject)) {
                tv_fenxiangcontent.setLetterSpacing(0.6f);
            }
        } else {
            tv_fenxiangcontent.setGravity(Gravity.START);
        }
        // The card reuses the same spannable, so the red and grey spans applied by setError also
        // appear on the shared image.
        tv_fenxiangcontent.setText(stringBuilder);
    }

    /**
     * 成功后，更新提示错误
     */
    private void setError() {
        // Skipped entirely when position_error is empty. Each of the four phases catches its own
        // exceptions, so a malformed pair or an index past the end of stringBuilder stops only
        // that phase and keeps what was already parsed or coloured.
        if (position_error.length() != 0) {
            List<int[]> errorlist_net = new ArrayList<>();
            List<int[]> titlelist_net = new ArrayList<>();
            try {
                // Expects an array of two-element arrays, for example [[1,2],[7,9]], as Gson
                // writes errorlist.
                JSONArray jsonArray = new JSONArray(position_error);
                for (int i = 0; i < jsonArray.length(); i++) {
                    int[] number = new int[2];
                    JSONArray json2 = (JSONArray) jsonArray.get(i);
                    String str1 = json2.get(0).toString();
                    String str2 = json2.get(1).toString();
                    number[0] = Integer.parseInt(str1);
                    number[1] = Integer.parseInt(str2);
                    errorlist_net.add(number);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONArray jsonArray = new JSONArray(position_title);
                for (int i = 0; i < jsonArray.length(); i++) {
                    int[] number = new int[2];
                    JSONArray json2 = (JSONArray) jsonArray.get(i);
                    String str1 = json2.get(0).toString();
                    String str2 = json2.get(1).toString();
                    number[0] = Integer.parseInt(str1);
                    number[1] = Integer.parseInt(str2);
                    titlelist_net.add(number);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                for (int i = 0; i < errorlist_net.size(); i++) {
                    // Ranges are inclusive: [1,2] colours indices 1 and 2.
                    for (int j = errorlist_net.get(i)[0]; j <= errorlist_net.get(i)[1]; j++) {
                        // For subjects other than "3", only CJK characters inside a range turn
                        // red, so spaces and punctuation in a missed run stay uncoloured; subject
                        // "3" colours every character in the range.
                        if (!"3".equals(subject)) {
                            if (isChinese(stringBuilder.charAt(j))) {
                                stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_red)), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_red)), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                for (int i = 0; i < titlelist_net.size(); i++) {
                    for (int j = titlelist_net.get(i)[0]; j <= titlelist_net.get(i)[1]; j++) {
                        // Title ranges are greyed only for subject "3"; for other subjects this
                        // loop applies no span.
                        if ("3".equals(subject)) {
                            stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_a8a8a8)), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_recite_content.setText(stringBuilder);
        }
    }

    /**
     * 是否为汉字
     *
     * @return true 汉字 false 其他
     */
    private boolean isChinese(char c) {
        // Membership is decided by Unicode block alone, so CJK punctuation such as '，' or '。'
        // returns false.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT;
    }

    /**
     * 识别背诵错误的位置
     */
    private void init_error() {
        // Marks each run that starts at a fullwidth '＿' in stringBuilder_error and reaches up to,
        // but not including, the next letter: a CJK character for subjects other than "3", an
        // ASCII letter or digit for "3". Trace for "春＿＿晓": i=0 finds start 1; j=1 and 2 are not
        // CJK, so i moves to 2; j=3 is CJK, so end is 2 and [1,2] is added; then i++ gives 3,
        // indexOf returns -1 and the loop stops.
        for (int i = 0; i < stringBuilder_error.length(); i++) {
            int start = stringBuilder_error.toString().indexOf("＿", i);
            // If no letter follows the run, end stays at the last index of the text.
            int end = stringBuilder_error.length() - 1;
            if (start == -1) {
                break;
            } else {
                for (int j = start; j < stringBuilder_error.length(); j++) {
                    char c = stringBuilder_error.charAt(j);
                    boolean is;
                    if (!"3".equals(subject)) {
                        is = isChinese(c);
                    } else {
                        is = isEnglish(c);
                    }
                    if (is) {
                        end = j - 1;
                        break;
                    } else {
                        // Advancing i over the scanned characters makes the next indexOf search
                        // start after this run, so the same underscores are not recorded twice.
                        i = j;
                    }
                }
            }
            // These indices refer to stringBuilder_error but setError applies them to
            // stringBuilder, so they line up only while each error_line has the same length as its
            // content.
            int[] number = new int[2];
            number[0] = start;
            number[1] = end;
            errorlist.add(number);
        }
    }

    private void initView() {
        // The network callbacks below switch this manager between error(), which shows a page with
        // retry and finish listeners, and success().
        multiStatePageManager = MultiStatePageManager.inject(this.mContext);
        rv_reciteresult = findViewById(R.id.rv_reciteresult);
        tv_recite_content = findViewById(R.id.tv_recite_content);
        tv_defen = findViewById(R.id.tv_defen);
        tv_beicuo = findViewById(R.id.tv_beicuo);
        tv_tishi = findViewById(R.id.tv_tishi);
        tv_chongbei = findViewById(R.id.tv_chongbei);
        tv_yongshi = findViewById(R.id.tv_yongshi);
        tv_beicuo_defen = findViewById(R.id.tv_beicuo_defen);
        tv_tishi_defen = findViewById(R.id.tv_tishi_defen);
        tv_chongbei_defen = findViewById(R.id.tv_chongbei_defen);
        tv_yongshi_defen = findViewById(R.id.tv_yongshi_defen);
        view_playsound = findViewById(R.id.view_playsound);
        ll_tishi2 = findViewById(R.id.ll_tishi2);
        rl_bottom = findViewById(R.id.rl_bottom);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        // Both toolbar icons are shown: iv_web_back leaves this screen (btn_id 1) and tv_web_off
        // exits the whole recite flow (btn_id 3).
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_koufenguize = findViewById(R.id.iv_koufenguize);
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("背诵结果");
        Mylistener mylistener = new Mylistener();
        btn_last = findViewById(R.id.btn_last);
        btn_over = findViewById(R.id.btn_over);
        TextView btn_fenxiang = findViewById(R.id.btn_fenxiang);
        btn_last.setOnClickListener(mylistener);
        btn_over.setOnClickListener(mylistener);
        btn_fenxiang.setOnClickListener(mylistener);
        view_playsound.setOnClickListener(mylistener);
        tv_web_off.setOnClickListener(mylistener);
        iv_web_back.setOnClickListener(mylistener);
        iv_koufenguize.setOnClickListener(mylistener);
    }

    private void initData() {
        // OSS client used later by updateOss.
        oss = OssUtils.initOss(ReciteResult.this);
        Bundle data = getIntent().getExtras();
        // Optional keys are read only when present, so absent ones keep the field defaults (null,
        // or true for selectall).
        if (data != null) {
            if (data.containsKey("gson_string")) {
                String gson_string = data.getString("gson_string");
                Gson gson = new Gson();
                content_1 = gson.fromJson(gson_string, new TypeToken<List<List<ReciteContent2Bean.Data.Allcontent>>>() {
                }.getType());
            }
            if (data.containsKey("filename")) {
                filename = data.getString("filename");
            }
            if (data.containsKey("position")) {
                position_error = data.getString("position");
            }
            if (data.containsKey("position_title")) {
                position_title = data.getString("position_title");
            }
            if (data.containsKey("ossurl")) {
                ossurl = data.getString("ossurl");
            }
            if (data.containsKey("content_string")) {
                content_string = data.getString("content_string");
            }
            if (data.containsKey("ability")) {
                ability = data.getString("ability");
            }
            cid = data.getString("cid");
            type = data.getString("type");
            subject = data.getString("subject");
            beicuo = data.getString("beicuonum");
            // Each deduction is rounded half-up to one decimal through BigDecimal; for example
            // 2.25f becomes 2.3. A missing float extra reads as 0.
            beicuokoufen = (float) BigDecimal.valueOf(data.getFloat("beicuokoufen")).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            tishi = data.getString("tishicishu");
            tishikoufen = (float) BigDecimal.valueOf(data.getFloat("tishikoufen")).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            chongbei = data.getString("chongbeinum");
            chongbeikoufen = (float) BigDecimal.valueOf(data.getFloat("chongbeikoufen")).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            yongshi = data.getString("yongshi");
            yongshikoufen = (float) BigDecimal.valueOf(data.getFloat("yongshikoufen")).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            record_id = data.getString("record_id");
            if (data.containsKey("selectall")) {
                selectall = data.getBoolean("selectall");
            }
            // Shown only for a partial recitation outside select mode, and only if this user has
            // not stored "1" under the key suffixed with their id.
            if (!selectall && !"1".equals(SharepUtils.getString_info(mContext, "recite_allselect_buzaitishi" + SharepUtils.getUserUSER_ID(mContext))) && !"select".equals(ability)) {
                allSelectTips();
            }
            // Example: deductions of 3, 2.5, 0 and 1 give 100 - 6.5 = 93.5; deductions summing
            // past 100 give a negative value, which is clamped to 0.
            score = (float) BigDecimal.valueOf(100 - (beicuokoufen + tishikoufen + chongbeikoufen + yongshikoufen)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (score < 0) {
                score = 0;
            }
        }
        if (type != null && type.equals("1")) {
            tv_recite_content.setGravity(Gravity.CENTER);
        } else {
            tv_recite_content.setGravity(Gravity.START);
        }
        // Letter spacing of 0.4 applies only to subjects other than "3".
        if (!"3".equals(subject)) {
            tv_recite_content.setLetterSpacing(0.4f);
        }
        tv_beicuo.setText("背错:" + beicuo + "处");
        // A label is hidden for a deduction of 0; whole values of at least 1 drop the decimal (3.0
        // shows "-3分"), and others keep it (0.5 shows "-0.5分"). The same rule repeats for every
        // deduction and for the score below.
        if (beicuokoufen == 0.0f) {
            tv_beicuo_defen.setVisibility(View.GONE);
        } else {
            if (beicuokoufen % 1 == 0 && beicuokoufen >= 1) {
                tv_beicuo_defen.setText("-" + (int) beicuokoufen + "分");
            } else {
                tv_beicuo_defen.setText("-" + beicuokoufen + "分");
            }


        }

        // yongshi is truncated to whole seconds. Up to 60 shows seconds only (60 gives "60秒");
        // above that it shows minutes and seconds (125 gives "2分5秒"); a null yongshi shows "0秒".
        String time;
        int time_second = 0;
        if (yongshi != null) {
            time_second = (int) Float.parseFloat(yongshi);
        }
        if (time_second <= 60) {
            time = time_second + "秒";
        } else {
            time = time_second / 60 + "分" + time_second % 60 + "秒";
        }
        // Select mode has no hints or re-recites: the second row is hidden, the bottom bar is 90dp
        // instead of 120dp, the tishi slot shows the time and its deduction, and playback and
        // btn_over are hidden.
        if ("select".equals(ability)) {
            ll_tishi2.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = rl_bottom.getLayoutParams();
            layoutParams.height = AppUtils.dp2px(90);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            iv_koufenguize.setVisibility(View.GONE);
            tv_tishi.setText("用时:" + time);
            if (yongshikoufen == 0.0f) {
                tv_tishi_defen.setVisibility(View.GONE);
            } else {
                if (yongshikoufen % 1 == 0 && yongshikoufen >= 1) {
                    tv_tishi_defen.setText("-" + (int) yongshikoufen + "分");
                } else {
                    tv_tishi_defen.setText("-" + yongshikoufen + "分");
                }
            }
            tv_chongbei.setVisibility(View.GONE);
            tv_chongbei_defen.setVisibility(View.GONE);
            tv_chongbei.setVisibility(View.GONE);
            tv_chongbei_defen.setVisibility(View.GONE);
            view_playsound.setVisibility(View.GONE);
            btn_over.setVisibility(View.GONE);
        } else {
            ll_tishi2.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = rl_bottom.getLayoutParams();
            layoutParams.height = AppUtils.dp2px(120);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn_over.setVisibility(View.VISIBLE);
            tv_tishi.setText("提示:" + tishi + "次");
            if (tishikoufen == 0.0f) {
                tv_tishi_defen.setVisibility(View.GONE);
            } else {
                if (tishikoufen % 1 == 0 && tishikoufen >= 1) {
                    tv_tishi_defen.setText("-" + (int) tishikoufen + "分");
                } else {
                    tv_tishi_defen.setText("-" + tishikoufen + "分");
                }
            }
            if ("3".equals(subject)) {
                tv_chongbei.setText("重背:" + chongbei + "个词");
            } else {
                tv_chongbei.setText("重背:" + chongbei + "个字");
            }
            if (chongbeikoufen == 0.0f) {
                tv_chongbei_defen.setVisibility(View.GONE);
            } else {
                if (chongbeikoufen % 1 == 0 && chongbeikoufen >= 1) {
                    tv_chongbei_defen.setText("-" + (int) chongbeikoufen + "分");
                } else {
                    tv_chongbei_defen.setText("-" + chongbeikoufen + "分");
                }
            }
            tv_yongshi.setText("用时:" + time);
            if (yongshikoufen == 0.0f) {
                tv_yongshi_defen.setVisibility(View.GONE);
            } else {
                if (yongshikoufen % 1 == 0 && yongshikoufen >= 1) {
                    tv_yongshi_defen.setText("-" + (int) yongshikoufen + "分");
                } else {
                    tv_yongshi_defen.setText("-" + yongshikoufen + "分");
                }
            }
        }
        // A score of exactly 0 shows "0" rather than "0.0".
        if (score != 0) {
            if (score % 1 == 0 && score >= 1) {
                tv_defen.setText("背诵得分：" + (int) score);
            } else {
                tv_defen.setText("背诵得分：" + score);
            }
        } else {
            tv_defen.setText("背诵得分：" + "0");
        }
        // Without content_1 there is no text to rebuild, so btn_last is hidden and btn_over
        // restyled with a start margin. Otherwise both builders are filled side by side so that
        // their indices stay aligned.
        if (content_1 == null) {
            btn_last.setVisibility(View.GONE);
            btn_over.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_hui_solidwhite);
            btn_over.setTextColor(getResources().getColor(R.color.text_c1_282828));
            ((LinearLayout.LayoutParams) btn_over.getLayoutParams()).setMarginStart(AppUtils.dp2px(10));
        } else {
            stringBuilder = new SpannableStringBuilder();
            stringBuilder_error = new SpannableStringBuilder();
            for (int i = 0; i < content_1.size(); i++) {
                for (int j = 0; j < content_1.get(i).size(); j++) {
                    int huanhang = content_1.get(i).get(j).getHuanhang();
                    String content = content_1.get(i).get(j).getContent();
                    String error_line = content_1.get(i).get(j).getError_line();
                    // For a title segment, the range [start, start + length] also covers the space
                    // appended after it. error_line is replaced by the content so the title holds
                    // no underscores and both builders keep the same length.
                    if (content_1.get(i).get(j).getIs_title() == 1) {
                        int[] number = new int[2];
                        number[0] = stringBuilder.length();
                        number[1] = stringBuilder.length() + content.length();
                        titlelist.add(number);
                        error_line = content;
                    }
                    // Each segment is followed by one space and then huanhang newlines, in both
                    // builders alike.
                    stringBuilder.append(content).append(" ");
                    stringBuilder_error.append(error_line).append(" ");
                    if (huanhang != 0) {
                        for (int n = 0; n < huanhang; n++) {
                            stringBuilder.append("\n");
                            stringBuilder_error.append("\n");
                        }
                    }
                }
            }
        }
        LayoutInflater inflater = LayoutInflater.from(ReciteResult.this);
        // Inflated with no parent; getShareId lays it out and draws it by hand.
        other = (ConstraintLayout) inflater.inflate(R.layout.recite_result_fenxiang_2, null, false);
        TextView zongfen = other.findViewById(R.id.tv_zongfen);
        if (score != 0) {
            if (score % 1 == 0 && score >= 1) {
                zongfen.setText("" + (int) score);
            } else {
                zongfen.setText("" + score);
            }
        } else {
            zongfen.setText("0");
        }
        TextView beicuo = other.findViewById(R.id.tv_beicuo);
        TextView beicuokoufen_view = other.findViewById(R.id.tv_beicuokoufen);
        beicuo.setText("背错:" + this.beicuo + "处");
        if (beicuokoufen == 0.0f) {
            beicuokoufen_view.setVisibility(View.GONE);
        } else {
            if (beicuokoufen % 1 == 0 && beicuokoufen >= 1) {
                beicuokoufen_view.setText("-" + (int) beicuokoufen + "分");
            } else {
                beicuokoufen_view.setText("-" + beicuokoufen + "分");
            }
        }
        TextView chongbei = other.findViewById(R.id.tv_chongbei);
        TextView chongbeikoufen_view = other.findViewById(R.id.tv_chongbeikoufen);
        TextView tishi = other.findViewById(R.id.tv_tishi);
        TextView tishikoufen_view = other.findViewById(R.id.tv_tishikoufen);
        TextView yongshi = other.findViewById(R.id.tv_yongshi);
        TextView yongshikoufen_view = other.findViewById(R.id.tv_yongshikoufen);
        LinearLayout ll_defenline_2 = other.findViewById(R.id.ll_defenline_2);
        TextView tv_share_text = other.findViewById(R.id.tv_share_text);
        // The card mirrors the screen: in select mode the tishi slot shows the time and its
        // deduction, and the second score row is hidden.
        if ("select".equals(ability)) {
            tv_share_text.setText("长按识别二维码，体验背诵");
            ll_defenline_2.setVisibility(View.GONE);
            tishi.setText("用时:" + time);
            if (yongshikoufen != 0.0f) {
                if (yongshikoufen % 1 == 0 && yongshikoufen >= 1) {
                    tishikoufen_view.setText("-" + (int) yongshikoufen + "分");
                } else {
                    tishikoufen_view.setText("-" + yongshikoufen + "分");
                }
            } else {
                tishikoufen_view.setVisibility(View.GONE);
            }
        } else {
            tv_share_text.setText("长按识别二维码，听我背诵");
            ll_defenline_2.setVisibility(View.VISIBLE);
            tishi.setText("提示:" + this.tishi + "次");
            if (tishikoufen != 0.0f) {
                if (tishikoufen % 1 == 0 && tishikoufen >= 1) {
                    tishikoufen_view.setText("-" + (int) tishikoufen + "分");
                } else {
                    tishikoufen_view.setText("-" + tishikoufen + "分");
                }
            } else {
                tishikoufen_view.setVisibility(View.GONE);
            }
            if ("3".equals(subject)) {
                chongbei.setText("重背:" + this.chongbei + "个词");
            } else {
                chongbei.setText("重背:" + this.chongbei + "个字");
            }
            if (chongbeikoufen != 0.0f) {
                if (chongbeikoufen % 1 == 0 && chongbeikoufen >= 1) {
                    chongbeikoufen_view.setText("-" + (int) chongbeikoufen + "分");
                } else {
                    chongbeikoufen_view.setText("-" + chongbeikoufen + "分");
                }
            } else {
                chongbeikoufen_view.setVisibility(View.GONE);
            }
            yongshi.setText("用时:" + time);
            if (yongshikoufen != 0.0f) {
                if (yongshikoufen % 1 == 0 && yongshikoufen >= 1) {
                    yongshikoufen_view.setText("-" + (int) yongshikoufen + "分");
                } else {
                    yongshikoufen_view.setText("-" + yongshikoufen + "分");
                }
            } else {
                yongshikoufen_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the whole result. content is stringBuilder's text Base64-encoded without line breaks,
     * position and position_title are errorlist and titlelist as JSON, and numbers are sent in
     * their string form.
     */
    private void uploadRecord() {
        Map<String, String> params = new HashMap<>();
        byte[] bytes = stringBuilder.toString().getBytes();
        String content = Base64.encodeToString(bytes, Base64.NO_WRAP);
        params.put("uid", SharepUtils.getUserUSER_ID(ReciteResult.this));
        params.put("key", SharepUtils.getUserUSER_KEY(ReciteResult.this));
        params.put("cid", cid);
        params.put("subject", subject);
        params.put("content", content);
        params.put("align", type);
        params.put("position", new Gson().toJson(errorlist));
        params.put("position_title", new Gson().toJson(titlelist));
        params.put("cuo", beicuo);
        params.put("cuo_score", beicuokoufen + "");
        params.put("tip", tishi);
        params.put("tip_score", tishikoufen + "");
        params.put("repeat", chongbei);
        params.put("repeat_score", chongbeikoufen + "");
        params.put("usetime", yongshi);
        params.put("usetime_score", yongshikoufen + "");
        params.put("total_score", score + "");
        if (selectall) {
            params.put("isall", "1");
        } else {
            params.put("isall", "0");
        }

        // Both modes post to the same URL; select mode sends type 1, and otherwise type 0 is sent
        // with oss_url, the object key stored by updateOss.
        String url;
        if ("select".equals(ability)) {
            params.put("type", "1");
            url = NetConfig.RECITE_UPLOAD;
        } else {
            params.put("type", "0");
            url = NetConfig.RECITE_UPLOAD;
            params.put("oss_url", ossurl);
        }
        // Connect and read timeouts are 8 seconds each.
        OkHttpUtils.post().url(url).params(params).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure still ends the save: progress goes to 100 and begin_upload to false.
                // Dismissing the popup fires its dismiss listener, so any deferred btn_id action
                // runs. The error page then offers a retry of this request or finishing.
                progress = 100;
                begin_upload = false;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                ReciteResult.this.multiStatePageManager.error();

                ViewGroup viewGroup = findViewById(android.R.id.content);
                hideKeyboard(viewGroup);
                setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> uploadRecord());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                setStatusBar_mainColor();
                progress = 100;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                begin_upload = false;
                UploadData uploadData = new Gson().fromJson(response, UploadData.class);
                // 2000 stores the new record id for sharing. 2099 forces re-login and 1001 asks
                // for login, both with request code 2, so onActivityResult retries the upload
                // after a successful login and finishes otherwise.
                if (uploadData.getCode() == 2000) {
                    record_id = uploadData.getData();
                } else if (uploadData.getCode() == 2099) {
                    HttpUtils.AgainLogin2();
                    showAlertDialog("检测到账号在其他设备登录，请重新登录", 2);
                } else if (uploadData.getCode() == 1001) {
                    showAlertDialog("请先登录", 2); //没有登录
                }
            }
        });
    }

    /**
     * Requests a share id for record_id, encodes it into a QR code pointing at the web preview
     * page, and renders the share card to an image before opening the share popup. It needs
     * record_id, so sharing is blocked while begin_upload is true.
     */
    private void getShareId() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(ReciteResult.this));
        params.put("key", SharepUtils.getUserUSER_KEY(ReciteResult.this));
        params.put("record_id", record_id);
        String url = NetConfig.RECITE_GETSHAREID;
        OkHttpUtils.get().url(url).params(params).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ReciteResult.this.multiStatePageManager.error();
                ViewGroup viewGroup = findViewById(android.R.id.content);
                hideKeyboard(viewGroup);
                setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getShareId());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                setStatusBar_mainColor();
                UploadData shareData = new Gson().fromJson(response, UploadData.class);

                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher);
                Bitmap logoBm = ACache.Utils.drawable2Bitmap(drawable);
                // The launcher icon is passed as the logo bitmap for the QR image.
                Bitmap erweima = ZXingUtils.createQRImage(mContext, GetHostBean.Urls.getInstance().getK_webUrl() + "/pages_tool1/beisong/preview_QRcode?id=" + shareData.getData(), logoBm);
                try {
                    ((ImageView) other.findViewById(R.id.erweima)).setImageBitmap(erweima);
                    // The card has no parent, so it must be measured and laid out at 750x1334
                    // before it can be drawn.
                    ShareImageUtils.layoutView(other, 750, 1334);
                    // Saving the bitmap runs on the thread pool; the popup is then shown back on
                    // the UI thread.
                    ThreadPoolWrap.getThreadPool().executeTask(() -> {
                        String path = getExternalFilesDir(null).getPath() + "/Images/";
                        String content_path = ShareImageUtils.viewSaveToImage(other, "beisongfenxiang", path);
                        runOnUiThread(() -> initShareImagePopupWindow(rv_reciteresult, 4, content_path));
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the local recording to OSS and calls uploadRecord from the success callback. The
     * parameter shadows the field, so the retry lambdas capture the name given to this call.
     */
    private void updateOss(final String filename) {
        // While offline, the popup is dismissed and the error page offers a retry, which runs only
        // when SystemUtil.isFastClick returns true.
        if (!Util.isConnect(ReciteResult.this)) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            multiStatePageManager.error();
            ViewGroup viewGroup = findViewById(android.R.id.content);
            hideKeyboard(viewGroup);
            setStatusBar();
            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                if (SystemUtil.isFastClick()) {
                    updateOss(filename);
                }
            });
            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
        }
        // Object name is android_<uid>_<cid>_<millis>.wav, placed under storage/user_recite/ by
        // FileUtils.getOssPath.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String timeString = SharepUtils.getUserUSER_ID(mContext) + "_" + cid + "_" + timeStamp;
        String fileName = "android_" + timeString + ".wav";
        final String name = FileUtils.getOssPath("storage/user_recite/", fileName);
        String path = mContext.getExternalFilesDir(null).getPath() + "/beisu100/wav/" + filename + ".wav";
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), name, path);
        // Set before the request starts so that back and button presses during the upload are
        // deferred behind the progress popup.
        begin_upload = true;
        put.setProgressCallback((request, currentSize, totalSize) -> {
            // Example: 512 of 1024 bytes gives 50. 100 is held back as 99 because the save only
            // ends when uploadRecord answers.
            progress = (int) ((currentSize / (float) totalSize) * 100);
            if (progress == 100) {
                progress = 99;
            }
            if (progressBar != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(progress, true);
                } else {
                    progressBar.setProgress(progress);
                }
            }
        });

        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Views and the record request are handled on the UI thread.
                runOnUiThread(() -> {
                    multiStatePageManager.success();
                    setStatusBar_mainColor();
                    // Stored so that uploadRecord sends it as oss_url.
                    ossurl = name;
                    uploadRecord();
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(() -> {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    multiStatePageManager.error();
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    hideKeyboard(viewGroup);
                    setStatusBar();
                    multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                        if (SystemUtil.isFastClick()) {
                            updateOss(filename);
                        }
                    });
                    multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    // Either kind of exception resets the state so a retry starts again from 0.
                    if (clientExcepion != null) {
                        begin_upload = false;
                        progress = 0;
                        //本地异常如网络异常等
                    }
                    if (serviceException != null) {
                        begin_upload = false;
                        progress = 0;
                        // 服务异常
                    }
                });
            }
        });
    }

    /**
     * Dims the activity window: 0.2 while the progress popup is shown, and 1.0 again when it is
     * dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Single-button notice: the cancel area is hidden and the dialog is not cancelable, so only
     * its button closes it.
     */
    public void showAlertDialog(String content) {
        AlertDialog.Builder m = new AlertDialog.Builder(ReciteResult.this);
        final AlertDialog cancelOrderDialog = m.setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "好的").setText(R.id.buyactivity_cancel, "").setText(R.id.buyactivity_sure_aler_tv1, content).show();
        cancelOrderDialog.setCancelable(false);
        cancelOrderDialog.getView(R.id.li_alert_cancel).setVisibility(View.GONE);
        cancelOrderDialog.setOnClickListener(R.id.buyactivity_sure, view -> cancelOrderDialog.dismiss());
    }

    private void popwindow_jindu() {
        // Offline, nothing is shown and the btn_id just set stays pending.
        if (!Util.isConnect(ReciteResult.this)) {
            return;
        }
        View view = LayoutInflater.from(ReciteResult.this).inflate(R.layout.recite_popwindow, null);
        progressBar = view.findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        TextView tv_exit = view.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(v -> popupWindow.dismiss());
        backgroundAlpha(0.2f);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // The popup is three fifths of the screen width, for example 648px on a 1080px-wide
        // screen.
        popupWindow.setWidth(width * 3 / 5);
        popupWindow.setTouchable(true);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }
        popupWindow.showAtLocation(rv_reciteresult, Gravity.CENTER, 0, 0);
        // Dismissal, whether from tv_exit or from an upload callback, restores the window and
        // calls qiangzhiexit, which cancels any OSS task still running and performs the btn_id
        // action. popupWindow is then cleared so that onBackPressed works again.
        popupWindow.setOnDismissListener(() -> {
            backgroundAlpha(1.0f);
            qiangzhiexit();
            popupWindow = null;
        });
    }

    /**
     * Notice for a partial recitation: '不再提示' stores "1" under a key suffixed with the user id,
     * which initData checks, so the notice is suppressed per user.
     */
    private void allSelectTips() {
        AlertDialog.Builder m = new AlertDialog.Builder(ReciteResult.this);
        final AlertDialog alertDialog = m.setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "知道了").setText(R.id.buyactivity_cancel, "不再提示").setText(R.id.buyactivity_sure_aler_tv1, "当前背诵的是节选段落，不是全文，不能上排行榜").show();
        alertDialog.setCancelable(false);
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            SharepUtils.setString_info(mContext, "1", "recite_allselect_buzaitishi" + SharepUtils.getUserUSER_ID(mContext));
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_sure, view -> alertDialog.dismiss());

    }

    /**
     * Login prompt. number is both the request code for LoginActivityNew and a mode: with 2,
     * cancelling also finishes this screen. The result comes back in onActivityResult.
     */
    private void showAlertDialog(String content, int number) {
        AlertDialog.Builder m = new AlertDialog.Builder(ReciteResult.this);
        final AlertDialog cancelOrderDialog = m.setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录").setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, content)
                .show();
        cancelOrderDialog.setCancelable(false);
        cancelOrderDialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            if (number == 2) {
                finish();
            }
            cancelOrderDialog.dismiss();
        });
        cancelOrderDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            Intent i13 = new Intent(mContext, LoginActivityNew.class);
            Bundle ppp = new Bundle();
            ppp.putString("isfinish", "1");
            ppp.putString("is_need_resfresh", "1");
            i13.putExtras(ppp);
            startActivityForResult(i13, number);
            cancelOrderDialog.dismiss();
        });
    }

    private void qiangzhiexit() {
        // The pending upload is cancelled before acting, so leaving abandons it.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (btn_id == 1) {
            finish();
        } else if (btn_id == 2) {
            StarrySky.with().pauseMusic();
            ispause = false;
            view_playsound.setBackgroundResource(R.drawable.icon_pause_beisongjieguo);
            if (!SharepUtils.isLogin2(ReciteResult.this).equals("999")) {
                showAlertDialog("请先登录", 1);
            } else {
                Intent intent = new Intent(ReciteResult.this, ReciteRankList.class);
                intent.putExtra("classid", cid);
                intent.putExtra("ability", ability);
                startActivity(intent);
            }
        } else if (btn_id == 3) {
            MyApplication.getInstance().exit_recite();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from login counts as success: for request 1 the rank list opens, and for
        // request 2 the upload is retried. Any other result for request 2 finishes.
        if (requestCode == 1) {
            if (resultCode == 1) {
                Intent intent = new Intent(ReciteResult.this, ReciteRankList.class);
                intent.putExtra("classid", cid);
                intent.putExtra("ability", ability);
                startActivity(intent);
            }
        } else if (requestCode == 2) {
            if (resultCode == 1) {
                uploadRecord();
            } else {
                finish();
            }
        }
    }

    /**
     * Toggles playback. A tap while playing pauses (unless it is the first tap); a tap after a
     * pause resumes; otherwise the recording loads fresh, from the OSS key when there is no local
     * filename and from the local wav file otherwise.
     */
    private void playsound() {
        if (StarrySky.with().isPlaying() && !is_first) {
            StarrySky.with().pauseMusic();
            ispause = true;
            view_playsound.setBackgroundResource(R.drawable.icon_pause_beisongjieguo);
        } else {
            is_first = false;
            String path = null;
            if (ispause) {
                StarrySky.with().restoreMusic();
                view_playsound.setBackgroundResource(R.drawable.icon_playing_beisongjieguo);
            } else {
                if (filename == null && ossurl != null) {
                    path = ossurl;
                } else {
                    path = mContext.getExternalFilesDir(null).getPath() + "/beisu100/wav/" + filename + ".wav";
                }
                view_playsound.setBackgroundResource(R.drawable.icon_playing_beisongjieguo);
                // Message 2 is the load timeout. It is sent at once when offline, and otherwise
                // after 8000 ms unless the PLAYING event removes it first.
                handler.removeMessages(2);
                if (!Util.isConnect(ReciteResult.this)) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessageDelayed(2, 8000);
                    mDialog = DialogWhiteUtils.showWaitDialog2(ReciteResult.this, true, true);
                    StarrySky.with().clearPlayList();
                    StarrySky.with().setRepeatMode(1, false);
                    SongInfo songInfo = new SongInfo();
                    // The timestamp id makes each play a new song entry.
                    songInfo.setSongId(System.currentTimeMillis() + "");
                    songInfo.setSongUrl(path);
                    StarrySky.with().playMusicByInfo(songInfo);
                }
            }
        }
    }


    private void setSongListener() {
        // Registered under the tag "recite_result", which onPause removes when finishing. PLAYING
        // cancels the timeout and closes the wait dialog; an IDLE after that resets the button and
        // releases the player.
        StarrySky.with().addPlayerEventListener(currPlayProgress -> {
            String stage = currPlayProgress.getStage();
            switch (stage) {
                case "PLAYING":
                    handler.removeMessages(2);
                    DialogWhiteUtils.closeDialog(mDialog);
                    isbuffing = true;
                    break;
                case "IDLE":
                    if (isbuffing) {
                        isbuffing = false;
                        ispause = false;
                        view_playsound.setBackgroundResource(R.drawable.icon_pause_beisongjieguo);
                        StarrySky.with().release();
                    }
                    break;
                case "ERROR":
                    // On error the URL is passed through MyGlideModule.replaceOldUrl. If that
                    // yields a different non-empty URL, the current playlist entry takes it and is
                    // replayed; otherwise the failure is handed to ossFail.
                    String nowPlayingSongUrl_filter = MyGlideModule.replaceOldUrl(StarrySky.with().getNowPlayingSongUrl(), 2);
                    if (StringUtils.isNotEmpty(nowPlayingSongUrl_filter) && !nowPlayingSongUrl_filter.equals(StarrySky.with().getNowPlayingSongUrl())) {
                        StarrySky.with().getPlayList().get(StarrySky.with().getNowPlayingIndex()).setSongUrl(nowPlayingSongUrl_filter);
                        StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                    } else {
                        MyGlideModule.ossFail(nowPlayingSongUrl_filter, 2);
                    }
                    break;
                default:
                    break;
            }
        }, "recite_result");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, pending messages are dropped, playback stops and the listener is
        // removed; when only pausing, playback pauses so the next tap resumes it.
        if (isFinishing()) {
            handler.removeCallbacksAndMessages(null);
            StarrySky.with().stopMusic();
            StarrySky.with().removePlayerEventListener("recite_result");
        } else if (StarrySky.with().isPlaying()) {
            StarrySky.with().pauseMusic();
            ispause = true;
            view_playsound.setBackgroundResource(R.drawable.icon_pause_beisongjieguo);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress popup is shown. During an upload it is deferred as
        // btn_id 1.
        if (popupWindow != null) {
            return;
        }
        if (begin_upload) {
            btn_id = 1;
            popwindow_jindu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each navigation button records its action in btn_id, then either shows the progress popup
     * while uploading or runs qiangzhiexit at once.
     */
    class Mylistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_last:
                    if (SystemUtil.isFastClick()) {
                        btn_id = 1;
                        if (begin_upload) {
                            popwindow_jindu();
                        } else {
                            qiangzhiexit();
                        }
                    }
                    break;
                case R.id.btn_over:
                    if (SystemUtil.isFastClick()) {
                        // The preference defaults to true, so the rank notice (message 3) appears
                        // until the user picks '不再提示'.
                        if (SharepUtils.getBoolean(mContext, "recite_into_bank_buzaitishi", true)) {
                            handler.sendEmptyMessage(3);
                        } else {
                            btn_id = 2;
                            if (begin_upload) {
                                popwindow_jindu();
                            } else {
                                qiangzhiexit();
                            }
                        }
                    }
                    break;
                case R.id.btn_fenxiang:
                    if (SystemUtil.isFastClick()) {
                        if (begin_upload) {
                            // Offline during an upload, the tap does nothing.
                            if (!Util.isConnect(ReciteResult.this)) {
                                return;
                            }
                            showAlertDialog("音频正在保存中...无法分享，请稍后再操作。");
                        } else {
                            getShareId();//背诵分享的接口
                        }
                    }
                    break;
                case R.id.view_playsound:
                    playsound();
                    break;
                case R.id.iv_web_back:
                    btn_id = 1;
                    if (begin_upload) {
                        popwindow_jindu();
                    } else {
                        qiangzhiexit();
                    }
                    break;
                case R.id.tv_web_off:
                    btn_id = 3;
                    if (begin_upload) {
                        popwindow_jindu();
                    } else {
                        qiangzhiexit();
                    }
                    break;
                case R.id.iv_koufenguize:
                    if (SystemUtil.isFastClick()) {
                        Intent intent = new Intent(ReciteResult.this, X5WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "背诵得分规则");
                        bundle.putString("URL", GetHostBean.Urls.getInstance().getK_reciteRule());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * 是否为英文字母或数字
     */
    private boolean isEnglish(char c) {
        // Only ASCII letters and digits count; accented letters and fullwidth characters return
        // false.
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9';
    }

    /**
     * Bound to the looper of the thread that creates the activity; what 2 is the audio load
     * timeout and what 3 is the rank-list notice.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                AlertDialog.Builder m = new AlertDialog.Builder(ReciteResult.this);
                final AlertDialog dialog = m.setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "重新加载").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载").show();
                dialog.setCancelable(false);
                DialogWhiteUtils.closeDialog(mDialog);
                StarrySky.with().stopMusic();
                view_playsound.setBackgroundResource(R.drawable.icon_pause_beisongjieguo);
                // Reload runs playsound again; because the player was stopped and ispause is
                // unchanged, this usually reloads the recording.
                dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
                    playsound();
                    dialog.dismiss();
                });
                //设置点击监听器
                dialog.setOnClickListener(R.id.buyactivity_cancel, view -> dialog.dismiss());
            } else if (msg.what == 3) {
                AlertDialog.Builder m = new AlertDialog.Builder(ReciteResult.this);
                final AlertDialog dialog = m.setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "我知道了").setText(R.id.buyactivity_cancel, "不再提示").setText(R.id.buyactivity_sure_aler_tv1, "温馨提示：排行榜只记录语音背诵全文的成绩").show();
                dialog.setCancelable(false);
                // Both buttons continue to the rank list as btn_id 2; '不再提示' also stores false so
                // later taps skip this notice.
                dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
                    btn_id = 2;
                    if (begin_upload) {
                        popwindow_jindu();
                    } else {
                        qiangzhiexit();
                    }
                    dialog.dismiss();
                });
                //设置点击监听器
                dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
                    SharepUtils.setBoolean(mContext, "recite_into_bank_buzaitishi", false);
                    btn_id = 2;
                    if (begin_upload) {
                        popwindow_jindu();
                    } else {
                        qiangzhiexit();
                    }
                    dialog.dismiss();
                });
            }
        }
    };
}
