/*
 * Shows a ranking list filtered by three pickers: gender, call type and period. The chosen label
 * of each picker is kept only as its TextView text. getRequestCode maps each label back to its
 * list index and builds a code such as "RANK_LIVE_WOMAN_RECV_MONTH". Tapping a picker opens a
 * dropdown PopupWindow with the current label first. Choosing an item sets the text, dismisses the
 * popup and reloads the ranking.
 */
package com.priratec.glamcam.tcontent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.adt.AdtRank;
import com.priratec.glamcam.adt.FriendLiveRankResponseListener;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.RankData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingTContent extends TContentBase implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{
	private TextView mGenderText, mCallTypeText, mRankTypeText;
	/**
	 * Option labels come from string arrays. The order of each array is the index that
	 * getRequestCode maps to a code part.
	 */
	private List<String> mGenderList, mCallTypeList, mRankTypeList;
	private ListView mListView;
	private PopupWindow mPopupWindow;
	private AdtRank mAdtRank;
	
	public RankingTContent(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mGenderList = Arrays.asList(context.getResources().getStringArray(R.array.popup_gender_list));
		mCallTypeList = Arrays.asList(context.getResources().getStringArray(R.array.popup_call_type_list));
		mRankTypeList = Arrays.asList(context.getResources().getStringArray(R.array.popup_rank_type_list));
	}
	
	@Override
	public final void initViews()
	{
		mGenderText = findViewById(R.id.tv_gender);
		mCallTypeText = findViewById(R.id.tv);
		mRankTypeText = findViewById(R.id.tv_rank);
		
		// MALE preselects item 1 of the gender list. Any other value preselects item 0.
		if (((BaseApplication) getContext().getApplicationContext()).getMyUserData().gender == Define.Gender.MALE)
		{
			mGenderText.setText(mGenderList.get(1));
		}
		else
		{
			mGenderText.setText(mGenderList.get(0));
		}
		mCallTypeText.setText(mCallTypeList.get(0));
		mRankTypeText.setText(mRankTypeList.get(0));
		
		// mMyUserData comes from the TContentBase constructor.
		mAdtRank = new AdtRank(getContext(), mMyUserData.userKey);
		
		mListView = findViewById(R.id.list);
		mListView.setAdapter(mAdtRank);
		
		SwipeRefreshLayout layout = (SwipeRefreshLayout) mListView.getParent();
		layout.setColorSchemeColors(0x54C7D9, 0xFF7EB6);
		layout.setOnRefreshListener(this);
		
		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		findViewById(R.id.layout3).setOnClickListener(this);
		
		loadData(true);
	}
	
	/**
	 * The refresh flag is ignored: every call fetches the whole ranking for the current filters.
	 */
	@Override
	public final void loadData(boolean b)
	{
		Utils.showProgress(getContext());
		ApiManager.getInstance()
				.requestRankList(getRequestCode(), new FriendLiveRankResponseListener(this, 2));
	}
	
	/**
	 * Gender index 0 gives MAN, and any other index, including -1 for a missing label, gives
	 * WOMAN. Call type index 0 is ALL, 1 is RECV and anything else is SEND. A period index outside
	 * 0 to 2 adds nothing after the last underscore.
	 */
	private String getRequestCode()
	{
		StringBuilder code = new StringBuilder("RANK_LIVE_");
		code.append((indexOfItem(mGenderText.getText().toString(), mGenderList) == 0 ? "MAN" : "WOMAN"));
		code.append("_");
		switch (indexOfItem(mCallTypeText.getText().toString(), mCallTypeList))
		{
			case 0:
				code.append("ALL");
				break;
			case 1:
				code.append("RECV");
				break;
			default:
				code.append("SEND");
				break;
		}
		code.append("_");
		switch (indexOfItem(mRankTypeText.getText().toString(), mRankTypeList))
		{
			case 0:
				code.append("DAY");
				break;
			case 1:
				code.append("WEEK");
				break;
			case 2:
				code.append("MONTH");
				break;
		}
		return code.toString();
	}
	
	/**
	 * On success, a non-empty list replaces the data and scrolls to the top, while an empty list
	 * sets null data. Any exception, such as a missing key, is ignored without output.
	 */
	public static void handleRankResponse(RankingTContent rankingTContent, JSONObject response)
	{
		Utils.hideProgress();
		try
		{
			((SwipeRefreshLayout) rankingTContent.mListView.getParent()).setRefreshing(false);
			int result = response.getInt("result");
			if (result == 1)
			{
				JSONArray array = response.getJSONArray("list");
				int len = array.length();
				if (len > 0)
				{
					
					ArrayList<RankData> items = new ArrayList<>();
					for (int i = 0; i < len; i++)
					{
						items.add(new RankData(array.getJSONObject(i)));
					}
					rankingTContent.mAdtRank.setData(items);
					rankingTContent.mListView.setSelection(0);
				}
				else
				{
					rankingTContent.mAdtRank.setData(null);
				}
			}
			else
			{
				ApiManager.getInstance().showErrorMessage(rankingTContent.getContext(), response);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
	public final void onResume()
	{
	}
	
	/**
	 * The current label is moved to the front so the popup shows it first, where DataAdapter
	 * highlights position 0.
	 */
	public void onClick(View v)
	{
		ArrayList<String> relatedData;
		TextView relatedTv;
		switch (v.getId())
		{
			case R.id.layout1:
				relatedTv = mGenderText;
				relatedData = moveToFront(mGenderText.getText().toString(),
						mGenderList);
				break;
			case R.id.layout2:
				relatedTv = mCallTypeText;
				relatedData = moveToFront(mCallTypeText.getText().toString(),
						mCallTypeList);
				break;
			case R.id.layout3:
				relatedTv = mRankTypeText;
				relatedData = moveToFront(mRankTypeText.getText().toString(),
						mRankTypeList);
				break;
			default:
				return;
		}
		showPopup(v, relatedTv, relatedData);
	}
	
	/**
	 * Works on a copy, so the source list is untouched. For example, ["A","B","C"] with "B" gives
	 * ["B","A","C"]. A target not in the list is simply added at the front.
	 */
	public static ArrayList moveToFront(String targetString, List<String> list)
	{
		ArrayList<String> result = new ArrayList<>(list);
		result.remove(targetString);
		result.add(0, targetString);
		return result;
	}
	
	/**
	 * Scans from the end, so it returns the last matching index, or -1 if there is no match.
	 */
	public static int indexOfItem(String targetString, List<String> list)
	{
		for (int i = list.size() - 1; i > -1; i--)
		{
			if (targetString.equals(list.get(i)))
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The popup is as wide as the tapped layout. The negative y offset of that layout's height
	 * places it over the layout rather than below it. Each call builds a new popup and replaces
	 * mPopupWindow.
	 */
	public final void showPopup(View v, TextView relatedTv, ArrayList<String> data)
	{
		ListView listView = new ListView(getContext());
		DataAdapter adapter = new DataAdapter(getContext(), data);
		listView.setAdapter(adapter);
		listView.setBackgroundResource(R.drawable.bg_popup_window);
		listView.setDivider(new ColorDrawable(getContext().getResources()
				.getColor(R.color.iron)));
		listView.setDividerHeight(Utils.dpToPx(getContext(), 1));
		listView.setOnItemClickListener(new RankingItemClickListener(this, relatedTv));
		mPopupWindow = new PopupWindow(listView,
				v.getMeasuredWidth(),
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.showAsDropDown(v,
				0,
				-v.getMeasuredHeight());
	}
	
	/**
	 * Dismisses and clears the popup first, then copies the chosen label into the picker. It
	 * reloads even if the same label was chosen again.
	 */
	public static void handleRankingItemClick(RankingTContent rankingTContent,
											  TextView relatedTv,
											  AdapterView<?> parent,
											  int position)
	{
		if (rankingTContent.mPopupWindow != null)
		{
			if (rankingTContent.mPopupWindow.isShowing())
			{
				rankingTContent.mPopupWindow.dismiss();
			}
			rankingTContent.mPopupWindow = null;
		}
		relatedTv.setText(parent.getAdapter().getItem(position).toString());
		rankingTContent.loadData(true);
	}
	
	public class DataAdapter extends BaseAdapter
	{
		
		private Context mContext;
		private List<String> mData;
		private int[] mTextColors;
		
		public DataAdapter(Context context, ArrayList<String> data)
		{
			mContext = context;
			mData = data;
			mTextColors = new int[]{
					mContext.getResources().getColor(R.color.dark_pink),
					mContext.getResources().getColor(R.color.grey)
			};
		}
		
		public final int getCount()
		{
			return (mData == null) ? 0 : mData.size();
		}
		
		public final Object getItem(int i)
		{
			return mData.get(i);
		}
		
		public final long getItemId(int n)
		{
			return n;
		}
		
		/**
		 * A new row is inflated on every call instead of reusing convertView, so hiding the icon
		 * on one row never carries over to a recycled one. Row 0 is pink and keeps its icon; the
		 * other rows are grey with no icon.
		 */
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			convertView = View.inflate(mContext, R.layout.list_item_popup_window, null);
			ImageView imageView = convertView.findViewById(R.id.iv);
			TextView textView = convertView.findViewById(R.id.tv);
			textView.setText(mData.get(position));
			if (position == 0)
			{
				textView.setTextColor(mTextColors[0]);
			}
			else
			{
				textView.setTextColor(mTextColors[1]);
				imageView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	
	public final void onRefresh()
	{
		loadData(true);
	}
}
