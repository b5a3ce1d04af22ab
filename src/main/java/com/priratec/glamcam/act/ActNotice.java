/*
 * Shows a paged list of notices in an expandable list that keeps only one group open at a time.
 * onCreate reads an optional snKey, loads page 1, and each later page is requested when the list
 * asks for more and the current page is below the total. Replies with result 1 set the page
 * counters and replace the adapter's data for page 1 or append it for later pages. The notice
 * named by the intent is expanded once, after the first such reply that has a list. Any status
 * other than 200 shows an error dialog that closes the screen.
 */
package com.priratec.glamcam.act;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.adt.AdtNotice;
import com.priratec.glamcam.data.NoticeData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.ExpandableScrollListView;
import com.priratec.glamcam.view.PopupDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActNotice extends ActBase implements ExpandableListView.OnGroupExpandListener, ExpandableScrollListView.OnListRequestListener {
	public static final String EXTRA_SN_KEY = "snKey";
	
	/**
	 * Pages are 1-based, and page 1 replaces the adapter's data instead of appending.
	 */
	private final int DEFAULT_PAGE = 1;
	
	private int mInitSnKey;
	private int mExpandPosition;
	private int mCurrentPage;
	private int mTotalPage;
	private ExpandableScrollListView mListView;
	private AdtNotice mAdapter;
	
	/**
	 * -1 in mExpandPosition and mInitSnKey means no group is open and no notice was requested.
	 */
	public ActNotice() {
		mExpandPosition = -1;
		mCurrentPage = DEFAULT_PAGE;
		mInitSnKey = -1;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_notice);
		setTitle(R.string.notice);
		
		if (getIntent() != null) {
			// A missing extra leaves -1, so no notice is expanded.
			mInitSnKey = getIntent().getIntExtra(EXTRA_SN_KEY, -1);
		}
		
		mListView = findViewById(R.id.list);
		mAdapter = new AdtNotice(this);
		mListView.setEmptyView(findViewById(R.id.empty));
		mListView.setOnGroupExpandListener(this);
		mListView.setOnListRequestListener(this);
		mListView.setAdapter(mAdapter);
		loadPage(DEFAULT_PAGE);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (mAdapter != null) {
			// The adapter is null when onCreate never reached its creation, hence the check.
			mAdapter.destroyChildViews();
		}
	}
	
	@Override
	public final void onGroupExpand(int groupPosition) {
		// Expanding a different group collapses the previous one; expanding the same group again
		// keeps it open.
		if (mExpandPosition != -1 && mExpandPosition != groupPosition) {
			mListView.collapseGroup(mExpandPosition);
		}
		mExpandPosition = groupPosition;
	}
	
	@Override
	public final void onListRequest() {
		// Example: page 2 of 3 requests page 3, and page 3 of 3 requests nothing; mTotalPage stays
		// 0 until a reply arrives, so nothing loads before then.
		if (mCurrentPage < mTotalPage) {
			loadPage(mCurrentPage + 1);
		}
	}
	
	public final void loadPage(int page) {
		Utils.showProgress(this);
		ApiManager manager = ApiManager.getInstance();
		JsonAsync async = new JsonAsync();
		async.putIntParam(1, "site_key");
		async.putIntParam(page, "page");
		async.putParam("lang", Utils.getLanguage());
		// The reply is handled in onNoticeListLoaded with the HTTP status code.
		async.request(manager.buildQueryUrl(async.getParams(), 16), (response, statusCode) -> onNoticeListLoaded(response, statusCode));
	}
	
	public final void onNoticeListLoaded(JSONObject response, int statusCode) {
		Utils.hideProgress();
		if (statusCode == 200) {
			try {
				if (response.getInt("result") == 1) {
					// The server's current_page, not the requested page, decides between appending
					// and replacing.
					mCurrentPage = response.getInt("current_page");
					mTotalPage = response.getInt("page_count");
					JSONArray jList = response.getJSONArray("list");
					if (jList != null) {
						int length = jList.length();
						// An empty page leaves the adapter's data as it was.
						if (length > 0) {
							ArrayList<NoticeData> list = new ArrayList<NoticeData>();
							for (int index = 0; index < length; index++) {
								list.add(new NoticeData(jList.getJSONObject(index)));
							}
							if (mCurrentPage > 1) {
								mAdapter.appendData(list);
							} else {
								mAdapter.setData(list);
							}
						}
						// open the notice requested through the intent only once
						if (mInitSnKey > -1) {
							// The group index comes from the adapter's snKey lookup; resetting to
							// -1 stops later pages from reopening it.
							mListView.expandGroup(mAdapter.findGroupIndexBySnKey(mInitSnKey));
							mInitSnKey = -1;
						}
					}
				} else {
					ApiManager.getInstance().showErrorMessage(this, response);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The dialog's OK closes the screen.
			PopupDialog dialog = new PopupDialog(this);
			dialog.setTitle(R.string.error);
			dialog.setMessage(R.string.err_network_busy);
			dialog.setPositiveButton(R.string.ok, (dialogInterface, which) -> finish());
			dialog.show();
		}
	}
	
}
