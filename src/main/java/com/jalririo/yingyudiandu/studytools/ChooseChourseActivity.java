/*
 * Shows the list of study tools for one book and, for some users, an interstitial ad while the
 * list loads. onCreate reads bid, tag and name from the launching Intent; tag picks both the list
 * endpoint and the ad slot. getUtilsList fetches the list and fills UtilAdapter, or switches to an
 * error or empty state. A shared-preference flag "isrefpreviewnote" links the login dialog to
 * onResume: set to "1" before login starts, it makes the list reload when the screen returns. pid
 * carries the tapped item's id from showLoginDialog to onActivityResult, which opens
 * ContentActivity after a successful login.
 */
package com.jalririo.yingyudiandu.studytools;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.studytools.adapter.UtilAdapter;
import com.jalririo.yingyudiandu.studytools.bean.UtilsListBean;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ChooseChourseActivity extends ShareBaseActivity {
    private String url;
    private String tag, bid;

    private Dialog dialog;
    /**
     * Runs on the main thread, so the wait dialog can be closed from delayed messages; every
     * message, whatever its what value, just closes the current dialog.
     */
    private final Handler ad_handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            DialogWhiteUtils.closeDialog(dialog);
        }
    };
    private String name;
    private AdShow adShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_chourse);
        // Clears the refresh flag before the first fetch; onResume runs right after onCreate, and
        // a stale "1" left from an earlier visit would fetch the list a second time.
        SharepUtils.setString_info(mContext, "0", "isrefpreviewnote");
        initData();
        initView();
        getChaPingAD();
        getUtilsList(bid);
    }

    // Returns true when interstitial ads are not shown for the current user
    private boolean hideChaPingAd() {
        // Ads stay on only when all three checks pass: no SVip, a user VIP value other than "0",
        // and vip_config equal to "1"; any other mix falls through and hides them.
        if (!GetSVipInfo.judgeSVipInfo(mContext)) {
            if (!"0".equals(SharepUtils.getUserIsVip(ChooseChourseActivity.this))) {
                if ("1".equals(SharepUtils.getString_info(ChooseChourseActivity.this,
                        "vip_config"))) {
                    return false;
                }
            }
        }
        // Also closes an ad dialog that is already showing, so a user who became exempt, for
        // example after logging in, stops seeing it on resume.
        if (adShow != null) adShow.dismissDialog();
        return true;
    }

    private void getChaPingAD() {
        if (hideChaPingAd()) return;
        // Default slot for a tag outside "1" to "4"; tag "4" maps to this same id.
        String adId = "app_yuxibiji_insert";
        switch (tag) {
            case "1":
                adId = "app_dianzijiaofu_insert";
                break;
            case "2":
                adId = "app_mingzhuyuedu_insert";
                break;
            case "3":
                adId = "app_zuoyedaan_insert";
                break;
            case "4":
                adId = "app_yuxibiji_insert";
                break;
        }
        // A stored flag per slot id, read as true when absent, can switch a slot off.
        if (!SharepUtils.getBoolean(mContext, adId, true)) return;
        // Only one AdShow is created per activity; onResume does not call this method, so it runs
        // once from onCreate.
        if (adShow != null) return;
        adShow = new AdShow();
        adShow.addInteractionAD(ChooseChourseActivity.this, mContext, adId, true,
                new AdShow.GetInteractionAdListener() {
                    @Override
                    public void showLoading() {
                        // Shows a wait dialog and queues a close after 4 seconds, so the dialog
                        // goes away even if no later callback arrives.
                        dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
                        ad_handler.sendEmptyMessageDelayed(1, 4 * 1000);
                    }

                    @Override
                    public void loadSuccess() {

                    }

                    @Override
                    public void result() {
                        // Closes the wait dialog one second after the ad reports a result.
                        ad_handler.sendEmptyMessageDelayed(1, 1000);
                    }

                    @Override
                    public void gone() {
                        // Closes the dialog at once, unlike result and fail, which wait a second.
                        DialogWhiteUtils.closeDialog(dialog);
                    }

                    @Override
                    public void fail() {
                        ad_handler.sendEmptyMessageDelayed(1, 1000);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adShow != null) {
            // Releases the ad, and clearing the field keeps hideChaPingAd from touching it
            // afterwards.
            adShow.destroyGroMoreFullAd();
            adShow = null;
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bid = bundle.getString("bid");
            tag = bundle.getString("tag");
            name = bundle.getString("name");
        }
        // tag selects the endpoint used by getUtilsList; a tag other than "1" to "4" leaves url
        // unset.
        switch (tag) {
            case "1":
                url = NetConfig.ELECTRON_CHOOSE_UTILS;
                break;
            case "2":
                url = NetConfig.READ_CHOOSE_UTILS;
                break;
            case "3":
                url = NetConfig.ANSWER_CHOOSE_UTILS;
                break;
            case "4":
                url = NetConfig.PREVIEWNOTE_CHOOSE_UTILS;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called only for its side effect of dismissing the ad dialog when the user no longer gets
        // ads; its return value is ignored.
        hideChaPingAd();
        // The flag is "1" only after the login dialog's confirm button was tapped, so the list
        // reloads with the new uid and key.
        if ("1".equals(SharepUtils.getString_info(mContext, "isrefpreviewnote"))) {
            getUtilsList(bid);
        }
    }

    private String pid;

    private void showLoginDialog(String id) {
        // Stored for onActivityResult, which needs the tapped item's id once login returns.
        pid = id;
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "请登录后使用")
                .show();
        alertDialog.setCancelable(false);
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            // Asks onResume to reload the list when this screen comes back after login.
            SharepUtils.setString_info(mContext, "1", "isrefpreviewnote");
            intent.putExtras(bundle);
            // Request code 1 is what onActivityResult matches to continue to the content page.
            startActivityForResult(intent, 1);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> alertDialog.dismiss());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only when the login screen returns result code 1; any other result, such as
        // backing out of login, just leaves the list showing.
        if (requestCode == 1 && resultCode == 1) {
            Intent intent = new Intent(mContext, ContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("pid", pid);
            bundle.putString("bid", bid);
            bundle.putString("tag", tag);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    private UtilAdapter utilAdapter;
    private View choose_chourse_empty_view;
    private MultiStatePageManager multiStatePageManager;

    private void initView() {
        // Registers this screen in the STUDY_TOOL scope, so the close button below exits it along
        // with the other activities registered there.
        MyApplication.getInstance().addActivity(MyApplication.ActivityScope.STUDY_TOOL, this);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        tv_web_off.setOnClickListener(v -> MyApplication.getInstance().exitActivity(MyApplication.ActivityScope.STUDY_TOOL));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        iv_top_home_share.setOnClickListener(v -> initSharePopupWindow(findViewById(R.id.layout_choosechourse)));

        choose_chourse_empty_view = findViewById(R.id.choose_chourse_empty_view);
        ((TextView) findViewById(R.id.tv_empty_content)).setText("内容正在制作中~");
        ((TextView) findViewById(R.id.tv_home_title)).setText(name);
        LRecyclerView lrecyclerview = findViewById(R.id.lrv_books);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        lrecyclerview.setLayoutManager(layoutManager);
        // The adapter gets bid, tag and a callback that opens the login dialog with the id of the
        // item that needs login.
        utilAdapter = new UtilAdapter(mContext, bid, tag, this::showLoginDialog);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(utilAdapter);
        lrecyclerview.setAdapter(lRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_login)
                .build();
        lrecyclerview.addItemDecoration(divider);
        lrecyclerview.setRefreshProgressStyle(23);
        lrecyclerview.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        lrecyclerview.setLoadingMoreProgressStyle(22);
        // Pull-to-refresh and load-more are both off, so the list is filled only by getUtilsList,
        // with no paging.
        lrecyclerview.setLoadMoreEnabled(false);
        lrecyclerview.setPullRefreshEnabled(false);
        lrecyclerview.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        lrecyclerview.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        lrecyclerview.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        lrecyclerview.refresh();
    }

    private void getUtilsList(String bid) {
        // Sends bid twice, as bid and as bookid_self; uid and key come from the stored login, so
        // the result depends on who is signed in.
        Map<String, String> m = new HashMap<>();
        m.put("uid", SharepUtils.getUserUSER_ID(this));
        m.put("key", SharepUtils.getUserUSER_KEY(this));
        m.put("bid", bid);
        m.put("bookid_self", bid);

        Map<String, String> map = new HashMap<>();
        map.put("APP-Key", "APP-Secret");
        map.put("APP-Secret", "APP-Secret");

        ((GetBuilder) OkHttpUtils.get()
                .url(url))
                .params(m)
                .headers(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(ChooseChourseActivity.this, getResources().getString(R.string.server_error));
                        // Switches to the error page, whose retry action fetches the same bid
                        // again and whose finish action closes the screen.
                        multiStatePageManager.error();
                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getUtilsList(bid));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) ChooseChourseActivity.this::finish);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The error page is cleared before parsing, so a reply that fails to
                            // parse still leaves the list area visible, with only the empty view
                            // shown.
                            multiStatePageManager.success();
                            setStatusBar_mainColor();
                            Gson gson = new Gson();
                            UtilsListBean utilsListBean = gson.fromJson(response, UtilsListBean.class);
                            // Code 2000 replaces the adapter's data and hides the empty view; code
                            // 1004 shows the empty view and keeps whatever list was already there;
                            // any other code changes nothing.
                            switch (utilsListBean.getCode()) {
                                case 2000:
                                    utilAdapter.setDataList(utilsListBean.getData().getList());
                                    choose_chourse_empty_view.setVisibility(View.GONE);
                                    break;
                                case 1004:
                                    choose_chourse_empty_view.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } catch (Exception e) {
                            // A malformed body or a missing data or list field lands here and is
                            // treated as empty content, not as a network error.
                            choose_chourse_empty_view.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
