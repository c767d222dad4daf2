package com.galvirex.upload.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

public class UpdateService extends Service {

    private final UpdateReceiver updateReceiver = new UpdateReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        // Each action string is the package name with the suffix appended directly and no dot
        // between, so senders must build exactly the same string. The receiver is registered as not
        // exported and behind this app's own signature permission (the flag alone holds only from
        // Android 13), so broadcasts from other apps do not reach it.
        String permission = getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(updateReceiver,
                    new IntentFilter(getPackageName() + "app.update"), permission, null,
                    RECEIVER_NOT_EXPORTED);
            // The same receiver instance is registered once per action.
            registerReceiver(updateReceiver,
                    new IntentFilter(getPackageName() + "app.re_download"), permission, null,
                    RECEIVER_NOT_EXPORTED);
            registerReceiver(updateReceiver,
                    new IntentFilter(getPackageName() + "app.download_cancel"), permission, null,
                    RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver,
                    new IntentFilter(getPackageName() + "app.update"), permission, null);
            registerReceiver(updateReceiver,
                    new IntentFilter(getPackageName() + "app.re_download"), permission, null);
            registerReceiver(updateReceiver,
                    new IntentFilter(getPackageName() + "app.download_cancel"), permission, null);
        }
    }

    /**
     * Binding returns null, so this service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A single unregister call removes the receiver from all three filters registered in
        // onCreate.
        unregisterReceiver(updateReceiver);
    }
}
