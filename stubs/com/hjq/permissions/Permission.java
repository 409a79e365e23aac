/* Stand-in for XXPermissions' permission names (com.hjq.permissions). */
package com.hjq.permissions;

/**
 * Only the two location names; the library's class declares many more.
 */
public final class Permission {
    public static final String ACCESS_COARSE_LOCATION = android.Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String ACCESS_FINE_LOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION;
}
