/*
 * Shows the units of the book whose id arrives in the "bid" extra and adds an ad footer below the
 * list. onCreate runs initView, which sets result 1, builds the list and inflates the ad layout
 * with no parent, then initData. initData sends an analytics event built from the map that
 * ReciteSelectCeCiActivity cached, then calls go. go fetches the units; a usable response fills
 * the adapter and posts message 1, whose handler sets the adapter again, adds the ad footer and
 * calls checkAndRequestPermission. That method and onRestart both run hideAd, which removes the
 * footer for VIP users or when the "vip_config" setting is not "1".
 */
package com.jalririo.yingyudiandu.speech;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.speech.adapter.ReciteSelectUnitAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteUnitBean;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ReciteSelectUnitActivity extends ShareBaseActivity {

    private LRecyclerView recyclerviewMain;
    private LRecyclerViewAdapter lRecyclerviewAdapter;
    private List<ReciteUnitBean.DataBean.ListBean> list;
    private ReciteSelectUnitAdapter mAdapter;
    private View mEmptyView;
    private TextView tvEmptyContent;
    private TextView tvHomeTitle;
    private ProgressBar progressbar;
    private RelativeLayout reUnitRecite;
    private MultiStatePageManager multiStatePageManager;
    private TextView select;
    /**
     * Lives inside the inflated adView, not in the activity layout; AdShow loads the banner into
     * it.
     */
    ViewGroup bannerContainer;
    private RelativeLayout reAds;
    private LinearLayout liHomeMainDivider;
    /**
     * Inflated with a null parent, so it appears only once the handler adds it as the list footer.
     */
    private RelativeLayout adView;
    private LinearLayout liHomeMainTop;
    private RelativeLayout reAdsClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_my_books);
        MyApplication.getInstance().addActivity_recite(this);
        initView();
        initData();
    }

    private void checkAndRequestPermission() {
        // hideAd has already removed the footer when it returns true.
        if (hideAd()) {
            return;
        }
        // The flag defaults to true. When it is false, no ad is requested, but the footer stays
        // attached with its top strip invisible and its close button gone.
        if (!SharepUtils.getBoolean(mContext, "app_beisong_bottom", true)) {
            return;
        }
        AdShow adShow = new AdShow();
        adShow.addAd(bannerContainer, mContext, "app_beisong_bottom", new AdShow.GetAdListener() {
            @Override
            public void result() {
                // An ad loaded: shows the close button and the top strip and gives the section a
                // white background.
                reAdsClose.setVisibility(View.VISIBLE);
                liHomeMainTop.setVisibility(View.VISIBLE);
                reAds.setBackgroundColor(getResources().getColor(R.color.white));
            }

            @Override
            public void fail() {
                // Hides the section and makes its background transparent; the close button keeps
                // the state it had, which is GONE from initView.
                reAds.setVisibility(View.GONE);
                reAds.setBackgroundColor(Color.parseColor("#00ffffff"));
            }

            @Override
            public void gone() {
                // Like fail, but also hides the close button.
                reAdsClose.setVisibility(View.GONE);
                reAds.setVisibility(View.GONE);
                reAds.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
        });
    }

    private void initView() {
        recyclerviewMain = findViewById(R.id.lrv_books);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        mEmptyView = findViewById(R.id.empty_view);
        tvEmptyContent = findViewById(R.id.tv_empty_content);
        // Stores "1" under "mybook". setResult(1) is what ReciteSelectCeCiActivity forwards from
        // its onActivityResult.
        SharepUtils.setString_info(mContext, "1", "mybook");
        setResult(1);
        reUnitRecite = findViewById(R.id.re_unit_recite);
        tvHomeTitle = findViewById(R.id.tv_home_title);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(view -> MyApplication.getInstance().exit_recite());
        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        iv_top_home_share.setOnClickListener(v -> {
            initSharePopupWindow(reUnitRecite, "我正在使用【点读君】背诵课文，你也来试试吧！", 2);
        });
        select = findViewById(R.id.select);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        recyclerviewMain.setLayoutManager(new LinearLayoutManager(ReciteSelectUnitActivity.this));
        mAdapter = new ReciteSelectUnitAdapter(ReciteSelectUnitActivity.this);
        lRecyclerviewAdapter = new LRecyclerViewAdapter(mAdapter);
        recyclerviewMain.setAdapter(lRecyclerviewAdapter);
        recyclerviewMain.setPullRefreshEnabled(false);
        recyclerviewMain.setLoadMoreEnabled(false);
        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common_white, null);
        bannerContainer = adView.findViewById(R.id.bannerContainer);
        reAds = adView.findViewById(R.id.re_ads);
        liHomeMainDivider = adView.findViewById(R.id.li_homemain_divider);
        reAdsClose = adView.findViewById(R.id.re_ads_close);
        liHomeMainTop = adView.findViewById(R.id.li_homemain_top);
        // The top strip and the close button stay hidden until AdShow reports a loaded ad.
        liHomeMainTop.setVisibility(View.INVISIBLE);
        reAdsClose.setVisibility(View.GONE);
        // Closing removes the whole footer, not just the button; fast clicks are ignored.
        reAdsClose.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) {
                reAdsClose.setVisibility(View.GONE);
                lRecyclerviewAdapter.removeFooterView();
            }
        });
        progressbar = findViewById(R.id.progressbar);
    }

    private void initData() {
        list = new ArrayList<>();
        Intent from = getIntent();
        String bid = from.getStringExtra("bid");
        String laiyuan = from.getStringExtra("laiyuan");
        // The cached JSON is written by ReciteSelectCeCiActivity just before it starts this
        // screen. If it is missing or empty, no analytics event is sent.
        String youmengJson = ACache.get(mContext).getAsString("beisong_youmengJson");
        if (StringUtils.isNotEmpty(youmengJson)) {
            Gson gson = new Gson();
            // Gson parses it into a plain map, and the raw cast lets the code add the "laiyuan"
            // extra as "LaiYuan" before sending the "BeiSong" event.
            Map<String, String> map = gson.fromJson(youmengJson, Map.class);
            map.put("LaiYuan", laiyuan);
            MobclickAgent.onEventObject(mContext, "BeiSong", (Map) map);
        }
        go(bid);
    }

    /**
     * Hides the select control and shows the empty view with a placeholder message in place of the
     * list.
     */
    private void error() {
        select.setVisibility(View.GONE);
        recyclerviewMain.setEmptyView(mEmptyView);
        tvEmptyContent.setText("内容正在制作中");
    }

    private void go(String bid) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("bid", bid);
        hashMap.put("uid", SharepUtils.getUserUSER_ID(this));
        hashMap.put("key", SharepUtils.getUserUSER_KEY(this));
        final String url = NetConfig.RECITE_UNIT_LIST;
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        // Same 8000 ms connect and read timeouts as the book list request.
        getBuilder.params(hashMap).build().connTimeOut(8000).readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressbar.setVisibility(View.INVISIBLE);
                        // Shows the error page; retry shows the spinner and calls go again with
                        // the same bid, and finish closes the screen.
                        multiStatePageManager.error();
                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            progressbar.setVisibility(View.VISIBLE);
                            go(bid);
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            progressbar.setVisibility(View.INVISIBLE);
                            multiStatePageManager.success();
                            setStatusBar_mainColor();
                            ReciteUnitBean JSONBean = new Gson().fromJson(response, ReciteUnitBean.class);
                            // With code 2000 the title is always set. A null list shows the empty
                            // view and returns before the message is posted, so no ad footer is
                            // added. A code other than 2000 leaves the adapter unchanged but still
                            // posts the message, so the footer is added.
                            if (JSONBean.getCode() == 2000) {
                                list = JSONBean.getData().getList();
                                String top_title = JSONBean.getData().getTop_title();
                                tvHomeTitle.setText(top_title);
                                if (list == null) {
                                    error();
                                    return;
                                }
                                // Clearing first keeps a repeated go call from adding the units
                                // twice.
                                mAdapter.clear();
                                mAdapter.addAll(list);
                            }
                            recyclerviewMain.post(() -> {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            });
                        } catch (Exception e) {
                            // Any parse or null failure shows the empty view, and the message is
                            // not posted.
                            error();
                        }
                    }
                });
    }

    /**
     * Built during field setup, so it is bound to the looper of the thread that creates the
     * activity, which is the main thread, so handleMessage can touch views.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                recyclerviewMain.setAdapter(lRecyclerviewAdapter);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liHomeMainDivider.getLayoutParams();
                // 60 is a raw pixel value, since layout params are in pixels; it is not scaled by
                // screen density.
                layoutParams.topMargin = 60;
                liHomeMainDivider.setLayoutParams(layoutParams);
                // The footer is added before the check, so checkAndRequestPermission can remove it
                // straight away through hideAd.
                lRecyclerviewAdapter.addFooterView(adView);
                checkAndRequestPermission();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops a queued message 1 so the footer and ad are not set up after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs the VIP check again when the user returns, so a changed status hides the footer;
        // notifyDataSetChanged then rebinds the unit rows.
        hideAd();
        mAdapter.notifyDataSetChanged();
    }

    private boolean hideAd() {
        // Ads are hidden when judgeSVipInfo is true or getUserIsVip equals "0". Otherwise they
        // show only if "vip_config" is "1". For example, a user with no SVIP, getUserIsVip "1" and
        // vip_config "0" gets the footer removed and a return value of true. The method returns
        // false only in the case where vip_config is "1".
        if (GetSVipInfo.judgeSVipInfo(mContext) || "0".equals(SharepUtils.getUserIsVip(this))) {
            reAds.setVisibility(View.GONE);
            lRecyclerviewAdapter.removeFooterView();
            return true;
        } else {
            String vip_config = SharepUtils.getString_info(this, "vip_config");
            if ("1".equals(vip_config)) {
                reAds.setVisibility(View.VISIBLE);
            } else {
                reAds.setVisibility(View.GONE);
                lRecyclerviewAdapter.removeFooterView();
                return true;
            }
            return false;
        }
    }

}
