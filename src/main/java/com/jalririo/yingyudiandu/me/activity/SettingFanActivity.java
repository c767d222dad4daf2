/*
 * Shows the signed-in user's customer-service message thread as a pull-to-refresh list and decides
 * whether a new message may be written. getFankuiList fetches one page of 20 items per refresh,
 * and the response handler merges each page into messageListBeanAll so the oldest entries sit at
 * the top and the newest at the bottom. The shared preference "fankuilistneedref" and the local
 * broadcast "fresh_user_info" both reset paging and reload from page 1. The flags read in onCreate
 * decide whether leaving the screen also opens a home activity.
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
import android.view.Window;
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
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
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

public class SettingFanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Gates the button that opens EditFankuiActivity; set by each successful page-1 response and
     * false until the first one arrives.
     */
    private boolean iscaneditmessage = false;
    private Toolbar toolbar;
    private LRecyclerView mRecyclerView = null;
    private FankuiAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * The next page to request; it goes up only after a full page of 20, and resets to 1 on every
     * full reload.
     */
    private int page = 1;
    /**
     * Messages ordered oldest first; the adapter is always given this same list after each merge.
     */
    private List<MessageListBean.Data> messageListBeanAll = new ArrayList<>();
    /**
     * Both flags come from the launching intent and default to false when the extra is absent.
     */
    private boolean ismainactivity = false;
    private TextView tv_home_title;
    private View choose_chourse_empty_view;
    private boolean ismfrmessage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_setting_fankui);
        ActivityCollector.addActivity(this, getClass());
        // Clears the reload flag because initView below already triggers a fresh load, so onResume
        // will not load a second time.
        SharepUtils.setString_info(mContext, "0", "fankuilistneedref");//不需要刷新数据了
        MyApplication.getInstance().addActivity(MyApplication.ActivityScope.FANKUI, this);

        Bundle fromCourse = getIntent().getExtras();
        if (fromCourse != null) {
            if (fromCourse.containsKey("ismainactivity")) {
                ismainactivity = fromCourse.getBoolean("ismainactivity");
            }
        }//是否是首页过来的
        if (fromCourse != null) {
            if (fromCourse.containsKey("ismfrmessage")) {
                ismfrmessage = fromCourse.getBoolean("ismfrmessage");
            }
        }//是否是我我的消息模块来的


        // initView starts the first refresh, so it must run after the flags above are read and
        // before the receiver is registered.
        initView();
        receiveAdDownload();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Leaving by the toolbar opens a home activity only when both flags are true; which one
        // depends on whether app_name_s equals "dx".
        toolbar.setNavigationOnClickListener(v -> {
            setResult(3);
            if (ismfrmessage) {
                if (ismainactivity) {
                    if ("dx".equals(getString(R.string.app_name_s))) {
                        Intent intent = new Intent(SettingFanActivity.this, DianxueMainActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SettingFanActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
            }
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login dialog's confirm button sets this flag to "1", so returning from login clears
        // the list and reloads from page 1.
        if ("1".equals(SharepUtils.getString_info(mContext, "fankuilistneedref"))) {
            page = 1;
            messageListBeanAll.clear();
            SharepUtils.setString_info(mContext, "0", "fankuilistneedref");
            // Pull refresh may have been disabled by a short last page or an error code, so it is
            // re-enabled before refresh() triggers the load.
            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.refresh();
        }
    }

    private void initView() {
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("客服");
        findViewById(R.id.tv_fankui).setOnClickListener(this);
        choose_chourse_empty_view = findViewById(R.id.choose_chourse_empty_view);//展示空数据
        mRecyclerView = findViewById(R.id.recyclerView);
        // Tapping a link inside a message opens it in X5WebActivity, with the URL passed under the
        // "URL" key.
        mDataAdapter = new FankuiAdapter(SettingFanActivity.this, url -> {
            Intent intent = new Intent(mContext, X5WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "客服");
            bundle.putString("URL", url);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SettingFanActivity.this));
        //设置下拉刷新开始
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more is off: older pages are fetched only by pulling down, and each pull calls
        // getFankuiList with the current page.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setOnRefreshListener(() -> getFankuiList());
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//可以触发下拉刷新的区域背景色
        mRecyclerView.refresh();
    }

    //获取list请求的方法
    private void getFankuiList() {
        Map<String, String> params = new HashMap<>();
        // User id and key come from stored preferences; pagesize must stay 20 because the handler
        // treats fewer than 20 items as the last page.
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));//key秘钥
        params.put("page", "" + page);
        params.put("pagesize", "20");
        //设置header
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        ((GetBuilder) OkHttpUtils.get().url(NetConfig.YIJIANANDFANKUILIST))
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(SettingFanActivity.this, getResources().getString(R.string.server_error));
                        // Only stops the refresh spinner; the page number and list stay as they
                        // were, so the next pull retries the same page.
                        mRecyclerView.refreshComplete(20);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only code 2000 changes the list; 2099 and 1001 stop paging and show a
                        // login dialog, and any other code just shows the server message.
                        MessageListBean mes = new Gson().fromJson(response, MessageListBean.class);
                        int code = mes.getCode();
                        if (code == 2000) {
                            SharepUtils.setString_info(mContext, "0", "is_badge_fankui");//去除小红点
                            // Page 1 rebuilds the thread from scratch; later pages add older
                            // messages above what is already shown.
                            if (page == 1) {
                                if (mes.getData().size() == 0) {
                                    choose_chourse_empty_view.setVisibility(View.VISIBLE);
                                    SharepUtils.setString_info(mContext, "0", "badge_fankuiid");//没数据ID置空
                                    iscaneditmessage = true;//没有数据可以反馈了
                                    TextView tv_empty_content = findViewById(R.id.tv_empty_content);
                                    tv_empty_content.setText("暂无内容\n\n点击下方按钮联系客服吧~");

                                } else {
                                    // Index 0 of the response is treated as the latest message, so
                                    // its id is saved as the latest known id.
                                    SharepUtils.setString_info(mContext, mes.getData().get(0).getId(), "badge_fankuiid");//最新的ID
                                    choose_chourse_empty_view.setVisibility(View.GONE);
                                    // Writing is blocked only when the latest entry has isuser ==
                                    // 1, has no video and was created today; a reply from the
                                    // other side, a video entry or an older date allows it.
                                    if (mes.getData().get(0).getIsuser() != 1) {//是客服的回复
                                        iscaneditmessage = true;
                                    } else {
                                        if (StringUtils.isNotEmpty(mes.getData().get(0).getVideo())) {//最新的信息是视频
                                            iscaneditmessage = true;
                                        } else {
                                            // Example: create_time "2024-05-01 09:30:00" blocks
                                            // writing only when the device date is also
                                            // 2024-05-01; an unparsable time counts as not today.
                                            if (isToday(mes.getData().get(0).getCreate_time())) {//是当天的if YYYYMMDD ==yyyymmdd
                                                iscaneditmessage = false;
                                            } else {
                                                iscaneditmessage = true;
                                            }
                                        }
                                    }//是客服之外的人
                                    // Reversing puts index 0 last, so the latest message is at the
                                    // bottom, and the scroll below shows it.
                                    Collections.reverse(mes.getData());
                                    messageListBeanAll.addAll(mes.getData());
                                    mDataAdapter.setDataList(messageListBeanAll);
                                    mRecyclerView.scrollToPosition(mDataAdapter.getItemCount() + 1);//调整到最新的
                                }
                            } else {
                                choose_chourse_empty_view.setVisibility(View.GONE);
                                // Reverse, append, reverse again prepends the older page: [c,d]
                                // plus [b,a] becomes [d,c], then [d,c,b,a], then [a,b,c,d].
                                Collections.reverse(messageListBeanAll);
                                messageListBeanAll.addAll(mes.getData());
                                Collections.reverse(messageListBeanAll);
                                mDataAdapter.setDataList(messageListBeanAll);
                                // Scrolls to just past the newly prepended items, so the user
                                // stays near where they were reading.
                                mRecyclerView.scrollToPosition(mes.getData().size() + 1);//调整到最新的
                            }

                            // A page shorter than 20 is taken as the end of the thread, so pull
                            // refresh is switched off; a full page moves to the next page.
                            if (mes.getData().size() < 20) {
                                mRecyclerView.setPullRefreshEnabled(false);
                            } else {
                                page++;
                            }
                            mRecyclerView.refreshComplete(mes.getData().size());
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            mRecyclerView.setPullRefreshEnabled(false);
                            mRecyclerView.refreshComplete(20);
                            page = 1;
                            showAlertDialog("检测到账号在其他设备登录，请重新登录", true);
                        } else if (code == 1001) {
                            mRecyclerView.setPullRefreshEnabled(false);
                            mRecyclerView.refreshComplete(20);
                            page = 1;
                            showAlertDialog("请先登录", false);
                        } else {
                            ToastUtil.showShort(getApplicationContext(), mes.getMsg());
                        }
                    }
                });
    }

    //返回控件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key and leaves the same way as the toolbar, except that setResult
            // is not called on this path.
            if (ismfrmessage) {
                if (ismainactivity) {
                    if ("dx".equals(getString(R.string.app_name_s))) {
                        Intent intent = new Intent(SettingFanActivity.this, DianxueMainActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SettingFanActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared login prompt: cancel closes only the dialog unless isfinish is true, and confirm
     * opens LoginActivityNew.
     */
    public void showAlertDialog(String string_content, boolean isfinish) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_ai_diandu);
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        TextView buyactivity_sure = dialogWindow.findViewById(R.id.buyactivity_sure);
        TextView buyactivity_sure_aler_tv1 = dialogWindow.findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView buyactivity_cancel = dialogWindow.findViewById(R.id.buyactivity_cancel);
        buyactivity_sure_aler_tv1.setText(string_content);
        buyactivity_cancel.setText("取消");
        buyactivity_sure.setText("去登录");
        // Not cancelable, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(view -> {
            if (isfinish) {
                setResult(3);
                if (ismfrmessage) {
                    if (ismainactivity) {
                        if ("dx".equals(getString(R.string.app_name_s))) {
                            Intent intent = new Intent(SettingFanActivity.this, DianxueMainActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SettingFanActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                finish();
            }
            dialog.dismiss();
        });
        dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(view -> {
            Intent intent = new Intent(SettingFanActivity.this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            // Marks the list for reload so that onResume refetches page 1 after the user returns
            // from login.
            SharepUtils.setString_info(mContext, "1", "fankuilistneedref");
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivity(intent);
            dialog.dismiss();
        });
    }

    //返回事件拦截
    @Override
    public void onBackPressed() {
        setResult(3);
        super.onBackPressed();
    }

    /**
     * Each thread gets its own SimpleDateFormat, since one instance must not be shared across
     * threads.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Compares only the yyyy-MM-dd form of both dates in the default time zone, so any two times
     * on the same calendar day match.
     */
    public static boolean isToday(String sdate) {
        boolean b = false;
        Date time = toDate(sdate);
        Date today = new Date();
        if (time != null) {
            String nowDate = dateFormater2.get().format(today);
            String timeNow = dateFormater2.get().format(time);
            if (nowDate.equals(timeNow)) {
                b = true;
            }
        }
        return b;
    }

    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Expects "yyyy-MM-dd HH:mm:ss"; returns null instead of throwing when the text cannot be
     * parsed.
     */
    public static Date toDate(String sdate) {
        try {
            return dateFormater.get().parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Returns true only when isLogin2 returns "999"; otherwise it shows the login dialog without
     * finishing the screen.
     */
    public Boolean ReadingIsLogin(String string_content) {
        if (SharepUtils.isLogin2(SettingFanActivity.this).equals("999")) {
            return true;
        } else {
            showAlertDialog(string_content, false);
            return false;
        }
    }

    LocalBroadcastManager broadcastManager;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fankui:
                // The click goes on only when SystemUtil.isFastClick() returns true.
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                if (ReadingIsLogin("请先登录")) {
                    // Uses the value set by the last page-1 response; if none has succeeded yet,
                    // it is false and a toast is shown instead.
                    if (iscaneditmessage) {
                        startActivity(new Intent(SettingFanActivity.this, EditFankuiActivity.class));
                    } else {
                        ToastUtil.showShort(getApplicationContext(), "请等待回复，不要重复提交");
                    }
                }
                break;
        }
    }

    /**
     * Registers for "fresh_user_info" on the local broadcast manager; onDestroy must unregister
     * the same receiver.
     */
    private void receiveAdDownload() {
        //实例化广播监听
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fresh_user_info");
        broadcastManager.registerReceiver(myReceiver, intentFilter);
    }

    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose "resource" extra is "1" trigger the same full reload that
            // onResume does.
            if ("1".equals(intent.getExtras().getString("resource"))) {
                page = 1;
                messageListBeanAll.clear();
                SharepUtils.setString_info(mContext, "0", "fankuilistneedref");
                mRecyclerView.setPullRefreshEnabled(true);
                mRecyclerView.refresh();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in receiveAdDownload, so it can no longer fire on this
        // activity after it is destroyed.
        ActivityCollector.removeActivity(this);
        //销毁广播
        broadcastManager.unregisterReceiver(myReceiver);
    }
}
