/*
 * Handles a dialog button for the intro, join and note screens, chosen by mode. target is cast to
 * that screen's class, so mode and target must agree. Modes other than 0 and 1 take the note
 * branch.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;

// Dialog button handler; mode selects the activity it belongs to.
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ActPermission target;

    public DismissClickListener(ActPermission target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0: {
                ActIntro introActivity = (ActIntro) this.target;
                dialogInterface.dismiss();
                introActivity.finish();
                break;
            }
            case 1: {
                ActJoin joinActivity = (ActJoin) this.target;
                dialogInterface.dismiss();
                // The dialog is dismissed before the join screen refreshes its gender text.
                joinActivity.updateGenderText();
                break;
            }
            default: {
                ActNote noteActivity = (ActNote) this.target;
                // This branch does not dismiss the dialog itself; it hands the dialog to
                // onDeleteConfirmed with the screen.
                ActNote.onDeleteConfirmed(noteActivity, dialogInterface);
                break;
            }
        }
    }
}
