/*
 * Shows three tabs in one pull-to-refresh list: notes, live history and friends. Selecting a tab
 * swaps the list's adapter, sets the notice line and reloads from offset 0. loadData chooses the
 * request from mSelectedPosition and pages by the adapter's current count. The static
 * handle*Response methods stop the spinner and either replace or append the parsed items. Unread
 * counts summed over the notes go out as a local broadcast. While a note detail screen is open,
 * mIsShowDetail makes incoming notes be ignored, and a static mChatKey lets a requested chat open
 * after the next note load.
 */
package com.priratec.glamcam.tcontent;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActMain;
import com.priratec.glamcam.act.ActNote;
import com.priratec.glamcam.adt.AdtFriend;
import com.priratec.glamcam.adt.AdtLiveHistory;
import com.priratec.glamcam.adt.AdtNoteList;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.FriendData;
import com.priratec.glamcam.data.LiveHistoryData;
import com.priratec.glamcam.data.NoteData;
import com.priratec.glamcam.db.AppDataBase;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MyTContent extends TContentBase
		implements ScrollListView.OnListRequestListener, View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, AdtNoteList.OnNoteListener
{
	private NotificationManager mNotificationManager;
	/**
	 * Tab index: 0 is notes, 1 is live history, and any other value is the friend list.
	 */
	private int mSelectedPosition;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ScrollListView mListView;
	private TextView mNoticeText;
	
	private AdtNoteList mAdtNoteList;
	private AdtLiveHistory mAdtLiveHistory;
	private AdtFriend mAdapterFriend;
	
	private View mSubLayout;
	private View mSelectedView;
	private View mSubSelectedView;
	/**
	 * Friend sub-tab, 0 for layout1 and 1 for layout2; the friend request sends the opposite value
	 * (0 becomes 1, 1 becomes 0).
	 */
	private int mSubSelectedPosition;
	private final int RC_NOTE_DETAIL = 98;
	
	/**
	 * Static, so it is shared by every instance; a value of 0 or less means no chat is pending.
	 */
	private static int mChatKey;
	
	private boolean mIsShowDetail;
	
	public MyTContent(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mAdtNoteList = new AdtNoteList(context, this);
		mAdtLiveHistory = new AdtLiveHistory(context);
		mAdapterFriend = new AdtFriend(context);
	}
	
	/**
	 * Before initViews has run, this only stores the index, and initViews applies it later. After
	 * that, indexes 0 to 2 select tv1 to tv3, and selectTab reloads only if the tab actually
	 * changes.
	 */
	@Override
	public void setSubTabIndex(int subIndex)
	{
		if (mIsInit)
		{
			mSelectedPosition = subIndex;
			switch (subIndex)
			{
				case 0:
					selectTab(findViewById(R.id.tv1));
					break;
				case 1:
					selectTab(findViewById(R.id.tv2));
					break;
				case 2:
					selectTab(findViewById(R.id.tv3));
					break;
			}
		}
		else
		{
			mSelectedPosition = subIndex;
		}
	}
	
	/**
	 * Runs from TContentBase.onLayout after mIsInit is already true, so setSubTabIndex here
	 * selects the stored tab and triggers its first load. Layout1 is highlighted to match the
	 * default sub-tab 0.
	 */
	@Override
	public final void initViews()
	{
		mSwipeRefreshLayout = findViewById(R.id.swipe_layout);
		mListView = findViewById(R.id.list);
		mSubLayout = findViewById(R.id.layout_sub);
		mNoticeText = findViewById(R.id.tv);
		mNoticeText.setPaintFlags(mNoticeText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		mListView.setEmptyView(findViewById(R.id.empty));
		mListView.setOnListRequestListener(this);
		mSwipeRefreshLayout.setColorSchemeColors(0xFF54C7D9, 0xFFFF7EB6);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		
		findViewById(R.id.tv1).setOnClickListener(this);
		findViewById(R.id.tv2).setOnClickListener(this);
		findViewById(R.id.tv3).setOnClickListener(this);
		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		
		setSubTabIndex(mSelectedPosition);
		selectSubTabView(findViewById(R.id.layout1));
	}
	
	/**
	 * A refresh (b true) requests from offset 0. A page request uses the adapter's count as the
	 * offset and runs only while the server reported more. For example, with 20 notes loaded and
	 * has_next set, the offset is 20.
	 */
	@Override
	public final void loadData(boolean b)
	{
		switch (mSelectedPosition)
		{
			case 0:
				if (b || mAdtNoteList.isHasNext())
				{
					Utils.showProgress(getContext());
					ApiManager.getInstance().requestTalkList(
							(b ? 0 : mAdtNoteList.getCount()),
							new ContentResponseListener(this, b, 1));
				}
				break;
			case 1:
				if (b || mAdtLiveHistory.getHasNext())
				{
					Utils.showProgress(getContext());
					ApiManager.getInstance().requestLiveHistory((b ? 0 : mAdtLiveHistory.getCount()),
							new MyTalkResponseListener(this, b));
				}
				break;
			default:
				// Paging needs the friend adapter's stored type to match the current sub-tab, so
				// rows of one sub-tab are never appended onto the other's list.
				if (b || (mSubSelectedPosition == mAdapterFriend.getType()
						&& mAdapterFriend.hasNext()))
				{
					Utils.showProgress(getContext());
					ApiManager.getInstance()
							.requestFriendList((mSubSelectedPosition == 0 ? 1 : 0),
									(b ? 0 : mAdapterFriend.getCount()),
									new MyTalkDeleteResponseListener(this, b));
				}
				break;
		}
	}
	
	@Override
	public final void onRefresh()
	{
		loadData(true);
	}
	
	@Override
	public final void onListRequest()
	{
		loadData(false);
	}
	
	@Override
	public final void onResume()
	{
	
	}
	
	/**
	 * Counts the note as unread and alerts the user. If a row with the same tgKey exists, the
	 * incoming object replaces it at the top. Otherwise the note is prepended. Nothing happens
	 * while a detail screen is open, or when the notes tab is not shown.
	 */
	public final void onNoteReceived(NoteData noteData)
	{
		if (!mIsShowDetail)
		{
			noteData.notReadCount++;
			Utils.alertUser(getContext());
			if (mSelectedPosition == 0 && mAdtNoteList != null)
			{
				List<NoteData> noteDatas = mAdtNoteList.getNotes();
				for (NoteData data : noteDatas)
				{
					if (data.tgKey == noteData.tgKey)
					{
						// The return right after removing ends the iteration at once, so the
						// for-each loop never advances over the modified list.
						noteDatas.remove(data);
						noteDatas.add(0, noteData);
						mAdtNoteList.notifyDataSetChanged();
						updateNoticeCount();
						return;
					}
				}
				mAdtNoteList.prependNote(noteData);
				updateNoticeCount();
			}
		}
	}
	
	/**
	 * Does not call super, so the base class's RC_REPORT reload does not happen for this tab.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == RC_NOTE_DETAIL)
		{
			mIsShowDetail = false;
		}
	}
	
	/**
	 * Unlike updateNoticeCount, this broadcasts even when no notes remain, which sends a count of
	 * 0.
	 */
	@Override
	public final void onNoteRemoved(int tgKey)
	{
		if (mSelectedPosition == 0 && mAdtNoteList != null)
		{
			mAdtNoteList.removeNoteByTgKey(tgKey);
			int count = 0;
			List<NoteData> noteDatas = mAdtNoteList.getNotes();
			if (noteDatas != null)
			{
				for (NoteData data : noteDatas)
				{
					count += data.notReadCount;
				}
			}
			broadcastNoteCount(count);
		}
	}
	
	public static void setChatKey(int chatkey)
	{
		mChatKey = chatkey;
	}
	
	/**
	 * Cancels the notification whose id is the note's tgKey. It sets mIsShowDetail until the
	 * RC_NOTE_DETAIL result arrives. The cast requires the view to be hosted in ActMain.
	 */
	@Override
	public final void onNoteSelected(NoteData data)
	{
		Objects.toString(data);
		if (data != null)
		{
			mIsShowDetail = true;
			mNotificationManager.cancel(data.tgKey);
			Intent intent = new Intent(getContext(), ActNote.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("noteInfo", data);
			((ActMain) getContext()).startActivityForResult(intent, RC_NOTE_DETAIL);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// The tab index has to be set before selectTab, because selectTab switches on it. The
		// sub-tab buttons reload even when the same sub-tab is tapped again.
		switch (v.getId())
		{
			
			case R.id.tv1:
				mSelectedPosition = 0;
				selectTab(v);
				break;
			case R.id.tv2:
				mSelectedPosition = 1;
				selectTab(v);
				break;
			case R.id.tv3:
				mSelectedPosition = 2;
				selectTab(v);
				break;
			case R.id.layout1:
				mSubSelectedPosition = 0;
				selectSubTabView(v);
				loadData(true);
				break;
			case R.id.layout2:
				mSubSelectedPosition = 1;
				selectSubTabView(v);
				loadData(true);
				break;
		}
	}
	
	/**
	 * Sums notReadCount over the loaded notes; for example, counts of 2, 0 and 3 broadcast 5. With
	 * a null or empty list it broadcasts nothing, so receivers keep the last count they got.
	 */
	public final void updateNoticeCount()
	{
		if (mAdtNoteList != null)
		{
			List<NoteData> noteDatas = mAdtNoteList.getNotes();
			if (noteDatas != null && noteDatas.size() > 0)
			{
				int count = 0;
				for (NoteData data : noteDatas)
				{
					count += data.notReadCount;
				}
				broadcastNoteCount(count);
			}
		}
	}
	
	/**
	 * Re-selecting the current view does nothing. bringToFront raises the chosen sub-tab above its
	 * overlapping sibling.
	 */
	public final void selectSubTabView(View v)
	{
		if (mSubSelectedView != v)
		{
			if (mSubSelectedView != null)
			{
				mSubSelectedView.setSelected(false);
			}
			mSubSelectedView = v;
			mSubSelectedView.bringToFront();
			mSubSelectedView.setSelected(true);
		}
	}
	
	/**
	 * Re-selecting the current tab does nothing and does not reload. The notice line appears only
	 * when its Define limit is above 0, and the sub-tab bar is visible only on the friend tab.
	 */
	public final void selectTab(View v)
	{
		if (mSelectedView != v)
		{
			if (mSelectedView != null)
			{
				mSelectedView.setSelected(false);
			}
			mSelectedView = v;
			mSelectedView.setSelected(true);
			
			switch (mSelectedPosition)
			{
				case 0:
					if (Define.TALK_EXPIRY_PERIOD > 0)
					{
						mNoticeText.setText(getContext().getString(R.string.notice_talk_expiry_period,
								Define.TALK_EXPIRY_PERIOD));
						mNoticeText.setVisibility(VISIBLE);
					}
					else
					{
						mNoticeText.setVisibility(GONE);
					}
					mSubLayout.setVisibility(GONE);
					mListView.setAdapter(mAdtNoteList);
					break;
				case 1:
					if (Define.LIVE_KEEP_COUNT > 0)
					{
						mNoticeText.setText(getContext().getString(R.string.notice_live_keep_count,
								Define.LIVE_KEEP_COUNT));
						mNoticeText.setVisibility(VISIBLE);
					}
					else
					{
						mNoticeText.setVisibility(GONE);
					}
					mSubLayout.setVisibility(GONE);
					mListView.setAdapter(mAdtLiveHistory);
					break;
				default:
					mNoticeText.setVisibility(GONE);
					mSubLayout.setVisibility(VISIBLE);
					mListView.setAdapter(mAdapterFriend);
					break;
			}
			loadData(true);
		}
	}
	
	/**
	 * The list's parent must be the SwipeRefreshLayout. The spinner and progress are cleared
	 * before parsing, so a JSON exception, which is only printed, still leaves the UI idle.
	 */
	public static void handleLiveHistoryResponse(MyTContent myTContent, boolean isRefresh,
												 JSONObject response)
	{
		((SwipeRefreshLayout) myTContent.mListView.getParent()).setRefreshing(false);
		Utils.hideProgress();
		try
		{
			if (response.getInt("result") == 1)
			{
				myTContent.mAdtLiveHistory.setHasNext(response.getInt("has_next") == 1);
				JSONArray array = response.getJSONArray("list");
				int len = array.length();
				ArrayList<LiveHistoryData> items = new ArrayList<>();
				for (int i = 0; i < len; i++)
				{
					items.add(new LiveHistoryData(array.getJSONObject(i)));
				}
				if (isRefresh)
				{
					myTContent.mAdtLiveHistory.setData(items);
				}
				else
				{
					myTContent.mAdtLiveHistory.addItems(items);
				}
			}
			else
			{
				ApiManager.getInstance().showErrorMessage(myTContent.getContext(), response);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void handleFriendResponse(MyTContent myTContent, boolean isRefresh,
											JSONObject response)
	{
		((SwipeRefreshLayout) myTContent.mListView.getParent()).setRefreshing(false);
		Utils.hideProgress();
		try
		{
			// Records which sub-tab these rows belong to, for the paging check in loadData. It is
			// set from the sub-tab current when the response arrives, even when the result is an
			// error.
			myTContent.mAdapterFriend.setType(myTContent.mSubSelectedPosition);
			
			if (response.getInt("result") == 1)
			{
				myTContent.mAdapterFriend.setHasNext(response.getInt("has_next") == 1);
				JSONArray array = response.getJSONArray("list");
				int len = array.length();
				ArrayList<FriendData> items = new ArrayList<>();
				for (int i = 0; i < len; i++)
				{
					items.add(new FriendData(array.getJSONObject(i)));
				}
				if (isRefresh)
				{
					myTContent.mAdapterFriend.setData(items);
				}
				else
				{
					myTContent.mAdapterFriend.addData(items);
				}
			}
			else
			{
				ApiManager.getInstance().showErrorMessage(myTContent.getContext(), response);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * A refresh replaces the notes and prunes the stored notes through saveNotes; appended pages
	 * leave the database alone. The pending chat key is tried once and then cleared whether or not
	 * a match was found.
	 */
	public static void handleNoteResponse(MyTContent myTContent, boolean isRefresh,
										  JSONObject response)
	{
		((SwipeRefreshLayout) myTContent.mListView.getParent()).setRefreshing(false);
		Utils.hideProgress();
		try
		{
			if (response.getInt("result") == 1)
			{
				myTContent.mAdtNoteList.setHasNext(response.getInt("has_next") == 1);
				JSONArray array = response.getJSONArray("list");
				int len = array.length();
				ArrayList<NoteData> items = new ArrayList<>();
				for (int i = 0; i < len; i++)
				{
					items.add(new NoteData(array.getJSONObject(i)));
				}
				if (isRefresh)
				{
					myTContent.mAdtNoteList.setNotes(items);
					myTContent.saveNotes(items);
				}
				else
				{
					myTContent.mAdtNoteList.appendNotes(items);
				}
				myTContent.updateNoticeCount();
				// open the pending chat, if one was requested, once the notes are loaded
				if (mChatKey > 0)
				{
					List<NoteData> noteDatas = myTContent.mAdtNoteList.getNotes();
					for (NoteData data : noteDatas)
					{
						if (data.tgKey == mChatKey)
						{
							myTContent.onNoteSelected(data);
							break;
						}
					}
					mChatKey = 0;
				}
			}
			else
			{
				ApiManager.getInstance().showErrorMessage(myTContent.getContext(), response);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/** The note thread was deleted by the other party: its row goes. */
	public final void removeChat(int tgKey)
	{
		mAdtNoteList.removeNoteByTgKey(tgKey);
	}
	
	/**
	 * Passes the tgKeys of the refreshed notes to the note DAO's deleteExcept. An empty result
	 * calls deleteAll instead.
	 */
	public final void saveNotes(ArrayList<NoteData> notes)
	{
		if (notes.size() > 0)
		{
			ArrayList<Integer> keys = new ArrayList<>();
			for (NoteData note : notes)
			{
				keys.add(note.tgKey);
			}
			AppDataBase.getInstance(getContext()).getNoteDao().deleteExcept(keys);
		}
		else
		{
			AppDataBase.getInstance(getContext()).getNoteDao().deleteAll();
		}
	}
	
	/**
	 * Sent through LocalBroadcastManager, so only receivers in this app get it; they read the int
	 * from "EXTRA.DATA".
	 */
	public final void broadcastNoteCount(int count)
	{
		Intent intent = new Intent("ACTION.NOTE.COUNT.CHANGED");
		intent.putExtra("EXTRA.DATA", count);
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}
	
}
