/*
 * Part of the thermal camera stand-in (com.serenegiant.usbcameracommon): the simulated 384x288
 * sensor, its scene, its 128-byte parameter block (kept in the camera's flash on 0x80ff) and its
 * palettes.
 */
package com.serenegiant.usbcameracommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ThermalSensor {
    static final int PALETTES = 7;
    static final String VERSION = "XT-SIM 1.0.0";
    /** The scene in front of the lens, °C: the background, the hottest and the coldest object. */
    private static float sAmbient = 24f, sHot = 58f, sCold = 8f;
    private static int sSceneVersion;

    public static synchronized void setScene(float ambient, float hottest, float coldest) {
        sAmbient = ambient;
        sHot = hottest;
        sCold = coldest;
        sSceneVersion++;
    }

    /** The plugged-in cameras: a camera keeps its state while it stays plugged in. */
    private static final java.util.Map<String, ThermalSensor> sPlugged = new java.util.HashMap<>();

    /** The plugged-in camera of that name; a newly plugged one starts from its flash. */
    static synchronized ThermalSensor of(String deviceName, ThermalSensor fresh, Context context) {
        ThermalSensor sensor = sPlugged.get(deviceName);
        if (sensor == null) {
            sensor = fresh;
            sensor.loadParams(context);
            sPlugged.put(deviceName, sensor);
        }
        return sensor;
    }

    public static synchronized void unplugged(String deviceName) {
        sPlugged.remove(deviceName);
    }

    final int width, height;
    volatile int palette = 2, contrast = 50, brightness = 50;
    volatile boolean mirror, rotate180, newProduct;
    volatile int kCount;
    float fix = 0, refl = 25, air = 25, humi = 0.45f, emiss = 0.98f;
    int distance = 1;
    private final byte[] mBlock = new byte[128];
    private int mRange = 120;
    private float mBandLow, mBandHigh;
    private float mDrift;
    private float[] mScene;
    private int mSceneVersion = -1;
    private volatile float[] mLatest;
    private File mFlash;

    ThermalSensor(int width, int height) {
        this.width = width;
        this.height = height;
        float[] none = new float[10 + width * height];
        none[3] = none[6] = -273f;
        mLatest = none;
        writeBlock();
        byte[] version = VERSION.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(version, 0, mBlock, 112, version.length);
    }

    float[] latest() {
        return mLatest;
    }

    /** Loads what an earlier save left in the camera's flash. */
    private synchronized void loadParams(Context context) {
        // The flash here is one file in the app's files folder rather than memory in the device,
        // so whichever camera saves last, any newly plugged camera name loads that same block.
        mFlash = new File(context.getFilesDir(), "thermal_camera_flash.bin");
        if (!mFlash.exists()) return;
        byte[] block = new byte[128];
        try (FileInputStream in = new FileInputStream(mFlash)) {
            if (in.read(block) == 128) setParams(block);
        } catch (IOException ignored) {
        }
    }

    synchronized byte[] params(int length) {
        byte[] out = new byte[Math.min(length, 128)];
        System.arraycopy(mBlock, 0, out, 0, out.length);
        return out;
    }

    synchronized void setParams(byte[] block) {
        System.arraycopy(block, 0, mBlock, 0, Math.min(block.length, 112));
        readBlock();
    }

    synchronized void setParams(float fix, float refl, float air, float humi, float emiss, int distance) {
        this.fix = fix;
        this.refl = refl;
        this.air = air;
        this.humi = humi;
        this.emiss = emiss;
        this.distance = distance;
        writeBlock();
    }

    private void readBlock() {
        ByteBuffer b = ByteBuffer.wrap(mBlock).order(ByteOrder.LITTLE_ENDIAN);
        fix = b.getFloat(0);
        refl = b.getFloat(4);
        air = b.getFloat(8);
        humi = b.getFloat(12);
        emiss = b.getFloat(16);
        distance = b.getShort(20);
    }

    private void writeBlock() {
        ByteBuffer.wrap(mBlock).order(ByteOrder.LITTLE_ENDIAN).putFloat(0, fix).putFloat(4, refl)
                .putFloat(8, air).putFloat(12, humi).putFloat(16, emiss).putShort(20, (short) distance);
    }

    synchronized int command(Context context, int value) {
        if ((value & 0x8000) == 0) {
            mBlock[(value >> 8) & 0x7f] = (byte) value;
            readBlock();
            return 0;
        }
        switch (value) {
            case 0x8000: mDrift = 0; break;
            case 0x8081: newProduct = true; kCount = 1; break;
            case 0x8004: newProduct = false; break;
            case 0x8020: mRange = 120; break;
            case 0x8021: mRange = 400; break;
            case 0x80ff:
                try (FileOutputStream out = new FileOutputStream(mFlash != null ? mFlash
                        : new File(context.getFilesDir(), "thermal_camera_flash.bin"))) {
                    out.write(mBlock);
                } catch (IOException e) {
                    return -1;
                }
                break;
            default: return -1;
        }
        return 0;
    }

    synchronized void setRange(int range) {
        mRange = range;
    }

    synchronized void setBand(float low, float high) {
        mBandLow = low;
        mBandHigh = high;
    }

    void refresh() {
        mLatest = frame();
    }

    /** The true temperatures of the scene: a gradient, a hot and a cold object. */
    private float[] scene() {
        synchronized (ThermalSensor.class) {
            if (mSceneVersion == sSceneVersion && mScene != null) return mScene;
            float[] s = new float[width * height];
            float hx = width * 0.7f, hy = height * 0.35f, cx = width * 0.25f, cy = height * 0.7f, sigma2 = 2 * 20 * 20;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    float hot = (float) Math.exp(-((x - hx) * (x - hx) + (y - hy) * (y - hy)) / sigma2);
                    float cold = (float) Math.exp(-((x - cx) * (x - cx) + (y - cy) * (y - cy)) / sigma2);
                    s[y * width + x] = sAmbient + 2f * y / height + (sHot - sAmbient - 2f * hy / height) * hot
                            + (sCold - sAmbient - 2f * cy / height) * cold;
                }
            }
            mScene = s;
            mSceneVersion = sSceneVersion;
            return s;
        }
    }

    /** One frame: what the sensor reads with its parameters, drift, range and orientation. */
    synchronized float[] frame() {
        float[] s = scene();
        float[] t = new float[10 + width * height];
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        int maxI = 0, minI = 0;
        float low = -20, high = mRange == 120 ? 120 : 450;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = mirror != rotate180 ? width - 1 - x : x, sy = rotate180 ? height - 1 - y : y;
                float apparent = refl + (s[sy * width + sx] - refl) * 0.98f;
                float v = refl + (apparent - refl) / emiss + fix + mDrift;
                v = Math.max(low, Math.min(high, v));
                int i = y * width + x;
                t[10 + i] = v;
                if (v > max) { max = v; maxI = i; }
                if (v < min) { min = v; minI = i; }
            }
        }
        t[0] = t[10 + height / 2 * width + width / 2];
        t[1] = maxI % width;
        t[2] = maxI / width;
        t[3] = max;
        t[4] = minI % width;
        t[5] = minI / width;
        t[6] = min;
        mDrift += 0.001f;
        mLatest = t;
        return t;
    }

    private static final int[][] KEYS = {
            {0x000000, 0xffffff},
            {0xffffff, 0x000000},
            {0x000000, 0x200060, 0x800080, 0xc81e00, 0xff8c00, 0xffe63c, 0xffffff},
            {0x000000, 0x0000ff, 0x00ffff, 0x00ff00, 0xffff00, 0xff0000, 0xff00ff, 0xffffff},
            {0x0000ff, 0x00ffff, 0x00ff00, 0xffff00, 0xff0000},
            {0x141428, 0x5a5a6e, 0xa0a096, 0xe6e6d2},
            {0x000000, 0x808080, 0xe0e0e0, 0xff0000},
    };

    private static int lut(int palette, int index) {
        int[] keys = KEYS[Math.max(0, Math.min(PALETTES - 1, palette))];
        float f = index / 255f * (keys.length - 1);
        int k = Math.min((int) f, keys.length - 2);
        float r = f - k;
        int a = keys[k], b = keys[k + 1], out = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int ca = (a >> shift) & 0xff, cb = (b >> shift) & 0xff;
            out |= Math.round(ca + (cb - ca) * r) << shift;
        }
        return out;
    }

    /** RGBA bytes of the frame in the palette, stretched between its min and max. */
    byte[] colour(float[] t, int palette) {
        byte[] out = new byte[width * height * 4];
        float min = t[6], span = Math.max(0.1f, t[3] - t[6]);
        boolean band = mBandLow != 0 || mBandHigh != 0;
        for (int i = 0; i < width * height; i++) {
            float v = t[10 + i];
            int index = (int) ((v - min) / span * 255);
            index = (index - 128) * contrast / 50 + 128 + (brightness - 50) * 2;
            index = Math.max(0, Math.min(255, index));
            int rgb = lut(palette, index);
            if (band && (v < mBandLow || v > mBandHigh)) {
                int grey = index * 3 / 4;
                rgb = grey << 16 | grey << 8 | grey;
            }
            out[i * 4] = (byte) (rgb >> 16);
            out[i * 4 + 1] = (byte) (rgb >> 8);
            out[i * 4 + 2] = (byte) rgb;
            out[i * 4 + 3] = (byte) 0xff;
        }
        return out;
    }

    Bitmap bitmap() {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bm.copyPixelsFromBuffer(ByteBuffer.wrap(colour(mLatest, palette)));
        return bm;
    }

    /** Sends the coloured frame to the preview surface, as the camera streams into it. */
    void draw(Surface surface, float[] t) {
        if (surface == null || !surface.isValid()) return;
        try {
            Canvas canvas = surface.lockCanvas(null);
            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bm.copyPixelsFromBuffer(ByteBuffer.wrap(colour(t, palette)));
            canvas.drawBitmap(bm, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            surface.unlockCanvasAndPost(canvas);
        } catch (RuntimeException ignored) {
            // a surface that takes no CPU drawing (a host without one) gets no picture
        }
    }

    static byte[] toRaw(float[] t) {
        ByteBuffer b = ByteBuffer.allocate(t.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float v : t) b.putFloat(v);
        return b.array();
    }

    static float[] fromRaw(byte[] raw) {
        float[] t = new float[raw.length / 4];
        ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(t);
        return t;
    }
}
