/*
 * Binds home-screen tool entries to list items and turns a tap on an item into navigation. Each
 * item shows its name and an image loaded through GlideTry, with the home_tool drawable used while
 * loading, when there is no image, and when loading fails. A tap is first throttled using the
 * shared oldTime timestamp. It then dispatches on the item's category string, either to
 * X5WebActivity with the item's URL or to a feature screen. Most branches record a statistics
 * entry through JsonFileUtils and an analytics event through MobclickAgent before calling
 * startActivity on the adapter's context.
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.arithmetic.ArithmeticGradeActivity;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.composition.CompositionGradeActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationHomeActivity;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;
import com.jalririo.yingyudiandu.listeningexam.ListeningExamHomeActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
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
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.WordSelectGradeActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each item is a HomeBaseBean.DataBean. The list passed to the constructor becomes the adapter's
 * data, and both binding and clicks read from it through getDataList().
 */
public class MainToolsAdapter extends ListBaseAdapter<HomeBaseBean.DataBean> {
    /**
     * Time in milliseconds of the last click that was let through. It is one field shared by every
     * row, so a tap on any item blocks taps on all items for the next 500 ms. It starts at 0, so
     * the first click always passes.
     */
    private long oldTime;

    int ldis;

    /**
     * The context goes to the base class as mContext, which every click branch uses to write
     * statistics, log analytics and start activities.
     */
    public MainToolsAdapter(Context context, List<HomeBaseBean.DataBean> list, int dis) {
        super(context);
        setDataList(list);
        ldis = dis;
    }

