/*
 * Computes per-cell offsets so that a grid of mSpanCount columns gets equal gaps of mSpacing
 * pixels, optionally along the outer edges too.
 */
package com.zalraNia.Xtherm.album;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even spacing around the cells of a grid. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount, mSpacing;
    private final boolean mIncludeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // A column's left and right offsets add up to the spacing, and neighbours share each
            // gap. For example, with 3 columns and spacing 30, column 0 gets 30/10, column 1 gets
            // 20/20 and column 2 gets 10/30.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            if (position < mSpanCount) outRect.top = mSpacing;
            outRect.bottom = mSpacing;
        } else {
            // Without edges, the first column's left and the last column's right are 0, and only
            // rows after the first get a top gap.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            if (position >= mSpanCount) outRect.top = mSpacing;
        }
    }
}
