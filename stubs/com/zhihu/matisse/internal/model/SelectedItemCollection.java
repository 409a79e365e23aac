/* Stand-in for Matisse's selection model (com.zhihu.matisse): keeps the selected items' state. */
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class SelectedItemCollection {
    public static final String STATE_SELECTION = "state_selection";
    private ArrayList<String> mItems = new ArrayList<>();

    public SelectedItemCollection(Context context) {
    }

    public void onCreate(Bundle bundle) {
        // This stub reads saved strings, while Matisse restores parcelable items and the
        // collection type.
        if (bundle != null && bundle.getStringArrayList(STATE_SELECTION) != null) {
            mItems = bundle.getStringArrayList(STATE_SELECTION);
        }
    }
}
