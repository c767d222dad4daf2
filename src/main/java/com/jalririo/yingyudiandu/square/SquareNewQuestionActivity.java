/*
 * Lets the user write a question for a teacher and send it. The user picks four cascading
 * categories (grade, ceci, subject, edition) from a bottom popup list, types up to 200 characters,
 * can record up to about a minute of MP3 audio, and can attach up to three edited images. Sending
 * first checks the selections, the text and the recording state, then checks points through
 * myIntegral. Only inside that callback does it scale the images and start parallel OSS uploads
 * for them and the audio. A pool thread then waits on the lock object until every upload has
 * reported success or failure. The upload callbacks and that thread share counter, errorCount,
 * audioImageUrlList and audioOssUrl under the lock. After that, submitAsk posts the joined OSS
 * paths, or an error page with retry is shown if any upload failed. When the screen is opened with
 * a pid extra, the categories are locked and the pid is sent instead of the four ids.
 */
package com.jalririo.yingyudiandu.square;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.drake.interval.Interval;
import com.drake.interval.IntervalStatus;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lzx.starrysky.StarrySky;
import com.tencent.bugly.crashreport.CrashReport;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.me.adapter.SelectImgAdapter;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.square.adapter.SelectListAdapter;
import com.jalririo.yingyudiandu.square.bean.AskinfoBean;
import com.jalririo.yingyudiandu.square.bean.SelectListBean;
import com.jalririo.yingyudiandu.square.bean.SubmitAskBean;
import com.jalririo.yingyudiandu.square.utils.PopWindowBottom;
import com.jalririo.yingyudiandu.square.utils.SquareUtilsKt;
import com.jalririo.yingyudiandu.utils.ActivityUtilsKt;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.MatisseUtilKt;
import com.jalririo.yingyudiandu.utils.MyLengthFilter;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.PictureEditActivity;
import com.jalririo.yingyudiandu.utils.StringUtilKt;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ThreadPoolWrap;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import github.leavesczy.matisse.Matisse;
import github.leavesczy.matisse.MatisseContract;
import github.leavesczy.matisse.MediaResource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Extends BaseActivity, which supplies mContext, setStatusBar, setStatusBar_mainColor and
 * hideKeyboard, all used here but not declared here. onCreate registers the activity through
 * addActivity_square, and the close icon in the title calls exit_square on the same application
 * object.
 */
public class SquareNewQuestionActivity extends BaseActivity {


    /**
     * Wait dialog shown while the uploads and the submit request run. It is shown through
     * runOnUiThread and set back to null after closeDialog on each path that ends a send: upload
     * failure, submit error or submit response.
     */
    private Dialog loadingDialog = null;
    /**
     * Switches between the normal page and an error page. Its retry and finish listeners are bound
     * again each time an error is shown, so retry re-runs exactly the step that failed: the whole
     * send, or only submitAsk.
     */
    private MultiStatePageManager multiStatePageManager;
    private RelativeLayout relativeLayoutRecorder;
    private VoiceLineView animationRecorder;
    private TextView textViewRecorder;
    private ImageView imageviewVoice;
    private TextView textviewVoice;

    private EditText editTextContent;
    private SelectImgAdapter selectImgAdapter;
    private PopWindowBottom popupWindowBottom;
    private TextView popWindowTextviewTitle;
    private SelectListAdapter selectListAdapter;
    /**
     * Set only from the launch extras. When it is non-empty, initSelectView locks the four
     * category fields and submitAsk sends pid in place of the four category ids.
     */
    private String pid;
    private TextView textviewGrade;
    /**
     * Source flag handed to SquareUrgentActivity after a successful send. It stays 0 by default
     * and is set to 1 by initData when a pid extra is present.
     */
    private String from = "0";
    private TextView textviewCeci;
    private TextView textviewEdition;
    private TextView textviewSubject;
    private TextView textviewTips;
    /**
     * The initial value is only a default, because onCreate replaces it with 5 or 3 before
     * initSelectView builds the adapter and the popup grid with it.
     */
    private int lineCount = 3;//选择弹窗一行展示的个数
    /**
     * Point cost of one question, taken from the chosen edition item. An empty value or "0" makes
     * myIntegral skip the balance request and continue at once.
     */
    private String needIntegral = "0";
    /**
     * Must be registered in onCreate, before the activity is started, as registerForActivityResult
     * requires. The first picked image is passed on to PictureEditActivity under request code 2.
     */
    private ActivityResultLauncher<Matisse> mediaPickerLauncher;

