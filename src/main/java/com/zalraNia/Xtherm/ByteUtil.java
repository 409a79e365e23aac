package com.zalraNia.Xtherm;

/**
 * Little-endian values in byte arrays, as the camera's parameter block and the image files hold them.
 */
public class ByteUtil {
    public static short getShort(byte[] b, int off) {
        return (short) ((b[off] & 0xff) | (b[off + 1] << 8));
    }

    public static float getFloat(byte[] b, int off) {
        return Float.intBitsToFloat((b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24);
    }

    public static void putInt(byte[] b, int value, int off) {
        for (int i = 0; i < 4; i++) b[off + i] = (byte) (value >> (8 * i));
    }

    public static void putFloat(byte[] b, float value, int off) {
        putInt(b, Float.floatToIntBits(value), off);
    }
}
