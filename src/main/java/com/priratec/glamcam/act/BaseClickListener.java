/*
 * Handles a dialog item or button tap for one of six screens. mode picks the action, and target is
 * cast to that screen's class, so the two must agree. Modes 1 to 3 dismiss the dialog and finish
 * their screen. Modes 0 and 4 pass the tapped index to the screen without dismissing. Any other
 * mode opens the payment screen from video chat.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priratec.glamcam.network.ApiManager;

// Dialog button handler; mode selects the activity it belongs to.
public final class BaseClickListener implements DialogInterface.OnClickListener {
    public final ActBase target;
    public final int mode;

    public BaseClickListener(ActBase target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0: {
                ActHistory historyActivity = (ActHistory) this.target;
                // i is the item position when the dialog shows a list, or a negative button
                // constant when a button was pressed.
                ActHistory.setPosition(historyActivity, i);
                break;
            }
            case 1: {
                ActLogin activity = (ActLogin) this.target;
                dialogInterface.dismiss();
                activity.finish();
                break;
            }
            case 2: {
                ActMember activity = (ActMember) this.target;
                // The broadcast goes only to receivers in this process and is sent before the
                // member screen finishes. It carries reason -99.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION.FINISH").putExtra("EXTRA.REASON", -99));
                dialogInterface.dismiss();
                activity.finish();
                break;
            }
            case 3: {
                ActNotice activity = (ActNotice) this.target;
                dialogInterface.dismiss();
                activity.finish();
                break;
            }
            case 4: {
                ActProfile activity = (ActProfile) this.target;
                ActProfile.setGenderPosition(activity, i);
                break;
            }
            default: {
                ActVideoChat activity = (ActVideoChat) this.target;
                // Request code 77 comes back to the video chat screen's onActivityResult when the
                // payment screen returns. The chat message is sent with no response listener.
                activity.startActivityForResult(new Intent(activity, ActPayment.class), 77);
                ApiManager.getInstance().sendChatMessage("command::user move to store", null);
                dialogInterface.dismiss();
                break;
            }
        }
    }
}
