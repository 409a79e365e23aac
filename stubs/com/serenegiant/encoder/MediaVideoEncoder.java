/*
 * Stand-in for the camera library's video encoder (com.serenegiant.encoder). The library draws the
 * camera texture and the overlay into the encoder through a shared EGL context; this one takes the
 * camera's frame and the view's overlay as bitmaps, composes them and encodes them with Android's
 * H.264 MediaCodec into the muxer.
 */
package com.serenegiant.encoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.serenegiant.glutils.EGLBase;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaVideoEncoder extends MediaEncoder implements IVideoEncoder {
    /** Gives the camera's current picture. */
    public interface FrameSource {
        Bitmap frame();
    }

    private final MediaMuxerWrapper mMuxer;
    private final FrameSource mSource;
    private final int mWidth, mHeight;
    private final MediaCodec mCodec;
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    private final Bitmap mCanvasBitmap;
    private final Canvas mCanvas;
    private final long mStartNs = System.nanoTime();
    private int mTrack = -1;
    private boolean mStopped;

    public MediaVideoEncoder(MediaMuxerWrapper muxer, int width, int height, FrameSource source) throws IOException {
        mMuxer = muxer;
        mSource = source;
        mWidth = width;
        mHeight = height;
        mCanvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mCanvasBitmap);
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mCodec.start();
    }

    /**
     * Empty here, so the shared context and texture ids are dropped and no frame reaches the
     * encoder through them.
     */
    public void setEglContext(EGLBase.IContext sharedContext, int[] texIds) {
    }

    /** Encodes the camera's picture with the overlay drawn on top. */
    public synchronized boolean frameAvailableSoon(float[] texMatrix, Bitmap overlay) {
        // texMatrix is ignored here, while the library draws with it; the frame and the overlay
        // are simply stretched over the whole picture.
        if (mStopped) return false;
        Rect all = new Rect(0, 0, mWidth, mHeight);
        Bitmap frame = mSource.frame();
        if (frame != null) mCanvas.drawBitmap(frame, null, all, null);
        if (overlay != null) mCanvas.drawBitmap(overlay, null, all, null);
        int index = mCodec.dequeueInputBuffer(10000);
        if (index >= 0) {
            ByteBuffer input = mCodec.getInputBuffer(index);
            input.clear();
            input.put(toI420(mCanvasBitmap));
            mCodec.queueInputBuffer(index, 0, input.position(), (System.nanoTime() - mStartNs) / 1000, 0);
        }
        // Encoded output is drained on the calling thread after each frame, where the library's
        // encoder works on a thread of its own.
        drain(false);
        return frameAvailableSoon();
    }

    private byte[] toI420(Bitmap bitmap) {
        int[] argb = new int[mWidth * mHeight];
        bitmap.getPixels(argb, 0, mWidth, 0, 0, mWidth, mHeight);
        byte[] yuv = new byte[mWidth * mHeight * 3 / 2];
        int u = mWidth * mHeight, v = u + u / 4;
        for (int y = 0; y < mHeight; y++) {
            for (int x = 0; x < mWidth; x++) {
                int c = argb[y * mWidth + x], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                yuv[y * mWidth + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    yuv[u++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[v++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    private void drain(boolean endOfStream) {
        while (true) {
            int index = mCodec.dequeueOutputBuffer(mInfo, endOfStream ? 10000 : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) return;
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mTrack = mMuxer.addTrack(mCodec.getOutputFormat());
            } else if (index >= 0) {
                if (mTrack < 0) mTrack = mMuxer.addTrack(mCodec.getOutputFormat());
                ByteBuffer output = mCodec.getOutputBuffer(index);
                if ((mInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && mInfo.size > 0) {
                    output.position(mInfo.offset).limit(mInfo.offset + mInfo.size);
                    mMuxer.writeSampleData(mTrack, output, mInfo);
                }
                mCodec.releaseOutputBuffer(index, false);
                if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            }
        }
    }

    /** Ends the stream and stops the codec. */
    public synchronized void stop() {
        if (mStopped) return;
        mStopped = true;
        int index = mCodec.dequeueInputBuffer(10000);
        if (index >= 0) {
            mCodec.queueInputBuffer(index, 0, 0, (System.nanoTime() - mStartNs) / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(true);
        }
        mCodec.stop();
        mCodec.release();
    }
}
