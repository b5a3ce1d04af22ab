/*
 * Dismiss handler for two dialogs: kind 0 tells listening components to finish and then closes
 * ActMain, and any other kind dismisses the dialog and returns ActVideoChat to fullscreen. The
 * owner must be a MainCallback for kind 0 and an ActVideoChat otherwise.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ExitDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;

    public ExitDismissListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ActMain.MainCallback callback = (ActMain.MainCallback) this.owner;
                dialogInterface.dismiss();
                // The broadcast reaches only receivers registered with LocalBroadcastManager in
                // this process.
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(callback.main);
                Intent intent = new Intent("ACTION.FINISH");
                intent.putExtra("EXTRA.REASON", -98);
                // sendBroadcast delivers asynchronously, so receivers may run after main has
                // already been asked to finish.
                manager.sendBroadcast(intent);
                callback.main.finish();
                return;
            default:
                ActVideoChat act = (ActVideoChat) this.owner;
                dialogInterface.dismiss();
                act.setFullscreen();
                return;
        }
    }
}
