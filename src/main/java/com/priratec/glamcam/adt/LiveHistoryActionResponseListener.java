/*
 * Handles two kinds of server reply, chosen by type. Type 0 passes the reply and the
 * LiveHistoryData payload to AdtLiveHistory.onDeleteResult. Any other type treats the target as a
 * VideoChattingFragment and the payload as its open dialog, and parses the reply into a
 * SimpleResultData.
 */
package com.priratec.glamcam.adt;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.priratec.glamcam.R;
import com.priratec.glamcam.data.LiveHistoryData;
import com.priratec.glamcam.data.RoomData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.network.data.SimpleResultData;
import com.priratec.glamcam.video.VideoChattingBaseFragment;
import com.priratec.glamcam.video.VideoChattingFragment;

import org.json.JSONObject;

public final class LiveHistoryActionResponseListener implements OnResponseListener {
   public final int type;
   public final Object target;
   public final Object payload;

   public LiveHistoryActionResponseListener(Object target, int type, Object payload) {
      this.type = type;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void onResponse(JSONObject jo, int requestCode) {
      switch (type) {
      case 0:
         AdtLiveHistory.onDeleteResult((AdtLiveHistory) target, (LiveHistoryData) payload, jo);
         return;
      default: {
         VideoChattingFragment fragment = (VideoChattingFragment) target;
         DialogInterface dialog = (DialogInterface) payload;
         SimpleResultData result = VideoChattingBaseFragment.parseResponse(SimpleResultData.class, jo.toString());
         // When parsing yields nothing, the dialog stays open and no message is shown.
         if (result != null) {
            dialog.dismiss();
            int resultCode = result.getResult();
            String empty = "";
            if (resultCode == 1) {
               Context context = fragment.requireContext();
               Object[] formatArgs = new Object[1];
               RoomData room = fragment.getRoomData();
               UserData userData;
               String nickName;
               // Falls back to an empty name when the room, its user or the nickname is null, so
               // the toast is formatted with "" rather than null.
               if (room != null && (userData = room.userData) != null) {
                  nickName = userData.nickName;
               } else {
                  nickName = null;
               }
               formatArgs[0] = nickName != null ? nickName : empty;
               Toast.makeText(context, fragment.requireContext().getResources().getString(R.string.block_friend, formatArgs), Toast.LENGTH_SHORT).show();
               // The activity is closed only after a result of 1; otherwise the screen stays and
               // the server's message is shown, or an empty toast when there is none.
               fragment.closeActivity();
            } else {
               Context context = fragment.requireContext();
               String message = result.getMessage();
               Toast.makeText(context, message != null ? message : empty, Toast.LENGTH_SHORT).show();
            }
         }
         return;
      }
      }
   }
}
