/*
 * Shows a bottom-anchored dialog about another user in one of four layouts: an invite card, an
 * outgoing or incoming call screen with a countdown, or a note composer. showForViewType inflates
 * the layout for the given type, binds the user's fields, wires taps back to this dialog and
 * starts any countdown; callers then show the dialog. One onClick routes taps by view id and, for
 * the shared button, by the stored type, notifying the OnInviteListener, sending a note or opening
 * further dialogs. Static handlers apply server and menu results, and dismiss stops the timer and
 * media before closing.
 */
package com.priratec.glamcam.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActImageViewer;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.ImageViewerData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.MediaManager;
import com.priratec.glamcam.util.ReportMenuClickListener;
import com.priratec.glamcam.util.ScheduleManager;
import com.priratec.glamcam.util.ScheduleManager.OnScheduleListener;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.video.DialogActionListener;

import org.json.JSONObject;

import java.util.Objects;

import callback.ReportOptionsCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The same dialog object is the click listener for every wired view, so view ids must stay
 * distinct within each layout.
 */
public class UserPopupDialog extends Dialog implements OnClickListener
{
	/**
	 * Callbacks for the call flow; onTimeout receives the view type whose countdown ran out, so
	 * one listener can tell an outgoing timeout from an incoming one.
	 */
	public interface OnInviteListener
	{
		public void onCancelInvite(UserData userData);
		public void onAccept(UserData userData);
		public void onDecline(UserData userData);
		public void onVideoChatInvite(UserData userData);
		public void onTimeout(int type);
	}
	
	/**
	 * PROFILE has no layout case in showForViewType, so nothing is added for it and the shared
	 * button only dismisses.
	 */
	public static final int VIEW_TYPE_PROFILE = 0;
	public static final int VIEW_TYPE_INVITE = 1;
	public static final int VIEW_TYPE_NOTE = 2;
	public static final int VIEW_TYPE_OUTGOING = 3;
	public static final int VIEW_TYPE_INCOMING = 4;
	
	/**
	 * Set by showForViewType and read later by onClick and the countdown callbacks.
	 */
	private int mViewType;
	
	/**
	 * The signed-in user, read from the application; compared with mUserData to hide the send
	 * button on one's own card and to pick the note hint by language.
	 */
	private UserData mMyUserData;
	private UserData mUserData;
	
	private OnInviteListener mOnInviteListener;
	
	/**
	 * Latest text of the note field, updated on every edit; stays null until something is typed or
	 * a saved message is restored.
	 */
	private Object mData;
	
	/**
	 * Countdown length in seconds; starts at the full wait time and may be shortened by
	 * adjustScheduleSeconds.
	 */
	private int mScheduleSeconds = Define.LIVE_WAIT_TIME;
	private ScheduleManager mScheduleManager;
	private MediaManager mMediaManager;
	
	/**
	 * Root of the layout inflated for the current type, added on top of the base user_popup
	 * content.
	 */
	private View mParent;
	
