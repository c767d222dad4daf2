package com.jalririo.yingyudiandu.englishreading.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import com.lzx.starrysky.StarrySky;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.englishreading.adapter.DianduPageAdapter;
import com.jalririo.yingyudiandu.englishreading.adapter.UnitNewAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.englishreading.utils.AddAndSubtractView;
import com.jalririo.yingyudiandu.englishreading.utils.DT_TextView;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.iflytek.IfiytekMainActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import java.util.List;
import java.util.Map;

/**
 * Reading screen for a book: pages in a zoomable list, a tool bar for point-reading, continuous
 * reading, repeat reading and follow-reading, and popups for contents, page numbers and settings.
 * DIANDU is static, so its value is shared by every instance of this screen.
 */
public class Reading2ContentActivity extends ShareBaseActivity {


    public static boolean DIANDU = true;
    private SharedPreferences preferences;
    private TextView tv_dayin, tv_mulu;
    private ImageView tv_web_off;
    private TextView tv_share, tv_yema;

    private DianduPageAdapter myYeMaAdapter;

    private LinearLayout ll_yemacebian;
    private LinearLayout bottom;
    private ZoomRecycleView mRecyclerView;
    private DT_TextView tv_paoma;
    private RecyclerView recylcerview_mulu;
    private List<HomeUnitNewBean.Data.List1> list_mulu;
    private LinearLayout ll_nonetempty;
    private LinearLayout ll_back, li_tool_close, li_tool_open;
    private TextView bt_backtohome, link;
    private ImageView iv_exit, iv_content_back, iv_diandu_pause;
    private ImageView btn_close;
    private Button exit, setting, follow, again;
    private PopupWindow popupWindow;
    private UnitNewAdapter madapter;
    private int positionNow;
    private List<AllPageDataBean.DataBean> allPagelist;
    private View view_mulu, read_shezhi;
    private RelativeLayout view_alpha, ll_link;
    private RelativeLayout re_main_readingcontent;
    private ImageView iv_tool_open;
    ViewGroup bannerContainer;
    private String subject;



    private ContentNew2Adapter mDataAdapter;

    private boolean is_open;
    private final Map<String, Object> diandubutton;
    private AddAndSubtractView addandsubview;
    private int againtype;//1：联网不成功，重新加载内容；2：重新初始化当前页
    private boolean isFinish;
    private Dialog mDialog_error;
//点读设置
    private Switch aswitch_showkuang;
    private SeekBar seekBar;
    //间隔时间
    private SeekBar seekBar_jiangetime;
    //睡眠模式
    private Switch switch_sleepmode;
    //显示阅读模式的翻译
    private Switch switch_read_fanyi;
    //显示或隐藏翻译
    private Switch switch_hide_fanyi;
    private Button jia,jian;
    //显示语速倍速
    private TextView beisu;

    private String vas_buy, vas_price;
    private String spoken_count, spoken_days;
    private HomeUnitNewBean homeUnitNewBean;
    private SharedPreferences.Editor editor;
    private Button show_note;
    private boolean fling;
    private final Handler handler;


