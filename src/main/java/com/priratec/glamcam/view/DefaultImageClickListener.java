package com.priratec.glamcam.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.act.ActDefaultImage;
import com.priratec.glamcam.data.UserData;

/**
 * Opens ActDefaultImage with the current user's gender, for a result with request code
 * TalkPopupDialog.RC_CHOOSE_IMAGE.
 */
public final class DefaultImageClickListener implements View.OnClickListener {
    public final TalkPopupDialog talkPopup;
    public final PopupDialog popup;
    public final Activity activity;

    public DefaultImageClickListener(TalkPopupDialog talkPopup, PopupDialog popup, Activity activity) {
        this.talkPopup = talkPopup;
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Context context = talkPopup.getContext();
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        // Read before dismissing, because the context comes from the talk popup.
        UserData myUser = app.getMyUserData();
        popup.dismiss();
        Intent intent = new Intent(activity, ActDefaultImage.class);
        intent.putExtra("EXTRA.DATA", myUser.gender);
        // The result comes back to this activity under request code RC_CHOOSE_IMAGE.
        activity.startActivityForResult(intent, TalkPopupDialog.RC_CHOOSE_IMAGE);
    }
}
