package com.zalraNia.Xtherm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start: runs the app from its launcher activity for a few seconds and saves what the screen
 * shows under target/screenshots/ (README: the start command). -Dcamera=true plugs the camera in,
 * -Dlanguage=zh (or en, ru) sets the phone's language.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CanvasSurfaceView.class, PreviewTextureView.class}, qualifiers = "w800dp-h480dp-land")
public class AppStart {
    @Test
    public void start() throws Exception {
        Device.newProcess();
        if (Boolean.getBoolean("camera")) Device.plugInCamera(true);
        if (System.getProperty("language") != null) RuntimeEnvironment.setQualifiers("+" + System.getProperty("language"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.surfaceReady(activity);
        Device.hold(9.8f, 0f);
        Screen.run(activity, Duration.ofSeconds(8));
        Screen.save(Screen.capture(activity), "main");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) save(dialog.getWindow().getDecorView(), "dialog");
    }


    static void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Screen.save(bitmap, name);
    }
}
