/*
 * Dismiss handler for the talk-writing dialog: when the dialog reports an update, it reloads the
 * user's own talks with refresh on. It then always has the content close and drop its reference to
 * the dialog.
 */
package com.priratec.glamcam.tcontent;

import android.content.DialogInterface;

import com.priratec.glamcam.view.TalkPopupDialog;

public final class TalkDismissListener implements DialogInterface.OnDismissListener {
    private final TalkTContent content;

    public TalkDismissListener(TalkTContent content) {
        this.content = content;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        TalkTContent context = content;
        if (((TalkPopupDialog) dialogInterface).isUpdate()) {
            context.loadMyTalks(true);
        }
        context.dismissTalkDialog();
    }
}
