package com.priratec.glamcam.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.act.ActDefaultImage;
import com.priratec.glamcam.data.UserData;

/**
 * Opens ActDefaultImage with the current user's gender, for a result with request code 1097.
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
        int ignored = TalkPopupDialog.RC_CHOOSE_IMAGE;
        Context context = talkPopup.getContext();
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        // Read before dismissing, because the context comes from the talk popup.
        UserData myUser = app.getMyUserData();
        popup.dismiss();
        Activity act = activity;
        Context ctx = act;
        Intent intent = new Intent(ctx, ActDefaultImage.class);
        int extra = myUser.gender;
        Intent extraData = intent.putExtra("EXTRA.DATA", extra);
        // The result comes back to this activity under request code 1097.
        act.startActivityForResult(extraData, 1097);
    }
}
