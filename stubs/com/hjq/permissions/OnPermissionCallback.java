/* Stand-in for XXPermissions' callback (com.hjq.permissions). */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    /**
     * Abstract here; in the library onDenied is a default method with an empty body.
     */
    void onDenied(List<String> permissions, boolean never);
}
