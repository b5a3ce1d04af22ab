/*
 * Shows string labels in a three-column grid and highlights one position. mData and mSelected are
 * shared by the grid and its inner adapter. setData and a tap both change them and then notify the
 * adapter, so every visible cell rebinds its text and colours.
 */
package com.priratec.glamcam.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priratec.glamcam.R;
import com.priratec.glamcam.util.Utils;

/** A grid of labels of which one is selected (areas, age ranges). */
public class GridDataView extends GridView implements AdapterView.OnItemClickListener {
    /**
     * Starts as an empty array, so getCount returns 0 before setData runs.
     */
    private String[] mData = new String[0];
    /**
     * Not checked against mData's length; a value outside it, for example -1, highlights no cell.
     */
    private int mSelected;

    public GridDataView(Context context) {
        super(context);
        setNumColumns(3);
        setOnItemClickListener(this);
        setAdapter(new Adapter());
    }

    public GridDataView(Context context, String[] data, int selected) {
        this(context);
        // setData takes the selection first and the labels second, the reverse of this
        // constructor's order.
        setData(selected, data);
    }

    public void setData(int selected, String[] data) {
        mData = data;
        mSelected = selected;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the already selected cell keeps it selected; there is no way to clear the
        // selection by tapping.
        mSelected = position;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are; only new cells get gravity and padding.
            // Colours are set on every bind because a recycled cell may still show the old
            // selection.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                int pad = Utils.dpToPx(getContext(), 10);
                view.setPadding(pad, pad, pad, pad);
            }
            boolean selected = position == mSelected;
            view.setText(mData[position]);
            view.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            view.setBackgroundColor(selected ? ContextCompat.getColor(getContext(), R.color.theme) : Color.TRANSPARENT);
            return view;
        }
    }
}
