/*
 * Shows a confirmation popup before leaving membership on ActMember. Only OK goes on, through
 * MemberClickListener kind 1, and Cancel gets no listener.
 */
package com.priratec.glamcam.act;

import android.view.View;

import com.priratec.glamcam.R;
import com.priratec.glamcam.view.PopupDialog;

public final class SecedeClickListener implements View.OnClickListener {
    public final ActMember owner;

    public SecedeClickListener(ActMember owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // If owner is null, this throws NullPointerException before the dialog is built.
        this.owner.getClass();
        PopupDialog dialog = new PopupDialog(this.owner);
        dialog.setTitle(R.color.theme, dialog.getContext().getResources().getString(R.string.secede));
        dialog.setMessage(R.string.warn_secede);
        dialog.setPositiveButton(R.string.ok, new MemberClickListener(this.owner, 1));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }
}
