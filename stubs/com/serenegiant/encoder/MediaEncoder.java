/* Stand-in for the camera library's encoder base (com.serenegiant.encoder): counts the frames it is told of. */
package com.serenegiant.encoder;

public abstract class MediaEncoder {
    protected volatile int mFrames;

    public boolean frameAvailableSoon() {
        mFrames++;
        return true;
    }
}
