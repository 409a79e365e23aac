package com.serenegiant.widget;

/** A touched measuring point on the preview: x and y as fractions of the overlay, and its number. */
public class TouchPoint {
    public float x;
    public float y;
    public int numOfPoint;
}
