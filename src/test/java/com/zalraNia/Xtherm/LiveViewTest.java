/*
 * Exercises the main screen's live-view controls against the simulated thermal camera and reads
 * the results back through private fields. Most tests start with Device.startWithCamera and press
 * views with click, which drains the main looper. They then inspect the camera handler's mSensor
 * object, the TemperatureView overlay or preferences through Screen.field and SPUtil. Where the
 * app works over time, Screen.run and Screen.until advance it until a reading or a visibility
 * change appears. The last test drives FaceDetectionActivity directly and reads its temperatures
 * from its camera view.
 */
package com.zalraNia.Xtherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.jaygoo.widget.VerticalRangeSeekBar;
import com.serenegiant.apply.TemperatureView;
import com.serenegiant.usbcameracommon.ThermalSensor;
import com.serenegiant.utils.SPUtil;
import com.serenegiant.widget.UVCCameraTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/** The main screen's jobs on the live view, with the camera plugged in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CanvasSurfaceView.class, PreviewTextureView.class}, qualifiers = "w800dp-h480dp-land")
public class LiveViewTest {
    @org.junit.Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    @org.junit.After
    public void endProcess() {
        Device.endProcess();
    }

    // Reaches the object inside the camera handler that holds palette, band, image and drift
    // settings, so tests can check what a press has changed.
    private static Object sensor(MainActivity activity) throws Exception {
        return Screen.field(MainScreenTest.handler(activity), "mSensor");
    }

    // Unlike CaptureTest's press, this does not wait, so callers add SystemClock.sleep(600) where
    // two presses follow each other.
    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachPaletteRecoloursTheViewAndThumbnailAndSurvivesARestart() throws Exception {
        MainActivity activity = Device.startWithCamera();
        int[] buttons = {R.id.baire_mode_button, R.id.ib_heire, R.id.ib_tiehong, R.id.ib_gaocaihong,
                R.id.ib_caihong, R.id.ib_tiehui, R.id.ib_hongtou};
        // Opens the palette panel and lets the app run for a second before its buttons are
        // pressed.
        click(activity, R.id.ib_color);
        Screen.run(activity, Duration.ofSeconds(1));
        // The loop index is the expected palette number: the order of buttons matches the values
        // that the sensor and the paletteNum preference take, 0 through 6.
        for (int palette = 0; palette < buttons.length; palette++) {
            SystemClock.sleep(600);
            click(activity, buttons[palette]);
            assertEquals(palette, Screen.field(sensor(activity), "palette"));
            assertEquals(palette, SPUtil.getInt(activity, "paletteNum", -1));
        }
        // The palette thumbnail must have an image source once palettes have been applied.
        Object thumbnail = Screen.field(activity.findViewById(R.id.ib_heire), "mSource");
        assertTrue(thumbnail != null);

        // ib_caihong is index 4 in buttons, the value expected after the restart.
        click(activity, R.id.ib_caihong);
        activity.finish();
        // A fresh activity, given its surface by hand, must come up with palette 4 again after the
        // earlier one has finished.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.surfaceReady(again);
        Screen.run(again, Duration.ofSeconds(3));
        assertEquals(4, Screen.field(sensor(again), "palette"));
    }

    @Test
    public void pointLineAndRectangleShowTheirValuesMoveAndGoOnDelete() throws Exception {
        MainActivity activity = Device.startWithCamera();
        TemperatureView view = activity.findViewById(R.id.temp_surface_view);
        // The simulated scene's hot spot is expected at 70% across and 35% down the overlay, where
        // the reading is 58.
        float hotX = view.getWidth() * 0.7f, hotY = view.getHeight() * 0.35f;

        click(activity, R.id.ll_point_mode);
        // A drag that starts and ends at the same spot places a single point.
        Screen.drag(view, hotX, hotY, hotX, hotY);
        assertEquals(1, view.getPoint().size());
        // Screen.measured is given a count of one reading and a predicate; that reading must be
        // within 1.5 of the scene's 58.
        assertEquals(58f, Screen.measured(activity, view, 1, r -> Math.abs(r.get(0) - 58f) <= 1.5f).get(0), 1.5f);
        // moved onto the background
        Screen.drag(view, hotX, hotY, view.getWidth() * 0.5f, view.getHeight() * 0.1f);
        assertEquals(1, view.getPoint().size());
        // Away from the spot, the point's reading must fall below 30.
        assertTrue(Screen.measured(activity, view, 1, r -> r.get(0) < 30f).get(0) < 30f);

        click(activity, R.id.ll_line_mode);
        // The line crosses the hot spot's height from 10% to 90% of the width.
        Screen.drag(view, view.getWidth() * 0.1f, hotY, view.getWidth() * 0.9f, hotY);
        assertEquals(1, view.getLine().size());
        click(activity, R.id.ll_rectangle_mode);
        // The rectangle is drawn in the lower left, away from the spot.
        Screen.drag(view, view.getWidth() * 0.1f, view.getHeight() * 0.5f, view.getWidth() * 0.4f, view.getHeight() * 0.9f);
        assertEquals(1, view.getRectangle().size());
        // rectangles, then lines, then points; the line crosses the spot
        List<Float> highest = Screen.measured(activity, view, 3, r -> Math.abs(r.get(1) - 58f) <= 1.5f);
        assertEquals(3, highest.size());
        assertEquals(58f, highest.get(1), 1.5f);
        // Saves a picture of the screen with all three measurements under the name measuring.
        Screen.save(Screen.capture(activity), "measuring");
        // pushed past the top-right corner, the point and the line's end stay at the right edge
        click(activity, R.id.ll_point_mode);
        // The drag begins 40 px below where the point was moved and ends past the right edge near
        // the top. The point must land 5 px inside the top-right corner, at (width − 5, 5).
        Screen.drag(view, view.getWidth() * 0.5f, view.getHeight() * 0.1f + 40, view.getWidth() + 60, 12);
        assertEquals(new android.graphics.Point(view.getWidth() - 5, 5), view.getPoint().get(0).getmPoint());
        click(activity, R.id.ll_line_mode);
        // The line is dragged from its end, at 90% of the width on the spot's height, to past the
        // right edge and above the top. Only the end's x is checked, held at width − 5.
        Screen.drag(view, view.getWidth() * 0.9f, hotY, view.getWidth() + 60, -60);
        assertEquals(view.getWidth() - 5, view.getLine().get(0).getmLine().end.x);

        // A single delete press must remove points, lines and rectangles alike.
        click(activity, R.id.ll_delete_button);
        assertEquals(0, view.getPoint().size() + view.getLine().size() + view.getRectangle().size());
    }

    @Test
    public void rulerHighlightLockAndShutterReachTheCamera() throws Exception {
        MainActivity activity = Device.startWithCamera();
        View range = activity.findViewById(R.id.ll_range);
        VerticalRangeSeekBar bar = activity.findViewById(R.id.sb_vertical_4);
        Object sensor = sensor(activity);

        // the ruler is on once measuring starts
        assertEquals(View.VISIBLE, range.getVisibility());
        // ll_tempchi toggles the ruler: when hidden, the sensor's upper band value is 0, and a
        // second press shows the ruler again.
        click(activity, R.id.ll_tempchi);
        assertEquals(View.INVISIBLE, range.getVisibility());
        assertEquals(0f, (float) Screen.field(sensor, "mBandHigh"), 0f);
        click(activity, R.id.ll_tempchi);
        assertEquals(View.VISIBLE, range.getVisibility());
        // button_gaoliang must set the lower band to within 1 of 57, which is 1 below the scene's
        // 58.
        click(activity, R.id.button_gaoliang);
        assertEquals(57f, (float) Screen.field(sensor, "mBandLow"), 1f);
        // After lock, both the range bar and the highlight button must be disabled.
        click(activity, R.id.button_lock);
        assertFalse(bar.isEnabled());
        assertFalse(activity.findViewById(R.id.button_gaoliang).isEnabled());

        Screen.run(activity, Duration.ofSeconds(1));
        // Drift must grow while the camera runs for a second; the shutter press then brings it
        // back under 0.005.
        assertTrue((float) Screen.field(sensor, "mDrift") > 0);
        click(activity, R.id.button_shut);
        assertTrue((float) Screen.field(sensor, "mDrift") < 0.005f);
    }

    @Test
    public void brightnessContrastMirrorAndRotateReachTheCamera() throws Exception {
        MainActivity activity = Device.startWithCamera();
        Object sensor = sensor(activity);
        SeekBar bar = activity.findViewById(R.id.bright_progress);
        click(activity, R.id.ll_imgset);
        click(activity, R.id.ll_brightness);
        // One SeekBar serves both settings: after ll_brightness its progress goes to the
        // brightness field, and after ll_whiteness to contrast.
        bar.setProgress(80);
        assertEquals(80, Screen.field(sensor, "brightness"));
        click(activity, R.id.ll_whiteness);
        bar.setProgress(30);
        assertEquals(30, Screen.field(sensor, "contrast"));

        click(activity, R.id.ll_jingxiang);
        assertEquals(true, Screen.field(sensor, "mirror"));
        // Keeps the rotate press apart from the mirror press; rotating must set rotate180 and
        // clear mirror.
        SystemClock.sleep(600);
        click(activity, R.id.ll_xuanzhuan);
        assertEquals(true, Screen.field(sensor, "rotate180"));
        assertEquals(false, Screen.field(sensor, "mirror"));
    }

    @Test
    public void theHighAlarmSoundsWhenTheSceneCrossesItInEveryUnit() throws Exception {
        MainActivity activity = Device.startWithCamera();
        // Turns the high alarm on at 65 and commits at once, so the next polls see it.
        activity.getSharedPreferences("setting_share", 0).edit().putBoolean("GWBJ", true).putFloat("GWValue", 65f).commit();
        java.lang.reflect.Field unitField = MainActivity.class.getDeclaredField("temperatureUnit");
        unitField.setAccessible(true);
        MediaPlayer player = (MediaPlayer) Screen.field(activity, "player");
        // The same threshold must work for each temperatureUnit value: 58 stays under 65 and the
        // player stops, while 70 goes over it and the player starts.
        for (String unit : new String[]{"1", "2", "3"}) {
            // what onResume reads back after the unit screen
            unitField.set(activity, unit);
            ThermalSensor.setScene(24f, 58f, 8f);
            // Each wait allows 4 s; from the second unit on, this first wait must also stop the
            // sound left by the previous unit's 70 scene.
            assertTrue(unit, Screen.until(activity, () -> !player.isPlaying(), 4000));
            ThermalSensor.setScene(24f, 70f, 8f);
            assertTrue(unit, Screen.until(activity, player::isPlaying, 4000));
        }
    }

    @Test
    public void theWidgetsAndReadingsFollowTheDeviceOrientation() throws Exception {
        MainActivity activity = Device.startWithCamera();
        // startWithCamera held the phone with gravity along +x, which gives rotation 0.
        assertEquals(0, activity.oldRotation);
        // Gravity along +y gives 270, and the thumbnail and the photo label then turn by −90
        // degrees; gravity along −x gives 180.
        Device.hold(0f, 9.8f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(270, activity.oldRotation);
        assertEquals(-90f, activity.findViewById(R.id.imageview_thumbnail).getRotation(), 0f);
        assertEquals(-90f, activity.findViewById(R.id.tv_photo).getRotation(), 0f);
        Device.hold(-9.8f, 0f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(180, activity.oldRotation);
    }

    // Builds a two-pointer event with both fingers at y = 200 and x = 300 ∓ spread, with pointer
    // ids 0 and 1, so spread is half the distance between the fingers.
    private static MotionEvent pinch(int action, long t, float spread) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 300 - spread;
        coords[1].x = 300 + spread;
        coords[0].y = coords[1].y = 200;
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchingTheViewShowsTheZoomAndHidesItAfterwards() throws Exception {
        MainActivity activity = Device.startWithCamera();
        View view = activity.findViewById(R.id.camera_view);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
        // The second finger goes down as pointer index 1, shifted into the action's pointer-index
        // bits.
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t, 50));
        // Five moves 20 ms apart widen the spread to 70, 90, 110, 130 and 150, so the gap grows
        // from 140 to 300 px.
        for (int i = 1; i <= 5; i++) view.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, t + i * 20, 50 + i * 20));
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t + 200, 150));
        shadowOf(Looper.getMainLooper()).idle();
        // Right after the pinch, the zoom box must be visible with a value ending in x, and it
        // must be hidden again within 8 s.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_scaleValue).getVisibility());
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.scaleValue)).getText().toString().endsWith("x"));
        assertTrue(Screen.until(activity, () -> activity.findViewById(R.id.rel_scaleValue).getVisibility() == View.GONE, 8000));
    }

    @Test
    public void pictureInPictureOpensThePhoneCameraAndItsLabelMovesIt() throws Exception {
        android.hardware.camera2.CameraManager cameras = (android.hardware.camera2.CameraManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CAMERA_SERVICE);
        // Registers phone camera "0" before the app starts, so picture-in-picture has a camera to
        // open.
        shadowOf(cameras).addCamera("0", org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics());
        MainActivity activity = Device.startWithCamera();
        click(activity, R.id.ll_imgin);
        // Camera2Helper's state turns true once the phone camera is open.
        assertTrue(Screen.until(activity, com.serenegiant.widget.Camera2Helper.getInstance()::getState, 5000));
        View label = activity.findViewById(R.id.tvdrag);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textureView).getVisibility());
        assertEquals(View.VISIBLE, label.getVisibility());
        float x = label.getX();
        // Dragging the label 100 px right and 40 px down must move it 100 px in x; only x is
        // checked.
        Screen.drag(label, 5, 5, 105, 45);
        assertEquals(x + 100, label.getX(), 1f);
        // Keeps the second ll_imgin press apart from the first; that press closes the camera and
        // hides the label.
        SystemClock.sleep(600);
        click(activity, R.id.ll_imgin);
        assertTrue(Screen.until(activity, () -> !com.serenegiant.widget.Camera2Helper.getInstance().getState(), 5000));
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void faceDetectionConnectsAndShowsTheCamera() throws Exception {
        Device.plugInCamera(true);
        FaceDetectionActivity activity = Robolectric.buildActivity(FaceDetectionActivity.class).setup().get();
        android.view.TextureView view = activity.findViewById(R.id.camera_view123);
        // Hands over a 384 × 292 surface by hand, as Device.surfaceReady does for the main screen.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 384, 292);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // idleFor advances only the main looper; the real sleep gives work on other threads time
        // to run.
        Thread.sleep(1000);
        Object handler = Screen.field(activity, "mCameraHandler");
        assertTrue((Boolean) Screen.field(handler, "mPreviewing"));
        // Index 3 of the temperature data follows the second setScene value, 58.
        assertEquals(58f, ((UVCCameraTextureView) view).GetTemperatureData()[3], 0.5f);
    }
}
