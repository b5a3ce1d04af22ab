package com.priratec.glamcam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A list that asks its listener for the next page when the user scrolls to its last row. */
public class ScrollListView extends ListView {

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnListRequestListener(OnListRequestListener listener) {
        setOnScrollListener(new LastRowListener(listener));
    }

    public interface OnListRequestListener {
        void onListRequest();
    }

    /**
     * The scroll listener of the paged lists and grids: calls its listener when the last row shows,
     * once for each row count, so a list asks for each page once and stops when a page adds no row.
     */
    static final class LastRowListener implements AbsListView.OnScrollListener {
        private final OnListRequestListener mListener;
        /**
         * The row count at the last request; 0 before any request.
         */
        private int mRequestedRows;

        LastRowListener(OnListRequestListener listener) {
            mListener = listener;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Header and footer rows are the list's own: a list that shows only them has no page yet.
            int rows = view instanceof ListView ? totalItemCount - ((ListView) view).getHeaderViewsCount()
                    - ((ListView) view).getFooterViewsCount() : totalItemCount;
            // No request for an empty list, and only one per row count. For example, at 20 rows
            // the bottom asks once; more scroll callbacks at 20 do nothing; a page bringing 40
            // rows asks again. A list refilled to a different count asks again too.
            if (mListener != null && rows > 0 && rows != mRequestedRows && visibleItemCount > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                mRequestedRows = rows;
                mListener.onListRequest();
            }
        }
    }
}
