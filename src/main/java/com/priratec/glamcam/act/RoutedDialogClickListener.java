/*
 * Routes a dialog click to one of six actions by kind. The target is typed as KeyEvent.Callback,
 * which View and Activity both implement, so one field can hold either; kind 0 expects a View, and
 * every other kind expects the class it casts to.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.priratec.glamcam.tcontent.TalkTContent;

public final class RoutedDialogClickListener implements DialogInterface.OnClickListener {

	public RoutedDialogClickListener(KeyEvent.Callback ctx, int ln) {
		target = ctx;
		kind = ln;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(kind) {
			case 0:
				((View)target).setTag(Integer.valueOf(which)); break;
			case 1:
				((ActNote)target).setFriendStatus(0); break;
			case 2:
				// The dialog is dismissed before the activity finishes; kind 4 does the same.
				dialog.dismiss();
				((ActPermissionNotice)target).finish();
				break;
			case 3:
				ActProfile.applyGenderSelection((ActProfile)target, dialog);
				break;
			case 4:
				dialog.dismiss();
				((ActVideoChat)target).finish();
				break;
			default:
				TalkTContent.onGenderSelected((TalkTContent)target, dialog);
				break;
			}
		}

	private final int kind;
	private final KeyEvent.Callback target;
}
