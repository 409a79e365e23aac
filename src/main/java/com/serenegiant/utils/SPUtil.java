/*
 * Wraps one private SharedPreferences file, "setting_share", behind static get and put methods
 * keyed by name. The file is opened lazily on the first call, so callers need no setup step, and
 * each write is committed before the method returns.
 */
package com.serenegiant.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    /**
     * Cached for the process after the first call; contexts passed to later calls are not used to
     * open it.
     */
    private static SharedPreferences sharedPreferences;

    public static void getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        }
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        getSharedPreferences(context);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, Boolean defaultValue) {
        getSharedPreferences(context);
        // A null defaultValue is unboxed and throws NullPointerException.
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getSharedPreferences(context);
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        getSharedPreferences(context);
        return sharedPreferences.getString(key, defaultValue);
    }


    public static void putInt(Context context, String key, int value) {
        getSharedPreferences(context);
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        getSharedPreferences(context);
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static void remove(Context context, String key) {
        getSharedPreferences(context);
        sharedPreferences.edit().remove(key).commit();

    }


}
