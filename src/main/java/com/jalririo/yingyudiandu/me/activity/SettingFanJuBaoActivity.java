/*
 * Shows the user's report list, fetched from the server 20 items per page, and decides whether the
 * button at the bottom may open the editor for a new report. A pull-down gesture runs
 * getFankuiList for the current page. A successful first page also sets iscaneditmessage, which
 * onClick checks later. The preference flag "fankuilistneedref" and the "fresh_user_info" local
 * broadcast both reset paging to page 1 and reload. Login failures open a dialog that leads to the
 * login screen, and the dialog sets that flag so the list reloads when the user returns.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.mfr.ActivityCollector;
import com.jalririo.yingyudiandu.dianxue.DianxueMainActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.adapter.FankuiAdapter;
import com.jalririo.yingyudiandu.me.bean.MessageListBean;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SettingFanJuBaoActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    /**
     * Stays false until a first page loads with code 2000, so tapping the button before then only
     * shows the "wait for reply" toast.
     */
    private boolean iscaneditmessage = false;
    private View choose_chourse_empty_view;//空白页
    private LRecyclerView mRecyclerView = null;
    private FankuiAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    //当前第几页
    private int page = 1;
    /**
     * Accumulated list in display order, which is the server's order reversed, so the server's
     * first item sits at the bottom; handed to the adapter on every load.
     */
    private List<MessageListBean.Data> messageListBeanAll = new ArrayList<>();

    private boolean ismainactivity = false;
    private boolean ismfrmessage = false;


    private TextView tv_home_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_setting_jubao);
        ActivityCollector.addActivity(this, this.getClass());
        // Clears a leftover reload flag, because initView already starts the first load and
        // onResume would otherwise reload again straight away.
        SharepUtils.setString_info(mContext, "0", "fankuilistneedref");
        MyApplication.getInstance().addActivity(MyApplication.ActivityScope.FANKUI, this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("ismainactivity")) {
                ismainactivity = extras.getBoolean("ismainactivity");
            }
        }
        // The two flags together decide whether leaving this screen reopens a main activity; both
        // must be true.
        if (extras != null) {
            if (extras.containsKey("ismfrmessage")) {
                ismfrmessage = extras.getBoolean("ismfrmessage");
            }
        }

        initView();

        // Registers the broadcast receiver, which onDestroy unregisters.
        receiveAdDownload();

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);


        // Toolbar back: sets result 3, reopens the main screen when both flags are set, then
        // finishes.
        toolbar.setNavigationOnClickListener(v -> {
                    setResult(3);
                    if (ismfrmessage && ismainactivity) {
                        // The value of R.string.app_name_s picks the main activity: "dx" opens
                        // DianxueMainActivity, anything else opens MainActivity.
                        if ("dx".equals(getString(R.string.app_name_s))) {
                            startActivity(new Intent(this, DianxueMainActivity.class));
                        } else {
                            startActivity(new Intent(this, MainActivity.class));
                        }

                    }
                    finish();
                }
        );

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set to "1" by the login dialog's confirm button, so returning from login restarts the
        // list from page 1.
        if ("1".equals(SharepUtils.getString_info(mContext, "fankuilistneedref"))) {
            page = 1;
            messageListBeanAll.clear();
            SharepUtils.setString_info(mContext, "0", "fankuilistneedref");
            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.refresh();
        }
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance; this one parses
     * full server timestamps.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {

        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Date-only format, so two times on the same calendar day format to the same string whatever
     * the hour.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {

        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    private void initView() {
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("举报");
        findViewById(R.id.tv_fankui).setOnClickListener(this);
        choose_chourse_empty_view = findViewById(R.id.choose_chourse_empty_view);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Item links open in the web view titled "举报" with the URL the adapter passes back.
        mDataAdapter = new FankuiAdapter(this, url -> {
            Intent intent = new Intent(mContext, X5WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "举报");
            bundle.putString("URL", url);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);//设置进度条的样式
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//设置下拉刷新箭头
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more is off: older pages arrive through pull-down, because the list is anchored at
        // its bottom.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setOnRefreshListener(this::getFankuiList);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        // Starts the first load through the refresh listener, which calls getFankuiList.
        mRecyclerView.refresh();

    }

    /**
     * Requests page `page` with pagesize 20 and merges the result into messageListBeanAll. Code
     * 2000 updates the list; codes 2099 and 1001 stop paging and ask the user to log in; any other
     * code shows the server message.
     */
    private void getFankuiList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("page", "" + page);
        params.put("pagesize", "20");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.YIJIANANDFANKUILIST).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure leaves `page` unchanged, so the next pull retries the same page.
                ToastUtil.showShort(SettingFanJuBaoActivity.this, getResources().getString(R.string.server_error));
                mRecyclerView.refreshComplete(20);

            }

            @Override
            public void onResponse(String response, int id) {
                MessageListBean messageListBean = new Gson().fromJson(response, MessageListBean.class);
                switch (messageListBean.getCode()) {
                    case 2000:
                        SharepUtils.setString_info(mContext, "0", "is_badge_fankui");
                        // On page 1 the server's first item decides edit access and the stored
                        // badge id.
                        if (page == 1) {

                            if (messageListBean.getData().size() == 0) {
                                choose_chourse_empty_view.setVisibility(View.VISIBLE);
                                // An empty first page stores "0" as the badge id and allows a new
                                // report.
                                SharepUtils.setString_info(mContext, "0", "badge_fankuiid");
                                ((TextView) findViewById(R.id.tv_empty_content)).setText("暂无内容\n\n点击下方按钮举报吧~");
                                iscaneditmessage = true;
                            } else {
                                SharepUtils.setString_info(mContext, messageListBean.getData().get(0).getId(), "badge_fankuiid");
                                choose_chourse_empty_view.setVisibility(View.GONE);
                                // A first item with isuser other than 1, or one with a video,
                                // allows editing. Otherwise editing is blocked only when its
                                // create_time falls on today; an unparsable time counts as not
                                // today, so editing is allowed.
                                if (messageListBean.getData().get(0).getIsuser() != 1) {
                                    iscaneditmessage = true;
                                } else {
                                    if (StringUtils.isNotEmpty(messageListBean.getData().get(0).getVideo())) {
                                        iscaneditmessage = true;
                                    } else {
                                        iscaneditmessage = !isToday(messageListBean.getData().get(0).getCreate_time());
                                    }
                                }

                                // Reversed so the server's first item ends up last, then the view
                                // scrolls to the end to show it.
                                Collections.reverse(messageListBean.getData());
                                messageListBeanAll.addAll(messageListBean.getData());
                                mDataAdapter.setDataList(messageListBeanAll);
                                mRecyclerView.scrollToPosition(mDataAdapter.getItemCount() + 1);

                            }

                        } else {
                            choose_chourse_empty_view.setVisibility(View.GONE);
                            // Reverse, append, reverse puts the new page above the old items in
                            // reversed order. Example: old [s3,s2,s1] becomes [s1,s2,s3], then
                            // [s1,s2,s3,t1,t2], then [t2,t1,s3,s2,s1].
                            Collections.reverse(messageListBeanAll);
                            messageListBeanAll.addAll(messageListBean.getData());
                            Collections.reverse(messageListBeanAll);
                            mDataAdapter.setDataList(messageListBeanAll);
                            // Scrolls near the boundary between the new items and the ones already
                            // shown.
                            mRecyclerView.scrollToPosition(messageListBean.getData().size() + 1);
                        }


                        // A short page means there is nothing older, so pull-down is turned off.
                        // Example: 20 items move page from 2 to 3; 7 items disable the pull.
                        if (messageListBean.getData().size() < 20) {
                            mRecyclerView.setPullRefreshEnabled(false);
                        } else {
                            page++;
                        }
                        mRecyclerView.refreshComplete(messageListBean.getData().size());
                        break;
                    // Passing true to the dialog makes its cancel button also close this screen.
                    case 2099:
                        HttpUtils.AgainLogin2();
                        mRecyclerView.setPullRefreshEnabled(false);
                        mRecyclerView.refreshComplete(20);
                        page = 1;
                        showAlertDialog("检测到账号在其他设备登录，请重新登录", true);
                        break;
                    // The dialog keeps this screen open on cancel; page resets to 1 for the next
                    // attempt.
                    case 1001:
                        mRecyclerView.setPullRefreshEnabled(false);
                        mRecyclerView.refreshComplete(20);
                        page = 1;
                        showAlertDialog("请先登录", false);
                        break;

                    default:
                        ToastUtil.showShort(getApplicationContext(), messageListBean.getMsg());
                        mRecyclerView.refreshComplete(20);
                        break;
                }
            }
        });

    }

    /**
     * Handles the back key here: same main-screen rule as the toolbar, then finish; returning true
     * consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ismfrmessage && ismainactivity) {
                if ("dx".equals(getString(R.string.app_name_s))) {
                    startActivity(new Intent(this, DianxueMainActivity.class));
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }

            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /*
        确定就去登录页面，取消时isfinish为true才finish*/
    public void showAlertDialog(String dialogText, final boolean isfinish) {
        // Content is set after show(), since an AlertDialog builds its default layout on show and
        // would otherwise replace this layout.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        // Empty drawable makes the window background transparent so only the custom layout shows.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView buyactivity_sure = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView buyactivity_sure_aler_tv1 = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView buyactivity_cancel = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_cancel);

        buyactivity_sure_aler_tv1.setText(dialogText);
        buyactivity_cancel.setText("取消");
        buyactivity_sure.setText("去登录");
        // Not cancelable, so the user must press one of the two buttons.
        dialog.setCancelable(false);

        // Cancel closes only the dialog unless isfinish is set, in which case it also leaves the
        // screen by the same path as the toolbar.
        dialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
            if (isfinish) {
                setResult(3);
                if (ismfrmessage && ismainactivity) {
                    if ("dx".equals(getString(R.string.app_name_s))) {
                        startActivity(new Intent(this, DianxueMainActivity.class));
                    } else {
                        startActivity(new Intent(this, MainActivity.class));
                    }

                }
                finish();
            }
            dialog.dismiss();
        });


        dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
            Intent intent = new Intent(this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            // Flag is set before opening login so onResume reloads the list from page 1 on return.
            SharepUtils.setString_info(mContext, "1", "fankuilistneedref");
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivity(intent);
            dialog.dismiss();
        });
    }


    @Override
    public void onBackPressed() {
        setResult(3);
        super.onBackPressed();
    }


    //判断是否是当天
    public static boolean isToday(String inputJudgeDate) {
        // Compares only the yyyy-MM-dd parts of now and the parsed time; a null parse result gives
        // false.
        boolean flag = false;
        //获取当前系统时间
        Date date = toDate(inputJudgeDate);
        Date nowTime = new Date();
        if (date != null) {
            if (dateFormater2.get().format(nowTime).equals(dateFormater2.get().format(date))) {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and returns null on a ParseException.
     */
    public static Date toDate(String sdate) {
        try {
            return dateFormater.get().parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }


    //检测未登录时弹窗登录
    public Boolean ReadingIsLogin(String alertMessage) {
        // "999" from isLogin2 is the logged-in value; any other value shows the login dialog
        // without closing the screen.
        if (SharepUtils.isLogin2(this).equals("999")) {
            return true;
        } else {
            showAlertDialog(alertMessage, false);
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_fankui) {
            // Returns early when SystemUtil.isFastClick() reports false, so repeated taps within
            // its window are ignored.
            if (!SystemUtil.isFastClick()) {
                return;
            }
            if (ReadingIsLogin("请先登录")) {
                // A user whose last report is from today and has no video gets a toast instead of
                // the editor.
                if (iscaneditmessage) {
                    startActivity(new Intent(this, EditFankuiJuBaoActivity.class));
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请等待回复，不要重复提交");
                }


            }

        }
    }

    private LocalBroadcastManager broadcastManager;

    // 动态广播注册；接收器
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String subReason = bundle.getString("resource");
            if ("1".equals(subReason)) {
                page = 1;
                messageListBeanAll.clear();
                SharepUtils.setString_info(mContext, "0", "fankuilistneedref");
                mRecyclerView.setPullRefreshEnabled(true);
                mRecyclerView.refresh();
            }
        }
    };

    private void receiveAdDownload() {
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter ff = new IntentFilter();
        // Listens only for the "fresh_user_info" action on the app-local broadcast bus.
        ff.addAction("fresh_user_info");
        broadcastManager.registerReceiver(myReceiver, ff);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        ActivityCollector.removeActivity(this);
        // Unregistering matches the registration in onCreate, so the receiver stops calling into
        // this destroyed activity.
        broadcastManager.unregisterReceiver(myReceiver);
    }
}
