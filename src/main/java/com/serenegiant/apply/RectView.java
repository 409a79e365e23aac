package com.serenegiant.apply;

import android.graphics.Rect;

/** A measuring rectangle with its label; the views move its Rect in place. */
public class RectView {
    private String mLable;
    private final Rect mRect;

    public RectView(String lable, Rect rect) {
        mLable = lable;
        mRect = rect;
    }

    public String getmLable() {
        return mLable;
    }

    public void setmLable(String lable) {
        mLable = lable;
    }

    public Rect getmRect() {
        return mRect;
    }
}
