/*
 * Wraps a dynamically registered broadcast receiver that forwards screen-on, screen-off and
 * user-present (unlock) system broadcasts to a ScreenStateListener. register stores the listener
 * and registers the receiver on the given context. unregister removes the receiver and clears both
 * references, so register must come first on the same instance.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Broadcast and State of Screen
 */

public class DeviceScreenListener {

    private Context mContext;
    private ScreenBroadcastReceiver mScreenBroadcastReceiver;
    private ScreenStateListener mScreenStateListener;

    public DeviceScreenListener(Context mContext)
    {
        this.mContext = mContext;
        mScreenBroadcastReceiver = new ScreenBroadcastReceiver();
    }

    /**
     * screen state callback
     */
    public interface ScreenStateListener
    {
        void onScreenOn();
        void onScreenOff();
        void onUserPresent();
    }

    /**
     * Screen status broadcast
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver
    {
        private String action = null;
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Actions other than the three in the filter are ignored.
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action))
            { // Screen On
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action))
            { // Screen Off
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action))
            { // Unlock Screen
                mScreenStateListener.onUserPresent();
            }
        }
    }

    /**
     * Register the broadcast of the screen
     */
    public void register(ScreenStateListener listener)
    {
        // The listener is stored before the receiver is registered because onReceive calls it
        // without a null check.
        mScreenStateListener = listener;
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
        // From API 26 the overload taking flags is used with RECEIVER_EXPORTED; older versions use
        // the two-argument call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.registerReceiver(mScreenBroadcastReceiver, screenStateFilter,Context.RECEIVER_EXPORTED);
        }else {
            mContext.registerReceiver(mScreenBroadcastReceiver, screenStateFilter);
        }
    }

    public void unregister()
    {
        mContext.unregisterReceiver(mScreenBroadcastReceiver);
        // Drops both references so the context no longer reaches the listener through this object.
        mScreenBroadcastReceiver = null;
        mScreenStateListener = null;
    }

}
