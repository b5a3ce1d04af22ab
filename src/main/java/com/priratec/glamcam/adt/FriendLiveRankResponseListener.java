/*
 * Routes a server reply to one of three handlers by type: 0 goes to AdtFriend's chat user info
 * handler, 1 goes to AdtLiveHistory's user info handler, and any other value goes to
 * RankingTContent's rank handler. The stored listener is cast to match, so it must be of the class
 * the type names.
 */
package com.priratec.glamcam.adt;

import android.view.View;

import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.tcontent.RankingTContent;

import org.json.JSONObject;

public final class FriendLiveRankResponseListener implements OnResponseListener {
   public final int type;
   public final View.OnClickListener listener;

   public FriendLiveRankResponseListener(View.OnClickListener listener, int type) {
      this.type = type;
      this.listener = listener;
   }

   @Override
   public final void onResponse(JSONObject jo, int requestCode) {
      switch (type) {
      case 0:
         AdtFriend.onChatUserInfoResponse((AdtFriend) listener, jo);
         return;
      case 1:
         AdtLiveHistory.onUserInfoResult((AdtLiveHistory) listener, jo);
         return;
      default:
         RankingTContent.handleRankResponse((RankingTContent) listener, jo);
         return;
      }
   }
}
