/*
 * Hands each server reply, with the adapter captured at request time, to AdtRank.showUserProfile;
 * the request code is not used.
 */
package com.priratec.glamcam.adt;

import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

public final class RankUpdateResponseListener implements OnResponseListener {
   public final AdtRank adapter;

   public RankUpdateResponseListener(AdtRank adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onResponse(JSONObject jo, int requestCode) {
      AdtRank.showUserProfile(this.adapter, jo);
   }
}
