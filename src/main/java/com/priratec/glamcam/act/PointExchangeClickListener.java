/*
 * Dialog button handler that forwards the exchange confirmation to ActHistory.confirmExchange with
 * the ids array, the UserData and the dialog itself; the pressed button index is ignored.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;

import com.priratec.glamcam.data.UserData;

public final class PointExchangeClickListener implements DialogInterface.OnClickListener {
    public final ActHistory history;
    public final int[] ids;
    public final UserData user;

    public PointExchangeClickListener(ActHistory history, int[] ids, UserData user) {
        this.history = history;
        this.ids = ids;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActHistory.confirmExchange(history, ids, user, dialog);
    }
}
