/*
 * Shows a two-column grid of ReciteGradeBean entries fetched from a web service and opens
 * CepingSelectCeCiActivity for the tapped entry. A banner ad can sit in a footer below the grid.
 * onCreate reads an optional title, builds the views, sends the request and then wires the
 * listeners. When a response arrives, the grid's height is measured after layout and a message
 * goes to the main-thread handler, which re-attaches the adapter, may shift the banner, adds the
 * ad footer and then tries to load the ad. hideAd decides from stored VIP flags whether ads are
 * skipped, and it runs again on restart.
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.speech.adapter.ReciteMainAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteGradeBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CepingMainActivity extends ShareBaseActivity {
    private LRecyclerView mRecyclerView;
    private ReciteMainAdapter mDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ImageView tv_web_off, iv_top_home_share;
    private View mEmptyView;
    private TextView tv_home_title, tv_empty_content;
    private Toolbar toolbar;
    private List<ReciteGradeBean.DataBean> list;
    private String title = "同步训练";
    private RelativeLayout adView, re_ads, re_ads_close;
    ViewGroup bannerContainer;
    private LinearLayout re_main_recite;
    private int lrc_height, r_height;
    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread, so
     * view changes are allowed here; message 1 is sent only from the post in getdata.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // When r_height is below lrc_height, the banner is pushed down by the gap minus
                // 110 pixels; for example, lrc_height 1200 and r_height 1000 give a top margin of
                // 90.
                if ((r_height - lrc_height) < 0) {
                    mRecyclerView.setAdapter(mLRecyclerViewAdapter);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
                    lp.topMargin = lrc_height - r_height - 110;
                    bannerContainer.setLayoutParams(lp);
                } else {
                    mRecyclerView.setAdapter(mLRecyclerViewAdapter);
                }
                // The footer view holds bannerContainer, so it is added before the ad is loaded
                // into that container on the next line.
                mLRecyclerViewAdapter.addFooterView(adView);
                CepingMainActivity.this.checkAndRequestPermission();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_listview_back);
        Bundle b = getIntent().getExtras();
        // With no extras, or no "title" key, the default title is kept.
        if (b != null) {
            if (b.containsKey("title")) {
                title = b.getString("title");
            }
        }
        // Registers the activity with the application instance; the close button later calls
        // exit_recite on that same instance.
        MyApplication.getInstance().addActivity_recite(this);
        // Order matters: getdata and Listner use the recycler view, adapters and buttons that
        // initView creates.
        initView();
        getdata();
        Listner();
    }

    /**
     * Skips loading when hideAd reports an exemption, or when the stored "app_pingce_bottom"
     * switch is false (it is true when unset). On success the callbacks show the ad area and close
     * button on white. On failure, or when the ad reports gone, they hide the area and make its
     * background transparent.
     */
    private void checkAndRequestPermission() {
        if (hideAd()) {
            return;
        }
        boolean app_listening_top_list = SharepUtils.getBoolean(mContext, "app_pingce_bottom", true);
        if (!app_listening_top_list) {
            return;
        }
        new AdShow().addAd(bannerContainer, mContext, "app_pingce_bottom", new AdShow.GetAdListener() {
            @Override
            public void result() {
                re_ads.setVisibility(View.VISIBLE);
                re_ads_close.setVisibility(View.VISIBLE);
                re_ads.setBackgroundColor(getResources().getColor(R.color.white));
            }

            @Override
            public void fail() {
                re_ads.setVisibility(View.GONE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
            }

            @Override
            public void gone() {
                re_ads_close.setVisibility(View.GONE);
                re_ads.setVisibility(View.GONE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
        });
    }

    /**
     * @function: init View
     */
    private void initView() {
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        re_main_recite = (LinearLayout) findViewById(R.id.li_main_list);
        tv_home_title.setText(title);
        mDataAdapter = new ReciteMainAdapter(this);
        // The wrapper adapter allows a footer to be added to and removed from the grid;
        // mDataAdapter keeps the actual items.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        iv_top_home_share = (ImageView) findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        tv_web_off.setVisibility(View.VISIBLE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(v -> finish());
        mEmptyView = findViewById(R.id.empty_view);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        // Inflated with no parent, so the ad layout shows only once handleMessage adds it as a
        // footer.
        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common, null);
        re_ads = adView.findViewById(R.id.re_ads);
        re_ads_close = adView.findViewById(R.id.re_ads_close);
        // The close button stays hidden until an ad loads, when the result callback shows it.
        re_ads_close.setVisibility(View.GONE);
        re_ads_close.setOnClickListener(view -> {
            // Acts only when SystemUtil.isFastClick returns true; it then hides the ad area and
            // drops the whole footer.
            if (SystemUtil.isFastClick()) {
                re_ads.setVisibility(View.GONE);
                mLRecyclerViewAdapter.removeFooterView();
            }
        });
        bannerContainer = (ViewGroup) adView.findViewById(R.id.bannerContainer);
        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        // Two columns per row; pull refresh and load-more are turned off below, so the list is
        // filled only once, by getdata.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);

    }

    /**
     * @function: shows the error text in the empty view
     */
    private void Error(String error) {
        // The empty view appears only while the grid has no items, and it carries the given
        // message.
        mRecyclerView.setEmptyView(mEmptyView);
        tv_empty_content.setText(error);
    }

    /**
     * @function: from the webservice get the data
     */
    private void getdata() {
        // list is reset before the request; item clicks index into it, so it must hold the same
        // items passed to mDataAdapter.
        list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        // The user id and key come from stored preferences and are sent as query parameters
        // together with a fixed "1" entry.
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        map.put("key", SharepUtils.getUserUSER_KEY(this));
        map.put("1", "1");

        String url = NetConfig.LISTEN_GRADE_LIST;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get()
                .url(url)
                .params(map)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only the empty-view message is set; no height is
                        // measured and no ad is loaded.
                        Error("网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            ReciteGradeBean mode = (new Gson()).fromJson(response, ReciteGradeBean.class);

                            // Only code 2000 fills the grid; any other code shows a placeholder
                            // message, but the measuring step below still runs.
                            if (mode.getCode() == 2000) {
                                list = mode.getData();
                                mDataAdapter.addAll(list);
                            } else {
                                Error("内容上传中，敬请期待~");
                            }
                            // Posting defers the measurement until after layout, so getHeight
                            // returns the laid-out grid height rather than 0.
                            mRecyclerView.post(() -> {
                                r_height = mRecyclerView.getHeight();
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult call in Listner; a result of 1
        // re-attaches the adapter, which makes the grid bind its items again.
        if (requestCode == 1 && resultCode == 1) {
            mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serves the close icon, which calls exit_recite, and the share icon, which opens the share
     * popup anchored on the main layout.
     */
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_web_off: {
                    MyApplication.getInstance().exit_recite();
                    break;
                }
                case R.id.iv_top_home_share: {
                    initSharePopupWindow(re_main_recite);
                    break;
                }
            }
        }

    }

    /**
     * item listener
     */
    private void Listner() {
        MyListener listener = new MyListener();
        tv_web_off.setOnClickListener(listener);
        iv_top_home_share.setOnClickListener(listener);
        // position indexes list, so a click before data arrives has no entry to read; gid is
        // passed as a string extra and name as the title.
        mLRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(this, CepingSelectCeCiActivity.class);
            String title = list.get(position).getName();
            intent.putExtra("grade", "" + list.get(position).getGid());
            intent.putExtra("name", title);

            startActivityForResult(intent, 1);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Drops any pending message 1 so that handleMessage cannot touch views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Ads are hidden for an SVIP user or when the stored is-VIP value is "0"; otherwise they are
     * shown only when vip_config is "1". Because it also sets re_ads visibility, it needs initView
     * to have run first.
     */
    private boolean hideAd() {
        boolean hideAd;
        //判断是否svip
        if (GetSVipInfo.judgeSVipInfo(mContext) || "0".equals(SharepUtils.getUserIsVip(this))) {
            hideAd = true;
        } else {
            hideAd = false;
            String vipConfig = SharepUtils.getString_info(this, "vip_config");
            if ("1".equals(vipConfig)) {
                hideAd = false;
            } else {
                hideAd = true;
            }
        }
        if (hideAd) {
            re_ads.setVisibility(View.GONE);

        } else {
            re_ads.setVisibility(View.VISIBLE);
        }
        return hideAd;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-checks the stored flags whenever the activity comes back, so the ad area matches
        // their current values.
        hideAd();
    }
}
