/*
 * Stand-in for the RangeSeekBar library (com.jaygoo.widget), which no registry here serves: a bar
 * over a range with two thumbs that the user drags, reporting the chosen band.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMin = 0, mMax = 100, mLeft = 0, mRight = 100;
    private int mOrientation = HORIZONTAL;
    private Drawable mProgressDrawable;
    private DecimalFormat mFormat = new DecimalFormat("0");
    private OnRangeChangedListener mListener;
    private boolean mDraggingLeft;

    /**
     * Reads none of the library's own XML attributes, such as its range or progress drawable, from
     * attrs, unlike RangeSeekBar, which sets itself up from them; here the range always starts as
     * 0 to 100 and the text size is fixed at 24.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(24);
    }

    public void setIndicatorTextDecimalFormat(String format) { mFormat = new DecimalFormat(format); }
    public void setOrientation(int orientation) { mOrientation = orientation; invalidate(); }
    public void setOnRangeChangedListener(OnRangeChangedListener listener) { mListener = listener; }
    public float getMinProgress() { return mMin; }
    public float getMaxProgress() { return mMax; }

    public void setProgressDrawableId(int id) {
        mProgressDrawable = getContext().getDrawable(id);
        invalidate();
    }

    /**
     * Takes any pair, unlike RangeSeekBar, which throws IllegalArgumentException when max is not
     * above min; here fraction then gives 0, so both thumbs are drawn at the start and every touch
     * maps to min.
     */
    public void setRange(float min, float max) {
        mMin = min;
        mMax = max;
        setProgress(mLeft, mRight);
    }

    public void setProgress(float left, float right) {
        mLeft = clamp(Math.min(left, right));
        mRight = clamp(Math.max(left, right));
        if (mListener != null) mListener.onRangeChanged(this, mLeft, mRight, false);
        invalidate();
    }

    private float clamp(float v) {
        return Math.max(mMin, Math.min(mMax, v));
    }

    /** Position along the bar, 0 at the start, for a value. */
    private float fraction(float v) {
        return mMax > mMin ? (v - mMin) / (mMax - mMin) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (mProgressDrawable != null) {
            mProgressDrawable.setBounds(0, 0, w, h);
            mProgressDrawable.draw(canvas);
        }
        for (float v : new float[]{mLeft, mRight}) {
            float f = fraction(v);
            float x = mOrientation == VERTICAL ? w / 2f : f * w;
            float y = mOrientation == VERTICAL ? h - f * h : h / 2f;
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, Math.min(w, h) / 3f, mPaint);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(mFormat.format(v), x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float f = mOrientation == VERTICAL ? 1 - event.getY() / getHeight() : event.getX() / getWidth();
        float value = clamp(mMin + f * (mMax - mMin));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggingLeft = Math.abs(value - mLeft) < Math.abs(value - mRight);
                if (mListener != null) mListener.onStartTrackingTouch(this, mDraggingLeft);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDraggingLeft) mLeft = Math.min(value, mRight);
                else mRight = Math.max(value, mLeft);
                if (mListener != null) mListener.onRangeChanged(this, mLeft, mRight, true);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) mListener.onStopTrackingTouch(this, mDraggingLeft);
                break;
        }
        return true;
    }
}
