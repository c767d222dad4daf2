/*
 * Runs the parent-lock network calls for a product kind and sends the user to the matching screen.
 * getLockStatus asks the server for the lock status and reports it through GetStatus. Unless only
 * the status was wanted, it then chains into getParentLockInfo, which calls getUserLock and opens
 * the setup or unlock Activity based on the reply. Each public path first checks the login state
 * from SharepUtils and, when that check fails, shows a single login dialog held in a static field.
 * Both requests drive the given MultiStatePageManager and cast the Context to BaseActivity.
 */
package com.jalririo.yingyudiandu.parentlock.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockMainActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockUnlockActivity;
import com.jalririo.yingyudiandu.parentlock.api.bean.UserLockStatusBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class GetUserLock {
    /**
     * Shared by every call so that at most one login prompt is shown; set back to null when either
     * button closes it.
     */
    private static AlertDialog dialog;

    /**
     * 获取用户锁屏信息
     */
    public static void getUserLock(String pro_kind, Context context, MultiStatePageManager multiStatePageManager, UserLock userLock) {
        // Only the value "999" passes this check; anything else stops here before any request is
        // sent.
        String login = SharepUtils.isLogin2(context);
        if (!login.equals("999")) {
            showExitLoginDialog(context, "请先登录");
            return;
        }
        // The credentials are read from SharepUtils on each call, so a re-login between calls is
        // picked up.
        Map<String, String> maps = new HashMap<>();
        maps.put("uid", SharepUtils.getUserUSER_ID(context));
        maps.put("key", SharepUtils.getUserUSER_KEY(context));
        maps.put("pro_kind", pro_kind);
        String url= NetConfig. PARENTLOOK_GETUSERLOCKSTATUS;
        // Connect and read timeouts are both 8000 ms; a timeout ends up in onError.
        OkHttpUtils.get()
                .url(url)
                .params(maps)
                .build().connTimeOut(8000).readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        // These casts require the Context to be an Activity that extends
                        // BaseActivity; any other Context throws ClassCastException.
                        ViewGroup vg = (ViewGroup) (((Activity) context).findViewById(android.R.id.content));
                        ((BaseActivity) context).hideKeyboard(vg);
                        ((BaseActivity) context).setStatusBar();
                        // The cast selects the retry overload of setListener. A retry repeats this
                        // request with the same arguments, so the error page can be retried until
                        // the request succeeds.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getUserLock(pro_kind, context, multiStatePageManager, userLock));
                        // Finishing from the error page only restores the content state and the
                        // main-colour status bar; it does not retry.
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            multiStatePageManager.success();
                            ((BaseActivity) context).setStatusBar_mainColor();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The page leaves the error state on any reply, before the code is
                        // checked, so server-side failures show only as a dialog or a toast.
                        multiStatePageManager.success();
                        ((BaseActivity) context).setStatusBar_mainColor();
                        Gson gson = new Gson();
                        UserLockStatusBean userLockStatusBean = gson.fromJson(response, UserLockStatusBean.class);
                        int code = userLockStatusBean.getCode();
                        // Code 2099 runs HttpUtils.AgainLogin2 and then shows the re-login prompt;
                        // the UserLock callback is not called.
                        if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(context, "检测到账号在其他设备登录，请重新登录");
                        } else if (code == 2000) {
                            // On code 2000, limit_days is cached under "parentlock_limit_day"
                            // before the callback runs. The raw JSON string is passed on rather
                            // than the parsed bean, so the receiver parses it again.
                            String limit_days = userLockStatusBean.getDataBean().getLimit_days();
                            SharepUtils.setString_info(context, limit_days, "parentlock_limit_day");
                            userLock.getUserLock(response);
                        } else {
                            // Any other code shows the server's msg, and the callback is not
                            // called.
                            Toast.makeText(context.getApplicationContext(), userLockStatusBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * 提示去登录的弹窗
     */
    private static void showExitLoginDialog(Context context, String msg) {
        // Returns early while a prompt is visible, so a second failure does not stack dialogs and
        // the first message stays on screen.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, msg)
                .show();
        // The dialog cannot be cancelled, so only the two buttons close it and clear the field.
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(context, LoginActivityNew.class);
            Bundle bundle=new Bundle();
            // Both extras are sent as the string "1", not as booleans.
            bundle.putString("isfinish","1");
            bundle.putString("is_need_resfresh","1");
            intent.putExtras(bundle);
            context.startActivity(intent);
            dialog.dismiss();
            dialog = null;
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
            dialog = null;
        });

    }

    /**
     * 获取开启状态
     * onlyGetStatus 是仅获取状态，不跳转
     */
    public static void getLockStatus(boolean onlyGetStatus, String pro_kind, Context context, MultiStatePageManager multiStatePageManager, GetStatus getStatus) {

        // When the user is not logged in, GetStatus gets 999 in both modes, but the dialog appears
        // only when a jump was asked for, so a silent status check never prompts.
        String login = SharepUtils.isLogin2(context);
        if (!login.equals("999")) {
            if (!onlyGetStatus) {
                showExitLoginDialog(context, "请先登录");
            }
            getStatus.getStatus(999);
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("uid", SharepUtils.getUserUSER_ID(context));
        maps.put("key", SharepUtils.getUserUSER_KEY(context));
        maps.put("pro_kind", pro_kind);
        String url= NetConfig. PARENTLOOK_GETLOCKSTATUS;
        OkHttpUtils.get()
                .url(url)
                .params(maps)
                .build().connTimeOut(8000).readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure reports 1 to GetStatus, unlike the 999 used on the
                        // other failure paths, and then shows the error page.
                        getStatus.getStatus(1);
                        multiStatePageManager.error();
                        ViewGroup vg = (ViewGroup) (((Activity) context).findViewById(android.R.id.content));
                        ((BaseActivity) context).hideKeyboard(vg);
                        ((BaseActivity) context).setStatusBar();
                        // Retry keeps the same onlyGetStatus value, so a silent check stays silent
                        // when it is repeated.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getLockStatus(onlyGetStatus, pro_kind, context, multiStatePageManager, getStatus));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            multiStatePageManager.success();
                            ((BaseActivity) context).setStatusBar_mainColor();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        ((BaseActivity) context).setStatusBar_mainColor();
                        Gson gson = new Gson();
                        MyDataBean myDataBean = gson.fromJson(response, MyDataBean.class);
                        int code = myDataBean.getCode();
                        if (code == 2000) {
                            // data holds the status as an integer. It is reported first and then,
                            // when a jump was asked for, getParentLockInfo makes a second request
                            // to choose the screen. Example: code 2000 with data 1 and
                            // onlyGetStatus false calls getStatus(1) and then
                            // getParentLockInfo(..., 1).
                            int status = myDataBean.getData();
                            getStatus.getStatus(status);
                            if (!onlyGetStatus)
                                getParentLockInfo(pro_kind, context, multiStatePageManager, status);

                        } else if (code == 2099) {
                            // The caller learns of the forced logout through 999 even in silent
                            // mode; only the dialog is skipped.
                            getStatus.getStatus(999);
                            HttpUtils.AgainLogin2();
                            if (!onlyGetStatus)
                                showExitLoginDialog(context, "检测到账号在其他设备登录，请重新登录");
                        } else {
                            getStatus.getStatus(999);
                            Toast.makeText(context.getApplicationContext(), myDataBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 获取家长锁信息
     */
    public static void getParentLockInfo(String pro_kind, Context context, MultiStatePageManager multiStatePageManager, int status) {
        // This lambda runs only after getUserLock gets code 2000; every other outcome of that
        // request never reaches it.
        getUserLock(pro_kind, context, multiStatePageManager, response -> {
            Gson gson = new Gson();
            UserLockStatusBean userLockStatusBean = gson.fromJson(response, UserLockStatusBean.class);
            String lock_word = userLockStatusBean.getDataBean().getLock_word();
            String lastday = userLockStatusBean.getDataBean().getLastday();

            Intent intent = null;
            Bundle bundle = new Bundle();
            // An empty lock_word or "0" opens the setup screen with from 0. lastday must be a
            // whole-number string, because Integer.parseInt throws NumberFormatException on
            // anything else.
            if (!StringUtils.isNotEmpty(lock_word) || "0".equals(lock_word)) {
                //去设置页面
                intent = new Intent(context, ParentLockMainActivity.class);
                bundle.putInt("from", 0);
                bundle.putString("pro_kind", pro_kind);
                bundle.putInt("lastday", Integer.parseInt(lastday));
            } else {
                // The password is cached under a key that ends with the user id, so each account
                // on the device keeps its own entry.
                SharepUtils.setString_info(context, lock_word, "parentlock_password" + SharepUtils.getUserUSER_ID(context));
                // status is the value getLockStatus received. Example: lock_word "1234" with
                // status 0 opens ParentLockUnlockActivity with from 3, and status 1 gives from 2.
                if (status == 0) {
                    intent = new Intent(context, ParentLockUnlockActivity.class);
                    bundle.putInt("from", 3);
                } else if (status == 1) {
                    intent = new Intent(context, ParentLockUnlockActivity.class);
                    bundle.putInt("from", 2);
                }
            }
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }


    /**
     * Receives the server status on success, 999 when the user is not logged in or the server
     * returns another code, and 1 on a network error.
     */
    public interface GetStatus {
        void getStatus(int status);
    }

    /**
     * Receives the raw JSON of a getUserLock reply whose code was 2000.
     */
    public interface UserLock {
        void getUserLock(String response);
    }
}
