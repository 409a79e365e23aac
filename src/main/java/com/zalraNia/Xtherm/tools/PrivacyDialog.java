package com.zalraNia.Xtherm.tools;

import android.app.Dialog;
import android.content.Context;

import com.zalraNia.Xtherm.R;

/** The first-run privacy prompt; the caller fills its text and buttons. */
public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
