/*
 * Handles a popup button click. A non-null listener receives the popup with which set to 0;
 * otherwise the popup is dismissed.
 */
package com.priratec.glamcam.view;

import android.content.DialogInterface;
import android.view.View;

public final class PopupButtonClickListener implements View.OnClickListener {
    public final PopupDialog popup;
    public final DialogInterface.OnClickListener listener;

    public PopupButtonClickListener(PopupDialog popup) {
        this.popup = popup;
        // With no listener set here, clicks take the dismiss path.
        this.listener = null;
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            listener.onClick(popup, 0);
        } else {
            popup.dismiss();
        }
    }
}
