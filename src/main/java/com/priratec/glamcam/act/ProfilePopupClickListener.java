/*
 * Click handler for the profile popup that delegates to ActProfile.openDefaultImage with the
 * ActProfile and PopupDialog captured at construction; the clicked view is ignored.
 */
package com.priratec.glamcam.act;

import android.view.View;

import com.priratec.glamcam.view.PopupDialog;

public final class ProfilePopupClickListener implements View.OnClickListener {
    public final ActProfile profile;
    public final PopupDialog popup;

    public ProfilePopupClickListener(ActProfile profile, PopupDialog popup) {
        this.profile = profile;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        ActProfile.openDefaultImage(profile, popup);
    }
}
