/*
 * Runs a recharge screen where the user types a whole-yuan amount and chooses WeChat or QR payment
 * before being sent on to a payment screen. onCreate builds the views, then attaches listeners,
 * then asks the server for the single-recharge limit. Two fields are shared across callbacks:
 * payMethod, set by the two row clicks, and maxCharge, set by the config response. The buy click
 * reads both, checks the amount against maxCharge, stores it in preferences, and starts either
 * PayByQrActivity or PayInfoActivity with a bundle.
 */
package com.jalririo.yingyudiandu.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WXPayActivity extends BaseActivity {
    public EditText money_et;
    public TextView score_buy_tv;
    public LinearLayout ll_score;
    public TextView wx_buy_btn;
    public String cid;
    /**
     * Starts at 0, so until the config response arrives, any positive amount is rejected by the
     * limit check while "0" still passes it.
     */
    public int maxCharge = 0;
    private final int WX_PAY = 1;
    private final int QR_PAY = 2;
    /**
     * Defaults to WeChat, which matches the icons initview sets first.
     */
    private int payMethod = WX_PAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);
        MyApplication.getInstance().addWxpayActivity(this);

        SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
        // initview must run before initonclik, because the listeners use money_et, score_buy_tv,
        // wx_buy_btn and ll_score, which initview assigns.
        initview();
        initonclik();
        getConfigSystem();
    }

    private void initview() {
        RelativeLayout payWeixinLayout = findViewById(R.id.re_pay_weixin);
        RelativeLayout payQrLayout = findViewById(R.id.re_pay_qr);
        ImageView yuanImage = findViewById(R.id.iv_choose_pay_type_yuan);
        ImageView qrImage = findViewById(R.id.iv_choose_pay_type_qr);
        // Each row click swaps the two drawables, so the chosen row always shows
        // iv_course_pay_over and the other shows iv_course_pay_on.
        yuanImage.setImageResource(R.drawable.iv_course_pay_over);
        qrImage.setImageResource(R.drawable.iv_course_pay_on);

        payWeixinLayout.setOnClickListener(v -> {
            payMethod = WX_PAY;
            yuanImage.setImageResource(R.drawable.iv_course_pay_over);
            qrImage.setImageResource(R.drawable.iv_course_pay_on);
        });
        payQrLayout.setOnClickListener(v -> {
            payMethod = QR_PAY;
            yuanImage.setImageResource(R.drawable.iv_course_pay_on);
            qrImage.setImageResource(R.drawable.iv_course_pay_over);
        });

        TextView titleView = findViewById(R.id.tv_home_title);
        ImageView backView = findViewById(R.id.iv_back);
        titleView.setText("充值");
        backView.setOnClickListener(v -> finish());

        money_et = findViewById(R.id.money_et);
        score_buy_tv = findViewById(R.id.score_buy_tv);
        wx_buy_btn = findViewById(R.id.wx_buy_btn);
        ll_score = findViewById(R.id.ll_score);
        TextView rule1View = findViewById(R.id.tv_wxpay_recharge_rule1);
        TextView rule2View = findViewById(R.id.tv_wxpay_recharge_rule2);
        // The plain rule texts are used only when courseshownew is not "1" and vip_config is "1";
        // an absent courseshownew counts as not "1", and every other combination shows the config
        // variants.
        if (!"1".equals(SharepUtils.getString_info(mContext, "courseshownew")) &&
                "1".equals(SharepUtils.getString_info(mContext, "vip_config"))) {
            rule1View.setText(getString(R.string.recharge_rule1));
            rule2View.setText(getString(R.string.recharge_rule2));
        } else {
            rule1View.setText(getString(R.string.recharge_rule1_config));
            rule2View.setText(getString(R.string.recharge_rule2_config));
        }
        // The second rule line is hidden when its chosen text is reported empty, leaving only the
        // first line.
        if (!StringUtils.isNotEmpty(rule2View.getText().toString())) {
            rule2View.setVisibility(View.GONE);
        }
    }

    private void initonclik() {
        money_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String money = money_et.getText().toString().trim();
                if (!"".equals(money)) {
                    ll_score.setVisibility(View.VISIBLE);
                    // Exactly "0" shows "0积分" with the inactive button style; any other text gets
                    // "00" appended, so "5" shows "500积分" and "05" shows "0500积分" with the active
                    // style.
                    if ("0".equals(money)) {
                        score_buy_tv.setText(money + "积分");
                        wx_buy_btn.setBackground(getResources().getDrawable(R.drawable.background_bg_banyuan_22dp_btn_me));
                        wx_buy_btn.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        score_buy_tv.setText(money + "00积分");
                        wx_buy_btn.setBackground(getResources().getDrawable(R.drawable.background_bg_banyuan_22dp_maincolor));
                        wx_buy_btn.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the points row's space in the layout, so
                    // the views below do not shift as the field empties.
                    ll_score.setVisibility(View.INVISIBLE);
                    wx_buy_btn.setBackground(getResources().getDrawable(R.drawable.background_bg_banyuan_22dp_btn_me));
                    wx_buy_btn.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });


        wx_buy_btn.setOnClickListener(v -> {
            // The WeChat install check applies only to WeChat payment; QR payment skips it.
            if (payMethod ==WX_PAY && !UMShareAPI.get(mContext).isInstall(WXPayActivity.this, SHARE_MEDIA.WEIXIN)) {
                ToastUtil.showShort(WXPayActivity.this, "您未安装微信");
                return;
            }

            String money = money_et.getText().toString().trim();
            if (StringUtils.isNotEmptypro(money)) {
                // When parsing fails, for example on text too long for an int, m stays 0, so the
                // limit check below compares 0 rather than the typed value.
                int m = 0;
                try {
                    m = Integer.parseInt(money);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // With maxCharge 200, typing "250" shows "单次充值不能高于200元" and nothing is started.
                if (m > maxCharge) {
                    ToastUtil.show_center(WXPayActivity.this, "单次充值不能高于" + maxCharge + "元");
                } else {
                    // The payment screen opens only when both SystemUtil.isFastClick and
                    // Util.IsLogin return true; otherwise the click does nothing, with no message.
                    if (SystemUtil.isFastClick() && Util.IsLogin(mContext)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("payinfotype", 6);
                        bundle.putString("money", money);
                        // The typed string is stored under "paymoney" as well as placed in the
                        // bundle, next to payinfotype 6.
                        SharepUtils.setString_info(mContext, money, "paymoney");
                        if (payMethod == QR_PAY){
                            Intent intent = new Intent(mContext, PayByQrActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // The early return keeps PayInfoActivity from also being started after
                            // the QR screen.
                            return;
                        }

                        Intent intent = new Intent(mContext, PayInfoActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }

        });
    }

    /**
     * Builds a pattern of "0." followed by scale zeros, so scale 2 gives "0.00" and 3.14159f is
     * returned as "3.14".
     */
    private String RoundByScale(float v, int scale) {
        String str = "0.";
        for (int i = 0; i < scale; i++) {
            str = str + "0";
        }
        DecimalFormat df = new DecimalFormat(str);
        return df.format(v);
    }

    /**
     * 获取充值界面获取的配置信息
     */
    private void getConfigSystem() {
        // Sends a GET with the stored uid and key and id "5"; only a reply with code 2000 updates
        // maxCharge.
        String uid = SharepUtils.getUserUSER_ID(WXPayActivity.this);
        String key = SharepUtils.getUserUSER_KEY(WXPayActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("key", key);
        params.put("id", "5");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.SITE_GETCONFIGSYSTEM;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // maxCharge keeps its previous value on failure, so if the first request fails it
                // stays 0 and every positive amount is refused.
                ToastUtil.showShort(WXPayActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();

                // A null or malformed body is treated like a failed request, and maxCharge then
                // stays at its last value.
                MyDataBean usbean1;
                try {
                    usbean1 = gson.fromJson(response, MyDataBean.class);
                } catch (JsonParseException e) {
                    usbean1 = null;
                }
                if (usbean1 == null) {
                    ToastUtil.showShort(WXPayActivity.this, getResources().getString(R.string.server_error));
                    return;
                }
                if (usbean1.getCode() == 2000) {
                    // The data value of a 2000 reply replaces the limit outright; any other code
                    // shows the server's msg with "!" appended and leaves the limit as it was.
                    maxCharge = usbean1.getData();
                    LogU.Le("WXPayActivity", "maxCharge=" + maxCharge);
                } else {
                    Toast.makeText(WXPayActivity.this, usbean1.getMsg() + "!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
