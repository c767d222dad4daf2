/*
 * Lists purchased items of type 4 and opens MySVipActivity when any row is tapped. The loading
 * flow matches PtzyFragmengt. onViewCreated sets up the list and calls getVipRecord, whose
 * callback adds rows on code 2000. On 2099 or 1001/1002 the callback opens a login dialog that
 * cannot be cancelled. On 2001 it shows the empty view with the server message. On return from
 * login, result code 1 reloads the list and any other result finishes the host activity.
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
import com.jalririo.yingyudiandu.me.activity.MySVipActivity;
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

public class VipFragmengt extends Fragment {
    protected static final String TAG = "VipFragmengt";
    private RecyclerView mRecyclerView;
    /**
     * Receives the rows from getVipRecord; the click listener ignores their contents.
     */
    private PingceRecordAdapter pingceRecordAdapter;
    private View mEmptyView;
    private TextView tv_empty_content;
    /**
     * Root view kept from onCreateView; it is the same view onViewCreated receives and is used to
     * find the RecyclerView.
     */
    private View parentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.activity_me_pingce, container, false);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyView = view.findViewById(R.id.empty_view);
        tv_empty_content = (TextView) view.findViewById(R.id.tv_empty_content);
        pingceRecordAdapter = new PingceRecordAdapter(getActivity());

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = parentView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(pingceRecordAdapter);

        // Starts the asynchronous load; the list fills only when the callback runs.
        getVipRecord();

        // Every row opens the same screen; neither the position nor the row data is used.
        pingceRecordAdapter.setOnItemClickListener((itemView, position) -> {
            //我的vip
            Intent intent = new Intent(getActivity(), MySVipActivity.class);
            startActivity(intent);
        });

    }

    /**
     * Uses the same endpoint as PtzyFragmengt.getAdRecord, but with type "4"; uid and key come
     * from stored user data.
     */
    private void getVipRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(getActivity()));
        map.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        map.put("type", "4");
        //请求
        String HOMERECOMMEND = NetConfig.DIANDU_JIKAO_BUYLIST;
        OkHttpUtils.get().url(HOMERECOMMEND).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // getActivity() is null once the fragment is detached. A failure arriving after
                // that shows nothing.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.showShort(getActivity().getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                HasBuyBean hasBanner = gson.fromJson(response, HasBuyBean.class);
                // Codes other than 2000, 2099, 1001, 1002 and 2001 fall through and leave the list
                // as it is.
                int type = hasBanner.getCode();
                if (type == 2000) {//数据正常返回
                    List<HasBuyBean.Data> data = hasBanner.getData();
                    pingceRecordAdapter.addAll(data);
                } else if (type == 2099) {
                    // On 2099 the callback calls HttpUtils.AgainLogin2 first and then asks the
                    // user to log in again.
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                } else if (type == 1001 || type == 1002) {
                    showExitLoginDialog("请先登录");
                } else if (type == 2001) {
                    // 2001 reveals the empty view and puts the server's message in it in place of
                    // the list.
                    mEmptyView.setVisibility(View.VISIBLE);
                    tv_empty_content.setText(hasBanner.getMsg());
                }

            }
        });
    }

    /**
     * Because cancelling is turned off, the dialog can only end through login with request code 1
     * or by closing the host activity.
     */
    private void showExitLoginDialog(String content) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, content)
                .show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            //登录
            Intent intent = new Intent(getActivity(), LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            // The result comes back to onActivityResult under request code 1.
            startActivityForResult(intent, 1);

            dialog.dismiss();

        });

        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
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
        // Analytics page name, paired with the same name in onPause.
        MobclickAgent.onPageStart("购买的vip");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("购买的vip");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from login reloads the list. Any other result, such as the RESULT_CANCELED
        // (0) a back press returns, finishes the host activity.
        if (requestCode == 1) {
            if (resultCode == 1) {//刷新数据
                getVipRecord();

            } else {//返回
                getActivity().finish();
            }
        }

    }
}
