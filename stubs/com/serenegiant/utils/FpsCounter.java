/* Stand-in for the camera library's frame-rate counter (com.serenegiant.utils). */
package com.serenegiant.utils;

import android.os.SystemClock;

public class FpsCounter {
    private int cnt, prevCnt;
    private long startTime, prevTime;
    private float fps, totalFps;

    public FpsCounter() {
        reset();
    }

    public synchronized FpsCounter reset() {
        cnt = prevCnt = 0;
        startTime = prevTime = SystemClock.uptimeMillis() - 1;
        return this;
    }

    public synchronized void count() {
        cnt++;
    }

    /** Works out the rates since the last update and since the reset. */
    public synchronized FpsCounter update() {
        long t = SystemClock.uptimeMillis();
        fps = (cnt - prevCnt) * 1000.0f / Math.max(1, t - prevTime);
        prevTime = t;
        prevCnt = cnt;
        totalFps = cnt * 1000.0f / Math.max(1, t - startTime);
        return this;
    }

    public synchronized float getFps() {
        return fps;
    }

    public synchronized float getTotalFps() {
        return totalFps;
    }
}
