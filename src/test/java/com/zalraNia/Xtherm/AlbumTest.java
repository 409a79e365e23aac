/*
 * Drives the album, the photo viewer and the report screens under Robolectric against real files
 * in two DCIM folders: XthermNew for the normal tab and XthermNewSC for the favourites. Each test
 * writes its photos and videos first, then opens the album and waits for its adapter, which may
 * not be set yet when setup returns. Grid items are reached by adapter position through a laid-out
 * RecyclerView, and private state is read through Screen.field. Delete, favourite and share act on
 * what tick has chosen, so each test picks positions from the newest-first order of last-modified
 * times.
 */
package com.zalraNia.Xtherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.Xtherm.album.Album;
import com.zalraNia.Xtherm.album.AlbumData;
import com.zalraNia.Xtherm.album.CheckTemplate;
import com.zalraNia.Xtherm.album.ShowPhoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/** The album, the photo viewer with its reports, and the durations it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PrintedPdf.class, qualifiers = "w800dp-h480dp-land")
public class AlbumTest {
    /**
     * The two folders the album reads, made again before each test so photo and video have
     * somewhere to write.
     */
    private File normal, favourites;

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
        Device.plugInCamera(true);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        normal = new File(dcim, "XthermNew");
        favourites = new File(dcim, "XthermNewSC");
        // mkdirs returns false when the folder already exists, and that result is ignored; only
        // the folder's existence matters to the writers below.
        normal.mkdirs();
        favourites.mkdirs();
    }

    @org.junit.After
    public void endProcess() {
        Device.endProcess();
    }

    /** A photo as the camera writes it: JPEG, 384x288 temperatures, 195-byte parameter trailer. */
    static File photo(File dir, String name, long time, int colour) throws Exception {
        Bitmap picture = Bitmap.createBitmap(384, 288, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // After the JPEG come 384*288 little-endian floats and then 195 parameter bytes, so
        // 442,368 + 195 = 442,563 bytes; allocate zero-fills, so the parameter bytes not written
        // below stay zero.
        ByteBuffer data = ByteBuffer.allocate(384 * 288 * 4 + 195).order(ByteOrder.LITTLE_ENDIAN);
        // Values cycle 20, 21 … 29 along the flat index, so pixel 0 holds 20 and pixel 13 holds
        // 23.
        for (int i = 0; i < 384 * 288; i++) data.putFloat(20f + i % 10);
        // Only the first 18 parameter bytes are set (4+4+1+4+1+4); the viewer test reads 0.95 back
        // as the emissivity and 45 as the relative humidity.
        data.putFloat(0.95f).putFloat(23f).put((byte) 0).putInt(2).put((byte) 45).putFloat(24f);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The JPEG comes first, so the file decodes as a picture; the thermal data follows its
            // end.
            out.write(jpeg.toByteArray());
            out.write(data.array());
        }
        // The album orders items by this time, so callers pass distinct offsets from now to fix
        // the grid order.
        file.setLastModified(time);
        return file;
    }

    /**
     * Makes a video in the normal folder holding only 64 zero bytes. Its length comes from the
     * duration that Robolectric's retriever shadow is told to report for that path: 75000 ms,
     * which the album shows as 1:15.
     */
    private File video(String name, long time) throws Exception {
        File file = new File(normal, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        file.setLastModified(time);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "75000");
        return file;
    }

    /**
     * Polls up to 100 times, sleeping 30 ms and then running everything queued on the main looper,
     * so background work and the UI updates it posts both get to run; after about 3 seconds the
     * final assert fails the test.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Measures and lays out the grid at 800 by 2000 pixels so rows are bound; without a layout,
     * findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView grid(Activity album) {
        RecyclerView grid = album.findViewById(R.id.photoList);
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 2000);
        return grid;
    }

    /**
     * Returns the items the album's adapter holds, taken from its private mList by two reflective
     * field reads; the cast is unchecked because reflection returns Object.
     */
    @SuppressWarnings("unchecked")
    private static List<AlbumData> shown(Album album) throws Exception {
        return (List<AlbumData>) Screen.field(Screen.field(album, "albumAdapter"), "mList");
    }

    /**
     * Builds the album through its full start-up and waits until its albumAdapter field is set; a
     * reflection failure counts as not ready yet, so the wait keeps polling instead of throwing.
     */
    private Album openAlbum() throws Exception {
        Album album = Robolectric.buildActivity(Album.class).setup().get();
        waitFor(() -> {
            try {
                return Screen.field(album, "albumAdapter") != null;
            } catch (Exception e) {
                return false;
            }
        });
        return album;
    }

    /**
     * Clicks the check box of the row at that position, adding or removing that item in the
     * album's selection; the grid is laid out afresh on each call so the holder exists.
     */
    private static void tick(Album album, int position) {
        grid(album).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_check).performClick();
    }

    @Test
    public void listsPicturesAndVideoNewestFirstPlaysTheVideoAndSharesPictures() throws Exception {
        // Times one second apart give the order d, c, b, a, so c.mp4 sits at position 1 and b.jpg
        // at position 2.
        long now = System.currentTimeMillis();
        photo(normal, "a.jpg", now - 4000, Color.RED);
        photo(normal, "b.jpg", now - 3000, Color.GREEN);
        video("c.mp4", now - 2000);
        photo(normal, "d.jpg", now - 1000, Color.BLUE);
        Album album = openAlbum();
        List<AlbumData> items = shown(album);
        assertEquals(4, items.size());
        assertTrue(items.get(0).getImgUrl().endsWith("d.jpg"));
        assertTrue(items.get(1).getImgUrl().endsWith("c.mp4"));
        // 75000 ms is 75 s, which is one minute and 15 seconds.
        assertEquals("1:15", items.get(1).getDuration());
        assertEquals("1:15", ((TextView) grid(album).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_duration)).getText().toString());

        String provider = "content://com.zalraNia.Xtherm.fileProvider/dcim/XthermNew/";
        // Tapping a video's image starts a player intent carrying the file's content URI, not the
        // photo viewer.
        grid(album).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_image).performClick();
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(provider + "c.mp4", play.getData().toString());
        tick(album, 0);
        tick(album, 2);
        album.findViewById(R.id.bottom_shareAll).performClick();
        // Sharing starts a chooser whose wrapped send intent carries the chosen streams in grid
        // order: d.jpg from position 0 before b.jpg from position 2.
        Intent send = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("[" + provider + "d.jpg, " + provider + "b.jpg]", send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).toString());
        // select all over a selection, then one taken off: three stay chosen
        album.findViewById(R.id.title_quanxuan).performClick();
        tick(album, 0);
        // The selection held d and b; select all makes it all four items, and unticking position 0
        // leaves 4 - 1 = 3.
        assertEquals(3, ((List<?>) Screen.field(album, "checkList")).size());
    }

    @Test
    public void aPictureThatCannotBeMovedToTheFavouritesStaysWhereItIs() throws Exception {
        File b = photo(normal, "b.jpg", System.currentTimeMillis(), Color.GREEN);
        // a folder of that name in the way makes the copy fail
        new File(favourites, "b.jpg/x").mkdirs();
        Album album = openAlbum();
        tick(album, 0);
        album.findViewById(R.id.bottom_scAll).performClick();
        // Runs the queued main-looper work so whatever the favourite action posts has run before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.exists());
    }

    @Test
    public void deleteFavouriteAndUnfavouriteMoveTheChosenFilesAndKeepTheThumbnail() throws Exception {
        // Newest first, c is at 0, b at 1 and a at 2.
        long now = System.currentTimeMillis();
        File a = photo(normal, "a.jpg", now - 3000, Color.RED);
        File b = photo(normal, "b.jpg", now - 2000, Color.GREEN);
        File c = photo(normal, "c.jpg", now - 1000, Color.BLUE);
        Album album = openAlbum();
        album.findViewById(R.id.bottom_deleteAll).performClick();
        assertEquals(album.getString(R.string.nopicturesvideosselected), ShadowToast.getTextOfLatestToast());

        tick(album, 0);
        album.findViewById(R.id.bottom_deleteAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Deletion completes after the confirm click returns, so the test polls until the file is
        // gone.
        waitFor(() -> !c.exists());
        // The stored default picture is now b, the newest file left in the normal folder.
        assertEquals(b.getPath(), album.getSharedPreferences("setting_share", 0).getString("defaultPicture", ""));

        // With c gone, position 1 holds a.
        tick(album, 1);
        album.findViewById(R.id.bottom_scAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Favouriting moves a: it leaves the normal folder and appears under the same name in
        // XthermNewSC.
        waitFor(() -> !a.exists() && new File(favourites, "a.jpg").exists());

        // Ticks b in the normal tab before switching, so the return at the end can show that this
        // choice is dropped.
        tick(album, 0);
        // Switches to the favourites tab; the wait holds until that tab's list is just a, read
        // from XthermNewSC.
        album.findViewById(R.id.title_sc).performClick();
        waitFor(() -> {
            try {
                return shown(album).size() == 1 && shown(album).get(0).getImgUrl().contains("XthermNewSC");
            } catch (Exception e) {
                return false;
            }
        });
        tick(album, 0);
        // In the favourites tab the same button takes the file back to the normal folder.
        album.findViewById(R.id.bottom_scAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> a.exists() && !new File(favourites, "a.jpg").exists());
        // the normal tab is read again, and what was chosen there before is no longer chosen
        album.findViewById(R.id.title_content).performClick();
        assertEquals(0, ((List<?>) Screen.field(album, "checkList")).size());
    }

    @Test
    public void aPictureOpensWithItsParametersTakesAShapeAndMakesBothReports() throws Exception {
        File picture = photo(normal, "p.jpg", System.currentTimeMillis(), Color.GRAY);
        Album album = openAlbum();
        // Saves the album's drawn window as a screenshot named album.
        AppStart.save(album.getWindow().getDecorView(), "album");
        grid(album).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_image).performClick();
        Intent toViewer = shadowOf(album).getNextStartedActivity();
        assertEquals(ShowPhoto.class.getName(), toViewer.getComponent().getClassName());

        ShowPhoto viewer = Robolectric.buildActivity(ShowPhoto.class, toViewer).setup().get();
        // Both values come from the photo's parameter trailer as photo wrote them.
        assertEquals(0.95f, (float) Screen.field(viewer, "emissValue"), 0.001f);
        assertEquals(45f, ((Number) Screen.field(viewer, "relativeHumidityValue")).floatValue(), 0f);
        android.widget.ImageView image = viewer.findViewById(R.id.large_image);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        // The red channel of the shown pixel must be within 12 of grey's, allowing for JPEG loss
        // at quality 90.
        assertEquals(Color.red(Color.GRAY), Color.red(shown.getPixel(10, 10)), 12);
        // from the pen panel: a blue oval, then a thick red rectangle, each under the finger
        viewer.findViewById(R.id.offlineAll).performClick();
        viewer.findViewById(R.id.mThree).performClick();
        viewer.findViewById(R.id.mSeven).performClick();
        Screen.drag(image, 50, 50, 150, 120);
        viewer.findViewById(R.id.mOne).performClick();
        viewer.findViewById(R.id.mSix).performClick();
        viewer.findViewById(R.id.mEight).performClick();
        Screen.drag(image, 200, 60, 300, 160);
        // Each drag adds one shape, so the two drags leave two.
        assertEquals(2, ((List<?>) Screen.field(viewer, "shapes")).size());
        AppStart.save(viewer.getWindow().getDecorView(), "viewer");
        Bitmap screen = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new android.graphics.Canvas(screen));
        // This box lies on the left edge of the first drag's area: x about 50, and y 84 to 86,
        // midway between the drag's 50 and 120, where an oval's outline crosses.
        assertTrue(inked(screen, 49, 84, 51, 86, c -> Color.blue(c) > 150 && Color.red(c) < 100));
        // Pixel 204,110 lies just inside the second drag's left edge at 200, where a thick outline
        // still covers it.
        assertTrue(inked(screen, 204, 110, 204, 110, c -> Color.red(c) > 200 && Color.blue(c) < 60));

        // Adds a report twice, choosing template rows 0 and 3 in turn; each result is handed back
        // to the viewer the way a returning activity delivers it.
        for (int template : new int[]{0, 3}) {
            viewer.findViewById(R.id.bottom_addreport).performClick();
            Intent toTemplates = shadowOf(viewer).getNextStartedActivity();
            CheckTemplate templates = Robolectric.buildActivity(CheckTemplate.class, toTemplates).setup().get();
            // The template list is the first child of the activity's content view.
            ListView rows = (ListView) ((android.view.ViewGroup) templates.findViewById(android.R.id.content)).getChildAt(0);
            rows.getOnItemClickListener().onItemClick(rows, null, template, template);
            shadowOf(viewer).receiveResult(toTemplates, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        }
        File reports = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "XthermPowerReport");
        File[] made = reports.listFiles();
        // One .docx and one .pdf are expected; the array is printed in the message if the count
        // differs.
        assertEquals(java.util.Arrays.toString(made), 2, made.length);
        // listFiles gives no order, so each file is picked by its extension.
        File docx = made[0].getName().endsWith(".docx") ? made[0] : made[1];
        File pdf = made[0].getName().endsWith(".pdf") ? made[0] : made[1];
        // the PDF's page shows the picture (grey) under its title
        byte[] bytes = java.nio.file.Files.readAllBytes(pdf.toPath());
        String text = new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
        // The JPEG image data is the first stream after the /DCTDecode filter name; adding 7 skips
        // the length of "stream\n".
        int start = text.indexOf("stream\n", text.indexOf("/DCTDecode")) + 7;
        // Decodes the bytes from there up to the newline before endstream as a bitmap.
        Bitmap page = android.graphics.BitmapFactory.decodeByteArray(bytes, start, text.indexOf("\nendstream", start) - start);
        // 0x88 is the red component of Color.GRAY, with 12 of slack for compression.
        assertEquals(0x88, Color.red(page.getPixel(60, 100)), 12);
        // the last parameter line, the distance, stands on the page beside the picture
        assertTrue(inked(page, 420, 292, 780, 318, c -> Color.red(c) < 100));
        try (org.apache.poi.xwpf.usermodel.XWPFDocument doc = new org.apache.poi.xwpf.usermodel.XWPFDocument(new java.io.FileInputStream(docx))) {
            assertEquals(1, doc.getAllPictures().size());
            // 0.95 is the emissivity from the trailer, and it must appear in the Word text.
            assertTrue(new org.apache.poi.xwpf.extractor.XWPFWordExtractor(doc).getText().contains("0.95"));
        }

        viewer.onBackPressed();
        // Leaving the viewer returns result code 1.
        assertEquals(1, shadowOf(viewer).getResultCode());
        // a file that is no picture shows the error instead
        AlbumData broken = new AlbumData();
        // A file of 300 zero bytes cannot be decoded as an image.
        broken.setImgUrl(java.nio.file.Files.write(new File(normal, "broken.jpg").toPath(), new byte[300]).toString());
        ShowPhoto none = Robolectric.buildActivity(ShowPhoto.class, new Intent().putExtra("imageMsg", broken)).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.errorTips).getVisibility());
        album.findViewById(R.id.title_report).performClick();
        ReportList_Activity list = Robolectric.buildActivity(ReportList_Activity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        // Both reports made above are listed.
        assertEquals(2, ((ListView) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());
    }

    /** Whether a pixel of that colour lies in the box. */
    private static boolean inked(Bitmap bitmap, int left, int top, int right, int bottom, java.util.function.IntPredicate colour) {
        // Scans the box row by row with both bounds inclusive and stops at the first match; when
        // left equals right and top equals bottom, only that one pixel is tested.
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                if (colour.test(bitmap.getPixel(x, y))) return true;
            }
        }
        return false;
    }

    @Test
    public void videoDurationsReadAsClockTimes() {
        // 125 s is 2 min 5 s and has no hour part; from 3600 s an hour field appears, with minutes
        // and seconds padded to two digits, so 3725 s reads 1:02:05.
        assertEquals("2:05", Album.cal(125));
        assertEquals("1:00:00", Album.cal(3600));
        assertEquals("1:01:00", Album.cal(3660));
        assertEquals("1:02:05", Album.cal(3725));
    }
}
