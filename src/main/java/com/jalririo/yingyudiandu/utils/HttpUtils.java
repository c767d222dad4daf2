/*
 * Manages the client side of a user session: wiping stored login state when the account signs in
 * elsewhere, recording how long each session lasted, saving a fresh login response, and fetching
 * an update notice that either launches an installed companion app or downloads it. Static fields
 * hold the last Activity passed to init and its application context, and getSafeContext prefers a
 * live Activity and otherwise falls back to the application context, so logout and usage
 * bookkeeping still run after that Activity is gone. AgainLogin first calls AgainLogin2, which
 * folds the current session into the online-time total and the cached usage list through
 * dealUserDate before clearing preferences, and then shows at most one re-login prompt at a time,
 * tracked by dialog and dialogActivity. saveUserData later groups the cached usage entries by day
 * and writes them to a JSON file, and GetUpdateNotice passes the server response to
 * showUpdateNoticeDialog.
 */
package com.jalririo.yingyudiandu.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebStorage;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.push.PushHelper;
import com.jalririo.yingyudiandu.bean.UpdateOtherBean;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.interfaces.AppDownloadListener;
import com.galvirex.upload.utils.AppDownLoadUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * The Activity from the latest init call; it may have finished or been destroyed since, so
     * every reader checks its state before using it.
     */
    private static Activity contexts;
    private static Context sAppContext; // ApplicationContext，避免Activity泄漏
    /**
     * The one re-login prompt shown by AgainLogin. It is non-null while a prompt is up, and either
     * button, or finding its Activity dead, resets it to null.
     */
    private static AlertDialog dialog;
    /**
     * The Activity that owns dialog. It is checked so that a leftover dialog from a finished
     * Activity does not block a new prompt.
     */
    private static Activity dialogActivity;

    /**
     * 初始化，保存当前 Activity 及其 ApplicationContext。
     */
    public static void init(Activity context) {
        // Overwritten on every call, even with null; a null value makes getSafeContext fall back
        // to the application context.
        contexts = context;
        // Only a non-null Activity replaces sAppContext, so an earlier application context
        // survives a later init(null).
        if (context != null) {
            sAppContext = context.getApplicationContext();
        }
    }

    /**
     * 返回一个可用的 Context：
     *  1) 如果当前 Activity 存活，就返回 Activity
     *  2) 否则返回 ApplicationContext（优先用 init 里拿到的，找不到就用 MyApplication）
     *  都拿不到时返回 null
     */
    private static Context getSafeContext() {
        if (contexts != null && !contexts.isFinishing() && !contexts.isDestroyed()) {
            return contexts;
        }
        if (sAppContext != null) {
            return sAppContext;
        }
        try {
            // 保险起见，避免在 init 之前被调用时还是能拿到一个 Application 级别的 Context
            return MyApplication.getContext();
        } catch (Exception e) {
            // 连 Application 都拿不到，没办法干别的了
            return null;
        }
    }

    /**
     * Clears the stored session first and only then tries to show the prompt that the account is
     * signed in on another device. The session is cleared even when no dialog can be shown.
     */
    public static void AgainLogin() {
        AgainLogin2();
        // If a prompt is already showing on a live Activity, return without stacking a second one.
        // If its Activity died, drop both references and fall through to build a new prompt.
        if (dialog != null) {
            if (dialogActivity != null && !dialogActivity.isFinishing() && !dialogActivity.isDestroyed())
                return;
            dialog = null;
            dialogActivity = null;
        }
        // A final local, so the click handlers keep using the Activity the dialog was built on
        // even if a later init replaces contexts.
        final Activity current = contexts;
        if (current != null) {
            // A dialog cannot be attached to a finishing or destroyed Activity, so no prompt is
            // shown in that case; the session is already cleared.
            if (current.isFinishing() || current.isDestroyed()) {
                return;
            }
            dialog = new AlertDialog.Builder(current).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去登录").setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录").show();
            dialogActivity = current;
            // Not cancelable, so the back key cannot close it; only the two buttons dismiss it and
            // reset the static fields.
            dialog.setCancelable(false);
            dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the Activity died while the prompt stayed up, only reset the fields, so
                    // the next AgainLogin call can show a fresh prompt.
                    if (current.isFinishing() || current.isDestroyed()) {
                        dialog=null;
                        dialogActivity = null;
                        return;
                    }
                    Intent intent = new Intent(current, LoginActivityNew.class);
                    Bundle bundle = new Bundle();
                    // Both showExitLoginDialog overloads pass the same two extras set to "1", so
                    // the login screen gets the same input from every entry point.
                    bundle.putString("isfinish", "1");
                    bundle.putString("is_need_resfresh","1");
                    intent.putExtras(bundle);
                    current.startActivity(intent);
                    dialog.dismiss();
                    dialog = null;
                    dialogActivity = null;
                }
            });
            dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the prompt. AgainLogin2 has already cleared the session,
                    // so the user stays logged out.
                    dialog.dismiss();
                    dialog = null;
                    dialogActivity = null;
                }
            });
        }
    }

    /**
     * Logs the user out locally but keeps the phone number, the password and the newbie-guide
     * flags. Order matters: the user id and start time must be read before deleLogin and
     * cleanSharedPreference remove them.
     */
    public static void AgainLogin2() {
        Context ctx = getSafeContext();
        if (ctx == null) {
            return;
        }
        // 清除HomeTypeList缓存，避免重新登录后数据混乱
        SharepUtils.saveHomeTypeList(ctx, new ArrayList<>());
        // 删除推送别名
        PushHelper.delAlias(ctx);
        //如果是再次登录则原来的onlinetime要先保存
        String USER_ID = SharepUtils.getUserUSER_ID(ctx);
        // New online total = seconds now − session start seconds + previous total, stored under
        // "onlinetime" + uid. Example: start 1000, now 1600, previous 300 gives 900.
        SharepUtils.setString_info_online(ctx, (Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date())) - Integer.parseInt(SharepUtils.getStartTime(ctx, SharepUtils.getUserUSER_ID(ctx))) + Integer.parseInt(SharepUtils.getString_info_online(ctx, "onlinetime" + SharepUtils.getUserUSER_ID(ctx)))) + "", "onlinetime" + SharepUtils.getUserUSER_ID(ctx));
        // Adds the same session span to the cached usage list, using USER_ID read before the wipe.
        dealUserDate(SharepUtils.getStartTime(ctx, USER_ID), TimerUtil.getSecondTimestampTwo(new Date()), USER_ID);
        // Guarded so that a failure while clearing web storage does not stop the rest of the
        // logout.
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read before deleLogin and written back at the end, so they survive the wipe and stay
        // available for the next login.
        String user_phone = SharepUtils.getUserphone(ctx);
        String user_pwd = SharepUtils.getUser_psw(ctx);
        SharepUtils.deleLogin(ctx);
        // Seven guide flags are read before the wipe and written back after it, so guides already
        // seen stay marked. A flag that was never set comes back as 0.
        final SharedPreferences mySharedPreferences = ctx.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
        final int biji_yindao = mySharedPreferences.getInt("biji_yindao", 0);
        final int page_yindao = mySharedPreferences.getInt("page_yindao", 0);
        final int toll_yindao = mySharedPreferences.getInt("tool_yindao", 0);
        final int setting_yindao = mySharedPreferences.getInt("setting_yindao", 0);
        final int gendu_yindao = mySharedPreferences.getInt("gendu_yindao", 0);
        final int shipinjiangjie_yindao = mySharedPreferences.getInt("shipinjiangjie_yindao", 0);
        final int diandujiangjie_yindao = mySharedPreferences.getInt("diandujiangjie_yindao", 0);
        DataCleanManager.cleanSharedPreference(ctx);
        mySharedPreferences.edit().putInt("biji_yindao", biji_yindao).apply();
        mySharedPreferences.edit().putInt("page_yindao", page_yindao).apply();
        mySharedPreferences.edit().putInt("tool_yindao", toll_yindao).apply();
        mySharedPreferences.edit().putInt("setting_yindao", setting_yindao).apply();
        mySharedPreferences.edit().putInt("gendu_yindao", gendu_yindao).apply();
        mySharedPreferences.edit().putInt("shipinjiangjie_yindao", shipinjiangjie_yindao).apply();
        mySharedPreferences.edit().putInt("diandujiangjie_yindao", diandujiangjie_yindao).apply();
        SharepUtils.deleleShDataList(ctx,"HomeMoreSelectlist");
        // Marks the re-login state; saveLogininfo clears it again with deleAgainLogin.
        SharepUtils.setAgainLogin(ctx);
        SharepUtils.setUserUSER_NAME(ctx, "");
        SharepUtils.clearUserInfo(ctx);
        SharepUtils.setUserphone(ctx, user_phone);
        SharepUtils.setUser_psw(ctx, user_pwd);
        // The refresh flags are set after the wipe so cleanSharedPreference cannot erase them.
        SharepUtils.setString_info(ctx, "1", "home_userinfo_refresh");
        SharepUtils.setString_info(ctx, "1", "home_book_refresh");
        SharepUtils.setString_info(ctx, "1", "main_1_refresh");
        // "1" is the value saveLogininfo writes for a user with neither VIP field set, so this
        // resets the user to non-VIP, together with is_svip "0".
        SharepUtils.setUserIsVip(ctx, "1");
        SharepUtils.setString_info(ctx, "0", "is_svip");
        SharepUtils.setString_info(ctx, "1", "home_m_tabbar_refresh");
    }

    /**
     * Turns cached usage entries into one UserRecord per run of adjacent entries that share a
     * datetime. Each record gets the entries and the sum of their values, the result is written as
     * JSON, and the uid's cache is cleared. An empty uid returns without writing anything.
     */
    public static void saveUserData(String uid, ArrayList<UserRecord.UserTime> cacheUserTime) {
        Context ctx = getSafeContext();
        if (ctx == null) {
            return;
        }
//保存用户学习记录
        if (!StringUtils.isNotEmpty(uid))
            return;
        ArrayList<UserRecord> userRecords = new ArrayList<>();
        String lastTimestamp = "";
        // Example: entries with datetimes A, A, B and values 30, 40, 10 give two records: A with
        // value "70" and two entries, and B with "10". Non-adjacent entries with the same date
        // produce separate records.
        for (int i = 0; i < cacheUserTime.size(); i++) {
            UserRecord.UserTime userTime = cacheUserTime.get(i);
            // A new record starts on the first entry, when lastTimestamp is still empty, and
            // whenever the datetime differs from the previous entry.
            if (!(StringUtils.isNotEmptypro(lastTimestamp) && lastTimestamp.equals(userTime.getDatetime()))) {
                lastTimestamp = userTime.getDatetime();
                //第一个记录 或者 日期与上一条不同时新增一条记录
                UserRecord userRecord = new UserRecord();
                userRecord.setUid(uid);
                userRecord.setType("1");
                userRecord.setDatetime(lastTimestamp);
                userRecord.setVersion(SystemUtil.getAppVersion(ctx));
                userRecord.setSetting("online");
                userRecord.setApp_name(ctx.getString(R.string.app_name_s));
                userRecord.setCv(SystemUtil.getAppCodeVersion() + "");
                userRecord.setFrom("android");
                userRecords.add(userRecord);
            }
            // Always appends to the newest record. One exists because the first iteration always
            // creates one.
            UserRecord userRecord = userRecords.get(userRecords.size() - 1);
            ArrayList<UserRecord.UserTime> userlastrecordtime = userRecord.getUsetime();
            if (userlastrecordtime == null)
                userlastrecordtime = new ArrayList<>();
            userlastrecordtime.add(userTime);
            userRecord.setUsetime(userlastrecordtime);
            // The value is kept as a String and summed through parseInt.
            String value = userRecord.getValue();
            if (value == null) {
                userRecord.setValue(userTime.getValue() + "");
            } else {
                userRecord.setValue((Integer.parseInt(value) + userTime.getValue()) + "");
            }
        }
        // An empty input list writes no file and leaves the cache untouched.
        if (userRecords.size() > 0) {
            JsonFileUtils.createJson(ctx, userRecords);
            // Clears the list that dealUserDate appends to, so the same entries are not written
            // twice.
            SharepUtils.setString_info(ctx, "", "user_appusetime_cacheusertime_part_1" + uid);
        }

    }

    /**
     * Records one session from startTime to endTime, both second timestamps held as strings. It
     * adds the seconds to a running total under "user_appusetime_cachedate_1" + uid and appends a
     * UserTime entry to the JSON list under "user_appusetime_cacheusertime_part_1" + uid, which
     * saveUserData later reads. An empty uid skips everything.
     */
    public static void dealUserDate(String startTime, String endTime, String uid) {
        if (!StringUtils.isNotEmptypro(uid))
            return;
        Context ctx = getSafeContext();
        if (ctx == null) {
            return;
        }
        // Example: start "1000", end "1600" gives 600; with a cached total of "300" the stored
        // total becomes "900".
        int value = Integer.parseInt(endTime) - Integer.parseInt(startTime);
        String cache = SharepUtils.getString_info(ctx, "user_appusetime_cachedate_1" + uid);
        if (StringUtils.isNotEmptypro(cache)) {
            SharepUtils.setString_info(ctx, (Integer.parseInt(cache) + value) + "", "user_appusetime_cachedate_1" + uid);
        } else {
            SharepUtils.setString_info(ctx, value + "", "user_appusetime_cachedate_1" + uid);
        }
        UserRecord.UserTime userTime = new UserRecord.UserTime();
        userTime.setBegin(TimerUtil.getDataByTimestamp(startTime));
        userTime.setEnd(TimerUtil.getDataByTimestamp(endTime));
        // The datetime is today's date as yyyyMMdd, taken from the current time rather than from
        // startTime, so a span is filed under the day it is recorded.
        userTime.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
        userTime.setValue(value);
        String usetime = SharepUtils.getString_info(ctx, "user_appusetime_cacheusertime_part_1" + uid);
        ArrayList<UserRecord.UserTime> userTimeList;
        if (StringUtils.isNotEmpty(usetime)) {
            // The existing list is parsed with fastjson and written back with Gson; both map the
            // same UserTime bean.
            JSONArray objects = JSON.parseArray(usetime);
            userTimeList = new ArrayList<>(objects.toJavaList(UserRecord.UserTime.class));
        } else {
            userTimeList = new ArrayList<>();
        }
        // Entries are appended in call order, and saveUserData relies on that order when it groups
        // adjacent dates.
        userTimeList.add(userTime);
        SharepUtils.setString_info(ctx, new Gson().toJson(userTimeList), "user_appusetime_cacheusertime_part_1" + uid);
    }

    /**
     * Asks the user to sign in with a caller-supplied message. "Go to login" starts the login
     * screen for a result with requestcode, so the caller can react in onActivityResult; cancel
     * closes the dialog and also finishes the activity.
     */
    public static void showExitLoginDialog(Activity activity, String msg, int requestcode) {
        // A local dialog, separate from the static field, so AgainLogin's one-prompt guard does
        // not cover these dialogs.
        AlertDialog dialog = new AlertDialog.Builder(activity).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去登录").setText(R.id.buyactivity_sure_aler_tv1, msg).show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                bundle.putString("is_need_resfresh", "1");
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, requestcode);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
    }

    /**
     * Same prompt as the overload above, but cancel finishes the activity only when is_finish is
     * true.
     */
    public static void showExitLoginDialog(Activity activity, String msg, int requestcode, Boolean is_finish) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去登录").setText(R.id.buyactivity_sure_aler_tv1, msg).show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                bundle.putString("is_need_resfresh", "1");
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, requestcode);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (is_finish) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Parses the login response with Gson and stores its data. It then sets the VIP flags, marks
     * the user logged in, clears the re-login mark, stores the username as the phone, sets the
     * push alias, raises refresh flags, empties the HomeTypeList cache and reports the sign-in to
     * analytics.
     */
    public static void saveLogininfo(Activity activity, String response) {
        UserInfoBean logininfobean = new Gson().fromJson(response, UserInfoBean.class);
        UserInfoBean.DataBean data = logininfobean.getData();
        SharepUtils.saveUserInfonew(activity, data);
        GetSVipInfo.getSVipInfo(activity);
        // Example mapping: isvip_old "1" gives vip "0" and show_quguanggao "0"; isvip_ad "1" gives
        // vip "0" and show_quguanggao "1"; otherwise vip "1" and "0". isvip_old is checked first,
        // so it wins when both fields are "1".
        if ("1".equals(data.getIsvip_old())) {
            SharepUtils.setUserIsVip(activity, "0");
            SharepUtils.setString_info(activity, "0", "show_quguanggao");
        } else if ("1".equals(data.getIsvip_ad())) {
            SharepUtils.setUserIsVip(activity, "0");
            SharepUtils.setString_info(activity, "1", "show_quguanggao");
        } else {
            SharepUtils.setUserIsVip(activity, "1");
            SharepUtils.setString_info(activity, "0", "show_quguanggao");
        }
        SharepUtils.saveLogin(activity);
        // Undoes the setAgainLogin mark left by AgainLogin2.
        SharepUtils.deleAgainLogin(activity);
        SharepUtils.setUserphone(activity, logininfobean.getData().getUsername());
        // Set after the user info is saved; this mirrors delAlias in AgainLogin2.
        PushHelper.setAlias(activity);
        // 登录成功后通知刷新相关页面
        SharepUtils.setString_info(activity, "1", "home_book_refresh"); // 刷新Home书籍列表
        SharepUtils.setString_info(activity, "1", "main_1_refresh"); // 刷新Main1页面
        SharepUtils.setString_info(activity, "1", "home_m4_refresh"); // 刷新Home M4页面
        // 清除HomeTypeList缓存，避免登录后显示旧数据
        SharepUtils.saveHomeTypeList(activity, new ArrayList<>());
        MobclickAgent.onProfileSignIn(SystemUtil.getAppChannelVersion(), data.getUid() + "");
        SharepUtils.setString_info(activity, "1", "home_userinfo_refresh");
    }

    /**
     * Sends a GET to the new-version endpoint with uid, key and type "0". Only code 2000 opens the
     * update dialog, but onSuccess receives the code of every parsed response. On a network error,
     * onError is called and then a server-error toast is shown.
     */
    public static void GetUpdateNotice(final Activity activity, OnNoticeListener onSuccess, OnNoticeErrorListener onError) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(activity));
        params.put("key", SharepUtils.getUserUSER_KEY(activity));
        params.put("type", "0");
        Map<String, String> heard = new HashMap<String, String>();
        heard.put("APP-Key", "APP-Secret");
        heard.put("APP-Secret", "APP-Secret");
        String url = NetConfig.HOME_NEWVERSION;
        Date time = new Date();
        // Stores the current time in whole seconds as the end time before the request goes out;
        // toIntExact narrows the long result to int.
        SharepUtils.setEndTime(activity, Math.toIntExact(time.getTime() / 1000));
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(heard)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogU.Le("okhttpurl", "onError: " + e.getMessage() + " id=" + id);
                        // The error listener is optional, and the toast is shown either way.
                        if (onError != null)
                            onError.onError(call, e, id);
                        ToastUtil.showShort(activity, activity.getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UpdateOtherBean updatebean = new Gson().fromJson(response, UpdateOtherBean.class);
                        int code = updatebean.getCode();
                        if (code == 2000) {
                            String appnanme = updatebean.getData().getAppname();
                            String appdownload = updatebean.getData().getAppdownload();
                            String appdownloadurl = updatebean.getData().getAppdownloadurl();
                            String runnum = updatebean.getData().getRannum();
                            String pkname = updatebean.getData().getPkname();
                            String desc1 = updatebean.getData().getDesc1();
                            String desc2 = updatebean.getData().getDesc2();
                            showUpdateNoticeDialog(activity, appnanme, pkname, appdownload, desc1, desc2, appdownloadurl, runnum);
                        }
                        // Runs after any dialog has been built, whatever the code.
                        if (null != onSuccess) {
                            onSuccess.onSuccess(code);
                        }

                    }
                });
    }

    /**
     * Picks the dialog by whether package pkname is installed: if it is, desc2 and a button that
     * launches it; if not, desc1 and a download button. "home_m_tanchuang_open" is set to "1"
     * before either dialog is shown.
     */
    private static void showUpdateNoticeDialog(final Activity activity, String appnanme, String pkname, String appdownload, String desc1, String desc2, String appdownloadurl, String runnum) {
        SharepUtils.setString_info(activity, "1", "home_m_tanchuang_open");
        final AlertDialog dialog;
        if (SystemUtil.checkAppInstalled(activity, pkname)) {
            dialog = new AlertDialog.Builder(activity).setContentView(R.layout.mainactivity_notice_alert).setText(R.id.buyactivity_sure_aler_tv1, desc2).show();
            dialog.setCancelable(false);
            dialog.setText(R.id.buyactivity_sure, "立即使用新版本");
            dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap for which SystemUtil.isFastClick returns false is ignored.
                    if (!SystemUtil.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent();
                    // Starts the StartActivity class inside the other package explicitly, with
                    // NEW_TASK because the target runs in another app's task.
                    ComponentName cn = new ComponentName(pkname, "com.jalririo.yingyudiandu.StartActivity");
                    // The query string with uid, app name and phone is encrypted with AESUtil and
                    // passed under the "bGJ0b2tlbg" extra.
                    String from_ceshi = "from_uid=" + SharepUtils.getUserUSER_ID(activity) + "&from_app_name=" + activity.getString(R.string.app_name_s) + "&from_phone=" + SharepUtils.getUserphone(activity);
                    String bGJ0b2tlbg = new AESUtil().encrypt(from_ceshi);
                    intent.setComponent(cn);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("bGJ0b2tlbg", bGJ0b2tlbg);
                    LogU.Le("okhttpurl", "User倍速: , bGJ0b2tlbg2");
                    activity.startActivity(intent);
                }
            });
        } else {
            dialog = new AlertDialog.Builder(activity).setContentView(R.layout.mainactivity_notice_alert).setText(R.id.buyactivity_sure_aler_tv1, desc1).show();
            dialog.setCancelable(false);
            dialog.setText(R.id.buyactivity_sure, "立即下载");
            dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogU.Le("okhttpurl", "User: buyactivity_sure");
                    // Also ignores the tap while a download is running, so repeated taps do not
                    // start parallel downloads.
                    if (!SystemUtil.isFastClick() || AppDownLoadUtils.isDownloading()) {
                        LogU.Le("okhttpurl", "User: buyactivity_sure1");
                        return;
                    }
                    // Only when a user id is stored, the encrypted query string is copied to the
                    // clipboard as "bGJ0b2tlbg=" followed by the ciphertext.
                    if (StringUtils.isNotEmpty(SharepUtils.getUserUSER_ID(activity))) {
                        LogU.Le("okhttpurl", "User: buyactivity_sure2");
                        String from_ceshi = "from_uid=" + SharepUtils.getUserUSER_ID(activity) + "&from_app_name=" + activity.getString(R.string.app_name_s) + "&from_phone=" + SharepUtils.getUserphone(activity);
                        String bGJ0b2tlbg = new AESUtil().encrypt(from_ceshi);
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData data = ClipData.newPlainText("bGJ0b2tlbg", "bGJ0b2tlbg=" + bGJ0b2tlbg);
                        cmb.setPrimaryClip(data); // 将ClipData内容放到系统剪贴板里
                    }
                    LogU.Le("okhttpurl", "User: buyactivity_sure4");
                    // Checks again at tap time. If the app was installed after the dialog opened,
                    // the dialog switches to launch mode and starts it; otherwise the download
                    // starts.
                    if (SystemUtil.checkAppInstalled(activity, pkname)) {
                        dialog.setText(R.id.buyactivity_sure_aler_tv1, desc1);
                        dialog.setText(R.id.buyactivity_sure, "立即使用新版本");
                        Intent intent = new Intent();
                        ComponentName cn = new ComponentName(pkname, "com.jalririo.yingyudiandu.StartActivity");
                        String from_ceshi = "from_uid=" + SharepUtils.getUserUSER_ID(activity) + "&from_app_name=" + activity.getString(R.string.app_name_s) + "&from_phone=" + SharepUtils.getUserphone(activity);
                        String bGJ0b2tlbg = new AESUtil().encrypt(from_ceshi);
                        intent.setComponent(cn);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("bGJ0b2tlbg", bGJ0b2tlbg);
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Replaces the clipboard content copied above with fixed plain text just
                        // before the launch.
                        cmb.setPrimaryClip(ClipData.newPlainText("123", "123abc")); // 将ClipData内容放到系统剪贴板里
                        activity.startActivity(intent);
                    } else {
                        // Each accepted tap registers a new listener, and the listener updates
                        // this dialog's button as the download progresses.
                        AppDownLoadUtils.getInstance().addAppDownloadListener(new AppDownloadListener() {
                            @Override
                            public void downloadStart() {
                                LogU.Le("okhttp", "downloadStart=");
                            }

                            @Override
                            public void downloading(int progress) {
                                LogU.Le("okhttp", "downloadStart=" + progress);
                                // Example: progress 45 shows "正在下载45%".
                                dialog.setText(R.id.buyactivity_sure, "正在下载" + progress + "%");

                            }

                            @Override
                            public void downloadComplete(String path) {
                                // After completion the label reads "安装", and a later tap goes back
                                // through the install check above.
                                dialog.setText(R.id.buyactivity_sure, "安装");
                            }

                            @Override
                            public void pause() {

                            }

                            @Override
                            public void reDownload() {

                            }

                            @Override
                            public void downloadFail(String msg) {
                                LogU.Le("okhttp", "downloadStart=下载失败");
                                // 下载失败时改用浏览器打开下载地址
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(appdownloadurl));
                                activity.startActivity(intent);
                            }

                            @Override
                            public void install() {

                            }
                        });
                        // Starts the download with the server's appdownload and rannum values as
                        // received.
                        AppDownLoadUtils.getInstance().download(appdownload, runnum);
                    }
                }
            });
        }
        // Both branches inflate mainactivity_notice_alert, so these two rows exist in either
        // dialog and are hidden, leaving only the main button.
        LinearLayout ll_buzaitishi = (LinearLayout) dialog.findViewById(R.id.ll_buzaitishi);
        LinearLayout li_alert_cancel = (LinearLayout) dialog.findViewById(R.id.li_alert_cancel);
        ll_buzaitishi.setVisibility(View.GONE);
        li_alert_cancel.setVisibility(View.GONE);
    }

    /**
     * Receives the response code from GetUpdateNotice once the body has been parsed.
     */
    public interface OnNoticeListener {
        void onSuccess(int code);
    }

    /**
     * Receives the OkHttp error arguments unchanged.
     */
    public interface OnNoticeErrorListener {
        void onError(Call call, Exception e, int id);
    }
}
