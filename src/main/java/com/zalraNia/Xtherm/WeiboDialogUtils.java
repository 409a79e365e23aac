/*
 * Builds a modal loading dialog, with a spinner above the message in a centred vertical layout,
 * and shows it before returning it. The caller keeps the dialog and later passes it to
 * closeDialog, which ignores null and dialogs already hidden.
 */
package com.zalraNia.Xtherm;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner with a message, shown at once.
 */
public class WeiboDialogUtils {
    /** style 1 lets the user cancel it with back; 0 does not. */
    public static Dialog createLoadingDialog(Context context, String msg, int style) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        // Only style 1 lets Back cancel it; any other value, not just 0, makes it uncancellable,
        // and touching outside never closes it.
        dialog.setCancelable(style == 1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
