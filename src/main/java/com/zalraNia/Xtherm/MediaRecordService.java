/*
 * Runs the setup as a thread. run builds an H.264 MPEG-4 MediaRecorder fed from a surface, mirrors
 * the media projection into that surface through a virtual display, and starts recording. release,
 * called later from another thread, stops and frees the recorder, display and projection.
 */
package com.zalraNia.Xtherm;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.util.Log;

import java.io.IOException;

/**
 * Records the screen into an mp4 file through a virtual display of the media projection.
 */
public class MediaRecordService extends Thread {
    private final int mWidth, mHeight, mBitRate, mDpi;
    private final MediaProjection mProjection;
    private final String mPath;
    private MediaRecorder mRecorder;
    private VirtualDisplay mDisplay;

    public MediaRecordService(int width, int height, int bitRate, int dpi, MediaProjection projection, String path) {
        mWidth = width;
        mHeight = height;
        mBitRate = bitRate;
        mDpi = dpi;
        mProjection = projection;
        mPath = path;
    }

    /**
     * The MediaRecorder calls must keep this order: the video source before the output format, and
     * the format before the file, size, encoder and rate. getSurface works only after prepare, so
     * the virtual display is created between prepare and start.
     */
    @Override
    public void run() {
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setOutputFile(mPath);
            mRecorder.setVideoSize(mWidth, mHeight);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setVideoEncodingBitRate(mBitRate);
            // Recording uses a fixed 30 frames per second. Size, bit rate and density come from
            // the constructor.
            mRecorder.setVideoFrameRate(30);
            mRecorder.prepare();
            mDisplay = mProjection.createVirtualDisplay("MediaRecordService", mWidth, mHeight, mDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mRecorder.getSurface(), null, null);
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e("MediaRecordService", "start", e);
        }
    }

    /**
     * If run never reached the recorder, mRecorder is null and only the display and projection are
     * handled. Stopping the projection ends any later capture through it.
     */
    public void release() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
        }
        if (mDisplay != null) mDisplay.release();
        if (mProjection != null) mProjection.stop();
    }
}
