/* Stand-in for the camera library's video encoder (com.serenegiant.encoder): takes the view's frames. */
package com.serenegiant.encoder;

import android.graphics.Bitmap;

import com.serenegiant.glutils.EGLBase;

public class MediaVideoEncoder extends MediaEncoder implements IVideoEncoder {
    private volatile Bitmap mLastOverlay;

    public void setEglContext(EGLBase.IContext sharedContext, int[] texIds) {
    }

    public boolean frameAvailableSoon(float[] texMatrix, Bitmap overlay) {
        mLastOverlay = overlay;
        return frameAvailableSoon();
    }
}
