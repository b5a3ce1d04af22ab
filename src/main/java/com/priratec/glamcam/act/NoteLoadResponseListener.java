package com.priratec.glamcam.act;

import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

/**
 * Passes a friend or block response to ActNote along with the status (1 friend, else block) the
 * request was made with.
 */
public final class NoteLoadResponseListener implements OnResponseListener {

	public NoteLoadResponseListener(ActNote activity, int userKey) {
		note = activity;
		key = userKey;
	}

	@Override
	public void onResponse(JSONObject json, int statusCode) {
		ActNote.onFriendResult(note, key, json);
	}

	private final ActNote note;
	private final int key;

}
