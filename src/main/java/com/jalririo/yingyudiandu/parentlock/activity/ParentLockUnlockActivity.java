/*
 * Shows the parent-lock screen, which either sets a new six-digit password or checks an entered
 * password to lock or unlock a module, chosen by the "from" extra. The password field enables the
 * confirm button only at exactly six characters. The confirm handler then branches on from: mode 0
 * posts the password and lock token through setPassword, while modes 2 and 3 compare it with the
 * locally stored password and call setLockStatus with "0" or "1". Wrong entries raise a per-user
 * error count in shared preferences, and from the fifth error on, input is blocked for five
 * minutes. Both network calls share the wait dialog and the multi-state error page, and code 2099
 * opens a re-login dialog.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.parentlock.api.bean.UserLockPasswordBean;
import com.jalririo.yingyudiandu.parentlock.widget.PasswordInputView;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ParentLockUnlockActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * Mode selector read from the intent: 0 and 1 show the set-password prompt, 2 shows the unlock
     * prompt and 3 the lock prompt; it stays 0 when the extra is absent.
     */
    private int from = 0;
    /**
     * Token passed to the server as "stoken" when a new password is submitted in mode 0.
     */
    private String locktoken;
    /**
     * Defaults to 1 and is only forwarded to ParentLockSetPasswordSuccessActivity after a password
     * is accepted.
     */
    private int isshowlock = 1;
    private PasswordInputView view_password;
    private TextView bt_define;
    /**
     * Holds the text read from the password field on the latest confirm click.
     */
    private String password;
    private MultiStatePageManager multiStatePageManager;
    /**
     * Wait dialog opened before each request and closed in both its success and error callbacks; a
     * retry replaces it with a new one.
     */
    private Dialog dialog;
    /**
     * Kept so showExitLoginDialog can detect a dialog already on screen and not stack a second;
     * reset to null whenever it is dismissed.
     */
    private AlertDialog logindialog = null;
    /**
     * Set only in modes 0 and 1 by initView and cleared once the server accepts a new password;
     * while true, back and close ask for confirmation first.
     */
    private boolean showbackalert = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_lock_unlock);
        // Registers the activity through addActivity_parentLock; the success, cancel and close
        // paths below leave through exit_parentLock.
        MyApplication.getInstance().addActivity_parentLock(this);
        Bundle extras = getIntent().getExtras();
        // Each extra is read only when present, so the field defaults above apply to any missing
        // key.
        if (extras != null && extras.containsKey("from")){
            from = extras.getInt("from");
        }
        if (extras != null && extras.containsKey("locktoken")){
            locktoken = extras.getString("locktoken");
        }
        if (extras != null && extras.containsKey("isshowlock")){
            isshowlock = extras.getInt("isshowlock");
        }
        ImageView iv_ceping_home_delete = (ImageView) findViewById(R.id.tv_web_off);
        ImageView iv_ceping_home_back = (ImageView) findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = (ImageView) findViewById(R.id.iv_ceping_home_share);
        TextView title_1 = (TextView) findViewById(R.id.tv_home_title);
        title_1.setText("家长锁");
        iv_ceping_home_delete.setVisibility(View.VISIBLE);
        iv_ceping_home_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        iv_ceping_home_delete.setOnClickListener(this);
        iv_ceping_home_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);

        // initView must run before setListener, because setListener uses view_password and
        // bt_define, which are only assigned in initView.
        initView();
        setListener();
    }

    /**
     * Sends the lock state for the module kind pro_kind as a GET request with uid and key; status
     * "0" reports an unlock and "1" a lock, as the success toasts show.
     */
    private void setLockStatus(String pro_kind,String status) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("pro_kind", pro_kind);
        map.put("status", status);
        String httpUrl = NetConfig.PARENTLOOK_UPDATELOCKSTATUS;
        // Connect and read timeouts are both 8000 ms; a timeout reaches onError like any other
        // failure.
        OkHttpUtils.get().url(httpUrl).params(map).build().connTimeOut(8000).readTimeOut(8000).execute(new com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                DialogWhiteUtils.closeDialog(dialog);
                // Replaces the content with the no-network layout; the retry listener reopens the
                // wait dialog and repeats the call with the same pro_kind and status.
                multiStatePageManager.error();
                ViewGroup contentView = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
                // Hides the soft keyboard before the error page so it does not cover the retry
                // view.
                hideKeyboard(contentView);
                setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) ()->{
                    dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
                    setLockStatus(pro_kind,status);
                });
                // Finishing from the error page just restores the normal content and main
                // status-bar colour without retrying.
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) ()->{
                    multiStatePageManager.success();
                    ((BaseActivity) mContext).setStatusBar_mainColor();
                });
            }

            @Override
            public void onResponse(String response, int id) {
                DialogWhiteUtils.closeDialog(dialog);
                multiStatePageManager.success();
                ((BaseActivity) mContext).setStatusBar_mainColor();

                // Response codes follow the same scheme as setPassword: 2000 is success, 2099
                // means the account logged in on another device, and anything else shows the
                // server message.
                MyDataBean myDataBean = new Gson().fromJson(response, MyDataBean.class);
                switch (myDataBean.getCode()){
                    case 2000:
                        if ("0".equals(status)){
                            ToastUtil.showShort(getApplicationContext(),"解锁成功！");
                        }else {
                            ToastUtil.showShort(getApplicationContext(),"本功能已锁定！");
                        }
                        // Stores the new status string ("0" or "1") under the fixed key
                        // "parentlock_password_setlocksuccess", then leaves the parent-lock flow.
                        SharepUtils.setString_info(mContext, status+"", "parentlock_password_setlocksuccess");
                        MyApplication.getInstance().exit_parentLock();
                        break;
                    case 2099:
                        HttpUtils.AgainLogin2();
                        showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录");
                        break;
                    default:
                        ToastUtil.showShort(getApplicationContext(),myDataBean.getMsg());
                        break;
                }
            }

        });
    }

    /**
     * Shows a non-cancelable prompt with a login and a cancel button; it returns at once if
     * logindialog is already showing.
     */
    private void showExitLoginDialog(Context context, String msg) {
        if (null != logindialog && logindialog.isShowing()) {
            return;
        }
        logindialog = new AlertDialog.Builder(context).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, msg)
                .show();
        logindialog.setCancelable(false);
        logindialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            // Opens LoginActivityNew with isfinish and is_need_resfresh both set to "1", and this
            // activity is not closed here.
            Intent intent = new Intent(context, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            context.startActivity(intent);
            logindialog.dismiss();
            logindialog = null;
        });
        logindialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            logindialog.dismiss();
            logindialog = null;
            // Cancelling the login prompt leaves the whole parent-lock flow instead of returning
            // to the password entry.
            MyApplication.getInstance().exit_parentLock();
        });
    }

    /**
     * Posts step "2" of password setup with the lock token as stoken and the six digits as
     * lockword.
     */
    private void setPassword(String password, String stoken) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("step", "2");
        map.put("stoken", stoken);
        map.put("lockword", password);
        String httpUrl = NetConfig.PARENTLOOK_UPLOADUSERLOCK;
        OkHttpUtils.post().url(httpUrl).params(map).build().connTimeOut(8000).readTimeOut(8000).execute(new com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogWhiteUtils.closeDialog(dialog);
                multiStatePageManager.error();
                ((BaseActivity) mContext).setStatusBar();
                // Retry rebuilds the wait dialog and calls setPassword again with the same
                // password and token captured by this callback.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) ()->{
                    dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
                    setPassword(password,stoken);
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) ()->{
                    multiStatePageManager.success();
                    ((BaseActivity) mContext).setStatusBar_mainColor();
                });
            }

            @Override
            public void onResponse(String response, int id) {
                DialogWhiteUtils.closeDialog(dialog);
                multiStatePageManager.success();
                ((BaseActivity) mContext).setStatusBar_mainColor();

                UserLockPasswordBean userLockPasswordBean = new Gson().fromJson(response, UserLockPasswordBean.class);
                switch (userLockPasswordBean.getCode()){
                    case 2000:
                        // Cleared first so leaving this screen no longer triggers the exit
                        // warning.
                        showbackalert = false;
                        // Saves the password under "parentlock_password" plus the user id; modes 2
                        // and 3 compare entered digits against this exact key.
                        SharepUtils.setString_info(mContext, password, "parentlock_password"+SharepUtils.getUserUSER_ID(mContext));
                        Intent intent = new Intent(ParentLockUnlockActivity.this,ParentLockSetPasswordSuccessActivity.class);
                        // The day count is turned into a string by appending "", so the next
                        // screen receives a String extra.
                        intent.putExtra("day",userLockPasswordBean.getDataBean().getDays() + "");
                        intent.putExtra("isshowlock",isshowlock);
                        startActivity(intent);
                        finish();
                        break;
                    case 2099:
                        HttpUtils.AgainLogin2();
                        showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录");
                        break;
                    default:
                        ToastUtil.showShort(getApplicationContext(),userLockPasswordBean.getMsg());
                        break;
                }
            }
        });
    }

    /**
     * Warns that leaving before a password is set blocks setting one again for a number of days
     * read from "parentlock_limit_day", and asks the user to confirm.
     */
    private void AlertMSG() {
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(this).create();
        if (!isFinishing()) {
            builder.show(); //show()方法必须在setContentView()之前
        }
        // 获取对话框的窗口对象以修改对话框的布局
        Window dialogWindow = builder.getWindow();
        // The layout is placed on the dialog window itself, so the buttons are found through
        // builder.getWindow() instead of a dialog view.
        dialogWindow.setContentView(R.layout.dialog_ai_diandu);
        builder.getWindow().setBackgroundDrawable(new BitmapDrawable());//消除边框
        TextView buyactivity_sure = (TextView) builder.getWindow().findViewById(R.id.buyactivity_sure);
        TextView buyactivity_sure_aler_tv1 = (TextView) builder.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView buyactivity_cancel = (TextView) builder.getWindow().findViewById(R.id.buyactivity_cancel);
        buyactivity_sure_aler_tv1.setText("密码还未设置成功，退出后需要" + SharepUtils.getString_info(mContext, "parentlock_limit_day") + "天后才能再次设置。确定要退出吗？");
        buyactivity_cancel.setText("取消");
        buyactivity_sure.setText("确认退出");
        // Not cancelable, so only one of the two buttons can close the prompt.
        builder.setCancelable(false);

        // Cancel only closes the prompt and keeps the user on the password screen.
        builder.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(view -> builder.dismiss());

        // Confirming exits the whole parent-lock flow, not just this activity.
        builder.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(view -> {
            builder.dismiss();
            MyApplication.getInstance().exit_parentLock();
        });
    }

    /**
     * The system back key follows the same rule as the back icon: warn while showbackalert is
     * true, otherwise close normally.
     */
    @Override
    public void onBackPressed() {
        if (showbackalert) {
            AlertMSG();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets the icon, prompt texts and change-password link according to from; values other than 0
     * to 3 leave the layout's defaults and keep showbackalert false.
     */
    private void initView() {
        ImageView iv_lock_tubiao = (ImageView) findViewById(R.id.iv_lock_tubiao);
        TextView tv_lock_tishi = (TextView) findViewById(R.id.tv_lock_tishi);
        TextView tv_tv_lock_tishi2 = (TextView) findViewById(R.id.tv_tv_lock_tishi2);

        TextView tv_change_password = (TextView) findViewById(R.id.change_password);
        // Opens ParentLockMainActivity with from 1 and keeps this screen on the back stack.
        tv_change_password.setOnClickListener( v-> {
            Bundle bundle = new Bundle();
            bundle.putInt("from",1);
            Intent intent = new Intent(ParentLockUnlockActivity.this, ParentLockMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        view_password = (PasswordInputView) findViewById(R.id.view_password);
        bt_define = (TextView) findViewById(R.id.bt_define);

        // The multi-state manager is attached here with nonetlayout1 as its error view, before
        // either request can call error() on it.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);

        switch (from) {
            case 0:
            case 1:
                iv_lock_tubiao.setImageResource(R.drawable.icon_parents_jiazhangsuo);
                showbackalert = true;
                tv_lock_tishi.setText("系统识别您为家长");
                tv_tv_lock_tishi2.setText("请设置6位数字的家长锁密码");
                tv_tv_lock_tishi2.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the link's space in the layout while a new password is being
                // set.
                tv_change_password.setVisibility(View.INVISIBLE);
                break;
            case 2:
                iv_lock_tubiao.setImageResource(R.drawable.locked_icon_untiejiazhangsuo);
                tv_lock_tishi.setText("输入家长锁密码将解锁此模块功能");
                tv_tv_lock_tishi2.setVisibility(View.GONE);
                tv_change_password.setVisibility(View.VISIBLE);
                break;
            case 3:
                iv_lock_tubiao.setImageResource(R.drawable.unlocking_icon_lockjiazhangsuo);
                tv_lock_tishi.setText("输入家长锁密码将锁定此模块功能");
                tv_tv_lock_tishi2.setVisibility(View.GONE);
                tv_change_password.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setListener() {
        // Only afterTextChanged matters; the other two callbacks are empty because the button
        // state depends on the final text alone.
        view_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters enables the button and hides the keyboard; for example,
                // typing the sixth digit enables it and deleting one disables it again.
                if (s.toString().length() == 6) {
                    bt_define.setEnabled(true);
                    bt_define.setTextColor(getResources().getColor(R.color.white_content_bg));
                    bt_define.setBackground(ContextCompat.getDrawable(mContext,R.drawable.background_bg_banyuan_22dp_maincolor));
                    ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                    hideKeyboard(contentView);
                } else {
                    bt_define.setEnabled(false);
                    bt_define.setTextColor(getResources().getColor(R.color.white));
                    bt_define.setBackground(ContextCompat.getDrawable(mContext,R.drawable.background_bg_banyuan_22dp_btn_me));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // The click checks login, length, lockout and then the mode, in that order, before any
        // request is made.
        bt_define.setOnClickListener(v -> {
            // Proceeds only when SystemUtil.isFastClick returns true; otherwise the tap is
            // dropped.
            if (!SystemUtil.isFastClick()){
                return;
            }
            password = view_password.getText().toString();
            // Any login state other than "999" counts as logged out and opens the login prompt.
            if (!SharepUtils.isLogin2(mContext).equals("999")){
                showExitLoginDialog(mContext,"请先登录");
                return;
            }
            // Guards against short input even though the button is normally enabled only at six
            // characters.
            if (password == null || password.isEmpty() || password.length() < 6) {
                return;
            }
            // Mode 0 submits to the server; modes 2 and 3 are verified locally against the stored
            // password first.
            if (from == 0) {
                dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
                setPassword(password, locktoken);
            } else if (from == 1) {
            } else {
                // A missing or empty stored count is treated as "0" so the parseInt calls below
                // get a number.
                String string_info = SharepUtils.getString_info(mContext, "parentlock_password_errorcount"+SharepUtils.getUserUSER_ID(mContext));
                if (!StringUtils.isNotEmpty(string_info)) {
                    string_info = "0";
                }
                // Five or more errors start the lockout: with no stored time, the current time is
                // saved and the click is refused; once more than 300000 ms (five minutes) have
                // passed, both values are reset and checking continues. Example: saved at t, a
                // click at t+200000 is refused, one at t+300001 goes through.
                if (Integer.parseInt(string_info) >= 5) {
                    String string_info1 = SharepUtils.getString_info(mContext, "parentlock_password_errortime"+SharepUtils.getUserUSER_ID(mContext));
                    if (StringUtils.isNotEmpty(string_info1)) {
                        long l = Long.parseLong(string_info1);
                        long time = System.currentTimeMillis();
                        if (time - l > 300000) {
                            //过去5分钟 可以重新开始验证
                            SharepUtils.setString_info(mContext, "0", "parentlock_password_errorcount"+SharepUtils.getUserUSER_ID(mContext));
                            SharepUtils.setString_info(mContext, "", "parentlock_password_errortime"+SharepUtils.getUserUSER_ID(mContext));
                        } else {
                            ToastUtil.showShort(getApplicationContext(), "错误次数太多了，请稍后再试~");
                            if (!StringUtils.isNotEmpty(string_info1)) {
                                SharepUtils.setString_info(mContext, System.currentTimeMillis() + "", "parentlock_password_errortime"+SharepUtils.getUserUSER_ID(mContext));
                            }
                            return;
                        }
                    } else {
                        ToastUtil.showShort(getApplicationContext(), "错误次数太多了，请稍后再试~");
                        if (!StringUtils.isNotEmpty(string_info1)) {
                            SharepUtils.setString_info(mContext, System.currentTimeMillis() + "", "parentlock_password_errortime"+SharepUtils.getUserUSER_ID(mContext));
                        }
                        return;
                    }
                }

                // Compares against the password saved by setPassword for this user id; a match
                // sends the module kind from "user_parentlock_kind" to the server.
                if (password.equals(SharepUtils.getString_info(mContext, "parentlock_password"+SharepUtils.getUserUSER_ID(mContext)))){
                    if (from == 2) {
                        dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
                        setLockStatus(SharepUtils.getString_info(mContext, "user_parentlock_kind"), "0");
                    } else if (from == 3) {
                        dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
                        setLockStatus(SharepUtils.getString_info(mContext, "user_parentlock_kind"), "1");
                    }
                }else {
                    ToastUtil.showShort(getApplicationContext(),"密码错误，请重新输入！");
                    // Increments the stored count as a string, for example "2" becomes "3"; the
                    // fifth wrong entry makes the next click start the lockout.
                    SharepUtils.setString_info(mContext, (Integer.parseInt(string_info) + 1) + "", "parentlock_password_errorcount"+SharepUtils.getUserUSER_ID(mContext));
                }
            }
        });
    }

    /**
     * The close and back icons in the title bar both honour showbackalert, but close leaves the
     * whole flow, while back only finishes this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_web_off:
                if (showbackalert) {
                    AlertMSG();
                } else {
                    MyApplication.getInstance().exit_parentLock();
                }
                break;
            case R.id.iv_web_back :
                if (showbackalert) {
                    AlertMSG();
                }else {
                    finish();
                }
                break;
            case R.id.iv_ceping_home_share:
                //分享功能
                View view = findViewById(R.id.mainlock_layout);
                initSharePopupWindow(view);
                break;
        }
    }
}
