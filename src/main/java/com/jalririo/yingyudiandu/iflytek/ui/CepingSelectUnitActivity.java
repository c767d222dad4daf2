/*
 * Shows the units of one textbook volume, opened from CepingSelectCeCiActivity with the book id,
 * volume title and display name as extras. onCreate reads the extras and builds the list and
 * footer views, then Go requests the unit list. A successful response fills CepingUnitAdapter and,
 * once the list has been laid out, sends message 1 to MyHandler, which adds the ad footer and
 * calls checkAndRequestPermission. The handler sits in a static field assigned at the end of
 * onCreate and is cleared of messages in onDestroy. Failures leave the list empty with an empty
 * view carrying the server error text.
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.englishreading.adapter.CepingUnitAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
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
 * 选择单元
 */

public class CepingSelectUnitActivity extends ShareBaseActivity {

    /**
     * Empty-state view that Error hands to the list; tv_empty_content inside it carries the
     * message.
     */
    private View mEmptyView;
    private RelativeLayout re_ads;
    /**
     * Book id from the "bid" extra; it is the only argument passed to Go.
     */
    private String bid;
    private LRecyclerView recylcerview_main;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * 空数据提示
     */
    private TextView tv_empty_content;
    /**
     * 标题
     */
    private TextView tv_home_title;
    private CepingUnitAdapter madapter;
    /**
     * Units from the latest successful response, replaced whole each time.
     */
    private List<HomeUnitNewBean.Data.List1> list;

