/*
 * When a dialog over ActVideoChat closes, dismisses it and puts the activity back into fullscreen.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;

public final class ChatDismissListener implements DialogInterface.OnDismissListener {
    public final ActVideoChat owner;

    public ChatDismissListener(ActVideoChat owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // If owner is null, this throws NullPointerException before anything else runs.
        this.owner.getClass();
        dialogInterface.dismiss();
        this.owner.setFullscreen();
    }
}
