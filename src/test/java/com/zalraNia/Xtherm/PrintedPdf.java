/*
 * Replaces PdfDocument under Robolectric with a writer that keeps each started page as a white
 * ARGB bitmap and, on writeTo, emits a small PDF 1.4 file in which every page shows its bitmap as
 * one JPEG image. startPage returns a real Page wrapping a Canvas on that bitmap, so the caller's
 * drawing lands straight in the stored bitmap, and finishPage and close do nothing. writeTo builds
 * the whole file in memory, numbering objects in the order write is called and recording each
 * object's byte offset for the cross-reference table.
 */
package com.zalraNia.Xtherm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The host part that Android gives and Robolectric lacks: PdfDocument's native PDF writer. Each
 * page is drawn on a bitmap and written as a JPEG image page of a plain PDF.
 */
@Implements(PdfDocument.class)
public class PrintedPdf {
    /**
     * Pages and infos grow together in startPage, so index i of each describes the same page.
     */
    private final List<Bitmap> pages = new ArrayList<>();
    private final List<PdfDocument.PageInfo> infos = new ArrayList<>();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws Exception {
        // Erased to white so unpainted parts come out white in the JPEG rather than as whatever
        // transparent pixels become.
        Bitmap page = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        pages.add(page);
        infos.add(info);
        // Page's constructor is not public, so it is reached by reflection.
        Constructor<PdfDocument.Page> make = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        make.setAccessible(true);
        return make.newInstance(new Canvas(page), info);
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        // The live list is returned, so it reflects pages started later.
        return infos;
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        List<Integer> offsets = new ArrayList<>();
        int n = pages.size();
        StringBuilder kids = new StringBuilder();
        // Objects 1 and 2 are the catalog and page tree, then each page takes three: page,
        // content, image, so page i is 3 + 3i; with two pages the kids are "3 0 R 6 0 R" and eight
        // objects are written.
        for (int i = 0; i < n; i++) kids.append(3 + i * 3).append(" 0 R ");
        write(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>", null);
        write(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>", null);
        for (int i = 0; i < n; i++) {
            Bitmap page = pages.get(i);
            int w = page.getWidth(), h = page.getHeight(), first = 3 + i * 3;
            write(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Contents " + (first + 1)
                    + " 0 R /Resources << /XObject << /Im0 " + (first + 2) + " 0 R >> >> >>", null);
            // The cm matrix scales the image's unit square to the full w × h media box.
            byte[] draw = ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII);
            write(pdf, offsets, "<< /Length " + draw.length + " >>", draw);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            page.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            write(pdf, offsets, "<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.size() + " >>", jpeg.toByteArray());
        }
        // Taken before the table is written, since startxref must point at the xref keyword.
        int xref = pdf.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        // Each entry is exactly 20 bytes, a ten-digit offset, generation and flag, as the table
        // format requires.
        for (int o : offsets) tail.append(String.format("%010d 00000 n \n", o));
        tail.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        pdf.write(tail.toString().getBytes(StandardCharsets.US_ASCII));
        out.write(pdf.toByteArray());
    }

    private static void write(ByteArrayOutputStream pdf, List<Integer> offsets, String dict, byte[] stream) throws IOException {
        // The object number is the count after this add, so objects are numbered 1, 2, 3 in call
        // order and the calls in writeTo must follow the numbers used in the references.
        offsets.add(pdf.size());
        pdf.write(((offsets.size()) + " 0 obj\n" + dict + "\n").getBytes(StandardCharsets.US_ASCII));
        if (stream != null) {
            pdf.write("stream\n".getBytes(StandardCharsets.US_ASCII));
            pdf.write(stream);
            pdf.write("\nendstream\n".getBytes(StandardCharsets.US_ASCII));
        }
        pdf.write("endobj\n".getBytes(StandardCharsets.US_ASCII));
    }
}
