package com.priratec.glamcam.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * The listener is always null from this constructor, so a click always dismisses.
 */
public final class PopupButtonClickListener implements View.OnClickListener {
    public final PopupDialog popup;
    public final DialogInterface.OnClickListener listener;

    public PopupButtonClickListener(PopupDialog popup) {
        this.popup = popup;
        this.listener = null;
    }

    @Override
    public final void onClick(View v) {
        int ignored = PopupDialog.BUTTON_CANCEL;
        PopupDialog popup = this.popup;
        DialogInterface.OnClickListener listener = this.listener;
        // With a listener, the popup stays open and the listener decides; `which` is always 0.
        if (listener != null) {
            popup.getClass();
            listener.onClick(popup, 0);
        } else {
            popup.dismiss();
        }
    }
}
