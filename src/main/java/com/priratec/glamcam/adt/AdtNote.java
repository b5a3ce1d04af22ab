/*
 * Binds one conversation's notes to list rows, each with an optional day header and then either
 * the signed-in user's bubble or the other party's bubble with a profile image. setNotes,
 * prependNotes and addNote keep mData and the position-to-header map mDateMap in step, and getView
 * reads that map plus the neighbouring notes to pick margins, bubble backgrounds and whether to
 * print a time. When setLanguages has set two different languages, a text row without a
 * translation first checks the local NoteEntity table, and otherwise stores an empty entity and
 * asks ApiManager for a translation. onTranslateResult writes the reply to the note and the
 * database, then redraws. mCalendar and mPrevDayOfYear are scratch state shared by getView,
 * addNote and updateDateMap, so each of them sets the calendar before reading it.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.workers.TranslateCallback;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActImageViewer;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.ImageViewerData;
import com.priratec.glamcam.data.NoteData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.db.AppDataBase;
import com.priratec.glamcam.db.NoteEntity;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @see - 채팅 목록을 보여주는 list adapter
 */
public class AdtNote extends BaseAdapter implements View.OnClickListener {

	public static final int REQUEST_LIST_COUNT = 50;

	private Context mContext;

	/**
	 * Header text is the year.month.day date followed by the weekday name, which is Korean because
	 * the locale is fixed.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd E요일", Locale.KOREAN);
	/**
	 * Bubble time is an AM/PM marker with a 12-hour clock, formatted in the device's default
	 * locale.
	 */
	private SimpleDateFormat mTimeFormat = new SimpleDateFormat("a hh:mm");

	private List<NoteData> mData;
	/**
	 * Compared with each note's userKey to choose the own-message layout or the other-party
	 * layout.
	 */
	private int mMyUserKey;
	/**
	 * Conversation key; together with a note's tmKey it identifies the cached translation row in
	 * the database.
	 */
	private int mTgKey;

	/**
	 * Maps a list position to the header text for that position. It is filled by updateDateMap
	 * and addNote.
	 */
	private Map<Integer, String> mDateMap = new HashMap<Integer, String>();
	/**
	 * Message keys with a translation request in flight, keyed as strings, so a note is not
	 * requested twice while its reply is pending.
	 */
	private Map<String, String> mTranslateMap = new HashMap<String, String>();

	private Calendar mCalendar = Calendar.getInstance();
	/**
	 * Day of year of the last header added. DAY_OF_YEAR runs from 1 to 366, so the initial 0 makes
	 * the first addNote after construction always add a header.
	 */
	private int mPrevDayOfYear;

	/**
	 * Index 0 is the language of the user's own messages and index 1 is the other party's
	 * language; getView swaps them as source and target depending on who sent the note.
	 */
	private String[] mLanguages = new String[2];

	/**
	 * True only after setLanguages has received two non-empty, different language codes.
	 */
	private boolean mTranslateNeeded;
	private boolean mHasNext;

	public AdtNote(Context context, int tgKey) {
		mContext = context;
		// Reads the user key once, so the application context must be a BaseApplication.
		mMyUserKey = ((BaseApplication)context.getApplicationContext()).getMyUserData().userKey;
		mTgKey = tgKey;
	}

