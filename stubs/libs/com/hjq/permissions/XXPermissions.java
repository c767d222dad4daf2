// Stand-in for XXPermissions (com.hjq.permissions): checks go through ContextCompat; missing
// permissions are requested from the Activity through a headless fragment that receives the result.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) permission(group);
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = denied(context, permissions);
        if (denied.isEmpty() || !(context instanceof Activity)) {
            report(permissions, denied, callback, (Activity) null);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        ((Activity) context).getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    /** Opens the system settings page of this app, where the user can grant what was refused. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        // The permissions argument is ignored and the app details page always opens; XXPermissions
        // opens a dedicated settings page for special permissions such as the overlay or all-files
        // access ones.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        return denied;
    }

    private static void report(List<String> all, List<String> denied, OnPermissionCallback callback, Activity activity) {
        List<String> granted = new ArrayList<>(all);
        granted.removeAll(denied);
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) {
            // Here never ends up true only when every denied permission gets no rationale from the
            // Activity, and it is false when no Activity is given; XXPermissions sets it when any
            // denied permission is permanently denied.
            boolean never = activity != null;
            for (String p : denied) {
                if (activity != null && activity.shouldShowRequestPermissionRationale(p)) never = false;
            }
            callback.onDenied(denied, never);
        }
    }

    /** Asks for the permissions once it is attached, reports the answer, then removes itself. */
    @SuppressWarnings("deprecation")
    public static final class RequestFragment extends Fragment {
        List<String> permissions;
        OnPermissionCallback callback;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (permissions != null) requestPermissions(permissions.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null && activity != null) report(permissions, denied(activity, permissions), callback, activity);
        }
    }
}