    private ProgressBar progressbar;
    private RelativeLayout lrc;
    ViewGroup bannerContainer;
    private LinearLayout li_homemain_divider;
    private RelativeLayout adView;
    NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private RelativeLayout re_ads_close;
    private LinearLayout li_homemain_top;
    /**
     * Volume title from the "title" extra, appended to name to form the toolbar title.
     */
    private String title;
    private Toolbar toolbar;
    private ImageView tv_web_off;
    private RelativeLayout re_unit_recite;
    private ImageView iv_top_home_share;
    private String name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_my_books);
        // Joins the group of recite screens, so exit_recite also closes this one.
        MyApplication.getInstance().addActivity_recite( this);
        Intent intent = getIntent();
        bid = intent.getStringExtra("bid");
        title = intent.getStringExtra("title");
        name = intent.getStringExtra("name");
        initView();
        initData();
        listener();
        // Assigned after initData has started the request; the handler is used by the success
        // callback through the post in Go.
        handler = new MyHandler();
    }

    private void listener() {
        MyListener myListener=new MyListener();
        iv_top_home_share.setOnClickListener(myListener);
    }

    /**
     * 加载底部广告
     */
    private void checkAndRequestPermission() {
        // Returns early when hideAd reports that ads are off; hideAd has already hidden re_ads.
        if(hideAd()){
            return;
        }
        boolean app_kaiping_bottom = SharepUtils.getBoolean(mContext, "app_pingce_bottom", true);
        if(!app_kaiping_bottom){
            return;
        }
       // The banner renders into bannerContainer under the "app_pingce_bottom" key, the same key
       // the volume screen uses.
       new AdShow().addAd(bannerContainer, mContext, "app_pingce_bottom", new AdShow.GetAdListener() {
           @Override
           public void result() {
               // On success re_ads is shown, along with the close button and top row that initView
               // left gone or invisible.
               re_ads.setVisibility(View.VISIBLE);
               re_ads_close.setVisibility(View.VISIBLE);
               li_homemain_top.setVisibility(View.VISIBLE);
           }

           @Override
           public void fail() {
               // On fail only re_ads is hidden; the footer stays attached, unlike on the volume
               // screen.
               re_ads.setVisibility(View.GONE);
           }

           @Override
           public void gone() {
               re_ads_close.setVisibility(View.GONE);
               re_ads.setVisibility(View.GONE);
               // A fully transparent colour clears the holder's background after the banner goes
               // away.
               re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
           }
       });
    }

    private void initView() {
        // Result 1 is set before any data loads, so returning to CepingSelectCeCiActivity passes
        // 1, which that screen forwards to its own caller.
        setResult(1);
        mEmptyView = findViewById(R.id.empty_view);
        tv_empty_content = findViewById(R.id.tv_empty_content);

        tv_web_off=findViewById(R.id.tv_web_off);
        iv_top_home_share=findViewById(R.id.iv_top_home_share);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_top_home_share.setVisibility(View.VISIBLE);
        tv_home_title=findViewById(R.id.tv_home_title);

        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // The title is name followed directly by title with no separator; a missing extra shows as
        // "null" through string concatenation.
        tv_home_title.setText(name+title);
        setSupportActionBar(toolbar);

        // Both the close icon and the back arrow call exit_recite, so leaving here also closes the
        // volume screen and every other registered recite screen.
        tv_web_off.setOnClickListener(v->{
            MyApplication.getInstance().exit_recite();
        });
        toolbar.setNavigationOnClickListener(v->{
            MyApplication.getInstance().exit_recite();
        });

        recylcerview_main = findViewById(R.id.lrv_books);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recylcerview_main.setLayoutManager(layoutManager);
        lrc = findViewById(R.id.lrc);
        re_unit_recite = findViewById(R.id.re_unit_recite);
        // Records lrc's height once it has been laid out.
        lrc.post(() -> {
            lrc_height = lrc.getHeight();
        });

        madapter = new CepingUnitAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(madapter);
        recylcerview_main.setAdapter(mLRecyclerViewAdapter);
        recylcerview_main.setPullRefreshEnabled(false);
        recylcerview_main.setLoadMoreEnabled(false);

        // Inflated with no parent so it can become the list footer later; the ad fields below
        // refer to views inside it.
        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common_white, null);
        bannerContainer = adView.findViewById(R.id.bannerContainer);
        re_ads=adView.findViewById(R.id.re_ads);
        li_homemain_divider=adView.findViewById(R.id.li_homemain_divider);
        re_ads_close = adView.findViewById(R.id.re_ads_close);
        li_homemain_top=adView.findViewById(R.id.li_homemain_top);
        li_homemain_top.setVisibility(View.INVISIBLE);
        re_ads_close.setVisibility(View.GONE);
        re_ads_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick gates the close action, and the footer is removed from the list as
                // well as hidden.
                if (SystemUtil.isFastClick()) {
                    re_ads.setVisibility(View.GONE);
                    mLRecyclerViewAdapter.removeFooterView();
                }
            }
        });
        // The spinner stays visible until a response or Error hides it.
        progressbar = findViewById(R.id.progressbar);
    }

    private void initData() {
        list = new ArrayList<>();
        Go(bid);
    }

    /**
     * 加载出错
     */
    private void Error(String msg) {
        // setEmptyView lets the list show mEmptyView while it holds no items, and the spinner is
        // hidden as well.
        recylcerview_main.setEmptyView(mEmptyView);
        tv_empty_content.setText(msg);
        progressbar.setVisibility(View.INVISIBLE);

    }

    private int lrc_height;

    private void Go(String bookid) {
        Map<String, String> parms = new HashMap<>();
        parms.put("bid", bookid);
        // The extra "bookid_self" parameter, read from the "main_1_bookid" preference, is sent
        // only when the app_name_s string resource equals "dx".
        if("dx".equals(getString(R.string.app_name_s))){
            parms.put("bookid_self", SharepUtils.getString_info(this, "main_1_bookid"));
        }
        parms.put("uid", SharepUtils.getUserUSER_ID(this));
        parms.put("key", SharepUtils.getUserUSER_KEY(this));
        String url = NetConfig.HOME_UNIT_NEW;
        OkHttpUtils.get().url(url)
                .params(parms)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure ends in Error with the generic server error text; this screen
                // offers no retry.
                Error(getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    HomeUnitNewBean userInfoBean = new Gson().fromJson(response, HomeUnitNewBean.class);
                    if (userInfoBean.getCode() == 2000) {
                        // Only code 2000 counts. The whole data object goes to setData, then clear
                        // and addAll leave only this response's units in the adapter. For any
                        // other code the list stays empty with no empty view set, yet the footer
                        // is still added.
                        list = userInfoBean.getData().getList();

                        madapter.setData(userInfoBean.getData());
                        madapter.clear();
                        madapter.addAll(list);

                    }
                    progressbar.setVisibility(View.INVISIBLE);
                    // Posting waits for the list's layout, records its height in r_height, then
                    // lets message 1 attach the footer. An exception from parsing or from null
                    // data skips this and goes to Error.
                    recylcerview_main.post(() -> {
                        r_height = recylcerview_main.getHeight();
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    });
                } catch (Exception e) {
                    Error(getResources().getString(R.string.server_error));
                }

            }

        });

    }


    private int r_height;
    /**
     * Being static, the field is shared by all instances; each onCreate replaces it, and onDestroy
     * clears the messages of whichever handler is current.
     */
    private static MyHandler handler;

    /**
     * Created without a looper argument, so it binds to the thread running onCreate, which for an
     * activity is the main thread.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    // The wrapper adapter is re-attached, the divider moved 60 px down and the
                    // footer added before the banner is requested, so the footer exists when the
                    // ad callbacks change it.
                    recylcerview_main.setAdapter(mLRecyclerViewAdapter);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) li_homemain_divider.getLayoutParams();
                    lp.topMargin = 60;
                    li_homemain_divider.setLayoutParams(lp);
                    mLRecyclerViewAdapter.addFooterView(adView);


                    checkAndRequestPermission();

                    break;

            }
        }
    }


    @Override
    protected void onDestroy() {
        // Removes a pending message 1 before the views go away.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 隐藏广告
     *
     * @return 广告是否被隐藏
     */
    private boolean hideAd() {

        // Ads stay on only if judgeSVipInfo is false, the stored vip flag is not "0", and
        // "vip_config" is "1". Otherwise re_ads is hidden and true is returned.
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
        // Re-runs the check when the screen comes back; it can hide the banner but does not load
        // one.
        hideAd();
    }

    class MyListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_top_home_share://分享
                    // The share popup is anchored to re_unit_recite.
                    initSharePopupWindow(re_unit_recite);
                    break;
            }
        }
    }


}
