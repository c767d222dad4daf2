package com.jalririo.yingyudiandu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

/**
 * 登录、网络与页面状态的判断
 */
public class Util {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Separate from SystemUtil's timer, so the two checks do not affect each other.
     */
    private static long lastClickTime;

    public static boolean isConnect(Context context) {
        return ConnectNet.isNetworkReachable(context);
    }

    /**
     * True when a user is logged in ("999" from SharepUtils.isLogin2). Otherwise the login screen
     * is opened and false is returned.
     */
    public static boolean IsLogin(Context context) {
        if ("999".equals(SharepUtils.isLogin2(context))) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivityNew.class);
        Bundle bundle = new Bundle();
        bundle.putString("isfinish", "1");
        bundle.putString("is_need_resfresh", "1");
        intent.putExtras(bundle);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /** True when the tap is allowed: at least 500 ms have passed since the last allowed tap. */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = time;
            return true;
        }
        return false;
    }

    /**
     * A null activity counts as destroyed.
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
