/*
 * Shows a ranking list, styling the top row differently from the rest and colouring the other rows
 * by gender. Each row has a profile image, note and live buttons, the position number, topic,
 * nickname with age, and an arrow comparing rank with prevRank. All three buttons route to
 * onClick. onClick finds the row through the ItemHolder tag and then opens the image viewer or
 * requests user info with a progress indicator shown. The static showUserProfile and showUserPopup
 * hide that progress and act on a JSON reply that has a "result" field.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActImageViewer;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.ImageViewerData;
import com.priratec.glamcam.data.RankData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.UserPopupDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdtRank extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private List<RankData> mData;
	private int mMyUserKey;
	/**
	 * Top-row palette: [0] colours the profile background and rank text, [1] the topic, and [2]
	 * the info text.
	 */
	private int[] mColorSet1;
	/**
	 * Palette for every other row: [0] rank text and [1] topic. Info text takes its colour from
	 * mGenderColor instead.
	 */
	private int[] mColorSet2;
	/**
	 * [0] is used for male users and [1] for everyone else.
	 */
	private int[] mGenderColor;

	public class ItemHolder {
		/**
		 * Row index written on each bind, so click handling can map a recycled view back to the
		 * current data.
		 */
		int position;
		ImageView profileImage;
		ImageView noteImage;
		ImageView liveImage;
		ImageView rankImage;
		TextView rankText;
		TextView topicText;
		TextView infoText;
	}

	public AdtRank(Context context, int myUserKey) {
		mContext = context;
		mMyUserKey = myUserKey;

		mColorSet1 = new int[] {
				context.getResources().getColor(R.color.milan),
				context.getResources().getColor(android.R.color.white),
				context.getResources().getColor(R.color.milan)
		};
		mColorSet2 = new int[] {
				context.getResources().getColor(R.color.night_rider2),
				context.getResources().getColor(R.color.atomic),
				context.getResources().getColor(R.color.wild_watermelon)
		};
		mGenderColor = new int[] {
				context.getResources().getColor(R.color.male),
				context.getResources().getColor(R.color.female)
		};
	}

	public void setData(ArrayList<RankData> array) {
		mData = array;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_rank, null);

			holder = new ItemHolder();
			holder.profileImage = (ImageView) convertView.findViewById(R.id.iv_profile);
			holder.noteImage = (ImageView) convertView.findViewById(R.id.iv_note);
			holder.liveImage = (ImageView) convertView.findViewById(R.id.iv_live);
			holder.rankImage = (ImageView) convertView.findViewById(R.id.iv_rank);
			holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.topicText = (TextView) convertView.findViewById(R.id.tv_topic);
			holder.infoText = (TextView) convertView.findViewById(R.id.tv);
			// One adapter instance listens for all three buttons, and onClick tells them apart by
			// view id.
			holder.profileImage.setOnClickListener(this);
			holder.noteImage.setOnClickListener(this);
			holder.liveImage.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// Refreshed on every bind because a recycled holder still carries the position of the row
		// it last showed.
		holder.position = position;
		RankData data = mData.get(position);

		View bgView = holder.profileImage;
		// Both branches set every styled attribute, so a recycled view never keeps the other
		// style.
		if (position == 0) {
			bgView.setBackgroundColor(mColorSet1[0]);
			holder.rankText.setTextColor(mColorSet1[0]);
			holder.topicText.setTextColor(mColorSet1[1]);
			holder.infoText.setTextColor(mColorSet1[2]);
			holder.noteImage.setImageResource(R.drawable.ic_note2_white);
			holder.liveImage.setImageResource(R.drawable.ic_live_white);
			convertView.setBackgroundResource(R.drawable.bg_rank);
		} else {
			bgView.setBackgroundColor(Color.WHITE);
			holder.rankText.setTextColor(mColorSet2[0]);
			holder.topicText.setTextColor(mColorSet2[1]);
			holder.infoText.setTextColor(data.gender == Define.Gender.MALE ? mGenderColor[0] : mGenderColor[1]);
			holder.noteImage.setImageResource(data.gender == Define.Gender.MALE ? R.drawable.ic_note3 : R.drawable.ic_note2);
			holder.liveImage.setImageResource(data.gender == Define.Gender.MALE ? R.drawable.ic_live1 : R.drawable.ic_live);
			convertView.setBackgroundColor(Color.WHITE);
		}
		// The server host is prefixed to the relative image path stored in the data.
		Utils.loadProfileImage(data.gender, holder.profileImage, Define.IMAGE_URL_HOST + data.profileImage);

		// Shows the list position rather than data.rank, so the first row always reads "1".
		holder.rankText.setText(String.valueOf(position + 1));
		holder.topicText.setText(data.topic);
		// Note and live buttons are hidden on the viewer's own row.
		int visibility = data.userKey == mMyUserKey ? View.GONE : View.VISIBLE;
		holder.noteImage.setVisibility(visibility);
		holder.liveImage.setVisibility(visibility);

		if (data.gender == Define.Gender.MALE) {
			holder.infoText.setText(data.nickName + "(" + mContext.getString(R.string.get_male_age, data.age) + ")");
		} else {
			holder.infoText.setText(data.nickName + "(" + mContext.getString(R.string.get_female_age, data.age) + ")");
		}

		int rankImageId;
		// A larger rank number means a worse place. For example, rank 5 with prevRank 3 shows the
		// down arrow, and rank 2 with prevRank 4 shows the up arrow.
		if (data.rank > data.prevRank) {
			rankImageId = R.drawable.ic_rank_down;
		} else if (data.rank < data.prevRank) {
			rankImageId = R.drawable.ic_rank_up;
		} else {
			rankImageId = R.drawable.ic_rank_remain;
		}
		holder.rankImage.setImageResource(rankImageId);
		return convertView;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onClick(View view) {
		// Walk up the view tree to find the row holder of the clicked view
		int position = -1;
		try {
			// An exception while climbing is swallowed, so position stays -1 when no holder tag is
			// found.
			View itemView = view;
			while (true) {
				Object tag = itemView.getTag();
				if (tag != null && tag instanceof ItemHolder) {
					position = ((ItemHolder) tag).position;
					break;
				}
				itemView = (View) itemView.getParent();
				if (view.getParent() == null) {
					break;
				}
			}
		} catch (Exception e) {
		}
		UserData data = mData.get(position);
		switch (view.getId()) {
		case R.id.iv_live:
			if (data == null) return;
			// A progress indicator is shown before the request; showUserProfile and showUserPopup
			// hide it again.
			Utils.showProgress(mContext);
			ApiManager.getInstance().requestUserInfo(data.userKey, new RankUpdateResponseListener(this));
			break;
		case R.id.iv_note:
			if (data == null) return;
			Utils.showProgress(mContext);
			ApiManager.getInstance().requestUserInfo(data.userKey, new RankResultResponseListener(0, this));
			break;
		case R.id.iv_profile:
			// Only opens the viewer when the row has an image path, passing the full URL.
			if (data != null && !TextUtils.isEmpty(data.profileImage)) {
				Intent intent = new Intent(mContext, ActImageViewer.class);
				intent.putExtra("imageInfo", new ImageViewerData(Define.IMAGE_URL_HOST + data.profileImage));
				mContext.startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Static, taking the adapter as a parameter, so it can reach the adapter's private context. A
	 * result of 1 broadcasts an invite built from the "user" object; any other result shows the
	 * server's error message. JSON errors are swallowed.
	 */
	public static void showUserProfile(AdtRank adapter, JSONObject json) {
		Utils.hideProgress();
		try {
			if (json.getInt("result") == 1) {
				Utils.sendInviteBroadcast(adapter.mContext, new UserData(json.getJSONObject("user")));
			} else {
				ApiManager.getInstance().showErrorMessage(adapter.mContext, json);
			}
		} catch (Exception e) {
		}
	}

	public static void showUserPopup(AdtRank adapter, JSONObject json) {
		Utils.hideProgress();
		try {
			if (json.getInt("result") == 1) {
				UserPopupDialog dialog = new UserPopupDialog(adapter.mContext);
				UserData userData = new UserData(json.getJSONObject("user"));
				// Opens the dialog in view type 2 with the user parsed from the reply's "user"
				// object.
				dialog.showForViewType(2, userData);
				dialog.show();
			} else {
				ApiManager.getInstance().showErrorMessage(adapter.mContext, json);
			}
		} catch (Exception e) {
		}
	}
}
