package com.serenegiant.utils;

import android.content.Context;

public class ScreenUtil {
    /**
     * The angle to draw text at so that it reads upright: the activity stays in one orientation and
     * its widgets follow the device, so this is the rotation that MainActivity keeps.
     */
    public static int getScreenDegree(Context context, int oldRotation) {
        return ((oldRotation % 360) + 360) % 360;
    }
}
