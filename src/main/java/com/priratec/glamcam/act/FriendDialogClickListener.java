/*
 * Dialog handler for two cases. In mode 0 it asks the profile screen for runtime permissions. In
 * any other mode it sends an add-friend request for one friend from the friend adapter. The
 * listener and data fields are cast per mode, so they must match the mode given.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;
import android.view.View;

import com.priratec.glamcam.adt.AdtFriend;
import com.priratec.glamcam.adt.FriendBlockResponseListener;
import com.priratec.glamcam.data.FriendData;
import com.priratec.glamcam.network.ApiManager;

public final class FriendDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final View.OnClickListener listener;
    public final Object data;

    public FriendDialogClickListener(View.OnClickListener listener, Object data, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0: {
                ActProfile profileActivity = (ActProfile) this.listener;
                String[] permissions = (String[]) data;
                dialogInterface.dismiss();
                profileActivity.requestRuntimePermissions(permissions);
                break;
            }
            default: {
                AdtFriend friendAdapter = (AdtFriend) this.listener;
                FriendData friendData = (FriendData) data;
                // The user key goes in a one-element array. The dialog is not dismissed here; it
                // is handed, with the adapter and the friend, to the response listener that
                // receives the server reply.
                ApiManager.getInstance().addFriends(new int[]{friendData.userKey}, 0, new FriendBlockResponseListener(friendAdapter, dialogInterface, friendData));
                break;
            }
        }
    }
}
