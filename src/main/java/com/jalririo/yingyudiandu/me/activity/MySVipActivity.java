/*
 * Shows the user's VIP status and the VIP packages for sale, and sends a chosen package to
 * BuyActivity. onCreate finds the views before getSVipInfo runs, because the response callback
 * writes into them. That callback caches the returned fields in shared preferences and then picks
 * one of three layouts: not logged in, logged in without VIP, or active VIP. The login screen and
 * the purchase screen are both started for a result. onActivityResult then refetches the info
 * behind a wait dialog kept in the dialog field, and the callback closes it. Leaving through the
 * toolbar or the back key returns result 1 only when the latest response marked the user as a VIP.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.adapter.VipBuyAdapter;
import com.jalririo.yingyudiandu.me.bean.SVipInfoBean;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的SVIPActivity
 */
public class MySVipActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Wait dialog shown while a refetch runs. It is still unset for the first request from
     * onCreate, and each refetch in onActivityResult replaces it before calling getSVipInfo.
     */
    private Dialog dialog;

    private TextView tv_login;
    private ImageView iv_me_vip;
    private TextView tv_top_tips, tv_top_tips_time;

    private RecyclerView rv_buy;
    private VipBuyAdapter vipBuyAdapter;
    /**
     * Raw isvip_big value from the latest response. It stays null until a response with data
     * arrives, which makes the back and toolbar handlers return result 0.
     */
    private String isBigVip;
    /**
     * Request code for the login screen, while BUYVIP_CODE is for BuyActivity, so onActivityResult
     * can tell the two returns apart.
     */
    private static final int REQUEST_CODE = 1;
    private static final int BUYVIP_CODE = 2;
    private RelativeLayout re_me_vip_top;
    private TextView textview_miaoshu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_svip);
        initData();
        initView();
        // Runs after initView because the response callback sets text and visibility on the views
        // initView finds.
        getSVipInfo();
    }

    private void initData() {
        // Writes "1" under the preference key home_userinfo_refresh on every creation of this
        // screen.
        SharepUtils.setString_info(this, "1", "home_userinfo_refresh");
    }

    /**
     * Sends the stored user id and key as query parameters and handles the result asynchronously
     * in the callback.
     */
    private void getSVipInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.USER_GETBIGVIPINFO;

        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogWhiteUtils.closeDialog(dialog);
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // A response without a data object shows its message and stops here.
                        SVipInfoBean svipInfo = gson.fromJson(response, SVipInfoBean.class);
                        int code = svipInfo.getCode();
                        if (svipInfo.getData() == null) {
                            DialogWhiteUtils.closeDialog(dialog);
                            ToastUtil.showShort(getApplicationContext(), svipInfo.getMsg());
                            return;
                        }
                        isBigVip = svipInfo.getData().getIsvip_big();

                        // These five preferences are written whenever data is present, even when
                        // the code below is not 2000.
                        SharepUtils.setString_info(mContext, svipInfo.getData().getIsvip_big(), "is_svip");
                        SharepUtils.setString_info(mContext, svipInfo.getData().getExpire_time(), "svip_expire_time");
                        SharepUtils.setString_info(mContext, svipInfo.getData().getExpire_time_stamp(), "svip_expire_time_stamp");
                        SharepUtils.setString_info(mContext, svipInfo.getData().getLeft_days(), "svip_left_time");
                        SharepUtils.setString_info(mContext, svipInfo.getData().getVip_config(), "svip_config");
                        DialogWhiteUtils.closeDialog(dialog);

                        // Only code 2000 updates the screen; a response with data but any other
                        // code just shows its message.
                        if (code == 2000) {

                            List<SVipInfoBean.Goodlist> goodList = svipInfo.getData().getGoodlist();

                            // Reads the preference vip_config, not the svip_config written above.
                            // When it is "1", the ad-removal benefit becomes item 4 and the book
                            // service moves to item 5.
                            String vip_config = "1".equals(SharepUtils.getString_info(mContext, "vip_config")) ?
                                    "；\n4、开通一年的去广告功能；\n5、一年内不限次数使用课本点读书的增值服务功能，含口语评测。" :
                                    "；\n4、一年内不限次数使用课本点读书的增值服务功能，含口语评测。";

                            String vipTips = "购买VIP后，自购买时起，您将获得以下权益：\n" +
                                    "1、一年内不限次数观看" + svipInfo.getData().getCourse_nums()
                                    + "节付费视频课程；\n" + "2、一年内不限次数使用" + svipInfo.getData().getBook_nums() + "本电子教辅书，含" +
                                    "口语评测；\n3、一年内不限次数使用语音背诵、生字书写检查" + vip_config;
                            //接著这段文字设置到TextView上
                            SpannableStringBuilder ssbInfo = new SpannableStringBuilder();
                            ssbInfo.append(vipTips);
                            textview_miaoshu.setText(ssbInfo);


                            // If several packages are marked recommended, the last one's price and
                            // integral are kept, since each overwrites the same two keys.
                            for (int i = 0; i < goodList.size(); i++) {
                                //保存推荐套餐的价格和学豆
                                if ("1".equals(goodList.get(i).getRecommend())) {
                                    SharepUtils.setString_info(mContext, goodList.get(i).getBuy_price(), "svip_tuijian_price");
                                    SharepUtils.setString_info(mContext, goodList.get(i).getBuy_integral(), "svip_tuijian_integral");
                                }
                            }

                            // Revealed only here, because initView hides the top area until a
                            // successful response.
                            re_me_vip_top.setVisibility(View.VISIBLE);

                            //未登录
                            if ("0".equals(svipInfo.getData().getUid())) {
                                tv_top_tips.setText(getString(R.string.me_setting_vip_top));
                                tv_login.setText("立即登录");
                                tv_login.setVisibility(View.VISIBLE);
                                rv_buy.setVisibility(View.GONE);
                            } else if ("0".equals(svipInfo.getData().getIsvip_big())) {
                                //未购买
                                tv_top_tips.setText("您暂未开通VIP");
                                // The package list is filled only for a logged-in user without
                                // VIP, and later item clicks index into exactly this list.
                                vipBuyAdapter.setDataList(svipInfo.getData().getGoodlist());
                                tv_login.setVisibility(View.GONE);
                                rv_buy.setVisibility(View.VISIBLE);
                            } else if (!"0".equals(svipInfo.getData().getIsvip_big())) {
                                //已购买
                                tv_login.setVisibility(View.GONE);
                                rv_buy.setVisibility(View.GONE);
                                String left_days = svipInfo.getData().getLeft_days();
                                // Builds, for example, "30天": "30" at 29dp, "天" at 16dp, and the
                                // whole text in the colour parsed from the ads_svip string. The
                                // true flag makes both sizes dip units.
                                SpannableStringBuilder ssb = new SpannableStringBuilder(left_days);
                                ssb.setSpan(new AbsoluteSizeSpan(29, true), 0, left_days.length(),
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                ssb.append("天");
                                ssb.setSpan(new AbsoluteSizeSpan(16, true), left_days.length(), ssb.length(),
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                ssb.setSpan(new ForegroundColorSpan(Color.parseColor(getString(R.string.ads_svip))), 0,
                                        ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                tv_top_tips.setText(ssb);

                                tv_top_tips_time.setVisibility(View.VISIBLE);
                                tv_top_tips_time.setText(String.format("到期时间：%s", svipInfo.getData().getExpire_time()));

                                // Swaps the top image to the purchased-state picture; the other
                                // two branches leave the image unchanged.
                                iv_me_vip.setImageResource(R.drawable.pic_vip_yigou);
                            }


                        } else {
                            ToastUtil.showShort(getApplicationContext(), svipInfo.getMsg());
                        }

                    }
                });
    }


    /**
     * Opens the confirm dialog, with str on the confirm button, only when Util.IsLogin is true.
     * Otherwise nothing happens and dialogSure is never called. Confirm runs the callback first
     * and then dismisses.
     */
    private void showDialogBuy(String str, final MySVipActivity.DialogSure dialogSure) {
        if (Util.IsLogin(mContext)) {
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure_aler_tv1, "此商品为虚拟电子商品\n不支持退换")
                    .setText(R.id.buyactivity_sure, str)
                    .setText(R.id.buyactivity_cancel, "再想想")
                    .show();
            dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
                dialogSure.sure();
                dialog.dismiss();
            });
            dialog.setOnClickListener(R.id.buyactivity_cancel, view -> dialog.dismiss());

        }
    }

    /**
     * Callback that showDialogBuy runs when the buyer presses confirm.
     */
    private interface DialogSure {
        void sure();
    }


    private void initView() {

        TextView tv_my_jifen_title = findViewById(R.id.tv_home_title);
        tv_my_jifen_title.setText("VIP");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Same result rule as onBackPressed: 1 only when isBigVip is "1", otherwise 0.
        toolbar.setNavigationOnClickListener(view -> {
            if ("1".equals(isBigVip)) {
                setResult(1);
            } else {
                setResult(0);
            }
            finish();

        });

        textview_miaoshu = findViewById(R.id.textview_miaoshu);

        re_me_vip_top = findViewById(R.id.re_me_vip_top);
        // INVISIBLE rather than GONE, so the area keeps its size while hidden until the first
        // successful response.
        re_me_vip_top.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams vip_top_layoutParams = re_me_vip_top.getLayoutParams();
        int titleBarHeight = AppUtils.dp2px(8);
        // Height is 0.351 of the screen width plus 8dp, and width is the full screen width. For
        // example, a 1080px-wide screen at 3x density gives (int)(379.08 + 24) = 403px.
        vip_top_layoutParams.height = (int) (DisplayUtil.getMobileWidth(this) * 0.351 + titleBarHeight);
        vip_top_layoutParams.width = DisplayUtil.getMobileWidth(this);
        re_me_vip_top.setLayoutParams(vip_top_layoutParams);

        tv_login = findViewById(R.id.tv_login);

        iv_me_vip = findViewById(R.id.iv_me_vip);

        tv_top_tips = findViewById(R.id.tv_top_tips);

        tv_top_tips_time = findViewById(R.id.tv_top_tips_time);
        tv_top_tips_time.setVisibility(View.INVISIBLE);

        rv_buy = findViewById(R.id.rv_buy);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        vipBuyAdapter = new VipBuyAdapter(this);
        vipBuyAdapter.setOnItemClickListener((view, position) -> {
            // The purchase dialog opens only when SystemUtil.isFastClick() returns true.
            if (SystemUtil.isFastClick()) {
                showDialogBuy("确认购买", () -> {
                    Intent intent = new Intent(mContext, BuyActivity.class);
                    Bundle bundle = new Bundle();
                    // position indexes the adapter's current list, which is the goodlist set in
                    // getSVipInfo.
                    SVipInfoBean.Goodlist goodlist = (SVipInfoBean.Goodlist) vipBuyAdapter.getDataList().get(position);

                    GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
                    goodsInfoBean.setGoods_id(goodlist.getId() + "");
                    goodsInfoBean.setGoods_famous(goodlist.getImg());
                    goodsInfoBean.setGoods_type(4);//为VIP类型
                    goodsInfoBean.setGoods_lifespan(goodlist.getNum());
                    goodsInfoBean.setGoods_price_yuan(goodlist.getBuy_price() +"");
                    goodsInfoBean.setGoods_price_point(goodlist.getBuy_integral()+"");
                    goodsInfoBean.setVipInfo(new GoodsInfoBean.VipInfo());

                    // BuyActivity receives the goods as JSON under goods_info_json, and its return
                    // arrives in onActivityResult as BUYVIP_CODE.
                    bundle.putString("goods_info_json", new Gson().toJson(goodsInfoBean));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, BUYVIP_CODE);
                });
            }

        });

        tv_login.setOnClickListener(view -> {
            //跳转登陆界面
            Intent login_intent = new Intent(MySVipActivity.this, LoginActivityNew.class);
            Bundle login_bundle = new Bundle();
            login_bundle.putString("isfinish", "1");
            login_bundle.putString("is_need_resfresh", "1");
            login_intent.putExtras(login_bundle);
            // When this returns with any result other than RESULT_CANCELED, onActivityResult
            // refetches the VIP info.
            startActivityForResult(login_intent, REQUEST_CODE);
        });


        rv_buy.setLayoutManager(manager);
        rv_buy.setAdapter(vipBuyAdapter);
    }


    @Override
    public void onBackPressed() {
        // Returns result 1 only when isvip_big was exactly "1". Any other value, including null
        // before a response, gives 0.
        if ("1".equals(isBigVip)) {
            setResult(1);
        } else {
            setResult(0);
        }
        finish();
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode != RESULT_CANCELED)
        {
            dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
            getSVipInfo();
        }

        // A return from BuyActivity refetches whatever its result code, so the status and list
        // show the outcome of the purchase attempt.
        if (requestCode == BUYVIP_CODE) {
            dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
            getSVipInfo();
        }
    }
}
