/*
 * Shows a list of purchase records in a RecyclerView. onViewCreated attaches the adapter and then
 * calls getAdRecord, which sends a GET with uid, key and type 3 and, on response code 2000, hands
 * the returned data to the adapter. Codes 2099 (after HttpUtils.AgainLogin2), 1001 and 1002 open a
 * login dialog, and 2001 shows the empty view with the server message. The dialog's login button
 * starts LoginActivityNew with request code 1, and onActivityResult reloads the list on result
 * code 1 and otherwise closes the host activity. Page start and end are reported to MobclickAgent
 * in onResume and onPause.
 */
package com.jalririo.yingyudiandu.me.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.me.adapter.PingceRecordAdapter;
import com.jalririo.yingyudiandu.me.bean.HasBuyBean;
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

/**
 * 购买的去广告记录
 */

public class AdFragmengt extends Fragment {
    private PingceRecordAdapter pingceRecordAdapter;
    private View parentView;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private TextView tv_empty_content;

    protected static final String TAG = "AdFragmengt";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in parentView because onViewCreated later finds the
        // RecyclerView through it.
        parentView = inflater.inflate(R.layout.activity_me_pingce,container,false);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEmptyView = view.findViewById(R.id.empty_view);
        tv_empty_content = view.findViewById(R.id.tv_empty_content);

        // The adapter is built and attached before the request is sent, so the async callback
        // always finds pingceRecordAdapter non-null when it adds rows.
        pingceRecordAdapter = new PingceRecordAdapter(getActivity());

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = parentView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(pingceRecordAdapter);

        getAdRecord();  //获取购买的去广告记录

        // Every row opens MyVipActivity, whatever position was clicked.
        pingceRecordAdapter.setOnItemClickListener((v, position) -> {
            startActivity(new Intent(getActivity(), MyVipActivity.class));
        });
    }

    /**
     * 获取购买的去广告记录
     */
    private void getAdRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(getActivity()));
        map.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        // uid and key are read from SharepUtils on each call, so the reload after a successful
        // login sends the newly stored values.
        map.put("type","3");

        String url = NetConfig.DIANDU_JIKAO_BUYLIST;
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The fragment may already be detached when the request fails. getActivity() is
                // then null, and the toast is skipped.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.showShort(getActivity().getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                HasBuyBean bean = new Gson().fromJson(response, HasBuyBean.class);
                // Codes other than 2000, 2099, 1001, 1002 and 2001 fall through with no visible
                // change.
                int code = bean.getCode();
                if (code == 2000) {
                    List<HasBuyBean.Data> data = bean.getData();
                    pingceRecordAdapter.addAll(data);
                } else if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                } else if (code == 1001 || code == 1002) {
                    showExitLoginDialog("请先登录");
                } else if (code == 2001) {
                    // Code 2001 shows the empty view and fills it with the server's msg text.
                    mEmptyView.setVisibility(View.VISIBLE);
                    tv_empty_content.setText(bean.getMsg());
                }
            }
        });
    }

    /**
     * 登录提示弹层
     * @param s 提示内容
     */
    private void showExitLoginDialog(String s) {
        // Returns without showing a dialog when detached, since the builder needs an activity.
        if (getActivity() == null) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, s)
                .show();

        // Not cancelable, so the user has to pick either the login button or the cancel button.
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            //去登录页面
            Intent intent = new Intent(getActivity(), LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            // Request code 1 ties this launch to the check in onActivityResult.
            startActivityForResult(intent, 1);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            dialog.dismiss();
            // Cancel closes the host activity, not just the dialog.
            getActivity().finish();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPause, so the start and end calls pair up.
        MobclickAgent.onPageStart("购买的去广告");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("购买的去广告");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 is handled. Result code 1 triggers a fresh getAdRecord, and any other
        // result code, RESULT_CANCELED (0) included, finishes the host activity.
        if (requestCode == 1) {
            if (resultCode == 1) {
                getAdRecord();
            }else{
                //取消登录
                getActivity().finish();
            }
        }
    }
}
