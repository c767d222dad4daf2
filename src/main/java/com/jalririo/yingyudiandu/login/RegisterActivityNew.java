/*
 * One screen serves five account flows, chosen by the from extra, which also travels to the server
 * as the type parameter. onCreate sets the title, hint and button text for the flow. sendCode asks
 * for a phone code and runs a 60-second lockout. submit checks the input and sends code and
 * password to the flow's endpoint; on success it stores the new account data locally and closes.
 * sendCode creates the timer field and onDestroy cancels it.
 */
package com.jalririo.yingyudiandu.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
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
 * Register, reset the password, change the phone or the password, by a code sent to the phone.
 * Extra "from": "zhuce" / "setting" register (result 2 to the login screen: logged in), "forget"
 * resets the password, "updatephone" and "updatepassword" change the logged-in account.
 */
public class RegisterActivityNew extends BaseActivity {

    private String from;
    private EditText et_phone, et_code, et_password;
    private TextView tv_send_code;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
        // A missing extra is treated as registration.
        from = getIntent().getStringExtra("from");
        if (from == null) {
            from = "zhuce";
        }
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        et_password = findViewById(R.id.et_password);
        tv_send_code = findViewById(R.id.tv_send_code);
        Button btn_submit = findViewById(R.id.btn_submit);

        // setting has no case here and falls into default, so it looks the same as zhuce.
        switch (from) {
            case "forget":
                tv_home_title.setText("找回密码");
                break;
            case "updatephone":
                tv_home_title.setText("更换手机号");
                et_phone.setHint("请输入新手机号");
                et_password.setVisibility(View.GONE);
                break;
            case "updatepassword":
                // A setpwd extra of "1" gives the change-password title, anything else the
                // set-password one; the phone is filled from the saved user name and cannot be
                // edited.
                tv_home_title.setText("1".equals(getIntent().getStringExtra("setpwd")) ? "修改密码" : "设置密码");
                et_phone.setText(SharepUtils.getUserName(this));
                et_phone.setEnabled(false);
                break;
            default:
                tv_home_title.setText("注册");
                break;
        }
        // updatephone shows 确认更换, zhuce and setting show 注册, and forget and updatepassword show
        // 确定.
        btn_submit.setText("updatephone".equals(from) ? "确认更换" : "zhuce".equals(from) || "setting".equals(from) ? "注册" : "确定");
        tv_send_code.setOnClickListener(v -> sendCode());
        btn_submit.setOnClickListener(v -> submit());
    }

    private boolean phoneOk(String phone) {
        // Only the length is checked: any trimmed 11-character text passes, digits or not.
        if (phone.length() != 11) {
            ToastUtil.show_center(mContext, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * Both requests share these fields: the saved user id and key, the phone, and the flow name as
     * type, so setting is sent as setting although it registers.
     */
    private Map<String, String> params(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("phone", phone);
        params.put("type", from);
        return params;
    }

    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        return headers;
    }

    private void sendCode() {
        String phone = et_phone.getText().toString().trim();
        if (!phoneOk(phone)) {
            return;
        }
        // Disabled before the request so repeated taps cannot ask for several codes; it is enabled
        // again on a network error or a non-2000 answer.
        tv_send_code.setEnabled(false);
        OkHttpUtils.get().url(NetConfig.Send_YanZheng).params(params(phone)).headers(headers()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        tv_send_code.setEnabled(true);
                        ToastUtil.showShort(mContext, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonResultok bean = new Gson().fromJson(response, GsonResultok.class);
                        ToastUtil.showShort(mContext, bean.getMsg());
                        // 2000 is the only code taken as success; the server's message is shown
                        // either way.
                        if (bean.getCode() != 2000) {
                            tv_send_code.setEnabled(true);
                            return;
                        }
                        // Counts down 60 s in 1 s steps, showing the seconds left such as "59s";
                        // the button stays disabled until onFinish, so only one timer runs at a
                        // time.
                        timer = new CountDownTimer(60_000, 1000) {
                            @Override
                            public void onTick(long left) {
                                tv_send_code.setText(left / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                tv_send_code.setText("获取验证码");
                                tv_send_code.setEnabled(true);
                            }
                        }.start();
                    }
                });
    }

    private void submit() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (!phoneOk(phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show_center(mContext, "请输入验证码");
            return;
        }
        // updatephone hides the password field, so only the other flows need at least 6
        // characters.
        if (!"updatephone".equals(from) && password.length() < 6) {
            ToastUtil.show_center(mContext, "密码至少6位");
            return;
        }
        Map<String, String> params = params(phone);
        params.put("code", code);
        // Sent Base64-encoded with NO_WRAP so no line break enters the query; on updatephone the
        // hidden field's text is still read and sent.
        params.put("password", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        String url;
        switch (from) {
            case "forget":
                url = NetConfig.FroGet;
                break;
            case "updatephone":
                url = NetConfig.UpdatePhone;
                break;
            case "updatepassword":
                url = NetConfig.UpdatePassWord;
                break;
            // zhuce and setting both reach this branch and register.
            default:
                url = NetConfig.Zhu_Ce;
                break;
        }
        OkHttpUtils.get().url(url).params(params).headers(headers()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(mContext, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonResultok bean = new Gson().fromJson(response, GsonResultok.class);
                        // On 2099 AgainLogin2 runs and a dialog asks the user to log in again, and
                        // the method returns before the toast, so neither a message nor finish
                        // follows.
                        if (bean.getCode() == 2099) {
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(RegisterActivityNew.this, "检测到账号在其他设备登录，请重新登录", 1);
                            return;
                        }
                        ToastUtil.show_center(mContext, bean.getMsg());
                        if (bean.getCode() != 2000) {
                            return;
                        }
                        switch (from) {
                            case "zhuce":
                            case "setting":
                                // Registered and logged in: the login screen closes with "logged in".
                                HttpUtils.saveLogininfo(RegisterActivityNew.this, response);
                                SharepUtils.setUser_psw(mContext, password);
                                SharepUtils.setString_info(mContext, "1", "is_zhuce");
                                // The same response is parsed a second time as UserInfoBean to
                                // read reg_integral, which is stored under num_regintegral.
                                UserInfoBean.DataBean data = new Gson().fromJson(response, UserInfoBean.class).getData();
                                SharepUtils.setString_info(mContext, data.getReg_integral(), "num_regintegral");
                                setResult(2);
                                break;
                            case "updatephone":
                                // The new phone becomes both the saved user name and the saved
                                // phone; the user name is where updatepassword takes its prefilled
                                // phone from.
                                SharepUtils.setUserName(mContext, phone);
                                SharepUtils.setUserphone(mContext, phone);
                                break;
                            default:
                                // forget and updatepassword store the phone and the new password
                                // and mark the password as set with "1".
                                SharepUtils.setUserphone(mContext, phone);
                                SharepUtils.setUser_psw(mContext, password);
                                SharepUtils.setUserSetPwd(mContext, "1");
                                break;
                        }
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its ticks never touch the views of a closed screen.
        if (timer != null) {
            timer.cancel();
        }
    }
}
