/*
 * Writes error messages under one shared tag; a null message is logged as the text "null".
 */
package com.serenegiant.apply;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "Xtherm";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
