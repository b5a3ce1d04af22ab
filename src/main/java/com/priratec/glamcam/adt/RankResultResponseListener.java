/*
 * Routes a server reply by type: 0 passes it to AdtRank.showUserPopup, and any other value treats
 * the target as an OnResultListener.
 */
package com.priratec.glamcam.adt;

import com.priratec.glamcam.config.OnResultListener;
import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.util.Utils;

import org.json.JSONObject;

public final class RankResultResponseListener implements OnResponseListener {
   public final int type;
   public final Object target;

   public RankResultResponseListener(int type, Object target) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onResponse(JSONObject jo, int requestCode) {
      switch(type) {
      case 0:
         AdtRank.showUserPopup((AdtRank) target, jo);
         return;
      default:
         OnResultListener listener = (OnResultListener) target;
         // The progress indicator is hidden even when there is no listener to notify.
         Utils.hideProgress();
         if (listener != null) {
            try {
               // Reports code 1 with true only for a result of 1; a missing or non-integer result
               // reports false instead.
               listener.onResult(1, jo.getInt("result") == 1);
            } catch (Exception e) {
               listener.onResult(1, false);
               e.printStackTrace();
            }
         }
         return;
      }
   }
}
