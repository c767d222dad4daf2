/*
 * Runs a WeChat payment for an item described by the intent extras, then asks the server whether
 * the order was paid and closes with a result code. userInitPay either requests an order from the
 * pay endpoint or builds a mini-program path, depending on the stored mode in payLeixing. For "h5"
 * it loads the returned URL in an embedded X5 web view, for "app" it sends a native pay request,
 * and for "mini" it opens a WeChat mini program. The string paytype moves the screen through "0"
 * loading, "1" confirm, "2" querying and "3" success, and initTitle applies each state. Two
 * background threads post to a main-thread Handler while the shared flags stop and stopf stay
 * true. Lifecycle callbacks and the dialogs set or clear those flags.
 */
package com.jalririo.yingyudiandu.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.module.x5webview.X5WebView;
import com.jalririo.yingyudiandu.pay.bean.Payinfo;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wxapi.WeChatPay;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：支付页面
 */
public class PayInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View fields are filled by initView, so initView must run before initTitle or onClick touch
     * them.
     */
    public TextView tv_payinfo_back;
    public TextView title;
    public TextView score_all_tv;
    public Button buy_score_bt;
    public Button recharge_score_bt;
    public LinearLayout li_payinfo_button;
    public LinearLayout li_payinfo_success;
    public ImageView iv_payinfo_img;
    public LinearLayout li_payinfo_ture;
    public LinearLayout li_payinfo_all;
    private X5WebView mWebView;
    /**
     * Message shown by showBackDialog. initTitle replaces it in states "1" and "2".
     */
    public String tanchuang="调起微信失败！";


    /**
     * Purchase parameters copied from the extras by initData. Each one stays null when its extra
     * is absent, and userInitPay forwards a subset chosen by payinfotype.
     */
    public String book_id,spoken_goods_id,money,did,text_id,level,discount,goods_id,type,aid,video_type;//学习包需
    /**
     * Order number sent by userCheckPay. It comes from the extras when resuming a query, from the
     * pay response, from the mini-mode placeholder, or from an EventBus message.
     */
    private String trade_no;
    /**
     * Creation time in seconds as a string. The buy button parses it with Integer.parseInt to
     * decide whether the cached payment data is older than 10 minutes.
     */
    private String startTime = TimerUtil.getSecondTimestampTwo(new Date());
    /**
     * False only in state "0"; while false, onKeyDown swallows the back key.
     */
    private boolean canBack=true;
    /**
     * Set only when a check returns 2000, and it picks result code 1 over 2 in userBackPay.
     */
    private boolean paysuccess=false;
    /**
     * Guards the countdown so that its automatic exit calls userBackPay at most once.
     */
    private boolean jumpstop=true;
    /**
     * Loop condition of TimeThread, the 2-second order poller.
     */
    private boolean stop=true;
    /**
     * Loop condition of TimeThreadfinish, the 1-second return countdown.
     */
    private boolean stopf=true;
    /**
     * False while one of the two dialogs is open. It blocks a second dialog, the switch to state
     * "3", and the poller restart in onResume.
     */
    private boolean is_show=true;
    /**
     * Makes the "ispaysuccess" preference get written only on the first successful check.
     */
    private boolean is_first_ok=true;

    private String paytype="0";//0  加载   1  确认购买  2 显示查询  3 支付结果
    private String payLeixing="h5";//接入支付类型初始值
    private int payinfotype=0;//传入支付类型 默认为0  1 购买数据包  2 购买视频  3 跟读  4  大会员  5 普通会员   6 充值   7 集考
    /**
     * Countdown seconds for state "3". It is reset to 3 there and decremented by Handler message
     * 1.
     */
    private int timeback=3;
    /**
     * Incremented on every non-2000 check response. The dialog opens only when it equals exactly
     * 4, and showreBackDialog resets it to 0 so a fresh run of four failures is needed.
     */
    private int checkNum=0;//查询次数，超过三次出现提示

    /**
     * trade_url comes from an h5 response and wx_path is built locally in mini mode. The buy
     * button reuses them within 10 minutes.
     */
    private String trade_url,wx_path;

    /**
     * This default is overwritten in onCreate from the "wxpay_paytype_id" preference.
     */
    private String wxpay_paytype_id="1";//支付方式ID

    /**
     * App-mode pay fields are kept so the buy button can resend the same request without a new
     * order.
     */
    private String Prepayid,Sign,Partnerid,Noncestr;
    /**
     * Referer header value from preferences, attached to every web view load.
     */
    private String referer;
    private int Timestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before the branch below, because payinfotype and trade_no decide it,
        // and the two preferences must be read before userInitPay uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_info_acitvity);
        initData();
        payLeixing=SharepUtils.getString_info(this,"wxpay_k_payLeixing");
        wxpay_paytype_id=SharepUtils.getString_info(this,"wxpay_paytype_id");
        LogU.Le("okhttpurl1",payLeixing);
        LogU.Le("okhttpurl2",wxpay_paytype_id);
        // With no purchase type but a known order number, the screen goes straight to querying in
        // state "2" and starts polling. Otherwise a new order is requested.
        if (payinfotype==0&&trade_no!=null){
            paytype="2";
            initView();
            initTitle();
            checkPayStatus();
        }else{
            initView();
            initTitle();
            userInitPay();
        }
        // EventBus delivers the order number in mini mode. onStart repeats this check, so
        // registration holds however the activity is reached.
        if (!EventBus.getDefault().isRegistered(this)) {
            LogU.Le("okhttpurl","EventBuswei注册");
            EventBus.getDefault().register(this);
        }else{
            LogU.Le("okhttpurl","EventBus已注册");
        }
    }

    /**
     * Starts a new poller and keeps it in pollThread so onResume can test isAlive. It does not set
     * stop itself, so callers set stop to true first (initTitle "2" or the dialog buttons).
     */
    private void  checkPayStatus(){
        TimeThread timethread = new TimeThread();
        pollThread = timethread;
        timethread.start();
    }

    private TimeThread pollThread;

    /**
     * Copies each extra only if its key is present. The try block keeps any failure from aborting
     * onCreate and leaves the remaining fields at their defaults.
     */
    private void  initData() {
        Bundle bundle = getIntent().getExtras();
        try {
            if (bundle != null && bundle.containsKey("payinfotype")) {
                payinfotype = bundle.getInt("payinfotype",0);
            }
            if (bundle != null && bundle.containsKey("book_id")) {
                book_id = bundle.getString("book_id");
            }
            if (bundle != null && bundle.containsKey("video_type")) {
                video_type = bundle.getString("video_type");
            }
            if (bundle != null && bundle.containsKey("spoken_goods_id")) {
                spoken_goods_id = bundle.getString("spoken_goods_id");
            }
            if (bundle != null && bundle.containsKey("type")) {
                type = bundle.getString("type");
            }
            if (bundle != null && bundle.containsKey("aid")) {
                aid = bundle.getString("aid");
            }
            if (bundle != null && bundle.containsKey("goods_id")) {
                goods_id = bundle.getString("goods_id");
            }
            if (bundle != null && bundle.containsKey("money")) {
                money = bundle.getString("money");
            }
            if (bundle != null && bundle.containsKey("did")) {
                did = bundle.getString("did");
            }
            if (bundle != null && bundle.containsKey("text_id")) {
                text_id = bundle.getString("text_id");
            }
            if (bundle != null && bundle.containsKey("discount")) {
                discount = bundle.getString("discount");
            }
            if (bundle != null && bundle.containsKey("level")) {
                level = bundle.getString("level");
            }
            if (bundle != null && bundle.containsKey("trade_no")) {
                trade_no = bundle.getString("trade_no");
            }
            referer=SharepUtils.getString_info(this,"wxpay_h5_referer_android");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void  initView(){
        title = (TextView)findViewById(R.id.tv_home_title);
        ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
        // In state "2" the back icon asks for confirmation first. In every other state it leaves
        // at once through userBackPay.
        iv_back.setOnClickListener(v -> {
            if ("2".equals(paytype)){
                showBackDialog();
            }else{
                userBackPay();
            }
        });
        li_payinfo_all=findViewById(R.id.li_payinfo_all);
        score_all_tv=findViewById(R.id.score_all_tv);
        iv_payinfo_img=findViewById(R.id.iv_payinfo_img);
        tv_payinfo_back=findViewById(R.id.tv_payinfo_back);
        buy_score_bt=findViewById(R.id.buy_score_bt);
        recharge_score_bt=findViewById(R.id.recharge_score_bt);
        li_payinfo_button=findViewById(R.id.li_payinfo_button);
        li_payinfo_ture=findViewById(R.id.li_payinfo_ture);
        li_payinfo_success=findViewById(R.id.li_payinfo_success);
        recharge_score_bt.setOnClickListener(this);
        buy_score_bt.setOnClickListener(this);
        // The X5 web view is created in code and stretched to fill the webView1 container.
        ViewGroup vg = (ViewGroup) findViewById(R.id.webView1);
        mWebView = new X5WebView(this, null);
        vg.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogU.Le("okhttpurl", "url=" + url);
                // WeChat pay scheme URLs cannot be shown in the page, so they are handed to the
                // system with ACTION_VIEW for the WeChat app to open.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Every other navigation is reloaded in the same view with the stored Referer, so
                // each page in the flow is requested with that header, not only the first.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer",referer);
                view.loadUrl(url,extraHeaders);
                return true;
            }

        });
    }

    /**
     *
     标题栏内容 0  加载   1  确认支付   2   显示查询  3 显示成功
     */
    public void  initTitle(){
      // State "1" runs one order check with again set to false, so a paid result only sets flags
      // and does not switch to "3". State "2" sets stop but starts no poller. State "3" ends
      // polling and starts the countdown, and the return button is relabelled to leave.
      switch (paytype){
          case "0":
              title.setText("正在调起微信...");
              li_payinfo_all.setVisibility(View.INVISIBLE);
              canBack=false;
              break;
          case "1":
              canBack=true;
              title.setText("确认支付");
              iv_payinfo_img.setImageResource(R.drawable.iv_payinfo_ture);
              li_payinfo_all.setVisibility(View.VISIBLE);
              li_payinfo_button.setVisibility(View.VISIBLE);
              li_payinfo_ture.setVisibility(View.VISIBLE);
              li_payinfo_success.setVisibility(View.GONE);
              tanchuang="请检查支付结果";
              LogU.Ld("AAAAAAAAAAAAAAXXXXXXXXW","22222222222");
              userCheckPay(false);
              break;
          case "2":
              canBack=true;
              title.setText("查询支付结果");
              li_payinfo_button.setVisibility(View.INVISIBLE);
              iv_payinfo_img.setImageResource(R.drawable.iv_payinfo_search);
              li_payinfo_ture.setVisibility(View.VISIBLE);
              li_payinfo_success.setVisibility(View.GONE);
              score_all_tv.setText("正在查询支付结果，请稍等...");
              stop=true;
              tanchuang="还未查询到支付结果\n如果退出可能导致支付失败";
              break;
          case "3":
              canBack=true;
              title.setText("查询支付结果");
              stop=false;
              stopf=true;
              // Countdown trace: timeback 3 becomes 2 and then 1, both shown as text. At 0 nothing
              // is shown and stopf is set true again. At -1 the activity exits, about four ticks
              // after success.
              TimeThreadfinish otimethread = new TimeThreadfinish();
              otimethread.start();
              li_payinfo_success.setVisibility(View.VISIBLE);
              li_payinfo_ture.setVisibility(View.GONE);
              iv_payinfo_img.setImageResource(R.drawable.iv_payinfo_success);
              li_payinfo_button.setVisibility(View.VISIBLE);
              buy_score_bt.setVisibility(View.GONE);
              timeback =3;
              recharge_score_bt.setText("返回");
              break;
          default:
              break;
      }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.recharge_score_bt:
                // In state "3" this button is the return button. Otherwise it switches to querying
                // and starts a new poller.
                if ("3".equals(paytype)){
                    userBackPay();
                }else{
                    paytype="2";
                    initTitle();
                    checkPayStatus();
                }
                break;
            case R.id.buy_score_bt:
                // The reuse logic runs only when SystemUtil.isFastClick() returns true.
                if (SystemUtil.isFastClick()) {
                    LogU.Le("okhttpurl","11111111111111111111111111");
                    String onowTime = TimerUtil.getSecondTimestampTwo(new Date());
                    // Elapsed seconds since startTime. For example, start 100 and now 699 gives
                    // 599, so the cached data is reused. Now 700 gives 600, so a new order is
                    // fetched and startTime moves to 700.
                    int newtime=Integer.parseInt(onowTime)-Integer.parseInt(startTime);
                    if (newtime>=10*60){ //时间差达到10分钟，直接重新拉取并跳转
                        startTime=onowTime;
                        LogU.Le("okhttpurl","111111111113331111111111");
                        userInitPay();
                    }else{//没到10分钟，直接跳转之前拉取的链接
                        // The cached branch follows the same three modes as userInitPay. Any mode
                        // other than "h5" or "app" reopens the saved mini-program path.
                        if ("h5".equals(payLeixing)){
                            Map<String, String> extraHeaders = new HashMap<String, String>();
                            extraHeaders.put("Referer",referer);
                            LogU.Le("okhttpurl","1111666666666111");
                            mWebView.loadUrl(trade_url,extraHeaders);
                        }else if("app".equals(payLeixing)){
                            WeChatPay mPayUtils=new WeChatPay(this);
                            mPayUtils.sendPayReq(Prepayid, Sign,Partnerid,Noncestr,Timestamp+"");
                        }else{
                            weixinOpen(wx_path);
                        }

                    }
                }
                break;
        }
    }

    public void  userInitPay(){
        // uid, key and money are always sent. level, did, text_id and discount are sent only when
        // non-empty. A payinfotype that matches no case, such as 0, adds no type parameter.
        Map<String, String> params=new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key",SharepUtils.getUserUSER_KEY(mContext));
        params.put("money", money);
        if (StringUtils.isNotEmpty(level)) {
            params.put("level", level);
        }
        if (StringUtils.isNotEmpty(did)) {
            params.put("did", did);
        }
        if (StringUtils.isNotEmpty(text_id)) {
            params.put("text_id", text_id);
        }
        if (StringUtils.isNotEmpty(discount)) {
            params.put("discount", discount);
        }
        LogU.Le("okhttpurl","payinfotype="+payinfotype);
        switch (payinfotype){
            case 1://购买数据包
                params.put("type","buybook");
                params.put("goods_id", goods_id);
                params.put("book_id", book_id);
                break;
            case 2://购买视频
                params.put("type","buyvideo");
                params.put("video_type", video_type);
                params.put("goods_id", goods_id);
                break;
            case 3://跟读
                params.put("type", "bst");
                params.put("spoken_goods_id", spoken_goods_id);
                break;
            case 4://大会员
                params.put("type", "buyvipbig");
                params.put("goods_id", goods_id);
                break;
            case 5://普通会员
                params.put("type","buyvip");
                params.put("goods_id",goods_id);
                break;
            case 6://充值
                params.put("type","cz");
                break;
            case 7://集考
                params.put("type", "buyjikao");
                break;
            case 8://购买数据包 增值
                params.put("type", "buybookvas");
                params.put("book_id", book_id);
                params.put("goods_id", goods_id);
                break;
            case 9://类型由调用方传入
                params.put("type", type);
                params.put("aid", aid);
                break;
            case 30:
                params.put("type", "buybookp");
                params.put("goods_id", goods_id);
                params.put("book_id", book_id);
                break;
            case 31:
                params.put("type", "buybookevd");
                params.put("goods_id", goods_id);
                params.put("book_id", book_id);
                break;
            case 32:
                params.put("type", "buybookcm");
                params.put("goods_id", goods_id);
                params.put("book_id", book_id);
                break;
        }
        params.put("paytype_id", wxpay_paytype_id);//支付方式ID
        // Mini mode contacts no server here. All params are appended to the stored mini path,
        // trade_no holds a placeholder until MessageEventBus replaces it, and the state becomes
        // "1" before the mini program opens.
        if ("mini".equals(payLeixing)){//微信小程序支付
            params.put("paytype","js");//支付方式,js(微信小程序支付方式)
            params.put("ext_type", "1");
            params.put("url", SharepUtils.getString_info(this,"wxpay_pay_url"));
            trade_no="linshi";
            wx_path=StringUtils.appendParams(SharepUtils.getString_info(this,"wxpay_mini_path"),params);
            paytype="1";
            weixinOpen(wx_path);
            LogU.Le("okhttpurl","responsetrade_url="+wx_path);
        }else {
            params.put("paytype", payLeixing );//支付方式
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("APP-Key", "APP-Secret");
            headers.put("APP-Secret", "APP-Secret");
            OkHttpUtils.get()
                    .url(NetConfig.MAIN_h5_wxpay_pay)
                    .params(params)
                    .headers(headers)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The JSON is mapped onto Payinfo, and only getCode, getMsg and
                            // getData are used.
                            Payinfo responsebean=new Gson().fromJson(response,Payinfo.class);
                            int result_code= responsebean.getCode();
                            switch (result_code){
                                case 2000:
                                    // Only paytype changes here. The confirm screen appears when
                                    // onResume next calls initTitle.
                                    paytype="1";
                                    trade_no=responsebean.getData().getTrade_no();
                                    if ("h5".equals(payLeixing)){
                                        trade_url=responsebean.getData().getTrade_url();
                                        Map<String, String> extraHeaders = new HashMap<String, String>();
                                        extraHeaders.put("Referer",referer);
                                        mWebView.loadUrl(trade_url,extraHeaders);
                                    }else if ("app".equals(payLeixing)){
                                        LogU.Le("okhttpurl","response="+response);
                                        LogU.Le("okhttpurl","getSign="+responsebean.getData().getSign());
                                        Prepayid=responsebean.getData().getPrepayid();
                                        Sign=responsebean.getData().getSign();
                                        Partnerid=responsebean.getData().getPartnerid();
                                        Noncestr=responsebean.getData().getNoncestr();
                                        Timestamp=responsebean.getData().getTimestamp();
                                        WeChatPay mPayUtils=new WeChatPay(PayInfoActivity.this);
                                        mPayUtils.sendPayReq(Prepayid, Sign,Partnerid,Noncestr,Timestamp+"");
                                    }
                                    break;
                                case 2099:
                                    // Code 2099 clears the login through HttpUtils and shows the
                                    // re-login dialog only if the activity is not already
                                    // finishing.
                                    HttpUtils.AgainLogin2();
                                    if (!isFinishing()){
                                        HttpUtils.showExitLoginDialog(PayInfoActivity.this,"检测到账号在其他设备登录，请重新登录", 1);
                                    }
                                    break;
                                default:
                                    ToastUtil.show_center(getApplicationContext(),responsebean.getMsg());
                                    break;
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from WeChat in state "1" re-runs initTitle, which checks the order once. In
        // state "2" polling is allowed to continue. A poller that left its loop during the pause
        // is started again, unless a dialog is open.
        if ("1".equals(paytype)){
            initTitle();
        }else if ("2".equals(paytype)){
            stop=true;
            if (is_show && (pollThread == null || !pollThread.isAlive())){
                checkPayStatus();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing both flags makes each running thread leave its loop after its current sleep.
        // onResume restarts the poller when the state is still "2".
        stop=false;
        stopf=false;
    }

    /*
     检查订单状态
     */
    public void  userCheckPay(boolean again){
        // again is true when called from poll message 8 and false for the single check in state
        // "1". A network error only shows a toast and does not count toward checkNum.
        Map<String, String> params=new HashMap<String, String>();
        params.put("trade_no", trade_no);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get()
                .url(NetConfig.MAIN_h5_check_pay)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        GsonResultok responsebean=new Gson().fromJson(response,GsonResultok.class);
                        int result_code= responsebean.getCode();
                        if (result_code==2000){
                            canBack=true;
                            // On success, "paymoney" is set to "0" when "courseshownew" is "1" or
                            // "vip_config" is not "1".
                            if ("1".equals(SharepUtils.getString_info(mContext,"courseshownew"))
                                    || !"1".equals(SharepUtils.getString_info(mContext,"vip_config"))){
                                SharepUtils.setString_info(mContext,"0","paymoney");
                            }
                            paysuccess=true;
                            if (is_first_ok){
                                is_first_ok=false;
                                SharepUtils.setString_info(mContext,"1","ispaysuccess");
                            }
                            // The success screen is entered only from polling, and only while no
                            // dialog is open. This keeps a dialog's choice from being overridden.
                            if (again){
                                if (is_show){
                                    paytype="3";
                                    initTitle();
                                    stop=false;
                                }
                            }
                        }else{
                            checkNum=checkNum+1;
                            if (checkNum==4){
                                showreBackDialog();
                            }
                        }
                    }
                });
    }

    /**
     * Every exit path comes through here. It stops both threads and the countdown jump, then
     * returns 1 if payment was confirmed and 2 otherwise.
     */
    private void userBackPay(){
        stop=false;
        stopf=false;
        jumpstop=false;
        MyApplication.getInstance().Wxpayexit();
        if (paysuccess){
            setResult(1);
        }else{
            setResult(2);
        }
        finish();
    }

    /**
     * Polling is paused before the is_show test, so even a repeated call stops the loop. Only one
     * dialog is built at a time.
     */
    public  void showBackDialog(){
        if(isFinishing()){
            return;
        }
        stop=false;
        stopf=false;
        if (!is_show){
            return;
        }
        is_show=false;
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.payactivity_rechargealert);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView sure = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView tv = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView cancel = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_cancel);
        tv.setText(tanchuang);
        cancel.setText("确定退出");
        sure.setText("取消");
        dialog.setCancelable(false);
        // The view with id buyactivity_cancel is the exit action. It restores is_show before
        // leaving.
        dialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(view -> {
            stop=false;
            is_show=true;
            dialog.dismiss();
            userBackPay();
        });
        // The buyactivity_sure view resumes querying by setting stop and starting a new poller.
        // The earlier poller has already been told to stop.
        dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(view -> {
            stop=true;
            dialog.dismiss();
            is_show=true;
            checkPayStatus();
        });
    }

    /**
     * Opened after the fourth failed check. It pauses both loops and resets checkNum before
     * showing, and setCancelable(false) forces a choice between leaving and continuing.
     */
    public  void showreBackDialog(){
        if(isFinishing()){
            return;
        }
        if (!is_show){
            return;
        }
        is_show=false;
        stopf=false;
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        checkNum=0;
        stop=false;
        Window window = dialog.getWindow();
        // With no window there is nothing to show, so the method returns with polling already
        // paused.
        if (window == null) {
            return;
        }
        dialog.show();
        window.setContentView(R.layout.payactivity_rechargealert);
        window.setBackgroundDrawable(new BitmapDrawable());
        TextView sure =  window.findViewById(R.id.buyactivity_sure);
        TextView tv =  window.findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView cancel =  window.findViewById(R.id.buyactivity_cancel);
        tv.setText("暂时未查询到支付结果，\n是否继续查询？");
        cancel.setText("取消查询");
        sure.setText("继续查询");
        dialog.setCancelable(false);
        window.findViewById(R.id.buyactivity_cancel).setOnClickListener(view -> {
            stop=false;
            dialog.dismiss();
            is_show=true;
            userBackPay();
        });
        window.findViewById(R.id.buyactivity_sure).setOnClickListener(view -> {
            stop=true;
            dialog.dismiss();
            is_show=true;
            checkPayStatus();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In state "0" back is swallowed. In state "2" it opens the confirmation dialog and
        // returns false. In other states it leaves through userBackPay.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (!canBack){
                return true;
            }
            if("2".equals(paytype)){
                showBackDialog();
                return false;
            }
            userBackPay();
        }
        return true;
    }

    /**
     * Launches the release build of the mini program whose user name comes from the
     * "wxpay_gh_appid" preference, opening weixinPath. A false sendReq and any exception each end
     * in a toast.
     */
    private void weixinOpen(String weixinPath) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = SharepUtils.getString_info(this,"wxpay_gh_appid"); // 小程序原始id
            req.path = weixinPath;                                    //拉起小程序页面的可带参路径
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//正式版
            if (!api.sendReq(req)){
                ToastUtil.showShort(mContext,"您需要安装微信客户端");
            }
        }catch(Exception e){
            ToastUtil.showShort(mContext,"未知错误");
        }
    }

    /**
     * Runs on the main thread. Any String posted on the default EventBus replaces trade_no, which
     * in mini mode swaps out the placeholder before the next check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(String messageInfo){
        trade_no=messageInfo;
        LogU.Le("okhttpurl","weixinPathmessageInfo:"+messageInfo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)){
            LogU.Le("okhttpurl","EventBuswei注册");
            EventBus.getDefault().register(this);
        }else{
            LogU.Le("okhttpurl","EventBus已注册");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate and onStart, so a finished activity
        // stops receiving order numbers.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bound to the main looper so both threads can reach views and network callbacks through it.
     * Message 1 is a countdown tick and message 8 is an order check.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    timeback-=1;
                    if (timeback>0&&stopf){
                        tv_payinfo_back.setText(timeback+"秒后自动返回");
                    }
                    if (timeback<0){
                        // jumpstop is cleared before any second tick reaches this point, so
                        // userBackPay runs only once.
                        if (jumpstop){
                            userBackPay();
                            stopf=false;
                            jumpstop=false;
                        }
                    }else{
                        // Re-enables the countdown loop while timeback is still 0 or more, so
                        // ticking continues until it reaches -1.
                        stopf=true;
                    }
                    break;
                case 8:
                    LogU.Ld("AAAAAAAAAAAAAAXXXXXXXXW","111111111111");
                    userCheckPay(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The do-while loop sleeps 2 seconds and posts message 8, checking at least once even if stop
     * is already false. It exits after the first pass that finds stop false, and an interrupt is
     * only logged.
     */
    public class TimeThread extends Thread{

        @Override
        public void run() {
            do {
                try {
                    Thread.sleep(2000);
                    Message msg = new Message();
                    msg.what = 8;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while(stop);
        }
    }

    /**
     * Same pattern as TimeThread, with a 1-second sleep and message 1. Its loop is driven by
     * stopf.
     */
    public class TimeThreadfinish extends Thread{

        @Override
        public void run() {
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while(stopf);
        }
    }

}
