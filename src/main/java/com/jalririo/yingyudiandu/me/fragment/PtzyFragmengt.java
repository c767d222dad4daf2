/*
 * Lists purchased items of type 6 and lets the user add a tapped item through a second request.
 * onViewCreated sets up the list and calls getAdRecord, whose callback hands the rows to the
 * adapter on code 2000. Other codes open a login dialog or show the empty view. A tap sends the
 * row's book_id to another endpoint. On success, the row's subject and a refresh flag are stored
 * in shared preferences before MyApplication's exit_ziyuanbao runs. A login started from the
 * dialog comes back through onActivityResult, which reloads the list or closes the host activity.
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
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.dianxue.bean.AddBookinfo;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.adapter.ZiYuandAdapter;
import com.jalririo.yingyudiandu.me.bean.HasBuyBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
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

public class PtzyFragmengt extends Fragment {

    protected static final String TAG = "PtzyFragmengt";
    private RecyclerView mRecyclerView;
    /**
     * Holds the rows that getAdRecord adds as HasBuyBean.Data items; the click listener reads them
     * back by position and casts them to that type.
     */
    private ZiYuandAdapter pingceRecordAdapter;
    private View mEmptyView;
    private TextView tv_empty_content;
    /**
     * Root view kept from onCreateView; onViewCreated receives this same inflated view, so looking
     * up the RecyclerView through it is equivalent to using the parameter.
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
        tv_empty_content = view.findViewById(R.id.tv_empty_content);
        pingceRecordAdapter = new ZiYuandAdapter(getActivity());

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = parentView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(pingceRecordAdapter);

        // Starts the asynchronous load; rows appear only once the callback adds them, so taps can
        // happen only after that.
        getAdRecord();

        pingceRecordAdapter.setOnItemClickListener((itemView, position) -> {
            // Both values come from the tapped row; book_id is sent to the server, while subject
            // is only stored locally after a successful answer.
            AddBookBookEvd(((HasBuyBean.Data) pingceRecordAdapter.getDataList().get(position)).getBook_id(), ((HasBuyBean.Data) pingceRecordAdapter.getDataList().get(position)).getSubject());
        });

    }

    /**
     * Sends uid, key and book_id as GET parameters with 8000 ms connect and read timeouts. Only
     * code 2000 with non-null data has an effect: subject is saved as text under main_1_subject,
     * main_1_refresh is set to "1", and exit_ziyuanbao is called. A network failure or any other
     * code shows no message and changes nothing beyond the log lines.
     */
    public void AddBookBookEvd(int book_id, int subject) {
        Map params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(getActivity()));
        params.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        params.put("book_id", book_id + "");
        Map headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.HOME_ADDMYBOOKEVD;
        OkHttpUtils.get().url(url).params(params).headers(headers).tag("1").build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                AddBookinfo bookinfo = new Gson().fromJson(response, AddBookinfo.class);
                LogU.Le("okhttpurl", "packlist=" + response);
                LogU.Le("okhttpurl", "subject=" + subject);
                if (2000 == bookinfo.getCode()) {
                    if (bookinfo.getData() != null) {
                        SharepUtils.setString_info(getActivity(), subject + "", "main_1_subject");
                        SharepUtils.setString_info(getActivity(), "1", "main_1_refresh");
                        MyApplication.getInstance().exit_ziyuanbao();
                        LogU.Le("okhttpurl", "packlist=关闭");
                    }
                }


            }
        });
    }

    /**
     * Requests the buy list using the stored uid and key; type "6" selects this fragment's items,
     * while VipFragmengt asks the same endpoint with type "4".
     */
    private void getAdRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(getActivity()));
        map.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        map.put("type", "6");
        //请求
        String HOMERECOMMEND = NetConfig.DIANDU_JIKAO_BUYLIST;
        OkHttpUtils.get().url(HOMERECOMMEND).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // getActivity() is null once the fragment is detached. A late failure then shows
                // no message.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.showShort(getActivity().getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {

                Gson gson = new Gson();
                HasBuyBean hasBanner = gson.fromJson(response, HasBuyBean.class);
                // Dispatch on the response code: 2000 passes the rows to the adapter, 2099 and
                // 1001/1002 open the login dialog with different messages, and 2001 shows the
                // empty view with the server's msg. Any other code leaves the screen unchanged.
                int type = hasBanner.getCode();
                if (type == 2000) {//数据正常返回
                    List<HasBuyBean.Data> data = hasBanner.getData();
                    pingceRecordAdapter.addAll(data);
                } else if (type == 2099) {
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                } else if (type == 1001 || type == 1002) {
                    showExitLoginDialog("请先登录");
                } else if (type == 2001) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    tv_empty_content.setText(hasBanner.getMsg());
                }


            }
        });
    }

    /**
     * Builds a dialog that cannot be cancelled with back or an outside touch, so the user must
     * pick one of its two buttons. Confirm opens login and closes the dialog; cancel closes the
     * dialog and finishes the host activity.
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
            // Both extras are set to "1" for the login screen to read.
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            // Request code 1 is the value onActivityResult checks to choose between reloading and
            // finishing.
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
        // Analytics page name; it must match the onPageEnd name in onPause so the start and end
        // calls pair up.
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
        // Only the login started from the dialog is handled. Result code 1 reloads the list; any
        // other result, including a plain back press that returns RESULT_CANCELED (0), finishes
        // the host activity.
        if (requestCode == 1) {
            if (resultCode == 1) {//刷新数据
                getAdRecord();
            } else {//返回
                getActivity().finish();
            }
        }

    }
}
