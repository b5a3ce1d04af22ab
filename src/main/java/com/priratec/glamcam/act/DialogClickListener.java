/*
 * Routes a dialog button press by action: 0 closes the dialog and refreshes the age text of an
 * ActJoin, 1 lets an ActMain close its popup, and any other value closes the dialog and rechecks
 * permissions on a VideoChattingBaseFragment.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;

import com.priratec.glamcam.video.VideoChattingBaseFragment;


public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object owner;

    public DialogClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // owner must match the action, or the cast throws ClassCastException.
        switch (action) {
            case 0:
                ActJoin act = (ActJoin) owner;
                dialog.dismiss();
                act.updateAgeText();
                break;
            case 1:
                ActMain main = (ActMain) owner;
                main.dismissPopupDialog();
                break;
            default:
                VideoChattingBaseFragment frg = (VideoChattingBaseFragment) owner;
                dialog.dismiss();
                frg.checkPermission();
                break;
        }
    }
}