	/**
	 * Loads the signed-in user, then sets the window to full width, content height and bottom
	 * gravity with the popup animation.
	 */
	public UserPopupDialog(Context context)
	{
		super(context, R.style.PopupDialog);
		setContentView(R.layout.user_popup);
		BaseApplication application = (BaseApplication)context.getApplicationContext();
		
		mMyUserData = application.getMyUserData();
		
		try
		{
			WindowManager.LayoutParams window = this.getWindow().getAttributes();
			
			window.width = LayoutParams.MATCH_PARENT;
			window.height = LayoutParams.WRAP_CONTENT;
			
			window.windowAnimations = R.style.PopupAnimation;
			
			window.gravity = Gravity.BOTTOM;
			
			getWindow().setAttributes(window);
			
			// A zero color is fully transparent, so only the inflated layout is visible.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		catch(BadTokenException e){}
	}
	
	/**
	 * Stores the type and user first, because every later click and callback reads them; a type
	 * with no case adds no content.
	 */
	public final void showForViewType(int type, UserData userData)
	{
		mViewType = type;
		mUserData = userData;
		
		switch(mViewType)
		{
			case VIEW_TYPE_INVITE:
			{
				mParent = View.inflate(getContext(), R.layout.layout_user_dialog, null);
				
				ImageView imageView = mParent.findViewById(R.id.iv_profile);
				ImageView pictureView = mParent.findViewById(R.id.iv_gender);
				TextView nicknameView = mParent.findViewById(R.id.tv_nickname);
				TextView ageView = mParent.findViewById(R.id.tv_age);
				TextView distanceView = mParent.findViewById(R.id.tv_distance);
				final View sendNoteView = mParent.findViewById(R.id.btn);
				View addFriendView = mParent.findViewById(R.id.layout1);
				View backgroundView = mParent.findViewById(R.id.layout);

				// The stored profile path is relative and is prefixed with the image host.
				String imageUrl = Define.IMAGE_URL_HOST+mUserData.profileImage;
				Utils.loadProfileImage(mUserData.gender, imageView, imageUrl);

				pictureView.setImageResource(mUserData.gender == Define.Gender.MALE ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
				backgroundView.setBackgroundResource(mUserData.gender == Define.Gender.MALE ? R.drawable.bg_live_gender_male : R.drawable.bg_live_gender_female);
				nicknameView.setText(mUserData.nickName);
				ageView.setText(getContext().getString(R.string.get_age, mUserData.age));
				distanceView.setText(Utils.wrapInParentheses(mUserData.distance));
				addFriendView.setVisibility(mUserData.friend ? View.INVISIBLE : View.VISIBLE);

				// Busy users get no send button; a busy user's button is also left without a
				// listener.
				if(mUserData.busy)
				{
					sendNoteView.setVisibility(View.GONE);
				}
				else
				{
					sendNoteView.setOnClickListener(this);
				}

				// Runs after the busy check, so the button stays hidden on one's own card even
				// when not busy.
				if(mUserData.userKey == mMyUserData.userKey)
				{
					sendNoteView.setVisibility(View.GONE);
				}

				mParent.findViewById(R.id.tv_cancel).setOnClickListener(this);
				mParent.findViewById(R.id.iv_option).setOnClickListener(this);

				// This row opens a fresh note dialog for the same user.
				mParent.findViewById(R.id.layout2).setOnClickListener(this);
				addFriendView.setOnClickListener(this);
				imageView.setOnClickListener(this);

				setCancelable(true);
				setCanceledOnTouchOutside(true);

				addContentView(mParent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			break;
			case VIEW_TYPE_OUTGOING:
			{
				setCancelable(false);
				setCanceledOnTouchOutside(false);
				
				// Created so dismiss can stop it; only the incoming case starts playback.
				mMediaManager = new MediaManager();
				
				mParent = View.inflate(getContext(), R.layout.layout_outgoing, null);
				
				ImageView imageView = mParent.findViewById(R.id.iv_profile);
				ImageView pictureView = mParent.findViewById(R.id.iv_gender);
				TextView nicknameView = mParent.findViewById(R.id.tv_nickname);
				TextView ageView = mParent.findViewById(R.id.tv_age);
				TextView distanceView = mParent.findViewById(R.id.tv_distance);
				final TextView timeView = mParent.findViewById(R.id.tv_time);
				View sendNoteView = mParent.findViewById(R.id.btn);
				View addFriendView = mParent.findViewById(R.id.layout1);
				View backgroundView = mParent.findViewById(R.id.layout);
				ImageView ringingView = mParent.findViewById(R.id.iv_ringing);

				loadRingingIcon(ringingView);
				
				Utils.loadImage(Define.IMAGE_URL_HOST+mUserData.profileImage, imageView);
				
				pictureView.setImageResource(mUserData.gender == Define.Gender.MALE ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
				backgroundView.setBackgroundResource(mUserData.gender == Define.Gender.MALE ? R.drawable.bg_live_gender_male : R.drawable.bg_live_gender_female);
				nicknameView.setText(mUserData.nickName);
				ageView.setText(getContext().getString(R.string.get_age, mUserData.age));
				distanceView.setText("("+mUserData.distance+")");
				timeView.setText(getContext().getString(R.string.get_seconds, Define.LIVE_WAIT_TIME));
				addFriendView.setVisibility(mUserData.friend ? View.INVISIBLE : View.VISIBLE);
				
				sendNoteView.setOnClickListener(this);
				addFriendView.setOnClickListener(this);
				
				// Progress labels use whole seconds by integer division, so 29500 ms shows 29;
				// when time runs out the label reads 0, the listener learns the type, and the
				// dialog closes.
				mScheduleManager = new ScheduleManager();
				mScheduleManager.startSchedule(mScheduleSeconds * 1000, new OnScheduleListener()
				{
					@Override
					public void onScheduleProgress(long millis)
					{
						timeView.setText(getContext().getString(R.string.get_seconds, millis/1000));
					}
					@Override
					public void onScheduleFinished()
					{
						timeView.setText(getContext().getString(R.string.get_seconds, 0));
						if(mOnInviteListener != null) mOnInviteListener.onTimeout(mViewType);
						// This dismiss also cancels the schedule and stops media.
						dismiss();
					}
				});
				addContentView(mParent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			break;
			case VIEW_TYPE_INCOMING:
			{
				setCancelable(false);
				setCanceledOnTouchOutside(false);
				
				mMediaManager = new MediaManager();
				
				mParent = View.inflate(getContext(), R.layout.layout_incoming, null);
				
				ImageView imageView = mParent.findViewById(R.id.iv_profile);
				ImageView pictureView = mParent.findViewById(R.id.iv_gender);
				TextView nicknameView = mParent.findViewById(R.id.tv_nickname);
				TextView ageView = mParent.findViewById(R.id.tv_age);
				TextView distanceView = mParent.findViewById(R.id.tv_distance);
				final TextView timeView = mParent.findViewById(R.id.tv_time);
				View sendNoteView = mParent.findViewById(R.id.btn);
				View addFriendView = mParent.findViewById(R.id.layout1);
				View backgroundView = mParent.findViewById(R.id.layout);
				ImageView ringingView = mParent.findViewById(R.id.iv_ringing);

				loadRingingIcon(ringingView);
				
				Utils.loadImage(Define.IMAGE_URL_HOST+mUserData.profileImage, imageView);
				
				pictureView.setImageResource(mUserData.gender == Define.Gender.MALE ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
				backgroundView.setBackgroundResource(mUserData.gender == Define.Gender.MALE ? R.drawable.bg_live_gender_male : R.drawable.bg_live_gender_female);
				nicknameView.setText(mUserData.nickName);
				ageView.setText(getContext().getString(R.string.get_age, mUserData.age));
				distanceView.setText("("+mUserData.distance+")");
				timeView.setText(getContext().getString(R.string.get_seconds, Define.LIVE_WAIT_TIME));
				addFriendView.setVisibility(mUserData.friend ? View.INVISIBLE : View.VISIBLE);
				
				sendNoteView.setOnClickListener(this);
				addFriendView.setOnClickListener(this);
				// Only the incoming screen wires cancel, which onClick turns into a decline.
				mParent.findViewById(R.id.tv_cancel).setOnClickListener(this);
				
				mScheduleManager = new ScheduleManager();
				mScheduleManager.startSchedule(mScheduleSeconds * 1000, new OnScheduleListener()
				{
					@Override
					public void onScheduleProgress(long millis)
					{
						timeView.setText(getContext().getString(R.string.get_seconds, millis/1000));
					}
					@Override
					public void onScheduleFinished()
					{
						timeView.setText(getContext().getString(R.string.get_seconds, 0));
						if(mOnInviteListener != null) mOnInviteListener.onTimeout(mViewType);
						dismiss();
					}
				});
				// Starts playback after the countdown is set, and dismiss stops it.
				mMediaManager.start(getContext());
				
				addContentView(mParent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			break;
			case VIEW_TYPE_NOTE:
			{
				// Index 0 is the idle button color and index 1 the active one, chosen by whether
				// the field holds text.
				final int[] colorsTalkButton = new int[]
				{
					getContext().getResources().getColor(R.color.dark_gray),
					getContext().getResources().getColor(R.color.dark_pink)
				};
				
				mParent = View.inflate(getContext(), R.layout.layout_note, null);
				
				ImageView imageView = mParent.findViewById(R.id.iv_profile);
				ImageView pictureView = mParent.findViewById(R.id.iv_gender);
				final EditText inputMessageView = mParent.findViewById(R.id.et);
				TextView nicknameView = mParent.findViewById(R.id.tv_nickname);
				TextView ageView = mParent.findViewById(R.id.tv_age);
				TextView distanceView = mParent.findViewById(R.id.tv_distance);
				TextView noticePointsView = mParent.findViewById(R.id.tv);
				final View sendNoteView = mParent.findViewById(R.id.btn);
				View addFriendView = mParent.findViewById(R.id.layout1);
				View backgroundView = mParent.findViewById(R.id.layout);
				
				// Different languages get a hint about translation instead of the plain note
				// prompt.
				boolean langDiff = !mMyUserData.lang.equals(mUserData.lang);

				Utils.loadImage(Define.IMAGE_URL_HOST+mUserData.profileImage, imageView);
				
				pictureView.setImageResource(mUserData.gender == Define.Gender.MALE ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
				backgroundView.setBackgroundResource(mUserData.gender == Define.Gender.MALE ? R.drawable.bg_live_gender_male : R.drawable.bg_live_gender_female);
				nicknameView.setText(mUserData.nickName);
				ageView.setText(getContext().getString(R.string.get_age, mUserData.age));
				distanceView.setText("("+mUserData.distance+")");
				// The notice states the point cost later checked before a note is sent.
				noticePointsView.setText(getContext().getString(R.string.notice_note_popup, Define.DEDUCT_RUBY_TALK_FIRST));
				addFriendView.setVisibility(mUserData.friend ? View.INVISIBLE: View.VISIBLE);
				
				inputMessageView.setHint(langDiff?R.string.hint_note_translate:R.string.warn_input_note);
				inputMessageView.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						mData = s;
						Objects.toString(mData);
						// The button is active while the field holds text.
						sendNoteView.setBackgroundColor(colorsTalkButton[s.length()>0?1:0]);
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after){}
					@Override
					public void afterTextChanged(Editable s){}
				});
				
				// The watcher is attached first, so this setText fires onTextChanged and mData and
				// the button color reflect the restored message.
				final String saveMessage = SharedPref.getInstance().getString(getContext(), "noteMessage", null);
				if(!TextUtils.isEmpty(saveMessage))
				{
					inputMessageView.setText(saveMessage);
				}
				
				mParent.findViewById(R.id.tv_cancel).setOnClickListener(this);
				mParent.findViewById(R.id.iv_option).setOnClickListener(this);
				sendNoteView.setOnClickListener(this);
				addFriendView.setOnClickListener(this);
				
				setCancelable(true);
				setCanceledOnTouchOutside(true);
				
				addContentView(mParent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			break;
		}
	}
	
	/**
	 * Optional; every notification checks it for null first.
	 */
	public final void setOnInviteListener(OnInviteListener listener)
	{
		mOnInviteListener = listener;
	}
	
	/**
	 * after is a deadline in epoch milliseconds. For example, if LIVE_WAIT_TIME were 30 and the
	 * deadline is 12 s away, diff is 18 and the countdown becomes 12 s. A deadline already past or
	 * beyond the full wait leaves diff out of range and the seconds unchanged. Callable before or
	 * after showForViewType: a running schedule is updated in place, otherwise the new length is
	 * used when it starts.
	 */
	public final void adjustScheduleSeconds(long after)
	{
		// seconds of the wait time that have already passed
		int diff = Define.LIVE_WAIT_TIME - (int)((after-System.currentTimeMillis())/1000);
		
		if(diff > 0 && diff < Define.LIVE_WAIT_TIME)
		{
			mScheduleSeconds = Define.LIVE_WAIT_TIME - diff;
		}
		
		if(mScheduleManager != null) mScheduleManager.setScheduleMillis(mScheduleSeconds * 1000);
	}

	@Override
	public void onClick(View v)
	{
		// Ids are shared across layouts, so the btn case branches again on the stored type.
		switch(v.getId())
		{
			// Opens the full-size viewer only when the user has a profile path.
			case R.id.iv_profile:
			{
				if(!TextUtils.isEmpty(mUserData.profileImage))
				{
					Intent intent = new Intent(getContext(), ActImageViewer.class);
					ImageViewerData viewerData = new ImageViewerData(Define.IMAGE_URL_HOST+mUserData.profileImage);
					intent.putExtra("imageInfo", viewerData);
					getContext().startActivity(intent);
				}
			}
			break;
			// Closes this dialog before opening the note dialog, so the two are never stacked.
			case R.id.layout2:
			{
				dismiss();
				UserPopupDialog dialog = new UserPopupDialog(getContext());
				dialog.showForViewType(UserPopupDialog.VIEW_TYPE_NOTE, mUserData);
				dialog.show();
			}
			break;
			// A 120 dp menu anchored to the icon, shifted 98 dp left and 32 dp up, listing the
			// report options; ReportMenuClickListener handles a choice with a callback tied to
			// this dialog.
			case R.id.iv_option:
			{
				ReportOptionsCallback callback = new ReportOptionsCallback(this);
				Context context = v.getContext();
				ListPopupWindow window = new ListPopupWindow(context);
				window.setAnchorView(v);
				window.setWidth(Utils.dpToPx(context, 120));
				window.setHorizontalOffset(-Utils.dpToPx(context, 98));
				window.setVerticalOffset(-Utils.dpToPx(context, 32));
				window.setBackgroundDrawable(Utils.createRoundedDrawable(context, Utils.dpToPx(context, 4), -1));
				window.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, android.R.id.text1, context.getResources().getStringArray(R.array.report_list_option)));
				window.setOnItemClickListener(new ReportMenuClickListener(context, mUserData, callback, window));
				window.show();
			}
			break;
			// Sends a friend request for this one user; ResponseDispatcher receives this dialog
			// and the tapped view.
			case R.id.layout1:
			{
				int[] userKeys = new int[]{mUserData.userKey};
				ApiManager.getInstance().addFriends(userKeys, 1, new ResponseDispatcher(this, v, 1));
			}
			break;
			case R.id.btn:
			{//Talk Message Send
				switch(mViewType)
				{
					case VIEW_TYPE_PROFILE:
					// PROFILE and any unknown type simply close the dialog.
					default:
					{
						dismiss();
					}
					break;
					case VIEW_TYPE_NOTE:
					{
						// Rejects both no input and whitespace-only input; the message itself is
						// sent untrimmed.
						if (mData == null) {
							Toast.makeText(getContext(), R.string.warn_input_message, Toast.LENGTH_SHORT).show();
							return;
						}

						String message = mData.toString();
						if (TextUtils.isEmpty(message.trim())) {
							Toast.makeText(getContext(), R.string.warn_input_message, Toast.LENGTH_SHORT).show();
							return;
						}
						final BaseApplication application = (BaseApplication) getContext().getApplicationContext();
						final UserData userData = application.getMyUserData();
						// Points are checked locally before the request; too few opens a charge
						// prompt instead. The progress shown here is hidden in handleNoteResponse.
						if (userData.point >= Define.DEDUCT_RUBY_TALK_FIRST) {
							Utils.showProgress(getContext());
							ApiManager.getInstance().writeTalk(-1, mUserData.userKey, 0, message, false, new UserProfileResponseListener(this, userData));
						} else {
							PopupDialog dialog = new PopupDialog(getContext());
							dialog.setTitle(R.string.not_enought_point_title);
							dialog.setMessage(R.string.not_enought_point);
							dialog.setPositiveButton(R.string.charge, new DialogClickDispatcher(this, 1));
							dialog.setNegativeButton(R.string.cancel, null);
							dialog.show();
						}
					}
					break;
					case VIEW_TYPE_INCOMING:
					case VIEW_TYPE_OUTGOING:
					case VIEW_TYPE_INVITE:
					{
						BaseApplication application = (BaseApplication)getContext().getApplicationContext();
						UserData userData = application.getMyUserData();
						
						// Invites also need enough points, and an invite leaves the dialog open,
						// while accept and cancel close it.
						if(mViewType == VIEW_TYPE_INVITE)
						{
							if(userData.point < Define.DEDUCT_RUBY_VIDEO_CHAT)
							{
								PopupDialog dialog = new PopupDialog(getContext());
								dialog.setTitle(R.string.not_enought_point_title);
								dialog.setMessage(R.string.not_enought_point);
								dialog.setPositiveButton(R.string.charge, new DialogActionListener(this, 1));
								dialog.setNegativeButton(R.string.cancel, null);
								dialog.show();
								return;
							}
							
							if(mOnInviteListener != null) mOnInviteListener.onVideoChatInvite(mUserData);
						}
						else if(mViewType == VIEW_TYPE_INCOMING)
						{
							if(mOnInviteListener != null) mOnInviteListener.onAccept(mUserData);
							dismiss();
						}
						else if(mViewType == VIEW_TYPE_OUTGOING)
						{
							if(mOnInviteListener != null) mOnInviteListener.onCancelInvite(mUserData);
							dismiss();
						}
					}
					break;
				}
			}
			break;
			// Only the incoming screen reports a decline; cancel also goes through dismiss, so the
			// timer and media stop.
			case R.id.tv_cancel:
			{
				if(mViewType == VIEW_TYPE_INCOMING)
				{
					if(mOnInviteListener != null) mOnInviteListener.onDecline(mUserData);
				}
				cancel();
			}
			break;
		}
	}
	
	/**
	 * Result 1 marks the user as a friend, hides the add-friend view and confirms by toast; any
	 * other result shows the server's error message.
	 */
	public static void handleFriendResponse(UserPopupDialog dialog, View v, JSONObject resultData)
	{
		try
		{
			int result = resultData.getInt("result");

			switch(result)
			{
				case 1:
				dialog.mUserData.friend = true;
				v.setVisibility(View.INVISIBLE);
				Toast.makeText(dialog.getContext(), dialog.getContext().getResources().getString(R.string.regist_friend, dialog.mUserData.nickName), Toast.LENGTH_SHORT).show();
				break;
				default:
				ApiManager.getInstance().showErrorMessage(dialog.getContext(), resultData);
				break;
			}
		}
		catch(Exception e){}
	}
	
	/**
	 * Hides progress and closes the dialog before reading the result, so it closes whatever the
	 * outcome. On result 1 the signed-in user's points come from "ruby", listeners are told
	 * resources changed, and the sent text is saved as "noteMessage" for the next note dialog to
	 * restore.
	 */
	public static void handleNoteResponse(UserPopupDialog dialog, UserData userData, JSONObject resultData)
	{
		Utils.hideProgress();
		dialog.dismiss();
		try
		{
			int result = resultData.getInt("result");
			switch(result)
			{
				case 1:
					userData.point = resultData.getInt("ruby");
					LocalBroadcastManager.getInstance(dialog.getContext()).sendBroadcast(new Intent("ACTION.RESOURCE.CHANGED"));

					Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.send_message, dialog.mUserData.nickName), Toast.LENGTH_SHORT).show();

					SharedPref.getInstance().putString(dialog.getContext(), "noteMessage", dialog.mData.toString());
				break;
				default:
					ApiManager.getInstance().showErrorMessage(dialog.getContext(), resultData);
				break;
			}
		}
		catch(Exception e){}
	}
	
	/**
	 * Timer and media are null for types that never created them, hence the checks.
	 */
	@Override
	public final void dismiss()
	{
		if(mScheduleManager != null) mScheduleManager.cancel();
		if(mMediaManager != null) mMediaManager.stop();
		super.dismiss();
	}
	
	/**
	 * Acts only for blocks: the toast needs value 1, but the refresh broadcast and dismiss happen
	 * for any value.
	 */
	public static void handleBlockResult(UserPopupDialog dialog, boolean isBlock, int value)
	{
		if(isBlock)
		{
			if(value == 1) Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.block_friend, dialog.mUserData.nickName), Toast.LENGTH_SHORT).show();
			LocalBroadcastManager.getInstance(dialog.getContext()).sendBroadcast(new Intent("ACTION.REFRESH"));
			dialog.dismiss();
		}
	}



	/**
	 * Glide ties the request manager to the view's host, so the changed defaults also apply to
	 * later loads through that manager; the ringing drawable then loads into the view.
	 */
	public static void loadRingingIcon(ImageView imageView)
	{
		com.bumptech.glide.RequestManager manager = com.bumptech.glide.Glide.with(imageView);
		com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA);
		// sets the manager's default request options
		synchronized(manager)
		{
			manager.setDefaultRequestOptions(options);
		}
		manager.load(R.drawable.ic_ringing)
				.into(imageView);
	}
}
