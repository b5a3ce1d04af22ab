/*
 * Shows one note thread with a single opponent. It loads the thread's notes from the server page
 * by page, sends text and image notes, and reacts to local broadcasts about new notes or the
 * thread's deletion. onCreate reads the NoteData extra, builds the title, wires the buttons,
 * starts the first load and registers the receiver that onDestroy unregisters. Older pages load
 * when scrolling stops at the top of the list, using the adapter's first tmKey as the cursor. The
 * static handlers take the activity and update its adapter, unread count and point balance when a
 * reply has result 1, and show the server error for other results.
 */
package com.priratec.glamcam.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.adt.AdtNote;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.ImageViewerData;
import com.priratec.glamcam.data.NoteData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.fileselector.ImageData;
import com.priratec.glamcam.fileselector.ImageSelector;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.MultipartManager;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.PopupDialog;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActNote extends ActConnectivity implements View.OnClickListener, AbsListView.OnScrollListener, ImageSelector.OnImageSelectListener {

	/**
	 * Intent extra key holding the NoteData parcelable; onCreate closes the screen at once when it
	 * is absent.
	 */
	public static final String EXTRA_NOTE_INFO = "noteInfo";

	/**
	 * The thread opened from the intent; its tgKey identifies the thread in the API calls and in
	 * the broadcast checks.
	 */
	private NoteData mNoteData;
	private UserData mMyUserData;

	private AdtNote mAdapter;

	private ListView mListView;
	private EditText mMessageEdit;

	/**
	 * Latest values from onScroll, kept so onScrollStateChanged can tell whether the list rests at
	 * its top.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private int mTotalItemCount;

	/**
	 * Handles local broadcasts whose "msg" extra is a JSON string; any parse or key failure is
	 * caught and only logged.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				JSONObject msg = new JSONObject(intent.getStringExtra("msg"));
				String action = intent.getAction();
				if ("msg.talk_write".equals(action)) {
					NoteData note = new NoteData(msg);
					// The note is built from the whole message and then filled in from its nested
					// "user" object.
					note.parseJson(msg.getJSONObject("user"));

					// 현재 대화하고 있는 상대와 같은 유져에 대한 것일 경우
					if (mNoteData.tgKey == note.tgKey) {
						// Because the thread is open, the incoming note is marked read at once
						// with no callback, appended and scrolled into view; notes for other
						// threads only alert the user.
						ApiManager.getInstance().markTalkRead(note.tgKey, note.tmKey, null);
						mAdapter.addNote(note);
						scrollToBottom();
					} else {
						Utils.alertUser(ActNote.this);
					}

				} else if ("msg.talk_read_update".equals(action)) {
					// read status updates need no handling here
				} else if ("msg.talk_delete".equals(action)) {
					int tgKey = msg.getInt("tg_key");
					// Only a deletion of this thread reacts; the popup's dismissal, by OK or
					// otherwise, finishes the activity.
					if (mNoteData.tgKey == tgKey) {
						PopupDialog dialog = new PopupDialog(ActNote.this);
						dialog.setMessage(R.string.opponent_delete_note);
						dialog.setPositiveButton(R.string.ok, null);
						dialog.setOnDismissListener(dismissedDialog -> ActNote.this.finish());
						dialog.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// The assignment inside the condition both reads the extra and stores it, so mNoteData is
		// non-null past this check.
		if (intent == null || (mNoteData = (NoteData) intent.getParcelableExtra(EXTRA_NOTE_INFO)) == null) {
			finish();
			return;
		}

		mMyUserData = ((BaseApplication) getApplication()).getMyUserData();

		StringBuilder titleBuilder = new StringBuilder();
		// Title is nickname, then the gender's age string inside parentheses; for nickname "Mina",
		// the result is "Mina(" + age string + ")".
		titleBuilder.append(mNoteData.nickName).append("(");

		// MALE picks the male age string. Every other value, including unknown ones, falls
		// through to the female string.
		if (mNoteData.gender == Define.Gender.MALE) {
			titleBuilder.append(getString(R.string.get_male_age, mNoteData.age));
		} else {
			titleBuilder.append(getString(R.string.get_female_age, mNoteData.age));
		}
		titleBuilder.append(")");

		setTitle(titleBuilder.toString());

		// When the delete label is non-empty, the title button shows it and opens the delete
		// confirmation.
		String titleStr = getString(R.string.delete);
		if (!TextUtils.isEmpty(titleStr)) {
			View titleView = findViewById(R.id.title_btn);
			TextView titleViewTv = titleView.findViewById(R.id.tv);
			titleViewTv.setText(titleStr);
			titleView.setVisibility(View.VISIBLE);
			titleView.setOnClickListener(view -> showDeleteDialog());
		}

		setContentView(R.layout.act_note);

		UserData myUserData = ((BaseApplication) getApplication()).getMyUserData();
		// Only male users see the message cost label.
		if (myUserData.gender == Define.Gender.MALE) {
			AppCompatTextView dedctRubyTv = findViewById(R.id.tv_cost);
			dedctRubyTv.setVisibility(View.VISIBLE);
			// DEDUCT_RUBY_TALK_FIRST fills the placeholder of message_cost, and the label gets a
			// rounded background from Utils.
			dedctRubyTv.setText(getString(R.string.message_cost, Define.DEDUCT_RUBY_TALK_FIRST));
			dedctRubyTv.setBackground(Utils.createRoundedDrawable(this, 5, 0xFFFFCC55));
		}

		mMessageEdit = findViewById(R.id.et);

		// All seven views route to onClick, which dispatches on the view id.
		int[] resIds = { R.id.layout_sub, R.id.tv_send, R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5 };

		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}

		mAdapter = new AdtNote(this, mNoteData.tgKey);

		mListView = findViewById(R.id.list);
		mListView.setOnScrollListener(this);
		mListView.setAdapter(mAdapter);
		// The first load passes true, so cursor 0 is sent and the reply replaces the list.
		loadNotes(true);

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("msg.talk_write");
		iFilter.addAction("msg.talk_read_update");
		iFilter.addAction("msg.talk_delete");
		// Registered for exactly the three actions the receiver checks.
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, iFilter);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 5000);
	}

	@Override
	public final void showDeleteDialog() {
		PopupDialog dialog = new PopupDialog(this);
		dialog.setTitle(R.string.delete_note_title);
		dialog.setMessage(R.string.delete_note_message);
		// The positive button uses DismissClickListener with argument 2; cancel only closes the
		// dialog.
		dialog.setPositiveButton(R.string.delete, new DismissClickListener(this, 2));
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
	}

	@Override
	public final void onPermissionResult(int requestCode, boolean denied, String[] permissionName) {
		// A denied result does nothing, so the requested image action is dropped.
		if (denied) {
			return;
		}

		switch (requestCode) {
		// The codes must match the request codes passed to requestRuntimePermissions in onClick.
		case ImageSelector.RC_GALLERY:
			ImageSelector.getInstance().selectFromGallery(this, this);
			break;
		case ImageSelector.RC_CAMERA:
			ImageSelector.getInstance().takePhoto(this, this);
			break;
		}
	}

	@Override
	public final void onImageSelected(ImageData imageData) {
		// Null means no image came back, so nothing is uploaded or sent.
		if (imageData != null) {
			MultipartManager mPart = new MultipartManager();
			// Image messages are sent with type 2, and the uploaded URL is the message body.
			mPart.uploadFile(imageData.path, (code, url) -> sendMessage(2, url));
		}
	}

	public void launchImageViewer(View v) {
		// The view's tag carries the image URL string; an empty or missing tag opens nothing.
		String imageUrls = (String) v.getTag();
		if (!TextUtils.isEmpty(imageUrls)) {
			Intent intent = new Intent(this, ActImageViewer.class);
			intent.putExtra("imageInfo", new ImageViewerData(imageUrls));
			startActivity(intent);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Values are only stored here; the load decision waits until scrolling stops.
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		mTotalItemCount = totalItemCount;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == SCROLL_STATE_IDLE) {
			// Example: 40 rows with 10 visible and row 0 at the top means more rows than fit and
			// the top is reached, so an older page is requested; with 10 of 10 visible nothing
			// loads.
			if (mVisibleItemCount < mTotalItemCount && mFirstVisibleItem == 0) {
				loadNotes(false);
			}
		}
	}

	public final void scrollToBottom() {
		// Delayed by 300 ms so newly added rows are laid out before the last one is selected; an
		// empty adapter gives index -1.
		mListView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mListView.setSelection(mAdapter.getCount() - 1);

			}
		}, 300);
	}

	public final void setFriendStatus(int status) {
		Utils.showProgress(this);
		// Status 1 comes from the add button and 2 from the block confirmation; the request
		// carries only the opponent's userKey.
		ApiManager.getInstance().addFriends(new int[] { mNoteData.userKey }, status, new NoteLoadResponseListener(this, status));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_sub:
			Intent reportIntent = new Intent(this, ActReport.class);
			reportIntent.putExtra("userInfo", mNoteData);
			startActivity(reportIntent);
			break;
		case R.id.tv_send:
			// Non-empty text is sent as type 0; empty text only shows a warning toast.
			String message = mMessageEdit.getText().toString();
			if (!TextUtils.isEmpty(message)) {
				sendMessage(0, message);
			} else {
				Toast.makeText(this, R.string.warn_input_message, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout1: // 추가
			setFriendStatus(1);
			break;
		case R.id.layout2: // 공용 이미지 가져오기
			requestRuntimePermissions(ImageSelector.RC_GALLERY, new String[] { ActPermission.getStoragePermission() });
			break;
		case R.id.layout3: // 카메라
			requestRuntimePermissions(ImageSelector.RC_CAMERA, new String[] { android.Manifest.permission.CAMERA, ActPermission.getStoragePermission() });
			break;
		case R.id.layout4: // 차단
			PopupDialog blockFriendDialog = new PopupDialog(this);
			blockFriendDialog.setTitle(R.string.block_friend_title);
			blockFriendDialog.setMessage(Html.fromHtml(getString(R.string.block_friend_message, mNoteData.nickName)));
			blockFriendDialog.setPositiveButton(R.string.block, (dialogInterface, which) -> setFriendStatus(2));

			blockFriendDialog.setNegativeButton(R.string.cancel, null);
			blockFriendDialog.show();
			break;
		case R.id.layout5: // 프로필
			Utils.showProgress(this);
			// The profile reply only shows the server error when result is not 1; failures while
			// reading it are logged.
			ApiManager.getInstance().requestUserInfo(mNoteData.userKey, (response, resultCode) -> {
				Utils.hideProgress();
				try {
					if (response.getInt("result") != 1) {
						ApiManager.getInstance().showErrorMessage(ActNote.this, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			break;
		}
	}

	public final void loadNotes(boolean initialized) {

		// The first load always goes out; later ones only while the adapter reports more pages.
		if (initialized || mAdapter.isHasNext()) {
			Utils.showProgress(this);
			// The cursor is 0 for the first page and the oldest loaded tmKey for older pages.
			ApiManager.getInstance().requestTalkReadList(mNoteData.tgKey, initialized ? 0 : mAdapter.getFirstTmKey(), new RoutedResponseListener(this, initialized, 0));
		}
	}

	public final void sendMessage(int type, String message) {
		// Written as the signed-in user, with type 0 for text and 2 for an uploaded image URL.
		ApiManager.getInstance().writeTalk(mNoteData.tgKey, mMyUserData.userKey, type, message, true, new ListResponseListener(this, 0));
	}

	/** The delete dialog was confirmed: the note thread is deleted, and the screen closes once it is. */
	public static void onDeleteConfirmed(ActNote act, DialogInterface dialogInterface) {
		// The dialog closes before the request; the screen finishes only when the server answers
		// result 1.
		dialogInterface.dismiss();
		Utils.showProgress(act);
		ApiManager.getInstance().deleteTalk(act.mNoteData.tgKey, (response, resultCode) -> {
			Utils.hideProgress();
			try {
				if (response.getInt("result") == 1) {
					act.finish();
				} else {
					ApiManager.getInstance().showErrorMessage(act, response);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	/** The reply of a friend request (status 1) or a block (any other status). */
	public static void onFriendResult(ActNote act, int status, JSONObject response) {
		Utils.hideProgress();

		try {
			int result = response.getInt("result");
			if (result == 1) {
				String msg = null;
				// If the opponent's userKey appears in "not_user_key", the already-registered
				// warning replaces the success text, whatever the status.
				JSONArray array = response.getJSONArray("not_user_key");
				if (array != null) {
					int count = array.length();
					for (int index = 0; index < count; index++) {
						if (array.getInt(index) == act.mNoteData.userKey) {
							msg = act.getString(R.string.warn_aleady_regist);
							break;
						}
					}
				}

				if (msg == null) {
					// Example: status 2 with the key absent shows the block toast and finishes;
					// status 1 shows the regist_friend toast and the screen stays.
					if (status != 1) {
						Toast.makeText(act, act.getString(R.string.block_friend, act.mNoteData.nickName), Toast.LENGTH_SHORT).show();
						act.finish();
						return;
					}
					msg = act.getString(R.string.regist_friend, act.mNoteData.nickName);
				}

				Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
			} else {
				ApiManager.getInstance().showErrorMessage(act, response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A page of the thread's notes: the first page replaces the list and marks it read, later pages go on top. */
	public static void onNoteListLoaded(ActNote act, boolean initialized, JSONObject response) {
		Utils.hideProgress();
		try {
			int resultCode = response.getInt("result");
			switch (resultCode) {
			case 1:
				// has_next 1 lets loadNotes fetch older pages later; any other value stops further
				// paging.
				act.mAdapter.setHasNext(response.getInt("has_next") == 1);

				ArrayList<NoteData> list = new ArrayList<NoteData>();
				JSONArray jList = response.getJSONArray("list");
				int length = jList.length();
				JSONObject item;
				for (int index = 0; index < length; index++) {
					item = jList.getJSONObject(index);
					list.add(new NoteData(item));
				}
				Objects.toString(act.mListView);
				if (initialized) {
					act.mAdapter.setNotes(list);
					// The adapter receives both users' languages after the notes are set.
					act.mAdapter.setLanguages(act.mMyUserData.lang, act.mNoteData.lang);
					act.scrollToBottom();

					// 읽지 않거나 안읽음 카운트가 있으면 읽음 처리 요청
					if (act.mNoteData.notReadCount > 0) {
						// Only a positive last tmKey is marked read; the reply goes to
						// ActionResponseListener with argument 2.
						int tmKey = act.mAdapter.getLastTmKey();
						if (tmKey > 0) {
							ApiManager.getInstance().markTalkRead(act.mNoteData.tgKey, tmKey, new ActionResponseListener(act, 2));
						}
					}
				} else {
					// Selecting index length keeps the former top row in view: after 20 older
					// notes are prepended, row 20 is the note that was first before.
					act.mAdapter.prependNotes(list);
					act.mListView.setSelection(length);
				}
				break;
			default:
				ApiManager.getInstance().showErrorMessage(act, response);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The read mark was set: both -2 and 1 clear the local unread count. */
	public static void resetNotReadCount(ActNote act, JSONObject readResponse) {
		try {
			int readResult = readResponse.getInt("result");
			// Other results leave the count unchanged, and any exception is silently ignored.
			if (readResult == -2 || readResult == 1) {
				act.mNoteData.notReadCount = 0;
			}
		} catch (Exception e) {}
	}

	/** A note was sent: the input is cleared and, on success, the points take the server's ruby balance. */
	public static void onMessageSent(ActNote act, JSONObject response) {
		// The input is cleared whether or not the send succeeded.
		act.mMessageEdit.setText("");
		try {
			if (response.getInt("result") == 1) {
				// On success the local point balance takes the "ruby" value from the reply.
				act.mMyUserData.point = response.getInt("ruby");
			} else {
				ApiManager.getInstance().showErrorMessage(act, response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
