/*
 * Deletes one GL texture by wrapping its id in a one-element array. It needs the current GL
 * context.
 */
package com.serenegiant.widget;

import android.opengl.GLES20;

public class GLHelper1 {
    public static void deleteTex(int texId) {
        GLES20.glDeleteTextures(1, new int[]{texId}, 0);
    }
}