    /**
     * Builds the bottom selection popup once and wires its close and confirm buttons. It hands
     * selectListAdapter to the grid, so initSelectView creates the adapter before calling this
     * method; a null adapter here would leave the grid without data.
     */
    private void initPopWindow() {
        View select_parent = LayoutInflater.from(mContext).inflate(R.layout.pop_square_select, null);
        popupWindowBottom = new PopWindowBottom(mContext, AppUtils.dp2px(325));
        popupWindowBottom.setContentView(select_parent);
        LinearLayout linearlayout_close = select_parent.findViewById(R.id.linearlayout_close);
        popWindowTextviewTitle = select_parent.findViewById(R.id.textview_title);
        TextView textview_sure = select_parent.findViewById(R.id.textview_sure);
        //RecyclerView网格布局
        RecyclerView recyclerview_select = select_parent.findViewById(R.id.recyclerview_select);
        // The column count is lineCount, already chosen in onCreate from the tablet check, so
        // tablets show 5 choices per row and phones 3.
        recyclerview_select.setLayoutManager(new GridLayoutManager(mContext, lineCount));
        recyclerview_select.setAdapter(selectListAdapter);
        linearlayout_close.setOnClickListener(v -> popupWindowBottom.dismiss());
        // Dismisses the popup first, then applies the choice only when the adapter reports a
        // selected index of 0 or more. Confirming with nothing selected just closes the popup. The
        // adapter's type, set by getSelectList, tells which field the list was for.
        textview_sure.setOnClickListener(v -> {
            popupWindowBottom.dismiss();
            int selectedItem = selectListAdapter.getSelectedItem();
            if (selectedItem >= 0) {

                String name = selectListAdapter.getDataList().get(selectedItem).getName();
                String id = selectListAdapter.getDataList().get(selectedItem).getId();
                // Each level clears every level below it, because the lower lists are requested
                // with the higher ids. For example, picking a new grade under type "1" empties the
                // ceci, subject and edition tags. checkSelect and the click guards then force
                // those to be chosen again. Chosen values use the dark text color; cleared ones
                // return to the hint color.
                switch (selectListAdapter.getType()) {
                    case "1":
                        textviewGrade.setTag(id);
                        textviewGrade.setText(name);
                        textviewGrade.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));

                        textviewCeci.setTag("");
                        textviewCeci.setText("");
                        textviewCeci.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));

                        textviewSubject.setTag("");
                        textviewSubject.setText("");
                        textviewSubject.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));

                        textviewEdition.setTag("");
                        textviewEdition.setText("");
                        textviewEdition.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));
                        break;
                    // Choosing a ceci keeps the grade and resets subject and edition, since both
                    // of their lists depend on the ceci id.
                    case "2":
                        textviewCeci.setTag(id);
                        textviewCeci.setText(name);
                        textviewCeci.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));

                        textviewSubject.setTag("");
                        textviewSubject.setText("");
                        textviewSubject.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));

                        textviewEdition.setTag("");
                        textviewEdition.setText("");
                        textviewEdition.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));

                        break;
                    // Choosing a subject only resets the edition, whose list is fetched with
                    // grade, ceci and subject ids.
                    case "3":
                        textviewSubject.setTag(id);
                        textviewSubject.setText(name);
                        textviewSubject.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));

                        textviewEdition.setTag("");
                        textviewEdition.setText("");
                        textviewEdition.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));

                        break;
                    // Edition is the last level, so it clears nothing. Instead it takes the item's
                    // point cost into needIntegral, which the next send passes to myIntegral.
                    case "4":
                        textviewEdition.setTag(id);
                        textviewEdition.setText(name);
                        textviewEdition.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));

                        needIntegral = selectListAdapter.getDataList().get(selectedItem).getIntegral();
                        // Only a non-empty cost other than "0" shows the confirm dialog. A free
                        // edition goes straight through with needIntegral holding its empty or
                        // zero value.
                        if (StringUtils.isNotEmptypro(needIntegral) && !"0".equals(needIntegral)) {
                            AlertDialog dialog = new AlertDialog.Builder(mContext)
                                    .setContentView(R.layout.dialog_ai_diandu)
                                    .setText(R.id.buyactivity_sure, "确认")
                                    .setText(R.id.buyactivity_cancel, "取消")
                                    .setText(R.id.buyactivity_sure_aler_tv1, "提问一次需要扣除" + needIntegral + "积分，积分扣除后无法退回，请确认")
                                    .show();
                            // Confirming only closes the dialog, and only when
                            // SystemUtil.isFastClick returns true for this button id; the chosen
                            // edition and cost stay in place.
                            dialog.setOnClickListener(R.id.buyactivity_sure, v1 -> {
                                if (SystemUtil.isFastClick(R.id.buyactivity_sure)) {
                                    dialog.dismiss();
                                }
                            });
                            // Cancelling the cost notice closes the whole question screen, not
                            // just the dialog.
                            dialog.setOnClickListener(R.id.buyactivity_cancel, v1 -> {
                                finish();
                                dialog.dismiss();
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Runs canSubmit at once when s is empty or "0". Otherwise it fetches the user's point balance
     * and runs canSubmit only if the balance is at least s. For example, s = "5" with a balance of
     * 5 passes, while a balance of 3 shows the recharge dialog and nothing is uploaded. On a
     * network error it only toasts, and on a code other than 2000 it does nothing, so in both
     * cases the send never starts.
     */
    private void myIntegral(String s, CanSubmit canSubmit) {
        if (!StringUtils.isNotEmptypro(s) || "0".equals(s)) {
            canSubmit.canSubmit();
            return;
        }

        // Like every request on this screen, it sends the stored uid and key as parameters
        // together with the same two fixed headers.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");
        OkHttpUtils
                .get()
                .url(NetConfig.MAIN_USERINFO_MYINTEGRAL)
                .params(params)
                .headers(header)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyDataBean bean = new Gson().fromJson(response, MyDataBean.class);
                        if (bean.getCode() == 2000) {
                            // The cost string is parsed as an int and compared with the returned
                            // balance. Equal amounts are enough to continue.
                            if (bean.getData() >= Integer.parseInt(s)) {
                                // Sets the home_userinfo_refresh flag to "1", the same flag a
                                // successful submit sets, before handing control to the upload
                                // step.
                                SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                                canSubmit.canSubmit();
                            } else {
                                AlertDialog dialog = new AlertDialog.Builder(mContext)
                                        .setContentView(R.layout.dialog_ai_diandu)
                                        .setText(R.id.buyactivity_sure, "充值")
                                        .setText(R.id.buyactivity_cancel, "取消")
                                        .setText(R.id.buyactivity_sure_aler_tv1, "提问一次需要扣除" + s + "积分，您的积分不足，请先充值")
                                        .show();
                                // The recharge button opens WXPayActivity but leaves this screen
                                // open. The user has to press send again after recharging.
                                dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                                    if (SystemUtil.isFastClick(R.id.buyactivity_sure)) {
                                        startActivity(new Intent(mContext, WXPayActivity.class));
                                        dialog.dismiss();
                                    }
                                });
                                // Cancelling at the insufficient-points notice closes this screen
                                // as well as the dialog.
                                dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                                    finish();
                                    dialog.dismiss();
                                });
                            }

                        }
                    }
                });
    }

    /**
     * Binds textviewTips first, so the view exists before the response can arrive. It then loads
     * the tip lines from the server. On a network error it shows three built-in tips instead. A
     * non-2000 code, null data or an empty list leaves the tips view as it was in the layout.
     */
    private void getAskinfo() {
        textviewTips = findViewById(R.id.textview_tips);
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");
        OkHttpUtils
                .get()
                .url(NetConfig.ASK_GET_ASKINFO)
                .params(params)
                .headers(header)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
                        // Fallback tips used only when the request itself fails. They are rendered
                        // through the same initAskinfo path as server tips, so the highlight rule
                        // applies to them too.
                        List<String> list = new ArrayList<>();
                        list.add("1、只能提问学习问题，每次提问，可以输入一段文字，可以添加3张图片");
                        list.add("2、提交问题后可以在“我的提问”中查看，请耐心等待老师回复，在老师没有回复前，不能再次提问。");
                        list.add("3、老师会在工作日时间（8:30-17:30）回复问题。");
                        initAskinfo(list);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AskinfoBean bean = new Gson().fromJson(response, AskinfoBean.class);
                        if (bean.getCode() == 2000) {
                            if (bean.getData() != null) {
                                if (!bean.getData().getList().isEmpty()) {
                                    List<String> list = bean.getData().getList();
                                    initAskinfo(list);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds the tips text as a header line followed by one line per item, each ending in a
     * newline, so three items give four lines. The whole text is coloured grey, then the first
     * occurrence of the target phrase is overlaid in red. If the phrase is absent, indexOf returns
     * -1 and only the grey span is applied.
     */
    private void initAskinfo(List<String> list) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("温馨提示：").append("\n");
        for (int i = 0; i < list.size(); i++) {
            spannableString.append(list.get(i)).append("\n");
        }
        String target = "只能提问学习问题";
        int startIndex = spannableString.toString().indexOf(target);
        int endIndex = startIndex + target.length();
        // The grey span covers the full length and is set before the red one. The red span, set
        // later over the same range, is the one that shows for the phrase.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_a8a8a8)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if (startIndex >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_FF3311)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textviewTips.setText(spannableString);
    }

    /**
     * Category names and the audio switch read from the launch extras. The four names are only
     * displayed by initSelectView; the ids sent to the server come from the view tags.
     */
    private String grade;
    private String ceci;
    private String subject;
    private String edition;
    private String open_audio;

    /**
     * Reads the launch extras. The four category names and pid are read only when a pid key
     * exists, which also sets from to "1". open_audio is read on its own and later decides whether
     * the audio section is shown and which empty-input message appears.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("pid")) {
                grade = extras.getString("grade");
                ceci = extras.getString("ceci");
                subject = extras.getString("subject");
                edition = extras.getString("edition");
                pid = extras.getString("pid");
                from = "1";
            }
            if (extras.containsKey("open_audio")) {
                open_audio = extras.getString("open_audio");
            }
        }
    }

    /**
     * Sets up the title bar: back finishes this screen, the close icon calls exit_square, and the
     * right-hand save text is relabelled as the send button.
     */
    private void initTitle() {
        TextView tv_title = findViewById(R.id.tv_home_title);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        ImageView iv_web_off = findViewById(R.id.iv_web_off);

        tv_title.setText("我要问老师");
        iv_web_back.setOnClickListener(v -> finish());
        iv_web_off.setOnClickListener(v -> MyApplication.getInstance().exit_square());
        //发送保存数据
        TextView tv_save = findViewById(R.id.tv_save);
        tv_save.setText("发送");
        tv_save.setOnClickListener(v -> {
            // Uses the send view's hashCode as the key for SystemUtil.isFastClick and returns
            // early when that call returns false, before any check or request runs.
            if (!SystemUtil.isFastClick(tv_save.hashCode())) {
                return;
            }
            saveClickToSubmit();
        });
    }

    /**
     * Validates the form, then starts the point check and upload chain. The checks run in order:
     * all four categories chosen, no recording in progress, at least one of text or audio present,
     * text of at least 5 characters after whitespace and line breaks are removed, logged in, and
     * network connected. For example, "ab c" filters to "abc", length 3, and is rejected. Audio
     * with empty text skips the length check.
     */
    private void saveClickToSubmit() {
        if (checkSelect()) return;//检测四项选择
        // Sending is blocked while the ticker is active or the recorder reports RECORDING.
        // filePath is only filled by the record result listener after recording stops, so an
        // unfinished recording would otherwise be left out.
        if (allInterval.getState() == IntervalStatus.STATE_ACTIVE || RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
            ToastUtil.showShort(getApplicationContext(), "请先停止录音");
            return;
        }
        String s = editTextContent.getText().toString();

        // Only this filtered copy is checked. The text actually sent is read again from the editor
        // later without filtering.
        s = StringUtilKt.filterWhitespaceAndLineBreaks(s);

        // The empty-input message depends on open_audio. Only a non-empty value other than "0"
        // mentions audio as an alternative, which matches when initView shows the recorder.
        if (!StringUtils.isNotEmptypro(filePath) && !StringUtils.isNotEmptypro(s)) {//录音和文字都为空
            if (StringUtils.isNotEmptypro(open_audio)) {
                if ("0".equals(open_audio)) {
                    ToastUtil.showShort(getApplicationContext(), "请输入文字");
                } else {
                    ToastUtil.showShort(getApplicationContext(), "文字、音频内容至少填写一项");
                }
            } else {
                ToastUtil.showShort(getApplicationContext(), "请输入文字");
            }
            return;
        }
        if (StringUtils.isNotEmptypro(s)) {
            if (s.length() < 5) {
                ToastUtil.showShort(mContext, "最少输入5个字");
                return;
            }
        }


        if (!Util.IsLogin(mContext)) return;
        // When offline, the error page is shown and its retry re-runs this whole method, so every
        // check above is repeated before anything is sent.
        if (!Util.isConnect(mContext)) {
            multiStatePageManager.error();
            ViewGroup parent = findViewById(android.R.id.content);
            setStatusBar();
            hideKeyboard(parent);
            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) this::saveClickToSubmit);
            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) SquareNewQuestionActivity.this::finish);
            return;
        }
        // Restores the normal page and status bar colour in case an earlier attempt left the error
        // page up.
        setStatusBar_mainColor();
        multiStatePageManager.success();
        myIntegral(needIntegral, () -> {

            // counter is zeroed so the wait below counts only this attempt's successful uploads.
            // errorCount is zeroed only after a failed round, so it is already 0 here.
            counter = 0;
            // runOnUiThread runs the dialog call at once when already on the main thread, or posts
            // it when this callback is on another thread.
            runOnUiThread(() -> loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true));

            // The adapter list may end with a null entry that stands for the add slot while fewer
            // than three images are picked. Nulls are dropped so only real images are scaled and
            // uploaded.
            List<Uri> dataList = selectImgAdapter.getDataList();
            ArrayList<Uri> tempList = new ArrayList<>();
            for (Uri it_uri : dataList) {
                if (it_uri != null) {
                    tempList.add(it_uri);
                }
            }

            // Each image is decoded, passed through zoomImg with 750, and written by
            // bitmapZoomToUri with its index i and 90; the resulting Uri replaces the original in
            // tempList. If any step throws, the original Uri stays in place and is uploaded
            // unchanged.
            for (int i = 0; i < tempList.size(); i++) {
                try {
                    Bitmap bitmap = BitmapUtil.uriToBitmap(mContext, tempList.get(i));
                    bitmap = BitmapUtil.zoomImg(bitmap, 750);
                    Uri smallUri = BitmapUtil.bitmapZoomToUri(mContext, bitmap, i, 90);
                    tempList.set(i, smallUri);
                } catch (Exception e) {
                }
            }
            // The number of upload callbacks the waiting thread expects: one per image, plus one
            // if a recording exists. For example, two images and a recording give 3, and text only
            // gives 0.
            int uploadNum = tempList.size();
            if (StringUtils.isNotEmptypro(filePath)) {
                uploadNum = uploadNum + 1;
            }

            // The audio upload writes audioOssUrl rather than a list slot, so starting it before
            // the image slots are prepared does not affect the image order.
            if (StringUtils.isNotEmptypro(filePath)) {
                upLoadAudioOSS(filePath);
            }
            // One empty slot per image is created before any image upload starts. Each callback
            // can then write its own index, so the paths keep the picked order whatever order the
            // uploads finish in.
            audioImageUrlList.clear();
            for (int i = 0; i < tempList.size(); i++) {
                audioImageUrlList.add("");
            }
            for (int i = 0; i < tempList.size(); i++) {
                upLoadImageOss(tempList.get(i), i);
            }
            // The raw editor text is captured now, on this thread, before the pool task runs.
            String contentString = editTextContent.getText().toString();
            int finalUploadNum = uploadNum;
            // The wait runs on a pool thread, not the main thread, because every upload callback
            // posts its counter update to the main thread. If the main thread blocked here, those
            // updates could never run. The loop checks again after each notifyAll until successes
            // plus failures reach finalUploadNum. With nothing to upload the target is 0 and the
            // loop passes at once.
            ThreadPoolWrap.getThreadPool().executeTask(() -> {
                synchronized (lock) {
                    while (counter + errorCount < finalUploadNum) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                // Joins the slots with commas in picked order, for example "/p0,/p1" for two
                // images, and an empty string when there are no images. Audio is not part of this
                // list.
                StringBuilder stringBuilder = new StringBuilder();
                for (String url : audioImageUrlList) {
                    if (stringBuilder.length() == 0) {
                        stringBuilder.append(url);
                    } else {
                        stringBuilder.append(",");
                        stringBuilder.append(url);
                    }
                }

                // Any single failure abandons the whole send. Both counters are reset, and the
                // error page's retry re-runs saveClickToSubmit. That retry validates again,
                // repeats the point check, rescales and re-uploads every file.
                if (errorCount > 0) {
                    counter = 0;
                    errorCount = 0;
                    runOnUiThread(() -> {
                        DialogWhiteUtils.closeDialog(loadingDialog);
                        loadingDialog = null;
                        multiStatePageManager.error();
                        ViewGroup parent = findViewById(android.R.id.content);
                        setStatusBar();
                        hideKeyboard(parent);
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> saveClickToSubmit());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    });
                    return;
                }
                // Called from the pool thread. The category ids come from the view tags; in pid
                // mode they are "-1", but submitAsk then sends pid instead.
                submitAsk(textviewGrade.getTag().toString(), textviewCeci.getTag().toString(), textviewSubject.getTag().toString(), textviewEdition.getTag().toString(), contentString, audioOssUrl, stringBuilder.toString());
            });
        });
    }

    /**
     * Binds the four category fields, whose tags hold the chosen ids; an empty tag means not
     * chosen. With a pid, the tags are set to "-1" so checkSelect passes, the fields are disabled,
     * and they show the names from the extras. Each click first checks that every higher level is
     * chosen, then marks the current tag as selected in the adapter and requests the list for its
     * level with the higher ids.
     */
    private void initSelectView() {
        textviewGrade = findViewById(R.id.textview_grade);
        textviewCeci = findViewById(R.id.textview_volume);
        textviewEdition = findViewById(R.id.textview_version);
        textviewSubject = findViewById(R.id.textview_subject);
        textviewGrade.setTag("");
        textviewCeci.setTag("");
        textviewEdition.setTag("");
        textviewSubject.setTag("");
        // Tags start empty so the click guards and checkSelect treat every level as unchosen until
        // the popup confirm sets an id.
        if (StringUtils.isNotEmptypro(pid)) {
            textviewGrade.setTag("-1");
            textviewCeci.setTag("-1");
            textviewEdition.setTag("-1");
            textviewSubject.setTag("-1");
            textviewGrade.setEnabled(false);
            textviewCeci.setEnabled(false);
            textviewEdition.setEnabled(false);
            textviewSubject.setEnabled(false);

            textviewGrade.setText(grade);
            textviewGrade.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));


            textviewCeci.setText(ceci);
            textviewCeci.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));


            textviewEdition.setText(edition);
            textviewEdition.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));


            textviewSubject.setText(subject);
            textviewSubject.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));

        }
        // Grade is the top level, so it has no guard and requests the type "1" list with no parent
        // ids.
        textviewGrade.setOnClickListener(v -> {
            popWindowTextviewTitle.setText("选择年级");
            selectListAdapter.setSelectedItemTag(textviewGrade.getTag().toString());
            getSelectList("1", null, null, null);
        });
        textviewCeci.setOnClickListener(v -> {
            if (!StringUtils.isNotEmptypro(textviewGrade.getTag().toString())) {
                ToastUtil.showShort(getApplicationContext(), "请选择年级");
                return;
            }
            selectListAdapter.setSelectedItemTag(textviewCeci.getTag().toString());
            popWindowTextviewTitle.setText("选择册次");
            getSelectList("2", textviewGrade.getTag().toString(), null, null);
        });
        textviewSubject.setOnClickListener(v -> {
            if (!StringUtils.isNotEmptypro(textviewGrade.getTag().toString())) {
                ToastUtil.showShort(getApplicationContext(), "请选择年级");
                return;
            }
            if (!StringUtils.isNotEmptypro(textviewCeci.getTag().toString())) {
                ToastUtil.showShort(getApplicationContext(), "请选择册次");
                return;
            }
            selectListAdapter.setSelectedItemTag(textviewSubject.getTag().toString());
            popWindowTextviewTitle.setText("选择学科");
            getSelectList("3", textviewGrade.getTag().toString(), textviewCeci.getTag().toString(), null);
        });
        textviewEdition.setOnClickListener(v -> {
            if (!StringUtils.isNotEmptypro(textviewGrade.getTag().toString())) {
                ToastUtil.showShort(getApplicationContext(), "请选择年级");
                return;
            }
            if (!StringUtils.isNotEmptypro(textviewCeci.getTag().toString())) {
                ToastUtil.showShort(getApplicationContext(), "请选择册次");
                return;
            }
            if (!StringUtils.isNotEmptypro(textviewSubject.getTag().toString())) {
                ToastUtil.showShort(getApplicationContext(), "请选择学科");
                return;
            }
            selectListAdapter.setSelectedItemTag(textviewEdition.getTag().toString());
            popWindowTextviewTitle.setText("选择版本");
            getSelectList("4", textviewGrade.getTag().toString(), textviewCeci.getTag().toString(), textviewSubject.getTag().toString());
        });
        // The adapter is created after the listeners are attached, which works because the
        // listeners only read it when clicked. It must exist before initPopWindow hands it to the
        // grid.
        selectListAdapter = new SelectListAdapter(mContext, lineCount);
        initPopWindow();
    }

    /**
     * Returns true and toasts the first missing level when any tag is empty, checking grade, ceci,
     * subject and edition in that order. Returns false only when all four hold a value, including
     * "-1" in pid mode.
     */
    private boolean checkSelect() {
        if (!StringUtils.isNotEmptypro(textviewGrade.getTag().toString())) {
            ToastUtil.showShort(getApplicationContext(), "请选择年级");
            return true;
        }
        if (!StringUtils.isNotEmptypro(textviewCeci.getTag().toString())) {
            ToastUtil.showShort(getApplicationContext(), "请选择册次");
            return true;
        }
        if (!StringUtils.isNotEmptypro(textviewSubject.getTag().toString())) {
            ToastUtil.showShort(getApplicationContext(), "请选择学科");
            return true;
        }
        if (!StringUtils.isNotEmptypro(textviewEdition.getTag().toString())) {
            ToastUtil.showShort(getApplicationContext(), "请选择版本");
            return true;
        }
        return false;
    }

    /**
     * Three-column image grid. The list starts as a single null entry. onActivityResult and the
     * handler's remove case add and drop that trailing null so the list holds up to three real
     * images, plus a null while there is room. The adapter reports taps back through myHandler.
     */
    private void initRecyclerImage() {
        RecyclerView recyclerView_image = findViewById(R.id.recyclerView_image);
        recyclerView_image.setLayoutManager(new GridLayoutManager(mContext, 3));
        selectImgAdapter = new SelectImgAdapter(SquareNewQuestionActivity.this, myHandler);
        recyclerView_image.setAdapter(selectImgAdapter);
        List<Uri> msgTemp = new ArrayList<>();
        msgTemp.add(null);
        selectImgAdapter.setDataList(msgTemp);
    }

    /**
     * Sets up the question editor with two input filters, applied in order. The first rejects any
     * inserted chunk that contains a character matched by the pattern. The second caps the content
     * at 200 characters and toasts when the cap is hit. A watcher toggles a separate hint view.
     */
    private void initEditText() {
        editTextContent = findViewById(R.id.editText_content);
        TextView editText_hint = findViewById(R.id.editText_hint);
        InputFilter inputFilter = new InputFilter() {
            final Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDD00-\uD83E\uDFFF]|[\u2600-\u27FF]|[\uD83E\uDD10-\uD83E\uDD2F]|[\uD83E\uDD10-\uD83E\uDD6F]|[\uD83E\uDDD0-\uD83E\uDDD5]|[\uD83E\uDDC0]|[\uD83E\uDDE0-\uD83E\uDDE6]|[\uD83E\uDD80-\uD83E\uDD97]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // InputFilter rules: returning "" drops the whole inserted source, so pasting a
                // sentence that contains one matched character discards all of it. Returning null
                // keeps the input unchanged.
                if (emoji.matcher(source).find()) {
                    ToastUtil.showShort(getApplicationContext(), "不支持输入表情");
                    return "";
                }
                return null;
            }
        };
        MyLengthFilter mLengthFilter = new MyLengthFilter(200, () -> ToastUtil.showShort(getApplicationContext(), "最多输入200字"));
        editTextContent.setFilters(new InputFilter[]{inputFilter, mLengthFilter});
        editTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the full editor text rather than the changed part, so the hint reappears
                // only when the editor becomes completely empty.
                if (StringUtils.isNotEmptypro(editTextContent.getText().toString())) {
                    editText_hint.setVisibility(View.GONE);
                } else {
                    editText_hint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private LinearLayout linearlayoutDelete;
    private LinearLayout linearlayoutSound;
    private AnimationDrawable animationDrawable;
    private ImageView imageViewRecorder;

    /**
     * The audio section is visible only when open_audio is non-empty and not "0". The record
     * button toggles: while the volume line is visible, a recording is running and stopping the
     * ticker ends it through the ticker's finish block; otherwise it asks for the microphone
     * permission and starts recording. The playback row plays or stops filePath and toggles the
     * frame animation. Delete stops playback and clears the recording.
     */
    private void initView() {
        LinearLayout linearlayoutShowAudio = findViewById(R.id.linearlayoutShowAudio);
        if (StringUtils.isNotEmptypro(open_audio)) {
            if ("0".equals(open_audio)) {
                linearlayoutShowAudio.setVisibility(View.GONE);
            } else {
                linearlayoutShowAudio.setVisibility(View.VISIBLE);
            }
        } else {
            linearlayoutShowAudio.setVisibility(View.GONE);
        }
        textviewVoice = findViewById(R.id.textview_voice);
        textViewRecorder = findViewById(R.id.textview_recorder);
        relativeLayoutRecorder = findViewById(R.id.relativelayout_recorder);
        relativeLayoutRecorder.setVisibility(View.VISIBLE);
        relativeLayoutRecorder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.square_audio_stop));
        animationRecorder = findViewById(R.id.animation_recorder);
        relativeLayoutRecorder.setOnClickListener(v -> {

            if (animationRecorder.getVisibility() == View.VISIBLE) {
                allInterval.stop();
            } else {
                getPermissionAudio();
            }
        });
        imageviewVoice = findViewById(R.id.imageview_voice);
        imageviewVoice.setImageResource(R.drawable.voice_left);
        imageviewVoice.setColorFilter(ContextCompat.getColor(mContext, R.color.square_audio_sound), PorterDuff.Mode.MULTIPLY);
        // The cast requires voice_left to be an AnimationDrawable. initSky re-reads this field
        // whenever it resets the image, so the field always points at the drawable currently
        // shown.
        animationDrawable = (AnimationDrawable) imageviewVoice.getDrawable();
        linearlayoutDelete = findViewById(R.id.linearlayout_delete);
        imageViewRecorder = findViewById(R.id.imageview_recorder);
        linearlayoutSound = findViewById(R.id.linearlayout_sound);
        ImageView imageViewDelete = findViewById(R.id.imageview_delete);
        linearlayoutSound.setOnClickListener(v -> {
            // Taps do nothing until a recording exists. The animation state is used as the play or
            // stop switch, and initSky resets it when the player goes idle.
            if (StringUtils.isNotEmptypro(filePath)) {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    StarrySky.with().stopMusic();
                    return;
                } else {
                    animationDrawable.start();
                    StarrySky.with().playMusicByUrl(filePath);
                    return;
                }
            }
        });
        // Playback is stopped before the file is deleted by clearAudio, so the player is not left
        // pointing at a removed file.
        imageViewDelete.setOnClickListener(v -> {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
                StarrySky.with().stopMusic();
            }
            clearAudio();
        });
    }

    /**
     * Resets both the recording and the picked images to their empty state.
     */
    private void clearAll() {
        clearAudio();
        clearImage();
    }

    /**
     * Deletes the recorded file and empties filePath, filePathTime and audioOssUrl, so
     * saveClickToSubmit treats the question as having no audio. Then it restores the record button
     * to its idle look and hides the delete row and the volume line.
     */
    private void clearAudio() {
        FileUtils.deleteFile(filePath);
        filePath = "";
        filePathTime = "";
        audioOssUrl = "";
        imageViewRecorder.setImageResource(R.drawable.icon_square_begin);
        textViewRecorder.setText("请输入语音（1分钟以内）");
        relativeLayoutRecorder.setVisibility(View.VISIBLE);
        relativeLayoutRecorder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.square_audio_stop));
        linearlayoutDelete.setVisibility(View.GONE);
        animationRecorder.setVisibility(View.GONE);
    }

    /**
     * Replaces the adapter data with a list holding only the null placeholder, and empties the
     * upload path slots.
     */
    private void clearImage() {
        ArrayList<Uri> tempArrayList = new ArrayList<>();
        tempArrayList.add(null);
        selectImgAdapter.setDataList(tempArrayList);
        audioImageUrlList.clear();
    }

    /**
     * Registers a player listener under the tag "audio_square_question", which onPause removes
     * when finishing. When the player reaches IDLE the voice icon resource is set again, which
     * puts a fresh, stopped animation in place. animationDrawable is then pointed at that new
     * drawable so the next tap checks the object actually shown.
     */
    private void initSky() {
        StarrySky.with().setRepeatMode(200, false);
        StarrySky.with().addPlayerEventListener(playerStage -> {
            if ("IDLE".equals(playerStage.getStage())) {
                imageviewVoice.setImageResource(R.drawable.voice_left);
                imageviewVoice.setColorFilter(ContextCompat.getColor(mContext, R.color.text_333333), PorterDuff.Mode.MULTIPLY);
                animationDrawable = (AnimationDrawable) imageviewVoice.getDrawable();
            }
        }, "audio_square_question");
    }

    /**
     * Requests Constant.AUDIO. Only when every permission is granted does it switch the button to
     * its recording look, reset the labels and start recording. A permanent denial offers the
     * settings dialog; an ordinary denial does nothing.
     */
    private void getPermissionAudio() {
        XXPermissions.with(this)
                .permission(Constant.AUDIO)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            imageViewRecorder.setImageResource(R.drawable.icon_square_stop);
                            textViewRecorder.setText("停止录音" + "00:00");
                            textviewVoice.setText("0\u201D");
                            relativeLayoutRecorder.setVisibility(View.VISIBLE);
                            relativeLayoutRecorder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.square_audio_begin));
                            linearlayoutDelete.setVisibility(View.GONE);
                            animationRecorder.setVisibility(View.VISIBLE);
                            startRecordVoice();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showSettingTestDialog(permissions);
                        }
                    }
                });
    }

    /**
     * Chooses the permission set by API level: one set up to P (28), another up to S_V2 (32), and
     * a third above that. The picker opens only when all requested permissions are granted; a
     * permanent denial leads to the settings dialog and any other denial to a toast.
     */
    private void getPermissionImage() {
        String[] STORAGE_CAMERA14;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            STORAGE_CAMERA14 = Constant.STORAGE_CAMERA;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            STORAGE_CAMERA14 = Constant.STORAGE_CAMERA_10;
        } else {
            STORAGE_CAMERA14 = Constant.STORAGE_CAMERA_14;
        }
        XXPermissions.with(this)
                .permission(STORAGE_CAMERA14)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            openFileChooseProcess();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showQuanXianDialog(permissions);
                        } else {
                            Toast.makeText(getApplicationContext(), "存储权限和拍照权限申请失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Explains why storage and camera access are needed, and on confirm opens the system
     * permission page for the denied permissions.
     */
    private void showQuanXianDialog(List<String> permissions) {
        AlertDialog dialog = new AlertDialog.Builder(SquareNewQuestionActivity.this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限和相机权限为您提供相册和拍照服务，请您前往系统设置进行开启。")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }

    /**
     * Launches the picker configured by MatisseUtilKt.getMatisse2(1). The result callback
     * registered in onCreate uses only the first returned item.
     */
    private void openFileChooseProcess() {
        mediaPickerLauncher.launch(MatisseUtilKt.getMatisse2(1));
    }

    /**
     * For request code 1, any result code other than 1 closes this screen. Request code 2 is the
     * edited picture: all null placeholders are removed, the saved path is appended as a Uri, and
     * a null is added back only while fewer than three entries exist. For example, [a, null]
     * becomes [a, b, null], and [a, b, null] becomes [a, b, c] with no placeholder.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode != 1) {
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                // i is stepped back after each removal so that the element shifted into slot i is
                // checked as well.
                for (int i = 0; i < selectImgAdapter.getDataList().size(); i++) {
                    if (selectImgAdapter.getDataList().get(i) == null) {
                        selectImgAdapter.getDataList().remove(i);
                        i = i - 1;
                    }
                }
                String photoPath = data.getStringExtra("result_image_save_path");
                selectImgAdapter.getDataList().add(Uri.parse(photoPath));
                if (selectImgAdapter.getDataList().size() < 3) {
                    selectImgAdapter.getDataList().add(null);
                }

                // The list is changed in place through getDataList, so a full refresh is needed
                // for the grid to show the change.
                selectImgAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 弹出需要设置权限提示框
     *
     * @param permissions 拒绝的权限组
     */
    private void showSettingTestDialog(final List<String> permissions) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音权限，请您前往系统设置" + "进行开启。")
                .show();
        // Opens the system permission page for the denied audio permissions, then closes the
        // dialog.
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            setPermission(permissions);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
        });
    }

    /**
     * 设置权限
     */
    private void setPermission(List<String> permissions) {
        XXPermissions.startPermissionActivity(this, permissions);
    }

    /**
     * 录音地址获取
     */
    private String getDirPath() {
        // Recordings are kept in a folder under the app's external files directory, and onDestroy
        // deletes the same folder. requireNonNull throws if getExternalFilesDir returns null.
        String dir = Objects.requireNonNull(mContext.getExternalFilesDir(null)).getPath() + "/user_audio//square/";
        return dir;
    }

    /**
     * A one-second ticker that serves as both the recording clock and the stop switch. Stopping
     * it, whether from the record button, the 60-second limit or onPause, runs its finish block,
     * and that block stops the recorder.
     */
    private final Interval allInterval = new Interval(1, TimeUnit.SECONDS);

    /**
     * life(this) ties the ticker to this activity's lifecycle. Each tick shows the elapsed count
     * as time. Once count reaches 60 while the recorder is recording, stop is called, finish stops
     * RecordManager, and the result listener then fills in the file.
     */
    private void intervalStart(TextView textview) {
        allInterval.life(this)
                .subscribe((interval, count) -> {
                    textview.setText("停止录音" + TimerUtil.convertSecToTimeString(count));
                    if (count >= 60 && RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                        allInterval.stop();
                    }
                    return null;
                })
                .finish((interval, count) -> {
                    if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                        RecordManager.getInstance().stop();
                    }
                    return null;
                })
                .start();
    }

    /**
     * Path of the finished recording; empty means the question has no audio. It is set only by the
     * record result listener and emptied by clearAudio.
     */
    private String filePath = "";
    /**
     * Recording length in whole seconds, as a string between 1 and 60. submitAsk reads it at send
     * time as audio_time; it stays empty when there is no audio.
     */
    private String filePathTime = "";

    /**
     * Starts the ticker, creates the folder if needed, sets MP3 format and the folder, and
     * attaches both listeners before calling start. The listeners are attached again on every
     * recording, replacing the previous ones.
     */
    private void startRecordVoice() {
        intervalStart(textViewRecorder);
        String dirPath = getDirPath(); //文件存储地址
        if (!FileUtils.isFileExist(dirPath)) {
            LogU.Ld("speak", String.valueOf(FileUtils.createFolder(dirPath))); //创建文件夹 如果不存在的情况
        }
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3); //录音格式
        RecordManager.getInstance().changeRecordDir(dirPath); //修改录音生成文件的地址
        RecordManager.getInstance().setRecordSoundSizeListener(soundSize -> {
            if (animationRecorder.getVisibility() == View.VISIBLE) {
                animationRecorder.setVolume(soundSize);
            }
        });
        // Results that arrive after the activity is finishing or destroyed are ignored. Otherwise,
        // on the main thread, the file length in milliseconds is turned into whole seconds, one is
        // added, and the result is capped at 60. For example, 12400 ms gives 12 + 1 = 13, 59800 ms
        // gives 60, and a length of -1000 gives -1 + 1 = 0, which is replaced by 1.
        RecordManager.getInstance().setRecordResultListener(result -> {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            runOnUiThread(() -> {
                long recordTime = FileUtils.getAudioFileVoiceTime(result.getPath()) / 1000;
                if (recordTime + 1 == 0) {
                    recordTime = 1L;
                } else {
                    recordTime = recordTime + 1;
                }
                if (recordTime > 60) {
                    recordTime = 60;
                }
                filePath = result.getPath();
                filePathTime = recordTime + "";
                String recordTimeText = filePathTime + "\"";
                textviewVoice.setText(recordTimeText);
                // The play row's width is set from the whole-second length, so longer recordings
                // show a wider bar.
                SquareUtilsKt.setSongViewWidth(linearlayoutSound, Integer.parseInt(filePathTime));
                relativeLayoutRecorder.setVisibility(View.GONE);
                animationRecorder.setVisibility(View.GONE);
                linearlayoutDelete.setVisibility(View.VISIBLE);
                imageViewRecorder.setImageResource(R.drawable.icon_square_begin);
                textViewRecorder.setText("请输入语音（1分钟以内）");
            });
        });
        RecordManager.getInstance().start();
    }

    /**
     * Holds every OSS upload task this screen starts, so onPause can cancel them when the activity
     * is finishing.
     */
    private final List<OSSAsyncTask<PutObjectResult>> taskList = new ArrayList<>();

    /**
     * 异步上传录音到OSS
     */
    private void upLoadAudioOSS(String audioUrl) {
        // The object key combines a fixed audio folder, the user id and the current millisecond
        // time, ending in .mp3. The bucket comes from GetHostBean.Urls.
        String time = String.valueOf(System.currentTimeMillis());
        String ossfilePath = FileUtils.getOssPath("storage/user_ask/audio/",
                "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + time + ".mp3");//录音上传到oss路径
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), ossfilePath, audioUrl);

        // 异步上传时可以设置进度回调
        put.setProgressCallback((request, currentSize, totalSize) -> {
        });

        // Each callback posts its work to the main thread, then updates the shared state under
        // lock and wakes the waiting thread. On success it stores the key with a leading slash as
        // audioOssUrl. On failure it joins the client and service messages, reports them to
        // CrashReport together with the uid and key, and counts one error.
        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> {
                    synchronized (lock) {
                        audioOssUrl = "/" + ossfilePath;
                        counter++;
                        lock.notifyAll();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                runOnUiThread(() -> {
                    synchronized (lock) {
                        String errMessage = "";
                        if (clientExcepion != null && clientExcepion.getMessage() != null) {
                            // 本地异常如网络异常等;
                            errMessage = clientExcepion.getMessage();
                        }
                        if (serviceException != null && serviceException.getMessage() != null) {
                            // 服务异常
                            errMessage = errMessage + serviceException.getMessage();
                        }
                        CrashReport.postCatchedException(new Throwable("问答广场上传失败" + "  =>  uid = " + SharepUtils.getUserUSER_ID(mContext) + "  url:" + ossfilePath + " message:" + errMessage));
                        errorCount++;
                        lock.notifyAll();
                    }
                });
            }
        });
        taskList.add(task);
    }

    /**
     * One slot per image in the current send, indexed by picked position. The upload callbacks
     * write it under lock, and the waiting thread reads it after they all report. clearImage
     * empties it.
     */
    private final ArrayList<String> audioImageUrlList = new ArrayList<>();

    /**
     * 异步上传图片到OSS
     */
    private void upLoadImageOss(Uri imageUri, int position) {
        // The extension is whatever follows the last dot in the Uri path, and defaults to jpg when
        // there is no path or no dot. For example, "/x/img_0.png" gives png. position is part of
        // the key, so images started in the same millisecond still get distinct keys.
        String photoPath = imageUri.getPath();
        String photoType = "jpg";
        if (photoPath != null) {
            int index = photoPath.lastIndexOf(".");
            if (index != -1) {
                photoType = photoPath.substring(index + 1);
            }
        }
        String time = String.valueOf(System.currentTimeMillis());
        String ossfilePath = FileUtils.getOssPath("storage/user_ask/image/",
                "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + time + "_position_" + position + "." + photoType);//图片上传到oss路径
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), ossfilePath, imageUri);

        // 异步上传时可以设置进度回调
        put.setProgressCallback((request, currentSize, totalSize) -> {
        });

        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> {
                    synchronized (lock) {
                        String url = "/" + ossfilePath;
                        // Writes into the slot reserved for this image. A failed image leaves its
                        // slot as "", but the waiting thread abandons the send in that case.
                        audioImageUrlList.set(position, url);
                        counter++;
                        lock.notifyAll();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                runOnUiThread(() -> {
                    synchronized (lock) {
                        String errMessage = "";
                        if (clientExcepion != null && clientExcepion.getMessage() != null) {
                            // 本地异常如网络异常等;
                            errMessage = clientExcepion.getMessage();
                        }
                        if (serviceException != null && serviceException.getMessage() != null) {
                            // 服务异常
                            errMessage = errMessage + serviceException.getMessage();
                        }
                        CrashReport.postCatchedException(new Throwable("问答广场上传失败" + "  =>  uid = " + SharepUtils.getUserUSER_ID(mContext) + "  url:" + ossfilePath + " message:" + errMessage));
                        errorCount++;
                        lock.notifyAll();
                    }
                });
            }
        });
        taskList.add(task);
    }

    /**
     * Resets the adapter to the requested type with no selection and no data, and hides the
     * keyboard. It then fetches the list for that level, sending only the non-empty parent ids.
     * For example, type "3" sends grade and ceci and leaves subject out. The popup is shown, and
     * its data set, only when the response code is 2000.
     */
    private void getSelectList(String type, String grade, String ceci, String subject) {
        selectListAdapter.setType(type);//type类型:1=年级,2=册次,3=学科,4=版本
        selectListAdapter.setSelectedItem(-1);
        selectListAdapter.clear();
        hideKeyboard((ViewGroup) findViewById(android.R.id.content));
        String myUrl = NetConfig.ASK_GETSELECTLIST_JOIN;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));//用户uid，登录时接口获得
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));//用户验证钥匙，登录时接口获得
        params.put("type", type);//type类型:1=年级,2=册次,3=学科,4=版本
        if (StringUtils.isNotEmptypro(grade)) {
            params.put("grade", grade);//年级id
        }
        if (StringUtils.isNotEmptypro(ceci)) {
            params.put("ceci", ceci);//册次id
        }
        if (StringUtils.isNotEmptypro(subject)) {
            params.put("subject", subject);//学科id
        }
        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");
        OkHttpUtils
                .get()
                .url(myUrl)
                .params(params)
                .headers(header)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), mContext.getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SelectListBean bean = new Gson().fromJson(response, SelectListBean.class);
                        if (bean.getCode() == 2000) {
                            // Shows the popup anchored to the root layout, then fills the adapter
                            // with the returned items.
                            popupWindowBottom.show(findViewById(R.id.parent));
                            selectListAdapter.setDataList(bean.getData());
                        }
                    }
                });
    }

    /**
     * Sends either the four category ids or pid, never both, together with the joined image paths,
     * the raw text, the audio path and its length. With no recording, audio and audio_time are
     * empty strings. On a network error, the retry on the error page resends the same arguments
     * without uploading again.
     */
    private void submitAsk(String grade, String ceci, String subject, String edition, String content, String audio, String imgs) {
        String myUrl = NetConfig.ASK_SUBMIT_ASK;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));//用户uid，登录时接口获得
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        if (!StringUtils.isNotEmptypro(pid)) {
            params.put("grade", grade);//年级id
            params.put("ceci", ceci);//册次id
            params.put("subject", subject);//学科id
            params.put("edition", edition);//版本id
        } else {
            params.put("pid", pid);
        }
        params.put("imgs", imgs);//图片列表，多个图片用逗号( , )隔开（oss路径）
        params.put("content", content);//问题描述
        params.put("audio", audio);//语音地址，oss路径
        // Read from the field at send time, not passed in, so a retry uses whatever length is
        // current.
        params.put("audio_time", filePathTime);//若有语音，则为语音时长
        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");
        OkHttpUtils
                .get()
                .url(myUrl)
                .params(params)
                .headers(header)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        runOnUiThread(() -> {
                            DialogWhiteUtils.closeDialog(loadingDialog);
                            loadingDialog = null;
                            multiStatePageManager.error();
                            ViewGroup parent = findViewById(android.R.id.content);
                            setStatusBar();
                            hideKeyboard(parent);
                            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> submitAsk(grade, ceci, subject, edition, content, audio, imgs));
                            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is closed and the normal page restored through runOnUiThread,
                        // while parsing and the code switch continue right away in this callback.
                        runOnUiThread(() -> {
                            DialogWhiteUtils.closeDialog(loadingDialog);
                            loadingDialog = null;
                            setStatusBar_mainColor();
                            multiStatePageManager.success();
                        });

                        SubmitAskBean bean = new Gson().fromJson(response, SubmitAskBean.class);
                        switch (bean.getCode()) {
                            // On success it marks user info for refresh, shows the server message
                            // and sets result code 1 for the caller. It then finishes and opens
                            // SquareUrgentActivity with the new question's pid, a fixed title and
                            // the from flag.
                            case 2000:
                                SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                                ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                                setResult(1);
                                finish();
                                Intent intent_qiuzhu = new Intent(mContext, SquareUrgentActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("squareId", bean.getData().getPid());//提问pid
                                bundle.putString("title", "发送成功");
                                bundle.putString("from", from);//来源
                                intent_qiuzhu.putExtras(bundle);
                                startActivity(intent_qiuzhu);
                                break;
                            case 2099:
                                // Runs the logout handling and then shows the re-login dialog over
                                // this screen.
                                HttpUtils.AgainLogin2();//被挤下线
                                HttpUtils.showExitLoginDialog(SquareNewQuestionActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                                break;
                            default:
                                ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Counts of successful and failed uploads in the current send. The upload callbacks change
     * them only while holding lock, and the waiting loop compares their sum with the expected
     * number of uploads.
     */
    private int counter = 0;
    private int errorCount = 0;
    private final Object lock = new Object();
    /**
     * Main-thread handler that the image adapter sends messages to. what 1 asks to add an image
     * and goes through isFastClick, then the permission request. what 2 removes the item at arg1,
     * then appends a null placeholder if the list no longer ends in one. For example, removing b
     * from [a, b, c] gives [a, c], then [a, c, null].
     */
    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (SystemUtil.isFastClick()) {
                        getPermissionImage();
                    }
                    break;
                case 2:
                    selectImgAdapter.remove(msg.arg1);
                    if (selectImgAdapter.getDataList().get(selectImgAdapter.getDataList().size() - 1) != null) {
                        selectImgAdapter.getDataList().add(null);
                    }
                    break;
            }
        }
    };
    /**
     * OSS client created by OssUtils.initOss in onCreate, before any upload can be triggered.
     */
    private OSS oss;
    private String audioOssUrl = "";

    /**
     * After the base cleanup, deletes the recording folder and the app's external Pictures
     * directory together with their contents, when each exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        File pathFile = new File(getDirPath());
        if (pathFile.exists()) {
            FileUtils.deleteDirWihtFile(pathFile);
        }
        File externalFilesDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (externalFilesDir != null && externalFilesDir.exists()) {
            FileUtils.deleteDirWihtFile(externalFilesDir);
        }
    }

    /**
     * Initialisation order matters. lineCount is set before initSelectView creates the adapter and
     * popup grid, and mediaPickerLauncher is registered during onCreate. initData runs before
     * initView and initSelectView because both read open_audio, pid and the category names.
     * initEditText and initRecyclerImage set up the editor and image adapter that
     * saveClickToSubmit reads later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_new_question);
        MyApplication.getInstance().addActivity_square(this);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        oss = OssUtils.initOss(this);
        if (SystemUtil.isTablet(mContext)) {
            lineCount = 5;
        } else {
            lineCount = 3;
        }
        // An empty or null picker result does nothing. Otherwise the first item goes to
        // PictureEditActivity, whose result comes back to onActivityResult under request code 2.
        mediaPickerLauncher = registerForActivityResult(new MatisseContract(), (List<MediaResource> list) -> {
            if (list != null && !list.isEmpty()) {
                Intent intent = new Intent(SquareNewQuestionActivity.this, PictureEditActivity.class);
                intent.putExtra("image_uri", list.get(0).getUri());
                startActivityForResult(intent, 2);
            }
        });
        initData();
        getAskinfo();
        initTitle();
        initSky();
        initEditText();
        initRecyclerImage();
        initView();
        initSelectView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on while this activity is in the foreground; onPause turns this off
        // again.
        ActivityUtilsKt.openScreenAlwaysOn(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtilsKt.closeScreenAlwaysOn(this);
        // Stopping the ticker on every pause also stops a recording in progress, through its
        // finish block. The recording result is still delivered unless the activity is finishing.
        allInterval.stop();
        // Only when finishing does it stop playback, remove the player listener and cancel every
        // upload task. A plain pause leaves uploads running.
        if (isFinishing()) {
            StarrySky.with().stopMusic();
            StarrySky.with().removePlayerEventListener("audio_square_question");
            for (int i = 0; i < taskList.size(); i++) {
                if (taskList.get(i) != null) {
                    taskList.get(i).cancel();
                }
            }
        }
    }

    /**
     * Continuation passed to myIntegral, which runs it either at once or from its balance response
     * once the balance covers the cost.
     */
    private interface CanSubmit {
        void canSubmit();
    }
}
