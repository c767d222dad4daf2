/*
 * Fetches the practice items for one cid and renders every question and every answer option into
 * off-screen TextViews at a fixed print width, then snapshots each into a bitmap after layout.
 * Rendering completes asynchronously per item. The counters finishQuestionNum, finishAnswersNum
 * and dealNumberOfTimes decide when dealPageInfo runs, which is once every started group has
 * reported: questions, plus answers if any item has options. dealPageInfo packs the bitmaps into
 * pages of height heightA4 through appendContent, adds margins, a page number and a QR watermark,
 * and hands the pages to the RecyclerView adapter. The same printBitmapList feeds gallery saving,
 * PDF printing and the cleanup in onPause.
 */
package com.jalririo.yingyudiandu.practise;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.practise.adapter.PrintImageAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.bean.PrintBean;
import com.jalririo.yingyudiandu.practise.manager.SpansManager;
import com.jalririo.yingyudiandu.practise.span.LabelSpan;
import com.jalririo.yingyudiandu.practise.util.PdfDocumentAdapter;
import com.jalririo.yingyudiandu.practise.util.PractiseUtils;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.ConnectNet;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.ZXingUtils;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.ThreadPoolWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

/**
 * 练习打印
 * */
public class PractisePrintActivity extends ShareBaseActivity {
    /**
     * Scales body text, the label corner radius and the label's vertical padding together; a 28 px
     * base size becomes 34 px after Math.round(33.6).
     */
    private static final float PRINT_BODY_TEXT_SCALE = 1.2f;
    /**
     * Base padding in pixels before scaling; 8 × 1.2 = 9.6 rounds to 10.
     */
    private static final int LABEL_VERTICAL_PADDING = 8;

    /** 打印版式缩小倍数，当前为 1 不缩小 */
    private final float multiple = 1.0f;

    /**
     * Bold variant of the bundled asset font, shared by questions, answer options, the page title,
     * page numbers and QR captions.
     */
    private Typeface typeface;
    /**
     * Both come from the intent extras; title becomes the heading bitmap on page 1 and cid is sent
     * with the content list request.
     */
    private String title;
    private String cid;

    private int drawTextViewCount = 1;//需要完成的绘制组数（题目、答案）
    private int dealNumberOfTimes = 0;//已完成的绘制组数
    /**
     * Counts completed question snapshots starting at 1 and is compared with dataList.size(), so
     * the snapshot that finds them equal reports the question group as done; finishAnswersNum does
     * the same against answersAllNum, the total option count taken before any option row is
     * created.
     */
    private int finishQuestionNum = 1;
    private int finishAnswersNum = 1;
    private int answersAllNum = 0;
    //打印
    private PrintImageAdapter printImageAdapter;
    /**
     * Finished, decorated page bitmaps in page order; shown by the adapter, saved to the gallery,
     * written to PNG for printing, and recycled in onPause.
     */
    private ArrayList<Bitmap> printBitmapList;
    /**
     * The filtered server items plus one trailing empty item whose slot carries the answer QR code
     * instead of a question.
     */
    private List<PractiseListBean.Data> dataList;
    /**
     * icon is the app QR stamped at the bottom of every page; iconAnswers is the answer-checking
     * QR placed after the last item. Both are recycled once the pages are built.
     */
    private Bitmap icon;
    private Bitmap iconAnswers;

    /**
     * Off-screen containers fixed to widthA4; the TextViews added here exist only to be laid out
     * and snapshotted and are removed before pagination.
     */
    private RelativeLayout linearLayoutQuestions;
    private RelativeLayout linearLayoutAnswers;
    private ConstraintLayout layoutParent;
    private ConstraintLayout layoutBottom;
    private MultiStatePageManager multiStatePageManager;
    private int printTextViewSize ;//打印时TextView字体大小
    private int printTextViewSizeAnswer ;//打印时答案TextView字体大小
    /**
     * Ratio of 2480 to the full printed page width, passed to PractiseUtils.downLoadImage along
     * with each item's content.
     */
    private float sc;
    /**
     * Text size in pixels for the "第n页" page number.
     */
    private int printPageTextSize;


    private int printTitleSize;
    /**
     * 类型为5的题目后的间隔
     * */
    private int whiteHeight1;
    /**
     * 两道题目的间隔
     * */
    private int whiteHeight2;
    /**
     * 末尾二维码高度
     * */
    private int answersQrHeight;

    /**
     * 答案选项 打印，选择题自适应多余宽度
     * */
    private int selectPadding;
    private int selectMargin;
    private int selectPaddingAll;
    private int radius;
    private int printLabelRadius;
    /** LabelSpan 垂直内边距 */
    private int printLabelVerticalPadding;

    /**
     * heightA4 is the content height budget of one page; appendContent opens a new page when a
     * page's printHeight would pass it.
     */
    private int widthA4;
    private int heightA4;

    /**
     * otherReserveWidth and reserveWidth are the two margin widths applied around each page in
     * dealPageInfo; reserveHeight is reserveWidth scaled by √2 and bounds the watermark height.
     */
    private int otherReserveWidth;
    private int reserveHeight;
    private int reserveWidth;
    private int whiteHeight3;
    private int watermarkHeight;
    private int watermarkHeightMarginBottom;

