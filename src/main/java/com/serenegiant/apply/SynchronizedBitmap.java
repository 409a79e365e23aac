package com.serenegiant.apply;

import android.graphics.Bitmap;

/** A bitmap shared between threads under its own lock. */
public class SynchronizedBitmap {
    private Bitmap mBitmap;

    public synchronized Bitmap get() {
        return mBitmap;
    }

    public synchronized void set(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