	@Override
	public int getCount() {
		// Before setNotes runs, the adapter counts as empty.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public NoteData getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if(convertView == null) {
			// The inflated row holds the header and both bubble variants, and each bind hides the
			// ones it does not need. Both sub-holders are filled here so that a recycled row can
			// show either side.
			convertView = View.inflate(mContext, R.layout.list_item_note_detail, null);
			holder = new ItemHolder();
			holder.dateView = convertView.findViewById(R.id.layout1);
			holder.myView = convertView.findViewById(R.id.layout2);
			holder.targetView = convertView.findViewById(R.id.layout3);

			MyItemHolder myItemHolder = new MyItemHolder();
			myItemHolder.timeText = (TextView)holder.myView.findViewById(R.id.tv_time);
			myItemHolder.messageText = (TextView)holder.myView.findViewById(R.id.tv_message);
			myItemHolder.messageImage = (ImageView)holder.myView.findViewById(R.id.iv);
			myItemHolder.translateMessageText = (TextView)holder.myView.findViewById(R.id.tv1);
			myItemHolder.textLayout = holder.myView.findViewById(R.id.layout);
			holder.myItemHolder = myItemHolder;

			TargetItemHolder targetItemHolder = new TargetItemHolder();
			targetItemHolder.profileImage = (ImageView)holder.targetView.findViewById(R.id.iv_profile);
			targetItemHolder.timeText = (TextView)holder.targetView.findViewById(R.id.tv_time);
			targetItemHolder.messageText = (TextView)holder.targetView.findViewById(R.id.tv_message);
			targetItemHolder.messageImage = (ImageView)holder.targetView.findViewById(R.id.iv);
			targetItemHolder.translateMessageText = (TextView)holder.targetView.findViewById(R.id.tv1);
			targetItemHolder.textLayout = holder.targetView.findViewById(R.id.layout);
			holder.targetItemHolder = targetItemHolder;

			convertView.setTag(holder);
		} else {
			holder = (ItemHolder)convertView.getTag();
		}

		NoteData item = getItem(position);
		NoteData prevItem = null;
		NoteData nextItem = null;
		if(position > 0) {
			prevItem = getItem(position - 1);
		}
		if(position < getCount() - 1) {
			nextItem = getItem(position + 1);
		}
		String text;
		boolean sameUser = false;

		// A header string exists only at positions where the day changes, as recorded by
		// updateDateMap or addNote.
		text = mDateMap.get(position);
		// The top margin is in dp: 15 by default, or 5 when the row has no header and continues
		// the previous sender. For example, a second message from the same user on the same day
		// gets 5.
		int topMargin = 15;

		if(prevItem != null && prevItem.userKey == item.userKey) {
			sameUser = true;
		}

		// Sets the calendar so the time text formatted at the end of the branch reflects this
		// note.
		mCalendar.setTimeInMillis(item.date);

		if(!TextUtils.isEmpty(text)) {
			((TextView)holder.dateView.findViewById(R.id.tv_date)).setText(text);
			holder.dateView.setVisibility(View.VISIBLE);
		} else {
			holder.dateView.setVisibility(View.GONE);
			if(sameUser) {
				topMargin = 5;
			}
		}

		boolean showTime = true;
		// The time is hidden when the next note comes from the same sender within 60000 ms, so a
		// burst shows its time only on the last bubble. For example, with notes at t and t+30s
		// from one user, only the second shows a time.
		if( nextItem != null && item.userKey == nextItem.userKey && nextItem.date - item.date < 60000) {
			showTime = false;
		}

