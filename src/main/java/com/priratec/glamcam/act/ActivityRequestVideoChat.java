/*
 * Shows an incoming video chat. It wakes the device over the lock screen, parses the call payload
 * from the "EXTRA.DATA" extra and shows a UserPopupDialog for the caller. Accepting reopens
 * ActMain with the same raw payload. Declining broadcasts a cancel to NotificationReceiver with
 * the room and user keys. Both close the whole task, and a missing or unparsable payload finishes
 * the activity at once.
 */
package com.priratec.glamcam.act;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.NotificationReceiver;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.view.UserPopupDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRequestVideoChat extends AppCompatActivity implements UserPopupDialog.OnInviteListener {

	/**
	 * Raw JSON payload, kept unparsed so onAccept can forward it unchanged.
	 */
	private String mData;

	private int mUserKey;
	/**
	 * Set from "lb_key" in onCreate; onDecline reads it, together with mUserKey, to name the call
	 * being cancelled.
	 */
	private int mRoomKey;

	private UserPopupDialog mUserDialog;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// show over the lock screen and turn the display on for the incoming call
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
			setShowWhenLocked(true);
			setTurnScreenOn(true);
			dismissKeyguard();
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			// On exactly Android O the window flags are used, and dismissKeyguard is called as
			// well.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			dismissKeyguard();
		} else {
			// Before O, FLAG_DISMISS_KEYGUARD and FLAG_KEEP_SCREEN_ON are used instead of a
			// keyguard dismiss request.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}

		// The options menu is rebuilt before the intent is read.
		supportInvalidateOptionsMenu();

		Intent intent = getIntent();
		if(intent != null) {
			mData = intent.getStringExtra("EXTRA.DATA");
			if (!TextUtils.isEmpty(mData)) {
				// Stays true only if every key parses; a JSONException clears it, so control falls
				// through to finish().
				boolean valid = true;
				try {
					JSONObject data = new JSONObject(mData);
					JSONObject json = data.getJSONObject("from_user");
					UserData item = new UserData(json);
					mRoomKey = data.getInt("lb_key");
					mUserKey = item.userKey;

					UserPopupDialog dialog = new UserPopupDialog(this);
					// The payload also needs a long "timestamp", alongside the "from_user" object
					// and the int "lb_key"; if any of them is missing a JSONException is thrown,
					// which leads to finish().
					dialog.adjustScheduleSeconds(data.getLong("timestamp"));
					dialog.setOnInviteListener(this);
					dialog.showForViewType(4, item);
					dialog.setOnDismissListener(new DismissListener(this, 1));
					mUserDialog = dialog;
					dialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
					valid = false;
				}
				if (valid)
					return;
			}
		}
		finish();
	}

	@Override
	public final void onResume() {
		// Registers this screen as the application's top activity each time it returns to the
		// foreground.
		super.onResume();
		((BaseApplication)getApplication()).setTopActivity(this);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Dismisses a dialog that is still showing before dropping the reference, so its window
		// does not outlive the activity.
		if(mUserDialog != null) {
			if(mUserDialog.isShowing())
				mUserDialog.dismiss();
			mUserDialog = null;
		}
	}

	@TargetApi(Build.VERSION_CODES.O)
	public final void dismissKeyguard() {
		final KeyguardManager keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		keyguardManager.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() { });
	}

	@Override
	public void onAccept(UserData userData) {
		Intent intent = new Intent(this, ActMain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.putExtra("EXTRA.ACTION", "ACTION.VIDEO.CHAT");
		intent.putExtra("EXTRA.DATA", mData);
		startActivity(intent);
		// finishAffinity closes this activity and every activity below it in the task, so the user
		// cannot go back to the call screen.
		finishAffinity();
	};

	@Override
	public void onDecline(UserData userData) {
		Intent intent = new Intent(this, NotificationReceiver.class);
		intent.setAction("com.priratec.glamcam.ACTION_CANCEL_CALL");
		intent.putExtra("lb_key", mRoomKey);
		intent.putExtra("user_key", mUserKey);
		sendBroadcast(intent);
		finishAffinity();
	}

	@Override
	public void onCancelInvite(UserData userData) {
		// NOP
	}

	@Override
	public void onVideoChatInvite(UserData userData) {
		// NOP
	}

	@Override
	public void onTimeout(int viewType) {
		// NOP
	}
}
