/*
 * Runs the login screen, which first tries a one-tap phone-number login and falls back to a
 * phone-and-password form. onCreate requests an auth secret; on success loginSdkInit opens the
 * PhoneNumberAuthHelper page, and its token goes to getResultWithToken, while failures or the
 * switch link reveal the hidden form. The form's button calls denglu, which may start a captcha
 * and then re-send itself with the captcha values stored on the activity. A successful login on
 * either path saves the user, fetches tab and app configuration, then reaches GetBadge and
 * finishLogin. The skip controls and the back key set result code 2 with isLogin false; a
 * successful return to the caller uses code 1 with isLogin true.
 */
package com.jalririo.yingyudiandu.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alicom.gtcaptcha4.AlicomCaptcha4Client;
import com.alicom.gtcaptcha4.AlicomCaptcha4Config;
import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.base.push.PushHelper;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.dianxue.DianxueMainActivity;
import com.jalririo.yingyudiandu.login.bean.TuXingBean;
import com.jalririo.yingyudiandu.me.bean.LoginSecretBean;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.ConnectNet;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.HomeCommonUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TabbarUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity holds the whole flow, so the form, the one-tap callbacks and the captcha callback
 * all read and write the same fields and views below.
 */
public class LoginActivityNew extends BaseActivity  {

    private EditText et_user_password;
    private EditText et_user_name;
    private ImageView iv_qingkong;
    private ImageView iv_qingkong1;
    private ImageView iv_show;
    /**
     * Tracks the masked state of the password field; false means masked, and iv_show flips it in
     * MyListener.
     */
    private boolean showPassword = false;
    private TextView tiaoguo;
    private Button btn_denglu;
    private TextView tv_regist;
    private TextView tv_forget;
    /**
     * "1" makes finishLogin set a result and close this screen; any other value, including the
     * default "0", makes it open a main screen instead.
     */
    private String isfinish="0";
    private ImageView iv_tongyi;
    private TextView tv_tongyi;
    private RelativeLayout login_content;
    /**
     * Stays null until loginSdkInit runs; GetBadge checks for null because a password login can
     * succeed when the one-tap page was never started.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * Link that re-runs getAutoLoginSecret to reopen the one-tap page; each fallback path hides
     * it.
     */
    private TextView textviewChangALiLogin;
    /**
     * Wait dialog of the most recent denglu call; each call overwrites it, and both network
     * callbacks close it.
     */
    private Dialog mDialog;
    /**
     * Switched to the error state by a failed denglu request and back to success by any response
     * from denglu or getResultWithToken.
     */
    private MultiStatePageManager multiStatePageManager;
    /**
     * Copied from the intent; when "1", finishLogin writes the same flag to preferences for the
     * caller to read.
     */
    private String is_need_resfresh="0";
    /**
     * Agreement checkbox state; it starts false on every launch, so the first login tap shows the
     * consent dialog unless the box was ticked.
     */
    private boolean tongyi=false;
    /**
     * Field whose clear icon may be shown; updateClearButtonVisibility compares it against the two
     * edit texts by identity.
     */
    private View lastFocusedView;


