/*
 * Shows the message thread between the signed-in user and one other user (other_uid), loading it
 * from the server twenty messages a page through pull-to-refresh, where each pull fetches an older
 * page and puts it above the messages already shown. The page counter and the accumulated list
 * messageListBeanAll are shared by getLiuYanList, onResume and the adapter, so a reload must reset
 * both together. A single message can be reported through a callback handed to the adapter. Server
 * codes for a lost or missing login open a modal dialog that either starts the login screen for a
 * result, which reloads the list, or leaves the message screens.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalririo.yingyudiandu.liuyansystem.adapter.LiuYanMsgAdapter;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanMsgBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/*
 ** 留言详情
 * */
public class LiuYanContent extends BaseActivity implements View.OnClickListener {

    private LRecyclerView mRecyclerView = null;
    private LiuYanMsgAdapter mDataAdapter = null;
    private AlertDialog logindialog = null;
    /**
     * Number of the next page to request; it starts at 1 and only grows after a full page has
     * arrived.
     */
    private int page = 1;
    private String other_uid;
    private String nicheng;
    /**
     * All messages shown so far, oldest first; the same list object is passed to the adapter after
     * every load.
     */
    private final List<LiuYanMsgBean.Data> messageListBeanAll = new ArrayList<>();
    private ConstraintLayout empty_layout;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_yan_content);
        MyApplication.getInstance().addActivity_liuyansystem(this);
        // The error layout set here is what onError callbacks switch to through
        // multiStatePageManager.error().
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);

        // The extras must be read before initView, because the adapter and the title both use
        // nicheng and other_uid.
        Intent intent = getIntent();
        nicheng = intent.getStringExtra("nicheng");
        other_uid = intent.getStringExtra("other_uid");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //标记为需要刷新时，重新加载列表
        if ("1".equals(SharepUtils.getString_info(mContext, "liuyanlistneedref"))) {
            page = 1;
            messageListBeanAll.clear();
            SharepUtils.setString_info(mContext, "0", "liuyanlistneedref");
            // Pull-refresh is switched back on because the last page of an earlier load may have
            // disabled it.
            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.refresh();
        }
    }

    private void initView() {
        empty_layout = findViewById(R.id.empty_layout);
        final TextView tv_save = (TextView) this.findViewById(R.id.tv_save);
        final TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        ImageView iv_movekuang_back = (ImageView) this.findViewById(R.id.iv_movekuang_back);
        LinearLayout ll_bottom = (LinearLayout) this.findViewById(R.id.ll_bottom);

        tv_save.setText("关于ta");
        tv_title.setText(nicheng);

        iv_movekuang_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        ll_bottom.setOnClickListener(this);


        mRecyclerView = findViewById(R.id.recyclerView);
        mDataAdapter = new LiuYanMsgAdapter(this, other_uid, this::reportMsg);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //下拉刷新的加载动画样式
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more is off, so pulling down is the only way to page; each refresh asks for the
        // next older page.
        mRecyclerView.setLoadMoreEnabled(false);

        mRecyclerView.setOnRefreshListener(this::getLiuYanList);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        // Triggers the refresh whose listener, set above, is getLiuYanList, which starts the first
        // load with page 1.
        mRecyclerView.refresh();
    }

    /**
     * Called from the adapter for one message; on failure the retry button reloads the list rather
     * than repeating the report.
     */
    private void reportMsg(String msg_id, String text) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("msg_id", msg_id);
        params.put("text", text);
        params.put("other_uid", other_uid);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.LIUYAN_REPORT_MSG;
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                multiStatePageManager.error();
                ViewGroup contentView = findViewById(android.R.id.content);
                hideKeyboard(contentView);
                setStatusBar();

                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    getLiuYanList();
                });

                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                    finish();
                });
            }

            @Override
            public void onResponse(String response, int id) {

                multiStatePageManager.success();
                setStatusBar_mainColor();
                MyDataBean bean = new Gson().fromJson(response, MyDataBean.class);
                // Shows whatever message text the server sent back, whether the report succeeded
                // or not.
                ToastUtil.showShort(getApplicationContext(), bean.getMsg());
            }
        });
    }

    /**
     * Fetches the current page for the thread with other_uid and merges it into
     * messageListBeanAll; the branch taken depends on the code field of the JSON reply.
     */
    private void getLiuYanList() {

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("page", "" + page);
        params.put("pagesize", "20");
        params.put("uid_from", other_uid);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.LIUYAN_XIANGQING;
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                multiStatePageManager.error();
                ViewGroup contentView = findViewById(android.R.id.content);
                hideKeyboard(contentView);
                setStatusBar();

                // The listeners are set again on every failure, and retry calls this method again
                // with the unchanged page value.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    getLiuYanList();
                });

                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                    finish();
                });
            }

            @Override
            public void onResponse(String response, int id) {

                multiStatePageManager.success();
                setStatusBar_mainColor();
                LiuYanMsgBean bean = new Gson().fromJson(response, LiuYanMsgBean.class);
                int code = bean.getCode();
                // 2000 means a page of messages arrived.
                if (code == 2000) {
                    // 去掉与前一条相同的连续重复消息，并记录去掉的条数
                    List<LiuYanMsgBean.Data> tuisong_remove_hongdian_msg = new ArrayList<>();
                    LiuYanMsgBean.Data lastItem = null;
                    int num = 0;
                    // lastItem moves forward on every item, so a run such as A, A, A keeps only
                    // the first A and num becomes 2; duplicates are only detected inside one page.
                    for (LiuYanMsgBean.Data item : bean.getData()) {
                        if (lastItem == null) {
                            tuisong_remove_hongdian_msg.add(item);
                            lastItem = item;
                            continue;
                        }
                        if (item.getName().equals(lastItem.getName()) && lastItem.equals(item)) {
                            num++;
                        } else {
                            tuisong_remove_hongdian_msg.add(item);
                        }
                        lastItem = item;
                    }
                    bean.setData(tuisong_remove_hongdian_msg);

                    // On the first page the reply is reversed and replaces the list; scrolling
                    // past the item count moves to the bottom.
                    if (page == 1) {
                        Collections.reverse(bean.getData());
                        messageListBeanAll.clear();
                        messageListBeanAll.addAll(bean.getData());
                        mDataAdapter.setDataList(messageListBeanAll);
                        mRecyclerView.scrollToPosition(mDataAdapter.getItemCount() + 1);
                    } else {
                        // Reverse, append, reverse puts the new page, reversed, in front of the
                        // existing items: with [c,d] shown and a page of [b,a], the steps give
                        // [d,c], then [d,c,b,a], then [a,b,c,d].
                        Collections.reverse(messageListBeanAll);
                        messageListBeanAll.addAll(bean.getData());
                        Collections.reverse(messageListBeanAll);
                        mDataAdapter.setDataList(messageListBeanAll);
                        // Scrolls to a position just past the count of newly added items, near
                        // where the previously shown messages begin.
                        mRecyclerView.scrollToPosition(bean.getData().size() + 1);
                    }
                    // Removed duplicates are added back before comparing with the page size: 20
                    // sent with 3 dropped gives 17, not below 17, so the page advances; 15 sent
                    // with 2 dropped gives 13, below 18, so paging stops.
                    if (bean.getData().size() < 20 - num) {
                        mRecyclerView.setPullRefreshEnabled(false);
                    } else {
                        page++;
                    }
                    empty_layout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.refreshComplete(bean.getData().size());
                } else if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录");
                    mRecyclerView.refreshComplete(20);
                } else if (code == 1001) {
                    // 账号未登录
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog(mContext, "请先登录");
                    mRecyclerView.refreshComplete(20);
                } else if (code == 2001) {
                    if (page == 1) {
                        empty_layout.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    mDataAdapter.setDataList(messageListBeanAll);
                    mRecyclerView.setPullRefreshEnabled(false);
                    mRecyclerView.refreshComplete(20);
                } else {
                    if (page == 1) {
                        empty_layout.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    mDataAdapter.setDataList(messageListBeanAll);
                    mRecyclerView.setPullRefreshEnabled(false);
                    mRecyclerView.refreshComplete(20);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the login dialog; the reload uses the current page value,
        // which is not reset here.
        if (requestCode == 1) {
            //重新刷新一遍列表
            getLiuYanList();
        }
    }

    //提示用户登录的弹框
    private void showExitLoginDialog(Context mContext, String title) {
        // Several failed loads can each ask for the dialog, so only one is kept on screen at a
        // time.
        if (logindialog != null && logindialog.isShowing()) {
            //如果该弹窗已经显示出来了  那就不要再显示了
            return;
        }
        logindialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, title)
                .show();
        // Not cancelable, so the user must choose one of the two buttons.
        logindialog.setCancelable(false);
        logindialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            // Started for a result so that onActivityResult reloads the list after login.
            startActivityForResult(intent, 1);
            logindialog.dismiss();
            logindialog = null;
        });
        logindialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            logindialog.dismiss();
            logindialog = null;
            // Cancelling leaves without logging in by calling exit_liuyansystem on the same
            // application object this activity was added to in onCreate.
            MyApplication.getInstance().exit_liuyansystem();
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_movekuang_back:
                finish();
                break;

            case R.id.tv_save:
                Intent intent = new Intent(this, LiuYanAboutTaActivity.class);
                intent.putExtra("title", "关于ta");
                intent.putExtra("from", "1");
                intent.putExtra("other_uid", other_uid);
                startActivity(intent);
                break;

            // The last item of the adapter's list is the newest message, because both load paths
            // keep the list oldest first.
            case R.id.ll_bottom:
                //先判定上次留言是不是自己发的 自己发的就不允许再发
                if (mDataAdapter.getItemCount() > 0) {
                    // When the newest message has the user's own id, a new message is refused
                    // until the other user replies; an empty thread always allows sending.
                    if (mDataAdapter.getDataList().get(mDataAdapter.getItemCount() - 1).getUid().equals(SharepUtils.getUserUSER_ID(mContext))) {
                        ToastUtil.showShort(getApplicationContext(), "请等待回复，不要重复留言！");
                    } else {
                        Intent intent2 = new Intent(this, LiuYanEditAndSendActivity.class);
                        intent2.putExtra("other_uid", other_uid);
                        startActivity(intent2);
                    }
                } else {
                    Intent intent2 = new Intent(this, LiuYanEditAndSendActivity.class);
                    intent2.putExtra("other_uid", other_uid);
                    startActivity(intent2);
                }
                break;
        }
    }

}
