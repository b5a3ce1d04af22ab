/*
 * Dialog handler that either asks the join screen for runtime permissions or confirms deleting a
 * friend through the friend list adapter. The two Object fields change type with mode. Note that
 * the constructor takes mode between them.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;

import com.priratec.glamcam.adt.AdtFriend;
import com.priratec.glamcam.data.FriendData;

public final class FriendClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object first;
    public final Object second;

    public FriendClickListener(Object first, int mode, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0: {
                // Mode 0: first must be an ActJoin and second a String array of permission names.
                // The dialog is dismissed before the request.
                ActPermission joinActivity = (ActJoin) this.first;
                String[] permissions = (String[]) this.second;
                dialogInterface.dismiss();
                joinActivity.requestRuntimePermissions(permissions);
                break;
            }
            default:
                // Any other mode: first must be the friend adapter and second the friend to
                // delete. The dialog is passed on rather than dismissed here.
                AdtFriend friendAdapter = (AdtFriend) this.first;
                FriendData friendData = (FriendData) this.second;
                AdtFriend.onDeleteConfirmed(friendAdapter, friendData, dialogInterface);
                break;
        }
    }
}
