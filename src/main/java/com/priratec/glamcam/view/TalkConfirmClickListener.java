/*
 * On a dialog click, applies the selected topic through TalkPopupDialog.applySelectedTopic,
 * passing the captured popup, the captured view and the clicked dialog. The button index is not
 * passed.
 */
package com.priratec.glamcam.view;

import android.content.DialogInterface;
import android.view.View;

public final class TalkConfirmClickListener implements DialogInterface.OnClickListener {
    public final TalkPopupDialog talkPopup;
    public final View view;

    public TalkConfirmClickListener(TalkPopupDialog talkPopup, View view) {
        this.talkPopup = talkPopup;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TalkPopupDialog.applySelectedTopic(talkPopup, view, dialog);
    }
}
