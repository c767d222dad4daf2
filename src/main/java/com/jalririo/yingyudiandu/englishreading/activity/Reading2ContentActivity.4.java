package com.jalririo.yingyudiandu.englishreading.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.englishreading.adapter.JumpToolsAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.englishreading.bean.JumpToolsBean;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.AddAndSubtractView;
import com.jalririo.yingyudiandu.englishreading.utils.Anticlockwise;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class Reading2ContentActivity extends ShareBaseActivity {
    ViewGroup bannerContainer;
    private int againtype;
    private View ll_emptycontent;

    private LinearLayout ll_nonetempty;
    private boolean isFinish;
    private boolean show;
    private boolean switch_ischanged;
    /**
     * is_selected false hides and pauses the countdown and resets both timestamps to 0.
     */
    private void startSleep(boolean is_selected) {
        if (is_selected) {
            // The countdown is only restarted after the switch or the minute value has changed;
            // selecting again with no change keeps the running timer.
            if (switch_ischanged || addandsubview_ischanged) {
                switch_ischanged = false;
                addandsubview_ischanged = false;
                anticlockwise.setVisibility(View.VISIBLE);
                // getSleepTime is in minutes; the countdown takes seconds, e.g. 15 minutes gives
                // 900.
                anticlockwise.initTime(Long.parseLong(addandsubview.getSleepTime() + "") * 60);
                anticlockwise.reStart();
                // Start and end are second timestamps, so with 15 minutes the end is the start
                // plus 900.
                sleep_starttime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
                sleep_endtime = sleep_starttime + addandsubview.getSleepTime()*60;
            }

        } else {
            anticlockwise.setVisibility(View.INVISIBLE);
            anticlockwise.onPause();
            sleep_starttime = 0;
            sleep_endtime = 0;
        }
    }

    private Anticlockwise anticlockwise;

    /**
     * Static, so the end time outlives this activity instance and can be read by other classes.
     */
    public static int sleep_endtime;
    private int sleep_starttime;
    private boolean addandsubview_ischanged;

    private AddAndSubtractView addandsubview;

    private List<AllPageDataBean.DataBean> allPagelist;
    private int is_pingce;
    private TextView tv_home_title;
    private LinearLayout bottom;
    private LinearLayout li_tool_close;
    private LinearLayout li_tool_open;
    private RelativeLayout re_recycle_top;
    private RelativeLayout re_title_top;
    private ImageView buy_book;
    private String bid;
    private String book_name;
    private String cid;
    private JumpToolsAdapter jumpDataAdapter;
    private String ke_name;
    private ContentNew2Adapter mDataAdapter;
    private ZoomRecycleView mRecyclerView;
    private int positionNow;
    private String subject;
    private String title;
    private String unit_name;
    private String pid;
    private List<JumpToolsBean.DataBean> jumplist;
    private AllPageDataBean allPageData;
    private HomeUnitNewBean homeUnitNewBean;
    private int page_number;
    private int gratis;
    private final Handler handler;


    private void getAllPageOne() {
        if (!Util.isConnect(this)) {//没网
            isFinish = true;
            bannerContainer.setVisibility(View.INVISIBLE);
            handler.sendEmptyMessage(18);
            // againtype records which request failed: 1 for the full page list, 2 for a single
            // page's content.
            againtype = 1;
            mRecyclerView.setVisibility(View.INVISIBLE);//没网直接屏蔽
            ll_nonetempty.setVisibility(View.VISIBLE);
            setStatusBar();
            bottom.setVisibility(View.INVISIBLE);
            ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
            return;
        }
        String url = NetConfig.BOOK_ALLPAGE;
        Map<String, String> headers = new HashMap<>();//头
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();//参数
        params.put("bid", bid);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        GetBuilder tag = OkHttpUtils
                .get().tag(getLocalClassName()).url(url).params(params).headers(headers);
        tag.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A cancelled call is ignored so that cancelling by tag does not trigger the error
                // screen again.
                if (call.isCanceled()) {
                } else {
                    // All requests carrying this activity's tag are cancelled, so any other
                    // request still running on this screen is dropped too.
                    OkHttpUtils.getInstance().cancelTag(getLocalClassName());
                    isFinish = true;
                    bannerContainer.setVisibility(View.INVISIBLE);
                    handler.sendEmptyMessage(18);
                    againtype = 1;
                    mRecyclerView.setVisibility(View.INVISIBLE);//没网直接屏蔽
                    ll_nonetempty.setVisibility(View.VISIBLE);
                    setStatusBar();
                    bottom.setVisibility(View.INVISIBLE);
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                    }
                    exit_fudu();


                }
            }

            @Override
            public void onResponse(String string, int i) {
                // Gson returns null for an empty body, so the getCode call inside the try would
                // throw and be swallowed.
                allPageData = new Gson().fromJson(string, AllPageDataBean.class);
                ll_nonetempty.setVisibility(View.GONE);
                setStatusBar_mainColor();
                bannerContainer.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Any exception from here on, such as a null data list when code is 2000, is
                // swallowed and leaves the views in the shown-content state set just above.
                try {
                    if (allPageData.getCode() == 2000) {
                        allPagelist = allPageData.getData();

                        if (!allPagelist.isEmpty()) {
                            is_pingce = allPagelist.get(0).getIs_pingce();
                        }
                        // t stays -1 when pid is null, when the list is empty, or when no id
                        // matches; any of these takes the "content in production" dialog path
                        // below.
                        int t = -1;
                        for (int j = 0; j < allPagelist.size(); j++) {
                            allPagelist.get(j).setPage_prev(j);
                            allPagelist.get(j).setPic("");//设置图片地址为空
                            allPagelist.get(j).setIsContent(false);
                            allPagelist.get(j).setPic_note("");
                            // The loop stops at the first page whose id equals pid, so only pages
                            // up to and including the match are reset; later pages keep the pic,
                            // note and content flag the server sent.
                            if (allPagelist.get(j).getId().equals(pid)) {
                                t = j;
                                break;
                            }
                            // Only reached on the last index without a match, so this keeps t at
                            // -1; a match on the last page breaks out first and never gets here.
                            if (j == (allPagelist.size() - 1)) {
                                t = -1;//没找到
                            }
                        }
                        if (t != -1) {//找到了
                            getmuluData(t);
                            initYeMaDialog();
                        } else {
                            li_tool_close.setVisibility(View.GONE);
                            li_tool_open.setVisibility(View.GONE);
                            final AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu_single)
                                    .setText(R.id.buyactivity_sure, "知道了")
                                    .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                                    .show();
                            dialog.setCancelable(false);
                            dialog.setOnClickListener(R.id.buyactivity_sure, (v) -> {
                                dialog.dismiss();
                                finish();
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }




    private void initTopAndBottom(int pos) {
        // Playback is stopped before switching pages so audio from the previous page does not
        // carry over.
        StopAll();
        positionNow = pos;
        mDataAdapter.setpage(pos);
        mDataAdapter.alreadyFlicker = false;
        cid = allPagelist.get(pos).getClass_id();
        pid = allPagelist.get(pos).getId();
        // Page content is fetched only once; after a successful load partdata is cached on the
        // page bean and reused on revisits.
        if (allPagelist.get(pos).getPartdata() == null) {//如果没请求
            // Message 19 is posted two seconds after the request starts; message 18 is also sent
            // on every failure path of the request.
            handler.sendEmptyMessageDelayed(19, 2000);
            initDataByallpage(pid, pos);
        } else {
            mDataAdapter.showerror = true;
            ll_nonetempty.setVisibility(View.GONE);
            setStatusBar_mainColor();
            bannerContainer.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            setMyTitle();
            handler.sendEmptyMessage(3);
            if ("0".equals(allPagelist.get(pos).getPartdata().getIs_buy_button())) {
                buy_book.setVisibility(View.VISIBLE);
            } else {
                buy_book.setVisibility(View.INVISIBLE);
            }

            unit_name = allPagelist.get(pos).getPartdata().getUnit_name();
            ke_name = allPagelist.get(pos).getPartdata().getClass_name();
            tv_home_title.setText(unit_name + "-" + ke_name);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Pages flagged with is_login 1 go through a login check instead of binding audio
            // straight away.
            if (allPagelist.get(pos).getPartdata().getIs_login() == 1) {
                checkLogin(pos);
            } else {
                // A page that failed to load earlier is redrawn before its audio list is set
                // again.
                if (((AllPageDataBean.DataBean) mDataAdapter.getDataList().get(pos)).isLoadError()) {
                    mDataAdapter.notifyItemChanged(pos);
                }
                mDataAdapter.setSongInfoList(allPagelist.get(pos).getPartdata(), pos);
            }
        }

        // Null tool data means the tools have not been requested yet; a non-null empty list means
        // they were requested and there are none, so the title bar is shown instead.
        if (allPagelist.get(pos).getTooldata() == null) {
            // The "dx" build never requests the top tool bar and always shows the plain title.
            if (!("dx").equals(getString(R.string.app_name_s))) {
                initTopTool(pid, allPagelist.get(pos).getClass_id(), pos);
            } else {
                re_recycle_top.setVisibility(View.GONE);
                re_title_top.setVisibility(View.VISIBLE);
            }
        } else if (allPagelist.get(pos).getTooldata() != null && allPagelist.get(pos).getTooldata().size() > 0) {
            re_recycle_top.setVisibility(View.VISIBLE);
            re_title_top.setVisibility(View.GONE);
            jumplist = allPagelist.get(pos).getTooldata();
            jumpDataAdapter.setData(jumplist);
            jumpDataAdapter.notifyDataSetChanged();
        } else {
            re_recycle_top.setVisibility(View.GONE);
            re_title_top.setVisibility(View.VISIBLE);
        }

        // The permission check runs on the first call and again once page_number reaches 5, after
        // which the count starts over at 0.
        if (page_number == 0 || page_number >= 5) {//隔五次调用下
            checkAndRequestPermission();
            if (page_number >= 5) {
                page_number = 0;
            }
        }
    }

    private void initDataByallpage(String pid, int num) {
        RecordOfMulu(cid);
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        // Only the "dx" build sends the locally stored book id with the content request.
        if ("dx".equals(getString(R.string.app_name_s))) {
            params.put("bookid_self", SharepUtils.getString_info(this, "main_1_bookid"));
        }
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        String url = NetConfig.CONTENT_NOTEPIC;
        GetBuilder tag = OkHttpUtils.get().url(url).tag(getLocalClassName());
        tag.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                mDataAdapter.showerror = false;
                if (call.isCanceled()) {
                } else {
                    OkHttpUtils.getInstance().cancelTag(getLocalClassName());
                    isFinish = true;
                    bannerContainer.setVisibility(View.INVISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    bottom.setVisibility(View.INVISIBLE);
                    againtype = 2;
                    if (!Util.isConnect(Reading2ContentActivity.this)) {
                        ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                    }
                    ll_nonetempty.setVisibility(View.VISIBLE);
                    setStatusBar();
                    handler.sendEmptyMessage(18);
                    exit_fudu();
                }

            }

            @Override
            public void onResponse(String string, int i) {
                NotePicContentBean notePicContentBean = new Gson().fromJson(string, NotePicContentBean.class);
                int code = notePicContentBean.getCode();
                String msg = notePicContentBean.getMsg();
                // showerror is true after any response and false after a network error.
                mDataAdapter.showerror = true;
                ll_nonetempty.setVisibility(View.GONE);
                setStatusBar_mainColor();
                bannerContainer.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (code == 2000) {
                    // The view was hidden just above, so this check never finds it visible.
                    if (ll_nonetempty.getVisibility() == View.VISIBLE) {
                        ll_nonetempty.setVisibility(View.GONE);
                    }
                    // The page is marked as loaded before downloadGif finishes, while the title,
                    // buy button and audio list are only set in its callback.
                    allPagelist.get(num).setIsContent(true);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    NotePicContentBean.Data data = notePicContentBean.getData();
                    // With a null hotspot list the data is stored unchanged and no filtering is
                    // done.
                    if (data.getPic_part() != null) {
                        List<NotePicContentBean.Data.Pic_part> pic_parts = new ArrayList<>();
                        for (NotePicContentBean.Data.Pic_part pic_part : data.getPic_part()) {
                            // Hotspots with no audio are dropped, so only points that can be read
                            // aloud reach the adapter.
                            if (pic_part.getAudiooss() == null || pic_part.getAudiooss().isEmpty()) {//过滤无声点读
                            } else {
                                pic_parts.add(pic_part);
                            }
                        }
                        data.setPic_part(pic_parts);
                    }
                    allPagelist.get(num).setPartdata(data);
                    allPagelist.get(num).setPic_main_id(data.getPic_main_id());
                    allPagelist.get(num).setPic(data.getPic());
                    allPagelist.get(num).setPic_note(data.getPic_note());
                    allPagelist.get(num).setAdd_page(data.getAdd_page());
                    allPagelist.get(num).setShowToast(false);
                    downloadGif(num, () -> {
                        book_name = data.getEdition();
                        unit_name = data.getUnit_name();
                        ke_name = data.getClass_name();
                        String s = unit_name + "-" + ke_name;
                        tv_home_title.setText(s);
                        String grade = notePicContentBean.getData().getGrade();
                        String ceci = notePicContentBean.getData().getCeci();
                        subject = notePicContentBean.getData().getSubject();
                        String edition = notePicContentBean.getData().getEdition();
                        title = grade + ceci + subject + edition;
                        // positionNow is refreshed rather than num, so if the user moved to
                        // another page while the request ran, the current page is redrawn while
                        // the data still goes to num.
                        mDataAdapter.notifyItemChanged(positionNow);
                        if ("0".equals(notePicContentBean.getData().getIs_buy_button())) {
                            buy_book.setVisibility(View.VISIBLE);
                        } else {
                            buy_book.setVisibility(View.INVISIBLE);
                        }
                        mDataAdapter.setSongInfoList(data, num);
                        setMyTitle();
                        handler.sendEmptyMessage(3);
                    });
                } else if (code == 2005) {
                    handler.sendEmptyMessage(18);
                } else if (code == 2099) {//token过期
                    handler.sendEmptyMessage(18);
                    homeUnitNewBean.getData().setHasbuy("0");

                    jumpToPosition(gratis);
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog();
                } else {
                    handler.sendEmptyMessage(18);
                    // With no data an inline message replaces the content and the retry button is
                    // hidden; with data the message is only shown as a toast.
                    if (notePicContentBean.getData() == null) {
                        ll_emptycontent.setVisibility(View.VISIBLE);
                        TextView textView = findViewById(R.id.tv_loading);
                        textView.setText(msg);
                        Button button = findViewById(R.id.bt_main_again);
                        button.setVisibility(View.INVISIBLE);
                    } else {
                        ToastUtil.showShort(getApplicationContext(), msg);
                    }

                }
            }
        });
    }

}
