/*
 * Lists the units of one book for dictation practice. It reads the book id from the launching
 * intent, asks the server for that book's unit list using the stored user id and key, and fills
 * the adapter and title when the reply carries code 2000. Tapping a unit saves its cid, tag and
 * name, then starts the login screen for a result. Only a result code of 1 from that screen sets a
 * preference flag and opens word selection with the saved values. While that flag reads "1", every
 * onResume fetches the list again.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.dectation.adapter.DectationSelectUnitListAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationUnitBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class DectationSelectUnitListActivity extends ShareBaseActivity {
    private TextView tv_title;
    /**
     * Read once in initData and sent as the "bid" parameter of every list request.
     */
    private int bookid;
    private LinearLayout errorlayout;
    private ProgressBar progressbar;
    private DectationUnitBean dectationUnitBean;
    private DectationSelectUnitListAdapter dectationSelectUnitListAdapter;
    /**
     * These three fields carry the tapped unit's values from the adapter click to
     * onActivityResult, where they are forwarded to word selection.
     */
    private int dectation_cid;
    private int dectation_tag;
    private String name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_unit_list);
        // The order matters: bookid must be set before the request is built, and initView must
        // assign the progress bar, error layout and adapter before any response callback touches
        // them.
        initData();
        initView();
        getBookList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs straight after onCreate, so with the flag already set the list is
        // requested twice on first open.
        if ("1".equals(SharepUtils.getString_info(mContext, "isrefdectationunitlist"))) {
            getBookList();
        }
    }

    private void initData() {
        bookid = getIntent().getExtras().getInt("bookid");

    }

    private void initView() {
        MyApplication.getInstance().addActivity_dectation(this);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        tv_web_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().exit_dectation();
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        /**
         * 设置左上角图标的监听
         */
        toolbar.setNavigationOnClickListener(v -> finish());
        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        iv_top_home_share.setOnClickListener(v -> initSharePopupWindow(findViewById(R.id.re_unit_recite)));
        tv_title = (TextView) findViewById(R.id.tv_home_title);
        errorlayout = (LinearLayout) findViewById(R.id.ly_main_loding);
        errorlayout.setVisibility(View.INVISIBLE);
        // Retry shows the progress bar again and hides the error layout before sending a fresh
        // request.
        findViewById(R.id.bt_main_again).setOnClickListener(v -> {
            progressbar.setVisibility(View.VISIBLE);
            errorlayout.setVisibility(View.INVISIBLE);
            getBookList();
        });
        RecyclerView rv_unitlist = (RecyclerView) findViewById(R.id.rv_unitlist);
        rv_unitlist.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports the tapped unit's cid, tag and name; they are stored first because
        // the login screen returns asynchronously.
        rv_unitlist.setAdapter(dectationSelectUnitListAdapter = new DectationSelectUnitListAdapter(mContext, (dectation_cid, dectation_tag, name) -> {
            DectationSelectUnitListActivity.this.dectation_cid = dectation_cid;
            DectationSelectUnitListActivity.this.dectation_tag = dectation_tag;
            DectationSelectUnitListActivity.this.name = name;

            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            // Request code 1 is the value onActivityResult checks for.
            startActivityForResult(intent, 1);
        }));
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1; a login screen closed with any other result code, such as a back
        // press giving 0, leaves the user on this list.
        if (requestCode == 1 && resultCode == 1) {
            // Stores "1" under the key that onResume checks, so coming back from word selection
            // reloads the unit list.
            SharepUtils.setString_info(mContext, "1", "isrefdectationunitlist");
            Intent intent = new Intent(mContext, DectationSelectWordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("cid", dectation_cid);
            bundle.putInt("tag", dectation_tag);
            bundle.putString("name", name);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void getBookList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        // The int id is sent as text, e.g. 12 becomes "12"; a missing extra gives 0.
        params.put("bid", bookid + "");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.DECTATION_COURSELIST).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failure swaps the spinner for the error layout, whose retry button calls
                // getBookList again.
                progressbar.setVisibility(View.INVISIBLE);
                errorlayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gsonbook = new Gson();
                // Gson returns null for an empty body and throws on malformed JSON; both cases end
                // in the same error state below.
                try {
                    dectationUnitBean = gsonbook.fromJson(response, DectationUnitBean.class);
                } catch (JsonParseException e) {
                    dectationUnitBean = null;
                }
                if (dectationUnitBean == null) {
                    progressbar.setVisibility(View.INVISIBLE);
                    errorlayout.setVisibility(View.VISIBLE);
                    return;
                }
                int code = dectationUnitBean.getCode();
                progressbar.setVisibility(View.INVISIBLE);
                LogU.Le("AAAAAAAASAADWSDSZFDDSEEEEEE", "CODE:" + code);
                // Only 2000 replaces the list and title; any other code just hides the spinner and
                // leaves the previous list on screen with no error layout.
                switch (code) {
                    case 2000:    // 成功
                        dectationSelectUnitListAdapter.setDataList(dectationUnitBean.getData().getList());
                        tv_title.setText(dectationUnitBean.getData().getTop_title());

                        break;
                }
            }
        });

    }
}
