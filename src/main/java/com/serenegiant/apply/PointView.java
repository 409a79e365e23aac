/*
 * Pairs a measuring point with an editable label. Unlike LineView, both the label and the Point
 * object itself can be replaced after construction.
 */
package com.serenegiant.apply;

import android.graphics.Point;

/** A measuring point with its label. */
public class PointView {
    private String mLabel;
    private Point mPoint;

    public PointView(String label, Point point) {
        mLabel = label;
        mPoint = point;
    }

    public String getmLabel() {
        return mLabel;
    }

    public void setmLabel(String label) {
        mLabel = label;
    }

    public Point getmPoint() {
        return mPoint;
    }

    public void setmPoint(Point point) {
        mPoint = point;
    }
}
