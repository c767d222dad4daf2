/*
 * Shows a grid of textbook volumes for one grade, fetched from the server, and opens the unit list
 * of whichever volume the user taps. onCreate builds the views and wraps ReciteSelcetCeCiAdapter
 * in an LRecyclerViewAdapter, then InitData requests the list. A successful response fills the
 * inner adapter and, once the list has been laid out, sends message 1 to the handler. The handler
 * attaches the ad footer and calls checkAndRequestPermission, which uses hideAd to decide whether
 * a bottom banner is loaded at all. The activity registers itself with MyApplication so the close
 * icon can end the whole group of recite screens at once.
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.content.Intent;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.speech.adapter.ReciteSelcetCeCiAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteBookBean;
import com.jalririo.yingyudiandu.utils.LogU;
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

/**
 * 选择册次
 */
public class CepingSelectCeCiActivity extends ShareBaseActivity {


    /**
     * Holder of the banner inside the inflated footer layout; hideAd sets its visibility, and the
     * ad callbacks hide it when no banner is shown.
     */
    private RelativeLayout re_ads;
    /**
     * 标题
     */
    private TextView tv_home_title;
    /**
     * Pull refresh and load more are switched off in initView, so the list is filled only by
     * InitData's response.
     */
    private LRecyclerView recyclerView;
    /**
     * Wrapper around ciAdapter that adds footer support; item clicks and footer changes go through
     * it, while the data goes into ciAdapter.
     */
    private LRecyclerViewAdapter adapter;
    /**
     * 册次列表
     */
    private List<ReciteBookBean.DataBean> list;
    private ReciteSelcetCeCiAdapter ciAdapter;

    private ProgressBar progressbar;
    private ImageView tv_web_off;
    /**
     * Grade id from the "grade" extra, sent as the gid query parameter.
     */
    private String grade;
    /**
     * Display name from the "name" extra; shown as the title here and passed to the unit screen,
     * which puts it in front of the volume title.
     */
    private String name;
    private LinearLayout li_homemain_top;
    ViewGroup bannerContainer;
    private LinearLayout li_homemain_divider;
    /**
     * Footer inflated from the ad layout in initView; it is added to the list only after data
     * arrives, and removed when the banner fails, goes away or is closed by the user.
     */
    private RelativeLayout adView;
    private RelativeLayout re_ads_close;
    private MultiStatePageManager multiStatePageManager;
    private Toolbar toolbar;
    private ImageView iv_top_home_share;
    private RelativeLayout re_ceci_recite;

