/*
 * Shows the signed-in user's point balance and task list, and runs a rewarded-video flow that
 * credits points. onResume fetches the points (only when a user id is stored) and the task list.
 * The first task-list response adds the bottom banner ad footer, unless hideAd rules it out.
 * EventBus messages drive the rest: type 10 preloads a video and stores the score, type 11 plays
 * it or opens a waiting popup, and type 12 refreshes both lists. The points toast needs two
 * things, the video closing and the server accepting the claim, which is why the shared flags
 * is_close and is_ok_response exist.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.ads.ReAdShow;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.me.adapter.MyTaskAdapter;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.me.bean.MyTaskBean;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Only onClick does work; the checked-change and item-selected callbacks below are empty.
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
    private LRecyclerView mRecyclerView = null;
    private MyTaskAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private RelativeLayout adView;
    private RelativeLayout re_ads;
    ViewGroup bannerContainer;
    /**
     * Set when the rewarded video closes. Together with is_ok_response it gates showReward, so the
     * toast appears whichever event comes second.
     */
    private boolean is_close = false;
    /**
     * Set only when a type-83 claim gets code 2000 from the server.
     */
    private boolean is_ok_response = false;
    private ReAdShow reAdShow;
    /**
     * Score text from the last type-10 message. It is sent as the "score" parameter in GetIntegral
     * and shown in the reward toast.
     */
    private String rescore;

    private LinearLayout li_homemain_top;
    private RelativeLayout re_ads_close;

    private View mEmptyView; // 列表为空
    private TextView tv_empty_content; // 列表为空

    private final static String TAG = "TaskActivity";

    private PopupWindow popupWindow;
    private LinearLayout li_loading_again;
    private LinearLayout li_loading_no;
    private TextView Tvintegral;
    /**
     * Makes sure checkAndRequestPermission runs after the first task-list response only, not on
     * every onResume refresh.
     */
    private boolean is_first = true;

    /**
     * Bound to the looper of the thread creating the activity. Any message it receives, normally
     * the one timeUtils sends after 8000 ms, switches the waiting popup to its retry layout.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            runOnUiThread(TaskActivity.this::makepop);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainlist_task);
        EventBus.getDefault().register(this);
        initView();
        // Inflated with no parent and kept detached until checkAndRequestPermission adds it as the
        // list footer. The close button and top bar stay hidden until the ad reports a successful
        // render.
        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common_white, null);
        bannerContainer = adView.findViewById(R.id.bannerContainer);
        re_ads_close = adView.findViewById(R.id.re_ads_close);
        re_ads = adView.findViewById(R.id.re_ads);
        li_homemain_top = adView.findViewById(R.id.li_homemain_top);
        li_homemain_top.setVisibility(View.INVISIBLE);
        re_ads_close.setVisibility(View.GONE);
        re_ads_close.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.list);
        tv_empty_content = findViewById(R.id.tv_empty_content);
        mDataAdapter = new MyTaskAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding_8)
                .setColorResource(R.color.bg_content)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);

        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        // Pull-to-refresh and load-more are both off, so the list changes only when userTask
        // reloads it.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");

        mRecyclerView.setOnNetWorkErrorListener(() -> {

        });
        // Starts the refresh indicator. Both the error and response paths of userTask call
        // refreshComplete(1) to stop it.
        mRecyclerView.refresh();

        // Header row holding the points text and the recharge entry, so they scroll with the task
        // list.
        RelativeLayout headView2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_task_top, null);
        Tvintegral = headView2.findViewById(R.id.tv_me_integral);
        LinearLayout li_interal_go = headView2.findViewById(R.id.li_interal_go);
        li_interal_go.setOnClickListener(this);
        mLRecyclerViewAdapter.addHeaderView(headView2);

        reAdShow = new ReAdShow();
        // The rewarded video is set up only when the stored "app_task_video" flag is true.
        if (SharepUtils.getBoolean(mContext, "app_task_video", false)) {
            reAdShow.initReAd(mContext, new ReAdShow.GetReAdListener() {
                @Override
                public void reAdLoad() {

                }

                @Override
                public void fail() {

                }

                @Override
                public void reReward() {
                    // The reward callback claims points with the stored score and type 83. The
                    // response to this claim sets is_ok_response.
                    GetIntegral(rescore, 83);
                }

                @Override
                public void reAdClose() {
                    // Closing the video sets its half of the gate. If the claim response has not
                    // arrived yet, showReward does nothing now and runs again from GetIntegral's
                    // response.
                    is_close = true;
                    showReward();
                }

                @Override
                public void reVideoCached() {

                }
            });
        }

        // Starts with no pending video close.
        is_close = false;
    }

    /**
     * Shows the toast only when both flags are true, then clears them so one reward gives one
     * toast. For example, close first (is_close=true, is_ok_response=false) shows nothing; the
     * later response sets is_ok_response=true and calls this, which shows "积分+" plus rescore.
     */
    private void showReward() {
        if (is_close && is_ok_response) {
            is_close = false;
            is_ok_response = false;
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            View view = LayoutInflater.from(this).inflate(R.layout.activity_me_task_get, null);
            TextView textView = view.findViewById(R.id.tv_toast_score);
            textView.setText("积分+" + rescore);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-checks VIP state when returning to this screen, so the ad footer is removed if the
        // user now qualifies for no ads.
        hideAd();
        mDataAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);

        // Drops any pending 8-second timer so makepop cannot run on a destroyed activity. The
        // popup is dismissed so its window is not left attached.
        handler.removeCallbacksAndMessages(null);
        // 去掉popupWindow
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points need a stored user id. The task list below is requested either way, with whatever
        // id and key are stored.
        if (StringUtils.isNotEmpty(SharepUtils.getUserUSER_ID(this))) {
            // 用户积分
            Myintegral();
        } else {
            Tvintegral.setText("登录后查看");
        }

        // 用户任务
        userTask();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            // Both the toolbar back arrow and onBackPressed return result code 3 to the caller.
            setResult(3);
            finish();
        });
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("做任务赚积分");
        mEmptyView = findViewById(R.id.empty_view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.li_interal_go:
                // Requires both the login check and the fast-click guard to pass before the
                // recharge dialog opens.
                if (Util.IsLogin(this) && SystemUtil.isFastClick()) {
                    AlertDialog dialog = new AlertDialog.Builder(this).setContentView(R.layout.dialog_ai_diandu)
                            .setText(R.id.buyactivity_sure_aler_tv1, "此商品为虚拟电子商品\n不支持退换")
                            .setText(R.id.buyactivity_sure, "去充值")
                            .setText(R.id.buyactivity_cancel, "再想想")
                            .show();
                    dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                        // 去充值
                        Intent intent1 = new Intent(this, WXPayActivity.class);
                        startActivity(intent1);
                        dialog.dismiss();

                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                        dialog.dismiss();
                    });
                }
                break;
            case R.id.re_ads_close:
                if (SystemUtil.isFastClick()) {
                    re_ads_close.setVisibility(View.GONE);
                    // Closing the ad removes the whole footer view, not just the banner.
                    mLRecyclerViewAdapter.removeFooterView();
                }
                break;
        }
    }

    // 用户积分
    public void Myintegral() {

        // User id and key come from stored preferences and are sent as query parameters.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.MAIN_USERINFO_MYINTEGRAL;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(TaskActivity.this, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Code 2000 writes the points into the header and caches them. Code 2099
                        // resets the header text and calls HttpUtils.AgainLogin. Any other code
                        // shows the server message.
                        MyDataBean myDataBean = new Gson().fromJson(response, MyDataBean.class);
                        int code = myDataBean.getCode();
                        if (code == 2000) {
                            // 数据
                            Tvintegral.setText("" + myDataBean.getData());
                            SharepUtils.setINTERGRAL(TaskActivity.this, "" + myDataBean.getData());
                        } else if (code == 2099) {
                            Tvintegral.setText("登录后查看");
                            HttpUtils.AgainLogin();
                        } else {
                            // 请求错误
                            Toast.makeText(TaskActivity.this, myDataBean.getMsg() + "!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * 用户任务列表
     */
    public void userTask() {

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.MAIN_USERINFO_TASKLIST;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        mRecyclerView.refreshComplete(1);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On code 2000 the adapter is cleared and refilled, and the stored badge
                        // flag is recomputed. Other codes leave the current rows in place and only
                        // set the empty view and show a toast.
                        MyTaskBean myTaskBean = new Gson().fromJson(response, MyTaskBean.class);
                        if (myTaskBean.getCode() == 2000) {
                            if (mDataAdapter != null) {
                                mDataAdapter.clear();
                            }
                            List<MyTaskBean.DataBean> data = new ArrayList<>();
                            data = myTaskBean.getData();

                            // The badge flag starts at "1". The loop looks at tasks with status
                            // "1": any id other than 126 sets "0" and stops. For id 126 it stops
                            // only when the user's VIP value is "0", setting "0" unless
                            // "show_quguanggao" is "1"; otherwise it keeps scanning. For example,
                            // [126 status 1, 5 status 1] with VIP value "1" skips 126 and then
                            // sets "0" on id 5.
                            SharepUtils.setString_info(mContext, "1", "is_badge_task");
                            for (int i = 0; i < data.size(); i++) {
                                if ("1".equals(data.get(i).getStatus())) {
                                    if (126 != data.get(i).getId()) {
                                        SharepUtils.setString_info(mContext, "0", "is_badge_task");
                                        break;
                                    } else {
                                        if ("0".equals(SharepUtils.getUserIsVip(mContext))) {
                                            if ("1".equals(SharepUtils.getString_info(mContext, "show_quguanggao"))) {
                                                break;
                                            } else {
                                                SharepUtils.setString_info(mContext, "0", "is_badge_task");
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Rows are added after the badge scan. The empty view is hidden
                            // explicitly because an earlier failed load may have set it.
                            mDataAdapter.addAll(data);
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);

                        } else {
                            mRecyclerView.setEmptyView(mEmptyView);
                            tv_empty_content.setText("还没有购买~");
                            Toast.makeText(TaskActivity.this, "" + myTaskBean.getMsg(), Toast.LENGTH_SHORT).show();

                        }

                        mRecyclerView.refreshComplete(1);

                        // Runs after the first response with either code. An onError does not
                        // reach this, so the footer setup waits for a later successful call.
                        if (is_first) {
                            is_first = false;
                            checkAndRequestPermission();
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the popup timer while paused. A waiting popup still open after resume stays in
        // its loading state until retry restarts the timer.
        handler.removeCallbacksAndMessages(null);
        mDataAdapter.pauseHandler();
    }


    /**
     * When hideAd returns true, the footer is removed and nothing more happens. Otherwise the
     * footer is added before the "app_task_bottom" switch (default true) is checked, so a
     * switched-off slot still adds the empty footer. The ad callbacks handle the rest: render
     * shows the close button and top bar, while fail and gone remove the footer.
     */
    private void checkAndRequestPermission() {
        // 会员不显示广告
        if (hideAd()) return;
        mLRecyclerViewAdapter.addFooterView(adView);
        // 开关
        if (!SharepUtils.getBoolean(mContext, "app_task_bottom", true)) {
            return;
        }

        AdShow adShow = new AdShow();
        adShow.addAd(bannerContainer, mContext, "app_task_bottom", new AdShow.GetAdListener() {
            @Override
            public void result() {
                Log.i("ADS_INFO", "onRenderSuccess");
                re_ads_close.setVisibility(View.VISIBLE);
                li_homemain_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail() {
                re_ads.setVisibility(View.GONE);
                mLRecyclerViewAdapter.removeFooterView();
            }

            @Override
            public void gone() {
                re_ads_close.setVisibility(View.GONE);
                mLRecyclerViewAdapter.removeFooterView();
            }
        });
    }


    /**
     * Delivered on the main thread because of ThreadMode.MAIN. Types other than 10, 11 and 12 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(final MessageInfo messageInfo) {
        if (messageInfo.getType() == 12) {
            // 刷新积分数据
            userTask();
            Myintegral();
        } else if (messageInfo.getType() == 10) {
            // Both reward flags are cleared before a new video is requested, so a half-finished
            // earlier round cannot trigger a toast for this score.
            is_close = false;
            is_ok_response = false;
            reAdShow.addReAd("app_task_video");
            rescore = messageInfo.getContent();
        } else if (messageInfo.getType() == 11) {
            showVideo();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(3);
        super.onBackPressed();
    }


    /**
     * If showRe returns true, the video is playing and any waiting popup is closed. Otherwise the
     * waiting popup opens, and its retry button calls showRe again.
     */
    private void showVideo() {
        if (reAdShow.showRe(this)) {
            // 去掉popupWindow
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } else {
            // 视频未就绪，显示等待弹窗
            taskwindow_yindao();
        }
    }

    /**
     * Builds the waiting popup in its loading state (spinner shown, retry row hidden). The retry
     * row is revealed by makepop when the 8-second timer fires.
     */
    private void taskwindow_yindao() {

        // 使用布局文件初始化视图
        View titlepop = LayoutInflater.from(this).inflate(R.layout.popupwindow_task, null);
        li_loading_again = titlepop.findViewById(R.id.li_loading_again);
        li_loading_no = titlepop.findViewById(R.id.li_loading_no);

        ImageView iv_taobao_loading = titlepop.findViewById(R.id.iv_taobao_loading);
        TextView tv_again = titlepop.findViewById(R.id.tv_again);
        TextView tv_close = titlepop.findViewById(R.id.tv_close);
        li_loading_again.setVisibility(View.GONE);
        li_loading_no.setVisibility(View.VISIBLE);
        // Rotates the spinner about its own centre, one turn every 3000 ms. A repeat count of -1
        // makes it repeat with no end.
        Animation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(3000);
        anim.setInterpolator(new AccelerateInterpolator()); // 设置插值器
        anim.setFillAfter(false);
        anim.setRepeatCount(-1);
        iv_taobao_loading.startAnimation(anim);
        tv_close.setOnClickListener(v -> {
            // 去掉popupWindow
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        // Retry closes this popup and tries the video again. If it is still not ready, it requests
        // a new load and opens a fresh popup, which restarts the timer through timeUtils.
        tv_again.setOnClickListener(v -> {
            // 去掉popupWindow
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (!reAdShow.showRe(this)) {
                reAdShow.addReAd("app_task_video");
                taskwindow_yindao();
            }
        });
        // The timer starts before the popup is shown. The handler then refers to the
        // li_loading_again and li_loading_no of this latest popup.
        timeUtils();
        popwindow_yindao(titlepop);
    }

    /**
     * Dims the activity window to alpha 0.2 and shows a full-screen, focusable popup centred over
     * the list. The dismiss listener restores alpha 1, whether the popup was closed by a button or
     * by an outside touch.
     */
    private void popwindow_yindao(View inflate) {
        //背景变暗
        backgroundAlpha(0.2f);
        //1.构造一个PopupWindow，参数依次是加载的View，宽高
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体有焦点编辑
        popupWindow.setFocusable(true);
        //设置产生背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000));
        //设置弹出窗体可触摸
        popupWindow.setTouchable(true);
        //注意这几句对于外部点击事件可能起效的
        popupWindow.setOutsideTouchable(true);
        // A view inflated with a null root normally has no parent. Detaching is only needed if the
        // view is already attached somewhere, since PopupWindow cannot host a view that still has
        // a parent.
        if (inflate != null && inflate.getParent() != null) {
            ViewGroup vp = (ViewGroup) inflate.getParent();
            vp.removeAllViews();
        }
        //显示PopupWindow
        popupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
    }

    /**
     * Clearing first keeps a single pending message. Calling this twice within 8000 ms restarts
     * the countdown instead of queueing two timers.
     */
    public void timeUtils() {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, 8000);
    }

    /**
     * 显示重新加载布局
     */
    public void makepop() {
        li_loading_again.setVisibility(View.VISIBLE);
        li_loading_no.setVisibility(View.GONE);

    }

    /**
     * Changes the alpha of this activity's own window and adds FLAG_DIM_BEHIND, which is never
     * cleared. A value of 1f brings back full opacity.
     */
    public void backgroundAlpha(float bgAlpha) {
        //设置背景透明度的
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = bgAlpha;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Sends uid, key, type and score to the points-claim endpoint. On code 2000, type 83 completes
     * the rewarded-video gate, while any other type shows "领取成功！". Both cases then reload the task
     * list and the points.
     */
    public void GetIntegral(String Sscore, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type + "");
        params.put("score", Sscore);
        LogU.Le(TAG, "点击事件领取");

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.MAIN_USERINFO_INTEGRALTASK_NEW;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonResultok myTaskBean = new Gson().fromJson(response, GsonResultok.class);
                        if (myTaskBean.getCode() == 2000) {
                            if (type == 83) {
                                is_ok_response = true;
                                showReward();
                            } else {
                                Toast.makeText(TaskActivity.this, "领取成功！", Toast.LENGTH_SHORT).show();
                            }
                            userTask();
                            // 刷新积分数据
                            Myintegral();
                        } else {
                            // On any code other than 2000, is_ok_response stays false, so the
                            // reward toast for this round never appears.
                            Toast.makeText(mContext, "" + myTaskBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Returns true, meaning no ads, when the SVip check passes, when the stored VIP value is "0",
     * or when "vip_config" is not "1". In that case it hides the container and removes the footer.
     * Only when none of these holds is the ad container made visible.
     */
    private boolean hideAd() {
        if (GetSVipInfo.judgeSVipInfo(mContext) || "0".equals(SharepUtils.getUserIsVip(this)) || !"1".equals(SharepUtils.getString_info(this, "vip_config"))) {
            // 不显示广告
            re_ads.setVisibility(View.GONE);
            mLRecyclerViewAdapter.removeFooterView();
            return true;
        } else {
            re_ads.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
