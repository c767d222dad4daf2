/*
 * Binds a list of daily tasks, each row showing a name, a score and an action button whose text,
 * background and tap action depend on the task's status and id. A tap does one of four things: it
 * claims a reward through GetIntegral, opens another screen, asks the server whether a self-made
 * book may be added, or returns to the main screen through startMainActivity. The online-time task
 * (id 127) shows minutes online and keeps itself current through the shared main-thread handler,
 * which posts delayed updates tagged with the button view. pauseHandler clears all of those
 * updates. A successful claim posts an EventBus MessageInfo of type 12, and the "is_badge_zaixian"
 * preference tracks whether the online reward is ready.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.umcrash.UMCrash;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.arithmetic.ArithmeticGradeActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.dectation.activity.DectationHomeActivity;
import com.jalririo.yingyudiandu.diandubook.paizhao;
import com.jalririo.yingyudiandu.home.CourseMainActivity;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.me.activity.EditDataActivity;
import com.jalririo.yingyudiandu.me.bean.MyTaskBean;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.practise.PractiseSelectGradeActivity;
import com.jalririo.yingyudiandu.shengzi.CalligraphyHomeActivity;
import com.jalririo.yingyudiandu.speech.ReciteMainActivity;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MyTaskAdapter extends ListBaseAdapter<MyTaskBean.DataBean> {
    /**
     * Time in ms of the last accepted button tap. It is shared by all rows, so two taps on
     * different rows within 500 ms also count as a double tap.
     */
    private long oldTime;
    /**
     * Main-looper handler for the online-time refreshes. Each posted runnable uses its TextView as
     * the token, so the updates for one row can be cancelled on their own.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    public MyTaskAdapter(Context context) {
        super(context);
    }
    /**
     * Cancels every pending refresh for all rows, because a null token matches all callbacks and
     * messages. Call it when the list stops being shown so no runnable keeps updating a view that
     * is no longer on screen.
     */
    public void pauseHandler() {
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Schedules one refresh of the online-time button after gengxintime ms, and only for logged-in
     * users ("999"). The runnable works out the total seconds online today as the current second
     * timestamp, minus the stored start time, plus the stored earlier online seconds. While that
     * total stays under 1200, it shows whole minutes and schedules itself again one minute later.
     * Otherwise it sets the badge flag and turns the button into the claim state, which ends the
     * chain.
     */
    private void uploadTextView(int gengxintime, final TextView score) {
        if (SharepUtils.isLogin2(mContext).equals("999")) {
            // The delay is measured on uptimeMillis, and the TextView is passed as the token so
            // removeCallbacksAndMessages(view) can find this runnable.
            handler.postAtTime(() -> {
                int thisadaychangenum = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date())) - Integer.parseInt(SharepUtils.getStartTime(mContext, SharepUtils.getUserUSER_ID(mContext))) + Integer.parseInt(SharepUtils.getString_info_online(mContext, "onlinetime" + SharepUtils.getUserUSER_ID(mContext)));
                if (1200 > thisadaychangenum) {//秒
                    score.setText("已在线" + (int) (thisadaychangenum / 60) + "分钟");
                    score.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_c9c9c9);
                    // Example: at 1140 seconds the button reads "已在线19分钟" and another run is
                    // posted 60000 ms later; once the total reaches 1200, the else branch stops
                    // the chain.
                    uploadTextView(1 * 1000 * 60, score);
                } else {
                    SharepUtils.setString_info(mContext, "1", "is_badge_zaixian");
                    score.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_maincolor);
                    score.setText("领取");
                }
            }, score, SystemClock.uptimeMillis() + gengxintime);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_task_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MyTaskBean.DataBean info = mDataList.get(position);

        TextView task_name = holder.getView(R.id.tv_task_name);
        TextView tv_task_num = holder.getView(R.id.tv_task_num);
        TextView bt_me_task_na = holder.getView(R.id.bt_me_task_na);
        // Removes refreshes queued by an earlier bind of this recycled button view, so a view now
        // showing another task is not overwritten by the online-time timer.
        handler.removeCallbacksAndMessages(bt_me_task_na);

        ImageView iv_me_task_help = holder.getView(R.id.iv_me_task_help);


        // Text, white color and gray background are reset on every bind because row views are
        // recycled. The branches below only override what differs.
        bt_me_task_na.setText(info.getText());
        bt_me_task_na.setTextColor(mContext.getResources().getColor(R.color.white));
        bt_me_task_na.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_c9c9c9);
        task_name.setText(info.getName());
        tv_task_num.setText(info.getShowscore());
        // Status "999" stays gray. For id 127 it also clears the badge flag, since that reward was
        // already taken.
        if ("999".equals(info.getStatus())) {//已完成
            if (127 == info.getId()) {
                SharepUtils.setString_info(mContext, "0", "is_badge_zaixian");
            }
            bt_me_task_na.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_c9c9c9);
        } else if ("1".equals(info.getStatus())) {//可领取
            bt_me_task_na.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_maincolor);
