/*
 * Shows a PDF read from a local file path in a full-screen PDFView, with a title bar whose back
 * icon closes the screen. Callers build the launching Intent with getIntentData, which stores the
 * path under the "pdfUrl" extra. onCreate reads that extra back, turns it into a File and passes
 * it to displayFromFile, which configures and starts the viewer. The page-change, load and draw
 * callbacks do nothing.
 */
package com.zalraNia.Xtherm.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalraNia.Xtherm.R;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.serenegiant.common.BaseActivity;

import java.io.File;
import java.util.Objects;

/**
 *  描述:显示pdf
 */
public class Helper extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener, View.OnClickListener {
    private PDFView pdfView;
    private ImageView title_back;
    private TextView title_content;
    private Button bt_back;
    /**
     * Builds the Intent that starts this activity; the key "pdfUrl" must match the one read in
     * onCreate.
     */
    public static Intent getIntentData(Context context, String pdfUrl) {
        Intent intent = new Intent(context, Helper.class);
        intent.putExtra("pdfUrl", pdfUrl);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.java_pdf_open_report);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_content = findViewById(R.id.title_content);
        title_content.setText(getResources().getString(R.string.help));
        String pdfUrl = getIntent().getStringExtra("pdfUrl");
        // Throws NullPointerException when the extra is absent, so onCreate stops before any file
        // is handed to the viewer.
        Objects.requireNonNull(pdfUrl);
        File helper = new File(pdfUrl);
        displayFromFile(helper);
    }
    /**
     * Opens a file from storage. Pages swipe horizontally and no minimap is
     * drawn.
     */
    public void displayFromFile(File pdfUrl) {
            // The activity registers itself for page changes, load completion and layer drawing,
            // but those methods are empty, so loading triggers no further work here.
            pdfView.fromFile(pdfUrl).defaultPage(1).onPageChange(this)
                    .onLoad(this) .onDraw(this).showMinimap(false).swipeVertical(false).enableSwipe(true).load();
    }
    @Override
    public void onPageChanged(int page, int pageCount) {
    }
    @Override
    public void loadComplete(int nbPages) {
    }
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
    }
    @Override
     public void onClick(View view) {
        // Only the title back icon is registered with this listener; any other id is ignored.
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
        }
    }
}
