/*
 * Gives each list item a bottom and right gap of mSpace pixels, unless it is among the last
 * mEdgeCount items.
 */
package com.priratec.glamcam.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spaces the items of a list: `space` pixels between items, and none after the last `edgeCount`. */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final int mEdgeCount;

    public DefaultItemDecoration(int space, int edgeCount) {
        mSpace = space;
        mEdgeCount = edgeCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // NO_POSITION covers views that are being removed. Example: with 10 items and edgeCount 2,
        // positions 0 to 7 get the gap and 8 and 9 get none; with edgeCount 0 every item is
        // spaced.
        if (position != RecyclerView.NO_POSITION && position < count - mEdgeCount) {
            outRect.bottom = mSpace;
            outRect.right = mSpace;
        }
    }
}
