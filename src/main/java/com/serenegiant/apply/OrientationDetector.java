/*
 * Turns raw sensor angles into quarter-turn steps and calls the listener only when the step
 * changes. The listener's return value is ignored.
 */
package com.serenegiant.apply;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Reports the device orientation, rounded to 0, 90, 180 or 270 degrees, whenever it changes.
 */
public class OrientationDetector extends OrientationEventListener {
    public interface RefreshUIListener {
        int onRefresh(int degree);
    }

    private final RefreshUIListener mListener;
    private int mCurrentNormalizedOrientation;

    public OrientationDetector(Context context, RefreshUIListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) return;
        // Rounds to the nearest quarter turn. For example, 44 becomes 0, 45 becomes 90, and 350
        // gives (395 / 90) * 90 = 360, which the modulo turns back to 0.
        int normalized = ((orientation + 45) / 90 * 90) % 360;
        // The stored value starts at 0, so a first reading near 0 degrees does not notify the
        // listener.
        if (normalized != mCurrentNormalizedOrientation) {
            mCurrentNormalizedOrientation = normalized;
            if (mListener != null) mListener.onRefresh(normalized);
        }
    }

    public int getCurrentNormalizedOrientation() {
        return mCurrentNormalizedOrientation;
    }
}
