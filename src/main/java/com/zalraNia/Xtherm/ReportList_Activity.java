/*
 * Lists the files in the report folder by name in a plain ListView. A tap opens the chosen file in
 * another app through a FileProvider content URI with read permission.
 */
package com.zalraNia.Xtherm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.serenegiant.common.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The reports in DCIM/XthermPowerReport, newest first; a tap opens one. */
public class ReportList_Activity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "XthermPowerReport");
        // listFiles returns null when the folder is missing or unreadable; that case becomes an
        // empty list.
        File[] files = dir.listFiles();
        final List<File> reports = new ArrayList<>(files != null ? Arrays.asList(files) : new ArrayList<>());
        // Sorted by modification time, newest first.
        reports.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        // names stays parallel to reports, so a list position indexes both.
        for (File f : reports) names.add(f.getName());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            File report = reports.get(position);
            // The authority string must match the provider declared for this app, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(this, "com.zalraNia.Xtherm.fileProvider", report);
            // The type is chosen only by extension: ".pdf" opens as PDF, and any other name is
            // offered as a Word document.
            String type = report.getName().endsWith(".pdf") ? "application/pdf"
                    : "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            // Without the read grant, the viewing app could not open the content URI.
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        });
        setContentView(list);
    }
}
