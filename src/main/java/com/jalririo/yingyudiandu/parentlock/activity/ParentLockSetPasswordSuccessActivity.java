/*
 * Shows the parent-lock screen that follows setting a password: it states how many days must pass
 * before the password can change, and it can lock the feature at once. onCreate reads the "day"
 * and "isshowlock" extras, wires the title bar and buttons, and registers the activity with the
 * application's parent-lock group so that exit_parentLock can close it along with the others.
 * Tapping tv_locknow checks the login flag, opens a wait dialog and calls setLockStatus, which
 * sends a GET request. Its callbacks close that dialog, switch the multi-state page between error
 * and content, and then record success, ask for a new login, or show the server's message. The
 * dialog field is shared by the click handler, the retry listener and both callbacks.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ParentLockSetPasswordSuccessActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * Injected in onCreate before any request can start, because both callbacks of setLockStatus
     * use it to show the nonetlayout1 error view or restore the content.
     */
    private MultiStatePageManager multiStatePageManager;

    /**
     * Kept so showExitLoginDialog can refuse to open a second dialog while one is showing; each
     * button resets it to null.
     */
    private AlertDialog logindialog = null;
    /**
     * Wait dialog opened before every setLockStatus call, including retries, and closed in both
     * onError and onResponse.
     */
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_lock_set_password_success);
        Intent getintent = getIntent();
        String day = getintent.getStringExtra("day");
        // Defaults to 1 when the extra is absent, so the lock buttons show unless the caller
        // passes 0.
        int isshowlock = getintent.getIntExtra("isshowlock", 1);
        TextView tv_lock_success_tishi = (TextView)findViewById(R.id.tv_lock_success_tishi);
        // With day "30" the hint reads 家长锁密码30天只能修改一次; a missing extra is concatenated as "null".
        tv_lock_success_tishi.setText("家长锁密码"+day+"天只能修改一次");


        ImageView tv_web_off = (ImageView)findViewById(R.id.tv_web_off);
        ImageView iv_web_back = (ImageView)findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = (ImageView)findViewById(R.id.iv_ceping_home_share);
        TextView tv_home_title = (TextView)findViewById(R.id.tv_home_title);

        tv_home_title.setText("家长锁");
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);

        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);

        // Registering here lets exit_parentLock, called from several buttons below, close this
        // screen too.
        MyApplication.getInstance().addActivity_parentLock(this);

        multiStatePageManager = MultiStatePageManager.inject(mContext);
        multiStatePageManager.getConfig()
                .errorView(R.layout.nonetlayout1);


        TextView tv_backnolock = (TextView)findViewById(R.id.tv_backnolock);
        tv_backnolock.setOnClickListener(view -> {
            MyApplication.getInstance().exit_parentLock();
        });

        TextView tv_lock_or_unlock = (TextView)findViewById(R.id.tv_lock_or_unlock);
        TextView tv_locknow = (TextView)findViewById(R.id.tv_locknow);


        // A value of 0 draws the back button filled as the main action and hides both lock views;
        // any other value shows them and uses the hollow style.
        if(isshowlock==0){
            tv_backnolock.setBackground(getResources().getDrawable(R.drawable.background_bg_banyuan_22dp_maincolor));
            tv_backnolock.setTextColor(getResources().getColor(R.color.white_content_bg));

            tv_locknow.setVisibility(View.GONE);
            tv_lock_or_unlock.setVisibility(View.GONE);

        }else {
            tv_backnolock.setBackground(getResources().getDrawable(R.drawable.background_bg_banyuankong_22dp_maincolor));
            tv_backnolock.setTextColor(getResources().getColor(R.color.recite_share_text));

            tv_locknow.setVisibility(View.VISIBLE);
            tv_lock_or_unlock.setVisibility(View.VISIBLE);
        }
        tv_locknow.setOnClickListener(view -> {
            // Only the login flag "999" counts as logged in; any other value opens the login
            // dialog instead of sending the request.
            if(!SharepUtils.isLogin2(mContext).equals("999")){
                showExitLoginDialog(mContext,"请先登录");
            }else {
                dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
                setLockStatus( SharepUtils.getString_info(mContext, "user_parentlock_kind"));
            }
        });
    }

    /**
     * Sends uid, key, pro_kind and status "1" as query parameters; the caller must open the wait
     * dialog first, since both callbacks close it.
     */
    private void setLockStatus( final String pro_kind) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("pro_kind",pro_kind);
        params.put("status","1");

        String urlnow = NetConfig.PARENTLOOK_UPDATELOCKSTATUS;


        // The connect and read timeouts are each 8000 ms, and exceeding either lands in onError.
        OkHttpUtils
                .get()
                .url(urlnow)
                .params(params)
                .build()
                .connTimeOut(8000)   //设置连接超时时间
                .readTimeOut(8000)  //设置读取超时时间
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogWhiteUtils.closeDialog(dialog);

                        multiStatePageManager.error();
                        // Hides the keyboard from the root content view and resets the status bar
                        // to suit the error page.
                        ViewGroup contentLayout = (ViewGroup) ((Activity)mContext).findViewById(android.R.id.content);
                        hideKeyboard(contentLayout);
                        setStatusBar();
                        // Retry opens a fresh wait dialog and repeats the request with the same
                        // pro_kind, so it can be repeated as often as the user taps.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
                            setLockStatus(pro_kind);
                        });

                        // Finishing from the error page restores the content and the main-colour
                        // status bar without sending the request again.
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) ()->{
                            multiStatePageManager.success();
                            ((BaseActivity)mContext).setStatusBar_mainColor();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        DialogWhiteUtils.closeDialog(dialog);
                        // Content is restored before parsing, so a success after an earlier
                        // failure hides the error page.
                        multiStatePageManager.success();
                        ((BaseActivity)mContext).setStatusBar_mainColor();
                        Gson gson = new Gson();
                        MyDataBean mydata = gson.fromJson(response, MyDataBean.class);
                        int code = mydata.getCode();
                        // 2000 means locked: it passes "1" and
                        // "parentlock_password_setlocksuccess" to setString_info, then closes the
                        // whole parent-lock group.
                        if(code==2000){
                            ToastUtil.showShort(getApplicationContext(),"本功能已锁定！");
                            SharepUtils.setString_info(mContext,"1","parentlock_password_setlocksuccess");
                            MyApplication.getInstance().exit_parentLock();
                        }else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext,"检测到账号在其他设备登录，请重新登录");
                        }else {
                            ToastUtil.showShort(getApplicationContext(),mydata.getMsg());
                        }
                    }
                });
    }

    /**
     *  用于显示重新登录对话框
     *
     * @param context
     */
    private void showExitLoginDialog(Context context, String text) {
        // Stops a second login dialog from stacking on top of one already showing.
        if (logindialog != null && logindialog.isShowing())
            return;

        logindialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, text)
                .show();
        // Not cancelable, so the user must choose one of the two buttons.
        logindialog.setCancelable(false);

        // Opens LoginActivityNew with "isfinish" and "is_need_resfresh" both set to "1", then
        // drops the dialog reference.
        logindialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(context, LoginActivityNew.class);
            Bundle b = new Bundle();
            b.putString("isfinish","1");
            b.putString("is_need_resfresh","1");
            intent.putExtras(b);
            context.startActivity(intent);
            logindialog.dismiss();
            logindialog = null;
        });
        // Cancelling also closes every registered parent-lock screen, not just this one.
        logindialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            logindialog.dismiss();
            logindialog = null;
            MyApplication.getInstance().exit_parentLock();
        });
    }

    @Override
    public void onClick(View v) {
        // The close icon exits the whole parent-lock group, back finishes only this activity, and
        // share opens the popup anchored on mainlock_layout.
        switch (v.getId()){
            case R.id.tv_web_off:
                MyApplication.getInstance().exit_parentLock();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                initSharePopupWindow(findViewById(R.id.mainlock_layout));
                break;
        }
    }


}
