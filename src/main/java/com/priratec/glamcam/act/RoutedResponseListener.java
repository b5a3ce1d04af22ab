/*
 * Passes a list response to ActNote for kind 0, or to TalkTContent for any other kind, along with
 * the needConfirm flag fixed at construction; statusCode is not used.
 */
package com.priratec.glamcam.act;

import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.tcontent.TalkTContent;

import org.json.JSONObject;

public final class RoutedResponseListener implements OnResponseListener {

	public RoutedResponseListener(Object ctx, boolean flag, int ln) {
		kind = ln;
		subject = ctx;
		needConfirm = flag;
	}

	@Override
	public void onResponse(JSONObject json, int statusCode) {
		switch(kind) {
			case 0:
				ActNote.onNoteListLoaded((ActNote)subject, needConfirm, json);
				break;
			default:
				TalkTContent.onMyTalkListResponse((TalkTContent)subject, needConfirm, json);
				break;
			}
	}

	private final int kind;
	private final Object subject;
	private final boolean needConfirm;
}