    /**
     * These five captcha values stay null until the captcha succeeds; denglu sends them only when
     * all five are non-null, and nothing resets them, so every later denglu call in this activity
     * carries them.
     */
    public String captchaId;
    public String lotNumber;
    public String passToken;
    public String genTime;
    /**
     * 客户服务器验证返回captchaOutput
     */
    public String captchaOutput;
    /**
     * Created at the end of onCreate and destroyed in onDestroy; success and failure listeners are
     * attached only when the server asks for a captcha.
     */
    private AlicomCaptcha4Client AlicomClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Panning instead of resizing keeps the form layout fixed when the keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login_new);
        getWindow().setNavigationBarColor(ContextCompat.getColor(mContext, R.color.white));

        // Missing extras leave both flags at their "0" defaults.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            if (extras.containsKey("isfinish")){
                isfinish=extras.getString("isfinish");
            }
            if (extras.containsKey("is_need_resfresh")){
                is_need_resfresh=extras.getString("is_need_resfresh");
            }
        }

        setStatusBar();

        //整体内容
        login_content = (RelativeLayout) findViewById(R.id.rv_content);
        // Hidden so the one-tap page is shown first; the fallback paths in getAutoLoginSecret,
        // loginSdkInit, getResultWithToken and the switch view make it visible.
        login_content.setVisibility(View.INVISIBLE);
        //切换登入方式
        textviewChangALiLogin = (TextView) findViewById(R.id.textviewChangALiLogin);
        textviewChangALiLogin.setOnClickListener(v->{
            // Proceeds only when SystemUtil.isFastClick returns true for this view's hash code; a
            // tap that passes repeats the secret request and so rebuilds the one-tap page.
            if (SystemUtil.isFastClick(textviewChangALiLogin.hashCode())){
                getAutoLoginSecret();
            }
        });
        // The secret request starts before initView and listener run; its fallback callbacks use
        // only login_content and textviewChangALiLogin, which are assigned above.
        getAutoLoginSecret();

        initView();
        listener();

        Map<String, Object> params = new HashMap<>();

        // rem:影响前端组件内元素的尺寸
        params.put("rem", 0.9);

        JSONArray hideInfoArray = new JSONArray();
        hideInfoArray.put("close").put("refresh");
        //hideSuccess:验证成功时隐藏验证成功窗口，直接执行验证成功回调
        params.put("hideSuccess", true);

        // Debug off, Chinese text, a 10000 ms (10 s) timeout, the params map above, and a touch
        // outside the captcha window cancels it.
        AlicomCaptcha4Config config = new AlicomCaptcha4Config.Builder()
                .setDebug(false)
                .setLanguage("zh")
                .setTimeOut(10000)
                .setParams(params)
                .setCanceledOnTouchOutside(true)
                .build();

        // Binds the captcha client to this activity with the Android captcha app id from
        // GetHostBean.
        AlicomClient = AlicomCaptcha4Client.getClient(this).init(GetHostBean.Urls.getInstance().getK_auth_img_appid_android(),config);

    }
    /**
     * A single MyListener serves all ten views and dispatches on the view id.
     */
    private void listener() {
        MyListener myListener = new MyListener();
        tiaoguo.setOnClickListener(myListener);
        iv_qingkong.setOnClickListener(myListener);
        btn_denglu.setOnClickListener(myListener);
        tv_forget.setOnClickListener(myListener);
        tv_regist.setOnClickListener(myListener);
        iv_qingkong1.setOnClickListener(myListener);
        iv_show.setOnClickListener(myListener);
        // Routing the name field's click through MyListener marks it as the last focused view,
        // which shows its clear icon when it has text.
        et_user_name.setOnClickListener(myListener);
        iv_tongyi.setOnClickListener(myListener);
        tv_tongyi.setOnClickListener(myListener);
    }


    /**
     * Toggles rather than sets, so each call flips both the icon and tongyi; it is called by the
     * checkbox image, the leading text span and the consent dialog's confirm button.
     */
    private void agree_xieyi() {
        if (!tongyi){
            iv_tongyi.setImageResource(R.drawable.icon_tongyi);
            tongyi=true;
        }else {
            iv_tongyi.setImageResource(R.drawable.icon_butongyi);
            tongyi=false;
        }
    }

    /**
     * Only forwards to isShow, so it restyles the login button from the current field lengths.
     */
    private void gone_yanzhengma() {
        //验证码
        isShow();
    }
    /**
     * Binds the form views, turns the agreement text into clickable links, restores saved
     * credentials and wires the focus and text watchers.
     */
    private void initView() {
        multiStatePageManager = MultiStatePageManager.inject(mContext);//注入要改变状态的页面
        tiaoguo = (TextView) findViewById(R.id.tiaoguo);
        et_user_name = (EditText) findViewById(R.id.et_user_name);//用户名
        et_user_password = (EditText) findViewById(R.id.et_user_password);//密码
        iv_qingkong = (ImageView) findViewById(R.id.iv_qingkong);//清空密码
        btn_denglu = (Button) findViewById(R.id.btn_denglu);//登入
        tv_regist = (TextView) findViewById(R.id.tv_regist);//注册
        tv_forget = (TextView) findViewById(R.id.tv_forget);//忘记
        iv_qingkong1 = (ImageView) findViewById(R.id.iv_qingkong1);//清空账户名

        iv_show = (ImageView) findViewById(R.id.iv_show);//显示密码
        iv_tongyi = (ImageView) findViewById(R.id.iv_tongyi);
        tv_tongyi = (TextView) findViewById(R.id.tv_tongyi);

        //做特殊指定文字变色
        // 创建SpannableStringBuilder对象
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // 添加文本
        String text = String.valueOf(tv_tongyi.getText());
        // The spans below are laid over a copy of the text already in tv_tongyi, so the link
        // positions depend on that text.
        spannableString.append(text);

        // 创建点击事件监听器
        ClickableSpan yonghu = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 打开用户协议页面
                Intent howmemberinfoIntent=new Intent(LoginActivityNew.this, X5WebActivity.class);
                Bundle bundle =new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("URL", GetHostBean.Urls.getInstance().getK_appXieyi());
                howmemberinfoIntent.putExtras(bundle);
                // Opens the web activity with a fixed title and the agreement URL taken from
                // GetHostBean.
                startActivity(howmemberinfoIntent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the alert colour without the default underline.
                ds.setColor(getResources().getColor(R.color.bg_alert_yinsi)); // 设置文本颜色
                ds.setUnderlineText(false); // 设置不显示下划线
            }
        };
        //隐私政策
        ClickableSpan yinsi = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent howmemberinfoIntent=new Intent(LoginActivityNew.this, X5WebActivity.class);
                Bundle bundle =new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("URL",  GetHostBean.Urls.getInstance().getK_appYinsi());
                howmemberinfoIntent.putExtras(bundle);
                startActivity(howmemberinfoIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.bg_alert_yinsi)); // 设置文本颜色
                ds.setUnderlineText(false); // 设置不显示下划线
            }
        };

        //我已阅读并同意
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the leading phrase flips the checkbox just like tapping the image.
                agree_xieyi();

            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Unlike the two link spans, this one calls super first, then overrides underline
                // and colour.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mContext.getResources().getColor(R.color.text_999999));
            }
        };
        // 设置文本的显示范围，并与 ClickableSpan 相关联
        String s = "《" + getString(R.string.app_name) + "用户协议》";
        String s2 = "《" + getString(R.string.app_name) + "隐私政策》";

        // Both strings must appear verbatim in tv_tongyi's text; if either is absent, indexOf
        // gives -1 and setSpan throws. Example: with app name "A", s is "《A用户协议》" (7 chars), so a
        // match at index 7 yields the span 7 to 14.
        int start1 = text.indexOf(s);
        int end1 = start1 + s.length();
        int start2 = text.indexOf(s2);
        int end2 = start2 + s2.length();

        spannableString.setSpan(yonghu, start1, end1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(yinsi, start2, end2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan span3;
        span3= agreement;

        // Covers the first seven characters, the length of the "我已阅读并同意" prefix that the one-tap
        // page's privacy line also uses; EXCLUSIVE_INCLUSIVE would extend the span over text
        // inserted at index 7.
        spannableString.setSpan(span3, 0, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);


// 创建 ForegroundColorSpan 对象和颜色值
        int color = getResources().getColor(R.color.main_cheng);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color);
// 设置要变颜色的文本范围，并与 ForegroundColorSpan 相关联

        spannableString.setSpan(colorSpan1, start1, end1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan2, start2, end2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

// 设置 TextView 的文本内容
        tv_tongyi.setMovementMethod(LinkMovementMethod.getInstance()); // 这行代码使 ClickableSpan 在 TextView 中生效
        // Zero alpha, so a pressed link shows no highlight box.
        tv_tongyi.setHighlightColor(Color.parseColor("#00ffffff"));//透明色
        tv_tongyi.setText(spannableString);




        et_user_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // A successful password login stores the password and a one-tap login stores "", so after
        // a one-tap login only the phone is restored.
        String user_phone = SharepUtils.getUserphone(LoginActivityNew.this);
        String user_psw = SharepUtils.getUser_psw(LoginActivityNew.this);
        if (!TextUtils.isEmpty(user_phone)){
            et_user_name.setText(user_phone);
        }
        if (!TextUtils.isEmpty(user_psw)){
            et_user_password.setText(user_psw);
        }
        // Styles the button as active when both saved values exist; isShow re-evaluates the
        // lengths on the next edit.
        if (!TextUtils.isEmpty(user_phone) && !TextUtils.isEmpty(user_psw)){
            btn_denglu.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_22dp_maincolor));
            btn_denglu.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
        }

        // 设置 OnFocusChangeListener 监听器，监听编辑框是否获取焦点
        et_user_name.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                lastFocusedView = v;
                updateClearButtonVisibility();
            }
        });
        et_user_password.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                lastFocusedView = v;
                updateClearButtonVisibility();
            }
        });


        // Added after the saved phone is restored, so the prefill does not fire these callbacks,
        // but the setText calls in MyListener do.
        et_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change, typed or programmatic, marks the name field as the last focused one.
                lastFocusedView = et_user_name;
                updateClearButtonVisibility();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restyles the login button for the new length and refreshes the clear icons.
                gone_yanzhengma();
                updateClearButtonVisibility();
                isShow();
            }

        });
        // Unlike the name field, the password's clear icon here follows only emptiness, not which
        // field was focused last.
        et_user_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                gone_yanzhengma();
                String pwd = et_user_password.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    iv_qingkong.setVisibility(View.INVISIBLE);
                } else {
                    iv_qingkong.setVisibility(View.VISIBLE);
                }
                isShow();
            }
        });


    }

    // 更新清空按钮的可见性
    private void updateClearButtonVisibility() {
        if (lastFocusedView == et_user_name && !TextUtils.isEmpty(et_user_name.getText())) {
            iv_qingkong1.setVisibility(View.VISIBLE);
        } else {
            iv_qingkong1.setVisibility(View.INVISIBLE);
        }
        if (lastFocusedView == et_user_password && !TextUtils.isEmpty(et_user_password.getText())) {
            iv_qingkong.setVisibility(View.VISIBLE);
        } else {
            iv_qingkong.setVisibility(View.INVISIBLE);
        }
    }
    private void isShow() {
        // Only the look changes; the button stays clickable and MyListener repeats the same
        // checks. Example: an 11-character name with a 5-character password keeps the grey style,
        // and typing a sixth character switches to the main colour.
        if ((et_user_name.getText().length() == 11) &&
                (et_user_password.getText().length() >= 6)) {
            btn_denglu.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_22dp_maincolor));
            btn_denglu.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
        } else {
            btn_denglu.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_22dp_btn_me));
            btn_denglu.setTextColor(getResources().getColor(R.color.white));
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the cancel in preferences and returns result 2 with isLogin false; super then
        // handles the key, and for back it finishes the activity.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            SharepUtils.setString_info(this, "1", "is_login_cancel");
            Intent intent=new Intent();
            intent.putExtra("isLogin", false);
            setResult(2, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 接受startActivityForResult 注册成功后的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is used by the register, forget-password and server-code-2002 launches;
        // only result code 2 from that screen is treated as a finished login.
        if (requestCode==2){
            if (resultCode==2) {
                // Mirrors the is_zhuce flag into is_regintegral as "1" or "0".
                if ("1".equals(SharepUtils.getString_info(mContext, "is_zhuce"))) {
                    SharepUtils.setString_info(mContext, "1", "is_regintegral");
                } else {
                    SharepUtils.setString_info(mContext, "0", "is_regintegral");
                }
                    // Returns result 1 with isLogin true and closes, without going through
                    // GetBadge or finishLogin.
                    Intent intent=new Intent();
                    intent.putExtra("isLogin", true);
                    setResult(1, intent);
                    finish();

            }

        }
    }

    /**
     * Password login over GET; the response code picks the next step: save and continue, run a
     * captcha and retry, show a message, or open registration.
     */
    private void denglu(String phone, String password) {
        String url = NetConfig.Deng_Lu;
        // NO_WRAP keeps the encoded password on one line for the query string; for example
        // "123456" becomes "MTIzNDU2".
        String pswB64 = Base64.encodeToString(password.getBytes(),Base64.NO_WRAP);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        Map<String, String> params = new HashMap<>();
        params.put("username", phone);
        params.put("password", pswB64);
        // Device brand, model, OS version and push device id go with every attempt.
        params.put("factorys", SystemUtil.getDeviceBrand());
        params.put("models", SystemUtil.getSystemModel());
        params.put("system_version", SystemUtil.getSystemVersion());
        params.put("deviceId", PushHelper.getDeviceId());
        // Captcha values are attached only when all five were filled by a successful captcha.
        if (this.captchaId!=null&&lotNumber!=null&&passToken!=null&&genTime!=null&& captchaOutput!=null) {
            params.put("captchaId", this.captchaId);
            params.put("captcha_output", this.captchaOutput);
            params.put("lot_number", this.lotNumber);
            params.put("pass_token", this.passToken);
            params.put("gen_time", this.genTime);
        }
        mDialog = DialogWhiteUtils.showWaitDialog(LoginActivityNew.this, true, true);

        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogWhiteUtils.closeDialog(mDialog);
                        ViewGroup rootView = findViewById(android.R.id.content);
                        // Hides the keyboard before the error page covers the form.
                        hideKeyboard(rootView);
                        multiStatePageManager.error();//设置页面为错误状态
                        setStatusBar();
                        //重试
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> denglu(phone, password));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {

                            // Closed first, so every branch below leaves no wait dialog open.
                            DialogWhiteUtils.closeDialog(mDialog);
                            multiStatePageManager.success();//设置页面为成功状态
                            // The error page may have changed the status bar through setStatusBar,
                            // so success restores the login colour and light icons (API 23+).
                            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.main_color_login_status));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }


                            Gson gson = new Gson();
                            UserInfoBean userInfoBean = gson.fromJson(response, UserInfoBean.class);

                            int msg_code = userInfoBean.getCode();
                            LogU.Le("图片验证okhhtp", "response:" + response);
                            if (msg_code == 2000) {
                                //保存登录用户信息
                                HttpUtils.saveLogininfo(LoginActivityNew.this, response);
                                // The plain password is stored for the prefill in initView.
                                SharepUtils.setUser_psw(LoginActivityNew.this, password);
                                HomeCommonUtils.updateUseInfo(LoginActivityNew.this);
                                //tababr 信息
                                TabbarUtils.getTabbarConfig(LoginActivityNew.this, LoginActivityNew.this.getLocalClassName(), data -> {

                                },  (call, e, i) -> {
                                });

                                //配置信息
                                TabbarUtils.getAppConfInfo(LoginActivityNew.this, LoginActivityNew.this.getLocalClassName(), s -> {

                                }, (call, e, i) -> {

                                });

                                //更新动态
                                HttpUtils.GetUpdateNotice(LoginActivityNew.this, noticeCode -> {
                                    if (noticeCode!=2000){
                                        GetBadge();
                                    }
                                }, (call, e, i) -> GetBadge());//错误也进入

                            } else if (msg_code == 2022) {
                                // On captcha success the five values are parsed, stored, and
                                // denglu runs again with the current field text, now carrying the
                                // captcha parameters; if either field is empty at that moment, no
                                // retry is sent.
                                AlicomClient.addOnSuccessListener(new AlicomCaptcha4Client.OnSuccessListener() {
                                    @Override
                                    public void onSuccess(boolean isSuccess, String s) {

                                        if (isSuccess) {
                                            Gson gson = new Gson();
                                            TuXingBean tuXingBean = gson.fromJson(s, TuXingBean.class);
                                            captchaId = tuXingBean.getCaptcha_id();
                                            lotNumber = tuXingBean.getLot_number();
                                            passToken = tuXingBean.getPass_token();
                                            genTime = tuXingBean.getGen_time();
                                            captchaOutput = tuXingBean.getCaptcha_output();
                                            //发起验证码登入
                                            if (!TextUtils.isEmpty(et_user_name.getText().toString()) && !TextUtils.isEmpty(et_user_password.getText().toString())) {
                                                denglu(et_user_name.getText().toString(), et_user_password.getText().toString());
                                            }

                                            LogU.Le("okhhtp", "s=" + s);
                                            LogU.Le("okhhtp", "captchaId" + captchaId);
                                            LogU.Le("okhhtp", "lotNumber" + lotNumber);
                                            LogU.Le("okhhtp", "passToken" + passToken);
                                            LogU.Le("okhhtp", "genTime" + genTime);
                                            LogU.Le("okhhtp", "captchaOutput" + captchaOutput);


                                        }
                                    }
                                }).addOnFailureListener(new AlicomCaptcha4Client.OnFailureListener() {
                                    @Override
                                    public void onFailure(String s) {

                                        // A captcha failure is only logged; the form stays as it
                                        // is.
                                        LogU.Le("图片回调错误okhttp", "s=" + s);


                                    }
                                }).verifyWithCaptcha();
                            } else if (msg_code == 900) {
                                // Shows the server message.
                                ToastUtil.show_center(mContext, userInfoBean.getMsg());
                            } else if (msg_code == 2002) {
                                DialogWhiteUtils.closeDialog(mDialog);

                                gone_yanzhengma();
                                // Opens registration with "from" set to "setting" under request
                                // code 2, so completing it returns through onActivityResult.
                                Intent intent = new Intent(LoginActivityNew.this, RegisterActivityNew.class);
                                intent.putExtra("from", "setting");
                                startActivityForResult(intent, 2);

                            } else {
                                DialogWhiteUtils.closeDialog(mDialog);
                                gone_yanzhengma();
                                // Other codes restyle the button and show the server message.
                                ToastUtil.show_center(mContext, userInfoBean.getMsg());

                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

/**
 * Reached after a login on either path; writes session flags for other screens, then leaves
 * through finishLogin, possibly after an extra server check.
 */
public void GetBadge(){
    long dayTimeInMillis = MyApplication.getDayTimeInMillis();
    // Flags a tab bar refresh and records the login time in seconds under the current user id.
    SharepUtils.setString_info(mContext, "1", "home_m_tabbar_refresh");
    SharepUtils.setStartTime(mContext, TimerUtil.getSecondTimestampTwo(new Date()), SharepUtils.getUserUSER_ID(mContext));
    SharepUtils.setBoolean(mContext, "user_appusetime_secondday", true);
    // Seeds the user's online-time entry with "0" only when it is empty, so an existing total is
    // kept.
    if ("".equals(SharepUtils.getString_info_online(mContext, "onlinetime"+SharepUtils.getUserUSER_ID(mContext)))){
        SharepUtils.setString_info_online(mContext, "0", "onlinetime"+SharepUtils.getUserUSER_ID(mContext));
    }
    // Clears the cancel flag that the back key and the skip link set.
    SharepUtils.setString_info(this, "0", "is_login_cancel");
    //开屏动画
    if ("2".equals(SharepUtils.getString_info(mContext, "open_app_show"))) {
        AppConnetBindKt.getUserOpenApp(mContext, integer -> {
            if (mPhoneNumberAuthHelper != null) {
                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
            if (integer == 1){
                //跳转首页
                finishLogin();
            }
            // The callback's return value is null.
            return null;
        });
    }else {
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.quitLoginPage();
            mPhoneNumberAuthHelper.setAuthListener(null);
        }
        finishLogin();
    }

}
    /**
     * Either hands control back to the caller or opens a main screen, depending on isfinish.
     */
    private void finishLogin() {
       if ("1".equals(isfinish)) {
           Intent intent=new Intent();
           intent.putExtra("isLogin", true);
           setResult(1, intent);
           // Passes the caller's refresh request on through preferences before closing.
           if ("1".equals(is_need_resfresh)){
               SharepUtils.setString_info(LoginActivityNew.this, "1", "is_need_resfresh");
           }
           finish();
       }else {
           // The app_name_s string chooses the main activity; in this branch the login activity is
           // not finished.
           if (("dx").equals(getString(R.string.app_name_s))){
               Intent intent = new Intent(this, DianxueMainActivity.class);//主页
               startActivity(intent);
           }else {
               Intent intent = new Intent(this, MainActivity.class);//主页
               startActivity(intent);
           }

       }
    }

    /**
     * Fetches the one-tap auth id and secret for the current user; only code 2000 continues to
     * loginSdkInit, and every other outcome shows the password form.
     */
    private void getAutoLoginSecret() {
        String url = NetConfig.USER_GET_AUTO_SECRET;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        Map<String, String> params = new HashMap<>();
        // User id and key come from preferences; auth_id is the Android auth id from GetHostBean.
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("auth_id", GetHostBean.Urls.getInstance().getK_auth_id_android());


        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Fallback: hide the switch link, show the form and restore the login
                        // status bar style.
                        textviewChangALiLogin.setVisibility(View.GONE);
                        login_content.setVisibility(View.VISIBLE);
                        getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.main_color_login_status));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        LoginSecretBean info = gson.fromJson(response, LoginSecretBean.class);
                        int code = info.getCode();
                        if (code == 2000) {
                            LoginSecretBean.Data data = info.getData();
                            int auth_id = data.getAuth_id();
                            String auth_secret = data.getAuth_secret();
                            // The auth id is passed on as a string so it can later be sent with
                            // the token.
                            loginSdkInit(String.valueOf(auth_id), auth_secret);
                        } else {
                            textviewChangALiLogin.setVisibility(View.GONE);
                            login_content.setVisibility(View.VISIBLE);
                            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.main_color_login_status));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }
                        }
                    }
                });
    }

    /**
     * Creates the one-tap helper with a token listener, configures its page, then requests a login
     * token.
     */
    private void loginSdkInit(String authId, String auth_secret) {
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(LoginActivityNew.this, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String tokenRet) {

                try {
                    // Without network the loading spinner is hidden and a toast shown, leaving the
                    // one-tap page open for another try.
                    if (!ConnectNet.isNetworkReachable(mContext)){
                        mPhoneNumberAuthHelper.hideLoginLoading();
                        ToastUtil.showShort(mContext, "网络连接失败,请稍后再试");
                        return;
                    }
                    TokenRet ret = TokenRet.fromJson(tokenRet);

                    LogU.Ld("AutoLogin_TAG", "获取token成功：" + tokenRet);

                    // Only "600000" sends the token on to the server.
                    if ("600000".equals(ret.getCode())) {
                        //请求服务器
                        getResultWithToken(authId, ret.getToken());
                    } else if (ret.getCode().equals("0") ||
                            ret.getCode().equals("100") ||
                            ret.getCode().equals("103000") ||
                            ret.getCode().equals("600001") ||
                            ret.getCode().equals("600024") ||
                            ret.getCode().equals("700000") ||
                            ret.getCode().equals("700001") ||
                            ret.getCode().equals("700002") ||
                            ret.getCode().equals("700003") ||
                            ret.getCode().equals("700004") ||
                            ret.getCode().equals("700005") ||
                            ret.getCode().equals("700006") ||
                            ret.getCode().equals("700007") ||
                            ret.getCode().equals("700008") ||
                            ret.getCode().equals("700009") ||
                            ret.getCode().equals("700010")
                    ) {
                        // 这些返回码不做处理

                    } else {
                        // Any other code hides the switch link, stops the spinner, closes the
                        // one-tap page and detaches the listener.
                        textviewChangALiLogin.setVisibility(View.GONE);
                        mPhoneNumberAuthHelper.hideLoginLoading();
                        mPhoneNumberAuthHelper.quitLoginPage();
                        mPhoneNumberAuthHelper.setAuthListener(null);

                    }
                } catch (Exception e) {
                    // A parse or handling error falls back to the password form.
                    getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.main_color_login_status));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                    textviewChangALiLogin.setVisibility(View.GONE);

                    login_content.setVisibility(View.VISIBLE);
                    mPhoneNumberAuthHelper.quitLoginPage();
                    mPhoneNumberAuthHelper.setAuthListener(null);
                }
            }

            @Override
            public void onTokenFailed(String msg) {

                // As in onTokenSuccess, a missing network only stops the spinner and keeps the
                // page open.
                if (!ConnectNet.isNetworkReachable(mContext)){
                    mPhoneNumberAuthHelper.hideLoginLoading();
                    ToastUtil.showShort(mContext, "网络连接失败,请稍后再试");
                    return;
                }

                // With the network up, a token failure closes the one-tap page and shows the
                // password form.
                getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.main_color_login_status));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }

                LogU.Ld("AutoLogin_TAG", "获取token失败：" + msg);

                textviewChangALiLogin.setVisibility(View.GONE);
                login_content.setVisibility(View.VISIBLE);

                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        });

        // The helper needs the secret before the checks and the page config before getLoginToken,
        // which opens the configured page; the 5000 argument is the token request timeout in
        // milliseconds.
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(false);
        mPhoneNumberAuthHelper.setAuthSDKInfo(auth_secret);
        mPhoneNumberAuthHelper.checkEnvAvailable(1);
        configLoginTokenPort();
        mPhoneNumberAuthHelper.getLoginToken(LoginActivityNew.this, 5000);
    }

    /**
     * Exchanges the one-tap token for a user session with a POST that carries the auth id and
     * device info.
     */
    private void getResultWithToken(String authId, String token) {

        String url = NetConfig.Deng_Lu_Auto;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("auth_id", authId);
        params.put("factorys", SystemUtil.getDeviceBrand());
        params.put("models", SystemUtil.getSystemModel());
        params.put("system_version", SystemUtil.getSystemVersion());
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The one-tap page stays open with the spinner stopped, so the user can
                        // tap again.
                        mPhoneNumberAuthHelper.hideLoginLoading();
                        ToastUtil.showShort(mContext, "网络连接失败,请稍后再试");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogU.Ld("okhttpurl", "response:" + response);
                        try {
                            multiStatePageManager.success();//设置页面为成功状态
                            // Clears any error state and sets the main status bar colour before
                            // parsing.
                            setStatusBar_mainColor();
                            Gson gson = new Gson();
                            UserInfoBean userInfoBean = gson.fromJson(response, UserInfoBean.class);
                            int msg_code = userInfoBean.getCode();
                            if (msg_code == 2000) {
                                UserInfoBean.DataBean dataBean = userInfoBean.getData();
                                // A non-empty registration reward other than "0" is recorded: "5"
                                // stores is_regintegral "1" and num_regintegral "5"; "0" or empty
                                // writes nothing.
                                if (StringUtils.isNotEmptypro(dataBean.getReg_integral())){
                                    if (!"0".equals(dataBean.getReg_integral())){
                                        SharepUtils.setString_info(mContext, "1", "is_regintegral");
                                        SharepUtils.setString_info(mContext, dataBean.getReg_integral(), "num_regintegral");
                                    }
                                }


                                //保存登录用户信息
                                HttpUtils.saveLogininfo(LoginActivityNew.this, response);
                                // No password exists for this path, so the stored one is cleared
                                // and initView later restores only the phone.
                                SharepUtils.setUser_psw(LoginActivityNew.this, "");
                                HomeCommonUtils.updateUseInfo(LoginActivityNew.this);
                                //tababr 信息
                                TabbarUtils.getTabbarConfig(LoginActivityNew.this, LoginActivityNew.this.getLocalClassName(), data -> {

                                },  (call, e, i) -> {
                                });

                                //配置信息
                                TabbarUtils.getAppConfInfo(LoginActivityNew.this, LoginActivityNew.this.getLocalClassName(), s -> {

                                }, (call, e, i) -> {

                                });

                                // The one-tap page is closed before the notice check, because
                                // GetBadge may not be reached.
                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);


                                //更新动态
                                HttpUtils.GetUpdateNotice(LoginActivityNew.this, noticeCode -> {
                                    if (noticeCode!=2000){
                                        GetBadge();
                                    }
                                }, (call, e, i) -> GetBadge());//错误也进入

                            }else {
                                // A server-side failure closes the one-tap page, shows the form
                                // and displays the server message.
                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);
                                getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.main_color_login_status));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                }
                                login_content.setVisibility(View.VISIBLE);
                                ToastUtil.show_center(mContext, userInfoBean.getMsg());
                            }

                        } catch (Exception e) {

                        }


                    }
                });
    }




    /**
     * Removes earlier custom views and privacy configs first, so a repeat call — each switch-link
     * tap goes through loginSdkInit — starts from an empty set of custom views.
     */
    private void configLoginTokenPort() {
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        mPhoneNumberAuthHelper.removePrivacyAuthRegisterViewConfig();
        mPhoneNumberAuthHelper.removePrivacyRegisterXmlConfig();
        mPhoneNumberAuthHelper.setAuthPageUseDayLight(false);
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);
        /*自定义布局*/
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(
                new AuthRegisterXmlConfig.Builder()
                        .setLayout(R.layout.authsdk_widget_custom_layout, new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                // Reads the system status bar height and pads the custom layout's
                                // container by it, because the page draws under the status bar.
                                int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                                int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
                                RelativeLayout rl = view.findViewById(R.id.fly_container);

                                rl.setPadding(0, statusBarHeight, 0, 0); //留出状态栏的高度

                                TextView textviewSkip = (TextView) view.findViewById(R.id.textViewSkip);
                                // The skip link closes the page and returns result 2 with isLogin
                                // false, like the form's skip control but without setting the
                                // cancel flag.
                                textviewSkip.setOnClickListener(v -> {
                                    mPhoneNumberAuthHelper.quitLoginPage();
                                    mPhoneNumberAuthHelper.setAuthListener(null);

                                    Intent intent = new Intent();
                                    intent.putExtra("isLogin", false);
                                    setResult(2,intent);
                                    LoginActivityNew.this.finish();
                                });

                            }
                        })
                        .build()
        );

        // Adds the "切换其他登录方式" text to the page body; tapping it closes the page and reveals the
        // password form behind it.
        mPhoneNumberAuthHelper.addAuthRegistViewConfig("switch_acc_tv",
                new AuthRegisterViewConfig.Builder()
                        .setView(initDynamicView())
                        .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);
                                getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.main_color_login_status));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                }
                                login_content.setVisibility(View.VISIBLE);
                            }
                        }).build());



        mPhoneNumberAuthHelper.expandAuthPageCheckedScope(true);
        mPhoneNumberAuthHelper.userControlAuthPageCancel();
        // UI events with codes 700000, 700010 or 700011 close the page and finish the activity
        // without setting a result; all other codes are ignored.
        mPhoneNumberAuthHelper.setUIClickListener((code, context, jsonObj) -> {
            JSONObject jsonObject = new JSONObject();
            try {
                if (!TextUtils.isEmpty(jsonObj)) {
                    jsonObject = new JSONObject(jsonObj);
                }
            } catch (JSONException exception) {
            }
            switch (code) {
                case "700000":
                case "700010":
                case "700011":
                    mPhoneNumberAuthHelper.quitLoginPage();
                    LoginActivityNew.this.finish();
                    break;

                default:
                    break;

            }

        });
        String appName = getString(R.string.app_name);
        String appPrivacy = getString(R.string.app_name);

        // Cleared again right before the page config is set.
        mPhoneNumberAuthHelper.removePrivacyRegisterXmlConfig();

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Screen width in pixels from the default display.
        int xmlWidth = metrics.widthPixels;
        int xmlHeight = metrics.heightPixels;
        //单位是px
        int xmlWidthToDp = (int) (xmlWidth / metrics.density);

        // Three quarters of the width in dp; 360 dp gives 270.
        int privacyAlertWidth = (int) (xmlWidthToDp * 3 / 4f);



        // Vertical offsets in dp stack the page as number 232, slogan 260, login button 306 (42
        // high, ending at 348), privacy row 370, with the switch text added at 430. The privacy
        // line uses the same prefix and link names as the form, and the privacy alert is sized
        // from privacyAlertWidth by 200. The action string and package name are handed to the SDK
        // for opening the two agreement links.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setLogBtnToastHidden(true)
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertMaskIsNeedShow(true)
                .setStatusBarColor(ContextCompat.getColor(mContext, R.color.main_color_login_status))
                .setLightColor(true)
                .setBottomNavColor(ContextCompat.getColor(mContext, R.color.white))
                /**设置导航条是否隐藏**/
                .setNavHidden(true)
                /**设置导航条颜色**/
                .setNavColor(0)
                .setStatusBarUIFlag(1024)//状态栏和页面重叠
                /**设置slogan**/
                .setSloganTextSizeDp(12)
                .setSloganTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8))
                .setSloganOffsetY(260)
                /**设置号码栏大小**/
                .setNumberSizeDp(22)
                .setNumFieldOffsetY(232)
                .setNumberColor(ContextCompat.getColor(mContext, R.color.text_333333))

                /**设置登陆按钮文本**/
                .setLogBtnText("本机号码一键登录")
                /**设置登陆按钮文本颜色**/
                .setLogBtnTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white))
                .setLogBtnTextSizeDp(16)
                /**设置登录按钮左右边距**/
                .setLogBtnMarginLeftAndRight(25)
                /**设置登陆按钮大小**/
                .setLogBtnHeight(42)
                .setLogBtnOffsetY(306)
                /**设置按钮背景**/
                .setLogBtnBackgroundPath("background_bg_banyuan_22dp_maincolor")
                /**设置切换其他登录方式*/
                .setSwitchAccHidden(true)

                /*****隐私栏*******/
                .setPrivacyOffsetY(370)
                /*复选框状态**/
                .setPrivacyState(false)
                /*复选框隐藏**/
                .setCheckboxHidden(false)
                /*未选中的图片*/
                .setUncheckedImgPath("icon_butongyi")
                /*选中的图片*/
                .setCheckedImgPath("icon_tongyi")

                /**隐私条款**/
                .setPrivacyBefore("我已阅读并同意")
                .setAppPrivacyOne("《" + appName + "用户协议》" ,  GetHostBean.Urls.getInstance().getK_appXieyi())
                .setAppPrivacyTwo("《" + appName + "隐私政策》", GetHostBean.Urls.getInstance().getK_appYinsi())

                .setProtocolGravity(Gravity.START)
                .setProtocolAction("com.jalririo.yingyudiandu.X5WebActivity")
                .setPackageName(getPackageName())
                .setAppPrivacyColor(Color.GRAY, ContextCompat.getColor(mContext, R.color.main_cheng))
                .setPrivacyConectTexts(new String[]{"、", "和"})
                .setPrivacyMargin(25)

                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertMaskIsNeedShow(true)
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertTitleContent("提示")
                .setPrivacyAlertContentAlignment(Gravity.LEFT)
                .setPrivacyAlertOneColor(ContextCompat.getColor(mContext, R.color.main_color))
                .setPrivacyAlertTwoColor(ContextCompat.getColor(mContext, R.color.main_color))
                .setPrivacyAlertThreeColor(Color.GRAY)
                .setPrivacyAlertOperatorColor(ContextCompat.getColor(mContext, R.color.main_color))
                .setPrivacyAlertWidth(privacyAlertWidth)
                .setPrivacyAlertHeight(200)
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})
                .setPrivacyAlertTitleTextSize(18)
                .setPrivacyAlertTitleColor(Color.BLACK)
                .setPrivacyAlertContentTextSize(16)
                .setPrivacyAlertContentColor(Color.WHITE)
                .setPrivacyAlertContentBaseColor(ContextCompat.getColor(mContext, R.color.text_c1_282828))
                .setPrivacyAlertContentHorizontalMargin(30)
                .setPrivacyAlertContentVerticalMargin(10)
                .setPrivacyAlertBtnContent("确定")
                .setPrivacyAlertBtnTextColor(ContextCompat.getColor(mContext, R.color.main_color_login_status))
                .setPrivacyAlertBtnTextSize(18)
                .setPrivacyAlertBtnVerticalMargin(0)
                .setPrivacyAlertBtnHorizontalMargin(5)

                .setPrivacyAlertBtnTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white))
                .setPrivacyAlertBtnBackgroundImgDrawable(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_22dp_maincolor))
                .setPrivacyAlertBtnHeigth(40)
                .create()

        );


    }




    /**
     * Builds the switch text view with a grey icon on its left, centred horizontally; the 430 dp
     * top margin from DisplayUtil.dip2px places it below the privacy row at 370.
     */
    private View initDynamicView() {
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.setMargins(0, DisplayUtil.dip2px(mContext, 430), 0, 0);
        textView.setText("切换其他登录方式");
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_666666));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.login_icon_switch_gray);//切换其他登录方式图片
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        textView.setLayoutParams(lp);
        return textView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the captcha client created in onCreate.
        if (AlicomClient!=null) {
            AlicomClient.destroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Handles every form click; the first two lines run for every view before the switch.
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Any clicked view other than the name field becomes lastFocusedView, so tapping, for
            // example, the login button hides both clear icons.
            lastFocusedView = v;
            updateClearButtonVisibility();
            switch (v.getId()) {
                case R.id.tiaoguo:
                    // Logs a skip event, records the cancel flag and returns result 2 with isLogin
                    // false.
                    MobclickAgent.onEvent(LoginActivityNew.this, "tiaoguo001");

                    SharepUtils.setString_info(LoginActivityNew.this, "1", "is_login_cancel");
                    Intent intent1=new Intent();
                    intent1.putExtra("isLogin", false);
                    setResult(2,intent1);
                    finish();
                    break;
                case R.id.iv_qingkong:
                    // Clearing the password fires its watcher, which hides its clear icon and
                    // restyles the button.
                    gone_yanzhengma();
                    et_user_password.setText("");
                    break;
                case R.id.iv_qingkong1:
                    // Clears both fields, not just the name, then moves focus back to the name
                    // field.
                    gone_yanzhengma();
                    et_user_password.setText("");
                    et_user_name.setText("");
                    et_user_name.setFocusable(true);
                    et_user_name.setFocusableInTouchMode(true);
                    et_user_name.requestFocus();
                    break;
                case R.id.tv_regist:
                   // Registration and password recovery both use request code 2; a result code of
                   // 2 from them completes the login in onActivityResult.
                   Intent intent2 = new Intent(LoginActivityNew.this, RegisterActivityNew.class);
                    intent2.putExtra("from", "zhuce");
                    startActivityForResult(intent2,2);

                    break;
                case R.id.iv_tongyi:
                    agree_xieyi();

                    break;
                case R.id.tv_forget:
                    Intent  intent3 = new Intent(LoginActivityNew.this, RegisterActivityNew.class);
                    intent3.putExtra("from", "forget");
                    startActivityForResult(intent3,2);
                    break;
                case R.id.iv_show:
                    // Switches between masked text input and visible-password input, changing the
                    // eye icon to match.
                    if (showPassword) {
                        iv_show.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pswhide));
                        et_user_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        showPassword = false;

                    } else {
                        iv_show.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pswshow));
                        et_user_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        showPassword = true;
                    }
                    break;
                case R.id.btn_denglu:
                    // If either field is empty, the tap does nothing and shows no message.
                    if (!TextUtils.isEmpty(et_user_name.getText().toString()) && !TextUtils.isEmpty(et_user_password.getText().toString())) {
                        // The name must be exactly 11 characters and the password at least 6 — the
                        // same limits isShow uses for the button style.
                        if (et_user_name.getText().length() != 11) {
                            ToastUtil.showShort(getApplicationContext(), "用户名格式错误");
                            return;
                        }
                        if (et_user_password.getText().length() < 6) {
                            ToastUtil.showShort(getApplicationContext(), "密码长度不能小于6位");
                            return;
                        }

                        // The request is sent only when SystemUtil.isFastClick returns true.
                        if (SystemUtil.isFastClick()) {
                                if (tongyi){
                                    denglu(et_user_name.getText().toString(), et_user_password.getText().toString());
                                }else {

                                    String s = "《" + getString(R.string.app_name) + "用户协议》";
                                    String s2 = "《" + getString(R.string.app_name) + "隐私政策》";
                                    // Without agreement, a consent dialog asks first; cancelling
                                    // only dismisses it.
                                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                                            .setContentView(R.layout.dialog_ai_diandu)
                                            .setText(R.id.buyactivity_sure, "同意")
                                            .setText(R.id.buyactivity_cancel, "取消")
                                            .setText(R.id.buyactivity_sure_aler_tv1, "是否同意" + s + "和" + s2)
                                            .show();

                                    // Since tongyi is false here, agree_xieyi ticks the box, then
                                    // the login runs with the current field text.
                                    dialog.setOnClickListener(R.id.buyactivity_sure, v2 -> {
                                        agree_xieyi();
                                        dialog.dismiss();
                                        denglu(et_user_name.getText().toString(), et_user_password.getText().toString());
                                    });
                                    dialog.setOnClickListener(R.id.buyactivity_cancel, v1 -> {
                                        dialog.dismiss();

                                    });
                                }
                        }
                    }
                    break;

            }

        }
    }

}
