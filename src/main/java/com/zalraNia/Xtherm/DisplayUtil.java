package com.zalraNia.Xtherm;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

/**
 * 管理屏幕一些信息的类
 */
public class DisplayUtil {
    /**
     * 屏幕宽
     */
    private int widthPixels;
    /**
     * 屏幕高
     */
    private int heightPixels;
    /**
     * 屏幕密度
     */
    private int densityDpi;
    /**
     * 屏幕的逻辑密度
     */
    private float density;
    /**
     * 屏幕的scaled密度
     */
    private float scaledDensity;
    /**
     * 获取屏幕相关信息，目前有宽高，分辨率，逻辑密度，scaled密度
     *
     * @param context 上下文对象
     * @return 返回字符传以逗号隔开，为方便用过split提取。
     */
    public String getScreenRelatedInformation(Context context) {
        // Refreshes all five cached fields and returns them as
        // "width,height,densityDpi,density,scaledDensity", e.g. "1080,1920,480,3.0,3.0". Density
        // is densityDpi/160, so 480/160 = 3.0.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            widthPixels = metrics.widthPixels;
            heightPixels = metrics.heightPixels;
            densityDpi = metrics.densityDpi;
            density = metrics.density;
            scaledDensity = metrics.scaledDensity;
            Log.d("displayAAA",
                    "widthPixels = " + widthPixels +
                            ",heightPixels = " + heightPixels
                            + "\n,densityDpi = " + densityDpi
                            + "\n,density = " + density
                            + ",scaledDensity = " + scaledDensity);
        }
        // With no window manager the cached fields are kept as they are. On a first call that
        // gives "0,0,0,0.0,0.0".
        return widthPixels + ","
                + heightPixels + ","
                + densityDpi + ","
                + density + ","
                + scaledDensity;
    }
    /**
     * 获取屏幕的逻辑密度
     *
     * @param context 上下文对象
     * @return 屏幕的逻辑密度
     */
    public float getDensity(Context context) {
        // Returns the logical density: 3.0 on a 480 dpi screen. Without a window
        // manager it returns the last cached density, or 0.0 if none was read yet.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
        }
        return density;
    }
    /**
     * 获取 scaledDensity
     *
     * @param context 上下文对象
     * @return 屏幕的scaled密度
     */
    public float getScaledDensity(Context context) {
        // Comes from the context's resources, so it follows the user's font scale: density 3.0
        // with font scale 1.15 gives 3.45.
        return context.getResources().getDisplayMetrics().scaledDensity;
    }
}
