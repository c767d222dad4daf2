/*
 * Shows the dictation start screen: a two-column grid of grades loaded from the server, plus a
 * record button that requires login. onCreate builds the views and then calls getCollectList. Its
 * callback hides the progress bar, then either shows the error layout (failed request or
 * unparsable body) or, on code 2000, hands the data to DectationHomeAdapter. The retry button runs
 * the same request again. When the record button finds no login, showAlertDialog starts
 * LoginActivityNew with request code 1, and onActivityResult opens DectationRecordActivity once
 * that returns result code 1.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.dectation.adapter.DectationHomeAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationGradeBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class DectationHomeActivity extends ShareBaseActivity {

    private RecyclerView rl_dectation_nianji;
    /**
     * Holds the last parsed grade response; each request overwrites it, and it is set to null when
     * parsing fails.
     */
    private DectationGradeBean dectationGradeBean;
    /**
     * progressbar and errorlayout are toggled as a pair: loading shows the bar and hides the error
     * layout, and a failure does the reverse.
     */
    private ProgressBar progressbar;
    private LinearLayout errorlayout;
    private DectationHomeAdapter dectationHomeAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_home);
        // initView must run before getCollectList, because the request callbacks use progressbar,
        // errorlayout and dectationHomeAdapter, which are only assigned in initView.
        initView();
        getCollectList();

    }

    /**
     * Calls HttpUtils.AgainLogin2 first, then shows a prompt whose message is str. Confirm opens
     * LoginActivityNew for a result with request code 1 and both extras set to "1", so
     * onActivityResult can continue; cancel only dismisses.
     */
    public void showAlertDialog(String str){
        HttpUtils.AgainLogin2();
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure,"去登录")
                .setText(R.id.buyactivity_cancel,"取消")
                .setText(R.id.buyactivity_sure_aler_tv1,str)
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            Intent intent = new Intent(DectationHomeActivity.this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish","1");
            bundle.putString("is_need_resfresh","1");
            intent.putExtras(bundle);
            startActivityForResult(intent,1);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            dialog.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from the login prompt is handled: result code 1 opens the record
        // screen the user tried to reach, and any other result does nothing.
        if (requestCode ==1){
            if (resultCode ==1){
                startActivity(new Intent(mContext,DectationRecordActivity.class));
            }
        }
    }

    /**
     * Returns true only when SharepUtils.isLogin2 yields the string "999". Any other value shows
     * the login prompt with str and returns false, so callers go ahead only on true.
     */
    public Boolean ReadingIsLogin(String str) {
        if (SharepUtils.isLogin2(DectationHomeActivity.this).equals("999")) {
            return true;
        }
        showAlertDialog(str);
        return false;
    }

    private void initView() {
        // Registers this activity through addActivity_dectation; the close button below calls
        // exit_dectation on the same application instance.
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
        iv_top_home_share.setOnClickListener(view ->
                initSharePopupWindow(findViewById(R.id.layout_dectation_home)));

        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("听写");

        errorlayout = findViewById(R.id.ly_main_loding);
        // The error layout starts hidden because the spinner is made visible at the end of
        // initView while the first request runs.
        errorlayout.setVisibility(View.INVISIBLE);
        // Retry restores the loading state before requesting again, so every callback starts from
        // spinner visible and error hidden.
        findViewById(R.id.bt_main_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressbar.setVisibility(View.VISIBLE);
                errorlayout.setVisibility(View.INVISIBLE);
                getCollectList();
            }
        });
        // When the user is not logged in, the record screen is reached only through
        // onActivityResult after the login activity returns result 1.
        findViewById(R.id.tv_top).setOnClickListener(view -> {
            if (ReadingIsLogin("请先登录")){
                startActivity(new Intent(DectationHomeActivity.this,DectationRecordActivity.class));
            }
        });

        rl_dectation_nianji = findViewById(R.id.rl_dectation_nianji);
        GridLayoutManager mLayoutManager = new GridLayoutManager(DectationHomeActivity.this, 2);
        rl_dectation_nianji.setLayoutManager(mLayoutManager);
        dectationHomeAdapter = new DectationHomeAdapter(mContext);
        rl_dectation_nianji.setAdapter(dectationHomeAdapter);
        progressbar = findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);
    }


    /**
    *
    * 方法描述：获取听写年级列表
    */
    private void getCollectList() {
        // uid and key are read from saved user data on every call, so a retry after a new login
        // sends the current values.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(DectationHomeActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(DectationHomeActivity.this));

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        // Connect and read timeouts of 8000 ms are set for this request only; onError hides the
        // spinner and shows the error layout, whose bt_main_again button retries.
        OkHttpUtils
                .get()
                .url(NetConfig.DECTATION_GRADELIST)
                .params(params)
                .headers(headers)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressbar.setVisibility(View.INVISIBLE);
                        errorlayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Gson returns null for a null or empty body, and malformed JSON throws
                        // during parsing; both cases show the error layout.
                        try {
                            dectationGradeBean = gson.fromJson(response, DectationGradeBean.class);
                        } catch (JsonSyntaxException e) {
                            dectationGradeBean = null;
                        }
                        if (dectationGradeBean == null) {
                            progressbar.setVisibility(View.INVISIBLE);
                            errorlayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The spinner is hidden for every parsed response, but only code 2000
                        // passes data to the adapter; other codes leave the grid as it was and
                        // show no error layout.
                        int code = dectationGradeBean.getCode();
                        progressbar.setVisibility(View.INVISIBLE);

                       if (code == 2000){
                            dectationHomeAdapter.setDataList(dectationGradeBean.getData());
                        }
                    }
                });
    }
}
