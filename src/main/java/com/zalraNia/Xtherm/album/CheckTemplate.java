/*
 * Offers the report formats as a plain list built from the report_templates array. It returns the
 * choice to the caller with result code 1, then closes.
 */
package com.zalraNia.Xtherm.album;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.serenegiant.common.BaseActivity;
import com.zalraNia.Xtherm.R;

/**
 * Chooses the report: PDF in one of three templates, or Word. Returns 1 with "ReportFormat"
 * (1 = PDF) and "ModeCode".
 */
public class CheckTemplate extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] rows = getResources().getStringArray(R.array.report_templates);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The last row is Word, giving format 2 and mode 2. Any other row is PDF with its row
            // index as the mode; for example, row 0 gives ModeCode 0.
            boolean word = position == rows.length - 1;
            setResult(1, new Intent().putExtra("ReportFormat", word ? 2 : 1).putExtra("ModeCode", word ? 2 : position));
            finish();
        });
        setContentView(list);
    }
}
