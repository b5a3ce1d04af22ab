/*
 * Base for talk list adapters: it holds the talk list, the viewer's user key, a has-next flag and
 * a delete listener, and leaves view building to subclasses.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.widget.BaseAdapter;

import com.priratec.glamcam.data.TalkData;
import com.priratec.glamcam.tcontent.TalkTContent;

import java.util.ArrayList;
import java.util.List;

public abstract class AdtTalk extends BaseAdapter {
	public interface OnTalkDeleteListener {
		public void onTalkDeleted(TalkData talk);
	}

	protected Context mContext;
	protected List<TalkData> mData;
	protected int mMyUserKey;
	/**
	 * The flag is only stored and returned here; callers set it to record whether more pages
	 * exist.
	 */
	protected boolean mHasNext;
	protected OnTalkDeleteListener mTalkDeleteListener;

	public AdtTalk(Context context, int myUserKey, TalkTContent listener) {
		mContext = context;
		mMyUserKey = myUserKey;
		// TalkTContent is stored as an OnTalkDeleteListener, so it must implement that interface.
		mTalkDeleteListener = listener;
	}

	public boolean hasNext() {
		return mHasNext;
	}

	public void setHasNext(boolean hasNext) {
		mHasNext = hasNext;
	}

	public void appendData(ArrayList<TalkData> array) {
		if (mData == null) {
			// The first call adopts the passed list itself, so later appends add into that same
			// list object.
			setData(array);
		} else {
			mData.addAll(array);
			notifyDataSetChanged();
		}
	}

	public void setData(List<TalkData> array) {
		mData = array;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public TalkData getItem(int position) {
		// Negative positions give null, which lets click handlers that could not resolve a row
		// pass -1 safely.
		return position > -1 ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
