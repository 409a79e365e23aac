/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), which no registry here serves.
 * It asks Android for the permissions through a headless fragment-free request and reports the
 * outcome to the callback, as the library does.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private static int sNextCode = 0x4000;
    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        final String[] asked = mPermissions.toArray(new String[0]);
        if (missing(asked).isEmpty()) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        final int code = sNextCode++;
        // The answer arrives in the activity's onRequestPermissionsResult; it is read back when the
        // activity resumes after the system dialog.
        mActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity a) {
                if (a != mActivity) return;
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                List<String> denied = missing(asked);
                List<String> granted = new ArrayList<>(mPermissions);
                granted.removeAll(denied);
                if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
                if (!denied.isEmpty()) {
                    boolean never = true;
                    for (String p : denied) never &= !a.shouldShowRequestPermissionRationale(p);
                    callback.onDenied(denied, never);
                }
            }
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        mActivity.requestPermissions(asked, code);
    }

    private List<String> missing(String[] permissions) {
        List<String> out = new ArrayList<>();
        for (String p : permissions) {
            if (mActivity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) out.add(p);
        }
        return out;
    }

    /** Opens the app's page of the system settings, where the user can grant what was denied. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
