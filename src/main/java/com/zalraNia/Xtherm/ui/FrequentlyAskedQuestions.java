/*
 * Shows the faq_text string in a padded TextView inside a ScrollView built in code, so long
 * answers scroll without a layout file.
 */
package com.zalraNia.Xtherm.ui;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.serenegiant.common.BaseActivity;
import com.zalraNia.Xtherm.R;

/** The frequently asked questions. */
public class FrequentlyAskedQuestions extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // The padding is in pixels, not dp.
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.faq_text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
