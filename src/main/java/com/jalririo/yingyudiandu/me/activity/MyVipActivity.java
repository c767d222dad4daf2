/*
 * Shows the membership and ad-removal purchase page, fills it from a server query and starts the
 * purchase flow. onCreate binds and hides the views in initView, then calls vipGoodsInfo, which
 * onRestart repeats so the page refreshes whenever the user comes back to it. The response
 * callback picks the wording through change_text, stores price, points, image and goods id in
 * fields, chooses the layout from the result code and membership flags, and writes those flags to
 * SharepUtils. onClick reads those stored fields when the confirm dialog hands a serialized
 * GoodsInfoBean to BuyActivity, so a purchase uses whatever the last successful response set.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.me.bean.VipInfoNew;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * VIP会员
 */

public class MyVipActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_me_vip_summit, bt_me_vip_duihuan;//确认购买按钮  兑换会员按钮
    private RelativeLayout rl_xuedoumingxi, rv_tuijian;//学豆明细  推荐SVIP
    private TextView tv_li_1, tv_li_2, tv_1;//开通说明  拥有学豆
    private TextView tv_title1, tv_title2, tv_content1, tv_content2, tv_home_title,tv_top_tips,tv_rule;//卡片标题  正文  页面标题  顶部提示  规则按钮
    private RelativeLayout re_me_vip_top;//顶部（修改图片）
    private ImageView iv_me_vip;//修改图片
    private String title;//修改标题
    /**
     * method_1 is plain text in which one fixed phrase is coloured, while method_2 is HTML (it may
     * carry a font tag) and goes through Html.fromHtml.
     */
    private String method_1;
    private String method_2;
    /**
     * Set only in change_text and opened by the rule button, so it stays null until a response has
     * arrived.
     */
    private String rule_url;
    /**
     * change_text switches this to "1" or "3", and the value is passed to BuyActivity as the goods
     * id.
     */
    private String goods_id = "1";//商品id
    private LinearLayout ll_bottom;//底部（修改字段）
    private MultiStatePageManager multiStatePageManager;//显示加载状态切换用布局
    /**
     * money is the discounted price shown on the button only; point and img are passed on to
     * BuyActivity.
     */
    private String money, point, img;//付款金额，积分抵扣额度（个）
    private String price;//购买VIP付款金额，(不打折)
    private TextView tv_time1, tv_time2, tv_top_tips_time;//有效期标题  有效期天数  到期时间
    /**
     * onCreate sets this to false before any response, so on the shown paths the bean detail row
     * is never made visible.
     */
    private boolean isShowXuedou = true;//是否显示学豆相关信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before vipGoodsInfo because the response callback writes straight into
        // the views it binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_vip);
        isShowXuedou = false;
        initView();
        vipGoodsInfo();//会员首页信息获取
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-queries on every return to this page, for example after BuyActivity or a login screen
        // closes, so the membership state shown is current.
        vipGoodsInfo();//会员首页信息获取
    }

    //根据vip类型显示相关内容
    private void change_text(int vip_type, VipInfoNew packlist) {
        if (vip_type == 1) {
            goods_id = "1";
            title = "我的会员";
            method_1 = getResources().getString(R.string.tv_li_1_v1);
            tv_title1.setText("会员权益：");
            tv_title2.setText("获取会员：");
            tv_content1.setText("1.去除软件内的广告");
            tv_content2.setVisibility(View.VISIBLE);
            rule_url = GetHostBean.Urls.getInstance().getK_VipRule();
            method_2 = "微信支付购买";
            tv_time1.setText("会员有效期：");
        } else if (vip_type == 2) {
            goods_id = "3";
            title = "去广告";
            method_1 = getResources().getString(R.string.tv_li_1_v2);
            tv_title1.setText("功能：");
            tv_title2.setText("开通方法：");
            tv_content1.setText("去除软件内的广告");
            tv_content2.setVisibility(View.GONE);
            rule_url = GetHostBean.Urls.getInstance().getK_VipAdRule();
            // "999" from isLogin2 is treated as logged in here and in onClick; only then is the
            // user level known and a level above 1 shown with its discount in a red font tag.
            if ((SharepUtils.isLogin2(this)).equals("999")) {
                if (packlist.getData().getUser_level() > 1) {
                    String discount_han = packlist.getData().getDiscount_han();//转成汉字折扣字样
                    // stripTrailingZeros().toPlainString() removes zero decimals, so a price of
                    // "30.00" prints as "30" and "29.90" as "29.9".
                    method_2 = "微信支付购买，去广告功能原价"
                            + (new BigDecimal(packlist.getData().getBuy_price()).stripTrailingZeros().toPlainString())
                            + "元，您的等级是"
                            + packlist.getData().getUser_level()
                            + "级，可享受<font color='#FF3311'>"
                            + discount_han
                            + "折</font>优惠";
                } else {
                    method_2 = "微信支付购买，去广告功能原价"
                            + (new BigDecimal(packlist.getData().getBuy_price()).stripTrailingZeros().toPlainString())
                            + "元，您的等级越高，享受的折扣力度越大。";
                }
            } else {
                method_2 = "微信支付购买，去广告功能原价"
                        + (new BigDecimal(packlist.getData().getBuy_price()).stripTrailingZeros().toPlainString())
                        + "元，您的等级越高，享受的折扣力度越大，您可登录后查看。";
            }
            tv_time1.setText("有效期：");

        }
        // Both types show 365 days, the same lifespan that onClick puts in the goods info.
        tv_time2.setText("365天");
        tv_home_title.setText(title);
        // Colours the phrase only if the string resource contains it; the span runs from its index
        // to index plus the phrase's 11 characters.
        int index = method_1.indexOf("每消费1元赠送1个学豆");
        SpannableStringBuilder builder = new SpannableStringBuilder(method_1);
        if (index != -1) {
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF3311)), index
                    , index + "每消费1元赠送1个学豆".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_li_1.setText(builder);
        // Html.fromHtml is needed so the font tag in the discounted wording renders as colour
        // instead of literal text.
        tv_li_2.setText(Html.fromHtml(method_2));
    }

    private void initView() {
        // The manager switches between loading, error and content states; vipGoodsInfo calls
        // error() or success() on it.
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        tv_home_title = findViewById(R.id.tv_home_title);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The toolbar's back arrow simply closes the page.
        mToolbar.setNavigationOnClickListener(v -> finish());
        tv_home_title.setText("");

        TextView tv_tuijian = findViewById(R.id.tv_tuijian);
        tv_tuijian.setOnClickListener(this);
        rv_tuijian = findViewById(R.id.rv_tuijian);
        // The SVIP recommendation is shown only when the stored svip_config is "1"; then the
        // stored price and points are formatted, e.g. "19.90" and "200" give
        // "19.9元(200积分)购买VIP解锁所有内容".
        if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
            tv_tuijian.setVisibility(View.VISIBLE);
            BigDecimal buy_price = new BigDecimal(SharepUtils.getString_info(mContext, "svip_tuijian_price"));
            BigDecimal buy_integral = new BigDecimal(SharepUtils.getString_info(mContext, "svip_tuijian_integral"));
            tv_tuijian.setText(buy_price.stripTrailingZeros().toPlainString() + "元" + "(" + buy_integral.stripTrailingZeros().toPlainString() + "积分" + ")" + "购买VIP解锁所有内容");
        } else {
            tv_tuijian.setVisibility(View.GONE);
        }

        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_content1 = findViewById(R.id.tv_content1);
        tv_content2 = findViewById(R.id.tv_content2);
        tv_top_tips = findViewById(R.id.tv_top_tips);
        tv_top_tips_time = findViewById(R.id.tv_top_tips_time);
        ll_bottom = findViewById(R.id.ll_bottom);
        // The bottom bar, bean row, banner and expiry text start hidden and are shown by the
        // response handler once the membership state is known.
        ll_bottom.setVisibility(View.INVISIBLE);
        rl_xuedoumingxi = findViewById(R.id.rl_xuedoumingxi);
        rl_xuedoumingxi.setVisibility(View.GONE);
        tv_time1 = findViewById(R.id.tv_time1);
        tv_li_1 = findViewById(R.id.tv_li_1);
        tv_time2 = findViewById(R.id.tv_time2);
        tv_li_2 = findViewById(R.id.tv_li_2);
        tv_1 = findViewById(R.id.tv_1);
        TextView tv_2 = findViewById(R.id.tv_2);
        tv_2.setOnClickListener(this);
        tv_rule = findViewById(R.id.tv_rule);//规则按钮
        tv_rule.setOnClickListener(this);
        bt_me_vip_summit = findViewById(R.id.bt_me_vip_summit);
        bt_me_vip_summit.setOnClickListener(this);//确认支付按钮
        bt_me_vip_duihuan = findViewById(R.id.bt_me_vip_duihuan);//兑换会员按钮
        re_me_vip_top = findViewById(R.id.re_me_vip_top);
        iv_me_vip = findViewById(R.id.iv_me_vip);

        iv_me_vip.setVisibility(View.INVISIBLE);
        re_me_vip_top.setVisibility(View.INVISIBLE);
        tv_top_tips_time.setVisibility(View.INVISIBLE);//隐藏到期时间

        //通过调整长宽比可以调整图片
        ViewGroup.LayoutParams layoutParams = re_me_vip_top.getLayoutParams();
        // Converts 8dp to pixels with rounding: at density 3, 8 × 3 + 0.5 = 24.5, truncated to 24.
        float tempf = getResources().getDisplayMetrics().density;//获取当前屏幕的密度
        int jiange = (int) (8 * tempf + 0.5);//屏幕密度转像素的简单算法


        // The banner height follows the screen width, 0.351 of it plus 8dp: on a 1080px screen at
        // density 3 that is (int)(379.08 + 24) = 403px, and the width is the full 1080px.
        layoutParams.height = (int) (0.351 * DisplayUtil.getMobileWidth(this) + jiange);//计算高度
        layoutParams.width = DisplayUtil.getMobileWidth(this);
        //动态修改图片大小
        re_me_vip_top.setLayoutParams(layoutParams);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_me_vip_summit:
                //跳转到支付,未登录先登录
                if (("999").equals(SharepUtils.isLogin2(mContext))) {
                    //防止重复点击
                    if (!SystemUtil.isFastClick(R.id.bt_me_vip_summit)) {
                        return;
                    }
                    //-------------------------------确认购买提示框---------------------------------------
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setContentView(R.layout.dialog_ai_diandu)
                            .setText(R.id.buyactivity_sure_aler_tv1, "此商品为虚拟电子商品\n不支持退换")
                            .setText(R.id.buyactivity_sure, "确认购买")
                            .setText(R.id.buyactivity_cancel, "再想想")
                            .show();
                    // Confirming builds the goods description for BuyActivity: goods type 5, an
                    // empty ADVipInfo and a 365-day lifespan, serialized with Gson under
                    // "goods_info_json".
                    dialog.setOnClickListener(R.id.buyactivity_sure, v1 -> {
                        Intent intent = new Intent(mContext, BuyActivity.class);
                        Bundle bundle = new Bundle();
                        GoodsInfoBean goodsInfoBean = new GoodsInfoBean();

                        goodsInfoBean.setGoods_id(goods_id);
                        GoodsInfoBean.ADVipInfo adVipInfo = new GoodsInfoBean.ADVipInfo();
                        goodsInfoBean.setAdVipInfo(adVipInfo);
                        goodsInfoBean.setGoods_famous(img);
                        goodsInfoBean.setGoods_type(5);
                        goodsInfoBean.setGoods_lifespan("365");
                        // point and price hold whatever the last logged-in response stored, so
                        // they are null if no such response has arrived; price is the undiscounted
                        // price, not the discounted money shown on the button.
                        goodsInfoBean.setGoods_price_point(point);
                        goodsInfoBean.setGoods_price_yuan(price);


                        bundle.putString("goods_info_json", new Gson().toJson(goodsInfoBean));//传递参数
                        intent.putExtras(bundle);
                        // Request code 2; because onRestart runs vipGoodsInfo again, the page
                        // reloads its membership state after BuyActivity returns.
                        startActivityForResult(intent, 2);//为了接收返回值,表明购买成功没
                        dialog.dismiss();
                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, v2 -> dialog.dismiss());
                    //-------------------------------确认购买提示框---------------------------------------
                } else {//提示登录相关
                    //去登录
                    HttpUtils.showExitLoginDialog(this, "请先登录", 1);
                    break;
                }

                break;
            case R.id.tv_2:
                startActivity(new Intent(this, MyXuedouActivity.class));
                break;
            case R.id.tv_rule:
                //webview显示会员规则介绍
                Intent intent = new Intent(this, X5WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "会员详细规则");
                // Opens the rule URL chosen in change_text for the current membership type.
                bundle.putString("URL", rule_url);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_tuijian:
                startActivity(new Intent(this, MySVipActivity.class));
                break;
        }
    }

    //会员首页信息获取
    public void vipGoodsInfo() {
        // The user id and key come from stored preferences; the server uses them to tell
        // logged-out users apart (uid "0" or code 1001 below).
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));


        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.USER_GETVIPINFO;

        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                multiStatePageManager.error();
                setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> vipGoodsInfo());//设置加载出错时点击触发事件
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());//设置加载出错时点击触发事件，关闭该页面
            }

            @Override
            public void onResponse(String response, int id) {
                setStatusBar_mainColor();
                multiStatePageManager.success();
                // The whole response is mapped onto VipInfoNew, and vip_config is saved to
                // preferences before any result code is checked.
                VipInfoNew packlist = new Gson().fromJson(response, VipInfoNew.class);
                SharepUtils.setString_info(MyVipActivity.this, packlist.getData().getVip_config(), "vip_config");
                int code = packlist.getCode();
                iv_me_vip.setVisibility(View.VISIBLE);
                re_me_vip_top.setVisibility(View.VISIBLE);
                //--------------------------------------------------------显示切换,正常情况,有VIP和之前的内容兼容--------------------------------------
                if ("1".equals(packlist.getData().getIsvip_old())) {
                    change_text(1, packlist);
                } else {
                    change_text(2, packlist);
                }

                // Colours the bean count: for bean "5" the text is "您当前拥有5个学豆", and because the
                // prefix has no digits indexOf finds the count at index 5, giving the span 5 to 6.
                String xuedou = "您当前拥有" + packlist.getData().getBean() + "个学豆";
                String strXue = packlist.getData().getBean();
                int length = strXue.length();
                int index = xuedou.indexOf(strXue);
                SpannableStringBuilder builder = new SpannableStringBuilder(xuedou);
                if (index != -1) {
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF3311)), index
                            , index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv_1.setText(builder);
                //--------------------------------------------------------显示切换,正常情况,有VIP和之前的内容兼容--------------------------------------
                if (code == 2099) {
                    rl_xuedoumingxi.setVisibility(View.GONE);
                    HttpUtils.AgainLogin();
                    //----------------------------------------------------------显示设置----------------------------------
                } else if (code == 2000) {
                    // A uid of "0" inside a 2000 response is treated as logged out: a login prompt
                    // replaces the purchase layout and the SVIP card is hidden.
                    if ("0".equals(packlist.getData().getUid())) {
                        //--------------------------------------------------------顶部提示语（最上面一行）未登录--------------------------------------
                        tv_top_tips.setText("请登录后使用此功能");
                        bt_me_vip_summit.setText("立即登录");
                        rl_xuedoumingxi.setVisibility(View.GONE);
                        tv_rule.setVisibility(View.INVISIBLE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        iv_me_vip.setImageResource(R.drawable.iv_me_vip_top);//设置未登录图片
                        rl_xuedoumingxi.setVisibility(View.GONE);
                        rv_tuijian.setVisibility(View.GONE);
                    } else {

                        tv_rule.setVisibility(View.VISIBLE);
                        if (isShowXuedou) {
                            rl_xuedoumingxi.setVisibility(View.VISIBLE);
                        }
                        // These fields feed the purchase intent in onClick.
                        price = packlist.getData().getBuy_price();
                        point = packlist.getData().getBuy_integral();
                        img = packlist.getData().getImg();

                        //让价格显示2位小数点
                        money = roundByScale(Float.parseFloat(packlist.getData().getBuy_price()) * Float.parseFloat(packlist.getData().getDiscount()), 2);
                        String buttonText = money + "元（" + (int) Float.parseFloat(packlist.getData().getBuy_integral()) + "积分）" + "购买去广告";

                        bt_me_vip_summit.setText(buttonText);//底部VIP解锁按钮

                        //底部VIP开通解锁卡片更换
                        if ("1".equals(packlist.getData().getIsvip_old())) {//老vip用户
                            SharepUtils.setUserIsVip(MyVipActivity.this, "0");//广告VIP
                            SharepUtils.setString_info(MyVipActivity.this, "0","show_quguanggao");

                            //--------------------------------------------------------顶部提示语（最上面一行）老VIP--------------------------------------
                            String content = packlist.getData().getLeft_days();
                            SpannableStringBuilder builder1 = new SpannableStringBuilder(content);
                            builder1.setSpan(new AbsoluteSizeSpan(29, true), 0, content.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            builder1.append("天");
                            builder1.setSpan(new AbsoluteSizeSpan(16, true), content.length(), builder1.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            builder1.setSpan(new ForegroundColorSpan(Color.parseColor(getString(R.string.ads_vip))), 0,
                                    builder1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            tv_top_tips.setText(builder1);
                            tv_top_tips_time.setText("到期时间：" + packlist.getData().getExpire_time());
                            tv_top_tips_time.setVisibility(View.VISIBLE);
                            //--------------------------------------------------------顶部提示语（最上面一行）老VIP--------------------------------------

                            iv_me_vip.setImageResource(R.drawable.iv_me_buy_vip_top_1);//已经购买VIP样式
                            // Members get no purchase bar.
                            ll_bottom.setVisibility(View.INVISIBLE);
                        } else if ("1".equals(packlist.getData().getIsvip_ad())) {//广告VIP用户
                            SharepUtils.setUserIsVip(MyVipActivity.this, "0");
                            SharepUtils.setString_info(MyVipActivity.this, "1","show_quguanggao");

                            //--------------------------------------------------------顶部提示语（最上面一行）广告VIP--------------------------------------
                            String content = packlist.getData().getLeft_days();
                            SpannableStringBuilder builder1 = new SpannableStringBuilder(content);
                            builder1.setSpan(new AbsoluteSizeSpan(29, true), 0, content.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            builder1.append("天");
                            builder1.setSpan(new AbsoluteSizeSpan(16, true), content.length(), builder1.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            builder1.setSpan(new ForegroundColorSpan(Color.parseColor(getString(R.string.ads_vip))), 0,
                                    builder1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            tv_top_tips.setText(builder1);
                            tv_top_tips_time.setText("到期时间：" + packlist.getData().getExpire_time());
                            tv_top_tips_time.setVisibility(View.VISIBLE);
                            iv_me_vip.setImageResource(R.drawable.iv_me_buy_vip_top);//已经购买VIP样式
                            ll_bottom.setVisibility(View.INVISIBLE);
                            //--------------------------------------------------------顶部提示语（最上面一行）广告VIP--------------------------------------

                        } else {
                            SharepUtils.setUserIsVip(MyVipActivity.this, "1");
                            SharepUtils.setString_info(MyVipActivity.this, "0","show_quguanggao");

                            //--------------------------------------------------------顶部提示语（最上面一行）未开通--------------------------------------
                            tv_top_tips.setText("您暂未开通去广告功能");
                            tv_top_tips_time.setVisibility(View.INVISIBLE);
                            //--------------------------------------------------------顶部提示语（最上面一行）未开通--------------------------------------
                            iv_me_vip.setImageResource(R.drawable.iv_me_not_vip_top_buy);//未购买VIP样式
                            if (isShowXuedou) {
                                rl_xuedoumingxi.setVisibility(View.VISIBLE);
                            }
                            ll_bottom.setVisibility(View.VISIBLE);
                            ll_bottom.setVisibility(View.VISIBLE);
                        }
                        // Reads back the flag written just above: members ("0") never see the SVIP
                        // recommendation, and others see it only when svip_config is "1".
                        if ("0".equals(SharepUtils.getUserIsVip(mContext))) {
                            //--------------本人是VIP不显示这个
                            rv_tuijian.setVisibility(View.GONE);
                        } else {
                            //--------------只有开启才能显示
                            if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
                                rv_tuijian.setVisibility(View.VISIBLE);
                            } else {
                                rv_tuijian.setVisibility(View.GONE);
                            }
                        }
                    }

                    //----------------------------------------------------------显示设置----------------------------------
                } else if (code == 1001) {
                    // Code 1001 shows the same logged-out layout as uid "0", and also hides the
                    // exchange button.
                    tv_top_tips.setText("请登录后使用此功能");
                    bt_me_vip_summit.setText("立即登录");
                    tv_rule.setVisibility(View.INVISIBLE);//设置不可见，可以占空间
                    bt_me_vip_duihuan.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    iv_me_vip.setImageResource(R.drawable.iv_me_vip_top);//设置未登录图片
                    rl_xuedoumingxi.setVisibility(View.GONE);
                } else {
                    // Any other code only reveals the rule button; the rest of the layout stays as
                    // it was.
                    tv_rule.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Builds a DecimalFormat pattern of "0." followed by scale zeros, "0.00" for scale 2, so the
     * result always has exactly scale decimals: 7.5 gives "7.50". DecimalFormat rounds half-even
     * by default, and float inputs may carry binary error before rounding.
     */
    private String roundByScale(float v, int scale) {
        StringBuilder stringBuilder = new StringBuilder("0.");
        for (int i = 0; i < scale; i++) {
            stringBuilder.append("0");
        }
        String s = stringBuilder.toString();
        DecimalFormat format = new DecimalFormat(s);
        return format.format(v);
    }


}
