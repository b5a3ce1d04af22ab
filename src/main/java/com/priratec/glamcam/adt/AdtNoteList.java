/*
 * Shows one row per conversation with the partner's profile image, nickname, age, time-ago and
 * distance, an unread badge and note, live and trash icons. A tap finds its row by walking up from
 * the tapped view to the ancestor tagged with an ItemHolder and reading the position stored at the
 * last bind. The note icon hands the item to OnNoteListener. The live icon requests user info, and
 * onUserInfoResponse sends an invite broadcast. The trash icon opens a PopupDialog, and the static
 * onDeleteConfirmed and onDeleteNoteResponse delete the conversation on the server, then report
 * its tgKey through onNoteRemoved.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActImageViewer;
import com.priratec.glamcam.act.PayloadResponseListener;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.ImageViewerData;
import com.priratec.glamcam.data.NoteData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class AdtNoteList extends BaseAdapter implements View.OnClickListener {

	public static final int REQUEST_LIST_COUNT = 50;

	private Context mContext;
	private List<NoteData> mData;
	/**
	 * Index 0 is the male text color and index 1 the female text color, both resolved once in the
	 * constructor.
	 */
	private int[] mAgeColors;

	private boolean mHasNext;

	private OnNoteListener mNoteLinstener;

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
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_note, null);
			holder = new ItemHolder();

			holder.profileImage = (ImageView) convertView.findViewById(R.id.iv_profile);
			holder.noteImage = (ImageView) convertView.findViewById(R.id.iv_note);
			holder.liveImage = (ImageView) convertView.findViewById(R.id.iv_live);
			holder.trashImage = (ImageView) convertView.findViewById(R.id.iv_trash);
			holder.messageText = (TextView) convertView.findViewById(R.id.tv_message);
			holder.nickNameText = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.ageText = (TextView) convertView.findViewById(R.id.tv_age);
			holder.infoText = (TextView) convertView.findViewById(R.id.tv);
			holder.countText = (TextView)convertView.findViewById(R.id.tv_new);

			// Listeners are attached once per inflated view; onClick finds the row's current
			// position through the holder, which each bind updates.
			holder.profileImage.setOnClickListener(this);
			holder.noteImage.setOnClickListener(this);
			holder.liveImage.setOnClickListener(this);
			holder.trashImage.setOnClickListener(this);

			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// Must be refreshed on every bind because recycled rows move to new positions.
		holder.position = position;

		NoteData item = mData.get(position);
		// Any gender value other than MALE gets the female color, text and icons.
		if (item.gender == Define.Gender.MALE) {
			holder.ageText.setTextColor(mAgeColors[0]);
			holder.ageText.setText("(" + mContext.getString(R.string.get_male_age, item.age) + ")");
			holder.noteImage.setImageResource(R.drawable.ic_note3);
			holder.liveImage.setImageResource(R.drawable.ic_live1);
		} else {
			holder.ageText.setTextColor(mAgeColors[1]);
			holder.ageText.setText("(" + mContext.getString(R.string.get_female_age, item.age) + ")");
			holder.noteImage.setImageResource(R.drawable.ic_note2);
			holder.liveImage.setImageResource(R.drawable.ic_live);
		}

		Utils.loadProfileImage(item.gender, holder.profileImage, Define.IMAGE_URL_HOST + item.profileImage);
		// The badge shows only for a positive unread count.
		holder.countText.setVisibility(item.notReadCount > 0 ? View.VISIBLE : View.GONE);
		holder.nickNameText.setText(item.nickName);
		// Builds text such as "(time ago) " followed by the distance, which wrapInParentheses
		// formats.
		holder.infoText.setText("(" +
				Utils.getTimeAgo(mContext, item.date) +
				") " + Utils.wrapInParentheses(item.distance));
		// message type 2 is an image
		holder.messageText.setText(item.msgType == 2 ? mContext.getString(R.string.image) : item.msg);
		return convertView;
	}

	public static void onDeleteNoteResponse(AdtNoteList self, DialogInterface dialog, NoteData item, JSONObject response) {
		// The dialog and progress are closed before parsing, so both close even when the reply is
		// malformed.
		dialog.dismiss();
		Utils.hideProgress();
		try {
			if (response.getInt("result") == 1) {
				// The row is not removed here; the listener receives the conversation key and
				// decides.
				self.mNoteLinstener.onNoteRemoved(item.tgKey);
			} else {
				ApiManager.getInstance().showErrorMessage(self.mContext, response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onDeleteConfirmed(AdtNoteList self, NoteData item, DialogInterface dialog) {
		// The progress indicator shown here is hidden in onDeleteNoteResponse.
		Utils.showProgress(self.mContext);
		ApiManager.getInstance().deleteTalk(item.tgKey, new PayloadResponseListener(self, dialog, item, 1));
	}

	public static void onUserInfoResponse(AdtNoteList self, JSONObject response) {
		Utils.hideProgress();
		try {
			if (response.getInt("result") == 1) {
				// Builds the user from the reply's "user" object and sends it as an invite
				// broadcast.
				UserData item = new UserData(response.getJSONObject("user"));
				Utils.sendInviteBroadcast(self.mContext, item);
			} else {
				ApiManager.getInstance().showErrorMessage(self.mContext, response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class ItemHolder {
		ImageView profileImage;
		ImageView noteImage;
		ImageView liveImage;
		ImageView trashImage;
		TextView messageText;
		TextView nickNameText;
		TextView ageText;
		TextView infoText;
		TextView countText;
		int position;
	}

	public boolean isHasNext() {
		return mHasNext;
	}

	public void setHasNext(boolean hasNext) {
		mHasNext = hasNext;
	}

	public AdtNoteList(Context context, OnNoteListener listener) {
		mContext = context;
		mNoteLinstener = listener;
		mAgeColors = new int[] { mContext.getResources().getColor(R.color.male),
				mContext.getResources().getColor(R.color.female) };
	}

	/**
	 * Returns the adapter's own list, so any change a caller makes shows on the next redraw.
	 */
	public List<NoteData> getNotes() {
		return mData;
	}

	public void setNotes(ArrayList<NoteData> data) {
		// The list is kept as given, so later prepend and append calls change the caller's list
		// too.
		mData = data;
		notifyDataSetChanged();
	}

	public void prependNote(NoteData data) {
		Objects.toString(data);
		if(mData == null) {
			mData = new ArrayList<NoteData>();
			mData.add(data);
		} else {
			// The new conversation goes to the top, shifting every other position down by one.
			mData.add(0, data);
		}
		notifyDataSetChanged();
	}

	public void appendNotes(ArrayList<NoteData> notes) {
		if(mData == null) {
			setNotes(notes);
		} else {
			mData.addAll(notes);
			notifyDataSetChanged();
		}
	}

	public void removeNoteByTgKey(int tgKey) {
		// Removes the first match only, then breaks at once so the loop's iterator is not advanced
		// after the list has changed. Nothing happens when no note has the key.
		for(NoteData item : mData) {
			if(item.tgKey == tgKey) {
				mData.remove(item);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Stays -1 when no ancestor carries an ItemHolder tag.
		int position = -1;
		View current = view;

		try{
			//ItemHolder 를 찾기위한 반복문
			while(true){
				if(current.getTag() != null && (current.getTag() instanceof ItemHolder)){
					position = ((ItemHolder)current.getTag()).position;
					break;
				}
				if(current.getParent() == null){
					break;
				}
				current = (View) current.getParent();
			}
		}catch(Exception e){
		}

		NoteData item = mData.get(position);
		switch(view.getId()) {
		case R.id.iv_note:
			mNoteLinstener.onNoteSelected(item);
			break;

		case R.id.iv_live:
			if(item != null) {
				Utils.showProgress(mContext);
				// requestUserInfo is started with request code 0 to
				// NoteTalkActionResponseListener, and the progress shown here is hidden in
				// onUserInfoResponse.
				ApiManager.getInstance().requestUserInfo(item.userKey, new NoteTalkActionResponseListener(0, this));
			}
			break;

		case R.id.iv_trash:
			if(item != null) {
				PopupDialog dialog = new PopupDialog(mContext);
				dialog.setTitle(R.string.delete_note_title);
				dialog.setMessage(R.string.delete_note_message);
				// Cancel has no listener and only closes the dialog.
				dialog.setPositiveButton(R.string.delete, new NoteDeleteClickListener(this, item));
				dialog.setNegativeButton(R.string.cancel, null);
				dialog.show();
			}
			break;

		case R.id.iv_profile:
			if (item != null && !TextUtils.isEmpty(item.profileImage)) {
				Intent intent = new Intent(mContext, ActImageViewer.class);
				intent.putExtra("imageInfo",
						new ImageViewerData(Define.IMAGE_URL_HOST + item.profileImage));
				mContext.startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Implemented by the screen that owns the list; it receives the note chosen to open and the
	 * key of a conversation deleted on the server.
	 */
	public interface OnNoteListener {
		public void onNoteSelected(NoteData data);
		public void onNoteRemoved(int tgKey);
	}
}
