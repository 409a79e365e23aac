/* Stand-in for the camera library's view contract (com.serenegiant.widget), with the temperature feed. */
package com.serenegiant.widget;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.serenegiant.encoder.IVideoEncoder;
import com.serenegiant.usb.ITemperatureCallback;

/**
 * Camera view contract: surface lifecycle callbacks, pause/resume, encoder hookup, still capture
 * and temperature feed.
 */
public interface CameraViewInterface {
    interface Callback {
        void onSurfaceCreated(CameraViewInterface view, Surface surface);

        void onSurfaceChanged(CameraViewInterface view, Surface surface, int width, int height);

        void onSurfaceDestroy(CameraViewInterface view, Surface surface);
    }

    void onPause();

    void onResume();

    void setCallback(Callback callback);

    SurfaceTexture getSurfaceTexture();

    Surface getSurface();

    boolean hasSurface();

    void setVideoEncoder(IVideoEncoder encoder);

    Bitmap captureStillImage();

    ITemperatureCallback getTemperatureCallback();
}