		BaseHolder baseHolder;
		if(item.userKey == mMyUserKey) {
			// Stores the position on the bubble view, which is the profile image's parent, so that
			// onClick can find the note.
			holder.myView.setTag(Integer.valueOf(position));
			holder.myView.setVisibility(View.VISIBLE);
			holder.targetView.setVisibility(View.GONE);
			setTopMargin(topMargin, holder.myView);
			baseHolder = holder.myItemHolder;

			boolean sameTime = false;
			// prevItem cannot be null here because sameUser is true only when a previous item
			// exists. A continuation within one minute gets the second bubble background.
			if(sameUser && item.date - prevItem.date < 60000) {
				sameTime = true;
			}

			switch(item.msgType) {

			case 0: // text message
				baseHolder.messageImage.setVisibility(View.GONE);
				baseHolder.messageText.setVisibility(View.VISIBLE);
				baseHolder.messageText.setText(item.msg);
				// Sources are tried in order: the translation already on the note, then the
				// database row, then a network request.
				if(TextUtils.isEmpty(item.translateMsg)) {
					if(mTranslateNeeded) {
						NoteEntity entity = AppDataBase.getInstance(mContext).getNoteDao().getNote(mTgKey, item.tmKey);
						if(entity != null && !TextUtils.isEmpty(entity.translateString)) {
							// Copies the cached text onto the note, so later binds skip the
							// database lookup.
							baseHolder.translateMessageText.setText(item.translateMsg = entity.translateString);
							baseHolder.translateMessageText.setVisibility(View.VISIBLE);
						} else {
							// An entity without text is stored first; onTranslateResult later
							// calls updateNote with the same tgkey and tmkey plus the translated
							// text.
							entity = new NoteEntity();
							entity.tgkey = mTgKey;
							entity.tmkey = item.tmKey;
							AppDataBase.getInstance(mContext).getNoteDao().insertNote(entity);
							// The message key is sent as the request's extra, so the reply finds
							// its note even after the list shifts, for example after prependNotes.
							requestTranslation(mLanguages[0], item.tmKey, mLanguages[1], item.msg);
							// The translation stays hidden until the reply arrives and
							// notifyDataSetChanged redraws the row.
							baseHolder.translateMessageText.setVisibility(View.GONE);
						}
					} else {
						baseHolder.translateMessageText.setVisibility(View.GONE);
					}
				} else {
					baseHolder.translateMessageText.setText(item.translateMsg);
					baseHolder.translateMessageText.setVisibility(View.VISIBLE);
				}
				baseHolder.textLayout.setBackgroundResource(sameTime ? R.drawable.bg_note_me_2 : R.drawable.bg_note_me);
				break;

			case 2: // image
				baseHolder.textLayout.setBackgroundResource(sameTime ? R.drawable.bg_note_me_2 : R.drawable.bg_note_me);
				baseHolder.translateMessageText.setVisibility(View.GONE);
				baseHolder.messageText.setVisibility(View.GONE);
				baseHolder.messageImage.setVisibility(View.VISIBLE);
				// msg holds the image path for type 2, and the full URL is the host prefix plus
				// that path.
				baseHolder.messageImage.setTag(Define.IMAGE_URL_HOST + item.msg);
				Utils.loadImage(Define.IMAGE_URL_HOST + item.msg, baseHolder.messageImage);
				break;
			}
			baseHolder.timeText.setText(showTime ? mTimeFormat.format(mCalendar.getTime()) : "");
		} else {
			holder.myView.setVisibility(View.GONE);
			holder.targetView.setTag(Integer.valueOf(position));
			holder.targetView.setVisibility(View.VISIBLE);
			setTopMargin(topMargin, holder.targetView);

			TargetItemHolder targetItemHolder = holder.targetItemHolder;
			baseHolder = targetItemHolder;

			boolean sameTime = false;
			if(sameUser && item.date - prevItem.date < 60000) {
				sameTime = true;
			}

			switch(item.msgType) {

			case 0: // text message
				// The profile click is registered only on text rows; onClick finds the note
				// through the parent view's position tag.
				targetItemHolder.profileImage.setOnClickListener(this);
				baseHolder.messageImage.setVisibility(View.GONE);
				baseHolder.messageText.setVisibility(View.VISIBLE);
				baseHolder.messageText.setText(item.msg);
				if(TextUtils.isEmpty(item.translateMsg)) {
					if(mTranslateNeeded) {
						NoteEntity entity = AppDataBase.getInstance(mContext).getNoteDao().getNote(mTgKey, item.tmKey);
						if(entity != null && !TextUtils.isEmpty(entity.translateString)) {
							baseHolder.translateMessageText.setText(item.translateMsg = entity.translateString);
							baseHolder.translateMessageText.setVisibility(View.VISIBLE);
						} else {
							entity = new NoteEntity();
							entity.tgkey = mTgKey;
							entity.tmkey = item.tmKey;
							AppDataBase.getInstance(mContext).getNoteDao().insertNote(entity);
							// The languages are reversed compared with own messages: the other
							// party's language is the source.
							requestTranslation(mLanguages[1], item.tmKey, mLanguages[0], item.msg);
							baseHolder.translateMessageText.setVisibility(View.GONE);
						}
					} else {
						baseHolder.translateMessageText.setVisibility(View.GONE);
					}
				} else {
					baseHolder.translateMessageText.setText(item.translateMsg);
					baseHolder.translateMessageText.setVisibility(View.VISIBLE);
				}
				break;

			case 2: // image
				baseHolder.translateMessageText.setVisibility(View.GONE);
				baseHolder.messageText.setVisibility(View.GONE);
				baseHolder.messageImage.setVisibility(View.VISIBLE);
				baseHolder.messageImage.setTag(Define.IMAGE_URL_HOST + item.msg);
				Utils.loadImage(Define.IMAGE_URL_HOST + item.msg, baseHolder.messageImage);
				break;
			}
			baseHolder.timeText.setText(showTime ? mTimeFormat.format(mCalendar.getTime()) : "");
			// INVISIBLE keeps the profile image's space, so a continuation bubble stays aligned
			// with the first bubble of the burst.
			if(sameTime) {
				targetItemHolder.profileImage.setVisibility(View.INVISIBLE);
				baseHolder.textLayout.setBackgroundResource(R.drawable.bg_note_target_2);
			} else {
				baseHolder.textLayout.setBackgroundResource(R.drawable.bg_note_target);
				targetItemHolder.profileImage.setVisibility(View.VISIBLE);
				Utils.loadProfileImage(item.gender, targetItemHolder.profileImage, Define.IMAGE_URL_HOST + item.profileImage);
			}
		}
		return convertView;
	}

	/**
	 * 
	 * @see - 리스트에 말풍선을 위로 띄우기 위해서 사용
	 */
	public void setTopMargin(int value, View view) {
		// Converts dp to pixels, and the cast truncates. At a density of 2.0, for example, 15 dp
		// becomes 30 px.
		int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources()
				.getDisplayMetrics());
		// The cast requires the view's parent layout to be a LinearLayout.
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams)view.getLayoutParams();
		params.setMargins(0, px, 0, 0);
		view.setLayoutParams(params);
	}

	public boolean isHasNext() {
		return mHasNext;
	}

	public void setHasNext(boolean hasNext) {
		mHasNext = hasNext;
	}

	/**
	 * Appends one note and adds a header if its day differs from the last one seen. mData must
	 * already exist from setNotes.
	 */
	public void addNote(NoteData data) {
		mCalendar.setTimeInMillis(data.date);
		// Only the day of the last header is compared, which is enough because notes are appended
		// in order.
		int dayOfYear = mCalendar.get(Calendar.DAY_OF_YEAR);
		if(dayOfYear != mPrevDayOfYear) {
			mPrevDayOfYear = dayOfYear;
			// getCount() is read before the add, so the key is the index the new note is about to
			// take.
			mDateMap.put(getCount(), mDateFormat.format(mCalendar.getTime()));
		}
		mData.add(data);
		notifyDataSetChanged();
	}

	public void setNotes(ArrayList<NoteData> data) {
		mData = data;
		updateDateMap();
		notifyDataSetChanged();
	}

	public void prependNotes(ArrayList<NoteData> items) {
		if(mData == null) {
			setNotes(items);
		} else {
			mData.addAll(0, items);
			// Prepending shifts every position, so the whole header map is rebuilt rather than
			// adjusted.
			updateDateMap();
			notifyDataSetChanged();
		}
	}

	public void updateDateMap() {
		int count = getCount();

		// With no items, the existing map is kept as it is.
		if(count > 0) {
			mDateMap = new HashMap<Integer, String>();
			// the map is rebuilt from the first item, so the first item always gets a date header
			mPrevDayOfYear = -1;
			for(int i = 0; i < count; i++) {
				NoteData item = mData.get(i);
				mCalendar.setTimeInMillis(item.date);
				int dayOfYear = mCalendar.get(Calendar.DAY_OF_YEAR);
				if(dayOfYear != mPrevDayOfYear) {
					mPrevDayOfYear = dayOfYear;
					mDateMap.put(i, mDateFormat.format(mCalendar.getTime()));
				}
			}
		}
	}

	public void setLanguages(String s1, String s2) {
		// If either code is empty, the call is ignored and the previous languages and flag stay.
		if(!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
			mLanguages[0] = s1;
			mLanguages[1] = s2;
			mTranslateNeeded = !s1.equals(s2);
		}
	}

	public void requestTranslation(String sl, int tmKey, String tl, String message) {
		String pos = String.valueOf(tmKey);
		if(!mTranslateMap.containsKey(pos)) {
			mTranslateMap.put(pos, "");
			// The same key string pos goes to TranslateCallback. onTranslateResult removes
			// translateKey from mTranslateMap to clear the pending mark.
			ApiManager.getInstance().requestTranslate(sl, tl, message, String.valueOf(tmKey), new TranslateCallback(this, 2, pos));
		}
	}

	/**
	 * Only an HTTP 200 with result 1 is applied. The "extra" field carries the message key sent in
	 * requestTranslation, and the HTML in "tmsg" is turned into plain text.
	 */
	public static void onTranslateResult(AdtNote self, String translateKey, JSONObject response, int statusCode) {
		if(statusCode == 200) {
			try {
				if(response.getInt("result") == 1) {
					int tmKey = Integer.parseInt(response.getString("extra"));
					NoteData item = null;
					// Scans every loaded note, and the last one with a matching tmKey wins.
					for(NoteData note : self.mData) {
						if(note.tmKey == tmKey) item = note;
					}
					// Html.fromHtml decodes markup and entities, so "&amp;" becomes "&" before the
					// text is stored.
					item.translateMsg = Html.fromHtml(response.getString("tmsg")).toString();

					NoteEntity entity = new NoteEntity();
					entity.tgkey = self.mTgKey;
					entity.tmkey = item.tmKey;
					entity.translateString = item.translateMsg;

					AppDataBase.getInstance(self.mContext).getNoteDao().updateNote(entity);

					// The pending mark is cleared only on success. A failed request keeps its
					// note blocked for the life of the adapter.
					self.mTranslateMap.remove(translateKey);
					// The redraw makes getView find translateMsg set on the note and show it.
					self.notifyDataSetChanged();
				}
			} catch(Exception e) {
				// JSON errors are only logged; the note is not updated and no redraw happens.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Per-row cache of the header view and of both bubble sides, stored as the row's tag.
	 */
	public class ItemHolder {
		View dateView;

		View myView;
		MyItemHolder myItemHolder;

		View targetView;
		TargetItemHolder targetItemHolder;
	}

	/**
	 * Views shared by both bubble sides, so getView can bind either side through one reference.
	 */
	public class BaseHolder {
		TextView messageText;
		TextView translateMessageText;
		ImageView messageImage;
		TextView timeText;
		View textLayout;
	}

	public class MyItemHolder extends BaseHolder {
		public MyItemHolder() {
			super();
		}
	}

	/**
	 * The other party's bubble also shows a profile image.
	 */
	public class TargetItemHolder extends BaseHolder {
		public TargetItemHolder() {
			super();
		}

		ImageView profileImage;
	}

	/**
	 * Returns 0 when setNotes has not yet run.
	 */
	public int getFirstTmKey() {
		if(mData != null) {
			NoteData item = mData.get(0);
			if(item != null) {
				return item.tmKey;
			}
		}
		return 0;
	}

	/**
	 * Returns 0 when setNotes has not yet run; otherwise the key of the note at the end of the
	 * list.
	 */
	public int getLastTmKey() {
		if(mData != null) {
			NoteData item = mData.get(getCount() - 1);
			if(item != null) {
				return item.tmKey;
			}
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.iv_profile:
			// The profile image's parent carries the position tag set in getView. The NoteData it
			// returns is assigned to UserData, so NoteData is a UserData.
			UserData item = getItem((Integer)((View)v.getParent()).getTag());
			if (!TextUtils.isEmpty(item.profileImage)) {
				Intent intent = new Intent(mContext, ActImageViewer.class);
				intent.putExtra("imageInfo",
						new ImageViewerData(Define.IMAGE_URL_HOST + item.profileImage));
				mContext.startActivity(intent);
			}
			break;
		}
	}
}
