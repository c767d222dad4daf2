/*
 * Shows a menu of purchase categories as cards, and each card opens BuyMainFragmentActivity with a
 * title and an integer index that picks the category. onCreate builds the cards first in
 * initViews, where stored preference flags and the app_name_s string decide which cards start
 * visible. It then starts two asynchronous GET requests whose callbacks may later change the
 * card_shipin and card_pingce cards. Those callbacks write through the card fields, so initViews
 * must run before userCourseType and getPingceRecord. The toolbar view iv_top_home_share opens
 * BuyHistoryActivity.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.me.bean.BuyCourseBean;
import com.jalririo.yingyudiandu.me.bean.HasBuyBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BuyMainActivity extends BaseActivity {
    /**
     * Assigned in initViews and read again by the network callbacks, which is why these cards are
     * kept as fields rather than locals.
     */
    public View card_pingce;
    public View card_shipin;
    public TextView tv_tab_home_diandushu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_main);
        // Adds this instance to two separate lists held by MyApplication before any views are
        // built.
        MyApplication.getInstance().addActivity_yigou(this);
        MyApplication.getInstance().addActivity_ziyuanbao(this);
        initViews();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The navigation icon only closes this screen; nothing is returned to the caller.
        toolbar.setNavigationOnClickListener(view -> BuyMainActivity.this.finish());

        TextView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setOnClickListener(view -> {
            Intent intent = new Intent(BuyMainActivity.this,BuyHistoryActivity.class);
            startActivity(intent);
        });

        // Both requests run after initViews, because their callbacks touch card_shipin and
        // card_pingce and would fail on unassigned fields.
        userCourseType();
        getPingceRecord();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to Umeng analytics after the normal lifecycle step.
        MobclickAgent.onPause(this);
    }

    /**
     * Visibility rules run in a fixed order and a later rule overwrites an earlier one for the
     * same card, so their order decides the final state; listeners and the title are set
     * afterwards.
     */
    private void initViews() {
        View card_diandu = findViewById(R.id.card_diandu);
        card_pingce = findViewById(R.id.card_pingce);
        card_shipin = findViewById(R.id.card_shipin);
        View card_jikao = findViewById(R.id.card_jikao);
        View card_ad = findViewById(R.id.card_ad);
        View card_vip = findViewById(R.id.card_vip);
        View card_zengzhifuwu = findViewById(R.id.card_zengzhifuwu);
        View card_peitaoziyuan = findViewById(R.id.card_peitaoziyuan);
        tv_tab_home_diandushu = findViewById(R.id.tv_tab_home_diandushu);

        // A flag equal to "1" shows card_vip; a missing or any other value hides it, since
        // "1".equals(null) is false.
        if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
            card_vip.setVisibility(View.VISIBLE);
        } else {
            card_vip.setVisibility(View.GONE);
        }
        // Whatever this block decides for card_ad is always replaced by the show_quguanggao check
        // further down.
        if ("1".equals(SharepUtils.getString_info(mContext, "vip_config"))) {
            card_ad.setVisibility(View.VISIBLE);
        } else {
            card_ad.setVisibility(View.GONE);
        }



        if ("lb100".equals(getString(R.string.app_name_s))) {
            card_jikao.setVisibility(View.GONE);
            card_pingce.setVisibility(View.GONE);
        }
        // For "dx", six cards are hidden and the tab text is replaced; every other app name hides
        // card_peitaoziyuan instead, so that card is reachable only in the "dx" build.
        if (getString(R.string.app_name_s).equals("dx")) {
            card_jikao.setVisibility(View.GONE);
            card_pingce.setVisibility(View.GONE);
            card_ad.setVisibility(View.GONE);
            card_zengzhifuwu.setVisibility(View.GONE);
            card_vip.setVisibility(View.GONE);
            card_shipin.setVisibility(View.GONE);
            tv_tab_home_diandushu.setText("点读书");
        }else {
            card_peitaoziyuan.setVisibility(View.GONE);
        }

        // Runs after the app-name rules, so card_pingce always starts hidden here; only a 2000
        // reply in getPingceRecord can show it.
        card_pingce.setVisibility(View.GONE); //默认不显示评测
        String is_svip = SharepUtils.getString_info(mContext,"is_svip");
        // Example: show_quguanggao "1" with is_svip "0" shows card_ad; is_svip "1" or a missing
        // show_quguanggao hides it. This overrides both the vip_config and "dx" settings above.
        if ("1".equals(SharepUtils.getString_info(mContext, "show_quguanggao")) && !"1".equals(is_svip)) {
            card_ad.setVisibility(View.VISIBLE);
        } else {
            card_ad.setVisibility(View.GONE);
        }

        // Index values 0 to 7 tell BuyMainFragmentActivity which category to show, one per card;
        // each title goes under the same "title" key.
        card_diandu.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BuyMainFragmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title","已购智能教辅");
            bundle.putInt("index",0);
            // putString on the same key replaces the earlier title, so "dx" builds get their own
            // heading with index 0 unchanged.
            if (getString(R.string.app_name_s).equals("dx")) {
                bundle.putString("title","已购点读书");
            }
            intent.putExtras(bundle);
            startActivity(intent);
        });
        card_pingce.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BuyMainFragmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title","已购评测包");
            bundle.putInt("index",1);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        card_shipin.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BuyMainFragmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title","已购视频");
            bundle.putInt("index",2);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        card_jikao.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BuyMainFragmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title","已购听说机考");
            bundle.putInt("index",3);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        card_ad.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BuyMainFragmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title","已购去广告");
            bundle.putInt("index",4);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        card_vip.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BuyMainFragmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title","已购VIP");
            bundle.putInt("index",5);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        card_zengzhifuwu.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BuyMainFragmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title","已购课本增值服务");
            bundle.putInt("index",6);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        card_peitaoziyuan.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BuyMainFragmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title","已购配套资源");
            bundle.putInt("index",7);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        TextView titlename = findViewById(R.id.tv_home_title);
        // Extras from the launching intent supply the heading; if extras exist but hold no
        // "title", getString gives null and the TextView shows empty text.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle!=null){
            String title = bundle.getString("title");
            titlename.setText(title);
        }else {
            titlename.setText("我的已购");
        }

    }


    /**
     * Fetches page 1 of the user's course list with the stored uid and key; the reply can only
     * make card_shipin visible, never hide it.
     */
    public void userCourseType() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("page", "1");

        Map<String, String> headers2 = new HashMap<>();
        headers2.put("APP-Key", "APP-Secret");
        headers2.put("APP-Secret", "APP-Secret");

        String url = NetConfig.MAIN_COURSELIST_BUYFREEVIDEOTYPE;

        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers2)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only a toast appears; every card keeps the state
                        // set in initViews.
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BuyCourseBean courseTypeBean = gson.fromJson(response, BuyCourseBean.class);
                        int code = courseTypeBean.getCode();

                        // Code 2000 with at least one data entry shows card_shipin; a 2000 reply
                        // with an empty list leaves it as it was.
                        if (code == 2000) {
                            List<BuyCourseBean.DataBean> dataBeans = new ArrayList<>();
                            dataBeans = courseTypeBean.getData();
                            if (dataBeans.size()>0){
                                //视频课程
                                card_shipin.setVisibility(View.VISIBLE);
                            }
                        } else if (code == 2099) { //重新登陆
                            // Code 2099 hands off to HttpUtils.AgainLogin; any other code is
                            // ignored.
                            HttpUtils.AgainLogin();
                        }
                    }
                });
    }

    /**
     * Queries the purchase list with type "1" and uses only the reply code: 2000 shows
     * card_pingce, whatever the data holds; 2099 hides it.
     */
    private void getPingceRecord() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", "1");

        String url = NetConfig.DIANDU_JIKAO_BUYLIST;

        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(mContext.getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        HasBuyBean buyCourseBean = gson.fromJson(response, HasBuyBean.class);
                        int code = buyCourseBean.getCode();
                        // Codes other than 2000 and 2099 leave card_pingce hidden, as set in
                        // initViews.
                        if (code == 2000) {
                            card_pingce.setVisibility(View.VISIBLE);
                        } else if (code == 2099) {
                            card_pingce.setVisibility(View.GONE);
                        }
                    }
                });
    }

}
