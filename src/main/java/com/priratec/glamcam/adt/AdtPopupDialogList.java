/*
 * Feeds a popup dialog's list from a fixed object array, showing each element as text in a
 * PopupDialogListItem.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.priratec.glamcam.view.PopupDialogListItem;

public class AdtPopupDialogList extends BaseAdapter {
	private Context mContext;
	private Object[] mData;

	public AdtPopupDialogList(Context context, Object[] data) {
		mContext = context;
		mData = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are cast straight back, so this relies on the list only handing back
		// items that this adapter created.
		PopupDialogListItem view = (PopupDialogListItem) convertView;
		if (view == null) {
			view = new PopupDialogListItem(mContext);
		}
		Object data = getItem(position);
		// String.valueOf uses toString, so a null element shows as the text "null".
		view.setText(String.valueOf(data));
		return view;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
