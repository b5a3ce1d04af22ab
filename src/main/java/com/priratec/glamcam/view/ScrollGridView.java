package com.priratec.glamcam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/** A grid that asks its listener for the next page when the user scrolls to its last row of cells. */
public class ScrollGridView extends GridView implements AbsListView.OnScrollListener {
    private OnListRequestListener mListener;

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnListRequestListener(OnListRequestListener listener) {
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

    public interface OnListRequestListener {
        void onListRequest();
    }
}
