/*
 * Stand-in for the UVC camera library's BaseActivity (com.serenegiant.common, part of the camera
 * library): an Activity with a worker thread for camera calls and the permission checks that
 * capture and recording ask for.
 */
package com.serenegiant.common;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.serenegiant.utils.PermissionCheck;

public class BaseActivity extends Activity {
    protected static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 0x12345;
    protected static final int REQUEST_PERMISSION_AUDIO_RECORDING = 0x234567;
    protected static final int REQUEST_PERMISSION_CAMERA = 0x345678;
    private Handler mWorkerHandler;

    /** Runs the task on the worker thread after the delay. */
    protected final synchronized void queueEvent(final Runnable task, final long delayMillis) {
        if (mWorkerHandler == null) {
            HandlerThread thread = new HandlerThread("BaseActivity");
            thread.start();
            mWorkerHandler = new Handler(thread.getLooper());
        }
        mWorkerHandler.postDelayed(task, delayMillis);
    }

    @Override
    protected synchronized void onDestroy() {
        if (mWorkerHandler != null) {
            mWorkerHandler.getLooper().quitSafely();
            mWorkerHandler = null;
        }
        super.onDestroy();
    }

    private boolean checkOrRequest(String permission, int requestCode) {
        if (PermissionCheck.hasPermission(this, permission)) return true;
        requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    protected boolean checkPermissionWriteExternalStorage() {
        return checkOrRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
    }

    protected boolean checkPermissionAudio() {
        return checkOrRequest(Manifest.permission.RECORD_AUDIO, REQUEST_PERMISSION_AUDIO_RECORDING);
    }

    protected boolean checkPermissionCamera() {
        return checkOrRequest(Manifest.permission.CAMERA, REQUEST_PERMISSION_CAMERA);
    }
}
