/*
 * Stand-in for the thermal camera's handler (com.serenegiant.usbcameracommon, the UVC camera
 * library with the vendor's native temperature SDK). The camera is a device: this simulates its
 * 384x288 sensor. It turns a scene into temperatures, hands the temperature array to the views,
 * colours frames by palette for the preview and the palette callbacks, takes the commands that
 * change what it produces, and writes still captures.
 */
package com.serenegiant.usbcameracommon;

import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import com.serenegiant.apply.TemperatureView;
import com.serenegiant.encoder.MediaMuxerWrapper;
import com.serenegiant.encoder.MediaVideoEncoder;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.ITemperatureCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.widget.UVCCameraTextureView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Not a Handler subclass, unlike the UVC camera library's class, which extends android.os.Handler
 * and runs camera calls as messages; here the public methods run directly on the caller's thread,
 * and only the frame loop and the still capture use other threads.
 */
public abstract class AbstractUVCCameraHandler {
    public interface CameraImgCallBack {
        void onState(int state, String path);
    }

    public interface VideoCallBack {
        void onVideoStateBack(int state, String path);
    }

    protected final UVCCameraTextureView mView;
    protected final TemperatureView mTemperatureView;
    protected ThermalSensor mSensor;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private HandlerThread mThread;
    private Handler mWorker;
    private USBMonitor.UsbControlBlock mCtrlBlock;
    private Surface mSurface;
    private boolean mTemperaturing, mPreviewing;
    private MediaMuxerWrapper mMuxer;
    private MediaVideoEncoder mEncoder;
    private int mCaptureView;
    private final IFrameCallback[] mCaptures = new IFrameCallback[ThermalSensor.PALETTES];
    private CameraImgCallBack mImgCallBack;
    private VideoCallBack mVideoCallBack;
    private int mFrameCount;

    protected AbstractUVCCameraHandler(UVCCameraTextureView view, TemperatureView temperatureView, ThermalSensor sensor) {
        mView = view;
        mTemperatureView = temperatureView;
        mSensor = sensor;
        if (temperatureView != null) {
            temperatureView.setImageSize(getWidth(), getHeight());
            temperatureView.requestLayout();
        }
    }

    public int getWidth() { return mSensor.width; }
    public int getHeight() { return mSensor.height + 4; }

