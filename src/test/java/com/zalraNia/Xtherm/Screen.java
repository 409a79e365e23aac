package com.zalraNia.Xtherm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.serenegiant.usbcameracommon.UVCCameraHandler;

import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * What the display shows: the window, with what Android composites from surfaces drawn in (the
 * camera's picture, the preview's overlay and the SurfaceViews), which Robolectric leaves out.
 */
final class Screen {
    static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Android tells the preview each time the camera has put a frame into its SurfaceTexture. */
    static void frameAvailable(Activity activity) throws Exception {
        if (!(activity instanceof MainActivity)) return;
        Object camera = field(activity, "mCameraHandler");
        if (camera == null || !(Boolean) field(camera, "mPreviewing")) return;
        android.view.TextureView view = activity.findViewById(R.id.camera_view);
        Object handler = field(view, "mRenderHandler");
        if (handler != null) {
            ((SurfaceTexture.OnFrameAvailableListener) handler).onFrameAvailable(null);
            view.getSurfaceTextureListener().onSurfaceTextureUpdated(null);
        }
    }

    /** Runs the app for that long, with frames reaching the preview as on a phone. */
    static void run(Activity activity, Duration duration) throws Exception {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frameAvailable(activity);
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down, moved and lifted. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** Lets the app's timers, which run in real time, catch up. */
    static void settle(Activity activity, long realMillis) throws Exception {
        for (long ms = 0; ms < realMillis; ms += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            frameAvailable(activity);
        }
    }

    /** Runs the app until the condition holds, for at most that long in real time; gives the condition. */
    static boolean until(Activity activity, java.util.function.BooleanSupplier condition, long realMillis) throws Exception {
        for (long ms = 0; ms < realMillis && !condition.getAsBoolean(); ms += 100) settle(activity, 100);
        return condition.getAsBoolean();
    }

    /**
     * Runs the app until a copy of a measuring view's results, taken under its regionLock, holds
     * one for each of that many shapes and passes the check; gives the highest values of that copy.
     */
    static List<Float> measured(Activity activity, View view, int shapes, Predicate<List<Float>> check) throws Exception {
        List<Float> highest = new ArrayList<>();
        until(activity, () -> {
            highest.clear();
            try {
                Object[] copy;
                synchronized (field(view, "regionLock")) {
                    copy = ((List<?>) field(view, "mTemperatureResult")).toArray();
                }
                for (Object result : copy) highest.add(result == null ? null : (Float) field(result, "maxTemperature"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return highest.size() == shapes && !highest.contains(null) && check.test(highest);
        }, 8000);
        return highest;
    }

    static Bitmap capture(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (int id : new int[]{R.id.temp_surface_view, R.id.timer_surface_view}) {
            SurfaceView view = activity.findViewById(id);
            Bitmap content = ((CanvasSurfaceView) Shadow.extract(view)).getBitmap();
            if (content != null && view.isShown()) canvas.drawBitmap(content, null, place(view), null);
        }
        return bitmap;
    }

    /** What the camera put into the preview and what the preview drew over it. */
    static void drawRendered(View camera, Canvas canvas, Rect at) throws Exception {
        // nothing rendered yet shows the black behind the view
        canvas.drawColor(android.graphics.Color.BLACK);
        Object handler = field(UVCCameraHandler.class, "sCurrent");
        if (camera.getId() == R.id.camera_view && handler != null && ((UVCCameraHandler) handler).isOpened()) {
            canvas.drawBitmap((Bitmap) invoke(field(handler, "mSensor"), "bitmap"), null, at, null);
            Object render = field(camera, "mRenderHandler");
            if (render != null) {
                Bitmap icon = (Bitmap) field(field(render, "mThread"), "icon");
                if (icon != null) canvas.drawBitmap(icon, null, at, null);
            }
        }
    }

    private static Object invoke(Object target, String method) throws Exception {
        java.lang.reflect.Method m = target.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(target);
    }

    private static Rect place(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    static File save(Bitmap bitmap, String name) throws Exception {
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
        return file;
    }
}
