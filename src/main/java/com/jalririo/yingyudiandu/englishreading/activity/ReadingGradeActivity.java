/*
 * Lets the user pick a grade and volume from a three-column grid, with an optional banner ad as
 * the list footer. onCreate builds the views, and getdata then requests the grid items. Unless the
 * "yindao" flag in the "english_dian" preferences is already 1, getdata also sends a second
 * request whose response code decides that flag. After the grid response, a message with what 1
 * reaches the handler, which attaches the ad footer and calls checkAndRequestPermission to load
 * the banner. hideAd gates all ad work: it allows ads only when three VIP checks all hold, and
 * otherwise removes the footer.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.englishreading.adapter.GradeAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.HomeCeciBean;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ReadingGradeActivity extends BaseActivity {

    private ImageView tv_web_off;
    private TextView tv_home_title;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private GradeAdapter adapter;
    private List<HomeCeciBean.DataBean> list;


    /**
     * adView is the footer layout inflated in initView. bannerContainer, re_ads, re_ads_close,
     * li_homemain_top and li_homemain_divider are views found inside it.
     */
    private RelativeLayout adView;
    ViewGroup bannerContainer;
    private RelativeLayout re_ads, re_ads_close;
    private LinearLayout li_homemain_top;

    private LinearLayout li_homemain_divider;

    /**
     * Loads the banner into bannerContainer under the ad key "app_diandugrade_bottom". It returns
     * early when hideAd reports that ads are hidden, or when the boolean preference of the same
     * key is false; that preference counts as true when unset.
     */
    private void checkAndRequestPermission() {
        if (hideAd()) return;

        final boolean ad_switch = SharepUtils.getBoolean(mContext, "app_diandugrade_bottom", true);
        if (!ad_switch) return;
        new AdShow().addAd(bannerContainer, mContext, "app_diandugrade_bottom", new AdShow.GetAdListener() {
            @Override
            public void result() {
                // On a loaded ad, the wrapper, its close button and the top row become visible.
                // The top row has been INVISIBLE since initView.
                re_ads.setVisibility(View.VISIBLE);
                re_ads_close.setVisibility(View.VISIBLE);
                bannerContainer.setBackgroundColor(getResources().getColor(R.color.white));
                li_homemain_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail() {
                // fail and gone both hide the close button and wrapper and make the wrapper
                // transparent, but only while a footer is attached. The footer itself stays in the
                // adapter.
                if (mLRecyclerViewAdapter.getFooterViewsCount() != 0) {
                    re_ads_close.setVisibility(View.GONE);
                    re_ads.setVisibility(View.GONE);
                    re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
            }

            @Override
            public void gone() {
                if (mLRecyclerViewAdapter.getFooterViewsCount() != 0) {
                    re_ads_close.setVisibility(View.GONE);
                    re_ads.setVisibility(View.GONE);
                    re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
            }
        });
    }

    /**
     * The handler is bound to the looper of the thread constructing the activity, and only
     * messages with what 1 are handled.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LogU.Le("广告", "广告");
                // The adapter is set again and the divider's top margin set to 30 before the
                // footer is added. Margins in LayoutParams are in pixels.
                recyclerView.setAdapter(mLRecyclerViewAdapter);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) li_homemain_divider.getLayoutParams();
                layoutParams.topMargin = 30;
                li_homemain_divider.setLayoutParams(layoutParams);
                mLRecyclerViewAdapter.addFooterView(adView);
                // The banner is requested only after the footer is attached, so the result
                // callbacks change views that are already in the list.
                checkAndRequestPermission();//获取底部广告
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_select_grade);
        MyApplication.getInstance().addActivity_read_english(this);
        // initView must run first: the response callbacks in getdata use adapter, recyclerView and
        // handler-side views, and Listner needs tv_web_off.
        initView();
        getdata();
        Listner();
    }

    private void initView() {
        // The screen width in pixels is passed to GradeAdapter.
        DisplayMetrics dm = new DisplayMetrics();//获取设备信息 屏幕大小 px=屏幕大小
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;//宽度 px
        tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.VISIBLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("选择年级册次");
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_ceci);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));//设置每行显示的个数
        adapter = new GradeAdapter(this, widthPixels);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        // Pull-to-refresh and load-more are off, so the grid is filled only once, by getdata.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        // The footer layout is inflated without a parent and appears only when the handler adds it
        // as a footer.
        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common_white, null);
        bannerContainer = adView.findViewById(R.id.bannerContainer);
        re_ads = adView.findViewById(R.id.re_ads);
        li_homemain_top = adView.findViewById(R.id.li_homemain_top);
        li_homemain_divider = adView.findViewById(R.id.li_homemain_divider);
        re_ads_close = adView.findViewById(R.id.re_ads_close);
        // The close button stays hidden and the top row keeps its space but stays invisible until
        // an ad loads.
        re_ads_close.setVisibility(View.GONE);
        li_homemain_top.setVisibility(View.INVISIBLE);
        re_ads_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A throttled tap hides the wrapper and removes the footer. The footer comes back
                // only if the handler adds it again.
                if (SystemUtil.isFastClick()) {
                    re_ads.setVisibility(View.GONE);
                    mLRecyclerViewAdapter.removeFooterView();
                }
            }
        });
    }

    private void getdata() {
        String url = NetConfig.HOME_CECI;
        Map<String, String> param = new HashMap<>();
        param.put("a", "1");
        param.put("uid", SharepUtils.getUserUSER_ID(this));
        param.put("key", SharepUtils.getUserUSER_KEY(this));

        OkHttpUtils
                .get()
                .params(param)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show_center(ReadingGradeActivity.this, "请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            HomeCeciBean cecibean = gson.fromJson(response, HomeCeciBean.class);
                            // Only code 2000 fills the adapter. Any other code leaves the grid
                            // empty, but the message below is still posted, so the ad footer is
                            // added anyway.
                            if (cecibean.getCode() == 2000) {
                                list = new ArrayList<>();
                                list = cecibean.getData();
                                adapter.addAll(list);
                            }
                            // The runnable goes through the view's message queue, so the message
                            // to the handler is sent on the main thread.
                            recyclerView.post(() -> {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            });
                        } catch (Exception e) {
                            Log.e("zjq=e", e.getMessage());
                        }
                    }
                });

        // Mode 0 is MODE_PRIVATE, the same file the editor below writes to. The second request is
        // skipped once "yindao" holds 1.
        SharedPreferences sp = getSharedPreferences("english_dian", 0);
        int ind = sp.getInt("yindao", 0);
        if (ind != 1) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("uid", SharepUtils.getUserUSER_ID(this));
            params.put("key", SharepUtils.getUserUSER_KEY(this));
            String url2 = NetConfig.EList_Of_YinDao;
            ((GetBuilder) OkHttpUtils
                    .get()
                    .url(url2))
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                SharedPreferences.Editor sp_editor = getSharedPreferences("english_dian", Context.MODE_PRIVATE).edit();
                                // Code 0 stores 1, so later visits skip this request. Code 2 and
                                // every other code store 0, so the request repeats next time. A
                                // network error or invalid JSON leaves the flag unchanged.
                                if (code == 0) {
                                    sp_editor.putInt("yindao", 1);
                                } else if (code == 2) {
                                    sp_editor.putInt("yindao", 0);
                                } else {
                                    sp_editor.putInt("yindao", 0);
                                }
                                sp_editor.apply();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }


    private void Listner() {
        MyListener myListener = new MyListener();
        tv_web_off.setOnClickListener(myListener);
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
        // Pending what-1 messages are dropped so the handler does not touch the adapter or footer
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The return value is ignored here. The call only removes the footer when ads are no
        // longer allowed on resume.
        hideAd();
    }

    private boolean hideAd() {
        // The empty branch means ads are allowed and the method returns false. For example, with
        // no SVip, isVip "1" and vip_config "1", the ad stays; with vip_config "0", the else
        // branch removes any footer and returns true. mLRecyclerViewAdapter must already exist,
        // which initView ensures before onResume.
        if (!GetSVipInfo.judgeSVipInfo(mContext) && !"0".equals(SharepUtils.getUserIsVip(this)) && "1".equals(SharepUtils.getString_info(this, "vip_config"))) {
        } else {
            if (mLRecyclerViewAdapter.getFooterViewsCount() != 0) {
                re_ads_close.setVisibility(View.GONE);
                re_ads.setVisibility(View.GONE);
                mLRecyclerViewAdapter.removeFooterView();
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
            return true;
        }
        return false;
    }

    /**
     * Shared click listener. Only tv_web_off is registered and handled, and it exits all reading
     * screens through the application.
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.tv_web_off) {
                MyApplication.getInstance().exit_read_english();
            }
        }
    }
}
