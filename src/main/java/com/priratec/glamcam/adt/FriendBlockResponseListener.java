/*
 * Carries the adapter, the open dialog and the friend chosen when a block request was sent, and
 * hands all three with the server reply to AdtFriend.onBlockResponse; the request code is not
 * used.
 */
package com.priratec.glamcam.adt;

import android.content.DialogInterface;

import com.priratec.glamcam.data.FriendData;
import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

public final class FriendBlockResponseListener implements OnResponseListener {
   public final AdtFriend adapter;
   public final DialogInterface dialog;
   public final FriendData friend;

   public FriendBlockResponseListener(AdtFriend adapter, DialogInterface dialog, FriendData friend) {
      this.adapter = adapter;
      this.dialog = dialog;
      this.friend = friend;
   }

   @Override
   public final void onResponse(JSONObject jo, int requestCode) {
      AdtFriend.onBlockResponse(this.adapter, this.dialog, this.friend, jo);
   }
}
