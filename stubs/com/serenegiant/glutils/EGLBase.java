/*
 * Stand-in for the camera library's EGL helper (com.serenegiant.glutils): an EGL14 display and
 * context, and window surfaces made current and swapped on the render thread.
 */
package com.serenegiant.glutils;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public class EGLBase {
    public interface IContext {
        EGLContext getEGLContext();
    }

    public interface IEglSurface {
        void makeCurrent();

        void swap();

        IContext getContext();

        void release();
    }

    private final EGLDisplay mDisplay;
    private final EGLContext mContext;
    private final EGLConfig mConfig;

    /**
     * This stub ignores isRecordable, unlike the library, which then adds EGL_RECORDABLE_ANDROID
     * to the config so that the surface can feed a video encoder. It also checks no EGL call,
     * where the library throws a RuntimeException when the display, config or context cannot be
     * made.
     */
    private EGLBase(IContext shared, boolean withDepthBuffer, boolean isRecordable) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(mDisplay, version, 0, version, 1);
        int[] attribs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, withDepthBuffer ? 16 : 0, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, num, 0);
        mConfig = configs[0];
        mContext = EGL14.eglCreateContext(mDisplay, mConfig,
                shared != null ? shared.getEGLContext() : EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
    }

    public static EGLBase createFrom(IContext shared, boolean withDepthBuffer, boolean isRecordable) {
        return new EGLBase(shared, withDepthBuffer, isRecordable);
    }

    public IEglSurface createFromSurface(Object nativeWindow) {
        final EGLSurface surface = EGL14.eglCreateWindowSurface(mDisplay, mConfig, nativeWindow,
                new int[]{EGL14.EGL_NONE}, 0);
        return new IEglSurface() {
            @Override public void makeCurrent() { EGL14.eglMakeCurrent(mDisplay, surface, surface, mContext); }
            @Override public void swap() { EGL14.eglSwapBuffers(mDisplay, surface); }
            @Override public IContext getContext() { return () -> mContext; }
            @Override public void release() { EGL14.eglDestroySurface(mDisplay, surface); }
        };
    }

    public void release() {
        EGL14.eglDestroyContext(mDisplay, mContext);
        EGL14.eglTerminate(mDisplay);
    }
}
