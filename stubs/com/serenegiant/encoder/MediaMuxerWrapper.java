/*
 * Stand-in for the camera library's muxer (com.serenegiant.encoder): names the capture files in
 * DCIM/XthermNew and writes a recording's encoded track into an mp4 through Android's MediaMuxer.
 */
package com.serenegiant.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaMuxerWrapper {
    private static final String DIR_NAME = "XthermNew";
    private final String mOutputPath;
    private final MediaMuxer mMuxer;
    private boolean mStarted;

    public MediaMuxerWrapper(String ext) throws IOException {
        mOutputPath = getCaptureFiles(Environment.DIRECTORY_DCIM, ext).toString();
        mMuxer = new MediaMuxer(mOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    synchronized int addTrack(MediaFormat format) {
        int track = mMuxer.addTrack(format);
        mMuxer.start();
        mStarted = true;
        return track;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        mMuxer.writeSampleData(track, data, info);
    }

    public synchronized void stop() {
        if (mStarted) mMuxer.stop();
        mMuxer.release();
        mStarted = false;
    }

    /** A new file in the public folder of that type, under XthermNew, named by date and time. */
    public static File getCaptureFiles(String type, String ext) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(type), DIR_NAME);
        dir.mkdirs();
        return dir.canWrite() ? new File(dir, getDateTimeString() + ext) : null;
    }

    public static String getDateTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date());
    }
}
