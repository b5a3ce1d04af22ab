/*
 * Dialog handler that records the profile screen's age choice in mode 0, or closes the video chat
 * screen in any other mode. target is cast per mode.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;

public final class ProfileClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ActPermission target;

    public ProfileClickListener(ActPermission target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0: {
                ActProfile activity = (ActProfile) this.target;
                // The dialog stays open here; only the tapped index i goes to setAgePosition.
                ActProfile.setAgePosition(activity, i);
                break;
            }
            default: {
                ActVideoChat activity = (ActVideoChat) this.target;
                // The dialog is dismissed before the video chat screen finishes.
                dialogInterface.dismiss();
                activity.finish();
                break;
            }
        }
    }
}
