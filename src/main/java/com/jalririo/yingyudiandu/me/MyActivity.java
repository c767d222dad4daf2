/*
 * Hosts MeFragment in fragment_container and manages notification permission and tab bar refresh
 * around it. On create it sets the status bar colour and, when notifications appear off, offers a
 * one-time dialog that leads to a notification permission request. It then adds the fragment or
 * picks up the restored one. When the activity restarts, it sends "2" to the fragment and asks
 * TabbarUtils for tab bar and app configuration, sending "2" again when the tab bar config result
 * callback runs.
 */
package com.jalririo.yingyudiandu.me;

import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.FragmentToActivity;
import com.jalririo.yingyudiandu.utils.TabbarUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.List;

public class MyActivity extends BaseActivity implements FragmentToActivity {
    /**
     * Set in onCreate on both the fresh and restored paths, but it may still be null if no
     * MeFragment is found in the container, hence the null checks before use.
     */
    private MeFragment meFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        MyApplication.getInstance().addActivity_ziyuanbao(this);
        setStatusBar();

        //判断是否开启通知
        if (!notificationIsOpen() && !SharepUtils.getBoolean(mContext,"me_notification_authority",false)){
            // The flag is saved before the dialog shows, so the dialog appears at most once for
            // this stored preference, whichever button the user presses.
            SharepUtils.setBoolean(getApplicationContext(),"me_notification_authority",true);
            show_notification_dialog();
        }

        // On a fresh start the fragment is created and added; after recreation the framework
        // restores the existing fragment, so it is looked up instead of adding a second copy.
        if (savedInstanceState == null) {
            meFragment = new MeFragment();
            // 将 fragment 添加到布局中
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, meFragment);
            transaction.commit();
        } else {
            meFragment = (MeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }


    private void show_notification_dialog() {
        AlertDialog dialog_notification = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
               .setText(R.id.buyactivity_cancel,"取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "请点击【去设置】，打开通知权限，才能正常使用")
                .show();

        dialog_notification.setOnClickListener(R.id.buyactivity_sure, v -> {
            //申请通知权限
            dialog_notification.dismiss();
            checkPermission_notification();
        });
        dialog_notification.setOnClickListener(R.id.buyactivity_cancel, v -> {
            ToastUtil.showShort(getApplicationContext(), "获取通知栏权限失败");
            dialog_notification.dismiss();
        });
    }

    //检查权限:通知
    public void checkPermission_notification() {
        String[] PERMISSION_notification = {
                "android.permission.NOTIFICATION_SERVICE"
        };
        XXPermissions.with(MyActivity.this).permission(PERMISSION_notification)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the permission was denied permanently, so the two
                        // toasts distinguish a permanent refusal from a one-time one.
                        if (never) {
                            ToastUtil.showShort(getApplicationContext(), "永久拒绝通知栏权限");
                        } else {
                            ToastUtil.showShort(getApplicationContext(), "获取通知栏权限失败");
                        }
                    }
                });
    }

    private boolean notificationIsOpen() {
        boolean isOpen;
        // Android版本当前是否开启以及通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isOpen = NotificationManagerCompat.from(mContext).getImportance() != NotificationManager.IMPORTANCE_NONE;
        } else {
            isOpen = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        }
        return isOpen;
    }




    @Override
    public void setStatusBar() {
        // setStatusBarColor exists from API 21, but this check only runs it from API 23 (M) up, so
        // lower versions keep the theme's status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_FFC601));
        }
    }

    @Override
    public void FSendMessageValue(String strValue) {
        //接收Fragment发送过来的数据
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // isAdded guards against sending a message to a fragment that is not attached to this
        // activity.
        if (meFragment != null && meFragment.isAdded()) {
            meFragment.ASendMessageValue("2");//向Me发送消息
            getTabbarStatus();
        }
    }

    //tabbar状态
    private void getTabbarStatus() {
        // getLocalClassName identifies this activity to TabbarUtils, and the result callback
        // resends "2" to the fragment under the same attachment check.
        TabbarUtils.getTabbarConfig(MyActivity.this, getLocalClassName(),
                str -> {
                    if (meFragment != null && meFragment.isAdded()) {
                        meFragment.ASendMessageValue("2");
                    }
                },
                (call, e, id) -> {

                });
        TabbarUtils.getAppConfInfo(MyActivity.this,  getLocalClassName(), str -> {

                },
                (call, e, id) -> {

                });
    }
}
