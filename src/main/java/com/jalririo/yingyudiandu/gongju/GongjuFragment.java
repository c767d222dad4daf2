/*
 * Shows a grid of study tools fetched from the server, with two featured tools in a header above
 * it and a web-page ad banner. initData loads the ad page into bannerContainer and then requests
 * the tool list. On success, the first two tools go to the header and the rest go to
 * GongjuAdapter. On failure, an error view with a retry button is shown and the ad is removed.
 * Every tap, whether on a header card or a grid cell, goes through jumpTool, which picks a target
 * activity from the tool's category string and logs analytics events first. The connected flag,
 * set by each response, chooses the status-bar colour whenever the fragment is shown again.
 */
package com.jalririo.yingyudiandu.gongju;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.arithmetic.ArithmeticGradeActivity;
import com.jalririo.yingyudiandu.base.BaseFragment;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.composition.CompositionGradeActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationHomeActivity;
import com.jalririo.yingyudiandu.diandubook2.PaishuActivity;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;
import com.jalririo.yingyudiandu.listeningexam.ListeningExamHomeActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebView2;
import com.jalririo.yingyudiandu.practise.PractiseSelectGradeActivity;
import com.jalririo.yingyudiandu.preview.PreviewGradeActivity;
import com.jalririo.yingyudiandu.shengzi.CalligraphyHomeActivity;
import com.jalririo.yingyudiandu.speech.ReciteMainActivity;
import com.jalririo.yingyudiandu.square.SquareAitestActivity;
import com.jalririo.yingyudiandu.square.SquareMainActivity;
import com.jalririo.yingyudiandu.studytools.CommonActivity;
import com.jalririo.yingyudiandu.testpaper.TestPaperMainActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.WordSelectGradeActivity;
import com.galvirex.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Tool-list tab built on BaseFragment, which supplies mContext and calls initView() and
 * initData(). Views are bound once in initView(View). The network callback fills them later, so
 * every field below is assumed non-null by then.
 */
public class GongjuFragment extends BaseFragment {
    private View neterror_view;
    private RelativeLayout bannerContainer;
    /**
     * Holds the tools left after the first two have been taken for the header. Grid clicks index
     * into its data list.
     */
    private GongjuAdapter mDataAdapter;
    private ImageView iamgeviewtool_icon1;
    private ImageView iv_next1;
    private TextView textviewtool_title1;
    private TextView textviewtool_des1;
    private ImageView iamgeviewtool_icon2;
    private ImageView iv_next2;
    private TextView textviewtool_title2;
    private TextView textviewtool_des2;

    private ImageView iamgeviewtoolbg_top;
    /**
     * Tools shown on the two header cards. They stay null until a response with at least two items
     * arrives, and jumpTool ignores null, so tapping an empty header card does nothing.
     */
    private GongjuBean.ToolData data1, data2;

    /**
     * Plain factory with no arguments; every instance starts in the same state.
     */
    public static GongjuFragment getInstance() {
        return new GongjuFragment();
    }

    @Override
    public View initView() {
        // Inflated with a null parent, so layout params from the XML root are not applied to the
        // returned view.
        View view = View.inflate(mContext, R.layout.fragment_gongju, null);
        initView(view);
        return view;
    }

    /**
     * True after the last list request succeeded and false after it failed. onHiddenChanged reads
     * it to pick the status-bar colour. It starts true, so the first showing uses the connected
     * colour.
     */
    private boolean connected = true;

