/*
 * Routes a dialog click by kind. Kind 0 passes the clicked index to
 * TalkPopupDialog.setTopicSelectedPosition. Any other kind starts the payment activity from the
 * stored dialog's context and then dismisses the dialog that was clicked.
 */
package com.priratec.glamcam.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.priratec.glamcam.util.Utils;

// Dialog click handler shared by TalkPopupDialog (kind 0) and UserPopupDialog (other kinds).
public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    public DialogClickDispatcher(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialog target = this.dialog;
        switch (kind) {
            default:
                Context context = target.getContext();
                Utils.startPaymentActivity(context);
                dialog.dismiss();
                break;
            case 0:
                // The stored dialog must be a TalkPopupDialog here, or the cast throws
                // ClassCastException.
                TalkPopupDialog.setTopicSelectedPosition((TalkPopupDialog) target, which);
                break;
        }
    }
}
