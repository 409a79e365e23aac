/*
 * Builds a text-entry dialog from dialog_custom_input, with a value field, an optional name field,
 * positive and negative buttons and a check box, all forwarded to one listener. The positive
 * button hands over both fields' current text, so the listener can validate the input and call
 * dismiss only when it accepts it. The name text is sent even while its field is hidden. Chained
 * setters configure the title, hint, input type and buttons before show().
 */
package com.zalraNia.Xtherm.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalraNia.Xtherm.R;

/**
 * Asks for a value, and optionally a name. The caller dismisses it, so that it stays open when
 * the input is refused.
 */
public class CustomInputDialog extends Dialog {
    public interface OnClickBottomListener {
        void onPositiveClick(String value, String name);

        void onNegtiveClick();

        void onCheckNext(Boolean isCheck);
    }

    private final TextView mTitle;
    private final EditText mValue, mName;
    private final Button mPositive, mNegative;
    private final CheckBox mNext;
    private OnClickBottomListener mListener;

    public CustomInputDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_custom_input);
        mTitle = findViewById(R.id.dialog_title);
        mValue = findViewById(R.id.dialog_value);
        mName = findViewById(R.id.dialog_name);
        mPositive = findViewById(R.id.dialog_positive);
        mNegative = findViewById(R.id.dialog_negative);
        mNext = findViewById(R.id.dialog_next);
        mPositive.setOnClickListener(v -> {
            // Both values arrive as plain strings, and an empty field arrives as an empty string.
            // Parsing and range checks are up to the listener.
            if (mListener != null) mListener.onPositiveClick(mValue.getText().toString(), mName.getText().toString());
        });
        mNegative.setOnClickListener(v -> {
            if (mListener != null) mListener.onNegtiveClick();
        });
        mNext.setOnCheckedChangeListener((b, checked) -> {
            if (mListener != null) mListener.onCheckNext(checked);
        });
    }

    public CustomInputDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    /** One button (positive) instead of two. */
    public CustomInputDialog setSingle(boolean single) {
        mNegative.setVisibility(single ? View.GONE : View.VISIBLE);
        return this;
    }

    /** true hides the "don't show again" box. */
    public CustomInputDialog setNoNext(boolean noNext) {
        mNext.setVisibility(noNext ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomInputDialog setHint(String hint) {
        mValue.setHint(hint);
        return this;
    }

    /**
     * Despite the name, any InputType flag combination is passed straight to the value field, for
     * example number with decimal.
     */
    public CustomInputDialog setNumeric(int inputType) {
        mValue.setInputType(inputType);
        return this;
    }

    public CustomInputDialog setPositive(String text) {
        mPositive.setText(text);
        return this;
    }

    /** 1 shows the name field. */
    public CustomInputDialog setMessageNameVisibility(int visible) {
        // Any value other than 1 hides the name field and removes its space from the layout.
        mName.setVisibility(visible == 1 ? View.VISIBLE : View.GONE);
        return this;
    }

    public CustomInputDialog setOnClickBottomListener(OnClickBottomListener listener) {
        mListener = listener;
        return this;
    }
}
