/*
 * Binds home-screen tool tiles from a list of HomeBaseBean.DataBean items and turns a tap on a
 * tile into navigation. Each row shows the item's name and an image loaded through GlideTry. A
 * click listener on the row's container first drops taps that arrive too soon after the last
 * accepted one. It then dispatches on the item's category string: most categories write a
 * statistics JSON entry and send a MobclickAgent event named ShouYeGongJu before starting a
 * dedicated activity, a few open X5WebActivity with a URL, and any other category only shows a
 * toast asking the user to upgrade.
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
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.dectation.activity.DectationHomeActivity;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;
import com.jalririo.yingyudiandu.listeningexam.ListeningExamSpecializedHomeActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.practise.PractiseSelectGradeActivity;
import com.jalririo.yingyudiandu.preview.PreviewGradeActivity;
import com.jalririo.yingyudiandu.shengzi.CalligraphyHomeActivity;
import com.jalririo.yingyudiandu.speech.ReciteMainActivity;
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
 * The list and the context (mContext) come from ListBaseAdapter; this subclass supplies only the
 * row layout and the per-row binding.
 */
public class MainTools2Adapter extends ListBaseAdapter<HomeBaseBean.DataBean> {
    /**
     * Time in milliseconds of the last accepted click. It lives on the adapter rather than on a
     * row, so a tap on any tile is ignored within 500 ms of an accepted tap on another tile. It
     * starts at 0, so the first tap always passes.
     */
    private long oldTime;
  int ldis;
    /**
     * The list is handed to setDataList as given, and dis is kept in ldis.
     */
    public MainTools2Adapter(Context context, List<HomeBaseBean.DataBean> listBase, int dis) {
        super(context);
        setDataList(listBase);
        ldis=dis;
    }
    @Override
    public int getLayoutId() {
        return R.layout.home_study_util_item;
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tvUtilName= holder.getView(R.id.tv_util_name);
        ImageView ivUtilPic= holder.getView(R.id.iv_util_pic);
        LinearLayout llContent= holder.getView(R.id.ll_content);
        tvUtilName.setText(getDataList().get(position).getName());
        // One drawable serves as placeholder, fallback and error. The tile shows the generic tool
        // icon while loading, when the image value is null, and when loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.home_tool)
                .fallback(R.drawable.home_tool)
                .error(R.drawable.home_tool);
        GlideTry.glideTry(mContext,getDataList().get(position).getImg(),options,ivUtilPic);
        // A new listener is set on every bind, replacing the one left on a recycled row. It reads
        // the item at the position captured when this bind ran.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击
                long currentTimeMillis = System.currentTimeMillis();
                // Ignored taps do not update oldTime, so the window is measured from the last
                // accepted tap. For example, with an accepted tap at 10000 ms, a tap at 10400
                // gives 400 ≤ 500 and is dropped, while a tap at 10600 gives 600 and goes through.
                if (currentTimeMillis - oldTime <= 500) {
                    return;
                }
                oldTime = currentTimeMillis;
                // Holds the single MingCheng label sent with the ShouYeGongJu analytics event.
                // Each branch fills it with its own value.
                Map<String, Object> map = new HashMap<String, Object>();
                // Each category is compared with a literal on the left, so a null category matches
                // no branch and ends in the upgrade toast instead of throwing. Category "1" is the
                // only case whose target URL comes from the item itself.
                if ("1".equals(getDataList().get(position).getCategory())) {
                    // If the item's URL is empty, only a toast is shown ("link is empty, please
                    // contact support"). No page opens and no event is sent.
                    if (StringUtils.isNotEmptypro(getDataList().get(position).getUrl())) {
                        // Stores "1" under home_userinfo_refresh before leaving the home screen.
                        // Categories 16 and 18 do the same write.
                        SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                        Bundle bundle = new Bundle();
                        Intent intent;
                        // Both branches target X5WebActivity. The only difference is that an item
                        // whose Is_special is "1" also carries addAdBottom = true.
                        if ("1".equals(getDataList().get(position).getIs_special())) {
                            bundle.putBoolean("addAdBottom", true);
                            intent = new Intent(mContext, X5WebActivity.class);
                        } else {

                            intent = new Intent(mContext, X5WebActivity.class);
                        }
                        // X5WebActivity receives the page through the "title" and "URL" extras.
                        bundle.putString("title", getDataList().get(position).getName());
                        bundle.putString("URL", getDataList().get(position).getUrl());
                        intent.putExtras(bundle);
                        // For this category the analytics label is the item's own name, not a
                        // fixed word as in the other branches.
                        map.put("MingCheng", getDataList().get(position).getName());
                        MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.showShort(mContext.getApplicationContext(), "链接为空，请联系客服");
                    }
                } else if ("10".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "背诵");
                    // Each tracked category writes a TongjiBean whose first argument is "1" and
                    // whose second argument differs per category. The last two arguments are
                    // empty.
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1","12","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, ReciteMainActivity.class);
                    mContext.startActivity(intent);
                } else if ("2".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "听说机考");

                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1","19","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    // The item's name is passed as the screen title, as in the other branches that
                    // put a "title" extra.
                    Intent intent = new Intent(mContext, ListeningExamSpecializedHomeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("3".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "预习笔记");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    // Categories 3, 5, 4 and 6 all open CommonActivity and differ only in the
                    // "tag" extra: 3 sends "4", 5 sends "3", 4 sends "1" and 6 sends "2".
                    // Categories 3 and 4 send the analytics event without writing a TongjiBean
                    // entry.
                    Intent intent = new Intent(mContext, CommonActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "4");
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("5".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "作业答案");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1","22","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, CommonActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "3");
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("4".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "电子教辅");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, CommonActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "1");
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("6".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "名著阅读");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1","20","",""));
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, CommonActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "2");
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("7".equals(getDataList().get(position).getCategory())) {
                    // Categories 7 and 12 start their activity with no extras, then record the
                    // statistics entry and the event. startActivity returns without waiting for
                    // the new screen, so the recording still runs.
                    Intent intent = new Intent(mContext, DectationHomeActivity.class);
                    mContext.startActivity(intent);
                    map.put("MingCheng", "听写");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1","13","",""));
                    MobclickAgent.onEventObject(mContext,"ShouYeGongJu",map);
                } else if ("12".equals(getDataList().get(position).getCategory())) {
                    Intent intent = new Intent(mContext, CalligraphyHomeActivity.class);
                    mContext.startActivity(intent);
                    map.put("MingCheng", "小学生字");

                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1","17","",""));
                    MobclickAgent.onEventObject(mContext,"ShouYeGongJu",map);
                }
                //口语评测
                else if ("11".equals(getDataList().get(position).getCategory())) {
                    // CepingMainActivity gets the item name as title plus a fixed "type" of "1".
                    Intent intent = new Intent(mContext, CepingMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getDataList().get(position).getName());
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    map.put("MingCheng", "口语评测");

                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1","11","",""));
                    MobclickAgent.onEventObject(mContext,"ShouYeGongJu",map);
                } else if ("13".equals(getDataList().get(position).getCategory())) {//英语单词
                    // Opens word grade selection with the item name as title, then records the
                    // entry and the event.
                    Intent intent = new Intent(mContext, WordSelectGradeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    map.put("MingCheng", "英语单词");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1","18","",""));
                    MobclickAgent.onEventObject(mContext,"ShouYeGongJu",map);

                } else if ("14".equals(getDataList().get(position).getCategory())) {//练习

                    map.put("MingCheng", "练习");

                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1","14","",""));
                    MobclickAgent.onEventObject(mContext,"ShouYeGongJu",map);
                    // Practice grade selection starts with no extras, after the entry and the
                    // event are recorded.
                    Intent intent = new Intent(mContext, PractiseSelectGradeActivity.class);
                    mContext.startActivity(intent);
                } else if ("15".equals(getDataList().get(position).getCategory())) {//问答广场
                    map.put("MingCheng", "问答广场");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1","9","",""));
                    MobclickAgent.onEventObject(mContext,"ShouYeGongJu",map);
                    // The square screen also starts without extras.
                    Intent intent = new Intent(mContext, SquareMainActivity.class);
                    mContext.startActivity(intent);
                } else if ("16".equals(getDataList().get(position).getCategory())) {
                    // Category 16 ignores the item's name and URL and opens a fixed page under a
                    // fixed title. It writes the statistics entry but does not call MobclickAgent.
                    SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(mContext, X5WebActivity.class);
                    bundle.putString("title","作文");

                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1","10","",""));
                    bundle.putString("URL", "https://h5.example/zuowen/detail.html?cid=17639&tag=1&title=%E4%B9%A0%E4%BD%9C%EF%BC%9A%E6%88%91%E6%9D%A5%E7%BC%96%E7%AB%A5%E8%AF%9D&sid=1");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("17".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "预习资料");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1","8","",""));
                    MobclickAgent.onEventObject(mContext,"ShouYeGongJu",map);
                    // Preview grade selection receives the item name as title.
                    Intent intent = new Intent(mContext, PreviewGradeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("18".equals(getDataList().get(position).getCategory())) {
                    SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                    Bundle bundle = new Bundle();
                    // Category 18 works like 16, with its own fixed title, statistics code and
                    // URL.
                    Intent intent = new Intent(mContext, X5WebActivity.class);
                    bundle.putString("title", "口算");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1","21","",""));
                    bundle.putString("URL", "https://h5.example/kousuanpaizhao/");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("19".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "试卷");
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1","7","",""));
                    MobclickAgent.onEventObject(mContext,"ShouYeGongJu",map);
                    // The test paper screen is opened after the entry and the event are recorded,
                    // with the item name as title.
                    Intent intent = new Intent(mContext, TestPaperMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    // Reached for any category not matched above, including null or an empty
                    // string. The user is only told to upgrade to the latest version.
                    ToastUtil.showShort(mContext, "请升级到最新版本使用");
                }
            }
        });
    }
}
