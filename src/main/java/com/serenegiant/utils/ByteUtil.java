/*
 * Copies length bytes starting at off into a new array; bounds outside b throw from
 * System.arraycopy.
 */
package com.serenegiant.utils;

public class ByteUtil {
    public static byte[] subByte(byte[] b, int off, int length) {
        byte[] out = new byte[length];
        System.arraycopy(b, off, out, 0, length);
        return out;
    }
}
