/*
 * Shows the list of units for one book, passed in as "bid" with its "title", and loads them in one
 * GET request parsed with Gson. onCreate reads the extras, builds the views and fetches the list.
 * The response then fills the adapter, shows the empty view, or shows a toast. Tapping an item
 * through the adapter callback stores that item's cid and title and opens the login screen for a
 * result. A result of 1 then opens the content screen with the stored values. onResume reloads the
 * list when the shared-preference flag "is_need_resfresh" reads "1".
 */
package com.jalririo.yingyudiandu.shengzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.shengzi.adapter.UtilAdapter;
import com.jalririo.yingyudiandu.shengzi.bean.UtilListBean;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ShengziUtilListActivity extends ShareBaseActivity implements View.OnClickListener {

    private String bid;
    private String title;
    private MultiStatePageManager multiStatePageManager;
    private UtilListBean utilListBean;
    private UtilAdapter utilAdapter;
    /**
     * Set by the adapter callback just before the login screen opens, and read back in
     * onActivityResult, so they carry the tapped item across that round trip.
     */
    private String cid;
    private String titlecid;
    private View choose_chourse_empty_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_util_list);
        MyApplication.getInstance().addActivity_shengzi(this);
        // initIntent must run before initView, which puts title on screen and in the analytics
        // event; getListData comes last because its callbacks use the adapter and page manager
        // that initView creates.
        initIntent();
        initView();
        getListData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        bid = intent.getStringExtra("bid");
        title = intent.getStringExtra("title");

    }

    private void initView() {
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = (ImageView) findViewById(R.id.iv_ceping_home_share);
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText(title);
        Map<String, Object> map = new HashMap<>();
        map.put("ShuMing", title);
        // Reports an analytics event whose map carries the book title under "ShuMing".
        MobclickAgent.onEventObject(mContext, "ShengZi", map);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);
        choose_chourse_empty_view = findViewById(R.id.choose_chourse_empty_view);
        LRecyclerView rv_zitielist = (LRecyclerView) findViewById(R.id.lrv_util);
        rv_zitielist.setLayoutManager(new LinearLayoutManager(this));
        // The adapter calls this with an item's cid and title; both are saved because the content
        // screen is only opened after login returns.
        utilAdapter = new UtilAdapter(mContext, (cid, titlecid) -> {
            this.cid = cid;
            this.titlecid = titlecid;
            Intent tologinintent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            tologinintent.putExtras(bundle);
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(tologinintent,1);
        });
        rv_zitielist.setAdapter(new LRecyclerViewAdapter(utilAdapter));
        // Refresh and load-more are both off, since the whole list comes from a single request.
        rv_zitielist.setPullRefreshEnabled(false);
        rv_zitielist.setLoadMoreEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves the stored cid and titlecid in place and opens
        // nothing.
        if (requestCode == 1 && resultCode == 1) {
            Intent intent = new Intent(mContext, ShengziContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cid", cid);
            bundle.putString("title", titlecid);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if ("1".equals(SharepUtils.getString_info(this, "is_need_resfresh"))) {
            // The flag is set back to "0" before reloading, so one "1" causes exactly one reload.
            SharepUtils.setString_info(this, "0", "is_need_resfresh");
            if (utilAdapter != null) {
                // Cleared first because a code-2000 response appends with addAll; without this the
                // old rows would stay above the new ones.
                utilAdapter.clear();
                getListData();
            }
        }
    }


    private void getListData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("bid", bid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.SHENGZI_UTILCLASSLIST;
        // Connect and read timeouts are 8000 ms each; a timeout lands in onError.
        OkHttpUtils.get().url(url).params(params).headers(headers).build().connTimeOut(8000l).readTimeOut(8000l).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                ViewGroup insertView = (ViewGroup) findViewById(android.R.id.content);
                hideKeyboard(insertView);
                setStatusBar();
                // Retry calls getListData again without clearing, which is fine because a failed
                // load added no rows.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getListData());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                setStatusBar_mainColor();
                // Hidden before the code is checked, so only a 2001 reply or a parse failure shows
                // it again.
                choose_chourse_empty_view.setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();
                    utilListBean = gson.fromJson(response, UtilListBean.class);
                    int code = utilListBean.getCode();
                    // 2000 appends the returned list, 2001 puts the server message in the empty
                    // view, and any other code only shows the message as a toast.
                    if (code == 2000) {
                        utilAdapter.addAll(utilListBean.getData().getList());
                    } else if (code == 2001) {
                        choose_chourse_empty_view.setVisibility(View.VISIBLE);
                        TextView tv_empty_content = (TextView) choose_chourse_empty_view.findViewById(R.id.tv_empty_content);
                        tv_empty_content.setText(utilListBean.getMsg());
                    } else {
                        ToastUtil.showShort(getApplicationContext(), utilListBean.getMsg());
                    }
                } catch (Exception e) {
                    // Reached when parsing or reading the reply throws, for example a null bean
                    // from an empty body making getCode fail.
                    choose_chourse_empty_view.setVisibility(View.VISIBLE);
                    TextView tv_empty_content = (TextView) choose_chourse_empty_view.findViewById(R.id.tv_empty_content);
                    // utilListBean is a field, so here it holds whatever the last completed parse
                    // stored, or null, in which case the empty view keeps its previous text.
                    if (utilListBean != null) {
                        tv_empty_content.setText(utilListBean.getMsg());
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_web_off:
                // Unlike the back button, which finishes only this screen, this hands closing to
                // the application object's exit_shengzi.
                MyApplication.getInstance().exit_shengzi();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                initSharePopupWindow(findViewById(R.id.rec_layout), "我正在使用【点读君】学习生字，你也来体验吧！", 1);
                break;
        }
    }
}
