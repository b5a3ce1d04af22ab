/*
 * Handles the confirm click of three dialogs and picks the action by kind; the target and the
 * layout object must match that kind's casts.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.priratec.glamcam.tcontent.TalkTContent;
import com.priratec.glamcam.view.GridDataView;

public final class MultiDialogClickListener implements DialogInterface.OnClickListener {

	public MultiDialogClickListener(KeyEvent.Callback ctx, Object root, int ln) {
		target = ctx;
		layout = root;
		kind = ln;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(kind) {
			case 0:
				// the view's tag holds the index picked in the choice dialog
				((ActInquiry)target).setInquiryType((Integer) ((View) layout).getTag() + 1);
				dialog.dismiss();
				break;
			case 1:
				// The dialog closes before the permission request starts.
				dialog.dismiss();
				((ActIntro)target).requestRuntimePermissions((String[])layout);
				break;
			default:
				TalkTContent.onAgeSelected((TalkTContent)target, (GridDataView)layout, dialog);
				break;
			}
		}

	private final Object layout;
	private final int kind;
	private final KeyEvent.Callback target;
}
