/*
 * Shows the user's points balance, first from a locally cached value and then refreshed from the
 * server each time the screen resumes. It also offers buttons to a top-up payment screen, a points
 * history list and a task list. onCreate builds the views and resets the payment flag, and
 * onRestart reads that flag to announce a completed top-up once. onResume starts the network
 * fetch, and a successful answer updates the label and overwrites the cached balance. Leaving
 * through the toolbar arrow or Back returns result code 3 to the caller.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的积分
 */
public class CreditActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tv_home_title;
    private TextView Tvintegral;
    private Button bt_quit_chare;
    private Button btn_task;
    private RelativeLayout re_me_xuefen_jilu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_main);
        initView();
        // Setting the flag to "2" here means only a value written while this screen exists can
        // bring up the top-up toast in onRestart.
        SharepUtils.setString_info(mContext, "2", "ispaysuccess");
    }

    //充值返回后提示充值成功
    @Override
    protected void onRestart() {
        super.onRestart();
        // Any value other than "1", including a missing one, shows nothing. The reset happens
        // before the toast, so the message appears once per completed top-up.
        if ("1".equals(SharepUtils.getString_info(mContext, "ispaysuccess"))) {
            SharepUtils.setString_info(mContext, "2", "ispaysuccess");//防止第二次返回又一次充值.则是无效充值
            ToastUtil.show_center(CreditActivity.this, "充值成功");
        }
    }

    private void initView() {
        TextView ex1 = findViewById(R.id.tv_ex_1);
        TextView ex2 = findViewById(R.id.tv_ex_2);
        MyApplication.getInstance().addActivity_jifen(CreditActivity.this);
        // The standard explanation texts appear only when courseshownew is not "1" and vip_config
        // is "1". For example, courseshownew "0" with vip_config "1" picks explain1 and explain2,
        // while vip_config "0" takes the _config texts and hides the second line.
        if (!"1".equals(SharepUtils.getString_info(mContext, "courseshownew")) && "1".equals(SharepUtils.getString_info(mContext, "vip_config"))) {
            ex1.setText(getString(R.string.ceedit_integral_explain1));
            ex2.setText(getString(R.string.ceedit_integral_explain2));
        } else {
            ex1.setText(getString(R.string.ceedit_integral_explain1_config));
            ex2.setText(getString(R.string.ceedit_integral_explain2_config));
            ex2.setVisibility(View.GONE);
        }
        // Whichever branch ran, an empty second explanation is hidden so no blank row remains.
        if (!StringUtils.isNotEmpty(ex2.getText().toString())) {
            ex2.setVisibility(View.GONE);
        }
        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //左边的小箭头
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Result code 3 matches onBackPressed, so both ways out look the same to the
                // starting activity.
                setResult(3);
                finish();
            }
        });

        tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("我的积分");
        Tvintegral = findViewById(R.id.tv_me_integral);
        // Shows the cached balance at once; Getintegral, called from onResume, replaces it when
        // the server answers.
        Tvintegral.setText(SharepUtils.getINTERGRAL(this));

        bt_quit_chare = findViewById(R.id.bt_quit_chare);
        re_me_xuefen_jilu = findViewById(R.id.re_me_xuefen_jilu);
        btn_task = findViewById(R.id.btn_task);
        btn_task.setOnClickListener(this);
        re_me_xuefen_jilu.setOnClickListener(this);
        bt_quit_chare.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Each branch goes on only when SystemUtil.isFastClick() returns true; otherwise the tap
        // is ignored and nothing opens.
        switch (v.getId()) {
            case R.id.bt_quit_chare:
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                // The dialog states that the item is virtual and cannot be refunded. Only its
                // confirm button opens WXPayActivity, and both buttons dismiss it.
                AlertDialog dialog = new AlertDialog.Builder(this)

                        .setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure_aler_tv1, "此商品为虚拟电子商品\n不支持退换")
                        .setText(R.id.buyactivity_sure, "去充值")
                        .setText(R.id.buyactivity_cancel, "再想想")
                        .show();
                dialog.setOnClickListener(R.id.buyactivity_sure, o -> {
                    Intent intent = new Intent(CreditActivity.this, WXPayActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                });

                dialog.setOnClickListener(R.id.buyactivity_cancel, o -> dialog.dismiss());
                break;

            case R.id.re_me_xuefen_jilu:
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                Intent intent2 = new Intent(CreditActivity.this, IntegralListActivity.class);
                startActivity(intent2);
                break;
            case R.id.btn_task:
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(CreditActivity.this, TaskActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return from another screen, so the balance is fetched
        // again each time this screen becomes active.
        Getintegral();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onBackPressed() {
        setResult(3);
        super.onBackPressed();
    }

    /**
     * Sends the stored user id and key as query parameters. The answer arrives in the
     * StringCallback below, which writes to the balance label and the cache directly.
     */
    private void Getintegral() {
        LogU.Le("credittagsssssf", "请求");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_USERINFO_MYINTEGRAL;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed request only shows a toast, and the displayed and cached
                        // balance stay unchanged.
                        ToastUtil.showShort(CreditActivity.this, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // A body that is not valid JSON, or an empty one, is reported like a
                        // request error and leaves the shown balance as it is.
                        MyDataBean myDataBean;
                        try {
                            myDataBean = gson.fromJson(response, MyDataBean.class);
                        } catch (JsonParseException e) {
                            myDataBean = null;
                        }
                        if (myDataBean == null) {
                            ToastUtil.showShort(CreditActivity.this, getResources().getString(R.string.server_error));
                            return;
                        }
                        int code = myDataBean.getCode();
                        // Code 2000 means success: getData() is shown as text and also stored with
                        // setINTERGRAL as the new cached balance. Code 2099 goes through
                        // HttpUtils.AgainLogin(), and any other code shows the server message
                        // followed by "!".
                        if (code == 2000) {
                            Tvintegral.setText(myDataBean.getData() + "");
                            SharepUtils.setINTERGRAL(CreditActivity.this, myDataBean.getData() + "");
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin();
                        } else {
                            Toast.makeText(CreditActivity.this, myDataBean.getMsg() + "!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
