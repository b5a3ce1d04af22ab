/*
 * Shows notices as an expandable list: each group row gives a notice's number, title and formatted
 * date, and its single child is a WebView rendering the notice's HTML content. Data arrives
 * through setData or appendData, both of which refresh the list. getChildView builds child views
 * lazily and keeps them in mChildMap. destroyChildViews destroys their WebViews and empties that
 * cache.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.data.NoticeData;
import com.priratec.glamcam.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdtNotice extends SimpleExpandableListAdapter {
	private Context mContext;
	private List<NoticeData> mData;
	/**
	 * Maps a group position to its inflated child view. Entries stay across collapse and expand,
	 * so getChildView ignores convertView and returns the same view each time.
	 */
	private Map<Integer, View> mChildMap;

	public class GroupItemWrapper {
		TextView numberText;
		TextView titleText;
		TextView dateText;
	}

	public AdtNotice(Context context) {
		// The base class gets no data maps or layouts because this adapter supplies its own data
		// and views through the overrides below.
		super(context, null, 0, null, null, null, 0, null, null);
		mContext = context;
		mChildMap = new HashMap<Integer, View>();
	}

	public void destroyChildViews() {
		for (int groupPosition : mChildMap.keySet()) {
			View child = mChildMap.get(groupPosition);
			WebView webView = child.findViewById(R.id.web_view);
			// destroy frees the WebView's native resources, and a destroyed view cannot be shown
			// again, so the cache is cleared below.
			webView.destroy();
		}
		mChildMap.clear();
	}

	public void appendData(ArrayList<NoticeData> array) {
		// The first call adopts the passed list itself as the backing list, so later appends add
		// into that same list object.
		if (mData == null) {
			setData(array);
		} else {
			mData.addAll(array);
			notifyDataSetChanged();
		}
	}

	public void setData(ArrayList<NoticeData> array) {
		mData = array;
		notifyDataSetChanged();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Child views are cached per group so each notice's WebView is loaded only once
		View view = mChildMap.get(groupPosition);
		if (view == null) {
			view = View.inflate(mContext, R.layout.list_item_notice_child, null);

			WebView webView = view.findViewById(R.id.web_view);
			// JavaScript and DOM storage are turned on so notice HTML that relies on scripts or
			// local storage can render.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setLoadsImagesAutomatically(true);
			// No cache: each newly built child fetches its resources fresh rather than from the
			// WebView cache.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setSupportZoom(false);

			NoticeData noticeData = mData.get(groupPosition);
			// Hidden until onPageFinished makes it visible, so a blank or partly rendered page is
			// never shown in the expanded row.
			webView.setVisibility(View.GONE);
			// Using the asset base URL lets relative links and images in the HTML resolve to files
			// bundled in the app's assets folder.
			webView.loadDataWithBaseURL("file:///android_asset/", noticeData.content, "text/html; charset=utf-8", "UTF-8", null);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					view.setVisibility(View.VISIBLE);
					super.onPageFinished(view, url);
				}
			});

			mChildMap.put(groupPosition, view);
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every notice has exactly one child, the WebView holding its body.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Zero groups until data is first set.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupItemWrapper wrapper;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_notice, null);

			wrapper = new GroupItemWrapper();
			wrapper.numberText = (TextView) convertView.findViewById(R.id.tv);
			wrapper.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			wrapper.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(wrapper);
		} else {
			wrapper = (GroupItemWrapper) convertView.getTag();
		}

		NoticeData noticeData = mData.get(groupPosition);
		// A notice with no 7 is shown as "7.".
		String noText = noticeData.no + ".";
		wrapper.numberText.setText(noText);
		wrapper.titleText.setText(noticeData.title);
		wrapper.dateText.setText(Utils.formatDate(noticeData.date));
		return convertView;
	}

	/**
	 * Linear scan that returns the position of the first notice whose snKey matches. It returns -1
	 * when nothing matches or no data has been set, because getGroupCount is then 0.
	 */
	public int findGroupIndexBySnKey(int snKey) {
		int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; ++i) {
			NoticeData noticeData = mData.get(i);
			if (noticeData.snKey == snKey) {
				return i;
			}
		}
		return -1;
	}
}
