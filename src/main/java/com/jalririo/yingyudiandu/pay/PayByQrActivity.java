/*
 * Pays for an order through a WeChat QR code. onCreate shows the amount and calls createOrder,
 * which turns every intent extra into a request parameter and asks MAIN_h5_wxpay_pay for an order.
 * On success it loads trade_url into the image and stores trade_no. checkPay then asks
 * MAIN_h5_check_pay about that trade number every POLL_MS through the shared poll runnable until
 * the reply is 2000. back() reports 1 or 2 depending on paid, and onDestroy cancels any pending
 * check.
 */
package com.jalririo.yingyudiandu.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.pay.bean.Payinfo;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Pay by scanning a QR code (someone else's phone pays): takes the same extras as
 * PayInfoActivity, asks MAIN_h5_wxpay_pay for a QR order, shows its code and polls
 * MAIN_h5_check_pay every 3 s. Result 1 = paid, 2 = not paid.
 */
public class PayByQrActivity extends BaseActivity {

    /**
     * The wait between status checks, in milliseconds, and the delay before the first one.
     */
    private static final long POLL_MS = 3000;
    /**
     * Tied to the main looper, so each check starts on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tv_pay_state;
    private ImageView iv_qr;
    /**
     * Null until createOrder succeeds. The first poll is only posted after that assignment, so
     * checkPay always sends a trade number.
     */
    private String trade_no;
    /**
     * Set only by a 2000 check reply; back() turns it into result 1 or 2.
     */
    private boolean paid = false;

    /**
     * A single runnable instance, so removeCallbacks in onDestroy cancels exactly the pending
     * check.
     */
    private final Runnable poll = this::checkPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_by_qr);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("扫码支付");
        findViewById(R.id.iv_back).setOnClickListener(v -> back());
        iv_qr = findViewById(R.id.iv_qr);
        tv_pay_state = findViewById(R.id.tv_pay_state);
        TextView tv_money = findViewById(R.id.tv_money);
        Bundle extras = getIntent().getExtras();
        // The money extra is shown as it came, or as an empty amount when it is missing.
        tv_money.setText("￥" + (extras == null ? "" : extras.getString("money", "")));
        createOrder(extras);
    }

    /**
     * Builds the header map attached to both the order request and the status requests.
     */
    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        return headers;
    }

    /**
     * Forwards the screen's own extras as order parameters. For example, a double extra 9.9
     * becomes the text "9.9", and null values are skipped.
     */
    private void createOrder(Bundle extras) {
        Map<String, String> params = new HashMap<>();
        if (extras != null) {
            for (String k : extras.keySet()) {
                Object v = extras.get(k);
                if (v != null) {
                    params.put(k, String.valueOf(v));
                }
            }
        }
        // These are put after the extras, so they replace any extra with the same name.
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("paytype", "qr");
        tv_pay_state.setText("正在生成支付二维码...");
        // Unlike the parent-lock list, this request sets no custom timeouts.
        OkHttpUtils.get().url(NetConfig.MAIN_h5_wxpay_pay).params(params).headers(headers()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        tv_pay_state.setText("网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Payinfo bean = new Gson().fromJson(response, Payinfo.class);
                        if (bean.getCode() == 2000) {
                            // trade_no is stored before the first poll is scheduled.
                            trade_no = bean.getData().getTrade_no();
                            GlideTry.glideTry(mContext, bean.getData().getTrade_url(), iv_qr);
                            tv_pay_state.setText("请使用微信扫码支付");
                            // The first status check runs 3 s after the code is shown.
                            handler.postDelayed(poll, POLL_MS);
                        } else if (bean.getCode() == 2099) {
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(PayByQrActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                        } else {
                            tv_pay_state.setText(bean.getMsg());
                        }
                    }
                });
    }

    private void checkPay() {
        Map<String, String> params = new HashMap<>();
        params.put("trade_no", trade_no);
        OkHttpUtils.get().url(NetConfig.MAIN_h5_check_pay).params(params).headers(headers()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.postDelayed(poll, POLL_MS);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonResultok bean = new Gson().fromJson(response, GsonResultok.class);
                        // Only code 2000 counts as paid. Nothing is posted again after it, so
                        // polling stops, but the screen stays open until the user goes back.
                        if (bean.getCode() == 2000) {
                            paid = true;
                            SharepUtils.setString_info(mContext, "1", "ispaysuccess");
                            tv_pay_state.setText("支付成功");
                            setResult(1);
                        } else if (!isFinishing()) {
                            handler.postDelayed(poll, POLL_MS);
                        }
                    }
                });
    }

    /**
     * Without a payment the user gets a toast. In both cases the caller receives 1 for paid or 2
     * for not paid.
     */
    private void back() {
        if (!paid) {
            ToastUtil.showShort(mContext, "未完成支付");
        }
        setResult(paid ? 1 : 2);
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a check that is still waiting, so no new request starts after the screen is gone.
        handler.removeCallbacks(poll);
    }
}
