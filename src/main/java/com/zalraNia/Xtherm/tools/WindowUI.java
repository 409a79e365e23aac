package com.zalraNia.Xtherm.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A palette button that shows a live thumbnail of the camera in its palette.
 */
public class WindowUI extends ImageButton {
    private volatile Bitmap mSource;
    private final Rect mDst = new Rect();

    public WindowUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** May be called from the camera's thread. */
    public void setSource(Bitmap source) {
        mSource = source;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap source = mSource;
        if (source != null && !source.isRecycled()) {
            mDst.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            canvas.drawBitmap(source, null, mDst, null);
        }
    }
}