    /**
     * Opens no USB connection, unlike the library's handler, which opens the camera through the
     * control block; here only the device name is read, to pick the simulated sensor that stays
     * bound to that name while it is plugged in.
     */
    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        mCtrlBlock = ctrlBlock;
        mSensor = ThermalSensor.of(ctrlBlock.getDeviceName(), mSensor, mView.getContext());
        mView.setSuportWH(getWidth(), getHeight());
        if (mThread == null) {
            mThread = new HandlerThread("ThermalCamera");
            mThread.start();
            mWorker = new Handler(mThread.getLooper());
            mWorker.post(mFrameLoop);
        }
    }

    public synchronized boolean isOpened() { return mCtrlBlock != null; }

    public synchronized void close() {
        stopPreview();
        mCtrlBlock = null;
        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
        }
    }

    public void release() { close(); }

    public void setUsbDevice(UsbDevice device) { }

    public synchronized void startPreview(Surface surface) {
        mView.setSuportWH(getWidth(), getHeight());
        mSurface = surface;
        mPreviewing = true;
    }

    public synchronized void stopPreview() { mPreviewing = false; mSurface = null; }

    public void startTemperaturing() { mTemperaturing = true; }
    public void stopTemperaturing() { mTemperaturing = false; }
    public boolean isTemperaturing() { return mTemperaturing; }

    /** The latest readings: [3] max and [6] min in °C, -273 until the first frame. */
    public float[] getTemperatureData() { return mSensor.latest(); }

    public void whenShutRefresh() { mSensor.refresh(); }
    public void whenChangeTempPara() { mSensor.refresh(); }

    /** Vendor command channel 0x200: 0x8000 shutter, 0x8020/0x8021 range, 0x80ff save, else a parameter byte. */
    public int setValue(int channel, int value) { return mSensor.command(mView.getContext(), value); }

    public byte[] getTemperaturePara(int length) { return mSensor.params(length); }
    public void setParams(byte[] block) { mSensor.setParams(block); }
    public void setParams(float fix, float refl, float air, float humi, float emiss, int distance) {
        mSensor.setParams(fix, refl, air, humi, emiss, distance);
    }
    public void setTempRange(int range) { mSensor.setRange(range); }
    public void setTempDiv(float low, float high, int lowFlag, int highFlag, int equalFlag) { mSensor.setBand(low, high); }
    public void changePalette(int palette) { mSensor.palette = palette; }
    public void setBrightWhite(int white, int bright) { mSensor.contrast = white; mSensor.brightness = bright; }
    public void setJingxiang(boolean mirror) { mSensor.mirror = mirror; }
    public void setRotate180(boolean rotate) { mSensor.rotate180 = rotate; }
    public Boolean getUVC() { return mSensor.newProduct; }
    public int handleGetKCountFull() { return mSensor.kCount; }

    /** The super-resolution model is encrypted data that this build does not ship: reported missing. */
    public int HDInitFile(int model) { return -1; }
    public void setMode(int mode) { }

    public void watermarkOnOff(int on) { mView.watermarkOnOff(on == 1); }
    public void openSystemCamera() { mView.openSysCamera(); }
    public void closeSystemCamera() { mView.closeSysCamera(); }

    public void setCameraImgCallBack(CameraImgCallBack callBack) { mImgCallBack = callBack; }
    public void setVideoCallBack(VideoCallBack callBack) { mVideoCallBack = callBack; }

    public void setCaptureView(int on) { mCaptureView = on; }
    public void setCapture(IFrameCallback cb) { mCaptures[0] = cb; }
    public void setCaptureHeiRe(IFrameCallback cb) { mCaptures[1] = cb; }
    public void setCaptureTeHong(IFrameCallback cb) { mCaptures[2] = cb; }
    public void setCaptureGaoCaiHong(IFrameCallback cb) { mCaptures[3] = cb; }
    public void setCaptureCaiHong(IFrameCallback cb) { mCaptures[4] = cb; }
    public void setCaptureTieHui(IFrameCallback cb) { mCaptures[5] = cb; }
    public void setCaptureHongTou(IFrameCallback cb) { mCaptures[6] = cb; }

    public byte[] getByteArrayColorImage(byte[] src, int width, int height, int palette) {
        return mSensor.colour(ThermalSensor.fromRaw(src), palette);
    }

    public synchronized boolean isRecording() { return mEncoder != null; }

    /** Records what the view draws, the camera's picture with its overlay, into DCIM/XthermNew. */
    public synchronized void startRecording() {
        if (mEncoder != null) return;
        try {
            mMuxer = new MediaMuxerWrapper(".mp4");
            mEncoder = new MediaVideoEncoder(mMuxer, mSensor.width, mSensor.height, mSensor::bitmap);
            mView.setVideoEncoder(mEncoder);
        } catch (IOException | RuntimeException e) {
            mEncoder = null;
            if (mVideoCallBack != null) mMain.post(() -> mVideoCallBack.onVideoStateBack(0, null));
        }
    }

    public synchronized void stopRecording() {
        if (mEncoder == null) return;
        mView.setVideoEncoder(null);
        final MediaVideoEncoder encoder = mEncoder;
        final MediaMuxerWrapper muxer = mMuxer;
        mEncoder = null;
        int state = 1;
        try {
            encoder.stop();
            muxer.stop();
        } catch (RuntimeException e) {
            state = 0;
        }
        final int result = state;
        if (mVideoCallBack != null) mMain.post(() -> mVideoCallBack.onVideoStateBack(result, muxer.getOutputPath()));
    }

    /**
     * Takes the picture that the view shows next, then writes it as JPEG, the 384x288
     * temperatures as float32 little-endian and the 195-byte parameter trailer (emissivity,
     * ambient, lens, distance, humidity, reflected temperature).
     */
    public void captureStill(final String path) {
        new Thread(() -> {
            final float[] temps = mSensor.latest();
            int state = 1;
            try (OutputStream out = new FileOutputStream(path)) {
                Bitmap picture = mView.captureStillImage();
                picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
                ByteBuffer data = ByteBuffer.allocate(mSensor.width * mSensor.height * 4 + 195).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < mSensor.width * mSensor.height; i++) data.putFloat(temps[10 + i]);
                data.putFloat(mSensor.emiss).putFloat(mSensor.air).put((byte) 0)
                        .putInt(mSensor.distance).put((byte) Math.round(mSensor.humi * 100)).putFloat(mSensor.refl);
                out.write(data.array());
            } catch (IOException | RuntimeException e) {
                state = 0;
            }
            final int result = state;
            if (mImgCallBack != null) mMain.post(() -> mImgCallBack.onState(result, path));
        }, "CaptureStill").start();
    }

    /**
     * Frames come from this loop, unlike the library, where the device delivers them through
     * native callbacks: it reposts itself on the worker thread every 1000 / 15 = 66 ms in integer
     * division, about 15 frames a second, and stops once close has cleared the control block.
     */
    private final Runnable mFrameLoop = new Runnable() {
        @Override
        public void run() {
            if (!isOpened()) return;
            float[] temps = mSensor.frame();
            if (mPreviewing) {
                ITemperatureCallback callback = mView.getTemperatureCallback();
                if (callback != null) callback.onReceiveTemperature(temps);
                if (mTemperaturing && mTemperatureView != null) mTemperatureView.setTemperatureFromCallback(temps);
                mSensor.draw(mSurface, temps);
                if (mCaptureView == 1 && (mFrameCount++ % 5) == 0) {
                    for (int p = 0; p < mCaptures.length; p++) {
                        if (mCaptures[p] != null) mCaptures[p].onFrame(ByteBuffer.wrap(mSensor.colour(temps, p)));
                    }
                }
            }
            Handler worker = mWorker;
            if (worker != null) worker.postDelayed(this, 1000 / 15);
        }
    };
}