//除vip和不显示广告外都可以领取
            if (126 == info.getId()) {
                if ("1".equals(SharepUtils.getUserIsVip(mContext))) {//已经vip
                    bt_me_task_na.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_c9c9c9);
                } else {
                    if ("1".equals(SharepUtils.getString_info(mContext, "show_quguanggao"))) {//不显示广告配置
                        bt_me_task_na.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_c9c9c9);

                    }
                }
            }
        } else if ("0".equals(info.getStatus())) {//未完成
            // For unfinished tasks, only the texts "领取" and "去完成" get the main color.
            if ("领取".equals(info.getText()) || "去完成".equals(info.getText())) {
                bt_me_task_na.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_maincolor);
            } else {
                bt_me_task_na.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_c9c9c9);
            }
            if (SharepUtils.isLogin2(mContext).equals("999")) {
                if (127 == info.getId()) {//领取在线时间
                    // Same online-seconds total as in uploadTextView. Values are parsed with
                    // Integer.parseInt, so every stored part must be a numeric string.
                    int thisadaychangenum = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date())) - Integer.parseInt(SharepUtils.getStartTime(mContext, SharepUtils.getUserUSER_ID(mContext))) + Integer.parseInt(SharepUtils.getString_info_online(mContext, "onlinetime" + SharepUtils.getUserUSER_ID(mContext)));
                    if (1200 > thisadaychangenum) {//秒
                        int paruseTime = (int) (thisadaychangenum / 60);
                        bt_me_task_na.setText("已在线" + paruseTime + "分钟");
                        bt_me_task_na.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_c9c9c9);
                        // 到下一个整分钟时刷新显示
                        int nexttime = ((int) (60 * (paruseTime + 1)) - thisadaychangenum) * 1000;
                        // Each bind of this row schedules another refresh. Earlier ones for this
                        // view are cleared at the start of each bind and by pauseHandler.
                        uploadTextView(nexttime, bt_me_task_na);
                        SharepUtils.setString_info(mContext, "0", "is_badge_zaixian");
                    } else {
                        // At 1200 seconds or more the reward is ready, so the badge flag becomes
                        // "1" and the button takes the main color.
                        SharepUtils.setString_info(mContext, "1", "is_badge_zaixian");
                        bt_me_task_na.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_maincolor);
                    }

                }
            }
        }


        // Click flow: debounce, then require login, then check status before id. The id branches
        // below therefore only run for statuses other than "999" and "1".
        bt_me_task_na.setOnClickListener(view -> {

            long nowtTime = System.currentTimeMillis();//当前时间
            // Example: after an accepted tap at 1000 ms, a tap at 1400 is dropped and oldTime
            // stays 1000, so a tap at 1600 is accepted.
            if ((nowtTime - oldTime) <= 500) { //防连点2次， 500ms内为连续点击
                return;
            }
            oldTime = nowtTime;

            // A logged-out user is handed to Util.IsLogin and the tap goes no further.
            if (!SharepUtils.isLogin2(mContext).equals("999")) {//未登录
                Util.IsLogin(mContext);
                return;
            }
            // Completed tasks only log.
            if ("999".equals(info.getStatus())) {
                LogU.Le("积分", "点击事件1");
            } else if ("1".equals(info.getStatus())) {//领取任务奖励
                // The task id is sent to the server as the reward type.
                int mtype = info.getId();
                LogU.Le("积分", "点击事件2");
                if (126 == info.getId()) {//除了vip，其他都可领取
                    if ("1".equals(SharepUtils.getUserIsVip(mContext))) {//已经vip
                        return;
                    }
                    if ("1".equals(SharepUtils.getString_info(mContext, "show_quguanggao"))) {//不显示广告配置
                        return;
                    }
                }
                GetIntegral(info.getScore(), mtype);//领取任务奖励(领取积分等)
            } else if (128 == info.getId()) {
                startMainActivity();
            } else if (137 == info.getId()) {
                startMainActivity();
            } else if (138 == info.getId()) {//背诵去完成
                if ("dx".equals(mContext.getString(R.string.app_name_s))) {
                    startMainActivity();
                } else {
                    Intent intent = new Intent(mContext, ReciteMainActivity.class);
                    mContext.startActivity(intent);
                }
            } else if (129 == info.getId()) {//听写去完成
                if ("dx".equals(mContext.getString(R.string.app_name_s))) {
                    startMainActivity();
                } else {
                    Intent intent = new Intent(mContext, DectationHomeActivity.class);
                    mContext.startActivity(intent);
                }
            } else if (141 == info.getId()) {//书法临摹去完成
                if ("dx".equals(mContext.getString(R.string.app_name_s))) {
                    startMainActivity();
                } else {
                    Intent intent = new Intent(mContext, CalligraphyHomeActivity.class);
                    mContext.startActivity(intent);
                }
            } else if (127 == info.getId()) {//领取在线时间
                // The online-time claim is sent only once the same total reaches 1200 seconds;
                // below that the tap does nothing.
                int thisadaychangenum = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date())) - Integer.parseInt(SharepUtils.getStartTime(mContext, SharepUtils.getUserUSER_ID(mContext))) + Integer.parseInt(SharepUtils.getString_info_online(mContext, "onlinetime" + SharepUtils.getUserUSER_ID(mContext)));
                if (1200 > thisadaychangenum) {//秒
                } else {
                    int mtype = info.getId();
                    GetIntegral(info.getScore(), mtype);//领取任务奖励(领取积分等))
                }
            } else if (2 == info.getId()) {//去订阅课程

                Intent intent = new Intent(mContext, CourseMainActivity.class);
                mContext.startActivity(intent);
            } else if (5 == info.getId()) {//编辑个人信息

                Intent intent = new Intent(mContext, EditDataActivity.class);
                mContext.startActivity(intent);
            } else if (142 == info.getId()) {//练习去完成
                if ("dx".equals(mContext.getString(R.string.app_name_s))) {
                    startMainActivity();
                } else {
                    Intent intent = new Intent(mContext, PractiseSelectGradeActivity.class);
                    mContext.startActivity(intent);
                }
            } else if (143 == info.getId()) {//自制点读书
                isCanAddSelfBook();
            } else if (144 == info.getId()) {//口算
                if ("dx".equals(mContext.getString(R.string.app_name_s))) {
                    startMainActivity();
                } else {
                    Intent intent = new Intent(mContext, ArithmeticGradeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "口算");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            } else if (83 == info.getId()) {//看广告视频
                // Id 83 reacts only while its status is "0". It posts a type-10 MessageInfo
                // carrying the reward value, then shows a prompt whose confirm button posts type
                // 11 and closes. The receivers of these events decide what happens next.
                if ("0".equals(info.getStatus())){
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setType(10);
                    messageInfo.setContent(info.getValueshow());
                    EventBus.getDefault().post(messageInfo);
                    AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.common_prompt_alert_video)
                            .setText(R.id.buyactivity_sure, "去观看")
                            .setText(R.id.tv_task_explain, "观看广告视频\n奖励"+ info.getValueshow() +"积分")
                            .show();

                    dialog.setOnClickListener(R.id.buyactivity_cancel, view1 -> {
                        dialog.dismiss();
                    });
                    dialog.setOnClickListener(R.id.buyactivity_sure, view1 -> {
                        MessageInfo messageInfo2 = new MessageInfo();
                        messageInfo2.setType(11);
                        EventBus.getDefault().post(messageInfo2);
                        dialog.dismiss();
                    });
                }

            } else if (StringUtils.isNotEmptypro(info.getUrl())) {
                if ("0".equals(info.getUrl())) {
                } else if ("0".equals(info.getStatus())) {
                    if ("dx".equals(mContext.getString(R.string.app_name_s)) && 136 == info.getId()) {
                        startMainActivity();
                    } else {
                        Intent intent = new Intent(mContext, X5WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", info.getName());
                        bundle.putString("URL", info.getUrl());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }

            }
        });

        // The help icon shows the task's explain text in a single-button dialog with the cancel
        // area hidden.
        iv_me_task_help.setOnClickListener(v -> {
            AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure, "确定")
                    .setText(R.id.buyactivity_sure_aler_tv1, info.getExplain())
                    .show();
            dialog.findViewById(R.id.li_alert_cancel).setVisibility(View.GONE);
            dialog.setOnClickListener(R.id.buyactivity_sure, v12 -> dialog.dismiss());

        });
    }
    /**
     * Asks the server, with the user's uid and key, whether another self-made book may be added.
     * Code 2000 opens paizhao, 2001 shows the limit dialog, and any other code toasts the server's
     * msg. A network error shows nothing.
     */
    private void isCanAddSelfBook() {
        String url = NetConfig.DIANDUSHU_CANADDSELFBOOK;
        Map<String, String> params = new HashMap<>();
        String uid = SharepUtils.getUserUSER_ID(mContext);
        String key = SharepUtils.getUserUSER_KEY(mContext);
        params.put("uid", uid);
        params.put("key", key);

        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        MyDataBean dateBean = new Gson().fromJson(response, MyDataBean.class);
                        if (dateBean.getCode() == 2000) {//能继续添加
                            Intent intent = new Intent(mContext, paizhao.class);
                            mContext.startActivity(intent);
                        } else if (dateBean.getCode() == 2001) {//自制点读书数量已达上限
                            showDianduContentDialog();

                        } else {
                            ToastUtil.showShort(mContext.getApplicationContext(), dateBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Limit dialog: confirm returns to the main screen through startMainActivity and then
     * dismisses; cancel only dismisses.
     */
    private void showDianduContentDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去首页")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "首页自制点读书数量已达上限\n可以去删除不需要的课本")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            startMainActivity();
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            dialog.dismiss();
        });
    }

    /**
     * Calls the application's exit_* and Cepingexit hooks. Then, when mContext is an Activity, it
     * stores "0" under "setmainactivitytab" and finishes that activity. With a non-Activity
     * context, only the hooks run.
     */
    private void startMainActivity() {
        MyApplication.getInstance().exit_shengzi();
        MyApplication.getInstance().exit_recite();
        MyApplication.getInstance().exit_read_english();
        MyApplication.getInstance().Cepingexit();
        MyApplication.getInstance().exit_jifen();
        MyApplication.getInstance().exit_ziyuanbao();
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            SharepUtils.setString_info(mContext, "0", "setmainactivitytab");
            activity.finish();
        }
    }

    /**
     * Claims a task reward with a GET request carrying uid, key, type (the task id) and score,
     * plus a fixed pair of headers. On code 2000 it posts a type-12 MessageInfo and shows a
     * success toast, except for type 83. On any other code it toasts the server message and
     * records a custom crash log with the type, uid and code. A network failure only shows a retry
     * toast.
     */
    public void GetIntegral(String Sscore, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type + "");
        params.put("score", Sscore);
        LogU.Le("TaskActivity", "点击事件领取");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_USERINFO_INTEGRALTASK_NEW;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(mContext, "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonResultok mycentermsg = new Gson().fromJson(response, GsonResultok.class);
                        int code = mycentermsg.getCode();
                        LogU.Le("TaskActivity", "领取成功");
                        if (code == 2000) {
                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setType(12);
                            EventBus.getDefault().post(messageInfo);
                            if (83 != type) {
                                Toast.makeText(mContext, "领取成功！", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(mContext, mycentermsg.getMsg() + "", Toast.LENGTH_SHORT).show();
                            UMCrash.generateCustomLog("任务列表积分领取失败", "任务type：" + type + "  uid:" + SharepUtils.getUserUSER_ID(mContext) + "   code:" + code);
                        }
                    }
                });
    }

}
