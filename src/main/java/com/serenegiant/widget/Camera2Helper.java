/*
 * Runs the phone camera through one process-wide instance. The caller sets a context and optional
 * texture, then calls openCamera. Device and session callbacks arrive on a private handler thread.
 * The session feeds both a JPEG ImageReader, whose newest frame is decoded into mBitmap, and the
 * texture when its SurfaceTexture exists. closeCamera tears everything down and is also called
 * from the device callbacks.
 */
package com.serenegiant.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.serenegiant.apply.TemperatureView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own camera for picture-in-picture: it streams into the preview texture and keeps
 * the latest frame as a bitmap, which the thermal view draws in a corner.
 */
public class Camera2Helper {
    private static final String TAG = "Camera2Helper";
    /**
     * Created lazily by getInstance, so every caller shares one camera, one thread and one bitmap.
     */
    private static Camera2Helper instance;
    private Context mContext;
    private AutoFitTextureView mTextureView;
    private HandlerThread mThread;
    private Handler mHandler;
    private CameraDevice mCamera;
    private CameraCaptureSession mSession;
    private ImageReader mReader;
    /**
     * Written on the handler thread and read by whichever thread draws the overlay, so it is
     * volatile to keep reads current.
     */
    private volatile Bitmap mBitmap;

    public static synchronized Camera2Helper getInstance() {
        if (instance == null) instance = new Camera2Helper();
        return instance;
    }

    public void setContext(Context context) {
        // Keeps the application context so that the long-lived singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    public void setTexture(AutoFitTextureView textureView) {
        mTextureView = textureView;
    }

    /** The phone's camera measures nothing, so it needs nothing from the measuring view. */
    public void setTemperatureView(TemperatureView temperatureView) {
    }

    /** True while the phone camera is open. */
    public boolean getState() {
        return mCamera != null;
    }

    public Bitmap getCamera2Bitmap() {
        return mBitmap;
    }

    @SuppressLint("MissingPermission")
    public synchronized void openCamera(int width, int height) {
        // A second call while a camera is open does nothing. Without setContext, no camera can be
        // looked up.
        if (mCamera != null || mContext == null) return;
        mThread = new HandlerThread(TAG);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        // width and height set the JPEG size. With at most two images held, each image must be
        // closed before more frames can arrive.
        mReader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 2);
        mReader.setOnImageAvailableListener(reader -> {
            // acquireLatestImage skips older queued frames, and try-with-resources closes the
            // image even if decoding fails.
            try (Image image = reader.acquireLatestImage()) {
                if (image == null) return;
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] jpeg = new byte[buffer.remaining()];
                buffer.get(jpeg);
                mBitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            }
        }, mHandler);
        CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            String id = null;
            // The first id is always taken, then any back-facing camera replaces it. For example,
            // with ids 1 (front), 2 (back) and 3 (back) the result is 3; with only a front camera,
            // its id is used.
            for (String cameraId : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
                if (id == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) id = cameraId;
            }
            if (id == null) return;
            // Opening is asynchronous: mCamera stays null, and getState stays false, until
            // onOpened runs on the handler thread.
            manager.openCamera(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    mCamera = camera;
                    startSession();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // Disconnect and error both end in a full teardown, so a later openCamera
                    // starts fresh.
                    closeCamera();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Log.e(TAG, "camera error " + error);
                    closeCamera();
                }
            }, mHandler);
        } catch (CameraAccessException | SecurityException e) {
            Log.e(TAG, "openCamera", e);
        }
    }

    /**
     * Runs from onOpened, after mCamera is set. The reader surface is always a target. The preview
     * surface is added only if the texture already has its SurfaceTexture at this moment.
     */
    private void startSession() {
        try {
            final List<Surface> targets = new ArrayList<>();
            targets.add(mReader.getSurface());
            SurfaceTexture texture = mTextureView != null ? mTextureView.getSurfaceTexture() : null;
            if (texture != null) targets.add(new Surface(texture));
            // Every request target is also passed to createCaptureSession below; a request aimed
            // at a surface outside the session would fail.
            final CaptureRequest.Builder request = mCamera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            for (Surface s : targets) request.addTarget(s);
            mCamera.createCaptureSession(targets, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    mSession = session;
                    try {
                        // Repeats the preview request until the session closes, so frames keep
                        // reaching both targets.
                        session.setRepeatingRequest(request.build(), null, mHandler);
                    } catch (CameraAccessException | IllegalStateException e) {
                        Log.e(TAG, "preview", e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Log.e(TAG, "session failed");
                }
            }, mHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "startSession", e);
        }
    }

    /**
     * Closes the session before the device and the reader, then stops the thread. Clearing mBitmap
     * makes getCamera2Bitmap return null once the camera is closed.
     */
    public synchronized void closeCamera() {
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mCamera != null) {
            mCamera.close();
            mCamera = null;
        }
        if (mReader != null) {
            mReader.close();
            mReader = null;
        }
        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
        }
        mBitmap = null;
    }
}
