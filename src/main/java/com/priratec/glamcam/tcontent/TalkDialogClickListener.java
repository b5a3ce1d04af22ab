/*
 * Dialog button handler whose behaviour depends on a type number. Type 0 treats the target as a
 * TalkTContent, opens its talk-writing dialog and closes this one. Any other type treats the
 * target as a VideoChattingFragment, shows a progress indicator and sends an add-friend request
 * for the user of the fragment's current room.
 */
package com.priratec.glamcam.tcontent;

import android.content.DialogInterface;

import com.priratec.glamcam.data.RoomData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.adt.LiveHistoryActionResponseListener;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.video.VideoChattingFragment;

public final class TalkDialogClickListener implements DialogInterface.OnClickListener {
    private final Object target;
    private final int type;

    public TalkDialogClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int action) {
        switch (type) {
            case 0:
                TalkTContent late = (TalkTContent) target;
                late.showTalkWriteDialog();
                dialogInterface.dismiss();
                break;
            default:
                VideoChattingFragment fragment = (VideoChattingFragment) target;
                Utils.showProgress(fragment.requireContext());
                ApiManager manager = ApiManager.getInstance();
                int[] userKeys = new int[1];
                RoomData roomData = fragment.getRoomData();
                UserData userData;
                int userKey;
                // Falls back to key 0 when the room or its user is missing, so the request is
                // still sent with a one-element key array.
                if (roomData != null && (userData = roomData.userData) != null) {
                    userKey = userData.userKey;
                } else {
                    userKey = 0;
                }
                userKeys[0] = userKey;
                // This dialog is not dismissed here; it is handed to the response listener
                // together with mode 1.
                manager.addFriends(userKeys, 0, new LiveHistoryActionResponseListener(fragment, 1, dialogInterface));
                break;
        }
    }
}
