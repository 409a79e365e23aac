/*
 * Drives the analysis screen with a file written by analysisImage, whose temperature grid is 20 °C
 * on the left half and 40 °C on the right, so every placed shape has a known reading. Each test
 * opens the screen with an intent that names the file, picks a tool by clicking its button, and
 * places shapes by Screen.drag on the edit view, which draws through the CanvasSurfaceView shadow.
 * Saving writes the shapes back to the same path, so reopening with the same intent reads them
 * again.
 */
package com.zalraNia.Xtherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.serenegiant.apply.EditImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Re-measuring a saved analysis image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CanvasSurfaceView.class, qualifiers = "w800dp-h480dp-land")
public class AnalysisTest {
    /**
     * One frame size serves for the picture, the SaveData sizes and the temperature grid.
     */
    private static final int W = 384, H = 288;

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    @org.junit.After
    public void endProcess() {
        Device.endProcess();
    }

    /** An analysis image as the screen writes it: PNG, pixels, "坐" + SaveData + "温", temperatures. */
    static File analysisImage(File file) throws Exception {
        // Layout after the PNG: raw ARGB_8888 pixels (384*288*4 = 442,368 bytes), then the UTF-8
        // JSON between the two marker characters, then little-endian shorts.
        Bitmap picture = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x30, 0x40, 0x50));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        // copyPixelsToBuffer needs a buffer of at least getByteCount bytes.
        ByteBuffer pixels = ByteBuffer.allocate(picture.getByteCount());
        picture.copyPixelsToBuffer(pixels);
        out.write(pixels.array());
        SaveData data = new SaveData();
        data.setWidth(W);
        data.setHeight(H);
        data.setIrwith(W);
        data.setIrheight(H + 4);
        data.setStEmiss("0.98");
        data.setRectangle(new ArrayList<>());
        data.setLine(new ArrayList<>());
        data.setPoint(new ArrayList<>());
        // The two characters bracket the JSON; in UTF-8 each takes three bytes.
        out.write(("坐" + new Gson().toJson(data) + "温").getBytes(StandardCharsets.UTF_8));
        // Ten header shorts come first, width and height at the front and the rest zero, then one
        // short per pixel in row order.
        short[] temps = new short[10 + W * H];
        temps[0] = W;
        temps[1] = H;
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // 20 °C on the left half, 40 °C on the right
                temps[10 + y * W + x] = (short) ((x < W / 2 ? 20 : 40) * 10 + 2731);
            }
        }
        for (short t : temps) {
            // The low byte is written first, then the high one, so the shorts are little-endian;
            // 2931 (0x0B73) writes 0x73 and then 0x0B.
            out.write(t & 0xff);
            out.write((t >> 8) & 0xff);
        }
        try (FileOutputStream file1 = new FileOutputStream(file)) {
            file1.write(out.toByteArray());
        }
        return file;
    }

    /** The analysis screen's intent for a freshly written analysis image. */
    private static Intent opening() throws Exception {
        // The file is written fresh each time, so every test starts with no shapes saved in it.
        File file = analysisImage(new File(RuntimeEnvironment.getApplication().getFilesDir(), "analysis.png"));
        return new Intent(RuntimeEnvironment.getApplication(), AnalysisPic_Activity.class).putExtra("imageUri", file.getPath());
    }

    @Test
    public void anAnalysisImageTakesAPointAndARectangleWithTheirValuesAndIsSavedWithThem() throws Exception {
        Intent intent = opening();
        AnalysisPic_Activity screen = Robolectric.buildActivity(AnalysisPic_Activity.class, intent).setup().get();
        EditImageView view = screen.findViewById(R.id.edit_surface_view);
        screen.findViewById(R.id.bt_pointtemp).performClick();
        // A drag that starts and ends in one place is a tap; at three quarters of the width it
        // lands on the 40 °C half.
        Screen.drag(view, view.getWidth() * 0.75f, view.getHeight() * 0.5f, view.getWidth() * 0.75f, view.getHeight() * 0.5f);
        screen.findViewById(R.id.bt_linetemp).performClick();
        // across from the 40 °C half, ending on the 20 °C half
        Screen.drag(view, view.getWidth() * 0.9f, view.getHeight() * 0.8f, view.getWidth() * 0.2f, view.getHeight() * 0.8f);
        screen.findViewById(R.id.bt_rectangletemp).performClick();
        // The rectangle spans 0.1 to 0.3 of the width, wholly on the 20 °C half.
        Screen.drag(view, view.getWidth() * 0.1f, view.getHeight() * 0.2f, view.getWidth() * 0.3f, view.getHeight() * 0.6f);
        assertEquals(1, view.getPoint().size());
        assertEquals(1, view.getRectangle().size());
        // The three readings must come out as 20, 40 and 40: the rectangle sits wholly in the 20
        // °C half, and both the point and the line reach the 40 °C half.
        List<Float> values = Screen.measured(screen, view, 3, r -> r.equals(Arrays.asList(20f, 40f, 40f)));
        assertEquals(Arrays.asList(20f, 40f, 40f), values);
        // renamed with a P in its name, the line is still listed as a line
        java.lang.reflect.Method rename = EditImageView.class.getDeclaredMethod("showEditTemp", android.content.Context.class, String.class);
        rename.setAccessible(true);
        rename.invoke(view, screen, "L1");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.tv_content)).setText("Pipe");
        dialog.findViewById(R.id.tv_ok).performClick();
        Screen.run(screen, java.time.Duration.ofSeconds(2));
        // The counters still hold one line and one point, so the name Pipe did not move the line
        // into the point count.
        assertEquals(1, (int) Screen.field(view, "lineCou"));
        assertEquals(1, (int) Screen.field(view, "pointCou"));

        screen.findViewById(R.id.image_save).performClick();
        assertTrue(screen.isFinishing());
        // With the same intent and the same file, the shapes read back are the ones just saved.
        AnalysisPic_Activity again = Robolectric.buildActivity(AnalysisPic_Activity.class, intent).setup().get();
        SaveData saved = (SaveData) Screen.field(again, "saveData");
        assertEquals(1, saved.getPoint().size());
        assertEquals(1, saved.getRectangle().size());
        assertEquals(1, saved.getLine().size());
        // Index 10 + 100*384 + 300 is row 100, column 300, after the ten header entries; column
        // 300 is past 192, on the 40 °C half.
        assertEquals(40f, ((float[]) Screen.field(again, "TemperatureData"))[10 + 100 * W + 300], 0.01f);
    }

    @Test
    public void aFileThatCannotBeReadClosesTheScreenAndMeasuringGoesOnAfterLeavingAndComingBack() throws Exception {
        // No file lies behind this path, so the screen finishes during setup.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), AnalysisPic_Activity.class).putExtra("imageUri", "/nowhere/analysis.png");
        assertTrue(Robolectric.buildActivity(AnalysisPic_Activity.class, missing).setup().get().isFinishing());

        Intent intent = opening();
        // Takes the screen out of view and back through the full lifecycle before measuring.
        AnalysisPic_Activity screen = Robolectric.buildActivity(AnalysisPic_Activity.class, intent).setup().pause().stop().restart().start().resume().get();
        EditImageView view = screen.findViewById(R.id.edit_surface_view);
        screen.findViewById(R.id.bt_pointtemp).performClick();
        Screen.drag(view, view.getWidth() * 0.75f, view.getHeight() * 0.5f, view.getWidth() * 0.75f, view.getHeight() * 0.5f);
        // The tapped point still reads 40 °C after the screen has been stopped and restarted.
        assertEquals(40f, Screen.measured(screen, view, 1, r -> r.get(0) == 40f).get(0), 0f);
    }

    @Test
    public void theLastShapeLeftAfterTappingTheOthersAwayCanStillBeMoved() throws Exception {
        Intent intent = opening();
        AnalysisPic_Activity screen = Robolectric.buildActivity(AnalysisPic_Activity.class, intent).setup().get();
        EditImageView view = screen.findViewById(R.id.edit_surface_view);
        float w = view.getWidth(), h = view.getHeight();
        int[] buttons = {R.id.bt_pointtemp, R.id.bt_linetemp, R.id.bt_rectangletemp};
        for (int kind = 0; kind < 3; kind++) {
            screen.findViewById(buttons[kind]).performClick();
            // Three shapes of each kind go at 0.15, 0.45 and 0.75 of the width, all at 0.2 of the
            // height.
            float[] x = {0.15f * w, 0.45f * w, 0.75f * w};
            // Points are taps; lines run 0.15 of the width to the right; rectangles also drop to
            // 0.4 of the height.
            for (float x1 : x) Screen.drag(view, x1, 0.2f * h, kind == 0 ? x1 : x1 + 0.15f * w, kind == 2 ? 0.4f * h : 0.2f * h);
            // tapped away: the first two shapes, then the third is dragged down
            Screen.drag(view, x[0], 0.2f * h, x[0], 0.2f * h);
            Screen.drag(view, x[1], 0.2f * h, x[1], 0.2f * h);
            Screen.drag(view, x[2], 0.2f * h, x[2], 0.7f * h);
            // Takes the list for the kind just drawn; of its three shapes, only the one dragged
            // down must remain.
            List<?> shapes = kind == 0 ? view.getPoint() : kind == 1 ? view.getLine() : view.getRectangle();
            assertEquals(1, shapes.size());
        }
    }
}
