/*
 * Lists the user's purchased speaking-evaluation packs (request type "1") as a vertical list
 * loaded by one request. onCreateView keeps the inflated root in parentView. onViewCreated then
 * finds the views, sets the adapter and click handler, and calls getPingceRecord. Responses append
 * items, send codes 2099, 1001 and 1002 to a login dialog, or show the server message for 2001.
 * The login screen opened from the dialog returns through onActivityResult, which either reloads
 * the list or closes the hosting activity.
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
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.adapter.PingceRecordAdapter;
import com.jalririo.yingyudiandu.me.bean.HasBuyBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PingceFragmengt extends Fragment {

    /**
     * Root view inflated in onCreateView; onViewCreated finds the RecyclerView through it.
     */
    private View parentView;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private TextView tv_empty_content;
    private PingceRecordAdapter pingceRecordAdapter;
    protected static final String TAG = "PingceFragmengt";

    public PingceFragmengt() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.activity_me_pingce, container, false);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyView = view.findViewById(R.id.empty_view);
        tv_empty_content = view.findViewById(R.id.tv_empty_content);

        pingceRecordAdapter = new PingceRecordAdapter(getActivity());
        // A single-column vertical list, unlike the grids used by the other purchase tabs.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(pingceRecordAdapter);
        // Proceeds only when SystemUtil.isFastClick returns true for the position. Each item opens
        // the evaluation screen with the same title and type "1", whichever item was clicked.
        pingceRecordAdapter.setOnItemClickListener((view1, i) -> {
            if (SystemUtil.isFastClick(i)) {
                Intent intent = new Intent(getActivity(), CepingMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "口语评测");
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        getPingceRecord();
    }

    /**
     * Sends the stored user id and key with type "1" to the same purchase-list URL as the other
     * purchase tabs. There is no page parameter, so everything comes back in one response.
     */
    private void getPingceRecord() {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("uid", SharepUtils.getUserUSER_ID(getActivity()));
        mParams.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        mParams.put("type", "1");
        String url = NetConfig.DIANDU_JIKAO_BUYLIST;
        ((GetBuilder) OkHttpUtils.get().url(url)).params(mParams).build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                // Returns early when getActivity() is null, as after the fragment is detached, so
                // no toast is shown.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.showShort(getActivity().getApplicationContext(),
                        "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {

                HasBuyBean bean = new Gson().fromJson(response, HasBuyBean.class);
                int code = bean.getCode();
                // Code 2000 appends the items to the adapter. Codes not handled below leave the
                // screen unchanged.
                if (code == 2000) {
                    List<HasBuyBean.Data> data = bean.getData();
                    pingceRecordAdapter.addAll(data);

                } else if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                } else
                    if (code == 1001 || code == 1002) {
                    showExitLoginDialog("请先登录");
                } else if (code == 2001) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        tv_empty_content.setText(bean.getMsg());
                }
            }
        });
    }
    /**
     * Non-cancelable prompt. The confirm button starts the login screen with request code 1, which
     * onActivityResult handles, and the cancel button closes the hosting activity.
     */
    private void showExitLoginDialog(String content) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, content)
                .show();
        alertDialog.setCancelable(false);
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(getActivity(), LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            alertDialog.dismiss();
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
        // onPause uses the same label, so the analytics page start and end pair up.
        MobclickAgent.onPageStart("购买的评测包");
    }
    @Override
    public void onPause() {
        super.onPause();
       MobclickAgent.onPageEnd("购买的评测包");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login started from the dialog. Result 1 reloads the list, and any
        // other result closes the hosting activity.
        if (requestCode == 1) {
            if (resultCode == 1) {
                // 更新适配器
               getPingceRecord();

            } else {
                getActivity().finish();

            }
        }
    }
}
