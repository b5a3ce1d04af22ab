/*
 * Routes a server reply by type: 0 goes to AdtNoteList.onUserInfoResponse, 1 opens a user popup
 * for the talk list, and any other value updates a video chat fragment's input box. The target is
 * cast to match the type.
 */
package com.priratec.glamcam.adt;

import android.content.Context;

import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.network.data.SimpleResultData;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.video.VideoChattingBaseFragment;
import com.priratec.glamcam.video.VideoChattingFragment;
import com.priratec.glamcam.view.UserPopupDialog;

import org.json.JSONObject;

public final class NoteTalkActionResponseListener implements OnResponseListener {
   public final int type;
   public final Object target;

   public NoteTalkActionResponseListener(int type, Object target) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onResponse(JSONObject jo, int requestCode) {
      switch(type) {
      case 0:
         AdtNoteList.onUserInfoResponse((AdtNoteList) target, jo);
         return;
      case 1:
         AdtTalkList talk = (AdtTalkList) target;
         // Hidden before the JSON is read, so the progress indicator clears even when a missing
         // key throws and the exception is swallowed.
         Utils.hideProgress();

         try {
            if (jo.getInt("result") == 1) {
               UserPopupDialog dialog = new UserPopupDialog(talk.mContext);
               // On a result of 1, the "user" object is turned into UserData and shown in a
               // UserPopupDialog opened with view type 2; other results show the server's error
               // message.
               dialog.showForViewType(2, new UserData(jo.getJSONObject("user")));
               dialog.show();
            } else {
               Context context = talk.mContext;
               ApiManager.getInstance().showErrorMessage(context, jo);
            }
         } catch (Exception e) {
         }
         return;
      default:
         VideoChattingFragment fragment = (VideoChattingFragment) target;
         SimpleResultData result = VideoChattingBaseFragment.parseResponse(SimpleResultData.class, jo.toString());
         if (result != null && result.getResult() == 1) {
            // The chat input is cleared only when the reply parses and its result is 1, so typed
            // text stays in place on failure.
            fragment.getBinding().et.setText((CharSequence) null);
         }
         return;
      }
   }
}
