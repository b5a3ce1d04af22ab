/*
 * Dialog click handler with two uses: kind 0 closes ActMain's popup through the MainCallback it
 * holds, and any other kind passes the click index to ActJoin as the gender position.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogClickListener2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ActMain act = ((ActMain.MainCallback) this.owner).main;
                act.dismissPopupDialog();
                return;
            default:
                ActJoin user = (ActJoin) this.owner;
                // i is the value the dialog reports for the click, passed on unchanged.
                ActJoin.setGenderPosition(user, i);
                return;
        }
    }
}
