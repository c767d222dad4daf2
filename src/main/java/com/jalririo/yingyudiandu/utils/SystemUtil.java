/*
 * Debounces taps through three separate gates, each a static timestamp of its last allowed tap. It
 * also reads app and device facts: version code and name, the manifest channel, OS release, model,
 * brand, tablet size class, and whether a package is installed. The gates share no timestamps, so
 * a tap that passes one does not hold back the others.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.jalririo.yingyudiandu.base.MyApplication;

/**
 * 系统、版本信息与防连点
 */
public class SystemUtil {

    /**
     * Minimum gap in ms for both isFastClick overloads.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starts at 0, so the first tap after launch passes.
     */
    private static long lastClickTime;
    private static long lastClickTimeForInterval;
    private static int lastClickId;
    private static long lastIdClickTime;

    /** True when the tap is allowed: at least 500 ms have passed since the last allowed tap. */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Example: after a tap allowed at 1000 ms, a tap at 1300 is refused and does not reset the
        // clock, so a tap at 1500 passes.
        if (time - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = time;
            return true;
        }
        return false;
    }

    /** Same as isFastClick(), but a tap on another id is always allowed. */
    public static boolean isFastClick(int id) {
        long time = System.currentTimeMillis();
        // A new id resets the timer to itself, so tapping A, then B, then A again within 500 ms
        // lets all three through.
        if (id != lastClickId || time - lastIdClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickId = id;
            lastIdClickTime = time;
            return true;
        }
        return false;
    }

    /** True when the tap is allowed: at least interval ms have passed since the last allowed tap. */
    public static boolean isFastClickTime(long interval) {
        long time = System.currentTimeMillis();
        // This timestamp is separate from the isFastClick ones, and each call passes its own
        // interval, e.g. 1000 for a one-second gate.
        if (time - lastClickTimeForInterval >= interval) {
            lastClickTimeForInterval = time;
            return true;
        }
        return false;
    }

    /** versionCode of this app. */
    public static int getAppCodeVersion() {
        try {
            Context context = MyApplication.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 means the lookup of the app's own package failed.
            return 0;
        }
    }

    /** versionName of this app. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The channel from the manifest meta-data UMENG_CHANNEL, "" when there is none. */
    public static String getAppChannelVersion() {
        try {
            Context context = MyApplication.getContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; a missing key also gives "".
            if (info.metaData != null) {
                return info.metaData.getString("UMENG_CHANNEL", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; both LARGE and XLARGE count as a tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            // NameNotFoundException means the package is not installed or is not visible to this
            // app.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
