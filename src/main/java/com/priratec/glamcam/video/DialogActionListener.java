/*
 * Handles a dialog button with behavior chosen by an action code given at construction. Code 0
 * closes a video-chat fragment's activity, and any other code opens the payment screen using a
 * user popup dialog's context. The target is held as a common listener type and cast to its real
 * class only when the button is clicked.
 */
package com.priratec.glamcam.video;

import android.content.DialogInterface;
import android.view.View;

import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.UserPopupDialog;


public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int actionType;
    public final View.OnCreateContextMenuListener target;

    public DialogActionListener(View.OnCreateContextMenuListener target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        View.OnCreateContextMenuListener onCreateContextMenuListener = this.target;
        // The action code must match the target's real class, or the cast below throws
        // ClassCastException.
        switch (this.actionType) {
            case 0:
                VideoChattingFragment videoChattingFragment = (VideoChattingFragment) onCreateContextMenuListener;
                dialogInterface.dismiss();
                videoChattingFragment.closeActivity();
                return;
            default:
                UserPopupDialog userPopupDialog = (UserPopupDialog) onCreateContextMenuListener;
                // The context is read from the popup before the dialog is dismissed.
                Utils.startPaymentActivity(userPopupDialog.getContext());
                dialogInterface.dismiss();
                return;
        }
    }
}
