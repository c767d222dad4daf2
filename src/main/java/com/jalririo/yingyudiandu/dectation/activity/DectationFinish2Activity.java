/*
 * Completion screen for a dictation session, titled with the "name" extra and closed by its button
 * or by toolbar navigation. Each onCreate immediately requests a one-point score award of type
 * 129. On code 2000 it records the award per user in shared preferences, flags the user-info page
 * for refresh, and shows a centered custom toast. For any other code it writes a UMCrash custom
 * log, but only when that user's stored award flag is not "0".
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.umeng.umcrash.UMCrash;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class DectationFinish2Activity extends ShareBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        setContentView(R.layout.activity_dectation_finish2);
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        // The close-all icon used on other dictation screens is hidden here, leaving navigation
        // and the finish button as the only ways out.
        tv_web_off.setVisibility(View.INVISIBLE);
        Toolbar tool_textbook = (Toolbar) findViewById(R.id.toolbar);
        //给标题设置为空,目的就是为了自定义文字
        tool_textbook.setTitle("");
        //设置Toolbar作为Activity的ActionBar
        setSupportActionBar(tool_textbook);

        tool_textbook.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView tv_top_home_share = (ImageView) findViewById(R.id.iv_top_home_share);
        tv_top_home_share.setVisibility(View.VISIBLE);
        tv_top_home_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSharePopupWindow(findViewById(R.id.layout_dectation_finish2));
            }
        });
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText(name);
        findViewById(R.id.finish_dectation).setOnClickListener(view -> {
            finish();
        });
        // This runs once per onCreate, so recreating the activity sends the award request again.
        GetIntegral(name);
    }

    // 获取积分
    private void GetIntegral(String name) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", "129");
        params.put("score", "1");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url= NetConfig.MAIN_USERINFO_INTEGRALTASK_NEW;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure only shows a toast; no custom log is written for it.
                ToastUtil.showShort(getApplicationContext(),"网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String s, int i) {
                Gson gson= new Gson();
                GsonResultok gsonResultok = gson.fromJson(s, GsonResultok.class);
                int code = gsonResultok.getCode();
                if(code==2000){
                    // The key ends with the user id, so the flag is kept per user. For user 57 the
                    // key is "tingxie_jifenlingqu57", and "0" there marks that this user has
                    // received the award.
                    SharepUtils.setString_info(getApplicationContext(), "0","tingxie_jifenlingqu"+SharepUtils.getUserUSER_ID(mContext));
                    // 通知我的页面刷新积分
                    SharepUtils.setString_info(DectationFinish2Activity.this, "1", "home_userinfo_refresh");
                    // A Toast with a custom view inflated from a layout, placed at the screen
                    // center with no offset.
                    Toast toast = new Toast(mContext);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    View toastRoot = LayoutInflater.from(DectationFinish2Activity.this).inflate(R.layout.activity_me_task_get_margin, null);
                    ImageView iv_toast = toastRoot.findViewById(R.id.iv_toast);
                    TextView tv_toast_explain = toastRoot.findViewById(R.id.tv_toast_explain);
                    TextView tv_toast_score = toastRoot.findViewById(R.id.tv_toast_score);
                    tv_toast_explain.setText("今日听写任务已完成");
                    tv_toast_score.setText("积分+1");
                    toast.setView(toastRoot);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                }else {
                    // For a non-2000 code, the custom log is written only if this user's flag is
                    // anything other than "0". A user who got the award earlier is therefore not
                    // logged; one who never got it is logged with the code, uid and title.
                    String isgetintegral=SharepUtils.getString_info(getApplicationContext(),"tingxie_jifenlingqu"+SharepUtils.getUserUSER_ID(mContext));
                    if(!"0".equals(isgetintegral)){
                        UMCrash.generateCustomLog("听写积分领取失败","任务type："+"129"+"   code:"+code +"  uid:"+SharepUtils.getUserUSER_ID(mContext)+"    title:"+name);
                    }
                }
            }
        });
    }

}