    //消息处理者
    private  final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is sent only from InitData's success path. The footer is added before the
            // banner is requested, so a failed or dismissed banner's removeFooterView has a footer
            // to remove; the divider is pushed 60 px down first.
            switch (msg.what) {
                case 1:
                    recyclerView.setAdapter(adapter);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) li_homemain_divider.getLayoutParams();
                    lp.topMargin = 60;
                    li_homemain_divider.setLayoutParams(lp);
                    adapter.addFooterView(adView);
                    checkAndRequestPermission();
                    break;
            }
        }
    };

    /**
     * 加载底部广告
     */
    private void checkAndRequestPermission() {
        // A true result means ads are off for this user; hideAd has already hidden re_ads, so
        // nothing is loaded.
        if(hideAd()){
            return;
        }
        // Preference flag under "app_pingce_bottom"; when it has never been saved it reads as
        // true, so the banner is tried unless the flag was stored as false.
        boolean app_kaiping_bottom = SharepUtils.getBoolean(mContext, "app_pingce_bottom", true);
        if(!app_kaiping_bottom){
            return;
        }
        AdShow adShow=new AdShow();
        // AdShow renders the banner into bannerContainer inside the footer, and the listener
        // adjusts the footer to the outcome.
        adShow.addAd(bannerContainer, mContext, "app_pingce_bottom", new AdShow.GetAdListener() {
            @Override
            public void result() {
                // When a banner is shown, the close button and top row that initView left gone or
                // invisible become visible, and the holder gets a white background.
                re_ads_close.setVisibility(View.VISIBLE);
                re_ads.setBackgroundColor(getResources().getColor(R.color.white));
                li_homemain_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail() {
                // With no banner the holder is hidden and the footer removed, so the grid does not
                // end in an empty ad block.
                re_ads_close.setVisibility(View.GONE);
                re_ads.setVisibility(View.GONE);
                adapter.removeFooterView();
            }

            @Override
            public void gone() {
                // Handled the same way as fail.
                re_ads_close.setVisibility(View.GONE);
                re_ads.setVisibility(View.GONE);
                adapter.removeFooterView();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_select_ce_ci);
        // Joins the application's group of recite screens, which exit_recite closes together.
        MyApplication.getInstance().addActivity_recite( this);
        // Order matters: initView creates the adapters and footer views that InitData's callbacks
        // and Listener's handlers use.
        initView();
        InitData();
        Listener();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the unit screen started by an item click. CepingSelectUnitActivity
        // sets result 1 in its initView, so a return of 1 from it is passed on to this screen's
        // caller, replacing the 0 set in InitData.
        if(requestCode==2&&resultCode==1){
            setResult(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void Listener() {
        MyListener myListener=new MyListener();
        iv_top_home_share.setOnClickListener(myListener);
        // i indexes ciAdapter's data list. The book id goes out as a string extra "bid", matching
        // the getStringExtra call on the unit screen.
        adapter.setOnItemClickListener((view, i) -> {//进入查看单元列表
            ReciteBookBean.DataBean d = ciAdapter.getDataList().get(i);
            Intent intent = new Intent(CepingSelectCeCiActivity.this, CepingSelectUnitActivity.class);
            intent.putExtra("bid", d.getBookid() + "");
            intent.putExtra("title", d.getTitle());
            intent.putExtra("name", name);
            startActivityForResult(intent, 2);
        });
        // Unlike the toolbar's back arrow, which finishes only this screen, this closes every
        // activity registered through addActivity_recite.
        tv_web_off.setOnClickListener(v->{//退出
            MyApplication.getInstance().exit_recite();
        });

    }

    /**
     * 获取册次列表
     */
    private void InitData() {
        list = new ArrayList<>();
        Intent intent = getIntent();
        // The result stays 0 unless onActivityResult sees a return of 1 from the unit screen.
        setResult(0);
        grade=intent.getStringExtra("grade");
        name=intent.getStringExtra("name");
        tv_home_title.setText(name);
        LogU.Le("gradegrade","grade="+grade);
        Map<String, String> parms = new HashMap<>();
        // The query carries the user id and key from preferences plus the grade, sent as a GET to
        // LISTEN_BOOK_LIST.
        parms.put("uid", SharepUtils.getUserUSER_ID(this));
        parms.put("key", SharepUtils.getUserUSER_KEY(this));
        parms.put("gid",grade);
        String url = NetConfig.LISTEN_BOOK_LIST;
        OkHttpUtils.get().url(url)
                .params(parms)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressbar.setVisibility(View.INVISIBLE);
                // On failure the multi-state error page replaces the content. Retry shows the
                // spinner and calls InitData again, which re-reads the intent and repeats the
                // request; the finish action closes the screen.
                multiStatePageManager.error();
                setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) ()->{
                    progressbar.setVisibility(View.VISIBLE);
                    InitData();
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) ()->{
                    finish();
                });

            }

            @Override
            public void onResponse(String response, int id) {
                // Any HTTP response switches back to the content view, even when the body's code
                // is not 2000; in that case the grid stays empty.
                multiStatePageManager.success();
                setStatusBar_mainColor();
                try{
                    ReciteBookBean userInfoBean = new Gson().fromJson(response, ReciteBookBean.class);
                    // Only code 2000 counts as data. For example, a body with code 2000 and three
                    // volumes adds three cells, while any other code adds none but still hides the
                    // spinner and adds the footer.
                    if (userInfoBean.getCode() == 2000) {
                        list = userInfoBean.getData();
                        ciAdapter.addAll(list);

                    }
                    progressbar.setVisibility(View.INVISIBLE);
                    // Posting to the list waits until it has been laid out before message 1
                    // attaches the footer. A parsing error lands in the catch instead, which skips
                    // the footer and the ad and leaves the spinner visible.
                    recyclerView.post(()->{
                        Message message=new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        });
    }

    private void initView() {
        progressbar=findViewById(R.id.progressbar);
        multiStatePageManager=MultiStatePageManager.inject(mContext);

        tv_web_off=findViewById(R.id.tv_web_off);
        iv_top_home_share=findViewById(R.id.iv_top_home_share);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_top_home_share.setVisibility(View.VISIBLE);
        tv_home_title=findViewById(R.id.tv_home_title);

        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.lrv_ceci);
        RecyclerView.LayoutManager layoutManager;
        // Tablets get five columns and phones three; for example, seven volumes fill rows of 3, 3
        // and 1 on a phone.
        if(SystemUtil.isTablet(mContext)){
            layoutManager =new GridLayoutManager(this, 5);
        }else {
            layoutManager =new GridLayoutManager(this, 3);
        }

        recyclerView.setLayoutManager(layoutManager);

        // Inflated without a parent so it can be added later as the list footer; the references
        // below point inside it, not into the activity layout.
        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common_white, null);
        bannerContainer = adView.findViewById(R.id.bannerContainer);
        re_ads=adView.findViewById(R.id.re_ads);
        li_homemain_divider=adView.findViewById(R.id.li_homemain_divider);
        re_ads_close = adView.findViewById(R.id.re_ads_close);
        li_homemain_top=adView.findViewById(R.id.li_homemain_top);
        // The top row stays invisible, keeping its space, until a banner loads; the close button
        // stays gone until then.
        li_homemain_top.setVisibility(View.INVISIBLE);
        re_ads_close.setVisibility(View.GONE);
        re_ads_close.setOnClickListener(v -> {
            // isFastClick gates the close action, and the footer is removed from the list, not
            // just hidden.
            if (SystemUtil.isFastClick()) {
                re_ads.setVisibility(View.GONE);
                adapter.removeFooterView();
            }
        });

        ciAdapter = new ReciteSelcetCeCiAdapter(this);
        adapter = new LRecyclerViewAdapter(ciAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        re_ceci_recite = findViewById(R.id.re_ceci_recite);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending message 1 so the handler does not touch views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 隐藏广告
     *
     * @return 广告是否被隐藏
     */
    private boolean hideAd() {

        // Ads are shown only when all three conditions hold: judgeSVipInfo reports false, the
        // stored vip flag is not "0", and the "vip_config" string is "1". Any other combination
        // hides re_ads and returns true.
        if (!GetSVipInfo.judgeSVipInfo(mContext) && !"0".equals(SharepUtils.getUserIsVip(this))) {
            if ("1".equals(SharepUtils.getString_info(this, "vip_config"))) {
                re_ads.setVisibility(View.VISIBLE);
                return false;
            }
        }
        re_ads.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-checks membership whenever the screen comes back; this can hide the banner but never
        // loads one.
        hideAd();
    }

    class MyListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_top_home_share://分享
                    // The share popup is anchored to re_ceci_recite.
                    initSharePopupWindow(re_ceci_recite);
                    break;
            }
        }
    }


}
