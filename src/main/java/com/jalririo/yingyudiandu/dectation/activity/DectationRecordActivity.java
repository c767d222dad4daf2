/*
 * Lists the user's dictation records in a three-column grid. onCreate wires the toolbar, share and
 * close buttons, then calls getData, which sends the saved uid and key and acts on the response
 * code. Code 2000 fills the adapter and shows a heading, 2001 shows the empty view, and 2099 shows
 * a login dialog. That dialog starts LoginActivityNew with request code 1; onActivityResult
 * reloads on result 1 and closes the screen on result 2.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.dectation.adapter.DectationRecordAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationRecordBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class DectationRecordActivity extends ShareBaseActivity {

    private RecyclerView rv_dectation_jilu;
    private DectationRecordAdapter dectationRecordAdapter;
    /**
     * Empty-state view, shown only when the server answers with code 2001.
     */
    private View userword_empty_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_record);
        // Registers with the application through addActivity_dectation, like the other dictation
        // screens; the close button calls exit_dectation.
        MyApplication.getInstance().addActivity_dectation(this);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        tv_web_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().exit_dectation();
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        iv_top_home_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSharePopupWindow(findViewById(R.id.layout_dectation_addword));
            }
        });
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("听写记录");
        userword_empty_view = findViewById(R.id.choose_chourse_empty_view);
        TextView tv_empty_content = findViewById(R.id.tv_empty_content);
        tv_empty_content.setText("您还没有听写记录");

        rv_dectation_jilu = findViewById(R.id.rv_dectation_jilu);
        // Three record cells per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 3);
        rv_dectation_jilu.setLayoutManager(mLayoutManager);
        dectationRecordAdapter = new DectationRecordAdapter(mContext);
        rv_dectation_jilu.setAdapter(dectationRecordAdapter);
        // Loading starts only after the adapter and empty view are assigned, since the response
        // callback writes into both.
        getData();
    }

    /**
     * Can run more than once per activity, because onActivityResult calls it again after login;
     * each call reads uid and key from SharepUtils afresh.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(DectationRecordActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(DectationRecordActivity.this));

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils
                .get()
                .url(NetConfig.DECTATION_RECORD)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only shows a short toast with the server_error string;
                        // the list, heading and empty view stay as they are.
                        ToastUtil.showShort(DectationRecordActivity.this, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        DectationRecordBean dectationRecordBean = gson.fromJson(response, DectationRecordBean.class);
                        int code = dectationRecordBean.getCode();
                        if (code == 2000) {
                            // tv_biaoti is looked up here and made visible only once records
                            // arrive, so it stays hidden for the empty and re-login cases.
                            TextView tv_biaoti = findViewById(R.id.tv_biaoti);
                            tv_biaoti.setVisibility(View.VISIBLE);
                            dectationRecordAdapter.setDataList(dectationRecordBean.getData());
                        }else if (code == 2099) {
                            //账号在其他设备登录，请重新登录
                            HttpUtils.AgainLogin2();
                            // This dialog sets no cancel text, and setCancelable(false) blocks
                            // dismissal by back or an outside touch. The user must choose: confirm
                            // opens login for a result with request code 1, and the cancel button
                            // closes this screen.
                            final AlertDialog dialog = new AlertDialog.Builder(DectationRecordActivity.this)
                                    .setContentView(R.layout.dialog_ai_diandu)
                                    .setText(R.id.buyactivity_sure,"去登录")
                                    .setText(R.id.buyactivity_sure_aler_tv1,"检测到账号在其他设备登录，请重新登录")
                                    .show();
                            dialog.setCancelable(false);
                            dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(DectationRecordActivity.this, LoginActivityNew.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("isfinish","1");
                                    bundle.putString("is_need_resfresh","1");
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent,1);
                                    dialog.dismiss();
                                }
                            });
                            dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                        }else if (code ==2001){
                            userword_empty_view.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the 2099 dialog. Result 1 reloads the records with the newly
        // read uid and key, result 2 closes the screen, and any other result leaves the screen
        // unchanged with the dialog already dismissed.
        if (requestCode ==1){
            if (resultCode ==1){
                getData();
            }else if (resultCode ==2){
                finish();
            }
        }
    }
}
