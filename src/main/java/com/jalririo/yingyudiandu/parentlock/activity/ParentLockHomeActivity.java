/*
 * Lists the parent-lock projects and their lock states, and hands a tapped switch to GetUserLock.
 * onCreate builds the title bar, the multi-state page and the list adapter. onResume reloads the
 * list from PARENTLOOK_GETUSERLIST each time the screen comes back to the front, so the switches
 * show the server's state after the password screens return. A 2099 reply logs the user out and
 * offers a login dialog, which stays single through the shared logindialog field.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.parentlock.adapter.ProjectListAdapter;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.parentlock.api.bean.UserLockListBean;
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

/**
 * 家长锁首页: the functions a parent lock covers, each with its switch. A switch opens the
 * password screen for that function (or the set-up when no password is set yet).
 */
public class ParentLockHomeActivity extends ShareBaseActivity implements View.OnClickListener {
    /**
     * Used for this screen's own error and success states, and also passed to GetUserLock so its
     * lookup can drive the same page.
     */
    private MultiStatePageManager multiStatePageManager;
    private ProjectListAdapter projectListAdapter;
    /**
     * Null whenever no login dialog is open. Both dialog buttons reset it to null, so the next
     * 2099 reply can show a fresh dialog.
     */
    private AlertDialog logindialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_lock_home);
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = (ImageView) findViewById(R.id.iv_ceping_home_share);
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("家长锁");
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);

        // Injected and given its error layout in onCreate, before onResume's first request can
        // fail and call error().
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);

        RecyclerView rv_project = (RecyclerView) findViewById(R.id.rv_project);
        rv_project.setLayoutManager(new LinearLayoutManager(mContext));
        // The callback gets the tapped row's status and pro_kind. It saves the kind through
        // SharepUtils before the lookup, so the value is stored whatever screen that call goes on
        // to open.
        projectListAdapter = new ProjectListAdapter(mContext, (status, pro_kind) -> {
            SharepUtils.setString_info(mContext, pro_kind + "", "user_parentlock_kind");
            GetUserLock.getParentLockInfo(pro_kind + "", mContext, multiStatePageManager, status);
        });
        rv_project.setAdapter(projectListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the switches every time the user comes
        // back from a password screen.
        getProjectList();
    }

    private void getProjectList() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        // Both the connect and read timeouts are 8000 ms. A request that runs longer ends in
        // onError and the error page.
        OkHttpUtils.get().url(NetConfig.PARENTLOOK_GETUSERLIST).params(map).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Shows the no-network layout, with a retry that runs the same request again and a
                // close button that finishes the screen.
                multiStatePageManager.error();
                setStatusBar();
                // The casts pick which setListener overload receives each lambda.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getProjectList());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                // The page leaves its error state on any reply, even one whose code is not 2000.
                multiStatePageManager.success();
                setStatusBar_mainColor();
                UserLockListBean bean = new Gson().fromJson(response, UserLockListBean.class);
                // Code 2000 fills the list, 2099 means the account logged in elsewhere, and any
                // other code shows the server's msg as a toast.
                if (bean.getCode() == 2000) {
                    projectListAdapter.setDataList(bean.getData());
                } else if (bean.getCode() == 2099) {
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录");
                } else {
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                }
            }
        });
    }

    private void showExitLoginDialog(Context context, String msg) {
        // Returns early if a dialog is already open, so repeated 2099 replies never stack dialogs.
        if (logindialog != null && logindialog.isShowing()) {
            return;
        }
        logindialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, msg)
                .show();
        // Not cancelable, so only one of the two buttons can close it.
        logindialog.setCancelable(false);
        logindialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(context, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            // Both flags are sent as "1" for LoginActivityNew to read.
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            context.startActivity(intent);
            logindialog.dismiss();
            logindialog = null;
        });
        // Cancelling also closes this screen, because without a login the list cannot load.
        logindialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            logindialog.dismiss();
            logindialog = null;
            finish();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_web_off:
                // This screen never calls addActivity_parentLock, so it finishes itself here as
                // well as calling exit_parentLock.
                MyApplication.getInstance().exit_parentLock();
                finish();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                // The share popup is anchored to the root layout.
                initSharePopupWindow(findViewById(R.id.mainlock_layout));
                break;
        }
    }
}
