/*
 * Shows the signed-in user's message-board blacklist as a paged list and lets each row be
 * un-blocked. Pull-to-refresh starts over at page 1 and fetches 20 rows with getBlackList.
 * Scrolling to the end fetches the next page, but only while the last page load succeeded and
 * returned rows. An un-block click from the adapter runs clearFromBlackList, which on success
 * drops the row locally and calls getBlackList(true) to fetch one row that fills the gap. When the
 * server answers 2099 or 1001, a login prompt opens the login screen for a result, and
 * onActivityResult replays the failed call, keyed by request code 1 or 2.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.liuyansystem.adapter.LiuYanBlackListAdapter;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanBlackListBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LiuYanBlacklistActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Switches the page between its content and an error view; both request callbacks report into
     * it, and retry and finish listeners are registered again on each failure.
     */
    private MultiStatePageManager multiStatePageManager;
    /**
     * The login prompt now open, or null; showExitLoginDialog checks it so that only one prompt is
     * shown at a time.
     */
    private AlertDialog logindialog = null;
    private LRecyclerView mRecyclerView = null;
    private LiuYanBlackListAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * One-based page number for full-page loads; refresh resets it to 1 and only the load-more
     * listener increments it.
     */
    private int page = 1;
    private ConstraintLayout layout_empty;//页面空布局

    /**
     * Result code of the latest list response; load-more only advances while it is 2000.
     */
    private int code = 0;
    /**
     * Row count from the latest full-page load; refresh sets it to zero, and load-more reports no
     * more rows until a page with rows arrives.
     */
    private int mCurrentCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_yan_blacklist);

        //将activity放入到容器中
        MyApplication.getInstance().addActivity_liuyansystem(this);

        initView();



    }

    private void initView() {
        layout_empty = findViewById(R.id.layout_empty);
        // Attaches the multi-state manager to this screen and makes the no-network layout its
        // error view.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);

        //---图标数据
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("黑名单");
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);

        //---
        mRecyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        //init data
        mDataAdapter = new LiuYanBlackListAdapter(this,this::clearFromBlackList);
        // The wrapper adds the header and footer views that LRecyclerView uses for refresh and
        // load-more; the inner adapter holds the rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark,android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark ,R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnNetWorkErrorListener(() -> {

        });
        // Refresh starts over: load-more stays off until a full enough first page arrives, and the
        // list and counter are emptied before page 1 is requested, so new rows are not appended to
        // old ones.
        mRecyclerView.setOnRefreshListener(() -> {
            page = 1;
            mRecyclerView.setLoadMoreEnabled(false);
            mDataAdapter.clear();
            mLRecyclerViewAdapter.notifyDataSetChanged();
            mCurrentCounter = 0;
            getBlackList(false);
        });
        // Asks for the next page only if the last list response was 2000 and the last full-page
        // load returned rows; otherwise the footer shows its end-of-list hint.
        mRecyclerView.setOnLoadMoreListener(() -> {
            if (code == 2000 && mCurrentCounter != 0) {
                page++;
                getBlackList(false);
            } else {
                mRecyclerView.setNoMore(true);
            }
        });
        // Fires the refresh listener once, which performs the first load.
        mRecyclerView.refresh();
    }


    //---从黑名单中移出
    /**
     * 黑名单用户取消拉黑
     * @param other_uid 对方的id
     * @param position 请求返回成功后，列表要移除的position
     */
    private void clearFromBlackList(String other_uid,int position) {
        // The row object is captured before the request, so the success handler can find it again
        // by identity even if positions change while the call is pending.
        final Object item = mDataAdapter.getDataList().get(position);
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(LiuYanBlacklistActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(LiuYanBlacklistActivity.this));
        params.put("other_uid", other_uid);

        Map<String, String> heads = new HashMap<>();
        heads.put("APP-Key", "APP-Secret");
        heads.put("APP-Secret", "APP-Secret");

        String url = NetConfig.LIUYAN_DEL_BLOCKED_USER;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(heads)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        multiStatePageManager.error();
                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();

                        // Retry repeats the same un-block call with the same id and position.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            //点击屏幕刷新
                            clearFromBlackList(other_uid,position);
                        });

                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();

                        //赋值，为登录后使用
                        LiuYanBlacklistActivity.this.other_uid = other_uid;
                        // Stored before the code is checked, so that onActivityResult with request
                        // code 1 can repeat this un-block after the user signs in.
                        LiuYanBlacklistActivity.this.position = position;

                        MyDataBean myDataBean = new Gson().fromJson(response, MyDataBean.class);
                        if (myDataBean.getCode() == 2000) {
                            //同步首页
                            SharepUtils.setString_info(mContext, "1", "liuyanlistneedref_home");

                            // The row taken when it was clicked is looked up again now, since the
                            // list may have shifted. It is removed only after the server reports success.
                            int index = mDataAdapter.getDataList().indexOf(item);
                            if (index >= 0) {
                                mDataAdapter.remove(index);
                            }
                            mDataAdapter.notifyDataSetChanged();

                            // Fetches one row to fill the slot the removed row left, so the list
                            // length stays in line with the pages already loaded.
                            getBlackList(true);
                        } else if(myDataBean.getCode() == 2099){
                            //其他设备登录
                            HttpUtils.AgainLogin2();
                            // Request code 1 makes onActivityResult retry the un-block after
                            // login.
                            showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录",1);
                        }  else if(myDataBean.getCode() == 1001){
                            //token过期
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "请先登录",1);
                        } else {
                            // Any other code only shows the server's message, and the row stays in
                            // the list.
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Loads blacklist rows and appends them to the adapter. With isAdd false it loads the page
     * held in page, 20 rows at a time. With isAdd true it asks for the single row at position
     * size+1: for example, 20 rows shown with one removed leaves 19, so it requests page 20 with
     * pagesize 1, the row that now follows the last one shown.
     */
    public void getBlackList(boolean isAdd){

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(LiuYanBlacklistActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(LiuYanBlacklistActivity.this));
        if(isAdd){
            params.put("page",  (mDataAdapter.getDataList().size()+1) + "");
            params.put("pagesize", "1");
        }else{
            params.put("page", String.valueOf(page));
            params.put("pagesize", "20");
        }

        Map<String, String> heads = new HashMap<>();
        heads.put("APP-Key", "APP-Secret");
        heads.put("APP-Secret", "APP-Secret");

        String url = NetConfig.LIUYAN_BLOCKED_LIST;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(heads)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // A failed request replaces the page with the error view; retry repeats
                        // the same kind of load with the same isAdd.
                        multiStatePageManager.error();
                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();

                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            //点击屏幕刷新
                            getBlackList(isAdd);
                        });

                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();


                        LiuYanBlackListBean myDataBean = new Gson().fromJson(response, LiuYanBlackListBean.class);
                        // Saved for the load-more listener; any code other than 2000 stops further
                        // paging.
                        code = myDataBean.getCode();
                        // Stays 0 unless the response is 2000, so refreshComplete reports no new
                        // rows for errors and empty answers.
                        int size = 0;
                        if(code == 2000){
                            List<LiuYanBlackListBean.Data> list_data = myDataBean.getData();
                            size = list_data.size();
                            mDataAdapter.addAll(list_data);
                            // A one-row back-fill leaves the paging state alone; only full-page
                            // loads decide load-more and the counter.
                            if(!isAdd){
                                // A full-page load turns load-more on only with at least 16 rows.
                                // For example, 15 rows after a refresh leave it off, and 20 rows
                                // turn it on.
                                if(size >= 16){
                                    mRecyclerView.setLoadMoreEnabled(true);
                                }
                                mCurrentCounter = size;
                            }

                            mRecyclerView.setVisibility(View.VISIBLE);
                            layout_empty.setVisibility(View.GONE);
                        }else if (code == 2099) {
                            //其他设备登录
                            HttpUtils.AgainLogin2();
                            // Request code 2 makes onActivityResult load the list again after
                            // login.
                            showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录",2);
                        } else if(code == 1001){
                            //token过期
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "请先登录",2);
                        }  else if(code == 2001) {

                            // For 2001 the empty layout is shown only when no rows are listed, so
                            // a later page or back-fill answering 2001 leaves earlier rows
                            // visible.
                            if(mDataAdapter.getDataList().size() == 0){
                                mRecyclerView.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }

                        } else {
                            ToastUtil.showShort(mContext, myDataBean.getMsg());
                        }

                        //刷新一次，把刷新状态重置
                        mRecyclerView.refreshComplete(size);
                    }
                });

    }

    /**
     * Arguments of the last un-block response, replayed by onActivityResult for request code 1.
     */
    private String other_uid;
    private int position;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes come from showExitLoginDialog's need_login_code: 1 from the un-block call
        // and 2 from the list load.
        if (requestCode == 1) {
            //重新调用取消拉黑的接口
            clearFromBlackList(other_uid,position);
        } else if (requestCode == 2) {
            // Loads the page number currently held in page again.
            getBlackList(false);
        }
    }


    /**
     * Opens a login prompt that cannot be cancelled, at most one at a time. Confirming starts the
     * login screen for a result with need_login_code as the request code. Cancelling closes the
     * whole message-board section through the application object.
     */
    private void showExitLoginDialog(final Context context, String text,final int need_login_code) {

        // If a prompt is already showing, this failure's message is not shown.
        if (logindialog != null && logindialog.isShowing()) return;
        logindialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, text)
                .show();
        logindialog.setCancelable(false);

        logindialog.setOnClickListener(R.id.buyactivity_sure, view -> {

            Intent signupIntent = new Intent(context, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");//是否要刷新列表页
            signupIntent.putExtras(bundle);
            startActivityForResult(signupIntent, need_login_code);

            logindialog.dismiss();
            // Cleared so that the next failure can open a fresh prompt.
            logindialog = null;
        });

        logindialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            logindialog.dismiss();
            logindialog = null;

            // 退出留言系统
            MyApplication.getInstance().exit_liuyansystem();

        });
    }


    @Override
    public void onClick(View view) {
        // tv_web_off leaves the whole message-board section, while iv_web_back closes only this
        // screen.
        switch (view.getId()) {
            case R.id.tv_web_off:
                //退出留言系统
                MyApplication.getInstance().exit_liuyansystem();

                break;
            case R.id.iv_web_back:
                finish();
                break;

            default:
                break;
        }
    }
}
