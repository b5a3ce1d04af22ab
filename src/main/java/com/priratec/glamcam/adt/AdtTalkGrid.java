/*
 * Shows talks as grid cells with the poster's first available image, nickname, age, distance, a
 * gender badge, a new marker, and a trash button on the viewer's own talks. A tap on the cell
 * opens the image viewer with the whole talk. A tap on trash opens a confirmation dialog whose
 * delete button goes through ConfirmDialogClickListener. The static deleteTalk then passes the
 * talk to the delete listener and closes the dialog. Rows are found from clicks through the
 * ItemHolder tag, as in the rank adapter.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActImageViewer;
import com.priratec.glamcam.act.ConfirmDialogClickListener;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.TalkData;
import com.priratec.glamcam.tcontent.TalkTContent;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.PopupDialog;

public class AdtTalkGrid extends AdtTalk implements View.OnClickListener {
	public class ItemHolder {
		ImageView contentImage;
		ImageView genderImage;
		TextView nickNameText;
		TextView ageText;
		TextView distanceText;
		View genderLayout;
		View newView;
		View trashView;

		/**
		 * Set on each bind so onClick can map a recycled cell to its current talk.
		 */
		int position;
	}

	public AdtTalkGrid(Context context, int myUserKey, TalkTContent listener) {
		super(context, myUserKey, listener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.talk_grid_list_item, null);
			holder = new ItemHolder();
			holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_profile);
			holder.genderImage = (ImageView) convertView.findViewById(R.id.iv_gender);
			holder.nickNameText = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.ageText = (TextView) convertView.findViewById(R.id.tv_age);
			holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.genderLayout = convertView.findViewById(R.id.layout_sub);
			holder.newView = convertView.findViewById(R.id.iv_new);
			holder.trashView = convertView.findViewById(R.id.iv_trash);
			// Both the trash button and the whole cell report to onClick; any click not from trash
			// opens the viewer.
			holder.trashView.setOnClickListener(this);
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		TalkData data = getItem(position);
		holder.position = position;
		holder.nickNameText.setText(data.nickName);
		holder.ageText.setText(mContext.getString(R.string.get_age, data.age));
		holder.distanceText.setText(Utils.wrapInParentheses(data.distance));
		holder.newView.setVisibility(data.isNew ? View.VISIBLE : View.GONE);
		// Only the author of a talk sees the trash button.
		holder.trashView.setVisibility(data.userKey == mMyUserKey ? View.VISIBLE : View.GONE);
		if (data.gender == Define.Gender.MALE) {
			holder.genderImage.setImageResource(R.drawable.ic_gender_male);
			holder.genderLayout.setBackgroundResource(R.drawable.bg_live_gender_male);
		} else {
			holder.genderImage.setImageResource(R.drawable.ic_gender_female);
			holder.genderLayout.setBackgroundResource(R.drawable.bg_live_gender_female);
		}

		// Show the first non-empty image of the talk
		String[] imageUrls = {
				data.image1Url,
				data.image2Url,
				data.image3Url
		};
		// When all three URLs are empty the cell shows the placeholder.
		Utils.loadProfileImage(data.gender, holder.contentImage, null);
		// For example, with image1Url empty and image2Url "a.jpg", the cell loads the host
		// followed by "a.jpg" and never looks at image3Url.
		for (String imageUrl : imageUrls) {
			if (!TextUtils.isEmpty(imageUrl)) {
				Utils.loadProfileImage(data.gender, holder.contentImage, Define.IMAGE_URL_HOST + imageUrl);
				break;
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Walk up the view tree to find the row holder of the clicked view
		int position = -1;
		try {
			// An exception while climbing is swallowed, leaving position at -1, for which getItem
			// returns null and both branches do nothing.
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

		TalkData data = getItem(position);
		switch (view.getId()) {
		case R.id.iv_trash:
			if (data != null) {
				PopupDialog dialog = new PopupDialog(mContext);
				dialog.setTitle(R.string.delete_mytalk_title);
				dialog.setMessage(R.string.delete_mytalk);
				// The confirm listener receives this adapter, the talk and the value 2.
				dialog.setPositiveButton(R.string.delete, new ConfirmDialogClickListener(this, data, 2));
				dialog.setNegativeButton(R.string.cancel, null);
				dialog.show();
			}
			break;
		default:
			if (data != null) {
				Intent intent = new Intent(mContext, ActImageViewer.class);
				// The whole TalkData is passed as the extra, so the viewer gets all three image
				// URLs.
				intent.putExtra("talkInfo", data);
				mContext.startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Static so a confirm dialog listener can call it with the adapter. It does not remove the
	 * talk from mData; removing it and refreshing the list is left to the listener.
	 */
	public static void deleteTalk(AdtTalkGrid adapter, TalkData data, DialogInterface dialog) {
		if (adapter.mTalkDeleteListener != null) {
			adapter.mTalkDeleteListener.onTalkDeleted(data);
		}
		dialog.dismiss();
	}
}
