/*
 * Builds a title-and-message dialog from dialog_custom, with positive and negative buttons and a
 * check box, and forwards each interaction to one listener. The setters return the dialog, so
 * calls can be chained before show(). No button dismisses it, so the listener must call dismiss
 * itself.
 */
package com.zalraNia.Xtherm.album;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalraNia.Xtherm.R;

/** A yes / no question with a title; the caller dismisses it. */
public class CustomDialog extends Dialog {
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();

        void onCheckNext(Boolean isCheck);
    }

    private final TextView mTitle, mMessage;
    private final Button mNegative;
    private final CheckBox mNext;
    private OnClickBottomListener mListener;

    public CustomDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_custom);
        mTitle = findViewById(R.id.dialog_title);
        mMessage = findViewById(R.id.dialog_message);
        mNegative = findViewById(R.id.dialog_negative);
        mNext = findViewById(R.id.dialog_next);
        // The positive button is looked up here only to attach its listener, since no setter
        // changes it.
        findViewById(R.id.dialog_positive).setOnClickListener(v -> {
            if (mListener != null) mListener.onPositiveClick();
        });
        mNegative.setOnClickListener(v -> {
            if (mListener != null) mListener.onNegtiveClick();
        });
        // Every change of the box, including unticking it, reaches the listener as a Boolean. With
        // no listener set, changes are dropped.
        mNext.setOnCheckedChangeListener((b, checked) -> {
            if (mListener != null) mListener.onCheckNext(checked);
        });
    }

    public CustomDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public CustomDialog setMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    /**
     * true hides the negative button, leaving only the positive one.
     */
    public CustomDialog setSingle(boolean single) {
        mNegative.setVisibility(single ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * true hides the check box entirely, so onCheckNext is never fired.
     */
    public CustomDialog setNoNext(boolean noNext) {
        mNext.setVisibility(noNext ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog setOnClickBottomListener(OnClickBottomListener listener) {
        mListener = listener;
        return this;
    }
}
