/*
 * Drives the main screen through photo and video capture with the simulated camera, then checks
 * the files that appear in the XthermNew folder under public DCIM. Each test starts from
 * Device.newProcess and Device.startWithCamera, presses views through press, and polls with
 * Screen.until until the files and the defaultPicture preference in setting_share agree. Photos
 * are read back as raw bytes: a JPEG, then 384 × 288 little-endian floats, then a 195-byte tail,
 * which the temperature and watermark checks slice apart.
 */
package com.zalraNia.Xtherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.serenegiant.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/** Photos and videos into DCIM/XthermNew, the thumbnail and the watermarks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CanvasSurfaceView.class, PreviewTextureView.class}, qualifiers = "w800dp-h480dp-land")
public class CaptureTest {
    @Before
    public void newProcess() throws Exception {
        // Resets the static fields, the simulated scene and the storage state, so one test's state
        // does not carry into the next.
        Device.newProcess();
    }

    @org.junit.After
    public void endProcess() {
        // Stops the activity that startWithCamera kept in Device.last; when a test built its own
        // activity, last is null and nothing happens.
        Device.endProcess();
    }

    // Gives an empty array when the folder does not exist yet, because listFiles then returns
    // null. The tests take the last element after sorting by path as the newest capture, so they
    // rely on file names sorting in capture order.
    static File[] captures(String ext) {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "XthermNew")
                .listFiles((d, n) -> n.endsWith(ext));
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    private static void press(MainActivity activity, int id) throws Exception {
        // Waits 600 ms so that quick successive presses are spaced apart, then drains the main
        // looper and gives the screen 300 ms to settle.
        SystemClock.sleep(600);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screen.settle(activity, 300);
    }

    /** Presses the shutter and waits for the photo to land, as the user waits for the thumbnail. */
    private static void photo(MainActivity activity, int count) throws Exception {
        press(activity, R.id.ib_camera);
        // Both conditions must hold: the .jpg count reaches count, and defaultPicture names the
        // last sorted .jpg. The && chain short-circuits, so captures(".jpg")[count - 1] is indexed
        // only once that many files exist.
        assertTrue(Screen.until(activity, () -> captures(".jpg").length == count
                && activity.getSharedPreferences("setting_share", 0).getString("defaultPicture", "").endsWith(".jpg")
                && activity.getSharedPreferences("setting_share", 0).getString("defaultPicture", "").equals(captures(".jpg")[count - 1].getPath()), 5000));
    }

    @Test
    public void photosLandWithTheSceneTemperaturesAndTheThumbnailShowsTheNewest() throws Exception {
        MainActivity activity = Device.startWithCamera();
        photo(activity, 1);
        photo(activity, 2);
        File[] photos = captures(".jpg");
        assertEquals(2, photos.length);
        assertNotEquals(photos[0].getName(), photos[1].getName());
        assertEquals(photos[1].getPath(), activity.getSharedPreferences("setting_share", 0).getString("defaultPicture", ""));

        byte[] file = Files.readAllBytes(photos[1].toPath());
        ByteBuffer data = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        // The temperature block starts where the JPEG ends. There are 384 × 288 = 110592 floats of
        // 4 bytes (442368 bytes) with 195 bytes after them, so temps = file.length − 442563.
        int temps = file.length - 195 - 384 * 288 * 4;
        float max = -1000;
        for (int i = 0; i < 384 * 288; i++) max = Math.max(max, data.getFloat(temps + i * 4));
        // 58 is the second value passed to ThermalSensor.setScene in Device.newProcess, so the
        // hottest stored pixel must match it.
        assertEquals(58f, max, 0.5f);
        // The 4 bytes right after the temperature block must read as the float 0.98, and the byte
        // 13 further on must equal 45.
        assertEquals(0.98f, data.getFloat(file.length - 195), 0.001f);
        assertEquals(45, file[file.length - 182]);
        // Decoding only the bytes before the temperature block shows that the leading part is a
        // complete image on its own.
        Bitmap picture = BitmapFactory.decodeByteArray(file, 0, temps);
        assertTrue(picture.getWidth() > 0);
    }

    @Test
    public void aVideoIsRecordedWhileTheElapsedTimeShows() throws Exception {
        MainActivity activity = Device.startWithCamera();
        // With tv_video pressed first, the next two shutter presses start and then stop a
        // recording.
        press(activity, R.id.tv_video);
        press(activity, R.id.ib_camera);
        // Recording counts as running once the timer surface shows a strongly red pixel; see
        // redOn.
        assertTrue(Screen.until(activity, () -> redOn((SurfaceView) activity.findViewById(R.id.timer_surface_view)), 5000));
        press(activity, R.id.ib_camera);
        // The result of this wait is not asserted; the assertions below fail instead if the .mp4
        // or its preference never appears.
        Screen.until(activity, () -> captures(".mp4").length == 1 && activity.getSharedPreferences("setting_share", 0)
                .getString("defaultPicture", "").endsWith(".mp4"), 5000);
        File[] videos = captures(".mp4");
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 0);
        assertEquals(videos[0].getPath(), activity.getSharedPreferences("setting_share", 0).getString("defaultPicture", ""));
    }

    // Scans the bitmap last drawn to the shadowed surface and stops at the first pixel with red
    // above 200 and green below 80. A surface that has not drawn yet gives a null bitmap, so the
    // loop is skipped and the result is false.
    private static boolean redOn(SurfaceView view) {
        Bitmap time = ((CanvasSurfaceView) Shadow.extract(view)).getBitmap();
        for (int x = 0; time != null && x < time.getWidth(); x++) {
            for (int y = 0; y < time.getHeight(); y++) {
                if (Color.red(time.getPixel(x, y)) > 200 && Color.green(time.getPixel(x, y)) < 80) return true;
            }
        }
        return false;
    }

    private static int corner(File photo) throws Exception {
        byte[] file = Files.readAllBytes(photo.toPath());
        // Decodes only the JPEG part, as in the first test, and samples the pixel 30 px in from
        // the top-right corner, where the two photos must differ.
        Bitmap picture = BitmapFactory.decodeByteArray(file, 0, file.length - 195 - 384 * 288 * 4);
        return picture.getPixel(picture.getWidth() - 30, 30);
    }

    @Test
    public void switchingTheLogoWatermarkChangesTheNextCapture() throws Exception {
        MainActivity activity = Device.startWithCamera();
        photo(activity, 1);
        // the logo switch on the settings screen, and back
        press(activity, R.id.ll_setting);
        SPUtil.putInt(activity, "Watermark", 1);
        // Takes the main screen through pause, stop, restart, start and resume with the new
        // Watermark value already stored, so the second photo is taken after a full restart.
        Device.last.pause().stop().restart().start().resume();
        Screen.settle(activity, 500);
        photo(activity, 2);
        File[] photos = captures(".jpg");
        assertNotEquals(corner(photos[0]), corner(photos[1]));
    }

    @Test
    public void withoutStoragePermissionThePhotoAsksForItAndWritesNothing() throws Exception {
        MainActivity activity = Device.startWithCamera();
        // The permission is denied after startWithCamera has granted it, so only the shutter press
        // meets the missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        press(activity, R.id.ib_camera);
        // The shutter press asks for the permission with request code 101 instead of writing a
        // file.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, captures(".jpg").length);
    }
}
