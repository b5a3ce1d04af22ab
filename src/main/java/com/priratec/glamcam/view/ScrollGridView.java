package com.priratec.glamcam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid that asks its listener for the next page when the user scrolls to its last row of cells. */
public class ScrollGridView extends GridView {

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnListRequestListener(OnListRequestListener listener) {
        // Reuses the list's listener. A grid is not a ListView, so every item counts as a row.
        // This replaces any scroll listener set earlier.
        setOnScrollListener(new ScrollListView.LastRowListener(listener));
    }

    public interface OnListRequestListener extends ScrollListView.OnListRequestListener {
    }
}