    /**
     * One click listener for every control on this screen, dispatched by view id. Many branches
     * stop playback with StopAll() and then call setDianDu(), so opening a popup or leaving a mode
     * first returns the screen to point-reading.
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_diandu_pause:
                    // The pause button only acts in point-reading mode. Playing audio is paused
                    // through the adapter's handler (message 12), and paused audio is resumed
                    // directly. In any other player state nothing changes.
                    if (Reading2ContentActivity.DIANDU) {
                        if (StarrySky.with().isPlaying()) {
                            mDataAdapter.handler.sendEmptyMessage(12);
                            iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_pause));
                        } else if (StarrySky.with().isPaused()) {
                            StarrySky.with().restoreMusic();
                            iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_play));
                        }
                    }
                    break;
                case R.id.bt_backtohome:
                    // isFinish is set to false whenever the no-network panel is shown from this
                    // screen, so this button hides the panel and restores the page. When isFinish
                    // is true, it closes the activity instead.
                    if (isFinish) {
                        finish();
                    } else {
                        ll_nonetempty.setVisibility(View.GONE);
                        setStatusBar_mainColor();
                        bannerContainer.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        checkBottom();

                    }

                    break;
                case R.id.bt_chongshi:
                    // The wait dialog is shown here, and message 1 is posted for two seconds
                    // later. againtype decides what is retried: 1 reloads the content and clears
                    // the adapter's error flag first, and any other value rebuilds the bar for the
                    // current page.
                    mDialog_error = DialogWhiteUtils.showWaitDialog(mContext, true, true);
                    handler.sendEmptyMessageDelayed(1, 2000L);
                    if (againtype == 1) {
                        mDataAdapter.showerror = false;
                        getAllPageOne();

                    } else {

                        initTopAndBottom(positionNow);

                    }
                    break;
                case R.id.tv_web_off:
                    MyApplication.getInstance().exit_read_english();
                    break;
                case R.id.ll_back:
                    MyApplication.getInstance().exit_read_english();
                    break;

                case R.id.tv_share:
                    diandubutton.put("MingCheng", "分享");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    StopAll();
                    setDianDu();
                    initSharePopupWindow(re_main_readingcontent);
                    break;
                case R.id.tv_yema:
                    // Before the page adapter exists there is nothing to show, so the click is
                    // ignored. Otherwise the page list is marked at the current page's number
                    // before the dialog opens.
                    if (myYeMaAdapter == null) break;


                    myYeMaAdapter.setPos(allPagelist.get(positionNow).getPos_yema());
                    myYeMaAdapter.notifyDataSetChanged();
                    StopAll();
                    setDianDu();

                    showYeMaDialog();

                    break;
                case R.id.iv_content_back:
                    finish();
                    break;
                case R.id.tv_mulu:
                    StopAll();
                    setDianDu();
                    diandubutton.put("MingCheng", "目录");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    madapter.notifyDataSetChanged();
                    try {
                        // This throws when list_mulu is null. The exception is caught so that the
                        // contents popup still opens. With an empty list the range end is -1.
                        madapter.notifyItemRangeChanged(0, list_mulu.size() - 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    popwindow(view_mulu, 1);
                    // Scrolling only happens when the popup actually showed. The target is the
                    // contents position saved under "MuLu_p", or 0 if none was saved.
                    if (popupWindow.isShowing()) {
                        recylcerview_mulu.smoothScrollToPosition(preferences.getInt("MuLu_p", 0));
                    }

                    break;
                case R.id.tv_dayin:
                    diandubutton.put("MingCheng", "打印");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    StopAll();
                    setDianDu();
                    mDataAdapter.getImaViewDayin(positionNow);

                    break;

                case R.id.exit:

                    exit_fudu();
                    break;

                case R.id.ll_link:
                    // Taps during a fling or a zoom-list scroll are ignored, so the mode does not
                    // switch while the page is moving.
                    if (fling || mRecyclerView.getScrolling()) {
                        return;
                    }
                    // Pending messages on both handlers are cleared before the switch, so delayed
                    // playback steps from the old mode do not run after it.
                    handler.removeCallbacksAndMessages(null);
                    mDataAdapter.handler.removeCallbacksAndMessages(null);

                    try {
                        // The label names the mode the button switches to. Switching to continuous
                        // reading needs audio on the page. If that check throws, it is treated as
                        // no audio.
                        if (link.getText().equals("连读")) {
                            if (!mDataAdapter.hasPlayableOnPage(positionNow)) {
                                ToastUtil.showShort(Reading2ContentActivity.this, "本页面没有音频");
                                return;
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort(Reading2ContentActivity.this, "本页面没有音频");
                        return;
                    }
                    if (mRecyclerView != null) mRecyclerView.backToOri();
                    // Without a network connection, the page, banner and bottom bar are hidden and
                    // the retry panel is shown instead. againtype 1 makes the retry reload all
                    // content. Message 18 is posted at the same point.
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        isFinish = false;
                        bannerContainer.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessage(18);
                        againtype = 1;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                        return;
                    }
                    try {
                        StopAll();
                        if (link.getText().equals("点读")) {
                            setDianDu();
                        } else if (link.getText().equals("连读")) {
                            setLianDu();
                            // Continuous reading always starts from the first item of the page.
                            mDataAdapter.BeginLianDuOfIndex(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.jia:
                    // The step is 10 in either direction. SeekBar clamps the result to its own
                    // range.
                    seekBar.setProgress(seekBar.getProgress()+10);
                    break;
                case R.id.jian:
                    seekBar.setProgress(seekBar.getProgress()-10);
                    break;
                case R.id.iv_exit:
                    popupWindow.dismiss();
                    break;
                case R.id.btn_close:
                    popupWindow.dismiss();
                    break;
                case R.id.btn_buybook:
                    diandubutton.put("MingCheng", "购买纸质书");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    exit_fudu();
                    // exit_fudu() runs before the fast-click check, so repeat reading is left even
                    // when the tap is too quick to open the purchase page. The page only opens
                    // when a buy URL is present.
                    if (!SystemUtil.isFastClick()) return;
                    if (allPagelist.get(positionNow).getPartdata().getBuy_url()!=null){
                        Intent i = new Intent(Reading2ContentActivity.this, X5WebActivity.class);
                        Bundle b = new Bundle();
                        b.putString("URL", allPagelist.get(positionNow).getPartdata().getBuy_url());
                        i.putExtras(b);
                        startActivity(i);
                    }

                    break;

                case R.id.li_tool_close:
                    // is_open is true when the expanded tool bar is showing (li_tool_open
                    // visible).
                    is_open = true;
                    diandubutton.put("MingCheng", "打开");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    li_tool_close.setVisibility(View.GONE);
                    li_tool_open.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_tool_open:
                    is_open = false;
                    diandubutton.put("MingCheng", "关闭");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    li_tool_close.setVisibility(View.VISIBLE);
                    li_tool_open.setVisibility(View.GONE);
                    break;
                case R.id.setting:
                    if (fling) {
                        return;
                    }
                    // The settings popup is filled from saved preferences, with these defaults:
                    // frame off, sleep mode off, read-mode translation off, translation shown,
                    // speed-bar progress 50, interval 2, and speed 1. The speed shows as, for
                    // example, "1.0X". Without a network, againtype 2 makes retry rebuild only the
                    // current page.
                    if (!SystemUtil.isFastClick()) return;
                    diandubutton.put("MingCheng", "设置");
                    MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        isFinish = false;
                        bannerContainer.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessage(18);
                        againtype = 2;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                        return;
                    }
                    StopAll();
                    setDianDu();
                    aswitch_showkuang.setChecked(preferences.getBoolean("switch_show",false));
                    switch_sleepmode.setChecked(preferences.getBoolean("sleepswitch_show", false));
                    switch_read_fanyi.setChecked(preferences.getBoolean("read_fanyi", false));
                    switch_hide_fanyi.setChecked(preferences.getBoolean("show_fanyi",true));
                    addandsubview.setCanClick(preferences.getBoolean("sleepswitch_show", false));
                    setSwStatusOfReadNumber();
                    seekBar.setProgress(preferences.getInt("progress",50));
                    seekBar_jiangetime.setProgress(preferences.getInt("jiangetime",2));
                    beisu.setText(preferences.getFloat("x_yusu", 1)+"X");
                    popwindow(read_shezhi,2);
                    break;

                case R.id.follow:
                    if (fling) {
                        return;
                    }
                    // parseInt throws NumberFormatException if either value is null or not a
                    // number. The code does not catch it here.
                    int spokenCount = Integer.parseInt(spoken_count);
                    int spokenDays = Integer.parseInt(spoken_days);
                    // There are two gates, each waived when any follow-reading count or days
                    // remain. For a value-added book, the user must log in and buy the add-on. For
                    // a paid book (price not "0") that is not bought and has no SVIP, the user
                    // must log in and buy the book.
                    if (isVas() && spokenCount <= 0 && spokenDays  <= 0) {
                        if (ReadingIsLogin("请先登录")) startZengzhiBuyPage();
                        return;
                    }
                    if (!"0".equals(homeUnitNewBean.getData().getPrice_yuan()) && "0".equals(homeUnitNewBean.getData().getHasbuy())&&!GetSVipInfo.judgeSVipInfo(mContext)&&spokenCount <= 0 && spokenDays  <= 0) {
                        if (ReadingIsLogin("请先登录")) startBuyPage();
                        return;
                    }

                    try {
                        // If the content check throws, it is treated the same as a page with
                        // nothing to follow.
                        if (!canGenDu()) {
                            ToastUtil.showShort(Reading2ContentActivity.this, "本页没有需要跟读的内容");
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort(Reading2ContentActivity.this, "本页没有需要跟读的内容");
                        return;
                    }
                    if (mRecyclerView != null) mRecyclerView.backToOri();
                    // The fast-click and network checks come after the purchase and content
                    // checks, so those messages still appear on a quick repeat tap.
                    if (!SystemUtil.isFastClick()) return;
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        isFinish = false;
                        bannerContainer.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessage(18);
                        againtype = 1;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                        return;
                    }
                    try {
                        diandubutton.put("MingCheng", "跟读评测");
                        MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                        StopAll();
                        iv_diandu_pause.setVisibility(View.GONE);
                        setStateOfReading("gendu");
                        // A null value means there is no follow-reading data for this page. In
                        // that case the mode has already been set to "gendu" and the pause button
                        // is hidden, but no screen opens.
                        String string_fudu = ifiytekData(positionNow);
                        if (string_fudu == null) return;
                        mDataAdapter.upload_usedata = true;
                        Intent intent = new Intent(Reading2ContentActivity.this, IfiytekMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("dianduData", string_fudu);
                        // Every subject other than "英语" is sent as Chinese. book_name is made by
                        // joining grade, volume, subject and edition with no separator.
                        bundle.putBoolean("isChinese", !"英语".equals(subject));
                        bundle.putString("book_price", homeUnitNewBean.getData().getPrice_yuan());
                        bundle.putString("hasbuy", homeUnitNewBean.getData().getHasbuy());
                        bundle.putString("bookid", homeUnitNewBean.getData().getBookid());
                        bundle.putString("days", homeUnitNewBean.getData().getDays());
                        bundle.putString("edition", homeUnitNewBean.getData().getBook_edition());
                        bundle.putString("vas_buy", vas_buy);
                        bundle.putString("vas_price", vas_price);
                        bundle.putString("book_famous", homeUnitNewBean.getData().getBook_famous());
                        bundle.putString("book_name", homeUnitNewBean.getData().getBook_grade()+homeUnitNewBean.getData().getBook_ceci()+homeUnitNewBean.getData().getBook_subject()+homeUnitNewBean.getData().getBook_edition());

                        intent.putExtras(bundle);
                        // Request code 1. The adapter's upload flag is set before the launch.
                        startActivityForResult(intent, 1);
                    } catch (Exception ex) {
                        // errors while building the follow-reading data are ignored
                    }

                    break;
                case R.id.again:
                    if (fling) {
                        return;
                    }
                    // The same checks as for continuous reading come first: drop pending handler
                    // steps, require audio on the page, and require a network connection.
                    handler.removeCallbacksAndMessages(null);
                    mDataAdapter.handler.removeCallbacksAndMessages(null);
                    try {
                        if (!mDataAdapter.hasPlayableOnPage(positionNow)) {
                            ToastUtil.showShort(Reading2ContentActivity.this, "本页面没有音频");
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort(Reading2ContentActivity.this, "本页面没有音频");
                        return;
                    }
                    if (mRecyclerView != null) mRecyclerView.backToOri();
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        isFinish = false;
                        bannerContainer.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessage(18);
                        againtype = 1;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                        return;
                    }
                    try {
                        diandubutton.put("MingCheng", "复读");
                        MobclickAgent.onEventObject(mContext, "DianDuXiangQingYe", diandubutton);
                        StopAll();
                        iv_diandu_pause.setVisibility(View.GONE);
                        // Repeat-reading setup: the tool bars and bottom bar are hidden, a prompt
                        // for choosing the start area is shown with the dim overlay and exit
                        // button, and the adapter's b flag is set before the page's items are
                        // loaded for selection.
                        setStateOfReading("fudu");
                        setPlayingPosition(2);
                        ll_yemacebian.setVisibility(View.GONE);
                        li_tool_close.setVisibility(View.GONE);
                        li_tool_open.setVisibility(View.GONE);
                        bottom.setVisibility(View.INVISIBLE);
                        tv_paoma.setText("第一步：请点击红色框选择复读起始区域");
                        tv_paoma.setVisibility(View.VISIBLE);
                        view_alpha.setVisibility(View.VISIBLE);
                        exit.setVisibility(View.VISIBLE);
                        mDataAdapter.b = true;
                        mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.show_note:
                    // The toggle is blocked when checkPurchase(true) returns true. The saved flag
                    // is flipped. The background is picked from the old value, and the flipped
                    // value is stored and passed to the adapter.
                    if (checkPurchase(true)) return;
                    boolean flipside= preferences.getBoolean("diandu_shownode", false);
                    if(flipside){
                        show_note.setBackground(mContext.getDrawable( R.drawable.btn_biji));
                    }else {
                        show_note.setBackground(mContext.getDrawable( R.drawable.btn_biji_close));
                    }
                    editor.putBoolean("diandu_shownode", !flipside);
                    editor.apply();
                    mDataAdapter.setNoteShow(!flipside);
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * A callback with a single finish() method.
     */
    private interface DownloadFinish {
        void finish();
    }

}
