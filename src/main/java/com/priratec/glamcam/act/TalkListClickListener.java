/*
 * Dialog handler for the profile screen's area choice in mode 0, or for deleting a talk through
 * the talk list adapter in other modes. The listener field holds the screen or the adapter, and
 * data holds the grid view or the talk, each cast by mode.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;
import android.view.View;

import com.priratec.glamcam.adt.AdtTalkList;
import com.priratec.glamcam.data.TalkData;
import com.priratec.glamcam.view.GridDataView;

public final class TalkListClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final View.OnClickListener listener;
    public final Object data;

    public TalkListClickListener(View.OnClickListener listener, Object data, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0: {
                ActProfile profileActivity = (ActProfile) this.listener;
                // The dialog is handed on undismissed, together with the grid that holds the
                // selection.
                ActProfile.applyAreaSelection(profileActivity, (GridDataView) data, dialogInterface);
                break;
            }
            default: {
                AdtTalkList talkAdapter = (AdtTalkList) this.listener;
                TalkData talkData = (TalkData) data;
                // The deletion branch also passes the dialog on, with the talk, instead of
                // dismissing it here.
                AdtTalkList.deleteTalk(talkAdapter, talkData, dialogInterface);
                break;
            }
        }
    }
}
