/*
 * View click handler with two roles chosen by mode. In mode 0 it closes the profile screen's photo
 * dialog and starts image selection. In any other mode it hands the click to a reward offer wall
 * layout. The callback field is typed as KeyEvent.Callback, which both Activity and View
 * implement, so it can hold either target.
 */
package com.priratec.glamcam.act;

import android.view.KeyEvent;
import android.view.View;

import com.priratec.glamcam.fileselector.ImageSelector;
import com.priratec.glamcam.view.PopupDialog;
import com.igaworks.adpopcorn.renewal.layout.ApRewardOfferWallLayout;

public final class ViewClickListener implements View.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback callback;
    public final Object dialog;

    public ViewClickListener(KeyEvent.Callback callback, Object dialog, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ActProfile activity = (ActProfile) this.callback;
                PopupDialog dialog = (PopupDialog) this.dialog;
                dialog.dismiss();
                // The dialog is dismissed first, and the profile activity is passed as both
                // arguments to selectImage.
                ImageSelector.getInstance().selectImage(activity, activity);
                break;
            }
            default:
                ApRewardOfferWallLayout wallLayout = (ApRewardOfferWallLayout) this.callback;
                // In this mode the dialog field must be a String. It is passed, with the layout
                // and the tapped view, to the layout's static method b.
                ApRewardOfferWallLayout.b(wallLayout, (String) this.dialog, view);
                break;
        }
    }
}
