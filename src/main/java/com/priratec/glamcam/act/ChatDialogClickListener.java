/*
 * Dialog button handler for ActVideoChat: kind 0 dismisses the dialog and finishes the activity,
 * and any other kind hands the dialog to the block request.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;

public final class ChatDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ActVideoChat owner;

    public ChatDialogClickListener(ActVideoChat chat, int kind) {
        this.kind = kind;
        this.owner = chat;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                // If owner is null, this throws NullPointerException before the dialog is touched.
                this.owner.getClass();
                dialogInterface.dismiss();
                this.owner.finish();
                return;
            default:
                ActVideoChat.requestBlock(this.owner, dialogInterface);
                return;
        }
    }
}
