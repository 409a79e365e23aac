/* Stand-in for the camera library's permission helper (com.serenegiant.utils). */
package com.serenegiant.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks a context's granted permissions; a null context holds none.
 */
public final class PermissionCheck {
    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCamera(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean hasAccessFineLocation(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