    /**
     * Set when onCreate has already started the progress popup, so a successful response does not
     * start a second one.
     */
    private boolean showProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_print);
        // Registers with the application's practise activity list; the close button later calls
        // exit_practise on the same object.
        MyApplication.getInstance().addActivity_practise(this);
        setStatusBar();
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        // Typeface.create with BOLD applies synthetic bolding when the asset font has no bold face
        // of its own.
        typeface = Typeface.create(Typeface.createFromAsset(mContext.getAssets(), "fonts/shengzi.ttf"),Typeface.BOLD);//加载字体并加粗
        // initPrintParamSize must run before initView, which sizes the measuring containers from
        // widthA4, and initData must run before getPractiseList, which sends cid.
        initPrintParamSize();
        initView();
        initData();
        // Without a reachable network the request is still made; the popup then appears only if a
        // response with code 2000 arrives.
        if (ConnectNet.isNetworkReachable(mContext)){
            showProgress = true;
            progressDialog();
        }
        getPractiseList();
    }

    private void backgroundAlpha(float bgAlpha){
        // Lowers the alpha of the whole window with the dim flag while the popup is up; passing 1f
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private void progressDialog() {
        //        弹窗进度条
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.recite_popwindow, null, false);
        ProgressBar progressBar = contentView.findViewById(R.id.progressBar);
        if(progressBar!=null){
            progressBar.setProgress(0);
        }
        TextView tv_alert = contentView.findViewById(R.id.tv_alert);
        TextView tv_exit= contentView.findViewById(R.id.tv_exit);
        tv_alert.setText("正在生成试卷...");
        tv_exit.setVisibility(View.GONE);
        backgroundAlpha(0.2f);
        PopupWindow popWnd = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置 PopupWindow 的显示宽高
        popWnd.setWidth((int) DisplayUtil.getMobileWidthNew(mContext) * 3 / 5);
        popWnd.setOutsideTouchable(false);
        popWnd.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));//背景透明必须要
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        // Deferred with post so the popup is shown only once layoutParent is attached, and skipped
        // if the activity is already finishing.
        layoutParent.post(() -> {
            if (isFinishing()) {
                return;
            }
            popWnd.showAtLocation(layoutParent, Gravity.CENTER, 0, 0);
        });
        // The bar advances on a fixed 2000 ms timer from 0 to 100, independent of rendering
        // progress; at 100 it hides layout_progress, restores window alpha and dismisses the
        // popup.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        LinearLayout linearLayoutProgress = findViewById(R.id.layout_progress);
        animator.setDuration(2000);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (progressBar!=null){
                progressBar.setProgress(value);
            }
            if (value == 100) {
                linearLayoutProgress.setVisibility(View.GONE);
                backgroundAlpha(1f);
                popWnd.dismiss();
            }
        });
        animator.start();

    }


    /**
     * All print dimensions derive from the width given by DisplayUtil.getMobileWidthNew, used as
     * the content width of a page. For 1080: 1080 / 38 = 28 by integer division, so body text is
     * round(28 × 1.2) = 34 px and page numbers round(28 / 1.5 × 1.2) = 22 px; the title is 41 px,
     * spacers 180 and 45 px, the answer QR 270 px high.
     */
    private void initPrintParamSize() {
        widthA4 = (int) DisplayUtil.getMobileWidthNew(mContext);
        printTextViewSize = Math.round((widthA4 / 38) * PRINT_BODY_TEXT_SCALE);
        printTextViewSizeAnswer  = printTextViewSize;
        printPageTextSize = Math.round((float) (widthA4 / 38) / 1.5f * PRINT_BODY_TEXT_SCALE);

        printTitleSize = widthA4 / 26;

        whiteHeight1 = widthA4 / 6;
        whiteHeight2 = widthA4 / 24;

        answersQrHeight = widthA4 / 4;

        // Option spacing for a 1080 width: padding 10, margins 6, row padding 6, radius 4, giving
        // a label radius of round(4.8) = 5.
        selectPadding = widthA4 / 100;
        selectMargin = widthA4 / 175;
        selectPaddingAll = widthA4 / 160;
        radius = widthA4 / 260;
        printLabelRadius = Math.round(radius * PRINT_BODY_TEXT_SCALE);
        printLabelVerticalPadding = Math.round(LABEL_VERTICAL_PADDING * PRINT_BODY_TEXT_SCALE);

        // For 1080, reserveWidth = 77 and otherReserveWidth = 72, so a finished page is 1080 + 2 ×
        // 77 + 2 × 72 = 1378 px wide.
        reserveWidth = (widthA4 / 14);/*左右余出来的空间*/
        otherReserveWidth = (widthA4 / 15);
        /*上下余出来的空间 ,水印宽度*/
        watermarkHeightMarginBottom = widthA4 / 36;
        // (1080 + 144) × 1.4142 ≈ 1730.99, truncated to 1730. reserveHeight = 77 × 1.4142 ≈ 108.9
        // → 108, leaving whiteHeight3 = 108 − 41 = 67 under the title.
        heightA4 = (int) ((widthA4 + otherReserveWidth * 2f) * Math.sqrt(2));
        reserveHeight = (int) ((reserveWidth) * Math.sqrt(2));
        whiteHeight3 = reserveHeight - printTitleSize;
        // 2480 / 1378 ≈ 1.80 for a 1080 width.
        sc = 2480f / (widthA4 + (reserveWidth) * 2 + otherReserveWidth * 2);

        // Keeps the app QR inside the bottom margin above its offset: 108 − 30 = 78 px, or the
        // whole reserveHeight when the offset would not fit.
        if(reserveHeight >watermarkHeightMarginBottom){
            watermarkHeight = reserveHeight - watermarkHeightMarginBottom;
        }else {
            watermarkHeight = reserveHeight;
        }
    }

    private void initData() {
        // Missing extras leave title and cid null; a null title produces a page 1 without heading.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle.containsKey("cid")) {
                cid = bundle.getString("cid");
            }
        }

        printBitmapList = new ArrayList<>();
    }

    private void initView() {
        layoutBottom = findViewById(R.id.layout_bottom);
        layoutParent = findViewById(R.id.layout_parent);
        TextView tv_title = findViewById(R.id.tv_home_title);
        tv_title.setText("打印");
        ImageView img_off = findViewById(R.id.tv_web_off);
        ImageView img_back = findViewById(R.id.iv_web_back);
        findViewById(R.id.iv_ceping_home_share).setVisibility(View.INVISIBLE);
        img_off.setVisibility(View.VISIBLE);
        img_off.setOnClickListener(v -> MyApplication.getInstance().exit_practise());
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(v -> finish());

        ImageView imageView_Save = findViewById(R.id.iv_save);
        ImageView imageView_Print = findViewById(R.id.iv_print);
        TextView textView_Print = findViewById(R.id.tv_print);
        TextView textView_Save = findViewById(R.id.tv_save);
        // Save and print act on printBitmapList at click time, which stays empty until
        // dealPageInfo has finished.
        imageView_Save.setOnClickListener(v -> checkPermission(this));
        textView_Save.setOnClickListener(v -> checkPermission(this));
        imageView_Print.setOnClickListener(v -> doPhotoPrint(printBitmapList));
        textView_Print.setOnClickListener(v -> doPhotoPrint(printBitmapList));


        RecyclerView recyclerView = findViewById(R.id.recyclerview_print_image);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        printImageAdapter = new PrintImageAdapter(this);
        recyclerView.setAdapter(printImageAdapter);

        linearLayoutQuestions = findViewById(R.id.linearLayout_measure_questions);
        linearLayoutAnswers = findViewById(R.id.linearLayout_measure_answers);

        // Fixing the measuring containers at widthA4 makes the TextViews wrap lines at the same
        // width the content has on paper.
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) linearLayoutQuestions.getLayoutParams();
        layoutParams.width = widthA4;
        linearLayoutQuestions.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams layoutParamsAnswers =
                (ConstraintLayout.LayoutParams) linearLayoutAnswers.getLayoutParams();
        layoutParamsAnswers.width = widthA4;
        linearLayoutAnswers.setLayoutParams(layoutParamsAnswers);
    }

    /**
     * 设置题目题干
     * */
    private void setQuestionTextView(List<PractiseListBean.Data> dataList, final int j, final TextView measureTextView, final PrintPageInfo printPageInfo, String label) {
        // Builds the question as the number j + 1 with "、", an optional LabelSpan box for the type
        // label, a space and the parsed content, then snapshots the TextView after layout. The
        // label span measures its width with a copy of the TextView's paint so it matches the
        // typeface and size already set.
        measureTextView.setTypeface(typeface);
        // The parsed list is used twice: downLoadImage resolves its images at widthA4, then
        // changeSpanBySign turns it into spans sized from the TextView's current text size.
        List list = PractiseUtils.dealTextSign(dataList.get(j).getQuestion());
        PractiseUtils.downLoadImage(PractisePrintActivity.this, list, widthA4, true, map -> {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.pic_pracitise_error);
            SpansManager spansManager = new SpansManager(mContext, measureTextView);
            SpannableStringBuilder spannableStringBuilder = PractiseUtils.changeSpanBySign(mContext, list, map, drawable, spansManager, measureTextView.getTextSize(), true, widthA4);
            SpannableStringBuilder title = new SpannableStringBuilder();
            // The trailing empty item is numbered too, but dealPageInfo replaces its question
            // bitmap with the answer QR, so that text never reaches a page.
            title.append(String.valueOf(j + 1)).append("、");
            if (StringUtils.isNotEmptypro(label)) {
                title.append(label);
                TextPaint labelPaint = new TextPaint(measureTextView.getPaint());
                LabelSpan labelSpan = new LabelSpan(
                        mContext, labelPaint, (int) labelPaint.measureText(label), label, printLabelRadius,
                        android.R.color.black, printLabelVerticalPadding);
                // The span covers exactly the label characters just appended;
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the following space and content outside it.
                title.setSpan(labelSpan, title.length() - label.length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.append(" ");
            }
            title.append(spannableStringBuilder);
            measureTextView.setText(title);
            // Deferred until after the pending layout so the view has a non-zero size for
            // viewToBitmap and getLayout() returns line data; a zero size would make createBitmap
            // throw.
            measureTextView.post(() -> {
                Bitmap bm = viewToBitmap(measureTextView);
                dataList.get(j).setQuestionBitmap(bm);
                // These line bottoms are the cut positions appendContent may use when this
                // question has to be split across pages.
                dataList.get(j).setQuestionLineBreaks(getLineBreaks(measureTextView));
                // With 3 items the first two completions raise the counter from 1 to 3, and the
                // third finds 3 == 3 and reports the question group.
                if (dataList.size() == finishQuestionNum) {
                    printPageInfo.setPrintPageInfo();
                } else {
                    ++finishQuestionNum;
                }
            });
        },sc);
    }

    /**
     * 设置题目答案
     * */
    private void setAnswersTextView(List<PractiseListBean.Data> dataList, final int width, final int j, final int j1, final TextView measureTextView, final LinearLayout linearLayout, final PrintPageInfo printPageInfo) {
        // Renders one option's content into the right-hand TextView of its row at the wrap width
        // computed by dealAnswers, then snapshots the whole row, option letter included, into that
        // option's answer bitmap.
        measureTextView.setTypeface(typeface);
        List list2 = PractiseUtils.dealTextSign(dataList.get(j).getAnswers().get(j1).getContent());
        PractiseUtils.downLoadImage(PractisePrintActivity.this,
                list2, width, true, map -> {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.pic_pracitise_error);
                    SpansManager spansManager = new SpansManager(mContext, measureTextView);
                    SpannableStringBuilder spannable = PractiseUtils.changeSpanBySign(mContext, list2, map, drawable, spansManager, measureTextView.getTextSize(), true, width);
                    measureTextView.setText(spannable);
                    // Posted on the row rather than the TextView so the captured size includes the
                    // circled letter and the row padding.
                    linearLayout.post(() -> {
                        Bitmap bm = viewToBitmap(linearLayout);
                        dataList.get(j).getAnswers().get(j1).setAnswerBitmap(bm);
                        // Reports the answer group once, in the completion that finds
                        // finishAnswersNum already equal to answersAllNum.
                        if (finishAnswersNum ==answersAllNum) {
                            printPageInfo.setPrintPageInfo();
                        }else {
                            ++finishAnswersNum;
                        }
                    });
                },sc);
    }

    /**
     * Requests the list with the stored user id and key plus cid. On failure the bottom bar is
     * hidden and the error state gets retry and finish handlers; code 2000 passes the filtered
     * items to initPage; any other code shows the empty view.
     */
    private void getPractiseList() {

        String url = NetConfig.PRACTISE_GET_CONTENT_LIST;

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("cid", cid);

        GetBuilder builder = (GetBuilder) OkHttpUtils.get().url(url);
        builder.params(params);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                layoutBottom.setVisibility(View.GONE);
                multiStatePageManager.error();

                ViewGroup viewGroup = findViewById(android.R.id.content);
                hideKeyboard(viewGroup);

                // A retry tap is acted on only when SystemUtil.isFastClick() returns true.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    if (SystemUtil.isFastClick())
                        getPractiseList();
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                Gson gson = new Gson();
                PractiseListBean practiseListBean = gson.fromJson(response, PractiseListBean.class);
                if (practiseListBean.getCode() == 2000) {
                    // Starts the popup here when onCreate skipped it because the network looked
                    // unreachable.
                    if (!showProgress){
                        progressDialog();
                    }
                    layoutBottom.setVisibility(View.VISIBLE);
                    ArrayList<PractiseListBean.Data> mDataList = new ArrayList<>();
                    for (int i = 0; i < practiseListBean.getData().size(); i++) {
                        PractiseListBean.Data data = practiseListBean.getData().get(i);
                        // Only items without an audio URL are kept, and printed numbers count the
                        // kept items only.
                        if (!StringUtils.isNotEmptypro(data.getAudio_url())) {
                            mDataList.add(data);
                        }
                    }
                    initPage(mDataList);
                } else {
                    layoutBottom.setVisibility(View.GONE);
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    TextView tv_empty_content = findViewById(R.id.tv_empty_content);
                    tv_empty_content.setText("内容正在制作中~");
                }
            }
        });

    }

    /**
     * Builds both QR watermarks, appends the sentinel item, then starts rendering. The answer QR
     * link carries Base64 of "type_id" pairs joined by commas; types 1 and 5 with ids 10 and 12
     * give "1_10,5_12".
     */
    private void initPage(ArrayList<PractiseListBean.Data> mDataList) {
        StringBuilder ids = new StringBuilder();

        for (int i = 0; i < mDataList.size(); i++) {
            ids.append(mDataList.get(i).getType()).append("_").append(mDataList.get(i).getId());
            if (i < mDataList.size() - 1) {
                ids.append(",");
            }
        }

        // NO_WRAP keeps the encoded ids free of line breaks, which would otherwise break the query
        // string.
        String base64_ids = android.util.Base64.encodeToString(ids.toString().getBytes(), Base64.NO_WRAP);
        String url = GetHostBean.Urls.getInstance().getK_shareDownUrl();
        String share = getString(R.string.app_name) + "，让学习更轻松！" + "\n" + GetHostBean.Urls.getInstance().getK_appUrl();
        Bitmap logoBitmap = ACache.Utils.drawable2Bitmap(ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher));
        View qr = createQr(url, share, logoBitmap);

        String urlAnswers = GetHostBean.Urls.getInstance().getK_webUrl() + "/pages_tool1/lianxi/check_answers?ids=" + base64_ids;
        View qrAnswers = createAnswersQr(urlAnswers, "扫码查看答案", null);

        // drawWatermark turns each inflated QR view into a bitmap; zoomImgH then scales the app QR
        // to watermarkHeight and the answer QR to answersQrHeight.
        icon = BitmapUtil.drawWatermark(qr);
        iconAnswers = BitmapUtil.drawWatermark(qrAnswers);
        icon = BitmapUtil.zoomImgH(icon, watermarkHeight);
        iconAnswers = BitmapUtil.zoomImgH(iconAnswers, answersQrHeight);
        // The empty item gives dealPageInfo a final slot where the answer QR follows the last real
        // question.
        PractiseListBean.Data data = new PractiseListBean.Data();
        data.setQuestion("");
        mDataList.add(data);
        dataList = mDataList;
        // dealAnswers must run first: it sets drawTextViewCount to 2 and counts answersAllNum
        // before any snapshot can report, so dealPageInfo waits for both groups.
        dealAnswers();
        dealQuestion();
    }

    /**
     * One measuring TextView per item, sentinel included, sized in pixels and attached to the
     * off-screen container so it is actually laid out before its snapshot.
     */
    private void dealQuestion() {
        for (int i = 0; i < dataList.size(); i++) {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(widthA4, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams1);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, printTextViewSize);
            textView.setTextColor(Color.BLACK);
            linearLayoutQuestions.addView(textView);
            setQuestionTextView(dataList, i, textView, this::dealPageInfo, PractiseUtils.getLabel(dataList.get(i).getType()));
        }
    }

    /**
     * The first pass only counts options across all items so setAnswersTextView can tell when the
     * last row is done.
     */
    private void dealAnswers(){
        for (int j = 0; j < dataList.size(); j++) {
            List<PractiseListBean.Answers> answers = dataList.get(j).getAnswers();
            if(answers==null||answers.size()==0){
                continue;
            }

            for (int j1 = 0; j1 < answers.size(); j1++) {
                answersAllNum++;
            }
        }
        for (int j = 0; j < dataList.size(); j++) {
            List<PractiseListBean.Answers> answers = dataList.get(j).getAnswers();
            if(answers==null||answers.size()==0){
                continue;
            }

            //最长文本长度 注意获取最长文本不要有答案句子相关tag
            int maxTextLength = 0;
            // Any option containing sign markup makes character length meaningless, so the scan
            // stops and the item falls back to two columns.
            for (int j1 = 0; j1 < answers.size(); j1++) {
                String content = answers.get(j1).getContent();
                if (PractiseUtils.isSignText(content)){
                    maxTextLength = 0;
                    break;
                }
                maxTextLength = Math.max(maxTextLength, content.length());
            }

            int num ;

            // Options "cat", "dog", "pig" give a longest length of 3, so num = min(3, 4) = 3; a
            // longest length of 12 gives 2 columns, 20 gives 1.
            if (maxTextLength != 0) {
                if (maxTextLength <= 8) {
                    num = Math.min(answers.size(), 4);
                } else if (maxTextLength <= 15) {
                    num = 2;
                } else {
                    num = 1;
                }
            } else {
                num = 2;
            }

            dataList.get(j).setColumnAnswers(num);

            for (int j1 = 0; j1 < answers.size(); j1++) {
                // Set only when some item has options, so without options dealPageInfo runs after
                // the question group alone.
                drawTextViewCount = 2;

                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setPadding(0,selectPaddingAll,0,selectPaddingAll);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Each row takes an equal share of the content width, 1080 / 3 = 360 px for three
                // columns.
                LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(widthA4/num, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(linearLayoutParams1);

                TextView textView = new TextView(this);
                textView.setTypeface(typeface);
                // The option letter sits in a square of answer text size plus selectPadding, 34 +
                // 10 = 44 px for a 1080 width, over the circular background.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(printTextViewSizeAnswer  + selectPadding , printTextViewSizeAnswer + selectPadding);
                layoutParams1.setMargins(0, selectMargin, selectMargin, selectMargin);
                textView.setLayoutParams(layoutParams1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, printTextViewSizeAnswer );
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundResource(R.drawable.background_bg_yuan_black_1);
                textView.setText(answers.get(j1).getName());
                linearLayout.addView(textView);

                TextView textView2 = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, selectMargin, 0, selectMargin);
                textView2.setLayoutParams(layoutParams);
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, printTextViewSizeAnswer );
                textView2.setTextColor(Color.BLACK);
                linearLayout.addView(textView2);

                // Rows are only measured here; the column arrangement is rebuilt from their
                // snapshots in dealPageInfo.
                linearLayoutAnswers.addView(linearLayout);

                // Wrap width is the row share minus the letter square and two margins: 360 − 44 −
                // 2 × 6 = 304 px.
                setAnswersTextView(dataList, widthA4/num - (printTextViewSizeAnswer  + selectPadding) - selectMargin * 2, j, j1, textView2, linearLayout, this::dealPageInfo);

            }
        }

    }

    /**
     * Draws the view onto a bitmap of its current size whose background is first filled with
     * Color.WHITE by drawBgToBitmap. Width and height must be positive, which holds once the view
     * has been laid out.
     */
    private Bitmap viewToBitmap(View view) {
        Bitmap btm = BitmapUtil.drawBgToBitmap(Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888), Color.WHITE);

        Canvas canvas = new Canvas(btm);
        view.draw(canvas);
        return btm;
    }


    //获取每行文字结束的 y 坐标
    private List<Integer> getLineBreaks(TextView textView) {
        // Each entry is the bottom y of one text line in the Layout's coordinates, top to bottom;
        // the list is empty when the TextView has no Layout yet.
        List<Integer> lineBreaks = new ArrayList<>();
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            for (int i = 0; i < lineCount; i++) {
                int bottom = layout.getLineBottom(i);
                lineBreaks.add(bottom);
            }
        }
        return lineBreaks;
    }

    /**
     * On a pool thread, writes each page to a PNG named image_i under user_image, combines the
     * files into practise_pdf.pdf, then hands it to PrintManager on the UI thread. printTasks is
     * raised before submission and lowered right after the PNGs are written, the step that reads
     * the page bitmaps, so onPause can tell whether freeing them is allowed.
     */
    private void doPhotoPrint(ArrayList<Bitmap> printBitmapList) {

        Dialog waitDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);

        runnable = () -> {
            ArrayList<String> list = new ArrayList<>();
            String saveFilePath = FileUtils.getUserPath(mContext, "/user_image/");
            for (int i = 0; i < printBitmapList.size(); i++) {
                String fileName = "image_" + i;
                String imgATemp = BitmapUtil.saveImage(printBitmapList.get(i), 100, "PNG", saveFilePath, fileName);
                list.add(imgATemp);
            }
            printTasks.decrementAndGet();
            // The PDF page matches the decorated page size; for a 1080 width that is 1378 × 1948
            // px, since 1378 × 1.4142 ≈ 1948.8.
            int printWidth = (int) (widthA4 + (reserveWidth) * 2 + otherReserveWidth * 2f);
            int printHeight = (int) ((widthA4 + (reserveWidth) * 2 + otherReserveWidth * 2) * Math.sqrt(2));
            String pdf = BitmapUtil.imgOfPdf(printWidth, printHeight,
                    list, saveFilePath + "practise_pdf.pdf");
            ThreadPoolWrap.runOnUiThread(() -> {
                // When the PDF path fails StringUtils.isNotEmptypro only the error toast is shown;
                // the wait dialog closes in both cases.
                if (StringUtils.isNotEmptypro(pdf)) {
                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    // Monochrome on ISO A4, matching the √2 proportion the pages were laid out
                    // with.
                    builder.setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME).setMediaSize(PrintAttributes.MediaSize.ISO_A4);
                    printManager.print("task print for practise", new PdfDocumentAdapter(this, pdf), builder.build());
                } else {
                    ToastUtil.showShort(getApplicationContext(), "打印错误！");
                }
                DialogWhiteUtils.closeDialog(waitDialog);
            });

        };
        printTasks.incrementAndGet();
        ThreadPoolWrap.getThreadPool().executeTask(runnable);
    }

    /**
     * When finishing, the pending print task is cancelled and the page bitmaps are freed unless a
     * print task is still reading them. This runs only on a real finish, not on a plain pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()){
            if (runnable!=null){
                ThreadPoolWrap.getThreadPool().removeTask(runnable);
            }
            // While the counter is non-zero a print task may still be reading printBitmapList, so
            // the bitmaps are left untouched.
            if (printTasks.get() == 0) {
                for (int i = 0; i < printBitmapList.size(); i++) {
                    clearBitmap(printBitmapList.get(i));
                }
                printBitmapList.clear();
            }
            System.gc();
        }

    }

    /**
     * The latest submitted print task, kept so onPause can withdraw it from the pool; a second
     * print click replaces it.
     */
    private Runnable runnable = null;
    /**
     * Atomic because the pool thread decrements it while onPause reads it on the main thread.
     */
    private final AtomicInteger printTasks = new AtomicInteger();


    //检查读写权限
    private void checkPermission(Context context) {
        // Above API level P images are saved without a runtime request; older levels ask for
        // Constant.SAVE_IMAGE and save only when all requested permissions are granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            saveImg();
        } else {
            XXPermissions.with(context)
                    .permission(Constant.SAVE_IMAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                saveImg();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                // 被永久拒绝了，请引导用户前往系统设置页面开启权限
                                showQuanXianDialog(permissions);
                            } else {
                                Toast.makeText(context.getApplicationContext(), "权限申请失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void saveImg() {
        // isLast marks the final page and p is its index for the PhotoUtils call; an empty list
        // saves nothing.
        for (int p = 0; p < printBitmapList.size(); p++) {
            boolean isLast = false;
            if (p == printBitmapList.size() - 1) {
                isLast = true;
            }
            //Android 10及以上走新的存储方式，以下走旧的
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PhotoUtils.saveImageToGallery2(mContext, printBitmapList.get(p), isLast, p);
            } else {
                PhotoUtils.saveImageToGallery1(mContext, printBitmapList.get(p), isLast, p);
            }
        }
    }

    /**
     * The confirm button opens the system permission page for exactly the permissions that were
     * denied; both buttons dismiss the dialog.
     */
    private void showQuanXianDialog(List<String> permission) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。")
                .show();
        alertDialog.setOnClickListener(R.id.buyactivity_sure,
                view -> {
                    XXPermissions.startPermissionActivity(getApplicationContext(), permission);
                    alertDialog.dismiss();
                });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel,
                view -> alertDialog.dismiss());

    }


    /**
     * Callback a rendering group uses to report that its last snapshot exists; both groups point
     * it at dealPageInfo.
     */
    private interface PrintPageInfo {
        void setPrintPageInfo();
    }

    /**
     * Called once per reporting group and does its work only on the call where dealNumberOfTimes
     * reaches drawTextViewCount. It then places all items in order onto pages and decorates each
     * page.
     */
    private void dealPageInfo() {
        dealNumberOfTimes++;
        if ( dealNumberOfTimes == drawTextViewCount) {
            removeView();

            // whiteBitmap1 follows type "5" items, whiteBitmap2 follows the others, whiteBitmap3
            // sits under the title; qrBitmap wraps the answer QR at content width.
            Bitmap whiteBitmap1 = BitmapUtil.createWhiteBitmap(widthA4, whiteHeight1);
            Bitmap whiteBitmap2 = BitmapUtil.createWhiteBitmap(widthA4, whiteHeight2);
            Bitmap whiteBitmap3 = BitmapUtil.createWhiteBitmap(widthA4, whiteHeight3);
            Bitmap qrBitmap = BitmapUtil.createAnswersQrBitmap(widthA4, iconAnswers);

            ArrayList<PrintBean> printBeanList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                PrintBean printBean;

                int columnAnswers = dataList.get(i).getColumnAnswers();
                List<PractiseListBean.Answers> answers = dataList.get(i).getAnswers();

                if (answers != null) {
                    ArrayList<Bitmap> tempArrayList = new ArrayList<>();
                    Bitmap tempBitmap = null;
                    int t1 = 0;
                    // Options are spliced side by side into rows of columnAnswers and the rows
                    // stacked; 5 options in 2 columns give rows [A B], [C D], [E].
                    for (int j = 0; j < answers.size(); j++) {
                        if (tempBitmap == null) {
                            tempBitmap = answers.get(j).getAnswerBitmap();
                        } else {
                            tempBitmap = BitmapUtil.spliceHorizontal(tempBitmap, answers.get(j).getAnswerBitmap());
                        }
                        t1++;
                        if (t1 >= columnAnswers || j == answers.size() - 1) {
                            tempArrayList.add(tempBitmap);
                            tempBitmap = null;
                            t1 = 0;
                        }
                    }
                    Bitmap tempBitmap2 = null;
                    for (int j = 0; j < tempArrayList.size(); j++) {
                        if (tempBitmap2 == null) {
                            tempBitmap2 = tempArrayList.get(j);
                        } else {
                            tempBitmap2 = BitmapUtil.spliceVertical(tempBitmap2, tempArrayList.get(j));
                        }
                    }
                    dataList.get(i).setAnswersBitmap(tempBitmap2);
                }

                Bitmap questionsBitmap;
                // The sentinel's slot takes the answer QR instead of its blank question.
                if (i == dataList.size() - 1) {
                    questionsBitmap = qrBitmap;
                } else {
                    questionsBitmap = dataList.get(i).getQuestionBitmap();
                }

                Bitmap answersBitmap = dataList.get(i).getAnswersBitmap();

                int questionsHeight = questionsBitmap.getHeight();
                int answersHeight = 0;
                if (answersBitmap != null) {
                    answersHeight = answersBitmap.getHeight();
                }


                // Page 1 is created on the first item; with a title it starts with the title
                // bitmap plus whiteBitmap3, and its printHeight adds whiteHeight3 on top of that
                // bitmap's height.
                if (printBeanList.size() == 0) {
                    PrintBean printBean2 = new PrintBean();
                    printBean2.setPage(1);
                    if (StringUtils.isNotEmptypro(title)) {
                        Bitmap titleBitmap = BitmapUtil.drawTextToBitmap(widthA4
                                , title , printTitleSize,typeface);
                        titleBitmap = BitmapUtil.spliceVertical(titleBitmap, whiteBitmap3);
                        printBean2.setPrintHeight(titleBitmap.getHeight() + whiteHeight3);
                        printBean2.setBitmap(titleBitmap);
                    } else {
                        printBean2.setPrintHeight(0);
                        printBean2.setBitmap(null);
                    }
                    printBeanList.add(printBean2);
                }

                // The QR and the answer block get no line breaks, so no text boundary is searched
                // inside them.
                List<Integer> lineBreaks = i == dataList.size() - 1
                        ? null : dataList.get(i).getQuestionLineBreaks();
                appendContent(printBeanList, questionsBitmap, lineBreaks);

                if (answersBitmap != null) {
                    appendContent(printBeanList, answersBitmap, null);
                }

                printBean = printBeanList.get(printBeanList.size() - 1);


                // The spacer is added only if it fits below heightA4; otherwise printHeight is set
                // to heightA4, leaving no room, so the next item starts on a new page.
                if ("5".equals(dataList.get(i).getType())) {
                    if (printBean.getPrintHeight() + whiteHeight1 < heightA4) {
                        printBean.setBitmap(BitmapUtil.spliceVertical(printBean.getBitmap(), whiteBitmap1));
                        printBean.setPrintHeight(printBean.getPrintHeight() + whiteBitmap1.getHeight());
                    } else {
                        printBean.setPrintHeight(heightA4);
                    }
                } else {
                    if (printBean.getPrintHeight() + whiteHeight2 < heightA4) {
                        printBean.setBitmap(BitmapUtil.spliceVertical(printBean.getBitmap(), whiteBitmap2));
                        printBean.setPrintHeight(printBean.getPrintHeight() + whiteBitmap2.getHeight());
                    } else {
                        printBean.setPrintHeight(heightA4);
                    }
                }

                // Option snapshots are no longer needed once combined into the item's answer
                // block.
                if (dataList.get(i).getAnswers() != null) {
                    for (int j = 0; j < dataList.get(i).getAnswers().size(); j++) {
                        if (dataList.get(i).getAnswers().get(j).getAnswerBitmap() != null
                                && !dataList.get(i).getAnswers().get(j).getAnswerBitmap().isRecycled()) {
                            dataList.get(i).getAnswers().get(j).getAnswerBitmap().recycle();
                            dataList.get(i).getAnswers().get(j).setAnswerBitmap(null);
                        }
                    }
                }


            }
            // Each page goes through setBitmapLeftAndRight and setBitmapToA4 with the two margin
            // widths, then gets "第n页" and the app QR in its bottom margin; each intermediate
            // bitmap is recycled once the next exists. Pages without a bitmap are skipped.
            for (int i = 0; i < printBeanList.size(); i++) {
                Bitmap bm1 = printBeanList.get(i).getBitmap();
                if (bm1 != null) {
                    Bitmap bm2 = BitmapUtil.setBitmapLeftAndRight(bm1, otherReserveWidth);
                    clearBitmap(bm1);
                    Bitmap bm3 = BitmapUtil.setBitmapToA4(bm2, reserveWidth);
                    clearBitmap(bm2);
                    if(watermarkHeight>reserveHeight){
                        watermarkHeight  = reserveHeight;
                    }
                    Bitmap bm4 = BitmapUtil.addTimeWatermark(bm3,"第"+(i+1)+"页",printPageTextSize,
                            reserveWidth + otherReserveWidth,watermarkHeightMarginBottom,typeface);
                    clearBitmap(bm3);
                    Bitmap bm5 = BitmapUtil.addWaterMask(bm4, icon,
                            reserveWidth + otherReserveWidth,watermarkHeightMarginBottom);
                    clearBitmap(bm4);
                    printBitmapList.add(bm5);
                }
            }
            // Frees every per-item bitmap and empties dataList, then the QR and spacer bitmaps, so
            // only the decorated pages remain.
            clearBitmap();
            clearBitmap(icon);

            clearBitmap(iconAnswers);
            clearBitmap(whiteBitmap1);
            clearBitmap(whiteBitmap2);
            clearBitmap(whiteBitmap3);
            clearBitmap(qrBitmap);

            printImageAdapter.setDataList(printBitmapList);
        }

    }

    /**
     * Null and already-recycled bitmaps are ignored, so one bitmap may pass through here twice
     * without error.
     */
    private void clearBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Each pass takes one of three branches: the bitmap fits the remaining height; it is taller
     * than a whole page or the page is empty, so it is split at remainHeight with lineBreaks
     * passed to splitBitmapByHeight; or it would fit a fresh page, so a new page is opened and the
     * loop retries.
     */
    private void appendContent(ArrayList<PrintBean> printBeanList, Bitmap totalBitmap, List<Integer> lineBreaks) {
        if (totalBitmap == null) {
            return;
        }

        Bitmap currentBitmap = totalBitmap;

        while (currentBitmap != null) {
            PrintBean printBean = printBeanList.get(printBeanList.size() - 1);
            int remainHeight = heightA4 - printBean.getPrintHeight();
            int imageHeight = currentBitmap.getHeight();
            // With heightA4 = 1730 and 1500 used, remainHeight is 230, so a 400 px question takes
            // the third branch, moves to a new page and fits there on the next pass.
            if (imageHeight <= remainHeight) {
                if (printBean.getBitmap() == null) {
                    printBean.setBitmap(currentBitmap);
                } else {
                    printBean.setBitmap(BitmapUtil.spliceVertical(printBean.getBitmap(), currentBitmap));
                }
                printBean.setPrintHeight(printBean.getPrintHeight() + imageHeight);
                currentBitmap = null;
            } else if (imageHeight > heightA4 || printBean.getBitmap() == null) {
                if (printBean.getBitmap() != null) {
                    // A partly filled page is kept only when at least one line of this content
                    // ends within its remaining height; remaining 230 with breaks [45, 90, 300]
                    // keeps it because 45 fits.
                    if (remainHeight <= 0 || !hasSafeBreakUnder(lineBreaks, remainHeight)) {
                        printBean = new PrintBean();
                        printBean.setPage(printBeanList.size());
                        printBeanList.add(printBean);
                        remainHeight = heightA4;
                    }
                }
                Bitmap[] splitBitmap = BitmapUtil.splitBitmapByHeight(currentBitmap, remainHeight, lineBreaks);
                Bitmap bitmap1 = splitBitmap[0];
                Bitmap bitmap2 = splitBitmap[1];
                if (printBean.getBitmap() == null) {
                    printBean.setBitmap(bitmap1);
                } else {
                    printBean.setBitmap(BitmapUtil.spliceVertical(printBean.getBitmap(), bitmap1));
                }
                printBean.setPrintHeight(printBean.getPrintHeight() + bitmap1.getHeight());
                if (bitmap2 != null) {
                    // The caller's original bitmap is never recycled here, only remainders created
                    // by earlier splits.
                    if (currentBitmap != totalBitmap) {
                        clearBitmap(currentBitmap);
                    }
                    currentBitmap = bitmap2;
                    // Breaks are re-based to the remainder's top, and the page that received
                    // bitmap1 counts as full, so the rest starts on a fresh page.
                    lineBreaks = shiftBreaks(lineBreaks, bitmap1.getHeight());
                    printBean = new PrintBean();
                    printBean.setPage(printBeanList.size());
                    printBeanList.add(printBean);
                } else {
                    currentBitmap = null;
                }
            } else {
                // Nothing is consumed in this branch; the next pass retries on the empty page,
                // where the first branch applies.
                printBean = new PrintBean();
                printBean.setPage(printBeanList.size());
                printBeanList.add(printBean);
            }
        }
    }

    /**
     * True when any positive break lies within remainHeight; null breaks, as for the QR and answer
     * blocks, give false.
     */
    private boolean hasSafeBreakUnder(List<Integer> lineBreaks, int remainHeight) {
        if (lineBreaks == null) {
            return false;
        }
        for (Integer lineBreak : lineBreaks) {
            if (lineBreak > 0 && lineBreak <= remainHeight) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops breaks at or above the cut and re-bases the rest: [40, 80, 120] with 80 removed
     * becomes [40]. Null stays null.
     */
    private List<Integer> shiftBreaks(List<Integer> lineBreaks, int removedHeight) {
        if (lineBreaks == null) {
            return null;
        }
        List<Integer> shifted = new ArrayList<>();
        for (Integer lineBreak : lineBreaks) {
            if (lineBreak > removedHeight) {
                shifted.add(lineBreak - removedHeight);
            }
        }
        return shifted;
    }

    /**
     * Inflates layout_whitemark with the QR that ZXingUtils builds from url and logoBitmap and
     * sets the caption; the returned view belongs to no window.
     */
    private View createQr(String url,String tips,Bitmap logoBitmap){
        Bitmap image = ZXingUtils.createQRImage(mContext,url,logoBitmap);

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_whitemark, null);
        ImageView imageView_qr_code = inflate.findViewById(R.id.imageview_qr_code);
        TextView textView_tips = inflate.findViewById(R.id.textview_tips);
        imageView_qr_code.setImageBitmap(image);

        textView_tips.setTypeface(typeface);
        textView_tips.setTextColor(Color.BLACK);
        textView_tips.setText(tips);

        return inflate;
    }

    /**
     * Like createQr but inflates layout_whitemark_answers; initPage calls it with no logo for the
     * check-answers link.
     */
    private View createAnswersQr(String url,String tips,Bitmap logoBitmap){
        Bitmap image = ZXingUtils.createQRImage(mContext,url,logoBitmap);

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_whitemark_answers, null);
        ImageView imageView_qr_code = inflate.findViewById(R.id.imageview_qr_code);
        TextView textView_tips = inflate.findViewById(R.id.textview_tips);
        imageView_qr_code.setImageBitmap(image);

        textView_tips.setTypeface(typeface);
        textView_tips.setTextColor(Color.BLACK);
        textView_tips.setText(tips);

        return inflate;
    }

    /**
     * Called once all snapshots exist; hiding the emptied containers keeps them out of the visible
     * layout.
     */
    private void removeView() {
        linearLayoutQuestions.removeAllViews();
        linearLayoutQuestions.setVisibility(View.GONE);

        linearLayoutAnswers.removeAllViews();
        linearLayoutAnswers.setVisibility(View.GONE);
    }

    /**
     * Recycles each item's question, answer block and option bitmaps and nulls the references,
     * then empties dataList, so dealPageInfo's inputs are gone afterwards.
     */
    private void clearBitmap() {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getQuestionBitmap()!=null&&!dataList.get(i).getQuestionBitmap().isRecycled()){
                dataList.get(i).getQuestionBitmap().recycle();
                dataList.get(i).setQuestionBitmap(null);
            }
            if (dataList.get(i).getAnswersBitmap()!=null&&!dataList.get(i).getAnswersBitmap().isRecycled()){
                dataList.get(i).getAnswersBitmap().recycle();
                dataList.get(i).setAnswersBitmap(null);
            }

            if (dataList.get(i).getAnswers() != null) {
                for (int j = 0; j < dataList.get(i).getAnswers().size(); j++) {
                    if (dataList.get(i).getAnswers().get(j).getAnswerBitmap()!=null&&!dataList.get(i).getAnswers().get(j).getAnswerBitmap().isRecycled()){
                        dataList.get(i).getAnswers().get(j).getAnswerBitmap().recycle();
                        dataList.get(i).getAnswers().get(j).setAnswerBitmap(null);
                    }
                }
            }
        }
        System.gc();

        dataList.clear();
    }
}