    public void setStatusBar_white() {
        // Colour and light-icon flags are only set on API 23 and up, where
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists. Older devices keep the activity's own bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mContext.getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Same as setStatusBar_white but with the connected-state colour. It overwrites the whole
     * systemUiVisibility value with the light-status-bar flag.
     */
    protected void setStatusBarCheng_Shujia() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mContext.getWindow().setStatusBarColor(getResources().getColor(R.color.main_color_shujia_status));
            mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Requests the tool list with the stored user id and key as query parameters. The result
     * arrives in one of the two callbacks below. Nothing here cancels an earlier request, so
     * calling it again while a request is pending can deliver two responses.
     */
    private void getToolList() {
        String url = NetConfig.HOME_STUDY_UTIL;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The fragment may have been detached while the request was in flight.
                        // Stopping here keeps requireContext() from throwing.
                        if (!isAdded()) return;
                        ToastUtil.showShort(requireContext().getApplicationContext(), "网络连接失败,请稍后再试");
                        neterror_view.setVisibility(View.VISIBLE);
                        setStatusBar_white();
                        connected = false;
                        // Clears the ad banner so that only the error view and its retry button
                        // are left. Retry adds a fresh ad web view.
                        removeAdView();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is parsed before the code is checked. The error view is hidden
                        // and connected is set to true for any parsable response, even one whose
                        // code is not 2000.
                        GongjuBean bean = new Gson().fromJson(response, GongjuBean.class);
                        int code = bean.getCode();
                        neterror_view.setVisibility(View.GONE);
                        setStatusBarCheng_Shujia();
                        connected = true;
                        if (code == 2000) {
                            // The cast assumes Gson built the list as an ArrayList, which it does
                            // for a List field by default.
                            ArrayList<GongjuBean.ToolData> list = (ArrayList<GongjuBean.ToolData>) bean.getData().getList();
                            // With fewer than two tools the header stays as it was and the whole
                            // list goes to the grid. With two or more, the first two are removed
                            // here, synchronously, so the setDataList call below already receives
                            // the shortened list.
                            if (list.size() >= 2) {
                                data1 = list.get(0);
                                list.remove(0);
                                data2 = list.get(0);
                                list.remove(0);
                                // Posted so that the sizes are read after layout. Before that,
                                // getHeight() and getWidth() can still return 0.
                                iamgeviewtoolbg_top.post(() -> {
                                    float bgHeight = iamgeviewtoolbg_top.getHeight();
                                    float size = 0.92105263f;
                                    float marginTop = 0.13333334f;
                                    float des2title = 0.5f;
                                    // Header sizes are fixed fractions of the background image
                                    // height. For a 200 px background, icons become 184 px square,
                                    // titles and next arrows get a 26 px margin, and descriptions
                                    // get a 100 px top margin. The int casts truncate.
                                    int valueSize = (int) (bgHeight * size);
                                    int valueMarginTop = (int) (bgHeight * marginTop);
                                    int valueDes2title = (int) (bgHeight * des2title);
                                    ConstraintLayout.LayoutParams titleParaM = (ConstraintLayout.LayoutParams) textviewtool_title1.getLayoutParams();
                                    ConstraintLayout.LayoutParams deslParaM = (ConstraintLayout.LayoutParams) textviewtool_des1.getLayoutParams();
                                    ConstraintLayout.LayoutParams titleParaM2 = (ConstraintLayout.LayoutParams) textviewtool_title2.getLayoutParams();
                                    ConstraintLayout.LayoutParams desParaM2 = (ConstraintLayout.LayoutParams) textviewtool_des2.getLayoutParams();

                                    ConstraintLayout.LayoutParams iconParaM1 = (ConstraintLayout.LayoutParams) iamgeviewtool_icon1.getLayoutParams();
                                    ConstraintLayout.LayoutParams iconParaM2 = (ConstraintLayout.LayoutParams) iamgeviewtool_icon2.getLayoutParams();
                                    ConstraintLayout.LayoutParams iconNext1 = (ConstraintLayout.LayoutParams) iv_next1.getLayoutParams();
                                    ConstraintLayout.LayoutParams iconNext2 = (ConstraintLayout.LayoutParams) iv_next2.getLayoutParams();

                                    // The params objects are changed in place with no
                                    // requestLayout() call. The new margins and sizes are applied
                                    // on the next layout pass, which the setText calls below can
                                    // trigger.
                                    titleParaM.topMargin = valueMarginTop;
                                    deslParaM.topMargin = valueDes2title;
                                    titleParaM2.topMargin = valueMarginTop;
                                    desParaM2.topMargin = valueDes2title;
                                    iconParaM1.width = valueSize;
                                    iconParaM1.height = valueSize;
                                    iconParaM2.width = valueSize;
                                    iconParaM2.height = valueSize;
                                    iconNext1.bottomMargin = valueMarginTop;
                                    iconNext2.bottomMargin = valueMarginTop;

                                    textviewtool_title1.setText(data1.getName());
                                    textviewtool_des1.setText(data1.getInfo());
                                    textviewtool_title2.setText(data2.getName());
                                    textviewtool_des2.setText(data2.getInfo());

                                    // Each description is shrunk to fit its own width on one line,
                                    // measured after the text was set.
                                    adjustTvTextSize(textviewtool_des1, textviewtool_des1.getWidth(), data1.getInfo());
                                    adjustTvTextSize(textviewtool_des2, textviewtool_des2.getWidth(), data2.getInfo());

                                    //获取设置的两个的最小字体大小
                                    if (textviewtool_des1.getTextSize() > textviewtool_des2.getTextSize()) {
                                        // Whichever description ended up larger is reduced to the
                                        // smaller size, so both cards share one font size. For
                                        // example, 14 px and 12 px become 12 px on both.
                                        textviewtool_des1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textviewtool_des2.getTextSize());
                                    } else {
                                        textviewtool_des2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textviewtool_des1.getTextSize());
                                    }

                                    // Icons are loaded last, after the icon views have received
                                    // their new square size.
                                    GlideTry.glideTry(mContext, data1.getImg(), iamgeviewtool_icon1);
                                    GlideTry.glideTry(mContext, data2.getImg(), iamgeviewtool_icon2);
                                });
                            }

                            // Runs for any success response, even with fewer than two items. In
                            // that case the grid gets the full list.
                            mDataAdapter.setDataList(list);
                        } else {
                            // Shows the server's message for any non-2000 code; the current grid
                            // and header are left unchanged.
                            ToastUtil.showShort(requireContext().getApplicationContext(), bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Finds the largest whole-pixel text size at which content fits on one line within
     * textviewlength minus horizontal padding. Measuring uses a copy of the view's paint, so the
     * view is not changed until the final setTextSize.
     */
    private void adjustTvTextSize(TextView textView, int textviewlength, String content) {
        int expectedWidth = 0;
        int paddingLeft = textView.getPaddingLeft();
        int paddingRight = textView.getPaddingRight();
        expectedWidth = textviewlength - paddingLeft - paddingRight;
        // A view narrower than its padding, or one not yet laid out, keeps its current size.
        if (expectedWidth <= 0) {
            return;
        }
        TextPaint copy = new TextPaint(textView.getPaint());
        float textSize = copy.getTextSize();
        // Steps down 1 px at a time. With 280 px of room and text measuring 320 px at 40 px, the
        // loop stops at the first size where the measured width is 280 or less.
        while (copy.measureText(content) > expectedWidth) {
            textSize = textSize - 1;
            copy.setTextSize(textSize);
        }
        // The size is set in pixels because it came from TextPaint, which works in pixels. Using
        // the default sp unit would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void initData() {
        // The ad web view is added before the list request, so the banner and the list load side
        // by side.
        super.initData();
        addWebViewForAds(GetHostBean.Urls.getInstance().getK_taobaoAd());
        getToolList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible again, the status bar is set back to match the last
        // request outcome. Other tabs may have changed it in the meantime.
        if (!hidden) {
            if (connected)
                setStatusBarCheng_Shujia();
            else
                setStatusBar_white();
        }
    }

    private void initView(View view) {
        neterror_view = view.findViewById(R.id.neterror_view);
        TextView bt_chongshi = view.findViewById(R.id.bt_chongshi);
        // Retry repeats what initData does. onError cleared the old ad view, so a single ad view
        // is normally present afterwards.
        bt_chongshi.setOnClickListener(v -> {
            addWebViewForAds(GetHostBean.Urls.getInstance().getK_taobaoAd());
            getToolList();
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        bannerContainer = view.findViewById(R.id.bannerContainer);
        mDataAdapter = new GongjuAdapter(requireContext());
        // Two-column grid. The larger view cache keeps up to 20 off-screen cells bound while
        // scrolling.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setAdapter(mDataAdapter);
        ConstraintLayout topTool1 = view.findViewById(R.id.top_tool1);
        ConstraintLayout topTool2 = view.findViewById(R.id.top_tool2);
        iamgeviewtoolbg_top = view.findViewById(R.id.iamgeviewtoolbg_top1);
        iamgeviewtool_icon1 = view.findViewById(R.id.iamgeviewtool_icon1);
        iamgeviewtool_icon2 = view.findViewById(R.id.iamgeviewtool_icon2);
        textviewtool_title1 = view.findViewById(R.id.textviewtool_title1);
        textviewtool_des1 = view.findViewById(R.id.textviewtool_des1);
        textviewtool_title2 = view.findViewById(R.id.textviewtool_title2);
        textviewtool_des2 = view.findViewById(R.id.textviewtool_des2);
        iv_next1 = view.findViewById(R.id.iv_next1);
        iv_next2 = view.findViewById(R.id.iv_next2);

        // The header listeners read data1 and data2 at tap time, not at bind time, so they pick up
        // whatever the latest response set.
        topTool1.setOnClickListener(v -> {
            jumpTool(data1);
        });
        topTool2.setOnClickListener(v -> {
            jumpTool(data2);
        });
        // The position indexes the adapter's current list. That list already has the two header
        // tools removed, so position 0 is the third tool from the server.
        mDataAdapter.setOnItemClickListener((v, position1) -> {
            GongjuBean.ToolData toolData = (GongjuBean.ToolData) mDataAdapter.getDataList().get(position1);
            jumpTool(toolData);
        });
    }

    /**
     * Routes a tool to its screen by its category string. Most branches record a Tongji entry
     * through JsonFileUtils, send a "ShouYeGongJu" event with a MingCheng label through
     * MobclickAgent, and then start the activity. Categories 3 and 4 skip the Tongji entry.
     */
    private void jumpTool(GongjuBean.ToolData toolData) {
        if (toolData == null) return;
        // The tool id must be a decimal integer string, because Integer.parseInt throws otherwise.
        // It is used as the key for the repeat-tap check, and a false result drops the tap.
        if (!SystemUtil.isFastClick(Integer.parseInt(toolData.getId()))) {
            return;
        }
        Intent intent;
        Bundle bundle;
        Map<String, Object> map = new HashMap<>();
        // Category "1" opens the tool's own URL in X5WebActivity. An empty URL only shows a toast.
        if ("1".equals(toolData.getCategory())) {//链接直跳
            if (StringUtils.isNotEmptypro(toolData.getUrl())) {
                //统计
                if ("学习游戏".equals(toolData.getName())) {
                    // Only these four tool names get a Tongji entry. Other link tools open without
                    // one.
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "15", "", ""));
                } else if ("活动中心".equals(toolData.getName())) {
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "16", "", ""));
                } else if ("教用资料".equals(toolData.getName())) {
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "23", "", ""));
                } else if ("图书资料".equals(toolData.getName())) {
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "24", "", ""));
                }
                // Saves "1" under the home_userinfo_refresh key before leaving, whatever the
                // tool's name.
                SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                bundle = new Bundle();
                // Both branches open the same activity. The only difference is the addAdBottom
                // extra, which is set when is_special is "1".
                if ("1".equals(toolData.getIs_special())) {
                    bundle.putBoolean("addAdBottom", true);
                    intent = new Intent(mContext, X5WebActivity.class);
                } else {
                    intent = new Intent(mContext, X5WebActivity.class);
                }
                bundle.putString("title", toolData.getName());
                bundle.putString("URL", toolData.getUrl());
                intent.putExtras(bundle);
                // Link tools are logged under the server-supplied name. The other branches log a
                // fixed label.
                map.put("MingCheng", toolData.getName());
                MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(mContext.getApplicationContext(), "链接为空，请联系客服");
            }
        } else if ("10".equals(toolData.getCategory())) {
            //背诵
            map.put("MingCheng", "背诵");
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "12", "", ""));
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            intent = new Intent(mContext, ReciteMainActivity.class);
            mContext.startActivity(intent);
        } else if ("2".equals(toolData.getCategory())) {
            //听说机考
            map.put("MingCheng", "听说机考");
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "19", "", ""));
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            intent = new Intent(mContext, ListeningExamHomeActivity.class);
            bundle = new Bundle();
            bundle.putString("title", toolData.getName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if ("3".equals(toolData.getCategory())) {
            //预习笔记
            map.put("MingCheng", "预习笔记");
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            // Categories 3, 5, 4 and 6 all open CommonActivity, told apart only by the tag extra:
            // 4, 3, 1 and 2 respectively.
            intent = new Intent(mContext, CommonActivity.class);
            bundle = new Bundle();
            bundle.putString("tag", "4");
            bundle.putString("title", toolData.getName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if ("5".equals(toolData.getCategory())) {
            //作业答案
            map.put("MingCheng", "作业答案");
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "22", "", ""));
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            intent = new Intent(mContext, CommonActivity.class);
            bundle = new Bundle();
            bundle.putString("tag", "3");
            bundle.putString("title", toolData.getName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if ("4".equals(toolData.getCategory())) {
            //电子教辅
            map.put("MingCheng", "电子教辅");
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            intent = new Intent(mContext, CommonActivity.class);
            bundle = new Bundle();
            bundle.putString("tag", "1");
            bundle.putString("title", toolData.getName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if ("6".equals(toolData.getCategory())) {
            //名著阅读
            map.put("MingCheng", "名著阅读");
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "20", "", ""));
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            intent = new Intent(mContext, CommonActivity.class);
            bundle = new Bundle();
            bundle.putString("tag", "2");
            bundle.putString("title", toolData.getName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if ("7".equals(toolData.getCategory())) {
            //听写
            map.put("MingCheng", "听写");
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "13", "", ""));
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            // The dictation, character, practice, question-square, AI and photo-book screens get
            // no extras. Their titles are not passed on.
            intent = new Intent(mContext, DectationHomeActivity.class);
            mContext.startActivity(intent);
        } else if ("12".equals(toolData.getCategory())) {
            //小学生字
            map.put("MingCheng", "小学生字");
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "17", "", ""));
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            intent = new Intent(mContext, CalligraphyHomeActivity.class);
            mContext.startActivity(intent);
        } else if ("11".equals(toolData.getCategory())) {
            //口语评测
            map.put("MingCheng", "口语评测");
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "11", "", ""));
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            // Spoken-evaluation screen receives the tool name and a fixed type of "1".
            intent = new Intent(mContext, CepingMainActivity.class);
            bundle = new Bundle();
            bundle.putString("title", toolData.getName());
            bundle.putString("type", "1");
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if ("13".equals(toolData.getCategory())) {
            //英语单词
            map.put("MingCheng", "英语单词");
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "18", "", ""));
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            intent = new Intent(mContext, WordSelectGradeActivity.class);
            bundle = new Bundle();
            bundle.putString("title", toolData.getName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if ("14".equals(toolData.getCategory())) {
            //练习
            map.put("MingCheng", "练习");
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "14", "", ""));
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            intent = new Intent(mContext, PractiseSelectGradeActivity.class);
            mContext.startActivity(intent);
        } else if ("15".equals(toolData.getCategory())) {
            //问答广场
            map.put("MingCheng", "问答广场");
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "9", "", ""));
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            intent = new Intent(mContext, SquareMainActivity.class);
            mContext.startActivity(intent);
        } else if ("16".equals(toolData.getCategory())) {
            //作文系统
            map.put("MingCheng", "作文系统");
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "10", "", ""));
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            intent = new Intent(mContext, CompositionGradeActivity.class);
            bundle = new Bundle();
            bundle.putString("title", toolData.getName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if ("17".equals(toolData.getCategory())) {
            //预习资料
            map.put("MingCheng", "预习资料");
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "8", "", ""));
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            intent = new Intent(mContext, PreviewGradeActivity.class);
            bundle = new Bundle();
            bundle.putString("title", toolData.getName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if ("18".equals(toolData.getCategory())) {
            //口算
            map.put("MingCheng", "口算");
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "21", "", ""));
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            intent = new Intent(mContext, ArithmeticGradeActivity.class);
            bundle = new Bundle();
            bundle.putString("title", toolData.getName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if ("19".equals(toolData.getCategory())) {
            //试卷
            map.put("MingCheng", "试卷");
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "7", "", ""));
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            intent = new Intent(mContext, TestPaperMainActivity.class);
            bundle = new Bundle();
            bundle.putString("title", toolData.getName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if ("20".equals(toolData.getCategory())) {
            //AI问答
            map.put("MingCheng", "AI问答");
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "43", "", ""));
            intent = new Intent(mContext, SquareAitestActivity.class);
            mContext.startActivity(intent);
        } else if ("21".equals(toolData.getCategory())) {
            //拍书
            map.put("MingCheng", "拍书");
            MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "42", "", ""));
            intent = new Intent(mContext, PaishuActivity.class);
            mContext.startActivity(intent);
        } else {
            // Any category not handled above only gets this toast, and no analytics are sent.
            ToastUtil.showShort(mContext, "请升级到最新版本使用");
        }
    }

    /**
     * Adds uid, key, version=1, code_version, cv and channel to the URL. A URL with no query gets
     * "?uid=…", and one that already has "a=b" gets "&uid=…". Values are joined unencoded, so
     * stored ids containing & or = would change the query.
     */
    private String getUrlInfo(String urlPath) {
        String appChannelVersion = SystemUtil.getAppChannelVersion();
        if (!urlPath.contains("?")) {
            // code_version and cv both carry the same app code version.
            urlPath = urlPath + "?uid=" + SharepUtils.getUserUSER_ID(requireContext()) + "&key=" + SharepUtils.getUserUSER_KEY(requireContext()) + "&version=1" + "&code_version=" + SystemUtil.getAppCodeVersion() + "&cv=" + SystemUtil.getAppCodeVersion() + "&channel=" + appChannelVersion;
        } else {
            urlPath = urlPath + "&uid=" + SharepUtils.getUserUSER_ID(requireContext()) + "&key=" + SharepUtils.getUserUSER_KEY(requireContext()) + "&version=1" + "&code_version=" + SystemUtil.getAppCodeVersion() + "&cv=" + SystemUtil.getAppCodeVersion() + "&channel=" + appChannelVersion;
        }
        return urlPath;
    }

    private void removeAdView() {
        // The null check allows this to be called before initView has run.
        if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
    }

    /**
     * Adds a new X5 ad web view to the banner every time it is called; earlier ones are not
     * removed here.
     */
    private void addWebViewForAds(String url) {
        X5WebView2 adWebView = new X5WebView2(requireContext(), null);
        // Height 0 keeps the banner hidden while the page loads, so a failed or slow page takes no
        // space.
        adWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0));
        bannerContainer.addView(adWebView);
        adWebView.loadUrl(getUrlInfo(url));
        // Page scripts can call webviewShare.pushWeb(url) to open a link; see JSInterface.
        adWebView.addJavascriptInterface(new JSInterface(), "webviewShare");
        adWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The resize is posted with runOnUiThread before the layout params are changed.
                // requireActivity() throws if the fragment has been detached by the time the page
                // finishes.
                requireActivity().runOnUiThread(() -> {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // After loading, the banner wraps its content and gets a 12 dp bottom margin.
                    params.setMargins(0, 0, 0, AppUtils.dp2px(12));
                    webView.setLayoutParams(params);
                });
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class JSInterface {
        @JavascriptInterface
        public void pushWeb(String url) {
            //假如收到广告的信息包含地址，就跳转过去
            if (StringUtils.isNotEmpty(url)) {
                // Opens the pushed URL in X5WebActivity with an empty title. Empty or null URLs
                // are ignored.
                Intent intent = new Intent(requireContext(), X5WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "");
                bundle.putString("URL", url);
                intent.putExtras(bundle);
                requireContext().startActivity(intent);
            }
        }
    }
}
