/*
 * Wraps a vertical RecyclerView of PopupwindowList rows in a full-width popup whose height follows
 * its content. The adapter is public so that callers attach their click listener to it directly. A
 * pick does not close the popup on its own.
 */
package com.zalraNia.Xtherm.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.Xtherm.adapter.PopupwindowList;
import com.zalraNia.Xtherm.bean.PopupwindowBean;

import java.util.List;

/** A popup with the list of emissivities. */
public class CustomPopupWindow extends PopupWindow {
    public final PopupwindowList popupwindowList;

    public CustomPopupWindow(Context context, List<PopupwindowBean> beans) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        popupwindowList = new PopupwindowList(beans);
        list.setAdapter(popupwindowList);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, together with the focusable and outside-touchable
        // flags, a touch outside dismisses the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
