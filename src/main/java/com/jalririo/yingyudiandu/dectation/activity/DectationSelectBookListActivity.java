/*
 * Shows the books for one grade chosen on an earlier screen. The launching intent supplies grade,
 * sent as a request parameter, and nianji, used as the title and given to the adapter. onCreate
 * reads those extras, builds the grid with its loading and error views, and requests the book
 * list. The callback hides the spinner and then either shows the error layout or, on code 2000,
 * passes the data to the adapter; the retry button repeats the request.
 */
package com.jalririo.yingyudiandu.dectation.activity;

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
import com.google.gson.JsonParseException;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.dectation.adapter.DectationSelectBookListAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationBookBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class DectationSelectBookListActivity extends ShareBaseActivity {

    private RecyclerView rv_mybooklist;
    /**
     * grade is sent to the server, while nianji is only display text, used for the title and
     * passed to the adapter.
     */
    private int grade;
    private String nianji;
    /**
     * Holds the last parsed book response; it is reset to null when parsing throws, which routes
     * to the error layout.
     */
    private DectationBookBean dectationBookBean;
    private DectationSelectBookListAdapter dectationSelectBookListAdapter;
    private ProgressBar progressbar;
    private LinearLayout errorlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_booktingxie);
        // initData must come first: initView uses nianji for the title and the adapter, and
        // getBookList sends grade.
        initData();
        initView();
        getBookList();
    }

    private void initView() {
        // Registers with the application through addActivity_dectation; the close button below
        // calls exit_dectation on the same instance.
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
                initSharePopupWindow(findViewById(R.id.layout_dectation_selectbooklist)));
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText(nianji);

        errorlayout = findViewById(R.id.ly_main_loding);
        errorlayout.setVisibility(View.INVISIBLE);
        // Retry puts back the loading state before requesting again, matching the state the first
        // request starts in.
        findViewById(R.id.bt_main_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressbar.setVisibility(View.VISIBLE);
                errorlayout.setVisibility(View.INVISIBLE);
                getBookList();
            }
        });

        rv_mybooklist = findViewById(R.id.rv_mybooklist);
        GridLayoutManager gridLayoutManager;
        // Tablets get five columns and other devices three, so the same book list fills wider
        // screens.
        if (SystemUtil.isTablet(mContext)) {
            gridLayoutManager = new GridLayoutManager(DectationSelectBookListActivity.this, 5);
        } else {
            gridLayoutManager = new GridLayoutManager(DectationSelectBookListActivity.this, 3);
        }

        rv_mybooklist.setLayoutManager(gridLayoutManager);

        // The adapter receives nianji when it is built, so the title text must already be read by
        // initData at this point.
        dectationSelectBookListAdapter = new DectationSelectBookListAdapter(mContext,nianji);
        rv_mybooklist.setAdapter(dectationSelectBookListAdapter);
        progressbar = findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Reads both values from the launching intent's extras; getInt yields 0 when grade is absent.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        grade = bundle.getInt("grade");
        nianji = bundle.getString("nianji");
    }

    private void getBookList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(DectationSelectBookListActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(DectationSelectBookListActivity.this));
        // grade + "" turns the int into text, so grade 3 is sent as "3".
        params.put("grade", grade + "");

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        // Unlike the grade list screen, this request sets no timeouts of its own.
        OkHttpUtils
                .get()
                .url(NetConfig.DECTATION_BOOKLIST)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressbar.setVisibility(View.INVISIBLE);
                        errorlayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // A null, empty or non-JSON body shows the error layout; the spinner is
                        // hidden before the code is checked.
                        try {
                            dectationBookBean = gson.fromJson(response,DectationBookBean.class);
                        } catch (JsonParseException e) {
                            dectationBookBean = null;
                        }
                        progressbar.setVisibility(View.INVISIBLE);
                        if (dectationBookBean == null) {
                            errorlayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        int code = dectationBookBean.getCode();
                        // Only code 2000 fills the grid; other codes leave it unchanged and do not
                        // show the error layout.
                        if (code == 2000){
                            dectationSelectBookListAdapter.setDataList(dectationBookBean.getData());
                        }
                    }
                });
    }
}