    @Override
    public int getLayoutId() {
        // The inflated layout must contain tv_util_name, iv_util_pic and ll_content, because
        // onBindItemHolder looks up all three by id.
        return R.layout.home_study_util_item;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView tvName = (TextView) holder.getView(R.id.tv_util_name);
        ImageView ivPic = (ImageView) holder.getView(R.id.iv_util_pic);
        LinearLayout llContent = (LinearLayout)holder.getView(R.id.ll_content);
        tvName.setText(getDataList().get(position).getName());
        // Glide shows the placeholder while a load is in progress, the fallback when the image
        // model is null, and the error drawable when the load fails. All three use the same icon,
        // so a row never ends up blank.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.home_tool)
                .fallback(R.drawable.home_tool)
                .error(R.drawable.home_tool);
        GlideTry.glideTry(mContext,getDataList().get(position).getImg(),options,ivPic);

        // The listener captures the final position, not the item. Each branch reads
        // getDataList().get(position) at click time, so it sees whatever item is at that index
        // when the tap happens.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore repeated clicks within 500 ms
                long time = System.currentTimeMillis();
                // Example: with oldTime at 10,000, a tap at 10,400 gives a difference of 400. That
                // is 500 or less, so the tap returns early without updating oldTime. A later tap
                // at 10,600 gives 600, passes, and becomes the new oldTime. The window is
                // therefore measured from the last accepted tap, not from the last tap.
                long timeD = time - oldTime;
                if (timeD <= 500) {
                    return;
                }
                oldTime = time;
                Intent intent;
                // Each branch fills this map under the key MingCheng and sends it as a
                // ShouYeGongJu event, so every tool shares one event id and is told apart by that
                // value.
                Map<String, Object> map = new HashMap<>();
                // Each comparison calls equals on the literal, so a null category matches nothing
                // and falls through to the final else. Matching is exact, so values such as "01"
                // or " 1" also fall through.
                if ("1".equals(getDataList().get(position).getCategory())) {
                    // If the URL is empty, the page is not opened. The user sees a toast instead,
                    // and no statistics or analytics are recorded.
                    if (StringUtils.isNotEmptypro(getDataList().get(position).getUrl())) {
                        // Only these four exact names write an extra statistics entry. Any other
                        // web tool opens without one.
                        if ("学习游戏".equals(getDataList().get(position).getName())) {
                            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "15","",""));
                        } else if ("活动中心".equals(getDataList().get(position).getName())) {
                            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "16","",""));
                        } else if ("教用资料".equals(getDataList().get(position).getName())) {
                            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "23","",""));
                        } else if ("图书资料".equals(getDataList().get(position).getName())) {
                            JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "24","",""));
                        }
                        // This value is written on every web tool launch, whatever the item's
                        // name, before the page is started.
                        SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                        Bundle bundle = new Bundle();
                        // Both branches build the same X5WebActivity intent. The only difference
                        // is the addAdBottom extra, which is set to true only when is_special is
                        // exactly "1".
                        if ("1".equals(getDataList().get(position).getIs_special())) {
                            bundle.putBoolean("addAdBottom", true);
                            intent = new Intent(mContext, X5WebActivity.class);
                        } else {
                            intent = new Intent(mContext, X5WebActivity.class);
                        }
                        bundle.putString("title", getDataList().get(position).getName());
                        bundle.putString("URL", getDataList().get(position).getUrl());
                        intent.putExtras(bundle);
                        // Unlike the other branches, which log a fixed label, the web branch logs
                        // the item's own name, so each web tool shows up separately in analytics.
                        map.put("MingCheng", getDataList().get(position).getName());
                        MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                        mContext.startActivity(intent);
                    } else {
                        // The application context is used for this toast, whereas the
                        // unknown-category toast at the end uses mContext.
                        ToastUtil.showShort(mContext.getApplicationContext(), "链接为空，请联系客服");
                    }
                } else if ("10".equals(getDataList().get(position).getCategory())) {
                    // Category "10" starts its screen with no extras.
                    map.put("MingCheng", "背诵");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "12","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    intent = new Intent(mContext, ReciteMainActivity.class);
                    mContext.startActivity(intent);
                } else if ("2".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "听说机考");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "19", "",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    // The item's name is passed as the title, so the listening-exam screen's
                    // heading follows what the server sent rather than the fixed analytics label.
                    Bundle bundle = new Bundle();
                    intent = new Intent(mContext, ListeningExamHomeActivity.class);
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("3".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "预习笔记");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Bundle bundle = new Bundle();
                    // Categories "3", "5", "4" and "6" all open CommonActivity and are told apart
                    // only by the tag extra. The mapping is 3→"4", 5→"3", 4→"1" and 6→"2".
                    // Category "3" writes no statistics entry, only the analytics event.
                    intent = new Intent(mContext, CommonActivity.class);
                    bundle.putString("tag","4");
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("5".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "作业答案");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "22","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Bundle bundle = new Bundle();
                    intent = new Intent(mContext, CommonActivity.class);
                    // Tag "3" belongs to category "5". The tag values do not follow the category
                    // numbers, so check this mapping before changing either side.
                    bundle.putString("tag","3");
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("4".equals(getDataList().get(position).getCategory())) {
                    // Like category "3", category "4" logs analytics but writes no statistics
                    // entry.
                    map.put("MingCheng", "电子教辅");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Bundle bundle = new Bundle();
                    intent = new Intent(mContext, CommonActivity.class);
                    bundle.putString("tag","1");
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("6".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "名著阅读");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "20","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Bundle bundle = new Bundle();
                    intent = new Intent(mContext, CommonActivity.class);
                    // Tag "2" belongs to category "6". That leaves every tag from "1" to "4" used
                    // exactly once across these four branches.
                    bundle.putString("tag","2");
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("7".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "听写");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "13","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    // Categories "7" and "12" start their screens with no extras, so those screens
                    // get no title from the item.
                    intent = new Intent(mContext, DectationHomeActivity.class);
                    mContext.startActivity(intent);
                } else if ("12".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "小学生字");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "17","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    intent = new Intent(mContext, CalligraphyHomeActivity.class);
                    mContext.startActivity(intent);
                } else if ("11".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "口语评测");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "11","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Bundle bundle = new Bundle();
                    // Category "11" is the only branch that sends a type extra, fixed at "1",
                    // alongside the title.
                    intent = new Intent(mContext, CepingMainActivity.class);
                    bundle.putString("title", getDataList().get(position).getName());
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("13".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "英语单词");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "18","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Bundle bundle = new Bundle();
                    // The word screen gets the item name as its title, like the grade-selection
                    // screens in the branches below.
                    intent = new Intent(mContext, WordSelectGradeActivity.class);
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("14".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "练习");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "14","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    // Unlike its neighbours, category "14" sends no title extra.
                    intent = new Intent(mContext, PractiseSelectGradeActivity.class);
                    mContext.startActivity(intent);
                } else if ("15".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "问答广场");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "9","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    // Category "15" sends no extras at all.
                    intent = new Intent(mContext, SquareMainActivity.class);
                    mContext.startActivity(intent);
                } else if ("16".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "作文系统");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "10","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    // Categories "16" through "19" share one pattern: a statistics entry, an
                    // analytics event, then a screen opened with only the item name as its title.
                    intent = new Intent(mContext, CompositionGradeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("17".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "预习资料");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "8","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    intent = new Intent(mContext, PreviewGradeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("18".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "口算");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "21","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    intent = new Intent(mContext, ArithmeticGradeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("19".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "试卷");
                    // The statistics codes passed to TongjiBean differ per branch and do not
                    // follow the category numbers. Keep each pair together when moving branches.
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "7","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    intent = new Intent(mContext, TestPaperMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("20".equals(getDataList().get(position).getCategory())) {
                    // Category "20" records only the analytics event: there is no statistics entry
                    // and no extras.
                    map.put("MingCheng", "AI问答");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    intent = new Intent(mContext, SquareAitestActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // This is reached for any category not listed above, including null. No
                    // analytics or statistics are recorded, and the tap still counts as accepted
                    // for the 500 ms throttle.
                    ToastUtil.showShort(mContext, "请升级到最新版本使用");
                }

            }
        });
    }
}
