/*
 * Stand-in for android-pdfview (com.joanzapata.pdfview), a PDF renderer, which no registry here
 * serves. It opens the file, counts its pages and reports them; it shows the page number instead
 * of rendering the page.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPageCount;
    private int mCurrentPage;
    private OnDrawListener mOnDraw;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(48);
    }

    public int getPageCount() {
        return mPageCount;
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(() -> getContext().getAssets().open(assetName));
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> new FileInputStream(file));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (mPageCount > 0) {
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(mCurrentPage + " / " + mPageCount, 40, 80, mPaint);
            if (mOnDraw != null) mOnDraw.onLayerDrawn(canvas, getWidth(), getHeight(), mCurrentPage);
        }
    }

    interface Source {
        InputStream open() throws IOException;
    }

    public class Configurator {
        private final Source mSource;
        private int mDefaultPage = 1;
        private OnPageChangeListener mOnPageChange;
        private OnLoadCompleteListener mOnLoad;
        private OnDrawListener mOnDrawListener;

        Configurator(Source source) {
            mSource = source;
        }

        public Configurator defaultPage(int page) { mDefaultPage = page; return this; }
        public Configurator onPageChange(OnPageChangeListener l) { mOnPageChange = l; return this; }
        public Configurator onLoad(OnLoadCompleteListener l) { mOnLoad = l; return this; }
        public Configurator onDraw(OnDrawListener l) { mOnDrawListener = l; return this; }
        /**
         * These three ignore their argument and return at once, whereas the library uses them to
         * show a minimap, switch swiping to vertical and turn swiping on or off.
         */
        public Configurator showMinimap(boolean show) { return this; }
        public Configurator swipeVertical(boolean vertical) { return this; }
        public Configurator enableSwipe(boolean enable) { return this; }

        /**
         * Reads the file and counts its pages on the calling thread before returning, where the
         * library decodes the document in the background and calls loadComplete afterwards.
         */
        public void load() {
            String text;
            try (InputStream in = mSource.open()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
            } catch (IOException e) {
                throw new IllegalStateException("cannot open the PDF", e);
            }
            int pages = 0;
            for (Matcher m = PAGE.matcher(text); m.find(); ) pages++;
            mPageCount = pages;
            mCurrentPage = Math.max(1, Math.min(mDefaultPage, pages));
            mOnDraw = mOnDrawListener;
            if (mOnLoad != null) mOnLoad.loadComplete(pages);
            if (mOnPageChange != null) mOnPageChange.onPageChanged(mCurrentPage, pages);
            invalidate();
        }
    }
}
