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

    /** The scroll listener of the paged lists and grids: calls its listener when the last row shows. */
    static final class LastRowListener implements AbsListView.OnScrollListener {
        private final OnListRequestListener mListener;

        LastRowListener(OnListRequestListener listener) {
            mListener = listener;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mListener != null && totalItemCount > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                mListener.onListRequest();
            }
        }
    }
}
