/*
 * Shows the grade list for the free character-learning section: it sizes a search header to the
 * screen width, fetches the list over HTTP, fills a HomeAdapter from the response and opens
 * ShengziUtilListActivity for a tapped row. initView must run before getListData, since the
 * network callbacks use the adapter and the multi-state page manager it creates. The parsed
 * response is kept in gradeListBean so the item click handler can look up the book id and title by
 * position. The header buttons close, go back, share, or open CalligraphySeacheActivity.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.shengzi.adapter.HomeAdapter;
import com.jalririo.yingyudiandu.shengzi.bean.GradeListBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 描述：免费---生字
 */
public class CalligraphyHomeActivity extends ShareBaseActivity implements View.OnClickListener {
    private HomeAdapter mAdapter;
    /**
     * Last parsed response; it stays null until the first reply arrives, which the item click
     * handler checks before indexing into it.
     */
    private GradeListBean gradeListBean;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calligraphy_home);
        // Registers this screen with the application so exit_shengzi, called from the close
        // button, can act on it together with the other screens of this section.
        MyApplication.getInstance().addActivity_shengzi(this);
        initView();

        getListData();

    }

    private void initView() {
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        LRecyclerView mRecyclerView = (LRecyclerView) findViewById(R.id.rv_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HomeAdapter(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        //关于背景
        LinearLayout ll_search_bg = (LinearLayout) findViewById(R.id.ll_search_bg);
        LinearLayout ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        //获取窗口管理器
        WindowManager wmManager = getWindowManager();
        //获取DisplayMetrics
        DisplayMetrics dm = new DisplayMetrics();
        //获取默认Display, 并获取度量值
        wmManager.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;


        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ll_search_bg.getLayoutParams();
        layoutParams1.width = width;
        // Scale factor from a 359.67-unit design width: on a 1080-pixel screen blb is about
        // 3.0028, giving a height of (int)(134.33 × 3.0028) = 403 and a top margin of (int)(65 ×
        // 3.0028) = 195, so the header keeps its 359.67:134.33 proportion at any width.
        float blb = width / 359.67f;
        layoutParams1.height = (int) (134.33f * blb);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ll_search.getLayoutParams();
        layoutParams2.topMargin = (int) (65f * blb);


        // 设置Item之间的分割线
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_padding_10)
                .setColorResource(R.color.bg_content)
                .build();
        mRecyclerView.addItemDecoration(divider);


        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        //禁用下拉刷新功能
        mRecyclerView.setPullRefreshEnabled(false);
        //禁用加载更多功能
        mRecyclerView.setLoadMoreEnabled(false);

        // position indexes straight into gradeListBean's data list, which matches the order in
        // which getListData added the items to mAdapter.
        lRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            if (gradeListBean != null && gradeListBean.getData() != null) {
                //快速点击
                if (!Util.isFastClick()) {
                    return;
                }
                // The try block catches any exception from the lookup or the launch, such as a
                // position outside the data list, and only prints it.
                try {
                    //点击事件
                    Intent intent = new Intent(CalligraphyHomeActivity.this, ShengziUtilListActivity.class);
                    intent.putExtra("bid", gradeListBean.getData().get(position).getBookid());
                    intent.putExtra("title", gradeListBean.getData().get(position).getTitle());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = (ImageView) findViewById(R.id.iv_ceping_home_share);
        //显示
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);


        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);


    }


    private void getListData() {

        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params1.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers1 = new HashMap<String, String>();
        headers1.put("APP-Key", "APP-Secret");
        headers1.put("APP-Secret", "APP-Secret");

        String url = NetConfig.SHENGZI_GRADECECILIST;

        // Sends a GET with the stored user id and key as parameters plus fixed headers, with 8000
        // ms connect and read timeouts.
        OkHttpUtils.get()
                .url(url)
                .params(params1)
                .headers(headers1)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Switches to the error page and wires its retry action to call
                        // getListData again and its finish action to close the screen; each
                        // failure sets both listeners anew.
                        multiStatePageManager.error();
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getListData());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        setStatusBar_mainColor();
                        multiStatePageManager.success();
                        Gson gson = new Gson();
                        // gradeListBean is replaced before the code check, so even a non-2000
                        // reply becomes what the item click handler reads.
                        gradeListBean = gson.fromJson(response, GradeListBean.class);
                        // Code 2000 is taken as success and its rows are appended to the adapter;
                        // any other code shows the server's msg as a short toast.
                        if (gradeListBean.getCode() == 2000) {
                            mAdapter.addAll(gradeListBean.getData());
                        } else {
                            ToastUtil.showShort(getApplicationContext(), gradeListBean.getMsg());
                        }

                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_web_off:
                // Counterpart of the addActivity_shengzi call in onCreate.
                MyApplication.getInstance().exit_shengzi();
                break;
            case R.id.ll_search:
                //快速点击
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                startActivity(new Intent(this, CalligraphySeacheActivity.class));

                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                // Opens the share popup anchored to rec_layout with a fixed invitation text and
                // the argument 1.
                initSharePopupWindow(findViewById(R.id.rec_layout), "我正在使用【点读君】学习生字，你也来体验吧！", 1);
                break;
        }
    }
}
