package com.serenegiant.apply;

import android.graphics.Point;

/** A measuring line; both ends stay null for the "no line" value. */
public class Line {
    public Point start;
    public Point end;

    public Line() {
    }

    public Line(Point start, Point end) {
        this.start = start;
        this.end = end;
    }
}
