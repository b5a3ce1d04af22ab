/*
 * Dialog handler for the join, member, profile and video chat screens, chosen by mode, with target
 * cast to match. Modes 0 and 2 pass the choice to the screen. Mode 1 starts account removal. Any
 * other mode dismisses the dialog and restores full screen.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;

import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;

// Dialog button handler; mode selects the activity it belongs to.
public final class MemberClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ActBase target;

    public MemberClickListener(ActBase target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0: {
                ActJoin joinActivity = (ActJoin) this.target;
                // i is the tapped list position, passed straight to the join screen as the age
                // choice.
                ActJoin.setAgePosition(joinActivity, i);
                break;
            }
            case 1: {
                ActMember memberActivity = (ActMember) this.target;
                dialogInterface.dismiss();
                Utils.showProgress(memberActivity);
                // Progress is shown before the removal request. Its reply is routed to the member
                // screen through ResponseDispatcher mode 1.
                ApiManager.getInstance().requestRemoveUser(new ResponseDispatcher(1, memberActivity));
                break;
            }
            case 2: {
                ActProfile profileActivity = (ActProfile) this.target;
                ActProfile.applyAgeSelection(profileActivity, dialogInterface);
                break;
            }
            default: {
                ActVideoChat activity = (ActVideoChat) this.target;
                dialogInterface.dismiss();
                activity.setFullscreen();
                break;
            }
        }
    }
}
