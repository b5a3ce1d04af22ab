/*
 * Click handler shared by two screens, chosen by action. Action 0 passes the clicked view and the
 * array of point views to ActHistory.checkExchangeOption; any other action closes the PopupDialog
 * and opens ImageSelector on an ActProfile.
 */
package com.priratec.glamcam.act;

import android.view.View;

import com.priratec.glamcam.fileselector.ImageSelector;
import com.priratec.glamcam.view.PopupDialog;

public final class HistoryOrProfileClickListener implements View.OnClickListener {
    public final int action;
    public final ActBase activity;
    public final Object payload;

    public HistoryOrProfileClickListener(ActBase activity, Object payload, int action) {
        this.action = action;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                ActHistory rtr = (ActHistory) activity;
                View[] pointViews = (View[]) payload;
                ActHistory.checkExchangeOption(rtr, pointViews, view);
                break;
            default:
                ActProfile act = (ActProfile) activity;
                PopupDialog d = (PopupDialog) payload;
                d.dismiss();
                // The profile activity is passed both as the context and as the second argument.
                ImageSelector.getInstance().selectImage(act, act);
                break;
        }
    }
}
