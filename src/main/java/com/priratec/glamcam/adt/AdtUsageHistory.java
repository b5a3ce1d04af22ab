/*
 * Shows usage history as rows of string arrays laid out in three or four columns, with a header of
 * column labels drawn above the first row only. setItems supplies the labels and must come before
 * the first row binds. setData replaces the rows and appendData adds a further page to them, and
 * both refresh the list. The fourth column, in header and rows alike, appears only when there are
 * exactly four labels. The has-next flag is only stored here for callers to read.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the usage history list.
 */
public class AdtUsageHistory extends BaseAdapter {

    /**
     * Both layouts use the ids tv1 to tv4, so header and value views are looked up inside layout1
     * and layout2 separately rather than from the row root.
     */
    public class ItemWrapper {
        View itemParent;
        TextView item1;
        TextView item2;
        TextView item3;
        TextView item4;
        TextView value1;
        TextView value2;
        TextView value3;
        TextView value4;
    }

    /**
     * Request Count Per Request.
     */
    public static final int REQUEST_LIST_COUNT = 50;

    private Context mContext;
    /**
     * Null until the first setData or appendData, during which getCount reports 0; each array
     * holds one row's values in column order.
     */
    private List<String[]> mData;

    private boolean mHasNext;
    private String[] mItems;

    /**
     * Constructor.
     *
     * @param context Context
     */
    public AdtUsageHistory(ActHistory context){
        mContext = context;
    }

    /**
     * Append The Given Data.
     *
     * @param appendData Append Data
     */
    public final void appendData(ArrayList<String[]> appendData) {
        // The first call adopts the given list itself as the data, so later appends also add to
        // that caller's list; after that, new rows are added onto the end.
        if(mData == null) {
            setData(appendData);
        }else{
            mData.addAll(appendData);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Get Data Next Available.
     *
     * @return boolean
     */
    public final boolean getHasNext() {
        return mHasNext;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ItemWrapper holder;
        View packageView = view;

        if(null == packageView) {
            packageView = View.inflate(mContext, R.layout.list_item_usage_history, null);
            holder = new ItemWrapper();
            holder.itemParent = packageView.findViewById(R.id.layout1);
            holder.item1 = holder.itemParent.findViewById(R.id.tv1);
            holder.item2 = holder.itemParent.findViewById(R.id.tv2);
            holder.item3 = holder.itemParent.findViewById(R.id.tv3);
            holder.item4 = holder.itemParent.findViewById(R.id.tv4);

            final View parent2 = packageView.findViewById(R.id.layout2);
            holder.value1 = parent2.findViewById(R.id.tv1);
            holder.value2 = parent2.findViewById(R.id.tv2);
            holder.value3 = parent2.findViewById(R.id.tv3);
            holder.value4 = parent2.findViewById(R.id.tv4);

            packageView.setTag(holder);
        }else{
            holder = (ItemWrapper) packageView.getTag();
        }

        final View itemParent = holder.itemParent;
        // Only position 0 shows the header, and a recycled row bound elsewhere hides it again.
        // mItems is indexed up to 2 before its null check, so at least three labels must be set
        // before this runs.
        if(position == 0){
            itemParent.setVisibility(View.VISIBLE);
            holder.item1.setText(mItems[0]);
            holder.item2.setText(mItems[1]);
            holder.item3.setText(mItems[2]);

            boolean showInvestPoint = mItems != null && mItems.length == 4;
            if(showInvestPoint){
                holder.item4.setVisibility(View.VISIBLE);
                holder.item4.setText(mItems[3]);
            }else {
                holder.item4.setVisibility(View.GONE);
            }
            packageView.setBackgroundResource(R.drawable.bg_usage_history_list);
        }else{
            itemParent.setVisibility(View.GONE);
        }

        // Each row needs at least three values, and a fourth whenever four labels are set.
        final String[] data = mData.get(position);

        holder.value1.setText(data[0]);
        holder.value2.setText(data[1]);
        holder.value3.setText(data[2]);

        // Uses the same test as the header so values and labels line up column for column.
        boolean showInvestPoint = mItems != null && mItems.length == 4;
        if(showInvestPoint){
            holder.value4.setVisibility(View.VISIBLE);
            holder.value4.setText(data[3]);
        }else {
            holder.value4.setVisibility(View.GONE);
        }

        return packageView;
    }

    /**
     * Set Array For List Header.
     *
     * @param items Array Items
     */
    public final void setItems(String[] items) {
        mItems = items;
    }

    /**
     * Set List Data.
     *
     * @param data List Data
     */
    public final void setData(ArrayList<String[]> data) {
        mData = data;
        this.notifyDataSetChanged();
    }

    /**
     * Set Get Data Next Available.
     *
     * @param hasNext Has Next Available
     */
    public final void setHasNext(boolean hasNext) {
        mHasNext = hasNext;
    }

    @Override
    public final int getCount() {
        return (mData == null)? 0:mData.size();
    }

    @Override
    public final Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so they change whenever rows shift.
        return position;
    }
}
